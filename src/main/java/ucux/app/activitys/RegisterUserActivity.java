/*
 * Collects the name, password and region a new user needs and submits the registration, using a
 * phone number and code passed in by the launching screen. On start it looks up a region from the
 * phone number and shows it. The region field and the submit button both open the region picker
 * when needed. onActivityResult stores the chosen region and may resubmit on its own. A successful
 * register caches the phone number and hashed password, then opens the login screen.
 */
package ucux.app.activitys;

import quateria.core.util.AMDevice;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import java.io.UnsupportedEncodingException;
import java.security.NoSuchAlgorithmException;

import rx.Subscriber;
import rx.functions.Action1;

import self.lucio.component.sweetdialog.SweetAlertDialog;

import ucux.app.managers.InputChecker;
import ucux.app.utils.AppUtil;
import ucux.app.utils.IntentUtil;
import ucux.arch.exception.UxException;
import ucux.core.content.net.base.ApiScheduler;
import ucux.entity.base.Region;
import ucux.frame.activity.base.BaseActivityWithSkin;
import ucux.frame.api.BaseApi;
import ucux.frame.manager.mta.MtaManager;
import ucux.frame.util.DialogUtil;
import ucux.mgr.cache.PBCache;

public class RegisterUserActivity extends BaseActivityWithSkin implements View.OnClickListener {
    private static final String TAG = "RegistActivity";
    Activity mActivity = this;

    private TextView headRightTxt;

    private EditText psdEdit;
    private EditText confirmPsdEdit;
    private TextView regionText;
    private EditText nameEdit;

    private TextView appTitle;
    private String phoStr;
    private String regionName= "";
    /**
     * Zero means no region has been chosen, and onOkClick then opens the picker instead of
     * registering; the phone lookup or the picker result sets it.
     */
    private long regionId = 0;
    /**
     * Defaults to 1; when the looked-up region is shown, the picker is opened with this value plus
     * one.
     */
    private byte regionType = 1;
    private String codeStr;
    /**
     * True while regionText shows the looked-up region; the first picker result clears it, so
     * later picks replace the text instead of appending to it.
     */
    private boolean isAutoCompletion = false;
    /**
     * Set when submission was paused so the user could refine the region; onActivityResult clears
     * it and calls onOkClick again.
     */
    private boolean isAutoSubmit = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);
            setContentView(ucux.app.R.layout.activity_regist_user);
            applyThemeColorStatusBar();
            findViews();
            initViews();
        } catch (Exception e) {
            // Any failure while building the screen goes to AppUtil.screenLoadError, tagged with
            // the method name.
            AppUtil.screenLoadError(this,
                    TAG + "->onCreate:", e);
        }
    }

    @Override
    public void onSkinChanged() {
        applyThemeColorStatusBar();
    }

    private void findViews() {
        findViewById(ucux.bl.R.id.navBack).setOnClickListener(this);
        appTitle = (TextView) findViewById(ucux.bl.R.id.navTitle);
        headRightTxt = (TextView) findViewById(ucux.app.R.id.navMore);
        headRightTxt.setOnClickListener(this);

        regionText = (TextView) findViewById(ucux.app.R.id.regionText);
        regionText.setOnClickListener(this);

        nameEdit = (EditText) findViewById(ucux.app.R.id.nameEdit);
        psdEdit = (EditText) findViewById(ucux.app.R.id.psdEdit);
        confirmPsdEdit = (EditText) findViewById(ucux.app.R.id.confirmPsdEdit);
    }

    private void initViews() {
        headRightTxt.setText("完成");
        appTitle.setText("填写资料");
        phoStr = getIntent().getStringExtra("EXTRA_PHONE_NUMBER");
        codeStr = getIntent().getStringExtra("extra_string");
        getRegionAutoAsync(phoStr);
    }


    private void getRegionAutoAsync(String cellNumber) {
        // Without a network no lookup is made, so regionId stays 0 and submitting later sends the
        // user to the picker by hand.
        if (!AMDevice.isNetworkConnected(this)) {
            AppUtil.showTostMsg(this, "当前无网络连接，请检查您的网络设置。");
            return;
        }
        addSubscription(BaseApi.getRegionByTel(cellNumber).compose(new ApiScheduler<>()).subscribe(new Action1<Region>() {
            @Override
            public void call(Region region) {
                try {
                    regionId = region.getRID();
                    regionName = region.getName();
                    regionType = region.getType();
                    isAutoCompletion = true;
                    regionText.setText(region.getFName());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                // A failed lookup is only logged; the region stays unset and the user must pick
                // it.
                throwable.printStackTrace();
            }
        }));
    }

    @Override
    public void onClick(View v) {
        try {
            int vId = v.getId();
            if (vId == ucux.bl.R.id.navBack) {
                finish();
            }else if(vId == ucux.app.R.id.regionText){
                // A looked-up region seeds the picker with its name, id and the next type level;
                // otherwise the picker starts empty.
                if(isAutoCompletion){
                    IntentUtil.runSelectRegionActy(this,SelectRegionActivity.REQUEST_CODE_REGION,regionName,regionId,(byte) (regionType+1));
                }else{
                    IntentUtil.runSelectRegionActy(this,SelectRegionActivity.REQUEST_CODE_REGION);
                }
            }else if(vId == ucux.app.R.id.navMore){
                onOkClick();
            }
        } catch (Exception e) {
            MtaManager.reportException(this,
                    TAG + "->onClick：", e);
            AppUtil.showExceptionMsg(this, e);
        }
    }

    private void onOkClick() throws NoSuchAlgorithmException, UnsupportedEncodingException, UxException {
        // Throws instead of toasting so the caller's catch shows the message; onClick and
        // onActivityResult both catch it.
        if (!AMDevice.isNetworkConnected(this)) {
            throw new UxException("当前无网络连接，请检查您的网络设置。");
        }
        if(!checkInput())return;

        // A looked-up id that is a multiple of 100 (for example 510100 % 100 == 0) makes the user
        // choose further. The method clicks the region field and stops, and the picker result
        // resubmits.
        if(isAutoCompletion&&regionId%100==0){
            isAutoSubmit = true;
            regionText.performClick();
            return;
        }

        if(regionId == 0){
            IntentUtil.runSelectRegionActy(this,SelectRegionActivity.REQUEST_CODE_REGION);
            return;
        }

        // phoStr and codeStr come from the intent extras read in initViews.
        String tel = phoStr.trim();
        String code = codeStr.trim();
        String name = nameEdit.getText().toString().trim();
        String psd = psdEdit.getText().toString().trim();


        // These checks throw UxException, unlike checkInput's toasts, and add the phone number
        // check that checkInput lacks.
        if(!InputChecker.isValidPassword(psd)) throw new UxException(InputChecker.getInvalidPsdTipStr());
        if(!InputChecker.isValidTelNumber(tel)) throw new UxException(InputChecker.getInValidAccountTipStr());
        if (name.length() < 2 || name.length() > 10)
            throw new UxException("输入的用户名过长或过短(2-10位)");

        final String md5Pwd = BaseApi.wrapMd5Password(psd);

        // onStart shows a progress dialog that cannot be dismissed before the request runs. The
        // same dialog is then reused for the success or error state.
        addSubscription(BaseApi.register(tel, code, name, -1, md5Pwd, regionId).compose(new ApiScheduler<>()).subscribe(new Subscriber<Object>() {
            SweetAlertDialog mDialog = null;

            @Override
            public void onStart() {
                super.onStart();
                mDialog = new SweetAlertDialog(RegisterUserActivity.this, SweetAlertDialog.PROGRESS_TYPE);
                mDialog.setContentText("正在提交注册信息,请稍后").setCancelable(false);

                mDialog.setCanceledOnTouchOutside(false);
                mDialog.show();
            }

            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                // The error is shown through the progress dialog, which AppUtil.toError receives.
                AppUtil.toError(mDialog, e);
            }

            @Override
            public void onNext(Object rCode) {
                mDialog.changeAlertType(SweetAlertDialog.SUCCESS_TYPE);
                // Only the confirm button leaves this screen: it caches the phone number and
                // hashed password as the last login, then opens login with NEW_TASK and CLEAR_TOP.
                mDialog.setContentText("注册成功").setConfirmText("立即登录").setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        DialogUtil.hideDialog(mDialog);
                        PBCache.setLastLoginUserCode(tel);
                        PBCache.setLastLoginPsd(md5Pwd);
                        IntentUtil.runLoginActy(mActivity, Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    }
                });
            }
        }));
    }

    /**
     * Checks run in order and stop at the first failure with a toast: name present, name 2 to 10
     * characters after trimming, password present and valid, confirmation present and valid, then
     * both equal. For example, "张" fails the too-short check.
     */
    private boolean checkInput() {
        String name = nameEdit.getText().toString().trim();
        if(TextUtils.isEmpty(name)){
            AppUtil.showTostMsg(mActivity,"请输入姓名");
            return false;
        }
        if(name.length()<2){
            AppUtil.showTostMsg(mActivity,"输入的用户名过短（2-10位）");
            return false;
        }

        if(name.length()>10){
            AppUtil.showTostMsg(mActivity,"输入的用户名过长（2-10位）");
            return false;
        }

        String pwd = psdEdit.getText().toString().trim();
        String pwdConfirm = confirmPsdEdit.getText().toString().trim();
        if(pwd.length()==0){
            AppUtil.showTostMsg(mActivity,"请输入密码");
            return false;
        }
        if(!InputChecker.isValidPassword(pwd)){
            AppUtil.showTostMsg(mActivity, InputChecker.getInvalidPsdTipStr());
            return false;
        }

        if(pwdConfirm.length()==0){
            AppUtil.showTostMsg(mActivity,"请输入确认密码");
            return false;
        }

        if(!InputChecker.isValidPassword(pwdConfirm)){
            AppUtil.showTostMsg(mActivity, InputChecker.getInvalidPsdTipStr());
            return false;
        }
        if(!pwd.equals(pwdConfirm)){
            AppUtil.showTostMsg(mActivity,"两次输入的密码不一致");
            return false;
        }
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        try {
            super.onActivityResult(requestCode, resultCode, data);
            // A cancelled picker leaves the earlier region untouched.
            if (resultCode != RESULT_OK) return;
            switch (requestCode) {
                case SelectRegionActivity.REQUEST_CODE_REGION:
                    // The picker returns the display text in extra_string2, the name in
                    // extra_string, the id in extra_data and the type in extra_type, which
                    // defaults to 1.
                    String region = data.getStringExtra("extra_string2");
                    regionName = data.getStringExtra("extra_string");
                    regionId = data.getLongExtra("extra_data",0);
                    regionType = data.getByteExtra("extra_type",(byte)1);
                    // The first pick after an auto lookup appends the picked name to the shown
                    // lookup text. It clears the flag, so later picks show only the picker's
                    // display text.
                    if(isAutoCompletion){
                        isAutoCompletion = false;
                        region = regionText.getText().toString()+" "+regionName;
                    }
                    regionText.setText(region);
                    // The flag is cleared before resubmitting, and isAutoCompletion is already
                    // false, so onOkClick cannot start the picker loop again.
                    if(isAutoSubmit){
                        isAutoSubmit = false;
                        onOkClick();
                    }
                    break;
            }
        } catch (Exception e) {
            // Errors here include those thrown by the resubmitted onOkClick, such as a lost
            // network.
            e.printStackTrace();
            AppUtil.showExceptionMsg(this, e);
        }
    }

}
