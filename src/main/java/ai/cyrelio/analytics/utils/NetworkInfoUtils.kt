/*
 * Classifies the device's network. A network's capabilities map to a NetworkType by the first
 * transport that matches, and that type's typeName is the string callers get. getNetworkInfo reads
 * the active network once. NetworkMonitor keeps one process-wide instance whose callbacks report
 * type changes and losses to a NetworkChangeListener. Both paths share getNetworkType, so a
 * one-off reading and a callback name a network the same way.
 */
package ai.cyrelio.analytics.utils

import android.app.Application
import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import android.os.Build

object NetworkInfoUtils {

    /**
     * typeName is the text that getNetworkName hands out; NETWORK_NO stands for having no
     * capabilities at all.
     */
    enum class NetworkType(val typeName: String) {
        NETWORK_NO("NONE"),
        NETWORK_WIFI("WIFI"),
        NETWORK_MOBILE("MOBILE"),
        NETWORK_ETHERNET("ETHERNET"),
        NETWORK_BLUETOOTH("BLUETOOTH"),
        NETWORK_VPN("VPN"),
        NETWORK_UNKNOWN("UNKNOWN"),
    }

    interface NetworkChangeListener {
        fun onNetworkChanged(networkType: NetworkType)
        fun onNetworkLost()
    }

    @JvmStatic
    fun getNetworkName(type: NetworkType): String = type.typeName

    /** The capabilities of the active network; null when there is none (and below API 23). */
    @JvmStatic
    fun getNetworkInfo(application: Application): NetworkCapabilities? {
        // ConnectivityManager.activeNetwork exists only from API 23 (M), so older systems always
        // get null here.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) return null
        val cm = connectivityManager(application)
        // Without an active network, the capabilities are never asked for.
        val network = cm.activeNetwork ?: return null
        return cm.getNetworkCapabilities(network)
    }

    /** The name of the network type the capabilities describe, e.g. "WIFI"; "NONE" for null. */
    @JvmStatic
    fun getNetworkTypeName(info: NetworkCapabilities?): String = getNetworkName(getNetworkType(info))

    /**
     * Transports are checked in a fixed order and the first hit wins. Capabilities with both the
     * wifi and the VPN transport come out as NETWORK_WIFI. Those with none of the five listed
     * transports come out as NETWORK_UNKNOWN.
     */
    private fun getNetworkType(info: NetworkCapabilities?): NetworkType = when {
        info == null -> NetworkType.NETWORK_NO
        info.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) -> NetworkType.NETWORK_WIFI
        info.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) -> NetworkType.NETWORK_MOBILE
        info.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET) -> NetworkType.NETWORK_ETHERNET
        info.hasTransport(NetworkCapabilities.TRANSPORT_BLUETOOTH) -> NetworkType.NETWORK_BLUETOOTH
        info.hasTransport(NetworkCapabilities.TRANSPORT_VPN) -> NetworkType.NETWORK_VPN
        else -> NetworkType.NETWORK_UNKNOWN
    }

    private fun connectivityManager(context: Context) =
        context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

    /**
     * Watches the default network. A listener hears onNetworkChanged when the type of the default
     * network becomes a different one, and onNetworkLost when the network goes.
     */
    class NetworkMonitor private constructor(private val application: Application) {

        companion object {
            @Volatile
            private var instance: NetworkMonitor? = null

            /**
             * Double-checked locking: the volatile read skips the lock once an instance exists.
             * The second check under the lock stops two racing first calls from building two
             * monitors. Only the first call's application is kept, and later arguments are
             * ignored.
             */
            @JvmStatic
            fun getInstance(application: Application): NetworkMonitor =
                instance ?: synchronized(this) {
                    instance ?: NetworkMonitor(application).also { instance = it }
                }
        }

        /**
         * Each call registers a separate callback with its own lastType, so every listener gets
         * its own first report and its own filtering of repeats.
         */
        fun register(listener: NetworkChangeListener) {
            val cm = connectivityManager(application)
            val callback = object : ConnectivityManager.NetworkCallback() {
                // Null until the first report, so the first onAvailable or capability change
                // always reaches the listener.
                private var lastType: NetworkType? = null

                override fun onAvailable(network: Network) {
                    // getNetworkCapabilities can give null for a network it no longer knows; that
                    // maps to NETWORK_NO.
                    changed(getNetworkType(cm.getNetworkCapabilities(network)))
                }

                override fun onCapabilitiesChanged(network: Network, networkCapabilities: NetworkCapabilities) {
                    changed(getNetworkType(networkCapabilities))
                }

                override fun onLost(network: Network) {
                    // This is set before the listener is told, so the same type coming back counts
                    // as a change. The sequence WIFI, lost, WIFI gives onNetworkChanged(WIFI)
                    // twice, with onNetworkLost between them.
                    lastType = NetworkType.NETWORK_NO
                    listener.onNetworkLost()
                }

                private fun changed(type: NetworkType) {
                    // onCapabilitiesChanged fires on any capability update, so repeated reports of
                    // an unchanged type are dropped here.
                    if (type == lastType) return
                    lastType = type
                    listener.onNetworkChanged(type)
                }
            }
            // registerDefaultNetworkCallback needs API 24 (N). Before that, the callback hears
            // every network matching an empty default request, not only the default one.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                cm.registerDefaultNetworkCallback(callback)
            } else {
                cm.registerNetworkCallback(NetworkRequest.Builder().build(), callback)
            }
        }
    }
}
