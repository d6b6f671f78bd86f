package ucux.lib.util;

import java.util.Date;

import pritaria.util.DatesKm;

/**
 * Date texts shown by the app's lists and details; the formatting itself is pritaria's.
 */
public class DateFormater {

    public static String toFriendlyString(Date date) {
        return DatesKm.friendlyString(date);
    }

    public static String toString(Date date, String pattern) {
        return DatesKm.format(date, pattern);
    }

    public static String toYMDString(Date date) {
        return DatesKm.format(date, "yyyy-MM-dd");
    }
}
