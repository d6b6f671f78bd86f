/*
 * Process-wide singleton that forwards requests such as image scanning, image picking, the in-app
 * browser, sharing, chat-room helpers, link clicks and QR results to delegates supplied by
 * FrameApp. Each method resolves its delegate on first use and keeps it in a field, so FrameApp
 * must be ready to supply it before the first call.
 */
package ucux.frame.delegate;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;

import ucux.core.model.ScanEntity;
import ucux.entity.content.BaseContent;
import ucux.frame.FrameApp;
import ucux.frame.bean.ImageItem;

/**
 * 模块更新, 接口卸载
 */
public class DelegateManager {
    /**
     * Null until the first forwarding call; if FrameApp returns null, the delegate call that
     * follows throws NullPointerException.
     */
    IUxDelegate uxDelegate;
    /**
     * Used only by clearApi.
     */
    IUxLiveDelegate liveDelegate;

    private DelegateManager() {
    }

    /**
     * The nested Holder creates the instance on first access, and JVM class initialisation makes
     * that thread-safe without locks.
     */
    public static DelegateManager instance() {
        return Holder._instance;
    }

    private void checkUxDelegate() {
        if (uxDelegate == null) {
            uxDelegate = FrameApp.instance().getUxDelegate();
        }
    }

    private void checkLiveDelegate() {
        if (liveDelegate == null) {
            liveDelegate = FrameApp.instance().getUxLiveDelegate();
        }
    }

    public void runImageScan(Context ctx, ScanEntity scanEntity) {
        checkUxDelegate();
        uxDelegate.runImageScan(ctx, scanEntity);
    }

    public void runSelectMultImg(Activity activity, int requestCode, final int max) {
        checkUxDelegate();
        uxDelegate.runSelectMultImg(activity, requestCode, max);
    }

    public void runSelectMultImg(Activity activity, int requestCode, final int max, ArrayList<ImageItem> selectedList) {
        checkUxDelegate();
        uxDelegate.runSelectMultImg(activity, requestCode, max, selectedList);
    }

    public void runInnerBrowser(Context ctx, String url) {
        checkUxDelegate();
        uxDelegate.runInnerBrowser(ctx, url);
    }

    public void runInnerBrowser(Activity activity, String url, int requestCode) {
        checkUxDelegate();
        uxDelegate.runInnerBrowser(activity, url, requestCode);
    }

    public void shareContent(Context context, BaseContent content, ShareConfig.ShareType type) {
        checkUxDelegate();
        uxDelegate.shareContent(context, content, type);
    }

    /**
     * @see DelegateManager#shareContent(Context, BaseContent, ShareConfig.ShareType)
     */
    @Deprecated
    public void shareContent(Context context, BaseContent content, ShareConfig.ShareType type, String blogID) {
        checkUxDelegate();
        uxDelegate.shareContent(context, content, type, blogID);
    }

    /**
     * Both delegates are resolved first, but the ux delegate clears before the live one; a null
     * live delegate throws only after the ux delegate has been cleared.
     */
    public void clearApi() {
        checkUxDelegate();
        checkLiveDelegate();
        uxDelegate.clearApiService();
        liveDelegate.clearApiService();
    }

    /**
     * 创建一个聊天室消息管理
     *
     * @param roomId   聊天房间id
     * @param listener 监听
     */
    public ILiveChatRoomManager genLiveDmHelper(String roomId, ILiveChatRoomListener listener) {
        // Returns the chat-room manager that the ux delegate builds for roomId, with listener
        // passed on unchanged.
        checkUxDelegate();
        return uxDelegate.genLiveDmHelper(roomId, listener);
    }

    public void onLinkTextUrlClick(Context ctx, String uri) {
        checkUxDelegate();
        uxDelegate.onLinkTextUrlClick(ctx, uri);
    }

    public  void handleQRResult(Context context,String results){
        checkUxDelegate();
        uxDelegate.handleQRResult(context, results);
    }

    private static final class Holder {
        private static final DelegateManager _instance = new DelegateManager();
    }

}
