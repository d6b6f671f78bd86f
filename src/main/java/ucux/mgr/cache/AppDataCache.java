/*
 * Keeps the signed-in account's AppData and its User in memory and stores AppData as JSON in
 * SharedPreferences files named by uid. Loading looks up the last login uid in PBCache, parses
 * that uid's JSON, and rejects it once the last login recorded in UserCache is more than five days
 * old. Every public accessor calls checkData first, so the first call loads lazily. When nothing
 * valid is found, that load falls back to an empty AppData whose environment comes from PBCache.
 * saveCache writes the JSON and, for a positive uid, records that uid back in PBCache, which is
 * what the next launch reads. The User is read from the database by uid and refreshed whenever the
 * uid changes.
 */
package ucux.mgr.cache;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import halo.android.pig.content.PigContent;

import java.util.Date;
import java.util.List;

import ucux.entity.base.AccessToken;
import ucux.entity.base.VersionInfo;
import ucux.entity.dao.UserDao;
import ucux.entity.relation.user.User;
import ucux.lib.LibApp;
import ucux.lib.convert.FastJsonKt;
import ucux.lib.envir.AppEnv;
import ucux.mgr.db.DBManager;

/**
 * APP数据管理模块
 */
public class AppDataCache {

    /**
     * 类标识
     */
    public static final String TAG = "AppDataCache";

    //token有效期，当前是5天
    public static final long TOKEN_VALID_TIME_MIS = 5 * 24 * 60 * 60 * 1000;

    /**
     * Null until the first checkData or loadCache call; logout sets it back to null so the next
     * accessor reloads it.
     */
    private AppData appData;
    /**
     * Cached database row for the current uid, filled lazily by checkUser or set directly by
     * setUser.
     */
    private User user;
    /**
     * Only stored and returned here; nothing in this class reads it.
     */
    private boolean isInitFromLogin = false;

    //region Holder

    private static class Holder {
        /**
         * Holder idiom: the JVM creates the instance once, on first use of instance(), without
         * explicit locking.
         */
        static final AppDataCache instance = new AppDataCache();
    }

    public static AppDataCache instance() {
        return Holder.instance;
    }


    public boolean isInitFromLogin() {
        return isInitFromLogin;
    }

    public void setInitFromLogin(boolean initFromLogin) {
        isInitFromLogin = initFromLogin;
    }

    /**
     * uid 42 gives the file "user_cache_42"; getAppDataKey gives the key "app_data_42" inside it.
     */
    public static String getFileName(long uid) {
        return "user_cache_" + uid;
    }

    public static String getAppDataKey(long uid) {
        return "app_data_" + uid;
    }

    //endregion

    //region LoadCache
    public void logout() {
        // Clears only memory; the stored JSON stays, so if PBCache still holds this uid the next
        // accessor loads it again.
        appData = null;
    }

    public String getAppDataJson(Context context, long uid) {
        String fileName = getFileName(uid);
        String key = getAppDataKey(uid);
        SharedPreferences sp = PigContent.getPigSharedPreference(context, fileName, Context.MODE_PRIVATE);
        // Returns "" when the file has no entry for this uid.
        return sp.getString(key, "");
    }

    /**
     * Sets appData in every branch and returns a status: 100 loaded, -1 no previous login, -2 no
     * stored JSON, -3 JSON parsed to null, -404 login older than five days.
     */
    public int loadCache() {
        Log.d(TAG, "loadCache");
        long uid = PBCache.getLastLoginUID(PBCache.NO_LAST_LOGIN_UID);
        if (uid == PBCache.NO_LAST_LOGIN_UID) {
            Log.d(TAG, "之前未登陆过");
            appData = new AppData();
            // A fresh AppData still needs an environment so the env getters below can work; it
            // takes the last saved env type.
            appData.setAppEnv(AppEnv.newInstance(PBCache.getLastLoginAppEnv()));
            return -1;
        } else {
            String dataJson = getAppDataJson(LibApp.instance(), uid);
            if (TextUtils.isEmpty(dataJson)) {
                appData = new AppData();
                appData.setAppEnv(AppEnv.newInstance(PBCache.getLastLoginAppEnv()));
                Log.d(TAG, "本地文件数据为空");
                return -2;
            }

            AppData cache = FastJsonKt.toObject(dataJson, AppData.class);
            if (cache != null) {
                //登陆超过5天
                long lastDate = UserCache.getLastLoginDate(cache.getUid());
                // Age is measured from UserCache's date for the parsed uid: a login six days ago
                // gives 518,400,000 ms, which exceeds 432,000,000 ms, so the cache is discarded.
                if (System.currentTimeMillis() - lastDate > TOKEN_VALID_TIME_MIS) {
                    // Marks this uid in UserCache before the expired data is replaced.
                    UserCache.setFirstLoadValue(cache.getUid(), true);
                    appData = new AppData();
                    appData.setAppEnv(AppEnv.newInstance(PBCache.getLastLoginAppEnv()));
                    return -404;
                } else {
                    appData = cache;
                    Log.d(TAG, "DataJson loaded, uid=" + appData.getUid());
                    return 100;
                }
            } else {
                appData = new AppData();
                appData.setAppEnv(AppEnv.newInstance(PBCache.getLastLoginAppEnv()));
                return -3;
            }
        }
    }

    /**
     * Same lookup and expiry check as loadCache, but it leaves appData and UserCache untouched and
     * returns null instead of a fallback object.
     */
    public AppData loadAppDataCache() {
        long uid = PBCache.getLastLoginUID(PBCache.NO_LAST_LOGIN_UID);
        if (uid == PBCache.NO_LAST_LOGIN_UID) {
            return null;
        } else {
            String dataJson = getAppDataJson(LibApp.instance(), uid);
            if (TextUtils.isEmpty(dataJson)) {
                return null;
            }

            AppData cache = FastJsonKt.toObject(dataJson, AppData.class);
            if (cache != null) {
                //登陆超过5天
                long lastDate = UserCache.getLastLoginDate(cache.getUid());
                if (System.currentTimeMillis() - lastDate > TOKEN_VALID_TIME_MIS) {
                    return null;
                }
            }
            // Returns the parsed object only when its uid's last login is within five days; a
            // parse result of null also ends up here.
            return cache;
        }
    }

    public void saveCache() {
        // Loads first so there is always an appData to serialise.
        checkData();
        Log.d(TAG, "saveCache");
        String fileName = getFileName(appData.getUid());
        String key = getAppDataKey(appData.getUid());
        Log.d(TAG, "fileName:" + fileName + "  keyName:" + key);
        // The JSON is written even when the uid is not positive, under the file and key built from
        // that uid.
        SharedPreferences.Editor editor = LibApp.instance().getSharedPreferences(fileName, Context.MODE_PRIVATE).edit();
        editor.putString(key, FastJsonKt.toJson(appData));
        // apply() commits asynchronously, so a read right after this call may still see the old
        // file contents on disk.
        editor.apply();
        // Only a real uid becomes the last login, so saving an empty fallback never points the
        // next launch at it.
        if (appData.getUid() > 0) {
            Log.d(TAG, "uid = " + appData.getUid());
            PBCache.setLastLoginUID(appData.getUid());
        }
    }

    //endregion

    //region User

    public void checkData() {
        // After this call appData is non-null, because every branch of loadCache assigns it.
        if (appData == null)
            loadCache();
    }

    public boolean isLogin() {
        checkData();
        // Logged in means the loaded uid is positive; the fallback objects created in loadCache
        // count as logged out unless their uid is positive.
        if (appData.getUid() > 0)
            return true;
        else
            return false;
    }

    public long getUID() {
        checkData();
        return appData.getUid();
    }

    public String getToken() {
        checkData();
        return appData.getToken();
    }

    /**
     * Copies token, uid and version from the AccessToken and stamps the current time, in memory
     * only; call saveCache to persist. A null token fails when its fields are read.
     */
    public void setAccessToken(AccessToken token) {
        checkData();
        appData.setAccessToken(token);
        appData.setToken(token.Token);
        appData.setUid(token.UID);
        appData.setVer(token.Ver);
        appData.setLastLoginDate(new Date(java.lang.System.currentTimeMillis()));
    }

    public AccessToken getAccessToken() {
        checkData();
        return appData.getAccessToken();
    }

    public VersionInfo getUpdateVer() {
        checkData();
        return appData.getVer();
    }

    /**
     * With isSave true, the whole AppData is written, including any other unsaved in-memory
     * changes.
     */
    public void setUpdateVer(VersionInfo ver, boolean isSave) {
        checkData();
        appData.setVer(ver);
        if (isSave) {
            saveCache();
        }
    }

    /**
     * In memory only; the change is lost unless saveCache runs.
     */
    public void setAppEnv(AppEnv appEnv) {
        checkData();
        appData.setAppEnv(appEnv);
    }

    public void setUserCode(String userCode) {
        checkData();
        appData.setUserCode(userCode);
    }

    /**
     * Reloads when nothing is cached or the cached row belongs to another uid, such as after
     * switching from uid 10 to uid 20. An empty User stands in when the database has no row, so
     * callers never get null.
     */
    private void checkUser() {
        if (user == null || appData.getUid() != user.getUID()) {
            user = getUserDB(appData.getUid());
            if (user == null)
                user = new User();
        }
    }

    /**
     * Queries at most one row whose UID matches; returns null when the query finds none.
     */
    public static User getUserDB(long uid){
        List<User> users = DBManager.instance().getDaoSession()
                .getUserDao().queryBuilder().where(UserDao.Properties.UID.eq(uid)).limit(1).list();
        return (users == null || users.size() == 0) ? null : users.get(0);
    }

    /**
     * A user set here is replaced by the next checkUser if its UID differs from appData's uid.
     */
    public void setUser(User user) {
        this.user = user;
    }

    public User getUser() {
        checkData();
        checkUser();
        return user;
    }

    public String getTel() {
        checkData();
        checkUser();
        return user.getTel();
    }

    public String getUserCode() {
        checkData();
        return appData.getUserCode();
    }

    public String getPassword() {
        checkData();
        return appData.getPsd();
    }

    public void setPassword(String psd) {
        checkData();
        appData.setPsd(psd);
    }

    //endregion

    //region Env

    public String getAppEnvDesc() {
        checkData();
        // The env getters dereference appData's AppEnv directly; loadCache's fallback paths always
        // set one, while parsed JSON is used as it was stored.
        return appData.getAppEnv().getDesc();
    }

    public int getAppEnvType() {
        checkData();
        return appData.getAppEnv().getType();
    }

    public boolean isPrdEnv() {
        checkData();
        return appData.getAppEnv().isPrdEnv();
    }

    public long getPushID() {
        checkData();
        return appData.getAppEnv().getPushID();
    }

    public String getPushKey() {
        checkData();
        return appData.getAppEnv().getPushKey();
    }

    public String getBaseUrl() {
        checkData();
        return appData.getAppEnv().getBaseUrl();
    }

    public String getSubscribeServiceUrl() {
        checkData();
        return appData.getAppEnv().getSubscribeServiceUrl();
    }

    /**
     * Returns the same AppEnv value as getBaseUrl.
     */
    public String getBasePreUrl() {
        checkData();
        return appData.getAppEnv().getBaseUrl();
    }

    public String getQuestionnaireUrl() {
        checkData();
        return appData.getAppEnv().getQuestionnaireUrl();
    }

    public String getDBName() {
        checkData();
        // The database name comes from AppData itself, not from its AppEnv.
        Log.d(TAG, "dbname=" + appData.getDbName());
        return appData.getDbName();
    }

    public int getAppID() {
        checkData();
        return appData.getAppEnv().getAppId();
    }

    public String getAppSecret() {
        checkData();
        return appData.getAppEnv().getAppSecret();
    }

    public String getHomeWebPageUrl() {
        checkData();
        return appData.getAppEnv().getHomeWebPageUrl();
    }

    // region get dns sub task url
    public String getDNSTaskDetailUrl(){
        checkData();
        return appData.getAppEnv().getDnsTaskTreeDetailUrl();
    }

    public String getDNSSubTaskDetailUrlStu(){
        checkData();
        return appData.getAppEnv().getDnsTaskTreeDetailStudentUrl();
    }

    public String getDNSSubTaskDetailUrlTeac(){
        checkData();
        return appData.getAppEnv().getDnsTaskTreeDetailTeacherUrl();
    }

    //endregion

}
