/*
 * Each entry point has a fixed priority: log uses DEBUG, logMessage and info use INFO, error and
 * logException use ERROR. All of them go through print. SdkConfig.instance is read on every call,
 * so debug and level changes take effect at once.
 */
package ai.cyrelio.analytics.utils

import android.util.Log
import sdk.cyrelio.config.SdkConfig

/**
 * The SDK's logger. Prints through android.util.Log only while SdkConfig's isDebug is true, and
 * only at or above its logLevel (an android.util.Log priority).
 */
object CyreLioLog {
    private const val DEFAULT_TAG = "CyreLio"

    @JvmStatic
    fun log(tag: String, msg: String) = print(Log.DEBUG, tag, msg)

    @JvmStatic
    fun log(msg: String) = print(Log.DEBUG, DEFAULT_TAG, msg)

    @JvmStatic
    fun logMessage(tag: String, msg: String) = print(Log.INFO, tag, msg)

    /**
     * A null value prints as "null".
     */
    @JvmStatic
    fun info(tag: String, value: Any?) = print(Log.INFO, tag, value.toString())

    @JvmStatic
    fun error(tag: String, msg: String) = print(Log.ERROR, tag, msg)

    @JvmStatic
    fun logException(e: Throwable) = print(Log.ERROR, DEFAULT_TAG, Log.getStackTraceString(e))

    private fun print(priority: Int, tag: String, msg: String) {
        val config = SdkConfig.instance
        // Priorities compare as numbers: with logLevel INFO (4), a DEBUG (3) line is dropped and
        // an ERROR (6) line is printed.
        if (config.isDebug && priority >= config.logLevel) {
            Log.println(priority, tag, msg)
        }
    }
}
