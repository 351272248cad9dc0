/*
 * Stateless companion-object helpers that report device location and network status, find a local
 * IPv4 address and add a scheme to bare URLs. The connectivity check reads network capabilities
 * from API 23 and uses the older NetworkInfo on earlier releases.
 */
package com.elvibex.utils

import android.content.Context
import android.location.LocationManager
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Build
import java.net.Inet4Address
import java.net.NetworkInterface
import java.net.SocketException

class NetworkUtil {

    companion object {
        fun isGpsEnabled(context: Context): Boolean {
            val locationManager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
            // True only when both the GPS and the network location providers are enabled; either
            // one alone gives false.
            return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER) && locationManager.isProviderEnabled(
                LocationManager.NETWORK_PROVIDER
            )
        }

        fun isConnected(ctx: Context): Boolean {
            val connMgr =
                ctx.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            // A missing active network or missing capabilities gives false, as does a network with
            // none of the three listed transports, such as Bluetooth only.
            return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                val network = connMgr.activeNetwork
                if (network != null) {
                    val netCap = connMgr.getNetworkCapabilities(network)
                    if (netCap != null) {
                        (netCap.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) || netCap.hasTransport(
                            NetworkCapabilities.TRANSPORT_ETHERNET
                        ) || netCap.hasTransport(NetworkCapabilities.TRANSPORT_WIFI))
                    } else false
                } else false
            } else {
                // Earlier releases also count a connection that is still being set up as
                // connected.
                connMgr.activeNetworkInfo != null && connMgr.activeNetworkInfo!!.isConnectedOrConnecting
            }
        }

        fun getLocalIpAddress(): String? {
            try {
                val en = NetworkInterface.getNetworkInterfaces()
                while (en.hasMoreElements()) {
                    val intf = en.nextElement()
                    val enumIpAddr = intf.inetAddresses
                    while (enumIpAddr.hasMoreElements()) {
                        val inetAddress = enumIpAddr.nextElement()
                        // The first non-loopback IPv4 address in the system's enumeration order
                        // wins, so with several interfaces up the result depends on that order;
                        // IPv6 addresses are skipped.
                        if (!inetAddress.isLoopbackAddress && inetAddress is Inet4Address) {
                            return inetAddress.hostAddress
                        }
                    }
                }
            } catch (ex: SocketException) {
                ex.printStackTrace()
            }
            return null
        }

        fun normalizeUrl(url: String): String {
            var url = url
            if (!url.startsWith("http://") && !url.startsWith("https://")) {
                url = "http://$url"
            }
            return url
        }
    }
}
