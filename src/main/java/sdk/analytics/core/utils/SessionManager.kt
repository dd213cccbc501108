/*
 * One session holder is built lazily under a lock and shared. startSession draws a new random id
 * and rereads both clocks, so before its first call the id is empty and every anchor is 0.
 */
package sdk.analytics.core.utils

import android.os.SystemClock
import java.util.UUID

/**
 * The current session's id and its clock anchors: the wall time (sessionBaseTime) and the boot
 * time (sessionEventTime) taken at the same moment, so that boot-clock event times can be turned
 * into wall-clock times.
 */
class SessionManager private constructor() {
    @JvmField
    var sessionId = ""
    var sessionBaseTime = 0L
        private set
    var sessionEventTime = 0L
        private set
    var sessionDeviceTime = 0L
        private set

    // No server time source exists: both stay 0, which turns EventTracker.calibrateTime off, and
    // the wall anchor is the device's own clock, so it is not trusted.
    val serverTime = 0L
    val deviceTime = 0L
    val isTimeTrusted = false

    fun startSession() {
        sessionId = UUID.randomUUID().toString()
        sessionBaseTime = System.currentTimeMillis()
        // This is read right after the wall time so that both anchors mark the same instant. With
        // anchors 1,000,000 and 5,000, a boot time of 8,000 lies 3,000 ms past the wall anchor.
        sessionEventTime = SystemClock.elapsedRealtime()
        sessionDeviceTime = sessionBaseTime
    }

    companion object {
        private val instanceHolder = lazy(LazyThreadSafetyMode.SYNCHRONIZED) { SessionManager() }

        fun getInstance(): SessionManager = instanceHolder.value
    }
}
