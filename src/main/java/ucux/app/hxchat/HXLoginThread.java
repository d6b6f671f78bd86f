/*
 * Logs the cached user into the Hyphenate chat service. The account comes from the user id, and
 * the password is an MD5 of the id and the user's key. On success it resets the retry counter,
 * stores credentials on the application and loads groups and conversations. On SDK errors it
 * sleeps and reruns with growing delays. A credential error, a missing key or the counter reaching
 * 5 instead posts a failure notice and resets the counter.
 */
package ucux.app.hxchat;

import andme.lang.Encoders;

import android.text.TextUtils;

import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;

import org.simple.eventbus.EventBus;

import ucux.app.UXApp;
import ucux.lib.envir.AppEnv;
import ucux.mdl.uxchat.hxchat.EMManager;
import ucux.mgr.cache.AppDataCache;

public class HXLoginThread implements Runnable {

    public static String EVENT_HXERROR_LOG = "EVENT_HXERROR_LOG";
    /**
     * Static retry counter shared by all instances, starting at 1.
     */
    public static int EVENT_HXLOGIN_ERROR = 1;
    public static final String IM_ACCOUNT_CONNECTION = "_";

    private String generateIMAccount(long uid) {
        // For uid 42 this gives "42" in the main app, otherwise "42_" followed by the cloud id.
        if (AppEnv.isUxApp())
            return String.valueOf(uid);
        else
            return uid + IM_ACCOUNT_CONNECTION + UXApp.instance().getPfConfigs().getAppCloudId();
    }

    @Override
    public void run() {

        if( AppDataCache.instance().getUser() == null )
            return;
        final String lHxKey = AppDataCache.instance().getUser().getKey();

        if (lHxKey == null || TextUtils.isEmpty(lHxKey.trim())) {
            onErrorEventDeal("lHxKey == null");
            return;
        }
        try {

            final long uid = AppDataCache.instance().getUser().getUID();
            final String userName = generateIMAccount(uid);
            // The hashed input is the decimal uid followed by the key: uid 42 with key "k" hashes
            // "42k".
            final String password = Encoders.toMd5(uid + lHxKey);
            EMClient.getInstance().login(userName, password, new EMCallBack() {

                @Override
                public void onSuccess() {
                    resetRetryCount();
                    try{
                        UXApp.mInstance.setUserName(lHxKey);
                        UXApp.mInstance.setPassword(password);
                        EMManager.getGroupManager().loadAllGroups();
                        EMManager.getChatManager().loadAllConversations();
                    }catch(Exception ex){
                        ex.printStackTrace();
                    }
                }

                @Override
                public void onError(int code, final String message) {
                    onErrorEventDeal(message);
                }

                @Override
                public void onProgress(int progress, String status) {
                }
            });

        }catch (Exception e){
            e.printStackTrace();
        }
    }

    private void onErrorEventDeal(String msg) {
        // After failures the delays are 2, 3, 4 and 5 seconds as the counter climbs to 5; the next
        // failure sees 5 and gives up. Retries sleep and rerun on the thread delivering the error
        // callback.
        if (msg.contains("invalid user or password") || EVENT_HXLOGIN_ERROR == 5 ||
                msg.contains("lHxKey == null")) {
            EventBus.getDefault().post("连接聊天系统失败，请和客服人员联系", EVENT_HXERROR_LOG);
            resetRetryCount();
        } else {
            try {
                Thread.sleep(nextRetryDelay());
                run();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    private static synchronized long nextRetryDelay() {
        // Increments before multiplying, so counter 1 yields 2000 ms.
        return 1000 * (++EVENT_HXLOGIN_ERROR);
    }

    private static synchronized void resetRetryCount() {
        EVENT_HXLOGIN_ERROR = 1;
    }

}
