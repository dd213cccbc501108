/*
 * The settings live in one static instance created when the class loads, and the Companion's
 * getInstance returns that same object. So every with* call changes the settings for every reader.
 * The common properties, the context and the channel are kept by the base class.
 */
package sdk.cyrelio.config;

import android.content.Context;

import app.event.model.SdkInfo;
import sdk.datatower.config.BaseSdkConfig;

import org.json.JSONObject;

/**
 * The SDK's one configuration, filled by AnalyticsFacade.initWithProperties and read across the
 * SDK. Each with* method changes this shared instance and returns it.
 */
public final class SdkConfig extends BaseSdkConfig {
    public static final SdkConfig instance = new SdkConfig();
    public static final Companion Companion = new Companion();

    /**
     * Empty until withServerUrl sets it. Callers may also write it directly, as
     * StoreAndSessionTest does to switch collectors and back.
     */
    public String serverUrl = "";
    public boolean enableEncrypt;
    public boolean isDebug;
    /**
     * An android.util.Log priority: messages below it are not printed.
     */
    public int logLevel = 2;
    /**
     * False unless some caller sets it, since no method in this class writes it.
     */
    public boolean disabled;
    public final String sdkType = "Android";
    /**
     * Read from SdkInfo once, when the single instance is built at class load.
     */
    public final String sdkVersionName = SdkInfo.getVersion();

    public SdkConfig withContext(Context context) {
        setContext(context);
        return this;
    }

    public SdkConfig withServerUrl(String serverUrl) {
        this.serverUrl = serverUrl;
        return this;
    }

    public SdkConfig withChannel(String channel) {
        setChannel(channel);
        return this;
    }

    public SdkConfig withEncrypt(boolean enableEncrypt) {
        this.enableEncrypt = enableEncrypt;
        return this;
    }

    public SdkConfig withCommonProperties(JSONObject commonProperties) {
        this.commonProperties = commonProperties;
        return this;
    }

    public static final class Companion {
        public SdkConfig getInstance() {
            return instance;
        }
    }
}
