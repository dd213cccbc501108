/*
 * Reports whether the device currently has a usable network connection. isNetworkAvailable checks
 * the permission and gets the ConnectivityManager. isActiveNetworkConnected then queries it in a
 * way that depends on the API level, and on newer releases hasNetworkTransport judges the
 * capabilities it returns.
 */
package ai.cyrelio.analytics.utils

import android.Manifest.permission
import android.annotation.SuppressLint
import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Build

object NetworkUtils {
    @SuppressLint("WrongConstant")
    fun isNetworkAvailable(context: Context): Boolean {
        var isNetworkAvailable = false
        // Without ACCESS_NETWORK_STATE the result is false rather than an exception; errors during
        // the lookup are logged and also give false.
        if (DeviceInfoUtils.hasPermission(context, permission.ACCESS_NETWORK_STATE)) {
            try {
                val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
                isNetworkAvailable = isActiveNetworkConnected(cm)
            } catch (e: Exception) {
                CyreLioLog.logException(e)
            }
        }
        return isNetworkAvailable
    }

    fun isActiveNetworkConnected(cm: ConnectivityManager?): Boolean {
        if (cm != null) {
            // From Android M onward, the capabilities of the active Network are inspected; older
            // releases fall back to the connected flag of NetworkInfo.
            return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                val network = cm.activeNetwork
                if (network != null) {
                    val capabilities = cm.getNetworkCapabilities(network)
                    return hasNetworkTransport(capabilities)
                } else {
                    false
                }
            } else {
                val info = cm.activeNetworkInfo
                return info != null && info.isConnected
            }
        }
        return false
    }

    /**
     * Null capabilities give false; otherwise any one of the listed transports is enough, even
     * when the network is not validated.
     */
    @SuppressLint("NewApi", "WrongConstant")
    fun hasNetworkTransport(capabilities: NetworkCapabilities?): Boolean {
        // Connected through one of the listed transports, or the network is validated
        return if (capabilities != null) {
            (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)
                    || capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)
                    || capabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET)
                    || capabilities.hasTransport(7)
                    || capabilities.hasTransport(NetworkCapabilities.TRANSPORT_VPN)
                    || capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED))
        } else false
    }
}
