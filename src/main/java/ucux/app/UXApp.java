/*
 * Abstract application base that, on creation, publishes itself as a static singleton, sets the
 * shared context, loads any saved skin pack and installs the crash handler. Third-party setup
 * (chat helper, then live manager) is deferred to initDepLibs, which a synchronized flag guards so
 * it runs once unless forced. Contact list and chat credentials are read and written through the
 * one YYHXSDKHelper the app holds. Log switching is stored per user ID and mirrored into the chat
 * SDK's debug mode.
 */
package ucux.app;

import andme.lang.StringsKm;

import quateria.core.AndMe;

import android.app.ActivityManager;
import android.content.pm.PackageManager;
import android.util.Log;

import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;

import halo.android.content.PigStorage;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Iterator;
import java.util.Map;

import ucux.app.biz.SkinBiz;
import ucux.app.hxchat.User;
import ucux.app.hxchat.YYHXSDKHelper;
import ucux.app.push.UXNotification;
import ucux.entity.push.msg.AppLogMsg;
import ucux.frame.FrameApp;
import ucux.lib.LibApp;
import ucux.live.manager.LiveManager;
import ucux.mgr.cache.AppDataCache;
import ucux.mgr.cache.UserCache;

public abstract class UXApp extends FrameApp {
    public static boolean isLoginActivity=false;
    /**
     * Set only by the first onCreate; instance() returns null before that.
     */
    public static UXApp mInstance;

    public static UXApp instance() {
        return mInstance;
    }

    /**
     * Holds the chat contact list and the chat ID and password that the getters and setters below
     * delegate to.
     */
    YYHXSDKHelper hxSDKHelper = new YYHXSDKHelper();
    private  boolean isDepLibsInit=false;

    /**
     * Each activity resume clears pending push notifications.
     */
    @Override
    public void onActivityResume() {
        UXNotification.cancelPushNotification(this);
    }

    /**
     * Copies the bundled skin asset into the cache directory in 1024-byte chunks; it returns at
     * once if the target file already exists.
     */
    private void copyBigDataToSD() throws IOException {
        File sdCardDir = PigStorage.getCacheDirectory();
        File bigFile = new File(sdCardDir, "ucux-kin.skin");
        if (bigFile.exists())
            return;

        String sdCardPath = bigFile.getAbsolutePath();
        OutputStream myOutput = new FileOutputStream(sdCardPath);
        InputStream myInput = getAssets().open("ucux-kin.skin");
        byte[] buffer = new byte[1024];
        int length = myInput.read(buffer);
        // read() returns -1 at end of stream, which ends the loop.
        while(length > 0)
        {
            myOutput.write(buffer, 0, length);
            length = myInput.read(buffer);
        }
        myOutput.flush();
        myInput.close();
        myOutput.close();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        String app_name= getAppName(android.os.Process.myPid());
        String appN= LibApp.instance().getPfConfigs().getApplicationId();
        Log.d("TPUSH2","process app name : " + app_name);
        Log.d("TPUSH2","app name:" + appN);
        // The shared context is set before the skin is loaded, so code running during skin loading
        // can already see it.
        AndMe.ctx = this;
        setDebuggable(false);

        if (mInstance == null)
            mInstance = this;
        // A skin pack is loaded only when a non-empty saved path exists.
        String skinPath = SkinBiz.getCurrentSkinPath( this);
        if(!StringsKm.isNullOrEmptyJava(skinPath)){
            SkinBiz.loadSkinPack(this,skinPath);
        }

        CrashHandler.getInstance().init(this.getApplicationContext());
    }

    public static boolean isLogEnable() {
        return UserCache.isLogEnable(AppDataCache.instance().getUID());
    }

    public static void setLogEnable(AppLogMsg msg) {
        // ST also switches the chat SDK's debug mode, while DT is only stored with the user's
        // setting.
        UserCache.setLogEnable(AppDataCache.instance().getUID(), msg.ST, msg.DT);
        if (msg.ST)
            EMClient.getInstance().setDebugMode(true);
        else
            EMClient.getInstance().setDebugMode(false);
    }



    /**
     * Synchronized, and the flag is set before the work, so a later or concurrent call returns
     * early even if doDepLibsInit throws.
     */
    public synchronized final void initDepLibs(){
        if(isDepLibsInit){
            Log.d("App", "第三方依赖库已初始化，不再进行初始化。");
            return;
        }
        isDepLibsInit = true;
        doDepLibsInit();

    }
    /**
     * Reruns the setup regardless of the flag and leaves it set.
     */
    public synchronized final void initDepLibsForce(){
        isDepLibsInit = true;
        doDepLibsInit();

    }
    /**
     * Subclasses may override; the chat helper is initialised before the live manager.
     */
    protected  void doDepLibsInit(){
        Log.d("App", "初始化第三方依赖库");
        hxSDKHelper.onInit(getApplicationContext());
        LiveManager.init(this);
    }

    public synchronized  Map<String, User> getContactList() {
        return hxSDKHelper.getContactList();
    }

    public synchronized  void setContactList(Map<String, User> contactList) {
        hxSDKHelper.setContactList(contactList);
    }

    public String getUserName() {
        return hxSDKHelper.getHXId();
    }

    public String getPassword() {
        return hxSDKHelper.getPassword();
    }

    public void setUserName(String username) {
        hxSDKHelper.setHXId(username);
    }

    public void setPassword(String pwd){
        hxSDKHelper.setPassword(pwd);
    }


    public void logout(final boolean isGCM, final EMCallBack emCallBack) {
         hxSDKHelper.logout(isGCM, emCallBack);
    }

    /**
     * Finds the running process with the given pid. The label lookup result is unused, but
     * getApplicationInfo throws when the process name is not a package name: for a process named
     * "pkg:push", the exception is swallowed, the loop continues and null is returned.
     */
    public String getAppName(int pID) {
        String processName = null;
        ActivityManager am = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
        Iterator<ActivityManager.RunningAppProcessInfo> i = am.getRunningAppProcesses().iterator();
        PackageManager pm = getPackageManager();
        while (i.hasNext()) {
            ActivityManager.RunningAppProcessInfo info = i.next();
            try {
                if (info.pid == pID) {
                    pm.getApplicationLabel(pm.getApplicationInfo(info.processName, PackageManager.GET_META_DATA));
                    processName = info.processName;
                    return processName;
                }
            } catch (Exception e) {
            }

        }
        return processName;
    }


}
