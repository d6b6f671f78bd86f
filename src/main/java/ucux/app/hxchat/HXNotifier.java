/*
 * onNewMsg posts the status-bar notification and then vibrates and plays the tone. All messages
 * share one notification id, so each new one replaces the last, while notifyNum keeps counting
 * across them. init must give a context first; until then both steps return at once. The provider
 * is optional, and any piece it leaves empty falls back inside sendNotification.
 */
package ucux.app.hxchat;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.os.Build;
import android.os.Vibrator;
import android.text.TextUtils;

import com.hyphenate.chat.EMMessage;

/**
 * Tells the user of new chat messages: a status-bar notification whose texts, icon and tap
 * target come from the HXNotificationInfoProvider, plus a short vibration and the notification
 * tone.
 */
public class HXNotifier {

    /**
     * What a message's notification shows and opens. A null text or a 0 icon leaves the
     * default (the app's name, the message count, the app's icon, the launcher screen).
     */
    public interface HXNotificationInfoProvider {
        String getDisplayedText(EMMessage message);

        String getLatestText(EMMessage message, int fromUsersNum, int messageNum);

        String getTitle(EMMessage message);

        int getSmallIcon(EMMessage message);

        Intent getLaunchIntent(EMMessage message);
    }

    private static final String CHANNEL_ID = "hxchat_messages";
    private static final int NOTIFY_ID = 341;

    protected Context appContext;
    protected HXNotificationInfoProvider notificationInfoProvider;
    /**
     * Counts messages notified since this notifier was created; the shown code only ever
     * increments it, so it feeds the running count in the fallback text.
     */
    private int notifyNum;
    /**
     * Time of the last vibration in milliseconds, the reference point for the 1.5 second throttle.
     */
    private long lastVibrateTime;

    public HXNotifier init(Context context) {
        appContext = context;
        return this;
    }

    public void setNotificationInfoProvider(HXNotificationInfoProvider provider) {
        notificationInfoProvider = provider;
    }

    public void onNewMsg(EMMessage message) {
        sendNotification(message, false);
        vibrateAndPlayTone(message);
    }

    /**
     * Posts (or updates) the chat notification. A message that arrives while the app is in the
     * foreground shows no ticker.
     */
    protected void sendNotification(EMMessage message, boolean isForeground) {
        if (appContext == null) return;
        notifyNum++;
        HXNotificationInfoProvider provider = notificationInfoProvider;
        String appName = appContext.getApplicationInfo().loadLabel(appContext.getPackageManager()).toString();
        String title = provider == null ? null : provider.getTitle(message);
        String ticker = provider == null ? null : provider.getDisplayedText(message);
        // fromUsersNum is always passed as 1; messageNum is the running count.
        String text = provider == null ? null : provider.getLatestText(message, 1, notifyNum);
        int icon = provider == null ? 0 : provider.getSmallIcon(message);
        Intent launch = provider == null ? null : provider.getLaunchIntent(message);
        if (launch == null) {
            launch = appContext.getPackageManager().getLaunchIntentForPackage(appContext.getPackageName());
        }
        // The small icon falls back to the app's icon, then to the platform's chat icon when that
        // is 0 too, since a notification needs a real small icon.
        if (icon == 0) {
            icon = appContext.getApplicationInfo().icon;
        }
        if (icon == 0) {
            icon = android.R.drawable.stat_notify_chat;
        }
        if (TextUtils.isEmpty(text)) {
            // Example: with notifyNum 3 and neither latest text nor ticker from the provider, the
            // text becomes the count 3 followed by the new-messages suffix.
            text = TextUtils.isEmpty(ticker) ? notifyNum + "条新消息" : ticker;
        }

        NotificationManager manager = (NotificationManager) appContext.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification.Builder builder;
        // From Android O a notification must name a channel; creating a channel whose id already
        // exists does not duplicate it, so this runs on every notification.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, appName, NotificationManager.IMPORTANCE_DEFAULT));
            builder = new Notification.Builder(appContext, CHANNEL_ID);
        } else {
            builder = new Notification.Builder(appContext);
        }
        builder.setSmallIcon(icon)
                .setContentTitle(TextUtils.isEmpty(title) ? appName : title)
                .setContentText(text)
                .setWhen(System.currentTimeMillis())
                .setAutoCancel(true);
        // onNewMsg always passes false, so on that path any non-null ticker is shown.
        if (!isForeground && ticker != null) {
            builder.setTicker(ticker);
        }
        if (launch != null) {
            // FLAG_UPDATE_CURRENT makes the single shared PendingIntent carry the latest launch
            // intent's extras; FLAG_IMMUTABLE stops receivers from altering it.
            builder.setContentIntent(PendingIntent.getActivity(appContext, NOTIFY_ID, launch,
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
        }
        manager.notify(NOTIFY_ID, builder.build());
    }

    /**
     * Vibrates and plays the notification tone, at most once every second and a half.
     */
    public void vibrateAndPlayTone(EMMessage message) {
        if (appContext == null) return;
        long now = System.currentTimeMillis();
        // Example: messages at 0 ms and 1000 ms vibrate once; a third at 1600 ms vibrates again,
        // because lastVibrateTime only moves when a vibration happens (1600 − 0 ≥ 1500).
        if (now - lastVibrateTime < 1500) return;
        lastVibrateTime = now;
        try {
            Vibrator vibrator = (Vibrator) appContext.getSystemService(Context.VIBRATOR_SERVICE);
            if (vibrator != null) {
                // The pattern waits 0 ms, vibrates 180 ms, pauses 80 ms and vibrates 120 ms; -1
                // means it does not repeat.
                vibrator.vibrate(new long[]{0, 180, 80, 120}, -1);
            }
            Ringtone ringtone = RingtoneManager.getRingtone(appContext, RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
            if (ringtone != null) {
                ringtone.play();
            }
        } catch (Exception e) {
            // A failing vibration or tone, such as a missing vibrate permission, is only logged;
            // the notification already posted stays.
            e.printStackTrace();
        }
    }
}
