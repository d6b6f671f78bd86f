/*
 * Turns an incoming Uri's query parameters into app actions: it opens screens, posts app events,
 * starts chats and runs network requests. Each public handler reads only its own parameters and
 * parses the numeric ones. Most handlers catch a parse failure and show the unrecognized-action
 * alert or a toast instead. The handlers backed by the network subscribe through ApiScheduler and
 * move a SweetAlertDialog through its loading, success and error states. No state is kept between
 * calls, and wxPay hands the fetched order sign to its listener before payment starts.
 */
package ucux.app.managers.uri;

import andme.lang.StringsKm;

import quateria.core.content.AMIntentsKt;

import andmy.integration.wx.WxNotInstalledException;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import java.util.List;

import pritaria.collections.CollectionsKm;

import rx.Observable;
import rx.Subscriber;

import self.lucio.component.sweetdialog.SweetAlertDialog;

import ucux.app.AppBiz;
import ucux.app.Contents;
import ucux.app.activitys.GroupNumberSettingDetail;
import ucux.app.activitys.QRResultHandlerActivity;
import ucux.app.biz.FBlogBiz;
import ucux.app.biz.SDBiz;
import ucux.app.entity.QRResult;
import ucux.app.hxchat.ChatScene;
import ucux.app.sns.fblog.edit.TopicEditActivity;
import ucux.app.sns.fblog.topicdisplay.comment.FblogCommentListActivity;
import ucux.app.sns.fblog.topicdisplay.detail.FblogTopicDetailActivity;
import ucux.app.utils.IntentUtil;
import ucux.app.utils.PBIntentUtl;
import ucux.app.v4.activitys.chat.PMTargetChooseHelper;
import ucux.app.v4.activitys.contact.contactdetail.ContactDetailMgr;
import ucux.arch.content.AlertBuilder;
import ucux.arch.exception.UxException;
import ucux.core.content.net.base.ApiResult;
import ucux.core.content.net.base.ApiScheduler;
import ucux.core.content.rout.UxRouter;
import ucux.entity.base.PayOrderSign;
import ucux.entity.content.BaseContent;
import ucux.entity.content.TextContent;
import ucux.entity.session.blog.Room;
import ucux.entity.session.sd.AppSD;
import ucux.frame.api.FBlogApi;
import ucux.frame.api.OtherApi;
import ucux.frame.api.PublicApi;
import ucux.frame.api.base.ApiSubscriber;
import ucux.frame.manager.EventCenter;
import ucux.frame.manager.PayManager;
import ucux.frame.util.AppUtil;
import ucux.mgr.cache.AppDataCache;
import ucux.model.sns.fblog.Topic;

/**
 * 处理各种请求的帮助类
 */
public class UriHelper {

    /**
     * The uri argument is ignored, so every call shows the same alert whatever the input was.
     */
    public static void unrecognizedAction(Context context, Uri uri) {
        AlertBuilder.showUnrecognizedActionAlert(context);
    }

    public static void alertToUpdateApp(Context context) {
        // Reuses the unrecognized-action alert with a null Uri; this works because that method
        // never reads its Uri.
        unrecognizedAction(context, null);
    }

    /**
     * 显示扫描到的字符串
     */
    public static void showQrResultText(Context context, QRResult qr){
        // The transition animation is applied only after the result screen has been started.
        context.startActivity(QRResultHandlerActivity.newIntent(context, qr));
        AppUtil.startActivityAnim(context);
    }

    /**
     * 显示名片
     */
    public static void showVCard(Context context,Uri uri){
        // The type parameter chooses which id parameter is read. For example, type=group&gid=5
        // opens the group card for 5. An unknown or missing type matches no branch and does
        // nothing.
        String type = uri.getQueryParameter("type");
        try {
        if ("contact".equals(type)) {
            // A missing or non-numeric id makes Long.parseLong throw NumberFormatException, which
            // the catch below turns into the unrecognized-action alert.
            long uid = Long.parseLong(uri.getQueryParameter("uid"));
            ContactDetailMgr.runUserDetailActy(context, uid);
        }else if("group".equals(type)){
            long gid = Long.parseLong(uri.getQueryParameter("gid"));
            ContactDetailMgr.runGroupCardDetailActy(context,gid);
        }else if("mp".equals(type)){
            long mpid = Long.parseLong(uri.getQueryParameter("mpid"));
            IntentUtil.runSubscriAttribute(context,mpid,null);
        }else if ("pmgroup".equals(type)) {
            long pmsid = Long.parseLong(uri.getQueryParameter("pmsid"));
            context.startActivity(GroupNumberSettingDetail.newIntentByPmsid(context,pmsid));
        }else if("fblog".equals(type)){
            long roomid = Long.parseLong(uri.getQueryParameter("roomid"));
            IntentUtil.runRoomDetailActy(context, roomid);
        }
        } catch (NumberFormatException ex) {
            unrecognizedAction(context, uri);
        }
    }

    public static void onEventHandle(Context context, Uri meUri) {
        // Actions are matched case-insensitively. An unknown or missing action falls to the final
        // toast, which shows the raw value, or "null" when the parameter is absent.
        String action = meUri.getQueryParameter("action");
        if ("gotoupdate".equalsIgnoreCase(action)) {
            //前往更新页面
            EventCenter.OtherEvent.postGoUpdateActivity();
        }else if("refreshhomewebpage".equalsIgnoreCase(action)){
            //刷新主页
            EventCenter.OtherEvent.refreshWebPage();
        }else if("exit".equalsIgnoreCase(action)){
            //退出系统
            AppBiz.logoutAndLoginJava(context,true);
        }else if("clearallexit".equalsIgnoreCase(action)){
            //清空缓存表，清空密码设置，并退出
            EventCenter.OtherEvent.ClearAllDataParams params = new EventCenter.OtherEvent.ClearAllDataParams();
            // clearallexit sets clearPwd true and autoLogin false, while clearall below sets the
            // opposite pair. Both show loading and post the same event.
            params.showLoading = true;
            params.clearPwd = true;
            params.autoLogin = false;
            EventCenter.OtherEvent.postClearAllDataAndRelogin(params);
        }else if("clearall".equalsIgnoreCase(action)){
            //清空缓存表，并重新登录
            EventCenter.OtherEvent.ClearAllDataParams params = new EventCenter.OtherEvent.ClearAllDataParams();
            params.showLoading = true;
            params.clearPwd = false;
            params.autoLogin = true;
            EventCenter.OtherEvent.postClearAllDataAndRelogin(params);
        }else if("clearpm".equalsIgnoreCase(action)){
            //清空缓存消息
            Contents.Data.clearPMMsg();
        }else if("clearmp".equalsIgnoreCase(action)){
            //清空缓存消息
            Contents.Data.clearMPMsg();
        }else if("clearimg".equalsIgnoreCase(action)){
            //清空图片缓存
            Contents.Data.clearImageCacheJava();
        }else{
            AppUtil.showToast(context, "未能识别事件操作:" + action);
        }
    }

    public static void showBrowser(Context context,Uri meUri){
        try {
            // A missing or empty href does nothing and shows no message; the error toast appears
            // only when something throws.
            String link = meUri.getQueryParameter("href");
            if (!StringsKm.isNullOrEmptyJava(link))
                PBIntentUtl.runInnerBrowser(context,link);
        }catch (Exception ex){
            ucux.app.utils.AppUtil.showTostMsg(context,"处理扫描到的信息错误");
        }
    }

    public static void openApp(Context context, Uri meUri) {

        try {
            // scheme carries the whole target URI, which is opened as-is with ACTION_VIEW.
            String scheme = meUri.getQueryParameter("scheme");
            if (StringsKm.isNullOrEmptyJava(scheme)) {
                AppUtil.showToast(context, "打开应用失败：" + meUri.toString());
                return;
            }

            if (scheme.startsWith("goabcgo://")) {
                if (scheme.contains("{token}"))
                    scheme = scheme.replace("{token}", AppDataCache.instance().getToken());
                if (scheme.contains("{uid}"))
                    scheme = scheme.replace("{uid}", AppDataCache.instance().getUID() + "");
            }
            Uri packageURI = Uri.parse(scheme);
            Intent intent = new Intent(Intent.ACTION_VIEW, packageURI);
            // NEW_TASK lets the launch work when context is not an Activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);

        } catch (Exception ex) {
            ex.printStackTrace();
            Log.d("UriHelper", "打开引用失败：" + meUri.toString());
            // This runs when parsing or starting the intent throws, for example when no app
            // handles the scheme. The url parameter is then opened in the in-app browser, and if
            // it is absent a toast is shown instead.
            String url = meUri.getQueryParameter("url");
            if (StringsKm.isNullOrEmptyJava(url)) {
                AppUtil.showToast(context, "加载地址失败：地址不存在");
                return;
            }
            PBIntentUtl.runInnerBrowser(context, url);
        }


    }

    /**
     * 发送信息，先检查是否有发送权限
     *
     * @param meUri
     */
    public static void sendInfo(Context context, Uri meUri) {
        try {
        // A missing or non-numeric infotype or gid throws NumberFormatException, which is caught
        // at the end and shown as the unrecognized-action alert.
        int infoType = Integer.parseInt(meUri.getQueryParameter("infotype"));
        String gid = meUri.getQueryParameter("gid");
        // allList holds the senders the user may send this info type through; their BIDs are
        // compared with the requested gid.
        List<AppSD> allList = SDBiz.getAppSdListCanSend(infoType);

        if (!StringsKm.isNullOrEmptyJava(gid)) {

            long _gid = Long.parseLong(gid);
            // When a gid is given, the send screen opens only if that gid is among the allowed
            // BIDs; otherwise a permission toast is shown. infoType 11 gets the homework wording
            // of the toast, and every other type gets the general wording.
            for (AppSD appSD : allList) {
                if (appSD.getBID() == _gid) {
                    IntentUtil.runSendInfoActy(context, _gid, infoType);
                    return;
                }
            }

            if (infoType == 11) {
                AppUtil.showToast(context, "你没有发送作业的权限。");
            } else {
                AppUtil.showToast(context, "你没有发送信息的权限。");
            }

        } else {
            //判断发送权限的长度
            if (CollectionsKm.isNullOrEmptyJava(allList)) {

                if (infoType == 11) {
                    AppUtil.showToast(context, "你没有发送作业的权限。");
                } else {
                    AppUtil.showToast(context, "你没有发送信息的权限。");
                }

                return;
            }

            if (allList.size() == 1) {
                IntentUtil.runSendInfoActy(context, allList.get(0).getBID(), infoType);
                return;
            }

            IntentUtil.runSendInfoNoGidActy(context, infoType);
        }
        } catch (NumberFormatException ex) {
            unrecognizedAction(context, meUri);
        }
    }

    public static void sendBlog(Context context, Uri uri) {
        // A missing roomid opens the room picker. A roomid that fails to parse, or an edit screen
        // that fails to launch, also falls back to the picker.
        String roomid = uri.getQueryParameter("roomid");
        if (StringsKm.isNullOrEmptyJava(roomid)) {
            IntentUtil.runSelectToSendCircleActivity(context);
        } else {
            try {
                AMIntentsKt.startSafely(TopicEditActivity.newIntent(context, Long.parseLong(roomid)), context);
            } catch (Exception e) {
                e.printStackTrace();
                IntentUtil.runSelectToSendCircleActivity(context);
            }
        }
    }

    //发公众号消息 ucapp://app/sendmp?accountid=12&msg=ddfsf
    public static void sendMP(Context context, Uri uri) {
        String accountId = uri.getQueryParameter("accountid");
        String msg = uri.getQueryParameter("msg");

        // accountid is required: when it is missing or non-numeric, the unrecognized-action alert
        // is shown and no chat is opened.
        if (StringsKm.isNullOrEmptyJava(accountId)) {
            UriHelper.unrecognizedAction(context, uri);
        } else {

            ChatScene scene;
            try {
                scene = ChatScene.createChatScene_other(Long.parseLong(accountId), ChatScene.ChatSceneIdType.TYPE_MP_ACC_ID);
            } catch (NumberFormatException ex) {
                UriHelper.unrecognizedAction(context, uri);
                return;
            }
            // A non-empty msg is attached to the scene as TextContent with AutoSendExtra off;
            // without msg, the chat opens with no extra content.
            if (!StringsKm.isNullOrEmptyJava(msg)) {
                scene.ExtraContent = new TextContent(msg);
                scene.AutoSendExtra =false;
            }
            IntentUtil.startChat(context, scene,false);
        }
    }

    public static void sendPm(Context context, Uri uri) {

        //私信
        try {

            String dstuid = uri.getQueryParameter("dstuid");

            // A missing dstuid opens the chat-target chooser. A negative id opens the chooser and
            // also the user's session list. Any exception, including a parse failure, falls back
            // to the chooser.
            if (StringsKm.isNullOrEmptyJava(dstuid)) {
                raiseChat(context);
            } else {

                long dstUid = Long.parseLong(dstuid);

                if (dstUid < 0) {
                    raiseChat(context);
                    IntentUtil.runMyPMSessionList(context);
                } else {

                    String frmsid = uri.getQueryParameter("frmsid");
                    String dstsid = uri.getQueryParameter("dstsid");
                    // msg, frmsid and dstsid are passed through unchanged and are null when
                    // absent.
                    IntentUtil.startChat(context, ChatScene.createChatScene(dstUid, ChatScene.ChatSceneIdType.TYPE_UID, uri.getQueryParameter("msg"),false, frmsid, dstsid),false);
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            raiseChat(context);
        }
    }

    public static void doSystemCmd(Context context, Uri uri){
        String action = uri.getQueryParameter("action");
        String params = uri.getQueryParameter("params");
        // bkgrd stays 0 when it is missing or non-numeric, so the feedback dialog is shown by
        // default; any non-zero value runs the command with no dialog.
        int bkgrd = 0;
        try {
            bkgrd =Integer.parseInt(uri.getQueryParameter("bkgrd"));
        }catch (Exception ex){
            ex.printStackTrace();
        }

        // A null action or params becomes an empty string before the command is sent.
        if(action == null){
            action  = "";
        }

        if(params == null){
            params  = "";
        }

        //bkgrd==0 弹窗反馈处理结果
        final boolean showDialog  = bkgrd==0;
        // A dialog is shown only when context is an Activity. Every callback checks the same pair,
        // so dialog is used only where onStart created it.
        final boolean isActivity = context instanceof Activity;
        OtherApi.doSystemCommandAsync(action,params).compose(new ApiScheduler<>()).subscribe(new Subscriber<ApiResult<Object>>() {
            SweetAlertDialog dialog;

            @Override
            public void onStart() {
                super.onStart();
                if(showDialog&&isActivity) {
                    dialog = AppUtil.showLoading(context, "正在处理，请稍后...");
                }
            }

            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                if(showDialog&&isActivity)
                    AppUtil.toError(dialog,e);
            }

            @Override
            public void onNext(ApiResult<Object> objectApiResult) {

                // Ret 0 counts as success and shows the server message as a success state. Any
                // other ret shows that message as an error. A null or empty message becomes "".
                String msg = objectApiResult.getMsg();
                if(TextUtils.isEmpty(msg)) msg = "";
                if(showDialog&&isActivity) {
                    if (objectApiResult.getRet() == 0) {
                        AppUtil.toSuccess(dialog, msg);
                    } else {
                        AppUtil.toError(dialog, msg);
                    }
                }

            }
        });
    }

    public static void raiseChat(Context context){
        PMTargetChooseHelper.startRaiseChat(context);
    }

    public static void forwardToPm(Context ctx,BaseContent content){
        PMTargetChooseHelper.startForwardToChat(ctx,content);
    }

    public static void sendGroupChat(Context context, Uri uri) {

        //gid 班级信息
        //pmsid 群聊信息
        long gid = 0;

        // gid takes priority: a positive gid opens the group chat, and only otherwise is pmsid
        // read, which must then be positive.
        String gidParam = uri.getQueryParameter("gid");

        String frmsid = uri.getQueryParameter("frmsid");
        String dstsid = uri.getQueryParameter("dstsid");
        String msg = uri.getQueryParameter("msg");

        try {
        if (!StringsKm.isNullOrEmptyJava(gidParam)) {
            gid = Long.parseLong(gidParam);
        }

        if (gid > 0) {

            ChatScene scene = ChatScene.createChatScene(gid, ChatScene.ChatSceneIdType.TYPE_GID, msg,false, frmsid, dstsid);
            scene.FrMsid = frmsid;
            scene.DstSid = dstsid;
            // gExtType is optional; when it is missing or non-numeric, the NumberFormatException
            // is swallowed and GExtType keeps the value createChatScene gave it.
            try { scene.GExtType = Integer.parseInt(uri.getQueryParameter("gExtType")); } catch (NumberFormatException ignored) { }
            IntentUtil.startChat(context, scene,false);

        } else {

            String defPmSid = uri.getQueryParameter("pmsid");

            long pmSid = 0;

            if (!StringsKm.isNullOrEmptyJava(defPmSid)) {
                pmSid = Long.parseLong(defPmSid);
            }

            // For example, gid=0 with no pmsid leaves pmSid at 0, so the "group chat not found"
            // toast is shown and no chat starts.
            if (pmSid <= 0) {
                AppUtil.showToast(context, "未查找到该群聊信息。");
                return;
            }
            ChatScene scene = ChatScene.createChatScene(pmSid, ChatScene.ChatSceneIdType.TYPE_PMSID, msg,false, frmsid, dstsid);
            try { scene.GExtType = Integer.parseInt(uri.getQueryParameter("gExtType")); } catch (NumberFormatException ignored) { }
            IntentUtil.startChat(context, scene,false);
        }
        } catch (NumberFormatException ex) {
            // This catches a non-numeric gid or pmsid.
            unrecognizedAction(context, uri);
        }
    }

    public static void viewFBlog(Context context, Uri uri) {

        String roomid = uri.getQueryParameter("roomid");
        String gid = uri.getQueryParameter("gid");

        long roomId = 0;
        long groupid = 0;

        try {
            // Each id is parsed separately, and a bad value becomes 0 instead of stopping the
            // method, so a valid gid still works next to an invalid roomid.
            roomId = !StringsKm.isNullOrEmptyJava(roomid) ? Long.parseLong(roomid) : 0;
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        try {
            groupid = !StringsKm.isNullOrEmptyJava(gid) ? Long.parseLong(gid) : 0;
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        // When both ids are 0, the room picker opens. When a roomId is given, the local room is
        // looked up first, then the local room for gid, and last the server by roomId. When only a
        // gid is given, the local lookup by gid is tried first and then the server.
        if (groupid == 0 && roomId == 0) {
            IntentUtil.runSelectToSendCircleActivity(context);
        } else {

            if (roomId != 0) {

                Room room = FBlogBiz.getRoom(roomId);
                if (room == null && groupid != 0) {
                    room = FBlogBiz.getRoomByGid(groupid);
                }
                if (room == null) {
                    // Even when gid was also supplied, the server request here uses only roomId.
                    getRoomAsyncToSend(context, FBlogApi.getRoomAsync(roomId));
                } else {
                    IntentUtil.runCircleListActy(context, room);
                }

            } else {
                Room room = FBlogBiz.getRoomByGid(groupid);
                if (room == null) {
                    getRoomAsyncToSend(context, FBlogApi.getRoomByGrpAsync(groupid));
                } else {
                    IntentUtil.runCircleListActy(context, room);
                }
            }
        }
    }

    /**
     * Fetches the topic and opens the comment list when its PID is above 0, or the topic detail
     * otherwise. The loading dialog from onStart is hidden after launch, and a null topic is
     * reported as an error in that dialog.
     */
    public static void viewTopic(Context ctx,long topicId, long roomId){
        FBlogApi.getTopicAsync(topicId).compose(new ApiScheduler<>())
                .subscribe(new ApiSubscriber<Topic>() {
                    @Override
                    public void onError(Throwable e) {
                        asToErrorDialog(e);
                    }

                    @Override
                    public void onNext(Topic topic) {
                        if (topic == null) {
                            asToErrorDialog(new UxException("原帖不存在或已被删除"));
                        } else {
                            if (topic.getPID() > 0) {
                                AMIntentsKt.startSafely(FblogCommentListActivity.newIntent(ctx, topic), ctx);
                            } else {
                                AMIntentsKt.startSafely(FblogTopicDetailActivity.newIntent(ctx, topic), ctx);
                            }
                            asHideDialog();
                        }
                    }

                    @Override
                    public void onStart() {
                        asShowLoading(ctx, "正在获取信息，请稍后...");
                    }
                });
    }

    /**
     * Fetched rooms are saved through saveRoom before the circle list opens, so the next viewFBlog
     * call can find them locally. A null room shows a toast.
     */
    private static void getRoomAsyncToSend(final Context context, Observable<Room> observable) {
        observable.compose(new ApiScheduler<Room>()).subscribe(new Subscriber<Room>() {

            SweetAlertDialog dialog = null;

            @Override
            public void onStart() {
                super.onStart();
                dialog = AppUtil.showLoading(context, "正在获取圈子信息，请稍后...");
            }

            @Override
            public void onCompleted() {
                // onCompleted dismisses the loading dialog after onNext has run; onError turns the
                // dialog into an error state instead.
                dialog.dismiss();
            }

            @Override
            public void onError(Throwable e) {
                AppUtil.toError(dialog, e);
            }

            @Override
            public void onNext(Room room) {

                if (room != null) {
                    FBlogBiz.saveRoom(room);
                    IntentUtil.runCircleListActy(context, room);
                } else {
                    AppUtil.showToast(context, "圈子信息获取失败。");
                }
            }
        });
    }

    /**
     * UxRouter builds the intent from the whole uri; the comment below shows a pageName-style
     * target.
     */
    public static void openUriIntent(Context context, Uri uri) {
        //ux://app/activity?pageName=ucux.fblog.cicrcle.CircleFragment
        context.startActivity(UxRouter.toUxIntent(uri));
    }

    /**
     * 进行二维码扫描
     *
     * @param context
     * @param meUri
     */
    public static void showQrCodeScan(Context context, Uri meUri){
        PBIntentUtl.runQRCodeScanActy(context);
    }

    /**
     * uxpayid must parse to a positive number. A missing value leaves it at 0, which triggers the
     * parameter-error toast showing that 0.
     */
    public static void wxPay(Context context, Uri uri, UriWxPayResponseListener wxPayResponseListener) {
        long uxpayId = 0;

        String strUxpayId = uri.getQueryParameter("uxpayid");

        if (!StringsKm.isNullOrEmptyJava(strUxpayId)) {
            uxpayId = Long.parseLong(strUxpayId);
        }
        if (uxpayId <= 0) {
            AppUtil.showToast(context, "支付参数错误：" + uxpayId);
            return;
        }

        wxPay(context, uxpayId, wxPayResponseListener);
    }

    /**
     * Fetches the signed order for uxpayId and, in onNext, starts the Wx payment with it; the
     * loading dialog follows the same dismiss and error pattern as the room fetch.
     */
    public static synchronized void wxPay(Context context, long uxpayId, UriWxPayResponseListener wxPayResponseListener) {
        PublicApi.getPayOrderSignAsync(uxpayId).compose(new ApiScheduler<PayOrderSign>()).subscribe(new Subscriber<PayOrderSign>() {

            SweetAlertDialog dialog = null;

            @Override
            public void onStart() {
                super.onStart();
                dialog = AppUtil.showLoading(context, "准备支付中,请稍后...");
            }

            @Override
            public void onCompleted() {
                dialog.dismiss();
            }

            @Override
            public void onError(Throwable e) {
                AppUtil.toError(dialog, e);
            }

            @Override
            public void onNext(PayOrderSign payOrderSign) {
                // PayType 1 is the only type handled; any other type shows a toast with its value.
                // The sign is given to the listener before the payment starts so that its success
                // callback can return it. The listener may be null.
                if (payOrderSign.PayType == 1) {
                    try {
                        if (wxPayResponseListener !=null)
                            wxPayResponseListener.setPlayOrderSignData(payOrderSign);
                        PayManager.INSTANCE.wxPay(context,payOrderSign,wxPayResponseListener);
                    } catch (WxNotInstalledException e) {
                        e.printStackTrace();
                        AppUtil.showToast(context, "当前手机未安装微信。");
                    }
                } else {
                    AppUtil.showToast(context, "暂不支持此种支付方式:" + payOrderSign.PayType);
                }
            }
        });
    }
}
