/*
 * Holds SDK settings shared by concrete configurations, each with a plain default: app and id
 * values, channel, cache limit, upload and auto-track switches, common properties, start state,
 * worker thread count and the Android context.
 */
package sdk.datatower.config;

import android.content.Context;

import java.util.concurrent.atomic.AtomicBoolean;

import org.jetbrains.annotations.NotNull;
import org.json.JSONObject;

public abstract class BaseSdkConfig {

    public String appId;
    public String cyreLioId = "";
    public String channel = "";

    /**
     * The cast applies to 32, so the product is computed as a long: 32 × 1024 × 1024 = 33,554,432.
     */
    public long cacheLimit = (long) 32 * 1024 * 1024;
    public boolean uploadEnabled = true;
    public boolean autoTrackEnabled = true;
    public JSONObject commonProperties;

    public boolean initialized;
    /**
     * Starts as true and, being atomic, can be read and changed across threads without extra
     * locking.
     */
    public AtomicBoolean started = new AtomicBoolean(true);

    public int workerThreads = 2;

    public Context mContext;

    public final Context getContext() {
        return mContext;
    }

    public final void setContext(@NotNull Context context) {
        mContext = context;
    }

    public final void setChannel(@NotNull String channel) {
        this.channel = channel;
    }

    public final void setCyreLioId(@NotNull String cyreLioId) {
        this.cyreLioId = cyreLioId;
    }
}
