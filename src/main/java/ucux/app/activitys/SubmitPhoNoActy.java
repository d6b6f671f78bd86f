/*
 * Phone-number entry step that comes before the verification-code screen, used for registration,
 * password retrieval or changing the number, as chosen by "extra_type". Each edit shows or hides
 * the "Next" button depending on InputChecker's test. Next requests a code through UserApi and, on
 * success, opens the confirm-code screen through IntentUtil. lastInputMobileNo holds the number a
 * code was last requested for, so pressing Next again with the same number skips the request. The
 * button is disabled while a request is in flight and re-enabled on every outcome.
 */
package ucux.app.activitys;

import quateria.core.util.AMDevice;

import android.app.Activity;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import halo.common.android.widget.ClearableEditText;

import java.io.UnsupportedEncodingException;
import java.security.NoSuchAlgorithmException;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import self.lucio.component.sweetdialog.SweetAlertDialog;

import ucux.app.managers.InputChecker;
import ucux.app.utils.AppUtil;
import ucux.app.utils.IntentUtil;
import ucux.arch.exception.UxException;
import ucux.core.content.EventCenter;
import ucux.core.ui.base.UXMultiStateView;
import ucux.frame.activity.base.BaseActivityWithSkin;
import ucux.frame.api.UserApi;
import ucux.frame.mvp.DefaultSubscriber;

/**
 * 指定手机号码页面
 * 1、注册前发送手机号码验证
 * 2、找回密码前发送手机号码验证
 * 3、更改手机号码前发送验证
 */
public class SubmitPhoNoActy extends BaseActivityWithSkin implements View.OnClickListener,TextWatcher {
    private static final String TAG = "SubmitPhoNoActy";
    /**
     * Values passed in "extra_type" and forwarded unchanged to runConfirmCodeActy.
     */
    public static final int TYPE_REGIST = 0;
    public static final int TYPE_RETRIEVE = 1;
    public static final int TYPE_MODIFY_PHONO=2;


    private ClearableEditText inputEdit;
    private int mType =0;
    private TextView tipTxt;
    private TextView appTitle;
    private View backRLot;
    private TextView headRightTxt;

    private UXMultiStateView multiStateView;
    /**
     * Updated only after a successful code request or a direct reopen, never on failure.
     */
    private String lastInputMobileNo="";
    private boolean isEnablePrivacyCheck=false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);
            setContentView(ucux.app.R.layout.activity_submit_tel);
            applyThemeColorStatusBar();
            findViews();
            initExtra();
            EventCenter.registerEventBus(this);
        } catch (Exception e) {
            AppUtil.screenLoadError(this, TAG + "->onCreate:", e);
        }
    }

    @Override
    public void onSkinChanged() {
        applyThemeColorStatusBar();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AppUtil.unregistEventBus(this);
    }

    private void findViews() {
        appTitle = (TextView) findViewById(ucux.bl.R.id.navTitle);
        tipTxt = (TextView) findViewById(ucux.app.R.id.tipTxt);
        backRLot = findViewById(ucux.bl.R.id.navBack);
        backRLot.setOnClickListener(this);
        headRightTxt = (TextView) findViewById(ucux.app.R.id.navMore);
        headRightTxt.setOnClickListener(this);
        inputEdit=(ClearableEditText)findViewById(ucux.app.R.id.inputEdit);
        inputEdit.addTextChangedListener(this);
        multiStateView=(UXMultiStateView)findViewById(com.ucuxin.ucuxin.R.id.multiStateView);
    }

    /**
     * Hiding the button before the prefilled number is set matters, because setText fires
     * onTextChanged, which shows the button for a valid number. A missing type (-1) throws, and
     * onCreate's catch reports it as a load error.
     */
    private void initExtra() throws Exception{

        headRightTxt.setText("下一步");
        headRightTxt.setVisibility(View.GONE);
        mType=getIntent().getIntExtra("extra_type",-1);
        if(mType==-1) throw new Exception("运行类别无法判断！");
        String mobile=getIntent().getStringExtra("EXTRA_PHONE_NUMBER");
        if(!TextUtils.isEmpty(mobile)){
            inputEdit.setText(mobile);
            inputEdit.setSelection(mobile.length());
        }
        // The modify type gets no title or tip here and keeps what the layout provides.
        if (isRegisterScene()) {
            tipTxt.setText(getString(ucux.app.R.string.regist_input_phone_infomation));
            appTitle.setText("注册");
        } else if (mType == TYPE_RETRIEVE) {
            tipTxt.setText(getString(ucux.app.R.string.findpsd_tip_submit_phone));
            appTitle.setText("找回密码");
        }
    }

    private boolean isRegisterScene(){
        return mType==TYPE_REGIST;
    }

    @Override
    public void onClick(View view) {
        try {
            int id = view.getId();
            if (id == ucux.bl.R.id.navBack) {
                finish();
            } else if (id == ucux.app.R.id.navMore) {
                onNextClick();
            }
        } catch (Exception ex) {
            // onNextClick disables the button first, so any exception it throws re-enables the
            // button here.
            headRightTxt.setEnabled(true);
            AppUtil.showExceptionMsg(this, ex);
        }
    }

    private void onNextClick() throws UxException, NoSuchAlgorithmException, UnsupportedEncodingException {
        headRightTxt.setEnabled(false);
        String mobileNo = inputEdit.getText().toString().trim();
        // The trimmed input is compared with the number a code was last sent to; if it matches,
        // the confirm screen opens again without requesting a new code.
        if(mobileNo.equals(lastInputMobileNo)) {
            IntentUtil.runConfirmCodeActy(SubmitPhoNoActy.this, mType, mobileNo);
            lastInputMobileNo=mobileNo;
            headRightTxt.setEnabled(true);
        }
        else{
            // The offline check happens before the dialog exists, so only a toast is shown and the
            // button is restored by onClick's catch.
            if (!AMDevice.isNetworkConnected(this))
                throw new UxException("当前无网络连接，请检查你的网络");
            SweetAlertDialog mDialog = new SweetAlertDialog(this, SweetAlertDialog.PROGRESS_TYPE);
            mDialog.setContentText("正在获取验证码...");
            mDialog.setCancelable(false);
            mDialog.setCanceledOnTouchOutside(false);
            mDialog.show();
            getCodeAsync(SubmitPhoNoActy.this, mobileNo, mDialog);
        }
    }

    private void getCodeAsync(final Activity activity, final String mobileNo, final SweetAlertDialog mDialog)
            throws NoSuchAlgorithmException, UnsupportedEncodingException {

        // Code type 3 is used for retrieval and 2 for registration and modification. The request
        // runs on the io scheduler and is observed on the main thread.
        addSubscription(UserApi.getVerifyCodeAsync( mType==TYPE_RETRIEVE?3:2, mobileNo,"")
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new DefaultSubscriber<Object>() {

                @Override
                public void onError(Throwable e) {
                    super.onError(e);
                    try {
                        // The dialog shows the error; the finally block re-enables the button even
                        // if toError itself throws.
                        AppUtil.toError(mDialog, e);
                    } catch (Exception ex) {
                    }finally {
                        headRightTxt.setEnabled(true);
                    }
                }

                @Override
                public void onNext(Object obj) {
                    super.onNext(obj);
                    try {
                        AppUtil.showTostMsg(activity, "已发送请求");
                        // Recording the number only here means a number whose request failed
                        // triggers a fresh request on the next tap.
                        IntentUtil.runConfirmCodeActy(activity, mType, mobileNo);
                        lastInputMobileNo = mobileNo;
                        if (mDialog != null)
                            mDialog.dismiss();
                    } catch (Exception ex) {

                    }finally {
                        headRightTxt.setEnabled(true);
                    }
                }
            }));
    }


    @Override
    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        // Reads the editor's current text, so the button's visibility follows validity after every
        // keystroke.
        String inputVal=inputEdit.getText().toString();
        if (InputChecker.isValidTelNumber(inputVal)) {
            headRightTxt.setVisibility(View.VISIBLE);
        }else
            headRightTxt.setVisibility(View.GONE);
    }

    @Override
    public void afterTextChanged(Editable editable) {

    }

}
