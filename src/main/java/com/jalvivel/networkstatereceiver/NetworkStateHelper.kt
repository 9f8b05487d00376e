/*
 * Keeps one listener and, on the first call, registers one receiver on the application context for
 * connectivity-change broadcasts. Each broadcast passes the state from currentState to whichever
 * listener is set at that moment.
 */
package com.jalvivel.networkstatereceiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.ConnectivityManager
import com.dratetor.router.pool.ProxyPool

/**
 * Tells one listener of each change of the device's networks (the connectivity broadcast).
 */
object NetworkStateHelper {
    private var listener: ((NetworkState?) -> Unit)? = null
    private var receiver: BroadcastReceiver? = null

    @Suppress("DEPRECATION")
    fun setNetWorkStateChangeListener(listener: (NetworkState?) -> Unit) {
        this.listener = listener
        // Later calls only swap the listener, so the receiver is registered only once.
        if (receiver != null) return
        val context = ProxyPool.getInstance().application
        receiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                this@NetworkStateHelper.listener?.invoke(currentState(context))
            }
        }
        context.registerReceiver(receiver, IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION))
    }

    @Suppress("DEPRECATION")
    fun currentState(context: Context): NetworkState {
        val info = (context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager).activeNetworkInfo
        return when {
            // No active network, or one that is not connected, counts as neither; any connected
            // type other than Wi-Fi, such as Ethernet, is reported as mobile.
            info == null || !info.isConnected -> NetworkState.WIFI_UNAVAILABLE_MOBILE_UNAVAILABLE
            info.type == ConnectivityManager.TYPE_WIFI -> NetworkState.WIFI_AVAILABLE
            else -> NetworkState.MOBILE_AVAILABLE
        }
    }
}
