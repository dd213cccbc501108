/*
 * Builds analytics event records and hands them to a shared EventSender. The public track methods
 * go through dispatchIfEnabled, which stops when the SDK is disabled, and then through
 * dispatchEvent, which rejects empty names and queues sendEvent on CrashQueue. sendEvent validates
 * the event unless skipVerify is set, calibrates its time, layers reserved keys over user
 * properties and, for "track" events, over system properties, then wraps everything in an envelope
 * with session data before inserting it and scheduling a flush. initialize must run first to set
 * eventSender, otherwise records are built but never inserted. Failures reach the optional
 * callback as codes 2011, 2012 or 2001.
 */
package analytics.property;

import sdk.cyrelio.noop.AppInfo;
import sdk.cyrelio.config.SdkConfig;
import sdk.analytics.core.lifecycle.ActivityTracker;
import app.taskqueue.CrashQueue;
import ai.cyrelio.analytics.utils.CommonPropsUtil;
import ai.cyrelio.analytics.utils.EventUtils;
import ai.cyrelio.analytics.utils.CyreLioLog;
import sdk.analytics.core.utils.SessionManager;
import ai.cyrelio.analytics.utils.SystemInfo;
import app.throttle.Logger;

import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;
import kotlin.Pair;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import org.json.JSONException;
import org.json.JSONObject;

public final class EventTracker {
    public static final Companion Companion = new Companion();
    /**
     * SYNCHRONIZED mode means the factory runs at most once even when several threads ask for the
     * instance at the same time.
     */
    public static final Lazy<EventTracker> lazyInstance = LazyKt.lazy(LazyThreadSafetyMode.SYNCHRONIZED, EventTrackerFactory.INSTANCE);
    /**
     * Stays null until initialize runs, and sendEvent then skips both the insert and the flush.
     */
    public EventSender eventSender;

    public static EventTracker getInstance() {
        return Companion.getInstance();
    }

    public static final Lazy getLazyInstance() {
        return lazyInstance;
    }

    // Body of the task posted by dispatchEvent
    public static final void runSendEvent(EventTracker tracker, String eventName, long eventTime, String eventType,
            boolean skipVerify, JSONObject properties, Function2 callback) {
        tracker.sendEvent(eventName, eventTime, eventType, skipVerify, properties, callback);
    }

    // Bits of mask select the default value for properties (4) and callback (8)
    public static void trackWithCallbackDefault(EventTracker tracker, String eventName, long eventTime,
            JSONObject properties, Function2 callback, int mask, Object marker) {
        tracker.trackWithCallback(eventName, eventTime, (mask & 4) != 0 ? new JSONObject() : properties,
                (mask & 8) != 0 ? null : callback);
    }

    // Bit 0x20 of mask selects the default (null) callback
    public static void dispatchIfEnabledDefault(EventTracker tracker, String eventName, long eventTime,
            String eventType, boolean skipVerify, JSONObject properties, Function2 callback, int mask,
            Object marker) {
        tracker.dispatchIfEnabled(eventName, eventTime, eventType, skipVerify, properties,
                (mask & 0x20) != 0 ? null : callback);
    }

    /**
     * Returns the event time paired with whether a server offset was applied. The offset applies
     * only when both server and device times are non-zero. For example, a time of 10000 with
     * device 9000 and server 12000 gives 10000 - 9000 + 12000 = 13000 and true.
     */
    public final Pair<Long, Boolean> calibrateTime(String eventName, long propertyTime) {
        long serverTime = SessionManager.Companion.getInstance().getServerTime();
        long deviceTime = SessionManager.Companion.getInstance().getDeviceTime();
        boolean timeCalibrated = false;
        boolean shouldCalibrate;
        if (serverTime != 0L && deviceTime != 0L) {
            shouldCalibrate = true;
        } else {
            shouldCalibrate = false;
        }
        long eventTime = propertyTime;
        // "#app_install" ignores calibration: it takes the known install time, or else the given
        // time minus 1000 ms, and its flag is always false.
        if ("#app_install".equals(eventName)) {
            Long installTime = AppInfo.Companion.getInstance().getInstallTime();
            if (installTime != null) {
                eventTime = installTime;
            } else {
                eventTime -= 1000;
            }
        } else {
            if (shouldCalibrate) {
                eventTime = eventTime - deviceTime + serverTime;
            }
            timeCalibrated = shouldCalibrate;
        }
        return new Pair<>(eventTime, timeCalibrated);
    }

    /**
     * Logs under code 2001, the same code sendEvent's catch block gives the callback.
     */
    public final void logTrackError(String logDetail) {
        Logger.logDefault(Logger.Companion.getInstance(), 2001, logDetail, " throw exception when generate event info ", 0, 8, null);
    }

    /**
     * 发送事件数据
     */
    public final void sendEvent(String eventName, long eventTime, String eventType, boolean skipVerify,
            JSONObject properties, Function2<? super Integer, ? super String, Unit> callback) {
        try {
            // 校验事件是否合规
            if (!skipVerify && !isValidEvent(eventName, properties)) {
                if (callback != null) {
                    callback.invoke(2012, "event illegal");
                }
                return;
            }
            Pair<Long, Boolean> calibration = calibrateTime(eventName, eventTime);
            long calibratedTime = calibration.component1();
            boolean timeCalibrated = calibration.component2();
            // 创建基础通用属性
            JSONObject eventInfo = new JSONObject(MapsKt.toMap(PropertyManager.Companion.getInstance().userProperties));
            eventInfo.put("#event_time", calibratedTime);
            eventInfo.put("#event_name", eventName);
            eventInfo.put("#event_type", eventType);
            eventInfo.put("#event_syn", CommonPropsUtil.generateSyncId());
            JSONObject eventPropertyParam = properties;
            // Only "track" events get system properties. The caller's properties are copied into a
            // fresh copy of the shared system map, which leaves the shared map unchanged.
            if ("track".equals(eventType)) {
                // 如果是普通事件
                JSONObject systemProperties = new JSONObject(MapsKt.toMap(PropertyManager.Companion.getInstance().systemProperties));
                addSystemProperties(eventName, systemProperties);
                CommonPropsUtil.copyProperties(properties, systemProperties, null);
                eventPropertyParam = systemProperties;
            }
            // Events that are not "track" and have no properties still get an empty object, so
            // "properties" is always present.
            if (eventPropertyParam == null) {
                eventPropertyParam = new JSONObject();
            }
            boolean needHandleCache;
            // Before the SDK has started, common properties are not merged here, and the envelope
            // sets temp_extra_delay_insert_common to true instead.
            if (SdkConfig.Companion.getInstance().started.get()) {
                if ("track".equals(eventType)) {
                    CommonPropsUtil.INSTANCE.mergeProperties(eventPropertyParam);
                }
                needHandleCache = false;
            } else {
                needHandleCache = true;
            }
            eventInfo.put("properties", eventPropertyParam);
            JSONObject mainObject = new JSONObject();
            mainObject.put("body", eventInfo);
            mainObject.put("time_calibrated", timeCalibrated);
            mainObject.put("time_device", System.currentTimeMillis());
            mainObject.put("time_session_id", SessionManager.Companion.getInstance().sessionId);
            mainObject.put("temp_extra_delay_insert_common", needHandleCache);
            EventSender sender = this.eventSender;
            if (sender != null) {
                // The sync id is read back from eventInfo, so the insert is keyed by the same id
                // stored in the body.
                String syncId = eventInfo.optString("#event_syn");
                sender.insertEvent(eventName, mainObject, syncId, callback);
            }
            // A flush is scheduled after every insert, and only when a sender exists.
            EventSender currentSender = this.eventSender;
            if (currentSender != null) {
                currentSender.scheduleFlush();
            }
        } catch (Exception e) {
            CyreLioLog.logException(e);
            logTrackError("trackEvent&&" + eventName + "&& " + e.getMessage());
            if (callback != null) {
                callback.invoke(2001, " throw exception when generate event info ");
            }
        }
    }

    public final void track(String eventName, long eventTime, JSONObject properties) {
        // Validation stays on here (skipVerify false), and mask 32 forces a null callback.
        dispatchIfEnabledDefault(this, eventName, eventTime, "track", false, properties, null, 32, null);
    }

    public final void trackWithCallback(String eventName, long eventTime, JSONObject properties,
            Function2<? super Integer, ? super String, Unit> callback) {
        // Unlike track, this passes skipVerify true, so sendEvent does not check the name or the
        // properties.
        dispatchIfEnabled(eventName, eventTime, "track", true, properties, callback);
    }

    public final void addSystemProperties(String eventName, JSONObject sysProperties) throws JSONException {
        // Each of the three device metrics is added only when its key is absent from
        // presetPropertyKeys.
        if (!CollectionsKt.toList(PropertyManager.Companion.getInstance().presetPropertyKeys).contains("#fps")) {
            sysProperties.put("#fps", SystemInfo.getFps());
        }
        if (!CollectionsKt.toList(PropertyManager.Companion.getInstance().presetPropertyKeys).contains("#storage_used")) {
            sysProperties.put("#storage_used", SystemInfo.getStorageUsed(SdkConfig.Companion.getInstance().getContext(), false));
        }
        if (!CollectionsKt.toList(PropertyManager.Companion.getInstance().presetPropertyKeys).contains("#memory_used")) {
            sysProperties.put("#memory_used", SystemInfo.getMemoryUsed(SdkConfig.Companion.getInstance().getContext()));
        }
        // The timer is removed, so a started timer adds "#event_duration" to at most one event.
        // Durations of zero or less are dropped.
        EventTimer timer = EventTimerManager.holder.getInstance().removeTimer(eventName);
        if (timer != null) {
            long duration = timer.getElapsedTime();
            if (duration > 0L) {
                sysProperties.put("#event_duration", duration);
            }
        }
    }

    public final void initialize() {
        // The sender must be set before the session starts, because later sends depend on it.
        eventSender = EventSender.Companion.getInstance();
        enableSession();
    }

    public final void dispatchEvent(String eventName, long eventTime, String eventType, boolean skipVerify,
            JSONObject properties, Function2<? super Integer, ? super String, Unit> callback) {
        try {
            // Empty names are rejected right away with 2011 and never queued.
            if (eventName == null || eventName.length() == 0) {
                if (callback != null) {
                    callback.invoke(2011, "event name isNullOrEmpty");
                }
                return;
            }
            // sendEvent runs later from the queue. properties is captured by reference, so changes
            // the caller makes before the task runs are included.
            CrashQueue.getInstance().post(() -> runSendEvent(this, eventName, eventTime, eventType, skipVerify, properties, callback));
        } catch (Exception e) {
            CyreLioLog.logException(e);
            Logger.logDefault(Logger.Companion.getInstance(), 2001, "event name: " + eventName + " ", null, 0, 12, null);
            if (callback != null) {
                callback.invoke(2001, "trackEvent Exception");
            }
        }
    }

    public final void trackUserEvent(String eventName, long eventTime, JSONObject properties) {
        // "user" events skip validation and get no system properties, because sendEvent adds those
        // only for "track".
        dispatchIfEnabledDefault(this, eventName, eventTime, "user", true, properties, null, 32, null);
    }

    /**
     * 校验事件合法性
     */
    public final boolean isValidEvent(String eventName, JSONObject properties) {
        EventUtils eventUtils = EventUtils.INSTANCE;
        return eventUtils.validateEventName(eventName) && eventUtils.validateProperties(properties);
    }

    public final void enableSession() {
        SessionManager.Companion.getInstance().startSession();
        ActivityTracker activityTracker = ActivityTracker.Companion.getInstance();
        if (activityTracker != null) {
            activityTracker.setEnabled(true);
        }
    }

    public final void dispatchIfEnabled(String eventName, long eventTime, String eventType, boolean skipVerify,
            JSONObject properties, Function2<? super Integer, ? super String, Unit> callback) {
        // The disabled flag is read when the event is dispatched, not when the queued send runs.
        if (SdkConfig.Companion.getInstance().disabled) {
            if (callback != null) {
                callback.invoke(2012, "sdk is disable");
            }
            return;
        }
        dispatchEvent(eventName, eventTime, eventType, skipVerify, properties, callback);
    }

    public final void trackUserEventIfValid(String eventName, long eventTime, JSONObject properties) {
        // Only the properties are checked here. Invalid ones are dropped without logging or any
        // callback.
        if (!EventUtils.INSTANCE.validateProperties(properties)) {
            return;
        }
        dispatchIfEnabledDefault(this, eventName, eventTime, "user", true, properties, null, 32, null);
    }

    public static final class Companion {
        public final EventTracker getInstance() {
            return (EventTracker) EventTracker.getLazyInstance().getValue();
        }
    }
}
