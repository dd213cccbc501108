/*
 * Public entry point that configures the analytics SDK and forces pending events to be sent. Each
 * static method forwards to one Companion instance created when the class loads. init checks its
 * four object arguments and then goes through init$default with a mask that substitutes an empty
 * JSONObject, so both init paths end in initWithProperties. initWithProperties fills the config
 * from SdkConfig.Companion.getInstance() with the application context, app id, server URL, debug
 * flag, log level, channel, encryption flag and common properties, then passes it with the
 * caller's context to AppInfo.Companion.init. flush asks the AppInfo instance to flush its events.
 */
package app.sdk.api;

import android.content.Context;

import androidx.annotation.Keep;

import sdk.cyrelio.config.SdkConfig;
import sdk.cyrelio.noop.AppInfo;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import org.json.JSONObject;

/**
 * 分析 SDK
 */
@Keep
public final class AnalyticsFacade {
    /**
     * Holds the real implementations; the outer static methods only forward to the single instance
     * in the companion field.
     */
    public static final class Companion {
        public Companion() {
        }

        /**
         * 初始化
         */
        @Keep
        public final void init(
                final Context context,
                final String appId,
                final String serverUrl,
                final String channel,
                final boolean isDebug,
                final int logLevel,
                final boolean enableEncrypt) {
            Intrinsics.checkNotNullParameter(context, "context");
            Intrinsics.checkNotNullParameter(appId, "appId");
            Intrinsics.checkNotNullParameter(serverUrl, "serverUrl");
            // The call below passes mask 128, so only bit 128 is set: commonProperties becomes a
            // new empty JSONObject while channel, isDebug, logLevel and enableEncrypt pass through
            // unchanged.
            Intrinsics.checkNotNullParameter(channel, "channel");

            //noinspection ConstantValue
            init$default(this, context, appId, serverUrl, channel, isDebug, logLevel, enableEncrypt, (JSONObject) null, 128, (Object) null);
        }

        /**
         * 初始化
         */
        @Keep
        public final void initWithProperties(
                final Context context,
                final String appId,
                final String serverUrl,
                final String channel,
                final boolean isDebug,
                final int logLevel,
                final boolean enableEncrypt,
                final JSONObject commonProperties) {
            Intrinsics.checkNotNullParameter(context, "context");
            Intrinsics.checkNotNullParameter(appId, "appId");
            Intrinsics.checkNotNullParameter(serverUrl, "serverUrl");
            Intrinsics.checkNotNullParameter(channel, "channel");
            // Unlike init, this method requires a non-null commonProperties, and
            // checkNotNullParameter throws before any config is touched.
            Intrinsics.checkNotNullParameter(commonProperties, "commonProperties");

            final AppInfo.Companion companion = AppInfo.Companion;
            // The config object is fetched once and then updated through its with-methods and
            // public fields, and each step below continues from the object the previous step
            // returned.
            final SdkConfig options = SdkConfig.Companion.getInstance();
            // The config receives the application context, while AppInfo.Companion.init at the end
            // still receives the context that was passed in.
            final Context applicationContext = context.getApplicationContext();
            // Throws if getApplicationContext returned null, naming the expression in the message.
            Intrinsics.checkNotNullExpressionValue(applicationContext, "context.applicationContext");
            final SdkConfig sdk = options.withContext(applicationContext);

            // appId, isDebug and logLevel are public fields set by assignment rather than through
            // with-methods.
            sdk.appId = appId;
            final SdkConfig serverSdk = sdk.withServerUrl(serverUrl);
            // Set on the object returned by withServerUrl, which is the object carried into the
            // final chain.
            serverSdk.isDebug = isDebug;
            serverSdk.logLevel = logLevel;

            // Channel, encryption flag and common properties are applied in that order, and the
            // resulting config goes to AppInfo.Companion.init.
            companion.init(context, serverSdk.withChannel(channel)
                    .withEncrypt(enableEncrypt)
                    .withCommonProperties(commonProperties));
        }

        /**
         * 强制发送数据, 上报埋点数据
         */
        @Keep
        public final void flush() {
            // Delegates entirely to the AppInfo instance, making the same call as
            // CyreLioApi.flushEvents.
            AppInfo.Companion.getInstance().flushEvents();
        }

        // region 重载 Kotlin 默认参数

        public Companion(final DefaultConstructorMarker defaultConstructorMarker) {
            // The marker argument is ignored; it only gives the static field a distinct
            // constructor to call.
            this();
        }

        /* synthetic */ public static void init$default(final Companion companion,
                                                        final Context context,
                                                        final String appId,
                                                        final String serverUrl,
                                                        final String channel,
                                                        final boolean isDebug,
                                                        final int logLevel,
                                                        final boolean enableEncrypt,
                                                        final JSONObject commonProperties,
                                                        final int i,
                                                        final Object object) {
            // Each bit of i replaces one trailing argument with a default: 8 sets channel to an
            // empty string, 16 sets isDebug to false, 32 sets logLevel to 2, 64 sets enableEncrypt
            // to false, and 128 sets commonProperties to a new JSONObject. context, appId and
            // serverUrl have no bit, and object is unused. For example, i = 160 (128 + 32) keeps
            // channel, isDebug and enableEncrypt but uses logLevel 2 and an empty JSONObject.
            companion.initWithProperties(
                    context,
                    appId,
                    serverUrl,
                    ((i & 8) != 0 ? "" : channel),
                    ((i & 16) != 0 ? false : isDebug),
                    ((i & 32) != 0 ? 2 : logLevel),
                    ((i & 64) != 0 ? false : enableEncrypt),
                    ((i & 128) != 0 ? new JSONObject() : commonProperties)
            );
        }

        // endregion
    }

    /**
     * Created when the class initializes, and every static method below forwards to it.
     */
    public static final Companion companion = new Companion((DefaultConstructorMarker) null);

    /**
     * 初始化
     */
    @Keep
    public static void init(
            final Context context,
            final String appId,
            final String serverUrl,
            final String channel,
            final boolean isDebug,
            final int logLevel,
            final boolean enableEncrypt) {
        // The null checks happen in the companion method, not in this wrapper.
        companion.init(context, appId, serverUrl, channel, isDebug, logLevel, enableEncrypt);
    }

    /**
     * 初始化
     */
    @Keep
    public static void initWithProperties(
            final Context context,
            final String appId,
            final String serverUrl,
            final String channel,
            final boolean isDebug,
            final int logLevel,
            final boolean enableEncrypt,
            final JSONObject commonProperties) {
        companion.initWithProperties(context, appId, serverUrl, channel, isDebug, logLevel, enableEncrypt, commonProperties);
    }

    /**
     * 强制发送数据, 上报埋点数据
     */
    @Keep
    public static void flush() {
        companion.flush();
    }
}
