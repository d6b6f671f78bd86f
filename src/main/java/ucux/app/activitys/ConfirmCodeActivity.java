/*
 * Shows a screen where the user enters a verification code sent to a phone number or email, in one
 * of four scenes: registration, password retrieval, phone change or email change. newIntent puts
 * the scene type and target into the intent. initViews reads both back, rejects missing values and
 * picks a MyScene subclass that supplies the title, tip, button text, resend request, validation
 * request and success action. A 60-second countdown keyed by scene and target controls the resend
 * button. Codes can arrive through the "sms_code" event and fill the input. Entering exactly four
 * characters shows the confirm button, and confirming validates the code before the scene's
 * success step runs.
 */
package ucux.app.activitys;

import andme.lang.StringsKm;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.IntDef;

import halo.common.android.content.countdown.MSCountDownTimerListener;
import halo.common.android.content.countdown.MSCountDownTimerManager;
import halo.common.android.widget.ClearableEditText;

import java.io.UnsupportedEncodingException;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.security.NoSuchAlgorithmException;

import org.simple.eventbus.Subscriber;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import self.lucio.component.sweetdialog.SweetAlertDialog;

import ucux.app.R;
import ucux.app.managers.SMSContentObserver;
import ucux.app.utils.IntentUtil;
import ucux.core.api.biz.UserBiz;
import ucux.core.app.permission.CorePerm;
import ucux.core.content.EventCenter;
import ucux.core.content.net.base.ApiScheduler;
import ucux.frame.activity.base.BaseActivityWithSkin;
import ucux.frame.api.SnsApi;
import ucux.frame.api.UserApi;
import ucux.frame.manager.mta.MtaManager;
import ucux.frame.mvp.DefaultSubscriber;
import ucux.frame.util.AppUtil;
import ucux.mgr.cache.AppDataCache;
import ucux.mgr.cache.PBCache;

public class ConfirmCodeActivity extends BaseActivityWithSkin implements View.OnClickListener,
        TextWatcher, MSCountDownTimerListener {

    private static final String TAG = "ConfirmCodeActivity";

    /**
     * These values travel as the "extra_type" extra; initViews treats -1 as missing, so none of
     * them may be -1.
     */
    public static final int TYPE_REGISTER_BY_TEL = 0;
    public static final int TYPE_RETRIEVE_BY_TEL = 1;
    public static final int TYPE_MODIFY_TEL = 2;
    public static final int TYPE_MODIFY_EMAIL = 3;

    @IntDef({TYPE_REGISTER_BY_TEL, TYPE_RETRIEVE_BY_TEL, TYPE_MODIFY_TEL, TYPE_MODIFY_EMAIL})
    @Retention(RetentionPolicy.SOURCE)
    public @interface ConfirmCodeType {
    }

    private @ConfirmCodeType
    int mSceneType;

    private ClearableEditText codeEdit;
    private TextView tipTxt, appTitle, headRightTxt;

    private String mTelOrEmail;
    private Button reGetBtn;

    /**
     * Assigned in initViews; it stays null if onCreate fails before that, which onDestroy checks
     * for.
     */
    MyScene mScene;// 根据不同情况做不同处理


    /**
     * The only shown way to build a valid launch intent; both extras are required, because
     * initViews throws when the type is absent or the target is empty.
     */
    public static Intent newIntent(Context context, String telOrEmail,
                                   @ConfirmCodeType int type) {
        Intent intent = new Intent(context, ConfirmCodeActivity.class);
        intent.putExtra("extra_type", type);
        intent.putExtra("extra_data", telOrEmail);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Any failure here, including the parameter check in initViews, goes to
        // onActivityLoadError. startTimer runs last because its key needs the type and target that
        // initViews reads.
        try {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_confirm_code);
            applyThemeColorStatusBar();

            findViews();
            EventCenter.registerEventBus(this);
            initViews();
            mScene.onActivityCreate();
            startTimer(false);
        } catch (Exception ex) {
            AppUtil.onActivityLoadError(this, ex);
        }
    }

    @Override
    public void onSkinChanged() {
        applyThemeColorStatusBar();
    }

    private void findViews() {
        tipTxt = (TextView) findViewById(R.id.tipTxt);
        appTitle = (TextView) findViewById(ucux.bl.R.id.navTitle);
        headRightTxt = (TextView) findViewById(R.id.navMore);
        headRightTxt.setOnClickListener(this);
        reGetBtn = (Button) findViewById(R.id.reGetBtn);
        reGetBtn.setOnClickListener(this);
        // Resend stays disabled until startTimer or the timer callbacks decide otherwise.
        reGetBtn.setEnabled(false);
        findViewById(ucux.bl.R.id.navBack).setOnClickListener(this);

        codeEdit = (ClearableEditText) findViewById(R.id.codeEdit);
        codeEdit.addTextChangedListener(this);
    }

    private void initViews() {
        headRightTxt.setVisibility(View.GONE);

        mSceneType = getIntent().getIntExtra("extra_type", -1);
        String telOrEmail = getIntent().getStringExtra("extra_data");
        mTelOrEmail = telOrEmail;
        // Both extras are checked before a scene is built; a missing type comes back as the -1
        // default.
        if (-1 == mSceneType || TextUtils.isEmpty(telOrEmail)) {
            throw new RuntimeException("参数错误！");
        }
        mScene = genMySceneByType();

        appTitle.setText(mScene.getTitleString());
        headRightTxt.setText(mScene.getMoreBtnString());
        // The tip text contains the target, and its position is found so only that part is
        // colored. For an 11-character number after the 10-character registration prefix, start is
        // 10 and end is 21.
        String tipString = mScene.getTipString(mTelOrEmail);
        int start = tipString.indexOf(mTelOrEmail);
        int end = start + mTelOrEmail.length();
        SpannableStringBuilder builder = new SpannableStringBuilder(
                tipString);
        builder.setSpan(new ForegroundColorSpan(
                        Color.parseColor("#FFD500")), start, end,
                Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        tipTxt.setText(builder);
    }

    /**
     * 根据不同的操作进入不同的场景，不同场景不同处理
     */
    private MyScene genMySceneByType() {
        if (this.mSceneType == TYPE_REGISTER_BY_TEL) {
            return new RegisterByTelScene(this, this.mTelOrEmail);

        } else if (this.mSceneType == TYPE_RETRIEVE_BY_TEL) {
            return new FindPwdByTelScene(this, this.mTelOrEmail);

        } else if (this.mSceneType == TYPE_MODIFY_TEL) {
            return new ModifyTelScene(this, this.mTelOrEmail);

        } else if (this.mSceneType == TYPE_MODIFY_EMAIL) {
            return new ModifyEmailScene(this, this.mTelOrEmail);

        }
        // Any type other than the four constants gets a scene whose actions do nothing and whose
        // strings are null.
        return new MyScene(this, this.mTelOrEmail) {
            @Override
            protected String getTipString(String telOrEmail) {
                return null;
            }

            @Override
            protected void onReGetButtonClick() throws Exception {

            }

            @Override
            protected String getTitleString() {
                return null;
            }

            @Override
            protected void checkCodeSuccess(SweetAlertDialog dialog, String code) {

            }

            @Override
            protected Observable<Object> getCheckCodeObservable(String code) {
                return null;
            }
        };
    }


    /**
     * 注册时通过手机
     */
    private static class RegisterByTelScene extends MyScene {

        public RegisterByTelScene(ConfirmCodeActivity activity, String telOrEmail) {
            super(activity, telOrEmail);
        }

        @Override
        protected String getTipString(String telOrEmail) {
            return String
                    .format("%s%s%s",
                            "验证码已发送到你手机",
                            telOrEmail,
                            "的短信箱中。若安装了手机管家请确认短信是否被手机管家拦截。");
        }

        @Override
        protected void onReGetButtonClick() throws Exception {
            getTelCodeAsync(2, mAccKey);
        }

        @Override
        protected String getTitleString() {
            return "注册";
        }

        @Override
        protected void checkCodeSuccess(SweetAlertDialog dialog, String code) {
            dialog.dismiss();
            IntentUtil.runRegistUserActy(mActivity, mAccKey, code);
        }

        @Override
        protected Observable<Object> getCheckCodeObservable(String code) {
            return UserApi.validateVerifyCodeAsync(mAccKey, code);
        }
    }

    /**
     * Uses the same tip and validation call as registration, but resends with code type 3 and on
     * success opens password reset with the number and the code.
     */
    private static class FindPwdByTelScene extends MyScene {

        public FindPwdByTelScene(ConfirmCodeActivity activity, String telOrEmail) {
            super(activity, telOrEmail);
        }

        @Override
        protected String getTipString(String telOrEmail) {
            return String
                    .format("%s%s%s",
                            "验证码已发送到你手机",
                            telOrEmail,
                            "的短信箱中。若安装了手机管家请确认短信是否被手机管家拦截。");
        }

        @Override
        protected void onReGetButtonClick() throws Exception {
            getTelCodeAsync(3, mAccKey);
        }

        @Override
        protected String getTitleString() {
            return "找回密码";
        }

        @Override
        protected void checkCodeSuccess(SweetAlertDialog dialog, String code) {
            dialog.dismiss();
            IntentUtil.runResetPstActy(mActivity, mAccKey, code);
        }

        @Override
        protected Observable<Object> getCheckCodeObservable(String code) {
            return UserApi.validateVerifyCodeAsync(mAccKey, code);
        }
    }

    /**
     * Confirms a new phone number. The button reads "确定" instead of the default "下一步", and a valid
     * code leads to a second request that performs the change.
     */
    private static class ModifyTelScene extends MyScene {
        public ModifyTelScene(ConfirmCodeActivity activity, String telOrEmail) {
            super(activity, telOrEmail);
        }

        @Override
        protected String getTipString(String telOrEmail) {
            return String
                    .format("%s%s%s",
                            "验证码已发送到你手机",
                            telOrEmail,
                            "的短信箱中。若安装了手机管家请确认短信是否被手机管家拦截。");
        }

        @Override
        protected void onReGetButtonClick() throws Exception {
            getTelCodeAsync(2, mAccKey);
        }

        @Override
        protected String getMoreBtnString() {
            return "确定";
        }

        @Override
        protected String getTitleString() {
            return "校验验证码";
        }

        @Override
        protected void checkCodeSuccess(SweetAlertDialog dialog, String code) {
            // Reuses the loading dialog from checkCodeAsync, so it changes the text while the
            // change request runs and shows the error in the same dialog on failure.
            Subscription sub = UserApi.changeTelAsync(mAccKey, code)
                    .compose(new ApiScheduler<>())
                    .subscribe(new DefaultSubscriber<Object>() {
                        @Override
                        public void onStart() {
                            super.onStart();
                            dialog.setContentText("正在修改手机号...");
                        }

                        @Override
                        public void onError(Throwable e) {
                            AppUtil.toError(dialog, e);
                        }

                        @Override
                        public void onNext(Object o) {
                            // The relate request runs on its own; its result is ignored, and it is
                            // not added to the activity's subscriptions.
                            relateUserMembersAsync();
                            // 修改用户账号
                            AppDataCache.instance().setUserCode(mAccKey);
                            AppDataCache.instance().getUser().setTel(mAccKey);
                            UserBiz.insertOrReplace(AppDataCache.instance().getUser());
                            AppDataCache.instance().saveCache();
                            // 修改自动登录账号
                            PBCache.setLastLoginUserCode(mAccKey);

                            // The caller receives RESULT_OK only after a change has succeeded; the
                            // dialog is dismissed before the activity finishes.
                            mActivity.setResult(Activity.RESULT_OK);
                            dialog.dismiss();
                            mActivity.finish();
                        }
                    });
            mActivity.addSubscription(sub);
        }

        private void relateUserMembersAsync() {
            // 修改手机号之后也调用relate接口
            SnsApi.relateUserMembersAsync()
                    .compose(new ApiScheduler<>())
                    .subscribe(new DefaultSubscriber<Object>() {
                    });
        }

        @Override
        protected Observable<Object> getCheckCodeObservable(String code) {
            return UserApi.validateVerifyCodeAsync(mAccKey, code);
        }
    }

    /**
     * Emails get no SMS, so the empty lifecycle overrides skip the base class's SMS observer
     * registration and removal.
     */
    private static class ModifyEmailScene extends MyScene {
        public ModifyEmailScene(ConfirmCodeActivity activity, String telOrEmail) {
            super(activity, telOrEmail);
        }

        @Override
        public void onActivityCreate() {
        }

        @Override
        public void onActivityDestroy() {
        }

        @Override
        protected String getTipString(String telOrEmail) {
            return String
                    .format("%s%s%s",
                            "验证码已发送到你邮箱",
                            telOrEmail,
                            "中,请注意查收。");
        }

        @Override
        protected void onReGetButtonClick() throws Exception {
            getEmailCodeAsync(2, mAccKey);
        }

        @Override
        protected String getMoreBtnString() {
            return "确定";
        }

        @Override
        protected String getTitleString() {
            return "校验验证码";
        }

        @Override
        protected void checkCodeSuccess(SweetAlertDialog dialog, String code) {
            // Same flow as the phone change, but only the cached user's email is updated; the user
            // code and last-login account are left as they are.
            Subscription sub = UserApi.changeEmailAsync(mAccKey, code)
                    .compose(new ApiScheduler<>())
                    .subscribe(new DefaultSubscriber<Object>() {
                        @Override
                        public void onStart() {
                            super.onStart();
                            dialog.setContentText("正在修改邮箱地址...");
                        }

                        @Override
                        public void onError(Throwable e) {
                            AppUtil.toError(dialog, e);
                        }

                        @Override
                        public void onNext(Object o) {
                            AppDataCache.instance().getUser().setEmail(mAccKey);
                            UserBiz.insertOrReplace(AppDataCache.instance().getUser());
                            AppDataCache.instance().saveCache();
                            mActivity.setResult(Activity.RESULT_OK);
                            dialog.dismiss();
                            mActivity.finish();
                        }
                    });
            mActivity.addSubscription(sub);
        }

        @Override
        protected Observable<Object> getCheckCodeObservable(String code) {
            // Email codes go through a separate validation call from phone codes.
            return UserApi.validateEmailVerifyCodeAsync(mAccKey, code);
        }

    }

    /**
     * Holds the activity and the target, here called mAccKey. Unless overridden, the lifecycle
     * hooks register and remove an SMS content observer so incoming codes can be picked up.
     */
    private abstract static class MyScene {
        protected ConfirmCodeActivity mActivity;
        protected String mAccKey;
        SMSContentObserver smsObserver;

        public MyScene(ConfirmCodeActivity activity, String telOrEmail) {
            this.mActivity = activity;
            this.mAccKey = telOrEmail;
        }

        public void onActivityCreate() {
            this.registerSmsObserver();
        }

        public void onActivityDestroy() {
            this.unregisterSmsObserver();
        }

        protected void registerSmsObserver() {
            // The observer is stored before registration, which goes through a permission request,
            // so onActivityDestroy has something to remove.
            smsObserver = new SMSContentObserver(mActivity, new Handler());
            CorePerm.registerSmsContentObserverWithPermRequest(mActivity, smsObserver);
        }

        protected void unregisterSmsObserver() {
            if (smsObserver != null) {
                mActivity.getContentResolver().unregisterContentObserver(smsObserver);
            }
        }

        /**
         * Sends an empty string as the third argument. On success it shows a toast and restarts
         * the countdown with isReGet true. The subscription is handed to the activity.
         */
        protected void getTelCodeAsync(int codeType, String accKey) {
            Subscription sub = UserApi.getVerifyCodeAsync(codeType, accKey, "")
                    .compose(new ApiScheduler<>())
                    .subscribe(new DefaultSubscriber<Object>() {
                        @Override
                        public void onError(Throwable e) {
                            super.onError(e);
                            AppUtil.showExceptionMsg(mActivity, e);
                        }

                        @Override
                        public void onNext(Object o) {
                            super.onNext(o);
                            AppUtil.showToast(mActivity, "已发送请求");
                            mActivity.startTimer(true);
                        }
                    });
            this.mActivity.addSubscription(sub);
        }

        protected void getEmailCodeAsync(int codeType, final String accKey) throws NoSuchAlgorithmException, UnsupportedEncodingException {
            Subscription sub = UserApi.getEmailVerifyCodeAsync(codeType, accKey, "")
                    .compose(new ApiScheduler<>())
                    .subscribe(new DefaultSubscriber<Object>() {
                        SweetAlertDialog dialog;

                        @Override
                        public void onError(Throwable e) {
                            super.onError(e);
                            AppUtil.showExceptionMsg(mActivity, e);
                        }

                        @Override
                        public void onNext(Object o) {
                            super.onNext(o);
                            AppUtil.showToast(mActivity, "已发送请求");
                            mActivity.startTimer(true);
                        }
                    });
            this.mActivity.addSubscription(sub);
        }

        /**
         * Each confirm click builds a new validation request from the scene and runs it through
         * checkCodeAsync.
         */
        public void onNextClick(String code) {
            this.checkCodeAsync(getCheckCodeObservable(code), code);
        }

        /**
         * The loading dialog created in onStart is kept in a field so the error and success
         * callbacks use the same dialog. On success, checkCodeSuccess owns the dialog and must
         * dismiss or reuse it.
         */
        protected void checkCodeAsync(Observable<Object> ob, final String code) {
            Subscription sub = ob
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new DefaultSubscriber<Object>() {
                        SweetAlertDialog dialog;

                        @Override
                        public void onStart() {
                            dialog = AppUtil.showLoading(mActivity, "正在校验，请稍后...");
                        }

                        @Override
                        public void onError(Throwable e) {
                            AppUtil.toError(dialog, e);
                        }

                        @Override
                        public void onNext(Object o) {
                            checkCodeSuccess(dialog, code);
                        }
                    });
            this.mActivity.addSubscription(sub);
        }

        protected abstract String getTipString(String telOrEmail);

        protected abstract void onReGetButtonClick() throws Exception;

        /**
         * Default text for the confirm button; the two change scenes override it.
         */
        protected String getMoreBtnString() {
            return "下一步";
        }

        protected abstract String getTitleString();

        protected abstract void checkCodeSuccess(SweetAlertDialog dialog, String code);

        protected abstract Observable<Object> getCheckCodeObservable(String code);
    }

    @Subscriber(tag = "sms_code")
    private void onReceiveSmsResult(String code) {
        try {
            codeEdit.setText(code);
            codeEdit.setSelection(codeEdit.getText().length());
        } catch (Exception e) {
            MtaManager.reportException(this,"ConfirmCodeActivity->onReceiveSmsResult", e);
        }
    }

    @Override
    public void onClick(View v) {
        try {
            int id = v.getId();
            // navMore is the confirm button; it is hidden until the input holds four characters.
            if (id == ucux.bl.R.id.navBack) {
                finish();

            } else if (id == R.id.reGetBtn) {
                // Resend can throw, since the email scene declares checked exceptions; that is
                // caught below and reported.
                mScene.onReGetButtonClick();

            } else if (id == R.id.navMore) {
                // The code is trimmed, and an empty result stops with a toast before any request
                // is sent.
                String code = codeEdit.getText().toString().trim();
                if (StringsKm.isNullOrEmptyJava(code)) {
                    AppUtil.showToast(mActivity, "请输入验证码");
                    return;
                }
                mScene.onNextClick(code);

            }
        } catch (Exception ex) {
            AppUtil.showExceptionMsg(this, ex);
            MtaManager.reportException(this,"ConfirmCodeActivity->onClick", ex);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        try {
            // The confirm button shows only at exactly four characters, so three or five
            // characters hide it.
            if (codeEdit.getText().length() == 4) {
                headRightTxt.setVisibility(View.VISIBLE);
            } else {
                headRightTxt.setVisibility(View.GONE);
            }
        } catch (Exception ex) {
            // If the check fails, the button is shown rather than hidden, so the user can still
            // confirm.
            headRightTxt.setVisibility(View.VISIBLE);

            MtaManager.reportException(this,"ConfirmCodeActivity->onTextChanged", ex);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    /**
     * The key joins TAG, the scene type and the target, so each pair gets its own 60-second
     * countdown with 1-second ticks. onDestroy rebuilds the same key to remove this listener. A
     * null result from start means no countdown is running, so resend is enabled at once.
     */
    public void startTimer(boolean isReGet) {
        String tag = TAG + mSceneType + mTelOrEmail;
        MSCountDownTimerManager timerManager = MSCountDownTimerManager.getInstance();
        if (timerManager.start(60 * 1000L, 1000L, tag, this, isReGet, true) == null) {
            reGetBtn.setEnabled(true);
            reGetBtn.setText("重新获取");
        } else {
            reGetBtn.setEnabled(false);
        }
    }

    @Override
    protected void onDestroy() {
        try {
            // Cleanup runs after the parent teardown: the scene's observer is removed, the event
            // bus is unregistered and this timer listener is removed. Failures are reported
            // instead of thrown.
            super.onDestroy();
            if (this.mScene != null) {
                this.mScene.onActivityDestroy();
            }
            ucux.app.utils.AppUtil.unregistEventBus(this);

            String tag = TAG + mSceneType + mTelOrEmail;
            MSCountDownTimerManager timerManager = MSCountDownTimerManager.getInstance();
            timerManager.removeListener(tag, this);
        } catch (Exception e) {
            MtaManager.reportException(this,"ConfirmCodeActivity->onDestroy", e);
        }
    }

    @Override
    public void onMSCDTimerCreate() {
        reGetBtn.setEnabled(false);
    }

    @Override
    public void onMSCDTimerTick(long millisUntilFinished, long totalTimeMillis, long settingInterval) {
        reGetBtn.setEnabled(false);
        // Remaining seconds use integer division: 45999 ms with a 1000 ms interval shows 45.
        reGetBtn.setText(String.format("%d%s", millisUntilFinished / settingInterval, "秒后可重新获取"));
    }

    @Override
    public void onMSCDTimerFinish() {
        // When the countdown ends, resend is enabled again with its plain label.
        reGetBtn.setText("重新获取");
        reGetBtn.setEnabled(true);
    }

}
