/*
 * Builds and posts the app's system notifications and the PendingIntents they open. The show
 * methods fill a NotificationCompat builder, register the channel on Android 8.0 and later, then
 * post under an ID; posting again under that ID replaces the older notice. The only shared state
 * is sendingInfoCancel, which links each short-lived sending notice to the delayed cancel on the
 * App handler that removes it.
 */
package ucux.app.push

import andme.core.tryCatch
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import androidx.core.app.NotificationCompat
import halo.android.pig.app.PigNotification
import ucux.app.App
import ucux.app.R
import ucux.app.v4.activitys.home.HomeActivity
import ucux.core.app.CoreApp

object UXNotification {

    const val DEFAULT_CHANEL_ID = "DEFAULT_CHANEL_ID"
    const val DEFAULT_CHANEL_NAME = "新消息"

    const val PUSH_CHANEL_ID = "PUSH_CHANEL_ID"
    const val PUSH_CHANEL_NAME = "新通知"

    const val SENDING_CHANNEL_ID = "SENDING_CHANNEL_ID"
    const val SENDING_CHANNEL_NAME = "正在发送"

    /**
     * Read from the application info on every access, so notifications carry the icon declared for
     * the app.
     */
    val SMALL_ICON: Int
        get() = CoreApp.instance().applicationInfo.icon

    const val PUSH_NOTIFICATION_ID = 986881

    const val CHAT_CHANNEL_ID = "CHAT_CHANNEL_ID"
    const val CHAT_CHANNEL_NAME = "新消息"

    const val CHAT_NOTIFICATION_ID = 341
    const val CHAT_FOREGROUND_NOTIFICATION_ID = 365
    const val SENDING_INFO_NOTIFICATION_ID = 4011

    /**
     * Holds the latest auto-cancel task so a later call can remove it from the handler; it is not
     * cleared after running, and removing an already-run task does nothing.
     */
    private var sendingInfoCancel: Runnable? = null


    @JvmStatic
    fun showNotification(ctx: Context, notificationId: Int, channelId: String, channelName: String, sticker: String, contentTitle: String, contentText: String, contentIntent: PendingIntent? = null) {
        val b = NotificationCompat.Builder(ctx, channelId)
                .setSmallIcon(SMALL_ICON)
                .setTicker(sticker)
                .setContentTitle(contentTitle)
                .setContentText(contentText)
                .setAutoCancel(true)
                .setDefaults(-0x1)
                .setWhen(System.currentTimeMillis())
        if (contentIntent != null) {
            b.setContentIntent(contentIntent)
        }

        val nm = ctx.applicationContext.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // 兼容8.0
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // This runs on every call; for an ID that already exists the platform keeps the
            // channel's current importance, so IMPORTANCE_HIGH only applies when each channel ID
            // is first created.
            val nc = NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_HIGH)
            nm.createNotificationChannel(nc)
        }
        nm.notify(notificationId, b.build())
    }

    @JvmStatic
    fun showSendingStateNotification(ctx: Context, id: Int, ticker: String, contentTitle: String, contentText: String) {
        val intent = Intent(ctx, HomeActivity::class.java)
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
        // Request code 0 with FLAG_UPDATE_CURRENT makes every call reuse one PendingIntent for
        // this HomeActivity intent.
        val pendingIntent = newActivityPendingIntent(ctx, 0, intent)
        // newNotificationBuilder sets no small icon, and the platform rejects a notification
        // without one, so setSmallIcon must stay on this chain.
        val b = newNotificationBuilder(ctx, SENDING_CHANNEL_ID, ticker, contentTitle, contentText, pendingIntent)
                .setSmallIcon(R.drawable.cloud)
        val nm = ctx.applicationContext.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // IMPORTANCE_LOW keeps these sending notices silent, unlike the channels that
            // showNotification creates.
            nm.createNotificationChannel(NotificationChannel(SENDING_CHANNEL_ID, SENDING_CHANNEL_NAME, NotificationManager.IMPORTANCE_LOW))
        }
        nm.notify(id, b.build())
    }


    @JvmStatic
    fun showInfoSendingNotification(ctx: Context, ticker: String, contentTitle: String, contentText: String) {
        // Cancelling first removes any sending notice still shown, so the new one is posted fresh
        // rather than updated in place.
        cancelNotification(ctx, SENDING_INFO_NOTIFICATION_ID)
        showSendingStateNotification(ctx, SENDING_INFO_NOTIFICATION_ID, ticker, contentTitle, contentText)
        // A second call within 500 ms clears the first call's pending cancel, so the newer notice
        // gets its full 500 ms.
        sendingInfoCancel?.let { App.instance().handler.removeCallbacks(it) }
        val cancelTask = Runnable {
            tryCatch {
                cancelNotification(ctx, SENDING_INFO_NOTIFICATION_ID)
            }
        }
        sendingInfoCancel = cancelTask
        // For calls at 0 ms and 300 ms, the first cancel is removed and the single notice
        // disappears at 800 ms.
        App.instance().handler.postDelayed(cancelTask, 500)
    }

    @JvmStatic
    fun showPushNotification(ctx: Context, contentTitle: String, contentText: String) {
        // The title serves as both ticker and title, and the request code equals the notification
        // ID, so repeated pushes share one PendingIntent and one notice.
        showNotification(ctx,
                PUSH_NOTIFICATION_ID,
                PUSH_CHANEL_ID,
                PUSH_CHANEL_NAME,
                contentTitle,
                contentTitle,
                contentText,
                newMainLauncherPendingIntent(ctx, PUSH_NOTIFICATION_ID))
    }

    @JvmStatic
    fun cancelPushNotification(ctx: Context) {
        cancelNotification(ctx, PUSH_NOTIFICATION_ID)
    }

    @JvmStatic
    fun cancelNotification(ctx: Context, id: Int) {
        // The as? cast gives null instead of throwing when the service is not a
        // NotificationManager, and then nothing is cancelled.
        val nm = ctx.applicationContext.getSystemService(Context.NOTIFICATION_SERVICE) as? NotificationManager
        nm?.cancel(id)
    }

    @JvmStatic
    fun newNotificationBuilder(
            ctx: Context,
            channelId: String,
            ticker: CharSequence,
            contentTitle: String,
            contentText: String,
            contentIntent: PendingIntent? = null
    ): NotificationCompat.Builder {
        // Small icon, auto-cancel and defaults stay unset, so callers must add a small icon before
        // building.
        val b = NotificationCompat.Builder(ctx, channelId)
                .setTicker(ticker)
                .setContentTitle(contentTitle)
                .setContentText(contentText)
        if (contentIntent != null) {
            b.setContentIntent(contentIntent)
        }
        return b
    }

    @JvmStatic
    fun newActivityPendingIntent(ctx: Context, requestCode: Int, intent: Intent): PendingIntent {
        // With FLAG_UPDATE_CURRENT, an existing PendingIntent with the same request code and an
        // equal intent is kept, but its extras are replaced by this intent's.
        return PendingIntent.getActivity(ctx, requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT)
    }

    @JvmStatic
    fun newMainLauncherPendingIntent(ctx: Context, requestCode: Int): PendingIntent {
        return newActivityPendingIntent(ctx, requestCode, newLauncherIntent(ctx))
    }

    @JvmStatic
    fun ensureNotificationChannel(
            ctx: Context,
            channelId: String,
            channelName: String,
            importance: Int = PigNotification.IMPORTANCE_HIGH
    ) {
        PigNotification.ensureNotificationChannel(ctx, channelId, channelName, importance)
    }

    @JvmStatic
    fun newLauncherIntent(ctx: Context): Intent {
        // getLaunchIntentForPackage returns null when the package has no launcher activity; the
        // fallback is a generic MAIN/LAUNCHER intent with no target set.
        var intent: Intent? = ctx.packageManager.getLaunchIntentForPackage(ctx.packageName)
        if (intent == null) {
            intent = Intent(Intent.ACTION_MAIN)
            intent.addCategory(Intent.CATEGORY_LAUNCHER)
        }
        // Assigning flags replaces any flags the package manager set, so both kinds of intent
        // start with exactly these two.
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED
        return intent
    }

}
