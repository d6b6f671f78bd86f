/*
 * A bottom-anchored share sheet that shows a preview of the shared content and rows of target
 * buttons, choosing which rows are visible from the ShareConfig's share type. onCreate stretches
 * the window and both scroll rows to the screen width, then binds the views and applies
 * visibility. onClick routes each button to ShareManager, ShareUtil, an intent or an upload
 * prompt. File (type 9) and video (type 5) content with no server id is first offered for upload,
 * with a request code that depends on the share target. A quick tap above the content area closes
 * the dialog.
 */
package ucux.app.views.share;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import self.lucio.component.sweetdialog.SweetAlertDialog;

import ucux.app.R;
import ucux.app.biz.ForwordBiz;
import ucux.app.info.fileshare.utils.FileShareUtil;
import ucux.app.sns.fblog.room.session.RoomSessionIndexUI;
import ucux.app.utils.AppUtil;
import ucux.app.utils.PBIntentUtl;
import ucux.app.views.widgets.AlphaImageView;
import ucux.app.views.widgets.ShareContentView;
import ucux.core.content.CoreIntent;
import ucux.entity.content.BaseContent;
import ucux.entity.content.FileContent;
import ucux.entity.content.VideoContent;
import ucux.frame.delegate.ShareConfig;
import ucux.frame.manager.ShareManager;

/**
 * 此类是分享平台对话框
 */
public class ShareDialog extends Dialog implements View.OnClickListener {
    private Context mContext;
    private ShareConfig shareConfig;
    /**
     * Public request codes handed to FileShareUtil uploads: 60418 for a file shared to work
     * notifications, 60419 and 60420 for a video shared to notifications or the circle, and 60421
     * for a file shared to the circle.
     */
    public static final int REQUEST_CODE_SHARE_TO_PM = 60417;//同事圈--PM页面
    public static final int REQUEST_CODE_UPLOAD_PM_FILE = 60418;//PM--上传文件
    public static final int REQUEST_CODE_UPLOAD_PM_VIDEO_SHARE_TO_INFO = 60419;//PM--上传视频分享到工作通知
    public static final int REQUEST_CODE_UPLOAD_PM_VIDEO_SHARE_TO_CIRCLE = 60420;//pm--上传视频分享到家校圈
    public static final int REQUEST_CODE_UPLOAD_PM_FILE_SHARE_TO_CIRCLE = 60421;//pm--上传文件分享到家校圈


    HorizontalScrollView shareScroll;//底部分享
    HorizontalScrollView handleScroll;
    LinearLayout shareContentRoot;//根节点，用于屏幕判断
    AlphaImageView chatImg, weiXinImg, circleImg, qqImg, qzoneImg, infoImg, pmImg, uxCircleImg, smsImg;
    TextView cancelText;
    ShareContentView shareContentView;
    LinearLayout circleMenuLayout;
    LinearLayout shareUxLayout, shareSocialLayout;
    /**
     * Time in milliseconds of the latest ACTION_DOWN, compared on ACTION_UP to tell a quick tap
     * from a longer press.
     */
    long dTime = 0;//判断点击屏幕用于取消dialog
    /**
     * Resolved in onAttachedToWindow and passed to ShareManager; it stays null when no owner
     * Activity was set and the context is not an Activity.
     */
    Activity owner = null;

    public ShareDialog(Context context, ShareConfig shareConfig) {
        // Uses the TranslucentDialog theme by default.
        this(context, R.style.TranslucentDialog,shareConfig);
    }

    /**
     * The context is kept so that activities can be started and uploads launched, which happens
     * only when it is an Activity.
     */
    public ShareDialog(Context context, int themeResId, ShareConfig shareConfig) {
        super(context, themeResId);
        this.mContext = context;
        this.shareConfig = shareConfig;
    }

    public ShareConfig getShareConfig() {
        return shareConfig;
    }

    /**
     * Views are configured from the config only in onCreate, so replacing it later does not change
     * the visible rows, although onClick reads the new value.
     */
    public void setShareConfig(ShareConfig shareConfig) {
        this.shareConfig = shareConfig;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_share_dialog);
        getWindow().setGravity(Gravity.BOTTOM);//dialog出现位置在底部
        getWindow().setWindowAnimations(R.style.PushUpAnim);//设置窗口弹出动画
        shareScroll = (HorizontalScrollView) findViewById(R.id.scroll_share);
        ViewGroup.LayoutParams scrollParm = shareScroll.getLayoutParams();
        // The same width is applied to the share row, the window and the handle row, so the sheet
        // spans the whole screen whatever the theme's default width.
        int wScreen = getContext().getResources().getDisplayMetrics().widthPixels;
        scrollParm.width = wScreen;
        shareScroll.setLayoutParams(scrollParm);
        //修改dialog宽度为屏幕宽度
        WindowManager.LayoutParams params = getWindow().getAttributes();
         params.width = wScreen;
        getWindow().setAttributes(params);

        handleScroll = (HorizontalScrollView) findViewById(R.id.handle_scroll);
        ViewGroup.LayoutParams parm = handleScroll.getLayoutParams();
        parm.width = wScreen;
        handleScroll.setLayoutParams(parm);

        // findViews has to run first because initViews uses the fields it assigns.
        findViews();
        initViews();
    }

    private void initViews() {
        // InnerUX shows only the in-app row, and for video content it also switches to the first
        // of the two layouts and shows the circle menu. OutUX shows only the social row. Info
        // shows the in-app row with the circle menu hidden. Any other type shows both rows.
        if (shareConfig.shareType == ShareConfig.ShareType.InnerUX) {
            shareUxLayout.setVisibility(View.VISIBLE);
            shareSocialLayout.setVisibility(View.GONE);
            if(shareConfig.baseContent.getType()==5){
                //同事圈分享视频到家校圈分支，屏幕布局太小，会截断，两行显示
                View view1=findViewById(R.id.share_dialog_ll_1);
                view1.setVisibility(View.VISIBLE);
                View view2=findViewById(R.id.share_dialog_ll_2);
                view2.setVisibility(View.GONE);
                //分享视频到同事圈，菜单仅显示item_circle带横线的那一行
                circleMenuLayout.setVisibility(View.VISIBLE);
            }
        } else if (shareConfig.shareType == ShareConfig.ShareType.OutUX) {
            shareUxLayout.setVisibility(View.GONE);
            shareSocialLayout.setVisibility(View.VISIBLE);
        }else if(shareConfig.shareType== ShareConfig.ShareType.Info){
            circleMenuLayout.setVisibility(View.GONE);
            shareUxLayout.setVisibility(View.VISIBLE);
            shareSocialLayout.setVisibility(View.GONE);
        }else {
            shareUxLayout.setVisibility(View.VISIBLE);
            shareSocialLayout.setVisibility(View.VISIBLE);
        }
        // The preview is filled in for every share type.
        shareContentView.setContent(shareConfig.baseContent);
    }

    /**
     * 触摸屏幕关闭dialog
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The dialog closes only when the release is above the content root and comes within the
        // tap timeout of the press. For example, with a 100 ms timeout, a press at 1000 ms and a
        // release at 1080 ms closes it, while a release at 1200 ms falls through to the default
        // handling.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            float y = event.getY();
            if (y < shareContentRoot.getY() && (System
                    .currentTimeMillis() - dTime < ViewConfiguration.getTapTimeout())) {
                this.dismiss();
                return true;
            }
        } else if (event.getAction() == MotionEvent.ACTION_DOWN) {
            dTime = System.currentTimeMillis();
        }
        return super.onTouchEvent(event);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // An owner set through setOwnerActivity is preferred, and the constructing context is used
        // only as a fallback.
        owner = getOwnerActivity();
        if (owner == null) {
            owner = (mContext instanceof Activity) ? (Activity) mContext : null;
        }
    }

    /**
     * Every button reports to this dialog's onClick, and the content root serves as the boundary
     * for tap-to-close.
     */
    private void findViews() {
        cancelText = (TextView) findViewById(R.id.cancel_text);
        cancelText.setOnClickListener(this);

        chatImg = (AlphaImageView) findViewById(R.id.share_chat_img);
        chatImg.setOnClickListener(this);

        weiXinImg = (AlphaImageView) findViewById(R.id.share_weixin_img);
        weiXinImg.setOnClickListener(this);

        circleImg = (AlphaImageView) findViewById(R.id.share_circlefriends_img);
        circleImg.setOnClickListener(this);

        qqImg = (AlphaImageView) findViewById(R.id.share_qq_img);
        qqImg.setOnClickListener(this);

        qzoneImg = (AlphaImageView) findViewById(R.id.share_qzone_img);
        qzoneImg.setOnClickListener(this);

        infoImg = (AlphaImageView) findViewById(R.id.share_info_img);
        infoImg.setOnClickListener(this);

        pmImg = (AlphaImageView) findViewById(R.id.share_pm_img);
        pmImg.setOnClickListener(this);

        uxCircleImg = (AlphaImageView) findViewById(R.id.share_circle_img);
        uxCircleImg.setOnClickListener(this);

        smsImg = (AlphaImageView) findViewById(R.id.share_sms_img);
        smsImg.setOnClickListener(this);

        shareUxLayout = (LinearLayout) findViewById(R.id.lot_share_ux);
        shareSocialLayout = (LinearLayout) findViewById(R.id.lot_share_social);
        shareContentView = (ShareContentView) findViewById(R.id.share_content_view);
        circleMenuLayout=(LinearLayout)findViewById(R.id.menu_item_circle);

        shareContentRoot = (LinearLayout)findViewById(R.id.lot_share_content_root);
    }

    @Override
    public void onClick(View v) {
        // Any exception from a share path is shown as a message instead of propagating, and the
        // dialog then stays open.
        try {
            int vId = v.getId();
            if (vId == R.id.cancel_text) {
                this.dismiss();
            } else if (vId == R.id.share_chat_img) {//我的群组，不做处理
            } else if (vId == R.id.share_weixin_img) {//微信好友
                // The WeChat branches leave the dialog open, while the QQ branches close it after
                // handing off.
                ShareManager.INSTANCE.shareToWx(owner, shareConfig, false);
            } else if (vId == R.id.share_circlefriends_img) {//微信朋友圈
                ShareManager.INSTANCE.shareToWx(owner, shareConfig, true);
            } else if (vId == R.id.share_qq_img) {//QQ好友
                ShareManager.INSTANCE.shareToQQ(owner, shareConfig);
                this.dismiss();
            } else if (vId == R.id.share_qzone_img) {//QQ空间
                ShareManager.INSTANCE.shareToQZone(owner, shareConfig);
                this.dismiss();
            } else if (vId == R.id.share_info_img) {//工作通知
                shareToInfo();
                this.dismiss();
            } else if (vId == R.id.share_pm_img) {//同事圈
                // These two helpers handle closing the dialog themselves.
                onSharePmClick();
            } else if (vId == R.id.share_circle_img) {//家校圈
                shareToCircle();
            } else if (vId == R.id.share_sms_img) {//短信
                // Opens the SMS composer with no recipient and with a body built from the shared
                // content.
                CoreIntent.startSms(mContext, "", ForwordBiz.GetUXForwardSMS(shareConfig.baseContent));
                this.dismiss();
            }
        } catch (Exception e) {
            AppUtil.showExceptionMsg(getContext(), e);
        }
    }

    /**
     * When the file has no local path, only a toast is shown and no prompt appears. Cancel closes
     * just the prompt. Confirm uploads only when the context is an Activity, and otherwise the
     * share dialog stays open.
     */
    private void showUploadFileDialog(final FileContent fc, final int requestCode) {
        final String localFilePath = fc.LocalFileUrl;
        if (TextUtils.isEmpty(localFilePath)) {
            ucux.frame.util.AppUtil.showToast(mContext, "文件尚未下载,无法分享.");
            return;
        }
        final SweetAlertDialog dialog = new SweetAlertDialog(mContext, SweetAlertDialog.WARNING_TYPE);
        dialog.setContentText("文件还未上传到服务器,需要先上传才能分享,是否上传");
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setConfirmText("上传").setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog sweetAlertDialog) {
                sweetAlertDialog.dismiss();
                if (mContext instanceof Activity) {
                    FileShareUtil.uploadFile((Activity) mContext, localFilePath, requestCode);
                    dismiss();
                }
            }
        });
        dialog.setCancelText("取消");
        dialog.show();
    }

    /**
     * Unlike the file prompt, confirming here closes the share dialog even when the context is not
     * an Activity and no upload starts.
     */
    private void showUploadVideoDialog(final VideoContent vc,final int requestCode){
        if(TextUtils.isEmpty(vc.getLocalDataUrl())){
            ucux.frame.util.AppUtil.showToast(mContext, "视频尚未下载,无法分享.");
            return;
        }
        final SweetAlertDialog dialog = new SweetAlertDialog(mContext, SweetAlertDialog.WARNING_TYPE);
        dialog.setContentText("视频还未上传到服务器,需要先上传才能分享,是否上传");
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setConfirmText("上传").setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog sweetAlertDialog) {
                sweetAlertDialog.dismiss();
                if (mContext instanceof Activity) {
                    FileShareUtil.uploadVideo((Activity) mContext, vc.getLocalDataUrl(), requestCode);
                }
                dismiss();
            }
        });
        dialog.setCancelText("取消");
        dialog.show();
    }

    /**
     * 外链型分享到工作通知
     */
    private void shareToInfo(){
        // A positive FID means the file or video already has a server id and is shared directly.
        // Otherwise the upload prompt appears, and onClick closes the share dialog right after
        // this call returns.
        final BaseContent bc=shareConfig.baseContent;
        if(bc.getType()==9){
            FileContent fc=(FileContent)bc;
            if(fc.FID>0){
                ShareUtil.shareToInfo(mContext,bc);
            }else{
                showUploadFileDialog(fc, REQUEST_CODE_UPLOAD_PM_FILE);
            }
        }else if(bc.getType()==5){
            VideoContent vc=(VideoContent)bc;
            if(vc.getFid()>0){
                ShareUtil.shareToInfo(mContext,bc);
            }else{
                showUploadVideoDialog(vc, REQUEST_CODE_UPLOAD_PM_VIDEO_SHARE_TO_INFO);
            }
        }else{
            ShareUtil.shareToInfo(mContext,bc);
        }
    }

    /**
     * 外链型分享到家校圈
     */
    private void shareToCircle(){
        final BaseContent bc=shareConfig.baseContent;
        // Same upload check as shareToInfo, with the request codes marking the circle target.
        if(bc.getType()==9){
            FileContent fc=(FileContent)bc;
            if(fc.FID>0){
                shareContentToFblogInternal(fc);
                this.dismiss();
            }else{
                showUploadFileDialog(fc, REQUEST_CODE_UPLOAD_PM_FILE_SHARE_TO_CIRCLE);
            }
        }else if(bc.getType()==5){
            VideoContent vc=(VideoContent)bc;
            if(vc.getFid()>0){
                shareContentToFblogInternal(vc);
            }else{
                showUploadVideoDialog(vc, REQUEST_CODE_UPLOAD_PM_VIDEO_SHARE_TO_CIRCLE);
            }
            // The video branch closes the dialog whether or not a prompt was shown, while the file
            // branch leaves closing to the prompt's confirm.
            this.dismiss();
        }else{
            shareContentToFblogInternal(bc);
            this.dismiss();
        }
    }

    /**
     * 分享内容到同事圈
     *
     * @param baseContent 要分享的内容
     */
    private void shareContentToFblogInternal(BaseContent baseContent) {
        // Opens the room session screen with the content, started from the stored context.
        Intent intent = RoomSessionIndexUI.newIntent(mContext, baseContent);
        mContext.startActivity(intent);
    }

    /**
     * PM 分享到私信好友
     */
    private void onSharePmClick() {
        // Forwards the content to the private-message flow and closes the sheet.
        PBIntentUtl.runForwordToPM(mContext, shareConfig.baseContent);
        this.dismiss();
    }

}
