/*
 * Reads identity and locale values of the device for event properties. The sources are Build, the
 * current resource configuration, Settings.Secure and TelephonyManager. MCC and MNC come from one
 * helper and are split out of the network operator code.
 */
package ai.cyrelio.analytics.utils

import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.os.Process
import android.provider.Settings
import android.telephony.TelephonyManager
import java.util.Locale

/** Device and OS values; each string is "" where the device gives none. */
object DeviceInfoUtils {

    /**
     * Checks against this process's own pid and uid, so the answer is for the app itself.
     */
    @JvmStatic
    fun hasPermission(context: Context, permission: String): Boolean =
        context.checkPermission(permission, Process.myPid(), Process.myUid()) == PackageManager.PERMISSION_GRANTED

    /** The first three digits of the network operator (MCC+MNC). */
    @JvmStatic
    fun getMcc(context: Context): String {
        val operator = networkOperator(context)
        // An operator code is the MCC (3 digits) followed by the MNC: "31026" gives "310" here and
        // "26" from getMnc. A code of 3 or fewer characters gives "", including the "" of a device
        // without telephony.
        return if (operator.length > 3) operator.substring(0, 3) else ""
    }

    /** The digits of the network operator after the MCC. */
    @JvmStatic
    fun getMnc(context: Context): String {
        val operator = networkOperator(context)
        return if (operator.length > 3) operator.substring(3) else ""
    }

    @JvmStatic
    fun getOsCountryCode(context: Context): String {
        val configuration = context.resources.configuration
        // Configuration.locales exists from API 24 (N). It is the ordered locale list, and its
        // first entry is the one in use.
        val locale = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            configuration.locales[0]
        } else {
            @Suppress("DEPRECATION")
            configuration.locale
        }
        // A locale given by language alone has an empty country, so this gives "".
        return locale?.country.orEmpty()
    }

    /**
     * Reads the process's default locale rather than the resource configuration that
     * getOsCountryCode reads.
     */
    @JvmStatic
    fun getOsLangCode(): String = Locale.getDefault().language.orEmpty()

    @JvmStatic
    fun getOsVersionName(): String = Build.VERSION.RELEASE.orEmpty()

    @JvmStatic
    fun getDeviceManufacturer(): String = Build.MANUFACTURER.orEmpty()

    @JvmStatic
    fun getDeviceBrand(): String = Build.BRAND.orEmpty()

    @JvmStatic
    fun getDeviceModel(): String = Build.MODEL.orEmpty()

    /** [width, height] in pixels. */
    @JvmStatic
    fun getScreenSize(context: Context): IntArray {
        val metrics = context.resources.displayMetrics
        // The values come from the current resources, so they follow the display's present
        // orientation.
        return intArrayOf(metrics.widthPixels, metrics.heightPixels)
    }

    @JvmStatic
    fun getAndroidId(context: Context): String =
        Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID).orEmpty()

    /**
     * The as? cast gives null when there is no telephony service, so such devices give "" rather
     * than throwing.
     */
    private fun networkOperator(context: Context): String =
        (context.getSystemService(Context.TELEPHONY_SERVICE) as? TelephonyManager)?.networkOperator.orEmpty()
}
