/*
 * Answers connectivity questions for the app: whether Wi-Fi is connected, and whether the internet
 * is actually reachable. hasInternet first asks the system whether any network is connected or
 * connecting and, only if so, proves reachability by opening a TCP socket within a 1500 ms
 * timeout.
 */
package com.normevik.platform

import android.content.Context
import android.net.ConnectivityManager
import java.io.IOException
import java.net.InetSocketAddress
import java.net.Socket

class NetworkService(val context: Context) {

    /**
     * Connect timeout in milliseconds for the reachability probe, so hasInternet can block for up
     * to 1.5 seconds.
     */
    private val timeoutMs = 1500

    fun hasInternet(): Boolean {
        return if (hasConnectedNetwork()) checkConnectionToDns()
        else false
    }

    fun isWifiConnected() : Boolean {
        val connectivityManager =
            context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager?
        return connectivityManager!!.getNetworkInfo(ConnectivityManager.TYPE_WIFI)?.isConnected ?: false
    }

    private fun hasConnectedNetwork(): Boolean {
        val connectivityManager =
            context.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
        val activeNetworkInfo = connectivityManager?.activeNetworkInfo
        // True also while a network is still connecting; a missing manager or no active network
        // gives false.
        return activeNetworkInfo?.isConnectedOrConnecting == true
    }

    private fun checkConnectionToDns(): Boolean {
        return try {
            // Port 53 is the standard DNS port. use closes the socket whether or not connect
            // succeeds, and a timeout arrives as an IOException subclass, so it yields false.
            Socket().use { socket -> socket.connect(InetSocketAddress("8.8.8.8", 53), timeoutMs) }
            true
        } catch (e: IOException) {
            false
        }
    }
}
