/*
 * Lets the user change the account's phone number or email address, using one of two scene objects
 * chosen from the "extra_type" intent extra. onCreate builds the scene before findViews and
 * initViews, because initViews asks the scene to set up the input field, title and label. Both
 * text fields report to onTextChanged, which shows the "next" button only while both have text. On
 * "next", the activity checks the network and hands the trimmed address and raw password to the
 * scene. The scene validates them, then either requests a verification code or reopens the
 * confirm-code screen with request code 0; a RESULT_OK reply for request code 0 closes this screen
 * with a success toast.
 */
package ucux.app.v4.activitys.user.mine;

import andme.lang.Encoders;
import andme.lang.StringsKm;

import quateria.core.util.AMDevice;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.text.method.DigitsKeyListener;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import halo.common.android.widget.ClearableEditText;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import self.lucio.component.sweetdialog.SweetAlertDialog;

import ucux.app.managers.InputChecker;
import ucux.app.utils.IntentUtil;
import ucux.arch.exception.UxException;
import ucux.frame.activity.base.BaseActivityWithSkin;
import ucux.frame.api.UserApi;
import ucux.frame.biz.CommonBiz;
import ucux.frame.mvp.DefaultSubscriber;
import ucux.frame.util.AppUtil;
import ucux.mgr.cache.AppDataCache;

/**
 * 修改手机号或邮箱
 */
public class MineModifyPhoNoActivity extends BaseActivityWithSkin
        implements View.OnClickListener, TextWatcher {

    /**
     * Source-retained marker for int parameters that should hold TYPE_TEL or TYPE_EMAIL; it is
     * dropped after compilation.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface Type {
    }

    /**
     * 手机号
     */
    public final static int TYPE_TEL = 0;
    /**
     * 邮箱
     */
    public final static int TYPE_EMAIL = 1;
    /**
     * headRightTxt is the "next" button in the nav bar, hidden until both fields have text.
     */
    private TextView headRightTxt, appTitle;
    private ClearableEditText pwdEt, telOrEmailEt;
    /**
     * Chosen once in onCreate; all phone- or email-specific behaviour goes through it.
     */
    private MyActivityScene mScene;

    /**
     * Stores the type under "extra_type", the key onCreate reads back.
     */
    public static Intent newIntent(Context context, @Type int type) {
        Intent intent = new Intent(context, MineModifyPhoNoActivity.class);
        intent.putExtra("extra_type", type);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Any failure during setup, including layout inflation, goes to
        // AppUtil.onActivityLoadError instead of crashing.
        try {
            super.onCreate(savedInstanceState);
            setContentView(ucux.app.R.layout.activity_modify_phono);
            applyThemeColorStatusBar();
            // A missing extra defaults to TYPE_TEL; any other value, not only TYPE_EMAIL, selects
            // the email scene.
            int type = getIntent().getIntExtra("extra_type", TYPE_TEL);
            if (type == TYPE_TEL) {
                // The scene must exist before initViews runs, since initViews calls into it.
                mScene = new TelScene(this);
            } else {
                mScene = new EmailScene(this);
            }
            findViews();
            initViews();
        } catch (Exception e) {
            AppUtil.onActivityLoadError(this, e);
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
        pwdEt = (ClearableEditText) findViewById(ucux.app.R.id.psdETxt);
        // This activity listens to both fields, so one callback covers either edit.
        pwdEt.addTextChangedListener(this);
        telOrEmailEt = (ClearableEditText) findViewById(ucux.app.R.id.phoETxt);
        telOrEmailEt.addTextChangedListener(this);
    }


    /**
     * Must run after findViews, because it uses telOrEmailEt, appTitle and headRightTxt.
     */
    private void initViews() {
        mScene.setTelOrEmailEditText(telOrEmailEt);
        appTitle.setText(mScene.getTitle());
        headRightTxt.setText("下一步");
        // Starts hidden because both fields start empty; onTextChanged reveals it.
        headRightTxt.setVisibility(View.GONE);
        ((TextView) findViewById(ucux.app.R.id.tvAccLabel)).setText(mScene.getLabelString());
    }

    @Override
    public void onClick(View v) {
        try {
            if (v.getId() == ucux.bl.R.id.navBack)
                finish();
            else if (v.getId() == ucux.app.R.id.navMore)
                onNextClick();
        } catch (Exception e) {
            AppUtil.showExceptionMsg(this, e);
        }
    }

    /**
     * The UxException thrown for no network is caught in onClick and shown through
     * showExceptionMsg.
     */
    private void onNextClick() throws Exception {
        if (!AMDevice.isNetworkConnected(this))
            throw new UxException("当前无网络连接，请检查你的网络。");
        // Only the address is trimmed; the password is passed as typed, so spaces in it count.
        String telOrEmail = telOrEmailEt.getText().toString().trim();
        String pwd = pwdEt.getText().toString();
        mScene.onNextClick(telOrEmail, pwd);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != Activity.RESULT_OK) return;
        // Request code 0 is the one both scenes pass to runConfirmCodeActy.
        if (requestCode == 0) {
            finish();
            AppUtil.showToast(this, "修改成功");
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        try {
            // Ignores which field changed and reads both directly. Example: password "a" with an
            // empty number gives GONE; typing "1" into the number then gives VISIBLE.
            headRightTxt.setVisibility(pwdEt.getText().length() == 0 || telOrEmailEt.getText().length() == 0
                    ? View.GONE : View.VISIBLE);
        } catch (Exception e) {
            // On any exception the button is shown rather than left hidden.
            headRightTxt.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    /**
     * Strategy for the two modes; each scene keeps the activity as mContext for toasts, dialogs,
     * subscriptions and launching the confirm screen.
     */
    private static abstract class MyActivityScene {

        public MyActivityScene(MineModifyPhoNoActivity activity) {
            mContext = activity;
        }

        MineModifyPhoNoActivity mContext;

        protected abstract void setTelOrEmailEditText(EditText editText);

        /**
         * Contract: empty inputs end with a toast and a plain return, while invalid input throws
         * UxException, which the activity's onClick displays.
         */
        protected abstract void onNextClick(String newNumber, String pwd) throws Exception;

        protected abstract String getLabelString();

        protected abstract String getTitle();
    }

    private static class TelScene extends MyActivityScene {
        /**
         * Set only after a code request succeeds; until then every non-empty number differs from
         * it, so the first click always requests a code.
         */
        String lastInputMobileNo = "";

        public TelScene(MineModifyPhoNoActivity activity) {
            super(activity);
        }

        @Override
        protected void setTelOrEmailEditText(EditText editText) {
            editText.setInputType(InputType.TYPE_CLASS_PHONE);
            editText.setHint("请输入新手机号");
            // Limits typed characters to the digits 0 to 9, on top of the phone input type.
            editText.setKeyListener(DigitsKeyListener.getInstance("0123456789"));
        }

        @Override
        protected void onNextClick(String no, String pwd) throws Exception {
            // Checks run in a fixed order: empty number, empty password, number format, same as
            // the cached user's number, then password. The first failure stops the rest.
            if (StringsKm.isNullOrEmptyJava(no)) {
                AppUtil.showToast(mContext, "请输手机号。");
                return;
            }
            if (StringsKm.isNullOrEmptyJava(pwd)) {
                AppUtil.showToast(mContext, "请输密码");
                return;
            }

            if (!InputChecker.isValidTelNumber(no)) {
                throw new UxException(InputChecker.getInvalidMoblieNoTip());
            }

            if (no.equals(AppDataCache.instance().getUser().getTel())) {
                throw new UxException("修改手机号与原号码相同。");
            }

            if (!CommonBiz.INSTANCE.isPasswordCorrect(pwd)) {
                throw new UxException("密码错误。");
            }

            // Clicking again with the number that was already sent skips a new request and reopens
            // the confirm screen. A different number requests a new code.
            if (no.equals(lastInputMobileNo))
                IntentUtil.runConfirmCodeActy(mContext, 0, 2, no);
            else
                getCodeAsync(no);
        }

        private void getCodeAsync(final String mobileNo) {
            // The request runs on the io scheduler and delivers callbacks on the main thread. The
            // subscription is handed to the activity through addSubscription.
            Subscription mSubscription = UserApi.getVerifyCodeAsync(2, mobileNo, "")
                    .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new DefaultSubscriber<Object>() {

                        // Assigned in onStart, which runs before the request, so the error and
                        // success callbacks can reuse it.
                        SweetAlertDialog dialog;

                        @Override
                        public void onStart() {
                            super.onStart();
                            dialog = AppUtil.showLoading(mContext, "正在获取验证码...");
                        }

                        @Override
                        public void onError(Throwable e) {
                            super.onError(e);
                            // toError turns the loading dialog into an error with the failure
                            // message appended.
                            AppUtil.toError(dialog, "获取验证码失败:" + e.getMessage());
                        }

                        @Override
                        public void onNext(Object data) {
                            super.onNext(data);
                            AppUtil.showToast(mContext, "已发送请求");
                            IntentUtil.runConfirmCodeActy(mContext, 0, 2, mobileNo);
                            // Recorded only on success, so after a failed request the next click
                            // asks for a code again.
                            lastInputMobileNo = mobileNo;
                            if (dialog != null) dialog.dismiss();
                        }
                    });
            mContext.addSubscription(mSubscription);
        }

        @Override
        protected String getLabelString() {
            return "手机号码";
        }

        @Override
        protected String getTitle() {
            return "修改手机号";
        }
    }


    private class EmailScene extends MyActivityScene {
        private String lastInputEmail = "";

        public EmailScene(MineModifyPhoNoActivity activity) {
            super(activity);
        }

        @Override
        protected void setTelOrEmailEditText(EditText telOrEmailEt) {
            // Plain text with the email variation and no key listener, so any characters can be
            // typed.
            telOrEmailEt.setInputType(InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS | InputType.TYPE_CLASS_TEXT);
            telOrEmailEt.setHint("请输入新邮箱地址");
        }

        @Override
        protected void onNextClick(String newEmail, String pwd) throws Exception {
            if (StringsKm.isNullOrEmptyJava(newEmail)) {
                AppUtil.showToast(mContext, "请输邮箱地址。");
                return;
            }
            if (StringsKm.isNullOrEmptyJava(pwd)) {
                AppUtil.showToast(mContext, "请输密码");
                return;
            }

            if (!InputChecker.isValidEmail(newEmail)) {
                throw new UxException("请输入正确的邮箱地址。");
            }

            if (newEmail.equals(AppDataCache.instance().getUser().getEmail())) {
                throw new UxException("修改邮箱与原邮箱地址相同。");
            }

            // Compares the MD5 of the entered password with the password value held in
            // AppDataCache.
            if (!Encoders.toMd5(pwd).equals(AppDataCache.instance().getPassword())) {
                throw new UxException("密码错误。");
            }

            // The same reuse rule as the phone scene applies, with the email address as the key.
            if (newEmail.equals(lastInputEmail))
                IntentUtil.runConfirmCodeActy(mContext, 0, 3, newEmail);
            else
                getCodeAsync(newEmail);
        }

        private void getCodeAsync(final String email) {
            Subscription mSubscription = UserApi.getEmailVerifyCodeAsync(2, email, "")
                    .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new DefaultSubscriber<Object>() {

                        SweetAlertDialog dialog;

                        @Override
                        public void onStart() {
                            super.onStart();
                            dialog = AppUtil.showLoading(mContext, "正在获取验证码...");
                        }

                        @Override
                        public void onError(Throwable e) {
                            super.onError(e);
                            AppUtil.toError(dialog, "获取验证码失败:" + e.getMessage());
                        }

                        @Override
                        public void onNext(Object data) {
                            super.onNext(data);
                            AppUtil.showToast(mContext, "已发送请求");
                            // Set before launching the confirm screen, which receives the same
                            // value.
                            lastInputEmail = email;
                            IntentUtil.runConfirmCodeActy(mContext, 0, 3, lastInputEmail);
                            if (dialog != null) dialog.dismiss();
                        }
                    });
            mContext.addSubscription(mSubscription);
        }

        @Override
        protected String getLabelString() {
            return "邮箱地址";
        }

        @Override
        protected String getTitle() {
            return "修改邮箱";
        }
    }
}
