/*
 * Shows the signed-in user's profile, read from AppDataCache, and lets the user change the avatar,
 * phone, email, region and signature, or open the QR card, account security, address and
 * account-cancel screens. Clicks go through onViewClick, which starts other screens. Region and
 * signature results come back in onActivityResult and go to the matching modify method. Each
 * modify method writes the new value into the cached User, calls UserBiz.setUserInfoAsync, and
 * puts the old value back if the call fails. The avatar path runs from showHeadChangeDialog to the
 * crop callback, then uploadAvatar, then setUserHeadUrlAsync. onResume refreshes the text fields
 * from the cache.
 */
package ucux.app.v4.activitys.user.mine;

import andme.lang.StringsKm;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import halo.android.pig.content.media.PigImageCrop;

import java.io.IOException;

import ms.view.RoundImageView;

import okhttp3.Request;

import self.lucio.component.sweetdialog.SweetAlertDialog;

import ucux.app.activitys.SelectRegionActivity;
import ucux.app.biz.SubAppBiz;
import ucux.app.biz.UserBiz;
import ucux.app.managers.AttachmentManager;
import ucux.app.managers.InputChecker;
import ucux.app.utils.AppUtil;
import ucux.app.utils.IntentUtil;
import ucux.app.utils.PBIntentUtl;
import ucux.arch.exception.UxException;
import ucux.core.ContentsKt;
import ucux.core.app.CoreApp;
import ucux.core.content.Contents;
import ucux.core.content.net.base.ApiResult;
import ucux.core.content.net.base.ApiScheduler;
import ucux.core.content.process.ImageForCropProcess;
import ucux.core.content.process.ImageProcess;
import ucux.core.integration.imageloader.ImageLoader;
import ucux.core.util.ThreadPool;
import ucux.entity.base.AttachmentApi;
import ucux.entity.relation.user.User;
import ucux.frame.activity.ChangeMultiStrActivity;
import ucux.frame.activity.base.BaseActivityWithSkin;
import ucux.frame.manager.mta.MtaManager;
import ucux.frame.manager.uri.VCardBiz;
import ucux.frame.mvp.DefaultSubscriber;
import ucux.mgr.cache.AppDataCache;

public class MineManagerActivity extends BaseActivityWithSkin {
    private static final String TAG = "MineManagerActivity";

    private View backRLot;
    private TextView appTitle;
    RoundImageView myIcon;
    private TextView nickName, phoNo, uxCode;
    private TextView regionText, descText, emailNo;
    private View userCancelLayout;
    /**
     * Created on first use in showHeadChangeDialog, and also fed image-related results from
     * onActivityResult, so both paths share one instance.
     */
    private ImageForCropProcess mImageCropProcess;

    public static Intent newIntent(Context context) {
        return new Intent(context, MineManagerActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The whole setup sits in one try so that a layout or lookup failure goes to
        // screenLoadError instead of crashing the screen.
        try {
            super.onCreate(savedInstanceState);
            setContentView(ucux.app.R.layout.activity_mine_manager);
            applyThemeColorStatusBar();
            findViews();
            initViews();

        } catch (Exception e) {
            AppUtil.screenLoadError(this, "MineManagerActivity->onCreate:", e);
        }
    }

    @Override
    public void onSkinChanged() {
        // Re-applies the theme tint to the status bar whenever the skin changes, matching what
        // onCreate does at startup.
        applyThemeColorStatusBar();
    }

    private void findViews() {
        // The navigation bar ids come from the ucux.bl resource package, and descText's id comes
        // from com.ucuxin.ucuxin, not ucux.app.
        backRLot = findViewById(ucux.bl.R.id.navBack);
        backRLot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        appTitle = (TextView) findViewById(ucux.bl.R.id.navTitle);
        myIcon = (RoundImageView)findViewById(ucux.app.R.id.myIcon);
        nickName = (TextView) findViewById(ucux.app.R.id.nickName);
        phoNo = (TextView) findViewById(ucux.app.R.id.phoNo);
        uxCode = (TextView) findViewById(ucux.app.R.id.uxCodeTv);
        regionText = (TextView) findViewById(ucux.app.R.id.regionText);
        descText = (TextView) findViewById(com.ucuxin.ucuxin.R.id.descText);
        emailNo = (TextView) findViewById(ucux.app.R.id.emailNo);
        userCancelLayout = findViewById(ucux.app.R.id.userCancelLayout);
    }

    private void initViews() {
        appTitle.setText("个人信息");;
        final User user = AppDataCache.instance().getUser();
        // With no cached user, an error dialog whose confirm button finishes the screen is shown,
        // and the return skips the avatar and cancel-link setup. onResume still runs setDynamiMsg,
        // but its catch absorbs the failed getUser() calls.
        if (user == null) {
            new SweetAlertDialog(this, SweetAlertDialog.ERROR_TYPE)
                    .setContentText("程序出错：未找到用户信息.")
                    .setConfirmText("确定")
                    .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                            finish();
                        }
                    })
                    .show();
            return;
        }
        // Must run after the user check: hides product-specific rows before the rest of the screen
        // is filled.
        initForProductFlavor();

        ImageLoader.loadProfile(user.getPic(), myIcon);

        final String userCancelLink = Contents.Configs.getUserCancelLink();
        // A null or empty cancel link hides the row entirely. Otherwise a click hands the link to
        // the core function delegate to resolve, and any exception is shown as a message.
        if(TextUtils.isEmpty(userCancelLink)){
            userCancelLayout.setVisibility(View.GONE);
        }else{
            userCancelLayout.setVisibility(View.VISIBLE);
            userCancelLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        CoreApp.instance()
                                .getFuncDelegate()
                                .resolveUrl(mActivity, userCancelLink);
                    } catch (Exception e) {
                        AppUtil.showExceptionMsg(mActivity, e);
                    }
                }
            });
        }
    }

    private void initForProductFlavor() {
        // Calling equalsIgnoreCase on the literal keeps a null cloud id from throwing. Only the id
        // "18" hides the QR and address rows.
        if("18".equalsIgnoreCase(CoreApp.instance().getPfConfigs().getAppCloudId())){
            findViewById(ucux.app.R.id.myQRLayout).setVisibility(View.GONE);
            findViewById(ucux.app.R.id.addressLayout).setVisibility(View.GONE);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshing on every resume lets values changed on the phone or email screens appear when
        // the user returns.
        setDynamiMsg();
    }

    private void setDynamiMsg() {
        String tel;
        try {
            nickName.setText(AppDataCache.instance().getUser().getName());
            tel = AppDataCache.instance().getUser().getTel();
            // A phone that is null, empty or rejected by InputChecker is shown as the "未认证"
            // placeholder. For example, null gives the placeholder, and a number that passes the
            // check is shown as stored.
            tel = StringsKm.isNullOrEmptyJava(tel)||! InputChecker.isValidTelNumber(tel)? "未认证": tel;
            phoNo.setText(tel);
            regionText.setText(AppDataCache.instance().getUser().getRName());
            descText.setText(AppDataCache.instance().getUser().getDesc());
            String email = AppDataCache.instance().getUser().getEmail();
            email = StringsKm.isNullOrEmptyJava(email) ? "未认证": email;
            emailNo.setText(email);
            uxCode.setText(AppDataCache.instance().getUser().getCode());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Public with one View parameter, the signature XML onClick attributes require. It picks the
     * action by view id, and any exception is reported to MtaManager and then shown to the user.
     */
    public void onViewClick(View view) {
        try {
            int id = view.getId();
            if (id == ucux.app.R.id.myIcon) {
                showHeadChangeDialog();
            } else if (id == ucux.app.R.id.nameLayout) {
                // Opens the string editor with request code 101, prefilled with the current name
                // text.
                IntentUtil.runHandleStringActy(MineManagerActivity.this, 101, "修改用户名", "真实姓名", "请输入您的真实姓名", nickName.getText().toString(), false, "确定");
            } else if (id == ucux.app.R.id.phoLayout) {
                // The same screen serves phone (mode 0) and email (mode 1). Their changes show up
                // through the onResume refresh, not through onActivityResult.
                startActivity(MineModifyPhoNoActivity.newIntent(MineManagerActivity.this,0));
            } else if (id == ucux.app.R.id.emailLayout) {
                startActivity(MineModifyPhoNoActivity.newIntent(MineManagerActivity.this,1));
            }else if (id == ucux.app.R.id.myQRLayout){
                // Builds the QR card from the cached user's contact vCard, with a "contact" bottom
                // prompt.
                PBIntentUtl.runQRCodeCardActy(this, VCardBiz.getContactVCard(AppDataCache.instance().getUser()), VCardBiz.genBottomPrompt("contact", null));
            } else if (id == ucux.app.R.id.accAndPsdLayout) {
                IntentUtil.runAccountSecurityActy(this);
            }else if (id == ucux.app.R.id.regionLayout) {
                IntentUtil.runSelectRegionActy(this, SelectRegionActivity.REQUEST_CODE_REGION);
            }else if (id == ucux.app.R.id.descLayout) {
                IntentUtil.runChangeMultiStrActy(this,
                        ChangeMultiStrActivity.REQUEST_CODE_PERSONAL_SIGN, "个性签名", descText.getText().toString(), 22);
            }else if (id == ucux.app.R.id.addressLayout) {
                IntentUtil.runMineAddressActy(this);
            }

        } catch (Exception e) {
            MtaManager.reportException(this, "MineManagerActivity->onViewClick:", e);
            AppUtil.showExceptionMsg(this, e);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK results are handled; cancelled pickers leave the cache and UI untouched.
        if (resultCode != Activity.RESULT_OK) return;
        try {
            // Request codes here must match the ones passed in onViewClick:
            // ChangeMultiStrActivity.REQUEST_CODE_PERSONAL_SIGN for the signature and
            // SelectRegionActivity.REQUEST_CODE_REGION for the region.
            if (requestCode == ChangeMultiStrActivity.REQUEST_CODE_PERSONAL_SIGN){
                String desc = data.getStringExtra("extra_string");
                modifyUserDescAsync(desc);
            }
            else if (requestCode == SelectRegionActivity.REQUEST_CODE_REGION) {
                String rName = data.getStringExtra("extra_string2");
                String rCode = data.getStringExtra("extra_string");
                // The region id defaults to 0 when the extra is missing. modifyRegionAsync then
                // throws, and the catch below shows that message.
                long rid = data.getLongExtra("extra_data", 0);
                modifyRegionAsync(rName,rid);
            }else if (requestCode == ImageProcess.REQUEST_ALBUMS ||
                    requestCode == ImageProcess.REQUEST_CAPTURE ||
                    requestCode == ImageProcess.REQUEST_CROP) {
                // image pick / capture / crop results
                mImageCropProcess.onActivityResult(requestCode, resultCode, data);
            }
        } catch (Exception ex) {
            AppUtil.showExceptionMsg(this, ex);
        }
    }

    /**
     * Uploads the cropped bitmap as "temp.jpg" while a loading dialog is shown. That same dialog
     * is passed on to setUserHeadUrlAsync on success, and on upload error it becomes an error
     * display.
     */
    private void uploadAvatar(final Bitmap bitmap) throws IOException {
        final SweetAlertDialog dialog = AppUtil.showLoading(MineManagerActivity.this, "正在上传头像...");
        AttachmentManager.instance().uploadAttacementAsync("temp.jpg", bitmap, new AttachmentManager.ResultCallback() {
            @Override
            public void onError(Request request, Exception e) {
                AppUtil.toError(dialog, e);
            }

            @Override
            public void onResponse(ApiResult<AttachmentApi> response) {
                setUserHeadUrlAsync(dialog, response.getData().getUrl(), bitmap);
            }
        });
    }

    private void setUserHeadUrlAsync(final SweetAlertDialog dialog, String headUrl, final Bitmap bitmap) {
        final String cacheCurrentHeadUrl = AppDataCache.instance().getUser().getHead();
        // The cache is updated before the request; onError restores the value saved just above so
        // the cache doesn't keep a URL the server rejected.
        AppDataCache.instance().getUser().setPic(headUrl);
        UserBiz.setUserInfoAsync()
                .compose(new ApiScheduler<ucux.entity.relation.user.User>())
                .subscribe(new DefaultSubscriber<ucux.entity.relation.user.User>() {
                    @Override
                    public void onError(Throwable throwable) {
                        super.onError(throwable);
                        AppDataCache.instance().getUser().setPic(cacheCurrentHeadUrl);
                        AppUtil.toError(dialog, "头像修改失败，原因：" + ContentsKt.getFriendlyMessage(throwable));
                    }

                    @Override
                    public void onNext(ucux.entity.relation.user.User user) {
                        super.onNext(user);
                        dialog.dismiss();
                        // Shows the local bitmap directly rather than reloading the new URL.
                        myIcon.setImageBitmap(bitmap);
                        AppUtil.showTostMsg(MineManagerActivity.this, "头像修改成功。");
                    }
                });
    }

    private void modifyRegionAsync(String rName, long rid) throws UxException {
        // A non-positive id is rejected before the cache or dialog is touched, so nothing needs
        // rolling back.
        if (rid <= 0) {
            throw new UxException("所在地区不能为空（id == 0）");
        }
        final long oldRID = AppDataCache.instance().getUser().getRID();
        final String oldRName = AppDataCache.instance().getUser().getRName();
        final SweetAlertDialog dialog = AppUtil.showLoading(MineManagerActivity.this, "正在修改所在地...");
        // Both id and name are written together and restored together in onError, so the cached
        // pair stays consistent.
        AppDataCache.instance().getUser().setRID(rid);
        AppDataCache.instance().getUser().setRName(rName);
        UserBiz
                .setUserInfoAsync()
                .compose(new ApiScheduler<ucux.entity.relation.user.User>())
                .subscribe(new DefaultSubscriber<ucux.entity.relation.user.User>() {
                    @Override
                    public void onError(Throwable throwable) {
                        super.onError(throwable);
                        // Rollback and error display are wrapped so that a failure there is only
                        // logged.
                        try {
                            AppDataCache.instance().getUser().setRID(oldRID);
                            AppDataCache.instance().getUser().setRName(oldRName);
                            AppUtil.toError(dialog, "修改失败,原因：" + ContentsKt.getFriendlyMessage(throwable));
                        } catch(Exception ex) {
                            ex.printStackTrace();
                        }
                    }

                    @Override
                    public void onNext(ucux.entity.relation.user.User user) {
                        super.onNext(user);
                        dialog.dismiss();
                        regionText.setText(rName);
                        regionText.setText(AppDataCache.instance().getUser().getRName());
                        AppUtil.showTostMsg(MineManagerActivity.this, "所在地已修改成功。");

                        // After a successful region change, all sub-apps are synced on a
                        // background thread; sync failures are only logged and don't affect the
                        // success toast.
                        ThreadPool.execute(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    SubAppBiz.syncAllSubApp();
                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                }
                            }
                        });
                    }
                });
    }

    /**
     * Unlike the region flow, the loading dialog is created in onStart and dismissed in
     * onCompleted. After a failure, onError turns the same dialog into the error display instead.
     */
    private void modifyUserDescAsync(final String desc) {
        final String oldDesc = AppDataCache.instance().getUser().getDesc();
        AppDataCache.instance().getUser().setDesc(desc);
        UserBiz
                .setUserInfoAsync()
                .compose(new ApiScheduler<ucux.entity.relation.user.User>())
                .subscribe(new DefaultSubscriber<ucux.entity.relation.user.User>() {

                    SweetAlertDialog dialog;

                    @Override
                    public void onStart() {
                        super.onStart();
                        dialog = AppUtil.showLoading(mActivity, "正在修改个性签名...");
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        super.onError(throwable);
                        // Restores the signature saved before the optimistic write, keeping the
                        // cache in line with the server after a failure.
                        AppDataCache.instance().getUser().setDesc(oldDesc);
                        AppUtil.toError(dialog, "修改失败,原因：" + ContentsKt.getFriendlyMessage(throwable));
                    }

                    @Override
                    public void onNext(ucux.entity.relation.user.User user) {
                        super.onNext(user);
                        // On success the label is set from the cache, and the cached user is then
                        // stored through the core UserBiz.insertOrReplace.
                        descText.setText(AppDataCache.instance().getUser().getDesc());
                        ucux.core.api.biz.UserBiz.insertOrReplace(AppDataCache.instance().getUser());
                        AppUtil.showTostMsg(MineManagerActivity.this, "个性签名已修改成功");
                    }

                    @Override
                    public void onCompleted() {
                        super.onCompleted();
                        dialog.dismiss();
                    }
                });
    }

    private void showHeadChangeDialog() {
        // The crop process is built once and reused on later taps; its callback receives the final
        // cropped bitmap.
        if (mImageCropProcess == null)
            mImageCropProcess = ImageProcess.newAvatarProcess(
                    MineManagerActivity.this, new PigImageCrop.OnImageCropDirectlyResultListener() {
                        @Override
                        public void onImageCropResult(Bitmap bitmap) {
                            try {
                                uploadAvatar(bitmap);
                            } catch (IOException ex2) {
                                // Only an IOException from starting the upload lands here, and it
                                // is reported with a short toast.
                                AppUtil.showTostMsg(MineManagerActivity.this, "更改头像失败。");
                            }
                        }
                    });
        mImageCropProcess.invoke();
    }
}
