package ucux.app.push

import android.app.Service
import android.content.Intent
import android.os.IBinder
import com.tencent.android.tpush.XGPushConfig
import ucux.mgr.cache.PBCache

/**
 * Binds this install to the push service while it runs: the device's push token is kept for the
 * requests to send (PushUID); stopping the service (log out) drops it.
 */
class XGPushBindService : Service() {

    override fun onBind(intent: Intent?): IBinder? = null

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        PBCache.setPushToken(XGPushConfig.getToken(applicationContext))
        return START_NOT_STICKY
    }

    override fun onDestroy() {
        PBCache.setPushToken("")
        super.onDestroy()
    }
}
