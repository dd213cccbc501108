/*
 * Holds the analytics SDK's shared property maps (user, system, device) and drives the startup
 * sequence, device-ID lookup and session start/end tracking. `initialize` runs the setup steps in
 * order and hands the slow ID work to `CrashQueue`. Most mutations are posted to that queue as
 * top-level task functions, which read and write this singleton's fields. Listeners are woken on
 * the main looper. Keys listed in `presetPropertyKeys` turn off the matching properties, so the
 * list must be loaded before any setter runs.
 */
package analytics.property

import android.annotation.SuppressLint
import android.app.Application
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import ai.cyrelio.analytics.utils.CommonPropsUtil
import ai.cyrelio.analytics.utils.CyreLioLog
import ai.cyrelio.analytics.utils.DeviceInfoUtils
import sdk.analytics.core.utils.DtIdGenerator
import ai.cyrelio.analytics.utils.EventUtils
import ai.cyrelio.analytics.utils.NetworkInfoUtils
import ai.cyrelio.analytics.utils.SystemInfo
import app.sdk.api.OnCyreLioIdListener
import app.taskqueue.CrashQueue
import app.taskqueue.MonitorQueue
import app.throttle.ActionThrottle
import app.throttle.Logger
import app.throttle.Action
import sdk.analytics.core.lifecycle.ActivityTracker
import com.google.android.gms.ads.identifier.AdvertisingIdClient
import kotlinx.coroutines.runBlocking
import org.json.JSONObject
import sdk.cyrelio.config.SdkConfig
import java.util.concurrent.ConcurrentLinkedQueue

/**
 * Process-wide singleton; the constructor is private, so all callers share one instance through
 * `getInstance`.
 */
class PropertyManager private constructor() {
    companion object {
        /**
         * SYNCHRONIZED lazy makes concurrent first calls build exactly one instance.
         */
        private val instanceHolder = lazy(LazyThreadSafetyMode.SYNCHRONIZED) { PropertyManager() }
        fun getInstance(): PropertyManager = instanceHolder.value
    }

    /**
     * User-level properties such as `#dt_id`, `#acid`, `#gaid` and `#android_id`; the `dtId`
     * getter reads from this map.
     */
    @JvmField
    val userProperties = mutableMapOf<String, Any>()
    /**
     * Per-event system properties such as `#network_type`, `#is_foreground` and `#session_id`; the
     * network listener and the foreground tasks overwrite them as state changes.
     */
    @JvmField
    val systemProperties = mutableMapOf<String, Any>()
    val deviceProperties = mutableMapOf<String, Any>()
    @JvmField
    val presetPropertyKeys = mutableListOf<String>()
    var isLimitAdTracking = false
    var sessionStartTime = 0L

    /**
     * Listeners waiting for a dtId; `requestDtId` adds to it and `notifyDtIdCallbacks` drains it.
     */
    val pendingCallbacks = ConcurrentLinkedQueue<OnCyreLioIdListener>()
    var core: ActivityTracker? = null
    /**
     * Boot-relative time of the last background switch; 0 means no session has ended yet, so no
     * background duration is reported.
     */
    var sessionEndTime = 0L

    /**
     * The order matters: `core` must exist before `restoreCache` and the dtId task read it, and
     * the preset keys must be loaded before the properties are filled. An exception is logged and
     * skips every later step.
     */
    suspend fun initialize(context: Context, sdkOptions: SdkConfig) {
        try {
            core = ActivityTracker.register(context)
            loadPresetPropertyKeys(context)
            CommonPropsUtil.initProperties()
            restoreCache(context)
            // Fills the system and device maps and sends them as user events.
            saveCache(context, sdkOptions)
            // Posts the dtId lookup to the queue, so `initialize` does not wait for the server or
            // the advertising ID.
            startDtIdRequest(context)
            prepareLooper()
            registerNetworkListener(context)
        } catch (e: Exception) {
            CyreLioLog.logException(e)
        }
    }

    suspend fun restoreCache(context: Context) {
        EventUtils.getEventInfo(context, core, userProperties, presetPropertyKeys)
    }

    /**
     * Empty input returns "" and stores nothing; otherwise "<id>+<appId>" is encoded, stored
     * through the queued `setDtId` and also returned, so callers get the value before the store
     * has run.
     */
    fun computeDtId(advertisingId: String): String {
        try {
            if (advertisingId.isEmpty()) return ""
            val elem = "$advertisingId+${SdkConfig.instance.appId}"
            val dtId = DtIdGenerator.getInstance().encode(elem)
            setDtId(dtId)
            return dtId
        } catch (e: Exception) {
            // Failures are reported under 1004 and turn into "", so the caller sees the same
            // result as for a missing ID.
            Logger.getInstance().report(1004, e.message, "throw exception when sdk init ")
            return ""
        }
    }

    /**
     * Sends the device map once as `#user_set_once` and the latest properties as `#user_set`, both
     * stamped with the same boot-relative time.
     */
    fun saveCache(context: Context, sdkOptions: SdkConfig) {
        EventUtils
            .fillDeviceProperties(context, systemProperties, deviceProperties, presetPropertyKeys)
        val currentTime = SystemClock.elapsedRealtime()
        EventTracker.getInstance().trackUserEvent("#user_set_once", currentTime, JSONObject(deviceProperties.toMap()))
        EventTracker.getInstance()
            .trackUserEvent("#user_set", currentTime, JSONObject(EventUtils.getLatestProperties(context, presetPropertyKeys)))
    }

    /**
     * Records the start of a dtId request, then answers now or queues the listener on `CrashQueue`
     * via `requestDtId`.
     */
    fun requestDtIdAsync(callBack: OnCyreLioIdListener) {
        ActionThrottle.instance.throttle(Action.GETDTIDBEGIN, System.currentTimeMillis())
        CrashQueue.getInstance().post { requestDtId(this, callBack) }
    }

    // region setters
    fun updateNetworkType(networkType: NetworkInfoUtils.NetworkType) {
        val networkName = NetworkInfoUtils.getNetworkName(networkType)
        systemProperties["#network_type"] = networkName
    }

    /**
     * Requests the dtId; without one it is derived from GAID (or AndroidId) + AppKey
     */
    fun startDtIdRequest(context: Context) {
        ActionThrottle.instance.throttle(Action.GETDTIDBEGIN, System.currentTimeMillis())
        CrashQueue.getInstance().post { initDtId(this, context) }
    }

    /**
     * 获取 GAID 和 AndroidId
     */
    fun fetchAdvertisingId(context: Context, isGetIdByListener: Boolean) {
        var advertisingId = ""
        try {
            val idInfo = AdvertisingIdClient.getAdvertisingIdInfo(context)
            advertisingId = idInfo.id.orEmpty()
            isLimitAdTracking = idInfo.isLimitAdTrackingEnabled
        } catch (e: Exception) {
        }
        try {
            if (advertisingId.isNotEmpty() && !isLimitAdTracking
                && advertisingId != "00000000-0000-0000-0000-000000000000"
            ) {
                setGaid(advertisingId)
            } else {
                MonitorQueue.getInstance()?.checkAdvertisingIdInstance(context)
                val androidId = DeviceInfoUtils.getAndroidId(context)
                setAndroidId(androidId)
                advertisingId = androidId
            }
            // When a server dtId was already delivered, the IDs are still recorded but no second
            // dtId is derived or announced.
            if (!isGetIdByListener) {
                notifyDtIdReady(computeDtId(advertisingId))
            }
        } catch (e: Exception) {
            Logger.getInstance().report(1003, e.message, "throw exception when sdk init ")
        }
    }

    /**
     * Copies the SDK type and version into `jsonObject` under caller-chosen keys; a missing or
     * empty value leaves that key out rather than writing "".
     */
    fun putSdkInfo(jsonObject: JSONObject, typeKey: String, versionKey: String) {
        val sdkType = systemProperties["#sdk_type"]
        if (sdkType != null) {
            val sdkTypeStr = sdkType.toString()
            if (sdkTypeStr.isNotEmpty()) {
                jsonObject.put(typeKey, sdkTypeStr)
            }
        }

        val version = systemProperties["#sdk_version_name"]
        if (version != null) {
            val versionNameStr = version.toString()
            if (versionNameStr.isNotEmpty()) {
                jsonObject.put(versionKey, versionNameStr)
            }
        }
    }

    /**
     * Two keys are checked on their own: the stored `#android_id` and the once-only
     * `#active_android_id` event can be disabled separately.
     */
    fun setAndroidId(androidId: String) {
        if (androidId.isEmpty()) return
        val currentTime = SystemClock.elapsedRealtime()
        if (!presetPropertyKeys.contains("#android_id")) { // not set when disabled by the preset property list
            userProperties["#android_id"] = androidId
        }
        if (!presetPropertyKeys.contains("#active_android_id")) {
            val props = JSONObject().apply {
                put("#active_android_id", androidId)
            }
            EventTracker.getInstance().trackUserEvent("#user_set_once", currentTime, props)
        }
    }

    fun setAcid(acid: String) {
        // A blank or whitespace-only acid is stored as "".
        val safeAcid = if (acid.isBlank()) "" else acid
        CrashQueue.getInstance().post { applyAcid(safeAcid, this) }
    }

    /**
     * Like `setAndroidId`, but it also does nothing while ad tracking is limited.
     */
    fun setGaid(gaid: String) {
        if (gaid.isEmpty() || isLimitAdTracking) return
        val currentTime = SystemClock.elapsedRealtime()
        if (!presetPropertyKeys.contains("#gaid")) { // not set when disabled by the preset property list
            userProperties["#gaid"] = gaid
        }
        if (!presetPropertyKeys.contains("#active_gaid")) {
            val props = JSONObject().apply {
                put("#active_gaid", gaid)
            }
            EventTracker.getInstance().trackUserEvent("#user_set_once", currentTime, props)
        }
    }

    /**
     * Stored on the queue, so the `dtId` getter shows the new value only after `applyDtId` has
     * run.
     */
    fun setDtId(dtId: String) {
        if (dtId.isEmpty()) return
        CrashQueue.getInstance().post { applyDtId(this, dtId) }
    }

    fun setAppsFlyerId(appsFlyerId: String?) {
        // True for null or a non-empty string. With a null id, org.json's `put` leaves the key
        // out, so the event goes with an empty payload. The Kochava, Adjust and Firebase setters
        // below use the same check.
        if (appsFlyerId?.isEmpty() != true) {
            val currentTime = SystemClock.elapsedRealtime()
            val props = JSONObject().apply {
                put("#latest_appsflyer_id", appsFlyerId)
            }
            EventTracker.getInstance().trackUserEvent("#user_set", currentTime, props)
        }
    }

    fun setKochavaId(kochavaDeviceId: String?) {
        if (kochavaDeviceId?.isEmpty() != true) {
            val currentTime = SystemClock.elapsedRealtime()
            val props = JSONObject().apply {
                put("#latest_kochava_id", kochavaDeviceId)
            }
            EventTracker.getInstance().trackUserEvent("#user_set", currentTime, props)
        }
    }

    fun setAdjustId(adjustId: String?) {
        if (adjustId?.isEmpty() != true) {
            val currentTime = SystemClock.elapsedRealtime()
            val props = JSONObject().apply {
                put("#latest_adjust_id", adjustId)
            }
            EventTracker.getInstance().trackUserEvent("#user_set", currentTime, props)
        }
    }

    fun setFirebaseInstanceId(instanceId: String?) {
        if (instanceId?.isEmpty() != true) {
            // The time is taken before posting, so the event carries the call time, not the time
            // the queue runs the task.
            val currentTime = SystemClock.elapsedRealtime()
            CrashQueue.getInstance().post { setLatestFirebaseIid(currentTime, instanceId) }
        }
    }

    /**
     * Returns "" when no dtId has been stored yet or the stored value is empty.
     */
    val dtId: String
        get() {
            val str = userProperties["#dt_id"] as String?
            return if (str.isNullOrEmpty()) "" else str
        }
    // endregion

    // region helpers
    fun prepareLooper() {
        // `Looper.prepare` throws if the thread already has a looper, so it is called only when
        // there is none.
        if (Looper.myLooper() == null) {
            Looper.prepare()
        }
        SystemInfo.setStartTime(0L)
    }

    /**
     * Takes the timestamp on the calling thread, then runs the session logic in order on
     * `CrashQueue`.
     */
    fun onForegroundChanged(foreground: Boolean, isResumeFromBackground: Boolean, startReason: String) {
        val currentTime = SystemClock.elapsedRealtime()
        CrashQueue.getInstance().post {
            updateIsForeground(this, foreground, currentTime, isResumeFromBackground, startReason)
        }
    }

    @SuppressLint("DiscouragedApi")
    fun loadPresetPropertyKeys(context: Context) {
        // Locked so that concurrent loads do not add the list twice; once it is non-empty, later
        // calls return at once.
        synchronized(presetPropertyKeys) {
            val hasKeys = presetPropertyKeys.isNotEmpty()
            if (hasKeys) return

            try {
                // When the named array is missing, `getIdentifier` returns 0 and `getStringArray`
                // throws; that exception is caught and the list stays empty, so no property is
                // disabled.
                val array =
                    context.resources.getStringArray(
                        context.resources.getIdentifier(
                            "DTDisPresetProperties",
                            "array",
                            context.packageName
                        )
                    )
                presetPropertyKeys.addAll(array.toList())
            } catch (e: NoClassDefFoundError) {
                CyreLioLog.error("AcmeSdk", e.toString())
            } catch (e: Exception) {
                CyreLioLog.error("AcmeSdk", e.toString())
            }
        }
    }

    fun removeSystemProperty(key: String) {
        if (systemProperties.containsKey(key)) {
            systemProperties.remove(key)
        }
    }

    fun notifyDtIdReady(dtId: String) {
        ActionThrottle.instance.throttle(Action.GETDTIDEND, System.currentTimeMillis())
        Handler(Looper.getMainLooper()).post { notifyDtIdCallbacks(this, dtId) }
    }

    private fun setLatestFirebaseIid(currentTime: Long, fireBaseIId: String?) {
        val props = JSONObject().apply {
            put("#latest_firebase_iid", fireBaseIId)
        }
        EventTracker.getInstance().trackUserEvent("#user_set", currentTime, props)
    }

    /**
     * 当网络类型发生变化时，更新网络类型，并触发flush
     * @param context 上下文环境
     */
    private fun registerNetworkListener(context: Context) {
        val app = context.applicationContext as Application
        val listener = object : NetworkInfoUtils.NetworkChangeListener {
            override fun onNetworkChanged(networkType: NetworkInfoUtils.NetworkType) {
                CyreLioLog.info("onNetConnChanged", networkType)
                updateNetworkType(networkType)
                // A new connection triggers a flush of pending events; losing the network only
                // records `NETWORK_NO`.
                EventSender.getInstance()?.flush()
            }

            override fun onNetworkLost() {
                updateNetworkType(NetworkInfoUtils.NetworkType.NETWORK_NO)
            }
        }

        NetworkInfoUtils.NetworkMonitor.getInstance(app).register(listener)
    }
}

/**
 * 跟踪会话开始事件
 */
private fun trackSessionStart(
    sessionStarted: Boolean,
    currentTime: Long,
    isResumeFromBackground: Boolean,
    startReason: String,
    propertyManager: PropertyManager
) {
    // The tracker's persisted flag decides this, so only a session that was never marked as
    // started counts as first.
    val isFirstTime = !sessionStarted // 如果会话已经开始，则表示这不是第一次启动

    val props = JSONObject().apply {
        put("#is_first_time", isFirstTime)
        put("#resume_from_background", isResumeFromBackground)
        // An empty or brace-only start reason is left out.
        if (startReason != "" && startReason != "{}") {
            put("#start_reason", startReason)
        }
        // Example: the app went to the background at 10000 ms and `sessionStartTime` was set to
        // 25000 ms on return, so `#background_duration` is 15000.
        if (isResumeFromBackground && propertyManager.sessionEndTime != 0L) {
            val backgroundDuration = propertyManager.sessionStartTime - propertyManager.sessionEndTime
            put("#background_duration", backgroundDuration)
        }
    }
    // 尝试跟踪会话开始事件，并在成功后记录会话已开始的状态
    EventTracker.getInstance().trackWithCallback(
        "#session_start", currentTime, props
    ) { code, data ->
        if (code == 0 && isFirstTime) {
            ActivityTracker.getInstance()?.setSessionStarted(true)
        }
    }
}

/**
 * 更新应用的前台/后台状态，并根据新状态相应地处理会话的开始与结束
 * @param foreground 是否为前台状态
 * @param currentTime 距离boot的ms数
 * @param isResumeFromBackground 是否从后台恢复
 */
private fun updateIsForeground(
    propertyManager: PropertyManager,
    foreground: Boolean,
    currentTime: Long,
    isResumeFromBackground: Boolean,
    startReason: String
) {
    // Runs on `CrashQueue`, so the session fields are changed by one thread in call order.
    if (!propertyManager.presetPropertyKeys.contains("#is_foreground")) {
        propertyManager.systemProperties["#is_foreground"] = foreground
    }

    if (foreground) {
        propertyManager.sessionStartTime = currentTime
        // Every foreground switch gets a new session ID before `#session_start` is sent, so that
        // event already carries it.
        val sessionId = CommonPropsUtil.generateSessionId()
        propertyManager.systemProperties["#session_id"] = sessionId
        // Waits for the tracker's persisted "session started" flag, then goes back onto
        // `CrashQueue` to send the event; with no `core`, no `#session_start` is sent.
        propertyManager.core?.sessionStartedTask()?.onSameQueueThen { sessionStarted ->
            CrashQueue.getInstance().post {
                trackSessionStart(
                    sessionStarted,
                    currentTime,
                    isResumeFromBackground,
                    startReason,
                    propertyManager
                )
            }
        }
    } else {
        val props = JSONObject()
        val eventTracker = EventTracker.getInstance()
        // Duration uses the time now against the stored start: a start at 5000 ms and an end at
        // 65000 ms give 60000. Resetting the start to 0 keeps a repeated background switch from
        // counting the duration twice.
        if (propertyManager.sessionStartTime != 0L) {
            propertyManager.sessionEndTime = SystemClock.elapsedRealtime()
            props.put("#session_duration", propertyManager.sessionEndTime - propertyManager.sessionStartTime)
            propertyManager.sessionStartTime = 0L
        }
        // `#session_end` is sent even without a duration; the session ID is cleared only after a
        // successful send.
        eventTracker.trackWithCallback("#session_end", currentTime, props) { code, data ->
            if (code == 0) {
                propertyManager.removeSystemProperty("#session_id")
            }
        }
    }
}
// endregion

// region queue tasks
// 请求dtId
private fun initDtId(propertyManager: PropertyManager, context: Context) {
    // Blocks the `CrashQueue` thread until the tracker's dtId task finishes; with no `core` the
    // result is null and the local derivation is used.
    val dtIdFromServer = runBlocking {
        propertyManager.core?.dtIdTask()?.deferred?.await()
    }

    var isGetIdFromListener = false
    if (!dtIdFromServer.isNullOrEmpty()) {
        isGetIdFromListener = true
        // A server dtId is stored and announced now; the flag then stops `fetchAdvertisingId` from
        // announcing a second, derived one.
        propertyManager.setDtId(dtIdFromServer)
        propertyManager.notifyDtIdReady(dtIdFromServer)
    }

    propertyManager.fetchAdvertisingId(context, isGetIdFromListener)
}

// 如果之前已经获取到了dtId，直接回调
private fun requestDtId(propertyManager: PropertyManager, callBack: OnCyreLioIdListener) {
    // Both branches run on `CrashQueue`. A known dtId is answered on the main thread; otherwise
    // the listener waits for `notifyDtIdCallbacks`.
    if (propertyManager.dtId.isNotEmpty()) {
        Handler(Looper.getMainLooper()).post {
            ActionThrottle.instance.throttle(Action.GETDTIDEND, System.currentTimeMillis())
            callBack.onCyreLioId(propertyManager.dtId)
        }
    } else {
        propertyManager.pendingCallbacks.add(callBack)
    }
}

// 回调传递出去，拿到dtId
private fun notifyDtIdCallbacks(propertyManager: PropertyManager, dtId: String) {
    // Every pending listener gets the same id; each is taken off the queue as it is called, so
    // none is called twice and none queued meanwhile is dropped uncalled.
    while (true) {
        val callback = propertyManager.pendingCallbacks.poll() ?: break
        callback.onCyreLioId(dtId)
    }
}

/**
 * Runs on `CrashQueue`; the acid goes to the tracker and to the user properties in the same task.
 */
private fun applyAcid(acid: String, propertyManager: PropertyManager) {
    ActivityTracker.getInstance()?.setAcid(acid)
    propertyManager.userProperties["#acid"] = acid
}

/**
 * The dtId goes to the tracker and into `#dt_id`, which the `dtId` getter and `requestDtId` read.
 */
private fun applyDtId(propertyManager: PropertyManager, dtId: String) {
    propertyManager.core?.setDtId(dtId)
    propertyManager.userProperties["#dt_id"] = dtId
}
// endregion
