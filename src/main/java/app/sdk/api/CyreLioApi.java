package app.sdk.api;

import androidx.annotation.Keep;

import sdk.cyrelio.noop.AppInfo;
import app.sdk.api.utils.JsonUtils;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import java.util.Arrays;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Android SDK 接口上层封装
 */
@Keep
public class CyreLioApi {
    /**
     * Every method looks up the AppInfo instance on each call instead of caching it.
     */
    public static final class Companion {
        public Companion() {
        }

        public Companion(final DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        /**
         * 启动 SDK
         */
        @Keep
        public final void start() {
            AppInfo.Companion.getInstance().start();
        }

        /**
         * 注册 ID 监听器
         *
         * @param onCyreLioIDListener ID 监听器
         */
        @Keep
        public final void registerListener(final OnCyreLioIdListener onCyreLioIDListener) {
            // A null listener is rejected here, before it reaches AppInfo.
            Intrinsics.checkNotNullParameter(onCyreLioIDListener, "onCyreLioIDListener");
            AppInfo.Companion.getInstance().registerListener(onCyreLioIDListener);
        }

        /**
         * SDK 是否初始化完成
         */
        @Keep
        @SuppressWarnings("unused")
        public final boolean isReady() {
            // The outer class has no static form of this method; it is reachable only through
            // companion.
            return AppInfo.Companion.getInstance().isReady();
        }

        /**
         * 设置用户唯一 ID
         *
         * @param userId 用户唯一 ID
         */
        @Keep
        public final void setUserId(final String userId) {
            AppInfo.Companion.getInstance().setUserId(userId);
        }

        /**
         * 用户属性设置
         *
         * @param userProperties 用户属性设置描述
         * @throws JSONException json 非法异常
         */
        @Keep
        public final void setUserProperties(final String userProperties) throws JSONException {
            // Takes the properties as a String, unlike the JSONObject-based setters.
            AppInfo.Companion.getInstance().setUserProperties(userProperties);
        }

        /**
         * 移除公共属性
         *
         * @param property 公共属性名
         * @throws JSONException json 非法异常
         */
        @Keep
        public final void unsetSuperProperty(final String property) throws JSONException {
            // No null check: property is passed on exactly as given.
            AppInfo.Companion.getInstance().unsetSuperProperty(property);
        }

        /**
         * 删除用户指定属性
         *
         * @param property 用户属性名
         */
        @Keep
        public final void unsetUserProperty(final String property) {
            AppInfo.Companion.getInstance().unsetUserProperty(property);
        }

        /**
         * 设置设备 ID
         *
         * @param deviceId 设备 ID
         * @throws JSONException json 非法异常
         */
        @Keep
        public final void setDeviceId(final String deviceId) throws JSONException {
            AppInfo.Companion.getInstance().setDeviceId(deviceId);
        }

        /**
         * 设置预置事件属性
         *
         * @param superProperties 预置事件属性
         */
        @Keep
        public final void setSuperProperties(final JSONObject superProperties) {
            // The null-check message names "properties", not superProperties.
            Intrinsics.checkNotNullParameter(superProperties, "properties");
            AppInfo.Companion.getInstance().setSuperProperties(superProperties);
        }

        /**
         * 跟踪事件
         *
         * @param eventName  事件名称
         * @param properties 属性描述
         */
        @Keep
        public final void track(final String eventName, final JSONObject properties) {
            // false marks an untimed event; trackTimed passes true for the same call.
            AppInfo.Companion.getInstance().track(eventName, false, properties);
        }

        /**
         * 跟踪计时事件
         *
         * @param eventName  事件名称
         * @param properties 属性描述
         */
        @Keep
        @SuppressWarnings("unused")
        public final void trackTimed(final String eventName, final JSONObject properties) {
            // The outer class has no static form of this method; it is reachable only through
            // companion.
            AppInfo.Companion.getInstance().track(eventName, true, properties);
        }

        /**
         * 设置 profile
         *
         * @param properties Profile 描述
         */
        @Keep
        @SuppressWarnings("unused")
        public final void setUserProfile(final JSONObject properties) {
            AppInfo.Companion.getInstance().setUserProfile(properties);
        }

        /**
         * SuperProperties 的严格版本
         *
         * @param superProperties 预置属性
         * @throws JSONException json 非法异常
         */
        @Keep
        public final void setSuperPropertiesStrict(final JSONObject superProperties) throws JSONException {
            // A null object skips validation and is passed on unchanged. If findInvalidKey reports
            // a key, IllegalArgumentException is thrown and AppInfo never receives the object, so
            // nothing is partly applied.
            if (superProperties != null) {
                final String invalidKey = JsonUtils.Companion.findInvalidKey(superProperties);
                if (invalidKey != null) {
                    throw new IllegalArgumentException(String.format(
                            "The argument 'properties' only accepts JSONArray as the value of key-value!" +
                                    " Given key-value is invalid (\"%s\": %s)",
                            invalidKey,
                            superProperties.get(invalidKey)
                    ));
                }
            }

            AppInfo.Companion.getInstance().setSuperPropertiesStrict(superProperties);
        }

        /**
         * 立即发送缓存中的所有事件
         */
        @Keep
        public final void flushEvents() {
            AppInfo.Companion.getInstance().flushEvents();
        }

        /**
         * 设置公共属性
         *
         * @param publicProfile 公共 Profile JSON 描述
         */
        @Keep
        @SuppressWarnings("unused")
        public final void setPublicProperties(final JSONObject publicProfile) {
            AppInfo.Companion.getInstance().setPublicProperties(publicProfile);
        }

        /**
         * 仅设置一次用户属性
         *
         * @param userProfileOnce 用户属性 JSON 描述
         */
        @Keep
        public final void setUserPropertiesOnce(final JSONObject userProfileOnce) {
            // No validation or null check here, unlike setUserPropertiesStrict.
            AppInfo.Companion.getInstance().setUserPropertiesOnce(userProfileOnce);
        }

        /**
         * UserProperties 的严格版本
         *
         * @param userProperties 用户属性 JSON 描述
         * @throws JSONException json 非法异常
         */
        @Keep
        public final void setUserPropertiesStrict(final JSONObject userProperties) throws JSONException {
            // Same rule as setSuperPropertiesStrict. A null object skips the key check, and a
            // reported key throws before AppInfo is called.
            if (userProperties != null) {
                final String invalidKey = JsonUtils.Companion.findInvalidKey(userProperties);
                if (invalidKey != null) {
                    throw new IllegalArgumentException(String.format(
                            "The argument 'properties' only accepts JSONArray as the value of key-value!" +
                                    " Given key-value is invalid (\"%s\": %s)",
                            invalidKey,
                            userProperties.get(invalidKey)
                    ));
                }
            }

            AppInfo.Companion.getInstance().setUserPropertiesStrict(userProperties);
        }

        /**
         * 删除用户属性
         *
         * @param properties 要删除的用户属性名
         */
        @Keep
        @SuppressWarnings("unused")
        public final void unsetUserProperties(final String... properties) {
            Intrinsics.checkNotNullParameter(properties, "properties");
            // Passes a copy of the varargs array, so later writes to the caller's array do not
            // reach AppInfo. An empty array is passed as an empty copy.
            AppInfo.Companion.getInstance().unsetUserProperties(Arrays.copyOf(properties, properties.length));
        }
    }

    /**
     * Single shared instance that every static method delegates to.
     */
    public static final Companion companion = new Companion((DefaultConstructorMarker) null);

    /**
     * 启动 SDK
     */
    @Keep
    public static void start() {
        companion.start();
    }

    /**
     * 注册 ID 监听器
     *
     * @param onCyreLioIDListener ID 监听器
     */
    @Keep
    public static void registerListener(final OnCyreLioIdListener onCyreLioIDListener) {
        companion.registerListener(onCyreLioIDListener);
    }

    /**
     * 设置用户唯一 ID
     *
     * @param userId 用户唯一 ID
     */
    @Keep
    public static void setUserId(final String userId) {
        companion.setUserId(userId);
    }

    /**
     * 用户属性设置
     *
     * @param userProperties 用户属性设置描述
     * @throws JSONException json 非法异常
     */
    @Keep
    public static void setUserProperties(final String userProperties) throws JSONException {
        companion.setUserProperties(userProperties);
    }

    /**
     * 移除公共属性
     *
     * @param property 公共属性名
     * @throws JSONException json 非法异常
     */
    @Keep
    public static void unsetSuperProperty(final String property) throws JSONException {
        companion.unsetSuperProperty(property);
    }

    /**
     * 删除用户指定属性
     *
     * @param property 用户属性名
     */
    @Keep
    public static void unsetUserProperty(final String property) {
        companion.unsetUserProperty(property);
    }

    /**
     * 设置设备 ID
     *
     * @param deviceId 设备 ID
     * @throws JSONException json 非法异常
     */
    @Keep
    public static void setDeviceId(final String deviceId) throws JSONException {
        companion.setDeviceId(deviceId);
    }

    /**
     * 设置预置事件属性
     *
     * @param superProperties 预置事件属性
     */
    @Keep
    public static void setSuperProperties(final JSONObject superProperties) {
        companion.setSuperProperties(superProperties);
    }

    /**
     * 跟踪事件
     *
     * @param eventName  事件名称
     * @param properties 属性描述
     */
    @Keep
    public static void track(final String eventName, final JSONObject properties) {
        companion.track(eventName, properties);
    }

    /**
     * 设置 profile
     *
     * @param properties Profile 描述
     */
    @Keep
    public static void setUserProfile(final JSONObject properties) {
        companion.setUserProfile(properties);
    }

    /**
     * SuperProperties 的严格版本
     *
     * @param superProperties 预置属性
     * @throws JSONException json 非法异常
     */
    @Keep
    public static void setSuperPropertiesStrict(final JSONObject superProperties) throws JSONException {
        companion.setSuperPropertiesStrict(superProperties);
    }

    /**
     * 立即发送缓存中的所有事件
     */
    @Keep
    public static void flushEvents() {
        companion.flushEvents();
    }

    /**
     * 设置公共属性
     *
     * @param publicProfile 公共 Profile JSON 描述
     */
    @Keep
    public static void setPublicProperties(final JSONObject publicProfile) {
        companion.setPublicProperties(publicProfile);
    }

    /**
     * 仅设置一次用户属性
     *
     * @param userProfileOnce 用户属性 JSON 描述
     */
    @Keep
    public static void setUserPropertiesOnce(final JSONObject userProfileOnce) {
        companion.setUserPropertiesOnce(userProfileOnce);
    }

    /**
     * UserProperties 的严格版本
     *
     * @param userProperties 用户属性 JSON 描述
     * @throws JSONException json 非法异常
     */
    @Keep
    public static void setUserPropertiesStrict(final JSONObject userProperties) throws JSONException {
        companion.setUserPropertiesStrict(userProperties);
    }

    /**
     * 删除用户属性
     *
     * @param properties 要删除的用户属性名
     */
    @Keep
    public static void unsetUserProperties(final String... properties) {
        companion.unsetUserProperties(properties);
    }
}
