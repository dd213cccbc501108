/*
 * Declares the public operations of the CyreLio analytics SDK: tracking events, managing super,
 * dynamic, user and common properties, timing events, flushing and clearing. Only trackRaw,
 * unsetUserProperty and unsetEventProperty declare JSONException, so only those three can pass a
 * JSON parse or build error on to the caller as a checked exception.
 */
package sdk.datatower.noop;

import app.sdk.api.OnCyreLioIdListener;

import org.jetbrains.annotations.NotNull;
import org.json.JSONException;
import org.json.JSONObject;

public interface CyreLioApi {

    void setCyreLioIdListener(@NotNull OnCyreLioIdListener onCyreLioIdListener);

    /**
     * 设置公共属性
     */
    void setCommonProperties(@NotNull JSONObject commonProperties);

    void trackEventWithOptions(@NotNull String eventName, boolean isSync, @NotNull JSONObject properties);

    void trackRaw(@NotNull String eventData) throws JSONException;

    void track(@NotNull String eventName, @NotNull JSONObject properties);

    void flush();

    void timeEvent(@NotNull String eventName);

    void unsetSuperProperty(@NotNull String superPropertyName);

    void setSuperProperties(@NotNull JSONObject superProperties);

    void setDynamicSuperProperties(@NotNull JSONObject dynamicSuperProperties);

    void setUserProperties(@NotNull JSONObject properties);

    void unsetUserProperty(@NotNull String propertyKey) throws JSONException;

    void addUserProperties(@NotNull JSONObject properties);

    void appendUserProperties(@NotNull JSONObject properties);

    void unsetDynamicProperty(@NotNull String propertyKey);

    void startEventTimer(@NotNull String eventName);

    void unsetEventProperty(@NotNull String eventPropertyKey) throws JSONException;

    void discardEvent(@NotNull String eventName);

    void clear();

    /**
     * As a varargs method it can take any number of keys, including none, or an array.
     */
    void unsetSuperProperties(@NotNull String... superPropertyKeys);
}
