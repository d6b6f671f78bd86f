/*
 * Helpers for notification channels, importance levels and notification settings that branch on
 * the running API level. Channels are created only on Android O and later; older devices skip the
 * call.
 */
package halo.android.pig.app

import quateria.core.content.AMIntents
import quateria.core.content.startSafely
import android.annotation.TargetApi
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.os.Build
import androidx.core.app.NotificationManagerCompat

object PigNotification {
  private const val TAG = "PigNotification"

  @JvmStatic
  val IMPORTANCE_HIGH: Int
    get() = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) NotificationManager.IMPORTANCE_HIGH else NotificationManagerCompat.IMPORTANCE_HIGH
  @JvmStatic
  val IMPORTANCE_DEFAULT: Int
    get() = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) NotificationManager.IMPORTANCE_DEFAULT else NotificationManagerCompat.IMPORTANCE_DEFAULT
  @JvmStatic
  val IMPORTANCE_LOW: Int
    get() = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) NotificationManager.IMPORTANCE_LOW else NotificationManagerCompat.IMPORTANCE_LOW

  @JvmStatic
  fun isNotificationEnable(ctx: Context): Boolean {
    // Goes through the application context, so the passed context may be an activity or any other
    // context.
    return NotificationManagerCompat.from(ctx.applicationContext).areNotificationsEnabled()
  }

  @TargetApi(Build.VERSION_CODES.O)
  @JvmStatic
  fun ensureNotificationChannel(ctx: Context, channelId: String, channelName: String, importance: Int = IMPORTANCE_HIGH) {
    // Below O this does nothing, since notification channels exist only from O onward.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
      val notificationManager = ctx.applicationContext.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
      // Creating a channel whose ID already exists is allowed, so this can be called on every
      // start.
      notificationManager.createNotificationChannel(NotificationChannel(channelId, channelName, importance))
    }
  }

  fun startNotificationSetting(ctx: Context) {
    AMIntents.Setting.createNotificationSettingIntent(ctx).startSafely(ctx)
  }

}
