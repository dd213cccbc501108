/*
 * Builds and checks the property maps attached to analytics events. getEventInfo fills per-event
 * identity fields and waits on the tracker's deferred IDs. getLatestProperties and
 * fillDeviceProperties read app, OS, device and network data; fillDeviceProperties writes each
 * value into two maps, once under a plain key and once under a #active_ key. A caller-supplied
 * disable list suppresses single keys by exact string match. validateEventName and
 * validateProperties share namePattern and the #/$ reserved-prefix rule, log the first problem
 * found and return false.
 */
package ai.cyrelio.analytics.utils

import sdk.cyrelio.config.SdkConfig
import sdk.analytics.core.lifecycle.ActivityTracker
import android.app.Application
import android.content.Context
import android.os.Build
import android.text.TextUtils
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import java.util.Date
import java.util.regex.Pattern

internal object EventUtils {

    /**
     * Used with matches(), so the whole string must fit: one ASCII letter, then up to 49 letters,
     * digits, '_' or '#', 1 to 50 characters in all. Example: "level_up" passes, "2nd_level" fails
     * on its first character, and a 51-character name fails on length.
     */
    @JvmField
    val namePattern: Pattern = Pattern.compile("^[a-zA-Z][a-zA-Z\\d_#]{0,49}", Pattern.CASE_INSENSITIVE)

    /**
     * Mutates properties in place and suspends until the tracker's acid and dt_id deferreds
     * complete. With a null tracker both IDs are skipped and only the bundle, app and debug fields
     * are written. Of the keys written here, only #bundle_id consults disableList.
     */
    suspend fun getEventInfo(context: Context, tracker: ActivityTracker?, properties: MutableMap<String, Any>, disableList: MutableList<String>) {
        if (tracker != null) {
            val acidTask = tracker.acidTask()
            if (acidTask != null) {
                val acid = acidTask.deferred.await()
                // A null acid writes nothing, so any #acid entry already in the map stays as it
                // was.
                if (acid != null) {
                    properties["#acid"] = acid
                }
            }
        }

        // #bundle_id can be turned off by the disable list; #app_id below is always written.
        if (!disableList.contains("#bundle_id")) {
            properties["#bundle_id"] = AppPackageUtils.getBundleId(context)
        }
        properties["#app_id"] = SdkConfig.instance.appId

        // #debug is written only when true; when debug is off the key is left out rather than set
        // to false.
        if (SdkConfig.instance.isDebug) {
            properties["#debug"] = true
        }

        if (tracker != null) {
            val dtIdTask = tracker.dtIdTask()
            if (dtIdTask != null) {
                val dtId = dtIdTask.deferred.await()
                // Both null and empty IDs are dropped here, while #acid above drops only null.
                if (!dtId.isNullOrEmpty()) {
                    properties["#dt_id"] = dtId
                }
            }
        }
    }

    /**
     * Returns a fresh LinkedHashMap, so keys come out in the order they are added.
     */
    fun getLatestProperties(context: Context, disableList: List<String>): Map<String, Any> {
        val latestProperties: MutableMap<String, Any> = LinkedHashMap()
        // Always present, because the disable list is not checked for #latest_debug.
        latestProperties["#latest_debug"] = SdkConfig.instance.isDebug
        if (!disableList.contains("#latest_app_version_name")) {
            latestProperties["#latest_app_version_name"] = AppInfoUtil.getVersionName(context)
        }
        if (!disableList.contains("#latest_app_version_code")) {
            latestProperties["#latest_app_version_code"] = AppInfoUtil.getVersionCode(context)
        }

        return latestProperties
    }

    /**
     * Each value is read once, then written under the plain key into commonProperties and under
     * the #active_ key into activeProperties. Each key is gated on its own, so disabling "#mcc"
     * still leaves "#active_mcc". Entries with the same keys are overwritten.
     */
    fun fillDeviceProperties(context: Context,
                             commonProperties: MutableMap<String, Any>,
                             activeProperties: MutableMap<String, Any>,
                             disableList: List<String>) {
        val mcc = DeviceInfoUtils.getMcc(context)
        // Carrier and country codes are skipped in both maps when the lookup returns an empty
        // string, so the key is absent rather than empty.
        if (mcc.isNotEmpty()) {
            if (!disableList.contains("#mcc")) {
                commonProperties["#mcc"] = mcc
            }
            if (!disableList.contains("#active_mcc")) {
                activeProperties["#active_mcc"] = mcc
            }
        }

        val mnc = DeviceInfoUtils.getMnc(context)
        if (mnc.isNotEmpty()) {
            if (!disableList.contains("#mnc")) {
                commonProperties["#mnc"] = mnc
            }
            if (!disableList.contains("#active_mnc")) {
                activeProperties["#active_mnc"] = mnc
            }
        }

        val osCountryCode = DeviceInfoUtils.getOsCountryCode(context)
        if (osCountryCode.isNotEmpty()) {
            if (!disableList.contains("#os_country_code")) {
                commonProperties["#os_country_code"] = osCountryCode
            }
            if (!disableList.contains("#active_os_country_code")) {
                activeProperties["#active_os_country_code"] = osCountryCode
            }
        }

        // From here on, values are written even when empty, subject only to the disable list.
        val osLangCode = DeviceInfoUtils.getOsLangCode()
        if (!disableList.contains("#os_lang_code")) {
            commonProperties["#os_lang_code"] = osLangCode
        }
        if (!disableList.contains("#active_os_lang_code")) {
            activeProperties["#active_os_lang_code"] = osLangCode
        }

        val appVersionCode = AppInfoUtil.getVersionCode(context)
        if (!disableList.contains("#app_version_code")) {
            commonProperties["#app_version_code"] = appVersionCode
        }
        if (!disableList.contains("#active_app_version_code")) {
            activeProperties["#active_app_version_code"] = appVersionCode
        }

        val appVersionName = AppInfoUtil.getVersionName(context)
        if (!disableList.contains("#app_version_name")) {
            commonProperties["#app_version_name"] = appVersionName
        }
        if (!disableList.contains("#active_app_version_name")) {
            activeProperties["#active_app_version_name"] = appVersionName
        }

        val sdkType = SdkConfig.instance.sdkType
        if (!disableList.contains("#sdk_type")) {
            commonProperties["#sdk_type"] = sdkType
        }
        if (!disableList.contains("#active_sdk_type")) {
            activeProperties["#active_sdk_type"] = sdkType
        }

        val sdkVersionName = SdkConfig.instance.sdkVersionName
        if (!disableList.contains("#sdk_version_name")) {
            commonProperties["#sdk_version_name"] = sdkVersionName
        }
        if (!disableList.contains("#active_sdk_version_name")) {
            activeProperties["#active_sdk_version_name"] = sdkVersionName
        }

        if (!disableList.contains("#os")) {
            commonProperties["#os"] = "Android"
        }
        if (!disableList.contains("#active_os")) {
            activeProperties["#active_os"] = "Android"
        }

        val osVersionName = DeviceInfoUtils.getOsVersionName()

        if (!disableList.contains("#os_version_name")) {
            commonProperties["#os_version_name"] = osVersionName
        }
        if (!disableList.contains("#active_os_version_name")) {
            activeProperties["#active_os_version_name"] = osVersionName
        }

        if (!disableList.contains("#os_version_code")) {
            commonProperties["#os_version_code"] = Build.VERSION.SDK_INT
        }
        if (!disableList.contains("#active_os_version_code")) {
            activeProperties["#active_os_version_code"] = Build.VERSION.SDK_INT
        }

        val manufacture = DeviceInfoUtils.getDeviceManufacturer()
        if (!disableList.contains("#device_manufacturer")) {
            commonProperties["#device_manufacturer"] = manufacture
        }
        if (!disableList.contains("#active_device_manufacturer")) {
            activeProperties["#active_device_manufacturer"] = manufacture
        }

        val deviceBrand = DeviceInfoUtils.getDeviceBrand()
        if (!disableList.contains("#device_brand")) {
            commonProperties["#device_brand"] = deviceBrand
        }
        if (!disableList.contains("#active_device_brand")) {
            activeProperties["#active_device_brand"] = deviceBrand
        }

        if (!disableList.contains("#build_device")) {
            commonProperties["#build_device"] = Build.DEVICE
        }
        if (!disableList.contains("#active_build_device")) {
            activeProperties["#active_build_device"] = Build.DEVICE
        }

        val deviceModel = DeviceInfoUtils.getDeviceModel()
        if (!disableList.contains("#device_model")) {
            commonProperties["#device_model"] = deviceModel
        }
        if (!disableList.contains("#active_device_model")) {
            activeProperties["#active_device_model"] = deviceModel
        }

        // Index 0 is written as width and index 1 as height.
        val screenSize = DeviceInfoUtils.getScreenSize(context)
        if (!disableList.contains("#screen_width")) {
            commonProperties["#screen_width"] = screenSize[0]
        }
        if (!disableList.contains("#active_screen_width")) {
            activeProperties["#active_screen_width"] = screenSize[0]
        }
        if (!disableList.contains("#screen_height")) {
            commonProperties["#screen_height"] = screenSize[1]
        }
        if (!disableList.contains("#active_screen_height")) {
            activeProperties["#active_screen_height"] = screenSize[1]
        }

        // The network type is looked up through the Application object taken from the passed
        // context.
        val app = context.applicationContext as Application
        val networkType = NetworkInfoUtils.getNetworkTypeName(NetworkInfoUtils.getNetworkInfo(app))
        if (!disableList.contains("#network_type")) {
            commonProperties["#network_type"] = networkType
        }
        if (!disableList.contains("#active_network_type")) {
            activeProperties["#active_network_type"] = networkType
        }

        val isSimulator = SimulatorUtils.isSimulator()
        if (!disableList.contains("#simulator")) {
            commonProperties["#simulator"] = isSimulator
        }
        if (!disableList.contains("#active_simulator")) {
            activeProperties["#active_simulator"] = isSimulator
        }

        // Offset for the current time, written only to the common map; it has no #active_
        // counterpart.
        if (!disableList.contains("#zone_offset")) {
            commonProperties["#zone_offset"] = zoneOffset(Date().time, null)
        }

        // Memory and storage usage go only to the active map and have no common key.
        if (!disableList.contains("#active_memory_used")) {
            activeProperties["#active_memory_used"] = SystemInfo.getMemoryUsed(context)
        }

        if (!disableList.contains("#active_storage_used")) {
            activeProperties["#active_storage_used"] = SystemInfo.getStorageUsed(context, false)
        }
    }

    /**
     * Only the first character counts: "#x" and "$x" are reserved, "x#" is not.
     */
    fun isReservedName(name: String): Boolean {
        // SDK 的保留字 #/$
        return name.startsWith("#") || name.startsWith("$")
    }

    /**
     * A null object counts as valid. Keys are checked in iteration order; the first failure logs
     * and returns false, so later keys are never looked at. Each key goes through the empty,
     * reserved-prefix and pattern checks before its value is examined.
     */
    fun validateProperties(properties: JSONObject?): Boolean {
        if (properties != null) {
            val it = properties.keys()
            while (it.hasNext()) {
                val key = it.next()

                if (TextUtils.isEmpty(key)) {
                    CyreLioLog.log("DT.EventUtils", "Empty property name is not allowed.")
                    return false
                }

                if (isReservedName(key)) {
                    CyreLioLog.log(" property name [$key] start with # or $ is not allowed.")
                    return false
                }

                if (!namePattern.matcher(key).matches()) {
                    CyreLioLog.log(
                            "DT.EventUtils",
                            "Property name [" + key + "] is not valid." +
                                    " The property KEY must be string that starts with English letter," +
                                    " and contains letter, number, and '_'." +
                                    " The max length of the property KEY is 50. "
                    )
                    return false
                }

                try {
                    // JSONObject.get throws JSONException for a missing key, which the catch below
                    // turns into false.
                    val value = properties[key]
                    // Values equal to null, such as JSONObject.NULL, are accepted; any type
                    // outside the listed ones, for example a List, is rejected.
                    if (value !is String && value !is Number && value !is Boolean &&
                            value !is Date && value !is JSONArray && value !is JSONObject && !value.equals(null)) {
                        CyreLioLog.log(
                                "DT.EventUtils",
                                "Property value must be type String, Number, Boolean, Date, JSONObject or JSONArray. " +
                                        "Invalid pair: \"$key\" = $value, type of value: ${value.javaClass}"
                        )
                        return false
                    }

                    if (value is Number) {
                        // Every Number is compared as a double, so Int and Long values are bounded
                        // too. Example: 9999999999999 passes, while 10000000000000 is above
                        // 9999999999999.998 and is rejected, as is its negative.
                        val vd = value.toDouble()
                        if (vd > 9999999999999.998 || vd < -9999999999999.998) {
                            CyreLioLog.log("DT.EventUtils", "The number value [$value] is invalid.")
                            return false
                        }
                    }
                } catch (ex: JSONException) {
                    CyreLioLog.log("DT.EventUtils", "Unexpected parameters.$ex")
                    return false
                }
            }
        }

        return true
    }

    /**
     * Applies the same empty, reserved-prefix and namePattern rules as property keys; null counts
     * as empty.
     */
    fun validateEventName(eventName: String?): Boolean {
        if (eventName.isNullOrEmpty() || TextUtils.isEmpty(eventName)) {
            CyreLioLog.log("Empty event name is not allowed.")
            return false
        }

        if (isReservedName(eventName)) {
            CyreLioLog.log(" event name [$eventName] start with # or $ is not allowed.")
            return false
        }

        if (!namePattern.matcher(eventName).matches()) {
            CyreLioLog.log(
                    "event name [" + eventName + "] is not valid." +
                            " The property KEY must be string that starts with English letter," +
                            " and contains letter, number, and '_'." +
                            " The max length of the property KEY is 50. "
            )
            return false
        }

        return true
    }
}
