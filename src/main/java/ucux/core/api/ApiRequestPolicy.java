/*
 * Throttles refreshes of per-user cached data by recording when each kind was last fetched. Each
 * isUpdate method asks checkTime whether a stored timestamp is missing or older than its window,
 * and the matching set method stamps the current time, so callers check, fetch, then set.
 * Timestamps live in a private SharedPreferences file per user, and clearPolicy wipes that file,
 * forcing every kind to refresh next time.
 */
package ucux.core.api;

import android.content.Context;
import android.content.SharedPreferences;

import ucux.core.app.CoreApp;

/*
 * Feature	： APP请求接口刷新的策略
 */
public class ApiRequestPolicy {
    /**
     * Equals 82,800,000 ms, i.e. 23 hours; the int product stays in range before widening to long.
     */
    public static final long POLICY_TIME_1DAY = 1000 * 60 * 60 * 23;
    /**
     * Equals 3,540,000 ms, i.e. 59 minutes; within this class it is used only for the user address
     * key.
     */
    static final long POLICY_TIME_1HOUR = 1000 * 60 * 59;

    /**
     * One preferences file per user id, so one user's stamps never affect another's.
     */
    private static String getFileName(long sUserId) {
        return "user_policy_" + sUserId;
    }

    private static String getValueListKey(long sUserId) {
        return "policy_value_list_" + sUserId;
    }

    private static String getGroupTypeKey(long sUserId) {
        return "policy_group_type_" + sUserId;
    }

    private static String getMemberTypeKey(long sUserId) {
        return "policy_memeber_type_" + sUserId;
    }

    static String getUserAddressKey(long sUserId) {
        return "policy_user_address_" + sUserId;
    }

    private static String getGroupPermissionKey(long sUserId) {
        return "policy_group_permission_" + sUserId;
    }

    public static String getRecommandRoomKey(long sUserId) {
        return "policy_recommand_room_" + sUserId;
    }

    public static String getUserBookKey(long sUserId) {
        return "policy_user_book_" + sUserId;
    }

    public static boolean isUpdateValueList(long sUserId) {
        return checkTime(sUserId, getValueListKey(sUserId), POLICY_TIME_1DAY);
    }

    public static boolean isUpdateRecommandRoom(long suerId) {
        return checkTime(suerId, getRecommandRoomKey(suerId), POLICY_TIME_1DAY);
    }

    public static boolean isUpdateUserBook(long suerId) {
        return checkTime(suerId, getUserBookKey(suerId), POLICY_TIME_1DAY);
    }

    public static void setValueListTime(long sUserId) {
        setTime(sUserId, getValueListKey(sUserId));
    }

    public static boolean isUpdateGroupType(long sUserId) {
        return checkTime(sUserId, getGroupTypeKey(sUserId), POLICY_TIME_1DAY);
    }

    public static void setGroupTypeTime(long sUserId) {
        setTime(sUserId, getGroupTypeKey(sUserId));
    }

    public static boolean isUpdateMemberType(long sUserId) {
        return checkTime(sUserId, getMemberTypeKey(sUserId), POLICY_TIME_1DAY);
    }

    public static void setMemberTypeTime(long sUserId) {
        setTime(sUserId, getMemberTypeKey(sUserId));
    }

    public static boolean isUpdateUserAddress(long sUserId) {
        return checkTime(sUserId, getUserAddressKey(sUserId), POLICY_TIME_1HOUR);
    }

    public static boolean isUpdateGroupPermission(long sUserId) {
        return checkTime(sUserId, getGroupPermissionKey(sUserId), POLICY_TIME_1DAY);
    }

    public static void setGroupPermissionTime(long sUserId) {
        setTime(sUserId, getGroupPermissionKey(sUserId));
    }

    public static void setUserAddressTime(long sUserId) {
        setTime(sUserId, getUserAddressKey(sUserId));
    }

    /**
     * Same key and window as isUpdateUserAddress, so both return the same answer.
     */
    public static boolean isUserAddressExpire(long sUserId) {
        return checkTime(sUserId, getUserAddressKey(sUserId), POLICY_TIME_1HOUR);
    }

    public static void setRecommandRoomTime(long sUserId) {
        setTime(sUserId, getRecommandRoomKey(sUserId));
    }

    public static void setUserBookTime(long sUserId) {
        setTime(sUserId, getUserBookKey(sUserId));
    }

    public static boolean checkTime(long sUserId, String key, long duration) {
        boolean isUpdate;
        try {
            SharedPreferences sp = CoreApp.instance().getSharedPreferences(getFileName(sUserId), Context.MODE_PRIVATE);
            // -1 marks a key never stamped for this user, which forces a refresh.
            long lastTime = sp.getLong(key, -1);
            if (lastTime == -1) {
                isUpdate = true;
            } else {
                // Strictly greater: with the one-day window, a stamp 24 hours old gives 86,400,000
                // > 82,800,000, so true, while one exactly 82,800,000 ms old gives false. A clock
                // set backwards makes the difference negative and defers the refresh.
                isUpdate = System.currentTimeMillis() - lastTime > duration;
            }
        } catch (Exception e) {
            // Any failure reading preferences errs toward refreshing.
            isUpdate = true;
        }

        return isUpdate;
    }

    public static void setTime(long sUserId, String key) {
        SharedPreferences sp = CoreApp.instance().getSharedPreferences(getFileName(sUserId), Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sp.edit();
        edit.putLong(key, System.currentTimeMillis());
        // apply writes to disk asynchronously, but the in-memory value changes at once, so an
        // immediate checkTime already sees the new stamp.
        edit.apply();
    }

    public static void clearPolicy(long sUserId) {
        SharedPreferences sp = CoreApp.instance().getSharedPreferences(getFileName(sUserId), Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sp.edit();
        // Removes every key in this user's file, resetting all kinds at once.
        edit.clear();
        edit.apply();
    }
}
