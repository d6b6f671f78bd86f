/*
 * Typed getters and setters over one SharedPreferences file per user, for flags, a login
 * timestamp, per-item counters and objects stored as JSON. Each method opens the file afresh
 * through sp(uid). Each write commits with apply(), which returns before the value reaches disk,
 * while later reads in the process already see it. Object caches are written as FastJson strings
 * and read back through FastJsonKt.
 */
package ucux.mgr.cache;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.List;

import ucux.entity.common.HomeWebPage;
import ucux.entity.relation.user.UserAddrBookMatchExtApiModel;
import ucux.entity.relation.user.UserMsgSetting;
import ucux.entity.session.blog.Room;
import ucux.lib.LibApp;
import ucux.lib.convert.FastJsonKt;

/**
 * Settings and small caches kept per user, in the user's own preference file (the file of
 * AppDataCache.getFileName).
 */
public class UserCache {

    private static SharedPreferences sp(long uid) {
        // Example: uid 42 reads and writes the private file user_cache_42, so users never share
        // keys.
        return LibApp.instance().getSharedPreferences("user_cache_" + uid, Context.MODE_PRIVATE);
    }

    public static boolean getBoolean(long uid, String key, boolean defValue) {
        return sp(uid).getBoolean(key, defValue);
    }

    public static void putBoolean(long uid, String key, boolean value) {
        sp(uid).edit().putBoolean(key, value).apply();
    }

    //region login

    /**
     * The time of the user's last login; 0 if the user never logged in here.
     */
    public static long getLastLoginDate(long uid) {
        return sp(uid).getLong("last_login_date", 0L);
    }

    public static void setLastLoginDate(long uid) {
        // Stores the current time in milliseconds; no date is passed in.
        sp(uid).edit().putLong("last_login_date", System.currentTimeMillis()).apply();
    }

    /**
     * Whether the next login loads all the user's data again.
     */
    public static void setFirstLoadValue(long uid, boolean value) {
        // The flag has no reader in this class; it can be read with getBoolean under the key
        // first_load.
        putBoolean(uid, "first_load", value);
    }

    public static void setUserBookFirstUploadFlag(long uid, boolean value) {
        putBoolean(uid, "user_book_first_upload", value);
    }

    //endregion

    //region log

    public static boolean isLogEnable(long uid) {
        return getBoolean(uid, "log_enable", false);
    }

    public static void setLogEnable(long uid, boolean enable, String date) {
        // Both values go in one edit, so they are written together.
        sp(uid).edit().putBoolean("log_enable", enable).putString("log_date", date).apply();
    }

    //endregion

    //region live

    public static int getLastPlayedMinutes(long uid, long gid) {
        // The key carries gid, e.g. gid 7 uses last_played_minutes_7, so each gid has its own
        // value, and 0 when none was stored.
        return sp(uid).getInt("last_played_minutes_" + gid, 0);
    }

    public static void setLastPlayedMinutes(long uid, long gid, int minutes) {
        sp(uid).edit().putInt("last_played_minutes_" + gid, minutes).apply();
    }

    //endregion

    //region json caches

    private static void putJson(long uid, String key, Object value) {
        sp(uid).edit().putString(key, FastJsonKt.toJson(value)).apply();
    }

    private static String getJson(long uid, String key) {
        // A key never written comes back as an empty string, which the readers below pass straight
        // to FastJsonKt.
        return sp(uid).getString(key, "");
    }

    public static List<Room> getRecommandRooms(long uid) {
        return FastJsonKt.toObjectList(getJson(uid, "recommand_rooms"), Room.class);
    }

    public static void setRecommandRooms(long uid, List<Room> rooms) {
        putJson(uid, "recommand_rooms", rooms);
    }

    public static HomeWebPage getHomeWebPage(long uid) {
        return FastJsonKt.toObject(getJson(uid, "home_web_page"), HomeWebPage.class);
    }

    public static void saveHomeWebPage(long uid, HomeWebPage page) {
        putJson(uid, "home_web_page", page);
    }

    public static UserMsgSetting loadUserMsgSetting(long uid) {
        return FastJsonKt.toObject(getJson(uid, "user_msg_setting"), UserMsgSetting.class);
    }

    public static void saveUserMsgSetting(long uid, UserMsgSetting setting) {
        putJson(uid, "user_msg_setting", setting);
    }

    public static UserAddrBookMatchExtApiModel getUserAddrBookExtInfo(long uid) {
        return FastJsonKt.toObject(getJson(uid, "user_addr_book_ext_info"), UserAddrBookMatchExtApiModel.class);
    }

    public static void saveUserAddrBookExtInfo(long uid, UserAddrBookMatchExtApiModel info) {
        putJson(uid, "user_addr_book_ext_info", info);
    }

    //endregion
}
