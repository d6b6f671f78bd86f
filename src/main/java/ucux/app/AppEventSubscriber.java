/*
 * Routes tagged event-bus events to app-level reactions once register() has been called. Skin
 * download results go to SkinBiz. Toast requests are throttled through one shared timestamp.
 * Info-sending states become notifications. Update, token, relogin, data-clear and maintenance
 * events are passed on to the App instance given at construction.
 */
package ucux.app;

import android.util.Log;

import org.simple.eventbus.Subscriber;
import org.simple.eventbus.ThreadMode;

import ucux.app.biz.SkinBiz;
import ucux.app.push.UXNotification;
import ucux.app.utils.AppUtil;
import ucux.core.content.EventCenter;
import ucux.core.content.net.base.ApiResult;
import ucux.entity.base.VersionInfo;
import ucux.entity.session.sd.Info;
import ucux.mdl.common.downloader.expose.DownErrorEvent;

public class AppEventSubscriber {


    /**
     * Application that every forwarding handler calls into; set once in the constructor.
     */
    private App mApp;

    public AppEventSubscriber(App app) {
        mApp = app;
    }

    /**
     * No handler in this class receives anything until this runs, because the annotated methods
     * are found only by registering the instance.
     */
    public void register() {
        EventCenter.registerEventBus(this);
    }


    @Subscriber(tag = "tag_down_complete_event")
    private void onSKinFileDownloadComplete(String filePath) {
        Log.d("IndexFragmentPresenter", "onSKinFileDownloadComplete:" + filePath);
        // Hands the finished file path and the application to SkinBiz, which decides whether to
        // load it as the current skin.
        SkinBiz.checkAndLoadSkinByUrlComplete(filePath, mApp);
    }

    @Subscriber(tag = "tag_down_error_event")
    private void onSkinFileDownloadError(DownErrorEvent downErr) {
        // Only logs the failure; it reads the event's error message, so the event is expected to
        // carry an error.
        Log.d("IndexFragmentPresenter", "DownErrorEvent:" + downErr.error.getMessage());
    }

    /**
     * Wall-clock millis of the last toast actually shown; starting at 0 lets the first request
     * through.
     */
    private long lastToastTime = 0;

    @Subscriber(mode = ThreadMode.MAIN, tag = "TOAST_INFO_MSG")
    private void onToastInfoMsgEvent(String msg) {
        // Any exception from showing the toast is printed here instead of reaching the event bus.
        try {

            // Requests closer than one second to the last shown toast are dropped, not queued:
            // with a toast at 5000 ms, one at 5600 is discarded and one at 6100 is shown.
            if (System.currentTimeMillis() - lastToastTime < 1000)
                return ;

            // Updated only when a toast is shown, so dropped requests do not extend the quiet
            // window.
            lastToastTime = System.currentTimeMillis();
            AppUtil.showTostMsg(mApp, msg);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * This handler and the next two differ only in the three strings they pass; the Info payload
     * is never read.
     */
    @Subscriber(mode = ThreadMode.MAIN, tag = "INFO_SENDING")
    private void onInfoSending(Info infoEntity) {
        UXNotification.showInfoSendingNotification(mApp,
                "\u6b63\u5728\u53d1\u9001",
                "\u4fe1\u606f\u53d1\u9001\u72b6\u6001",
                "\u4fe1\u606f\u6b63\u5728\u53d1\u9001...");
    }

    @Subscriber(mode = ThreadMode.MAIN, tag = "INFO_SEND_SUCCESS")
    private void onInfoSendSuccess(Info infoEntity) {
        UXNotification.showInfoSendingNotification(mApp,
                "\u53d1\u9001\u6210\u529f",
                "\u4fe1\u606f\u53d1\u9001\u72b6\u6001",
                "\u4fe1\u606f\u53d1\u9001\u6210\u529f");
    }

    /**
     * The tag must match the posting side exactly, including its doubled underscore.
     */
    @Subscriber(mode = ThreadMode.MAIN, tag = "INFOSEND__FAILED")
    private void onInfoSendFailed(Info infoEntity) {
        UXNotification.showInfoSendingNotification(mApp,
                "\u53d1\u9001\u5931\u8d25",
                "\u4fe1\u606f\u53d1\u9001\u72b6\u6001",
                "\u4fe1\u606f\u53d1\u9001\u5931\u8d25");
    }

    /**
     * The int payload is ignored; only the tag triggers the update screen.
     */
    @Subscriber(tag = "EVENT_GO_UPDATE_ACTIVITY")
    private void onGoToUpdate(int param) {
        mApp.onGoToUpdateActivityEvent();
    }

    @Subscriber(tag = "EVENT_UPDATE_VERSION_SUGGEST")
    private void onVersionSuggest(VersionInfo versionInfo) {
        mApp.onVersionSuggestEvent(versionInfo);
    }

    @Subscriber(tag = "EVENT_UPDATE_VERSION_FORCED")
    private void onVersionForced(VersionInfo versionInfo) {
        mApp.onVersionForcedEvent(versionInfo);
    }

    @Subscriber(tag = "EVENT_TOKEN_DENY")
    private void onTokenDeby(String messageResId) {
        mApp.logoutForTokenInvalid(messageResId, false);
    }

    @Subscriber(tag = "EVENT_RELOGIN")
    private void onReLogin(int param) {
        mApp.logoutForRelogin();
    }

    @Subscriber(tag = "EVENT_RELOGIN_AND_CLEAR_ALL_DATA")
    private void onClearAllDataAndRelogin(ucux.frame.manager.EventCenter.OtherEvent.ClearAllDataParams param) {
        mApp.logoutForClearAllData(param);
    }

    /**
     * Unlike the other handlers this one is public; it passes the whole ApiResult on to the App.
     */
    @Subscriber(tag = "EVENT_SERVER_MAINTAIN")
    public void onServerMaintain(ApiResult result) {
        mApp.onServerMaintainEvent(result);
    }

}
