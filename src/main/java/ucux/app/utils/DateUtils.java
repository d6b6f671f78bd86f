package ucux.app.utils;

import java.util.Date;

/**
 * Times shown in the chat, as the chat SDK formats them.
 */
public class DateUtils {

    public static String getTimestampString(Date date) {
        return com.hyphenate.util.DateUtils.getTimestampString(date);
    }

    /**
     * Two messages this close together share one time stamp.
     */
    public static boolean isCloseEnough(long time1, long time2) {
        return com.hyphenate.util.DateUtils.isCloseEnough(time1, time2);
    }

    public static String toTimeBySecond(int seconds) {
        return com.hyphenate.util.DateUtils.toTimeBySecond(seconds);
    }
}
