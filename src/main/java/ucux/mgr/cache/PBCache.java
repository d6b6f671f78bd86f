/*
 * Static getters and setters over a single SharedPreferences file, "pb_xml", for values shared
 * across accounts. These include the first-run and agreement flags, the installed version, last
 * login uid, user code, password and environment, push token, download id and a cached AD
 * response. Each getter returns a fixed default when its key is absent, and each setter writes one
 * key with apply(), so disk writes happen asynchronously. AppDataCache depends on the last login
 * uid and env to find and rebuild its per-user cache. logout resets the uid to NO_LAST_LOGIN_UID
 * so the next load starts from an empty state.
 */
package ucux.mgr.cache;

import quateria.core.util.AMApk;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import ucux.core.api.ApiUtil;
import ucux.lib.LibApp;

/**
 * 缓存基础结构数据
 */
public class PBCache {

    /**
     * 类标记
     */
    public static final String TAG = "InitialLoader";

    /**
     * Sentinel returned by getDownloadApkId when no download id has been stored.
     */
    public static final long NO_DOWNLOAD_APK_TASTK_ID = -1;
    /**
     * Sentinel for no previous login; callers pass it as the default to getLastLoginUID and
     * compare against it.
     */
    public static final long NO_LAST_LOGIN_UID = -1;

    public static boolean isFirstRunApp() {
        // Reads true when the key is absent, so a fresh install reports a first run until
        // setFirstAppValue(false) is written.
        boolean isFirstLoad = LibApp.instance().getSharedPreferences("pb_xml", Context.MODE_PRIVATE).getBoolean("first_run_app", true);
        Log.d(TAG, "第一次使用APP：" + isFirstLoad);
        return isFirstLoad;
    }

    public static String getServiceTel() {
        return LibApp.instance().getSharedPreferences("pb_xml", Context.MODE_PRIVATE).getString("ServiceTel", "");
    }

    public static void setServiceTel(String telNum) {
        SharedPreferences.Editor edit = LibApp.instance().getSharedPreferences("pb_xml", Context.MODE_PRIVATE).edit();
        edit.putString("ServiceTel", telNum);
        edit.apply();
    }

    public static void setPrivacyLink(String url) {
        SharedPreferences.Editor edit = LibApp.instance().getSharedPreferences("pb_xml", Context.MODE_PRIVATE).edit();
        edit.putString("UserProtocolLink", url);
        edit.apply();
    }

    public static String getPrivacyLink() {
        return LibApp.instance().getSharedPreferences("pb_xml", Context.MODE_PRIVATE).getString("UserProtocolLink", "");
    }

    public static void setFirstAppValue(boolean value) {
        SharedPreferences.Editor edit = LibApp.instance().getSharedPreferences("pb_xml", Context.MODE_PRIVATE).edit();
        edit.putBoolean("first_run_app", value);
        Log.d(TAG, "更改第一次使用APP标记值：" + value);
        edit.apply();
    }

    public static boolean isAllowAgreement() {
        // Defaults to false, so the agreement counts as not accepted until setAllowAgreement(true)
        // runs.
        return LibApp.instance().getSharedPreferences("pb_xml", Context.MODE_PRIVATE).getBoolean("allowAgreement", false);
    }

    public static void setAllowAgreement(boolean allow) {
        SharedPreferences.Editor edit = LibApp.instance().getSharedPreferences("pb_xml", Context.MODE_PRIVATE).edit();
        edit.putBoolean("allowAgreement", allow);
        edit.apply();
    }

    public static long getLastWhiteListCheckTime() {
        // 0 when no check was ever recorded, which makes the elapsed time since then as large as
        // possible.
        return LibApp.instance().getSharedPreferences("pb_xml", Context.MODE_PRIVATE).getLong("last_check_white_list",0L);
    }

    public static void setLastWhiteListCheckTime() {
        // Stores the current time; the caller cannot pass a timestamp.
        LibApp.instance().getSharedPreferences("pb_xml", Context.MODE_PRIVATE).edit().putLong("last_check_white_list",System.currentTimeMillis()).apply();
    }

    /**
     * 是否为新版本；版本号与本地缓存不同且isSave为true时更新本地缓存
     */
    public static boolean isNewVersion(boolean isSave) {

        boolean isNew = false;
        boolean isSameVer = false;

        SharedPreferences sp = LibApp.instance().getSharedPreferences("pb_xml", Context.MODE_PRIVATE);
        String localVer = sp.getString("app_version", "");
        String appVer = AMApk.getVersionName(LibApp.instance());

        // No stored version means nothing was saved before, which is treated as a new install.
        if (TextUtils.isEmpty(localVer)) {
            isNew = true;
            Log.d(TAG, "本地无版本号数据记录，视为刚安装App，则为新版本");
        } else {
            // Following the log messages here, a negative result means the stored version is older
            // than the installed one. For example, stored "1.2.0" against installed "1.3.0"
            // returns true.
            int stateCode = AMApk.compareVersion(localVer, appVer);
            if (stateCode < 0) {
                Log.d(TAG, "本地缓存版本 < App版本");
                isNew = true;
            } else if (stateCode == 0) {
                isNew = false;
                isSameVer = true;
                Log.d(TAG, "本地缓存版本 = App版本");
            } else {
                // A stored version newer than the installed one is not new, but it still differs,
                // so it is overwritten below when isSave is true.
                isNew = false;
            }
        }

        // Writes whenever the versions differ, including the first run; equal versions skip the
        // write entirely.
        if (isSave && !isSameVer) {
            SharedPreferences.Editor edit = sp.edit();
            edit.putString("app_version", appVer);
            edit.apply();
            Log.d(TAG, "缓存版本号到本地文件：" + appVer);
        }

        return isNew;
    }

    public static long getLastLoginUID(long defValue) {
        return LibApp.instance().getSharedPreferences("pb_xml", Context.MODE_PRIVATE).getLong("last_login_uuid", defValue);
    }

    public static void setLastLoginUID(long uid) {
        SharedPreferences.Editor edit = LibApp.instance().getSharedPreferences("pb_xml", Context.MODE_PRIVATE).edit();
        edit.putLong("last_login_uuid", uid);
        edit.apply();
    }

    public static String getLastLoginUserCode() {
        return LibApp.instance().getSharedPreferences("pb_xml", Context.MODE_PRIVATE).getString("last_login_usercode", "");
    }

    public static void setLastLoginUserCode(String usercode) {
        SharedPreferences.Editor edit = LibApp.instance().getSharedPreferences("pb_xml", Context.MODE_PRIVATE).edit();
        // Null becomes "", so the getter never returns null for a value set here.
        edit.putString("last_login_usercode", usercode == null ? "" : usercode);
        edit.apply();
    }

    public static String getLastLoginPsd() {
        return LibApp.instance().getSharedPreferences("pb_xml", Context.MODE_PRIVATE).getString("last_login_psd", "");
    }

    public static void setLastLoginPsd(String psd) {
        SharedPreferences.Editor edit = LibApp.instance().getSharedPreferences("pb_xml", Context.MODE_PRIVATE).edit();
        // What gets stored is the result of ApiUtil.transformPwd, applied after null becomes "",
        // and getLastLoginPsd returns that stored form unchanged.
        edit.putString("last_login_psd", ApiUtil.INSTANCE.transformPwd(psd == null ? "" : psd));
        edit.apply();
    }

    public static int getLastLoginAppEnv() {
        // Defaults to env type 2 when nothing was saved; AppDataCache uses this value for its
        // fallback AppData.
        return LibApp.instance().getSharedPreferences("pb_xml", Context.MODE_PRIVATE).getInt("last_login_env", 2);
    }

    public static void setLastLoginAppEnv(int envType) {
        SharedPreferences.Editor edit = LibApp.instance().getSharedPreferences("pb_xml", Context.MODE_PRIVATE).edit();
        edit.putInt("last_login_env", envType);
        edit.apply();
    }

    /**
     * Generic boolean access to the same "pb_xml" file, used by the quick-help flag below.
     */
    public static boolean getBoolean(String key, boolean defValue) {
        return LibApp.instance().getSharedPreferences("pb_xml", Context.MODE_PRIVATE).getBoolean(key, defValue);
    }

    public static void putBoolean(String key, boolean value) {
        LibApp.instance().getSharedPreferences("pb_xml", Context.MODE_PRIVATE).edit().putBoolean(key, value).apply();
    }

    public static boolean haveShowedQuickHelp() {
        // False until setShowedQuickHelp has run once, because the flag can only be set to true.
        return getBoolean("is_show_quick_help", false);
    }

    public static void setShowedQuickHelp() {
        putBoolean("is_show_quick_help", true);
    }

    public static String getPushToken() {
        return LibApp.instance().getSharedPreferences("pb_xml", Context.MODE_PRIVATE).getString("device_push_token", "");
    }

    public static void setPushToken(String token) {
        SharedPreferences.Editor edit = LibApp.instance().getSharedPreferences("pb_xml", Context.MODE_PRIVATE).edit();
        edit.putString("device_push_token", token);
        edit.apply();
    }


    /**
     * 获取正在下载的apk task id
     */
    public static long getDownloadApkId() {
        // Returns NO_DOWNLOAD_APK_TASTK_ID when no id has been stored.
        return LibApp.instance().getSharedPreferences("pb_xml", Context.MODE_PRIVATE).getLong("down_load_apk_id", NO_DOWNLOAD_APK_TASTK_ID);
    }

    /**
     * 设置下载的apk task id
     */
    public static void setDownloadApkId(long value) {
        SharedPreferences.Editor edit = LibApp.instance().getSharedPreferences("pb_xml", Context.MODE_PRIVATE).edit();
        edit.putLong("down_load_apk_id", value);
        edit.apply();
    }

    /**
     * 登出
     * @param isClearPassword 是否清除密码
     */
    public static void logout(boolean isClearPassword){
        // Resetting the uid makes AppDataCache.loadCache take its no-previous-login branch; the
        // user code, env and other keys are kept.
        setLastLoginUID(PBCache.NO_LAST_LOGIN_UID);
        if(isClearPassword){
            // Clearing goes through setLastLoginPsd, so the stored value is the transformed form
            // of an empty input.
            setLastLoginPsd("");
        }
    }

    public static String getADResponsesTempJson(){
        // Returns "" when no AD response JSON has been cached.
        return LibApp.instance().getSharedPreferences("pb_xml",Context.MODE_PRIVATE).getString("ADResponse","");
    }

    public static void setADResponsesTempJson(String json){
        SharedPreferences.Editor edit = LibApp.instance().getSharedPreferences("pb_xml",Context.MODE_PRIVATE).edit();
        edit.putString("ADResponse",json);
        edit.apply();
    }
}
