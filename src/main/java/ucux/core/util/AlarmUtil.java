/*
 * Decides whether and how to alert the user about a new message, then plays the default
 * notification sound, vibrates, or does both. A lazily created singleton holds the user's message
 * settings. They are loaded from the cache at construction and can be replaced through
 * setUserMsgSetting. excuteAlarm is the entry point: it checks the master notify switch and a
 * five-second throttle. getAlarmType then combines the delivery time window with the voice and
 * vibration flags, and startAlarm plays the chosen alerts and records the time the throttle
 * measures from.
 */
package ucux.core.util;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Vibrator;

import java.io.IOException;
import java.util.Date;

import ucux.core.api.biz.UserBiz;
import ucux.core.app.CoreApp;
import ucux.entity.relation.user.UserMsgSetting;
import ucux.lib.util.DateFormater;

public class AlarmUtil {

    private Context mContext;
    /**
     * Epoch milliseconds of the last alert that actually played; compared against DELAY_TIME to
     * drop alerts that arrive in quick succession.
     */
    private long lastTimeMilSecs;

    private final static long DELAY_TIME = 5000;

    /**
     * Holder idiom: class initialization runs once, the first time instance() touches Holder, so
     * every caller gets the same object without explicit locking.
     */
    private static class Holder {
        private static AlarmUtil instance = new AlarmUtil();
    }

    public static AlarmUtil instance() {
        return Holder.instance;
    }

    UserMsgSetting userMsgSetting;

    /**
     * Replaces the settings used by every later check and splits the from/to times on ':' into
     * hour and minute fields. A value without a colon, or with non-numeric parts, throws from the
     * array indexing or parseInt after the new settings have already been stored.
     */
    public void setUserMsgSetting(UserMsgSetting userMsgSetting){
        this.userMsgSetting=userMsgSetting;
        String beginTime = userMsgSetting.getRvMsgTimeFrom();
        String endTime = userMsgSetting.getRvMsgTimeTo();
        String[] b = beginTime.split(":");
        aH = Integer.parseInt(b[0]);
        aM = Integer.parseInt(b[1]);

        b= endTime.split(":");
        bH = Integer.parseInt(b[0]);
        bM = Integer.parseInt(b[1]);
    }

    /**
     * Compares zero-padded HH:mm strings lexically, which matches clock order as long as the
     * stored times use the same form; both ends of the window count as inside.
     */
    private boolean isNotifyTime() {
        String nowMinute = DateFormater.toString(new Date(),"HH:mm");
        String beginTime = userMsgSetting.getRvMsgTimeFrom();
        String endTime = userMsgSetting.getRvMsgTimeTo();

        // A begin later than end means the window spans midnight: with 22:00 to 07:00, 23:30 is
        // not before 22:00 so it passes, while 12:00 is both before 22:00 and after 07:00 and is
        // rejected.
        if (beginTime.compareTo(endTime) > 0)
        {
            // the range wraps past midnight
            if (nowMinute.compareTo(beginTime) < 0 && nowMinute.compareTo(endTime) > 0)
                return false;
        }
        else
        {
            // Plain window such as 08:00 to 20:00: 21:15 is after the end and is rejected.
            if (nowMinute.compareTo(beginTime) < 0 || nowMinute.compareTo(endTime) > 0)
                return false;
        }
        return true;
    }

    /**
     * True only when notifications are enabled and either all-day delivery is on or the current
     * minute falls inside the window.
     */
    public boolean isAlarm() {
        return userMsgSetting.isIsAllowNotifi() && (userMsgSetting.isIsAllDay() || isNotifyTime());
    }

    public enum AlarmType {
        None(0),
        Vibrate(1),
        Bell(2),
        Both(3);

        private int nCode;

        private AlarmType(int _nCode) {
            this.nCode = _nCode;
        }

        @Override
        public String toString() {
            // Renders the numeric code, so Both prints as "3" rather than its name.
            return String.valueOf(this.nCode);
        }
    }

    int aH;
    int aM, bH, bM;

    private AlarmUtil() {
        mContext = CoreApp.instance();
        // Starting ten seconds in the past, more than DELAY_TIME, lets the very first alert
        // through the throttle.
        lastTimeMilSecs = new Date().getTime() - 10000;
        userMsgSetting = UserBiz.getUserMsgSettingCache();
        // Falls back to a default settings object so the checks have something to read when no
        // cached settings exist.
        if(userMsgSetting==null) userMsgSetting = new UserMsgSetting();
    }

    public AlarmType getAlarmType() {
        AlarmType alarmType=AlarmType.None;
        if (isAlarm() == false)
            return alarmType;
        // Both flags on gives Both, only voice gives Bell, only vibration gives Vibrate; with both
        // off the result stays None.
        if (userMsgSetting.isIsAllowVoice() && userMsgSetting.isIsAllowVibra())
            alarmType = AlarmType.Both;
        else if (userMsgSetting.isIsAllowVoice() && !userMsgSetting.isIsAllowVibra())
            alarmType = AlarmType.Bell;
        else if (!userMsgSetting.isIsAllowVoice() && userMsgSetting.isIsAllowVibra())
            alarmType = AlarmType.Vibrate;
        return alarmType;
    }

    public void excuteAlarm() throws IllegalArgumentException,
            SecurityException, IllegalStateException, IOException {
        if (!userMsgSetting.isIsAllowNotifi())
            return;
        // Drops the call if the previous alert played less than 5000 ms ago; for example, a
        // message 3 s after the last alert stays silent.
        if ((System.currentTimeMillis() - lastTimeMilSecs) < DELAY_TIME)
            return;
        excute();
    }

    private void excute() throws IllegalArgumentException, SecurityException, IllegalStateException, IOException {
        AlarmType at = getAlarmType();
        startAlarm(at);
    }

    private synchronized void startAlarm(AlarmType at) throws IllegalArgumentException, SecurityException, IllegalStateException, IOException {
        if(at == AlarmType.Bell){
            startBell();
        }else if(at == AlarmType.Vibrate){
            startVibrate();
        }else if(at == AlarmType.Both){
            startBell();
            startVibrate();
        }else{
            // None returns before the timestamp update, so a suppressed alert does not restart the
            // throttle window.
            return;
        }
        lastTimeMilSecs = System.currentTimeMillis();
    }

    private void startVibrate(){
        Vibrator vibrator = (Vibrator) this.mContext.getApplicationContext()
                .getSystemService(Context.VIBRATOR_SERVICE);
        // The pattern alternates off and on durations, starting with off: wait 800 ms, buzz 150,
        // wait 400, buzz 130; repeat index -1 plays it once.
        vibrator.vibrate(new long[] { 800, 150, 400, 130 }, -1);
    }

    private void startBell() throws IllegalArgumentException,
            SecurityException, IllegalStateException, IOException {
        Uri alert = RingtoneManager
                .getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        // A fresh player is created for each alert and releases itself from the completion or
        // error listener, so no reference to it is kept.
        MediaPlayer mMediaPlayer = new MediaPlayer();
        try {
            mMediaPlayer.setDataSource(mContext, alert);
            mMediaPlayer.setAudioStreamType(AudioManager.STREAM_RING);
            mMediaPlayer.setLooping(false);
            // Prepares synchronously on the calling thread before the listeners are attached and
            // playback starts.
            mMediaPlayer.prepare();
            mMediaPlayer
                    .setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

                        @Override
                        public void onCompletion(MediaPlayer mp) {
                            if (null != mp) {
                                mp.release();
                            }
                        }
                    });

            mMediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {

                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    if (null != mp) {
                        mp.release();
                    }
                    return true;
                }
            });
            mMediaPlayer.start();
        } catch (Exception e) {
            // Any setup failure is caught here and the player freed, so despite the throws clause
            // these errors do not reach the caller.
            mMediaPlayer.release();
        }
    }
}
