/*
 * Turns connectivity broadcasts into listener calls, but only when the connected state changes.
 * lastConnected starts as null, so the first broadcast always reports a state. registerReceiver
 * registers an instance for the connectivity action and returns it so the caller can unregister
 * it.
 */
package andme.core.content

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.ConnectivityManager
import quateria.core.util.AMDevice

/** Tells its listener when the network is lost or comes back. */
class AMNetworkChangedReceiver(private val listener: OnNetworkChangedListener) : BroadcastReceiver() {

    interface OnNetworkChangedListener {
        fun onNetworkLost()
        fun onNetworkConnected()
    }

    private var lastConnected: Boolean? = null

    @Suppress("DEPRECATION")
    override fun onReceive(context: Context, intent: Intent) {
        if (intent.action != ConnectivityManager.CONNECTIVITY_ACTION) return
        val connected = AMDevice.isNetworkConnected(context)
        // Two broadcasts in a row that both report connected make only one onNetworkConnected
        // call.
        if (lastConnected == connected) return
        lastConnected = connected
        if (connected) listener.onNetworkConnected() else listener.onNetworkLost()
    }

    companion object {
        /** Registers a receiver for [listener] on [ctx]; unregister the returned one when done. */
        @Suppress("DEPRECATION")
        @JvmStatic
        fun registerReceiver(ctx: Context, listener: OnNetworkChangedListener): AMNetworkChangedReceiver {
            val receiver = AMNetworkChangedReceiver(listener)
            // The caller must unregister the returned receiver on the same context.
            ctx.registerReceiver(receiver, IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION))
            return receiver
        }
    }
}
