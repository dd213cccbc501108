/*
 * Decides whether the app runs on an emulator by matching emulator markers in android.os.Build;
 * any single match gives true. BRAND and DEVICE must both start with "generic" to count, while
 * every other check stands alone.
 */
package ai.cyrelio.analytics.utils

import android.os.Build

object SimulatorUtils {
    /** Whether the Build fields name an emulator image. */
    @JvmStatic
    fun isSimulator(): Boolean =
        Build.FINGERPRINT.startsWith("generic")
            || Build.FINGERPRINT.startsWith("unknown")
            || Build.MODEL.contains("google_sdk")
            || Build.MODEL.contains("Emulator")
            || Build.MODEL.contains("Android SDK built for")
            || Build.MANUFACTURER.contains("Genymotion")
            || (Build.BRAND.startsWith("generic") && Build.DEVICE.startsWith("generic"))
            || Build.PRODUCT.contains("sdk_gphone")
            || Build.PRODUCT == "google_sdk"
            || Build.HARDWARE == "goldfish"
            || Build.HARDWARE == "ranchu"
}
