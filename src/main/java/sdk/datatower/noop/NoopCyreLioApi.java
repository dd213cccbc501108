/*
 * Every method, including initialize, is empty, so each call returns at once without tracking,
 * storing, timing or sending anything and without touching its arguments. trackRaw,
 * unsetUserProperty and unsetEventProperty drop the throws JSONException clause, so code that
 * holds this type needs no catch for them. This lets it stand wherever the SDK has to be present
 * but do nothing.
 */
package sdk.datatower.noop;

import app.sdk.api.OnCyreLioIdListener;

import org.jetbrains.annotations.NotNull;
import org.json.JSONObject;

/**
 * No-op CyreLio SDK，空实现。
 */
public final class NoopCyreLioApi extends AbstractCyreLioApi {

    /**
     * Nothing is set up here, so every later call stays a no-op.
     */
    @Override
    public void initialize() {

    }

    @Override
    public void setCommonProperties(@NotNull JSONObject commonProperties) {

    }

    @Override
    public void setCyreLioIdListener(@NotNull OnCyreLioIdListener onCyreLioIdListener) {

    }

    @Override
    public void trackEventWithOptions(@NotNull String eventName, boolean isSync, @NotNull JSONObject properties) {

    }

    /**
     * Nothing is parsed, so even malformed eventData raises no exception.
     */
    @Override
    public void trackRaw(@NotNull String eventData) {

    }

    @Override
    public void track(@NotNull String eventName, @NotNull JSONObject properties) {

    }

    /**
     * No events are ever queued, so a flush sends nothing.
     */
    @Override
    public void flush() {

    }

    @Override
    public void timeEvent(@NotNull String eventName) {

    }

    @Override
    public void unsetSuperProperty(@NotNull String superPropertyName) {

    }

    @Override
    public void setSuperProperties(@NotNull JSONObject superProperties) {

    }

    @Override
    public void setDynamicSuperProperties(@NotNull JSONObject dynamicSuperProperties) {

    }

    @Override
    public void setUserProperties(@NotNull JSONObject properties) {

    }

    @Override
    public void unsetUserProperty(@NotNull String propertyKey) {

    }

    @Override
    public void addUserProperties(@NotNull JSONObject properties) {

    }

    @Override
    public void appendUserProperties(@NotNull JSONObject properties) {

    }

    @Override
    public void unsetDynamicProperty(@NotNull String propertyKey) {

    }

    /**
     * No timer is created, so there is nothing for later timing calls to end.
     */
    @Override
    public void startEventTimer(@NotNull String eventName) {

    }

    @Override
    public void unsetEventProperty(@NotNull String eventPropertyKey) {

    }

    @Override
    public void discardEvent(@NotNull String eventName) {

    }

    @Override
    public void clear() {

    }

    @Override
    public void unsetSuperProperties(@NotNull String... superPropertyKeys) {

    }
}
