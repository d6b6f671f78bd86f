/*
 * Converts between per-key UserSetting rows and the aggregated UserMsgSetting object that holds
 * message settings. Reads go to the per-user cache first and fall back to the local database
 * table, translating rows by matching their key strings against the constants declared here.
 * Syncing from the server passes the fetched rows through a cache update and then hands the result
 * to AlarmUtil. Most other methods just delegate to UserBiz or PushBiz.
 */
package ucux.app.v4.activitys.user;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.functions.Func1;

import ucux.core.api.ApiTimerRecord;
import ucux.core.api.biz.PushBiz;
import ucux.core.api.biz.UserBiz;
import ucux.core.api.biz.UserBizKt;
import ucux.core.util.AlarmUtil;
import ucux.entity.relation.user.UserMsgSetting;
import ucux.entity.relation.user.UserSetting;
import ucux.frame.api.UserApi;
import ucux.mgr.cache.AppDataCache;
import ucux.mgr.cache.UserCache;
import ucux.mgr.db.DBManager;

public class UserSettingBiz {

    /**
     * Key strings stored in UserSetting rows. userSettingsToMsgSetting recognises ALL_DAY through
     * RV_STRANGER_MSG, while the address-book and hide-number keys are not mapped into
     * UserMsgSetting.
     */
    public static final String ALL_DAY = "IsAllDay";
    public static final String ALLOW_NOTIFI = "IsAllowNotifi";
    public static final String ALLOW_VIBRA = "IsAllowVibra";
    public static final String ALLOW_VOICE = "IsAllowVoice";
    public static final String RV_TIME_FROM = "RvMsgTimeFrom";
    public static final String RV_TIME_TO = "RvMsgTimeTo";
    public static final String RV_STRANGER_MSG = "rvStrangerMsg";
    public static final String MATCH_ADDR_BOOK = "IsMatchAddrBook"; // 手机通讯录关联
    public static final String FIND_BY_ADDR_BOOK = "IsFindByAddrBook";
    public static final String IsHideTelToStranger = "IsHideTelToStranger"; // 是否对陌生人隐藏号码

    /**
     * 同步UserSetting表
     */
    @Deprecated
    public static Observable<UserMsgSetting> syncUserSetting() {
        // For each emitted list, the steps run in order: persist through the cache update, pass
        // the resulting UserMsgSetting to AlarmUtil, record the sync time, then emit that same
        // object. An exception in any step reaches the subscriber as an error.
        return UserApi.getUserSettingAsync().map(new Func1<List<UserSetting>, UserMsgSetting>() {

            @Override
            public UserMsgSetting call(List<UserSetting> usl) {
                UserMsgSetting mss = saveUserSettingsDb(usl);
                AlarmUtil.instance().setUserMsgSetting(mss);
                ApiTimerRecord.setUserSettingSyncTime();
                return mss;
            }
        });
    }

    @Deprecated
    public static UserMsgSetting saveUserSettingsDb(final List<UserSetting> settings) {
       return UserBiz.updateUserSettingCaches(settings);
    }

    public static UserMsgSetting getUserMsgSettingDB() {
        // A cache hit for the current UID wins; the database table is read only when the cache
        // returns null.
        UserMsgSetting settingsCache = UserCache.loadUserMsgSetting(AppDataCache.instance().getUID());
        if (settingsCache != null) {
            return settingsCache;
        }
        // The fallback loads every row in the table without filtering by user, and the converted
        // result is not written back to the cache. A null or empty table yields null.
        List<UserSetting> settings = DBManager.instance().getDaoSession().getUserSettingDao().loadAll();
        if (settings != null && settings.size() > 0) {
            return userSettingsToMsgSetting(settings);
        }
        return null;
    }

    private static UserMsgSetting userSettingsToMsgSetting(List<UserSetting> settings) {
        UserMsgSetting mss = new UserMsgSetting();
        // Rows with unrecognised keys are skipped, and if a key appears twice the later row wins.
        // Fields with no matching row keep whatever default a new UserMsgSetting has.
        for (UserSetting us : settings) {
            if (ALL_DAY.equals(us.getKey())) {
                mss.setIsAllDay(UserBizKt.toBooleanValue(us));
            } else if (ALLOW_NOTIFI.equals(us.getKey())) {
                mss.setIsAllowNotifi(UserBizKt.toBooleanValue(us));
            } else if (ALLOW_VIBRA.equals(us.getKey())) {
                mss.setIsAllowVibra(UserBizKt.toBooleanValue(us));
            } else if (ALLOW_VOICE.equals(us.getKey())) {
                mss.setIsAllowVoice(UserBizKt.toBooleanValue(us));
            } else if (RV_TIME_FROM.equals(us.getKey())) {
                mss.setRvMsgTimeFrom(us.getVal());
            } else if (RV_TIME_TO.equals(us.getKey())) {
                mss.setRvMsgTimeTo(us.getVal());
            } else if (RV_STRANGER_MSG.equals(us.getKey())) {
                mss.setRvStrangerMsg(UserBizKt.toBooleanValue(us));
            }
        }
        return mss;
    }

    /**
     * 过滤掉没变的设置项
     */
    public static ArrayList<UserSetting> filterUnequalUserSettings(UserMsgSetting oldSetting, UserMsgSetting newSetting) {
        // If either side is null, the method returns null rather than an empty list, so callers
        // must handle both.
        if (oldSetting == null || newSetting == null) {
            return null;
        }
        ArrayList<UserSetting> filter = new ArrayList<>();
        if (oldSetting.isIsAllDay() != newSetting.isIsAllDay()) {
            // Each changed field produces a row holding the value from oldSetting, not newSetting.
            // For example, switching IsAllowVoice from true to false adds a row with key
            // IsAllowVoice and value "true".
            filter.add(genUserSetting(ALL_DAY, String.valueOf(oldSetting.isIsAllDay())));
        }
        if (oldSetting.isIsAllowNotifi() != newSetting.isIsAllowNotifi()) {
            filter.add(genUserSetting(ALLOW_NOTIFI, String.valueOf(oldSetting.isIsAllowNotifi())));
        }
        if (oldSetting.isIsAllowVibra() != newSetting.isIsAllowVibra()) {
            filter.add(genUserSetting(ALLOW_VIBRA, String.valueOf(oldSetting.isIsAllowVibra())));
        }
        if (oldSetting.isIsAllowVoice() != newSetting.isIsAllowVoice()) {
            filter.add(genUserSetting(ALLOW_VOICE, String.valueOf(oldSetting.isIsAllowVoice())));
        }
        // The two time fields are compared as strings with equals, so oldSetting must carry
        // non-null values for them.
        if (!oldSetting.getRvMsgTimeFrom().equals(newSetting.getRvMsgTimeFrom())) {
            filter.add(genUserSetting(RV_TIME_FROM, oldSetting.getRvMsgTimeFrom()));
        }
        if (!oldSetting.getRvMsgTimeTo().equals(newSetting.getRvMsgTimeTo())) {
            filter.add(genUserSetting(RV_TIME_TO, oldSetting.getRvMsgTimeTo()));
        }
        if (oldSetting.isRvStrangerMsg() != newSetting.isRvStrangerMsg()) {
            filter.add(genUserSetting(RV_STRANGER_MSG, String.valueOf(oldSetting.isRvStrangerMsg())));
        }
        return filter;
    }

    @Deprecated
    private static UserSetting genUserSetting(String key, String value) {
        return UserBiz.createUserSetting(key, value);
    }

    private static UserSetting genUserSetting(long id, String key, String value) {
        UserSetting s = genUserSetting(key, value);
        s.setSettingID(id);
        return s;
    }

    @Deprecated
    public static UserSetting getUserSettingDB(String key, String def) {
        return UserBiz.getUserSettingCache(key, def);
    }

    @Deprecated
    public static UserSetting getUserSettingDB(String key) {
        return UserBiz.getUserSettingCache(key);
    }

    @Deprecated
    public static void saveUserSettingDB(UserSetting setting) {
        if (setting == null) {
            return;
        }
        UserBiz.insertOrReplaceUserSetting(setting);
    }

    @Deprecated
    public static void setIsFirstGetPushValue(boolean bValue) {
        PushBiz.setFirstGetPushValue(bValue);
    }

    @Deprecated
    public static boolean getIsFirstGetPushValue(boolean def) {
        return PushBiz.isFirstGetPush(def);
    }

    @Deprecated
    public static void setLastPushMaxIdValue(long maxId) {
        PushBiz.setLastPushMaxIdValue(maxId);
    }

    @Deprecated
    public static long getLastPushMaxIdValue(long def) {
        return PushBiz.getLastPushMaxId(def);
    }
}
