/*
 * Keeps the context and config from init and runs all setup on CrashQueue, one task after another.
 * init loads stored properties and rebuilds the super properties; then start's task readies the
 * tracker and the monitor. Event, timer, user and id calls go straight to EventTracker,
 * EventTimerManager and PropertyManager, stamped with the boot clock. isReady turns true only once
 * init's queued task has run. Calling start after init queues its task behind init's.
 */
package sdk.cyrelio.noop

import ai.cyrelio.analytics.utils.CommonPropsUtil
import analytics.property.EventSender
import analytics.property.EventTimer
import analytics.property.EventTimerManager
import analytics.property.EventTracker
import analytics.property.PropertyManager
import android.content.Context
import android.os.SystemClock
import app.sdk.api.OnCyreLioIdListener
import app.taskqueue.CrashQueue
import app.taskqueue.MonitorQueue
import app.taskqueue.launchSequential
import org.json.JSONObject
import sdk.cyrelio.config.SdkConfig

/**
 * The SDK's core behind the public API: init and start, and every call the API forwards.
 */
class AppInfo private constructor() {
    /**
     * Both stay null until init; nothing else in this class reads context.
     */
    private var context: Context? = null
    private var config: SdkConfig? = null

    /**
     * The super properties as last set. CommonPropsUtil.setStaticProperties applies them later on
     * CrashQueue, so each change starts from here and hands on a copy, and none is lost to another.
     */
    private var superProperties = JSONObject()

    companion object {
        private val instanceHolder = lazy(LazyThreadSafetyMode.SYNCHRONIZED) { AppInfo() }

        fun getInstance(): AppInfo = instanceHolder.value

        // A shortcut that forwards to the shared instance's init.
        fun init(context: Context, config: SdkConfig) {
            getInstance().init(context, config)
        }
    }

    /**
     * The two fields are set at once on the caller's thread; everything else waits its turn on
     * CrashQueue.
     */
    fun init(context: Context, config: SdkConfig) {
        this.context = context
        this.config = config
        CrashQueue.getInstance().launchSequential {
            PropertyManager.getInstance().initialize(context, config)
            // The config's common properties merged over the stored ones, and what was set since
            updateSuperProperties { changes ->
                superProperties = JSONObject(CommonPropsUtil.staticProperties.toString())
                CommonPropsUtil.copyProperties(config.commonProperties, superProperties, null)
                CommonPropsUtil.copyProperties(changes, superProperties, null)
            }
            // Set last, so isReady cannot report true before the properties are loaded and merged.
            config.initialized = true
        }
    }

    /**
     * False before init, while init's task is still queued, and whenever config is null.
     */
    fun isReady(): Boolean = config?.initialized == true

    fun start() {
        // After init's work on CrashQueue: events are stored from here on
        CrashQueue.getInstance().post {
            // Runs on CrashQueue behind every earlier task, including init's. When MonitorQueue
            // has no instance, nothing is started.
            EventTracker.getInstance().initialize()
            MonitorQueue.getInstance()?.start()
        }
    }

    fun getInstallTime(): Long? = null

    // region events
    fun track(eventName: String, timed: Boolean, properties: JSONObject) {
        EventTracker.getInstance().track(eventName, SystemClock.elapsedRealtime(), properties)
    }

    fun flushEvents() {
        // Does nothing when EventSender has no instance.
        EventSender.getInstance()?.flush()
    }

    fun startTimer(eventName: String) {
        // Each call stores a fresh EventTimer starting at the boot time now.
        EventTimerManager.holder.getInstance().startTimer(eventName, EventTimer(SystemClock.elapsedRealtime()))
    }

    fun pauseTimer(eventName: String) {
        // The same call handles both directions: true pauses the timer here, and false in
        // resumeTimer resumes it, each at the boot time now.
        EventTimerManager.holder.getInstance().pauseTimer(eventName, SystemClock.elapsedRealtime(), true)
    }

    fun resumeTimer(eventName: String) {
        EventTimerManager.holder.getInstance().pauseTimer(eventName, SystemClock.elapsedRealtime(), false)
    }
    // endregion

    // region super properties
    fun setSuperProperties(properties: JSONObject) = updateSuperProperties { merge(properties, it) }

    fun setSuperPropertiesStrict(properties: JSONObject?) = updateSuperProperties { merge(properties, it) }

    fun setPublicProperties(properties: JSONObject?) = updateSuperProperties { merge(properties, it) }

    /**
     * Drops only the named key; the change reaches events through the new copy handed to
     * CommonPropsUtil.
     */
    fun unsetSuperProperty(property: String?) = updateSuperProperties { it.remove(property) }

    private fun merge(properties: JSONObject?, into: JSONObject) =
        CommonPropsUtil.copyProperties(properties, into, null)

    /**
     * Locked so that no two changes interleave between the edit and the copy. Copying through text
     * also copies nested objects and arrays, not just the top level.
     */
    @Synchronized
    private fun updateSuperProperties(change: (JSONObject) -> Unit) {
        change(superProperties)
        CommonPropsUtil.setStaticProperties(JSONObject(superProperties.toString()))
    }
    // endregion

    // region user properties
    fun setUserProperties(properties: String) = trackUser("#user_set", JSONObject(properties))

    /**
     * setUserProfile, setUserPropertiesStrict and setUserProperties all send a "#user_set" event.
     */
    fun setUserProfile(properties: JSONObject?) = trackUser("#user_set", properties)

    fun setUserPropertiesStrict(properties: JSONObject?) = trackUser("#user_set", properties)

    fun setUserPropertiesOnce(properties: JSONObject?) = trackUser("#user_set_once", properties)

    fun unsetUserProperty(property: String) = unsetUserProperties(property)

    /**
     * Each name maps to JSONObject.NULL in one event. For example, ("nick", "tags") gives
     * {"nick":null,"tags":null}, while no names gives an empty object.
     */
    fun unsetUserProperties(vararg properties: String) =
        trackUser("#user_unset", JSONObject().apply { properties.forEach { put(it, JSONObject.NULL) } })

    private fun trackUser(type: String, properties: JSONObject?) {
        EventTracker.getInstance().trackUserEventIfValid(type, SystemClock.elapsedRealtime(), properties)
    }
    // endregion

    // region ids
    fun setUserId(userId: String) = PropertyManager.getInstance().setAcid(userId)

    /**
     * Replaces the generated dtId; later events carry this value as #dt_id.
     */
    fun setDeviceId(deviceId: String) = PropertyManager.getInstance().setDtId(deviceId)

    /**
     * SdkApiTest sees the listener called on the main thread with a 64-character id.
     */
    fun registerListener(listener: OnCyreLioIdListener) = PropertyManager.getInstance().requestDtIdAsync(listener)
    // endregion
}
