package ucux.app.hxchat;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.os.Process;

import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMOptions;

import java.util.ArrayList;
import java.util.List;

/**
 * Sets up the chat SDK once per app, keeps the signed-in IM account (through the model), the
 * notifier for new messages and the chat screens that are open. The app creates one subclass
 * instance; getInstance returns it.
 */
public abstract class HXSDKHelper {

    private static HXSDKHelper me;

    protected Context appContext;
    protected HXSDKModel hxModel;
    protected HXNotifier notifier;

    private String hxId;
    private String password;
    private boolean sdkInited;
    private final List<Activity> activityList = new ArrayList<Activity>();

    public HXSDKHelper() {
        me = this;
    }

    public static HXSDKHelper getInstance() {
        return me;
    }

    /**
     * Starts the SDK in the model's process only (other processes return false). A second call
     * does nothing and returns true.
     */
    public synchronized boolean onInit(Context context) {
        if (sdkInited) {
            return true;
        }
        appContext = context;
        hxModel = createModel();
        if (hxModel == null) {
            hxModel = new DefaultHXSDKModel(appContext);
        }
        String processName = getProcessName(Process.myPid());
        String appProcessName = hxModel.getAppProcessName();
        if (processName != null && appProcessName != null && !processName.equals(appProcessName)) {
            return false;
        }
        EMOptions options = new EMOptions();
        options.setAcceptInvitationAlways(false);
        EMClient.getInstance().init(context, options);
        EMClient.getInstance().setDebugMode(hxModel.isDebugMode());

        notifier = createNotifier();
        notifier.init(appContext);
        notifier.setNotificationInfoProvider(getNotificationListener());
        sdkInited = true;
        return true;
    }

    protected HXSDKModel createModel() {
        return new DefaultHXSDKModel(appContext);
    }

    protected HXNotifier createNotifier() {
        return new HXNotifier();
    }

    /**
     * The texts of new-message notifications; null keeps the notifier's defaults.
     */
    protected HXNotifier.HXNotificationInfoProvider getNotificationListener() {
        return null;
    }

    public HXSDKModel getModel() {
        return hxModel;
    }

    public HXNotifier getNotifier() {
        return notifier;
    }

    public String getHXId() {
        if (hxId == null && hxModel != null) {
            hxId = hxModel.getHXId();
        }
        return hxId;
    }

    public void setHXId(String hxId) {
        if (hxId != null && hxModel != null && hxModel.saveHXId(hxId)) {
            this.hxId = hxId;
        }
    }

    public String getPassword() {
        if (password == null && hxModel != null) {
            password = hxModel.getPwd();
        }
        return password;
    }

    public void setPassword(String password) {
        if (hxModel != null && hxModel.savePassword(password)) {
            this.password = password;
        }
    }

    /**
     * True once the SDK is started and an IM account has signed in.
     */
    public boolean isLogined() {
        return sdkInited && EMClient.getInstance().isLoggedInBefore();
    }

    /**
     * Signs out of the IM server. On success the stored password is cleared; the callback hears
     * the outcome either way.
     */
    public void logout(boolean unbindDeviceToken, final EMCallBack callback) {
        EMClient.getInstance().logout(unbindDeviceToken, new EMCallBack() {
            @Override
            public void onSuccess() {
                setPassword(null);
                if (callback != null) {
                    callback.onSuccess();
                }
            }

            @Override
            public void onError(int code, String message) {
                if (callback != null) {
                    callback.onError(code, message);
                }
            }

            @Override
            public void onProgress(int progress, String status) {
                if (callback != null) {
                    callback.onProgress(progress, status);
                }
            }
        });
    }

    /**
     * Chat screens register here while they are shown, latest first.
     */
    public void pushActivity(Activity activity) {
        if (!activityList.contains(activity)) {
            activityList.add(0, activity);
        }
    }

    public void popActivity(Activity activity) {
        activityList.remove(activity);
    }

    private String getProcessName(int pid) {
        ActivityManager am = (ActivityManager) appContext.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = am == null ? null : am.getRunningAppProcesses();
        if (processes == null) return null;
        for (ActivityManager.RunningAppProcessInfo info : processes) {
            if (info.pid == pid) {
                return info.processName;
            }
        }
        return null;
    }
}
