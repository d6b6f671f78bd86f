/*
 * One step of password recovery by email. It shows the target address, runs a 60-second resend
 * countdown and sends a new code on request. When Next is pressed, it validates the typed code
 * with the server before moving to FindPsdResetFragment, carrying the email and the code. The
 * email comes from the arguments, or from saved state after recreation. An SMS content observer
 * and an event-bus subscription are registered in onCreate and released in onDestroy; a string
 * posted on the "sms_code" tag is copied into the code input.
 */
package ucux.app.v4.activitys.user.findpsd;

import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import halo.common.android.content.countdown.MSCountDownTimerListener;
import halo.common.android.content.countdown.MSCountDownTimerManager;
import halo.common.android.widget.ClearableEditText;

import java.io.UnsupportedEncodingException;
import java.security.NoSuchAlgorithmException;

import org.simple.eventbus.Subscriber;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import self.lucio.component.sweetdialog.SweetAlertDialog;

import ucux.app.R;
import ucux.app.managers.SMSContentObserver;
import ucux.app.utils.AppUtil;
import ucux.app.v4.activitys.user.StepFragment;
import ucux.core.app.permission.CorePerm;
import ucux.frame.api.UserApi;
import ucux.frame.manager.mta.MtaManager;
import ucux.frame.mvp.DefaultSubscriber;
import ucux.frame.util.DialogUtil;

/**
 * 找回密码-邮箱验证码校验Fragment
 */
public class FindPsdConfirmEmailFragment extends StepFragment {
    private static final String TAG = "FindPsdConfirmPhone";

    private static final String ARG_EMAIL = "arg_email";

    private SMSContentObserver smsObserver;
    private String mEmail;

    private TextView mTvTipTxt;
    private ClearableEditText mEdtCode;
    private Button mBtnReGetCode;

    /**
     * The single string stored under ARG_EMAIL is the email address this step verifies.
     */
    public static Bundle newArguments(String msg) {
        Bundle args = new Bundle();
        args.putString(ARG_EMAIL, msg);
        return args;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppUtil.registEventBus(this);
        registSmsObserver();

        if (getArguments() != null) {
            mEmail = getArguments().getString(ARG_EMAIL);
        }
        // Saved state is consulted only when the arguments gave no email, so the arguments take
        // precedence.
        if (TextUtils.isEmpty(mEmail) && savedInstanceState != null) {
            mEmail = savedInstanceState.getString(ARG_EMAIL);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString(ARG_EMAIL, mEmail);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        AppUtil.unregistEventBus(this);
        unRegisterSmsObserver();
    }

    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_find_psd_confirm_email, container, false);
    }

    @Override
    protected void initViews(View rootView, Bundle savedInstanceState) {
        mTvTipTxt = rootView.findViewById(R.id.tipTxt);
        mBtnReGetCode = rootView.findViewById(R.id.reGetBtn);
        mEdtCode = rootView.findViewById(R.id.codeEdit);

        // The button starts disabled; startTimer then decides whether it becomes usable.
        mBtnReGetCode.setEnabled(false);
        // The localized template is filled with the email through String.format and then parsed as
        // HTML, so markup in the template is rendered.
        mTvTipTxt.setText(Html.fromHtml(String.format(getString(R.string.findpsd_tip_validate_email), mEmail)));

        mBtnReGetCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any exception from starting the request, including the checked ones that
                // getVerifyCode declares, is shown to the user and reported instead of crashing
                // the click.
                try {
                    getVerifyCode();
                } catch (Exception e) {
                    ucux.frame.util.AppUtil.showExceptionMsg(getContext(), e);
                    MtaManager.reportException(getContext(), TAG + "->onClick:", e);
                }
            }
        });

        startTimer(false);
    }

    @Override
    protected View.OnClickListener getNextButtonListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only emptiness of the trimmed code is checked locally; whether the code is
                // correct is left to the server.
                if (isValidate()) {
                    validateVerifyCode();
                } else {
                    ucux.frame.util.AppUtil.showToast(getContext(), getValidateError());
                }
            }
        };
    }

    @Override
    protected String getNextButtonText() {
        return "下一步";
    }

    @Override
    protected String getTitleText() {
        return "找回密码";
    }

    /**
     * 检查输入有效性
     */
    private boolean isValidate() {
        return !TextUtils.isEmpty(mEdtCode.getText().toString().trim());
    }

    private String getValidateError() {
        if (TextUtils.isEmpty(mEdtCode.getText().toString().trim())) {
            // The input's hint doubles as the error message.
            return mEdtCode.getHint().toString();
        }
        return null;
    }

    /**
     * 校验验证码
     */
    private void validateVerifyCode() {
        final SweetAlertDialog dialog = ucux.frame.util.AppUtil.showLoading(
                getContext(),
                "正在校验验证码...");

        // The trimmed code is captured once, so the same value is sent to the server and passed on
        // to the reset step.
        final String token = mEdtCode.getText().toString().trim();

        addSubscription(UserApi.validateEmailVerifyCodeAsync(mEmail, token)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultSubscriber<Object>() {
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        ucux.frame.util.AppUtil.toError(dialog, e);
                    }

                    @Override
                    public void onNext(Object o) {
                        super.onNext(o);
                        DialogUtil.hideDialog(dialog);

                        // The reset step receives the email and the code just accepted, wrapped in
                        // ResetTypeEmail.
                        Bundle args = FindPsdResetFragment.newArguments(new ResetTypeEmail(mEmail, token));
                        startNextStep(FindPsdResetFragment.class, args);
                    }
                }));
    }

    /**
     * 获取验证码
     */
    private void getVerifyCode() throws NoSuchAlgorithmException, UnsupportedEncodingException {
        // The countdown restarts only after the server accepts the request, so a failed send
        // leaves the button state as it was.
        addSubscription(UserApi.getEmailVerifyCodeAsync(3, mEmail, "")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultSubscriber<Object>() {
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        ucux.frame.util.AppUtil.showExceptionMsg(getContext(), e);
                    }

                    @Override
                    public void onNext(Object o) {
                        super.onNext(o);
                        ucux.frame.util.AppUtil.showToast(getContext(), "已发送请求");
                        startTimer(true);
                    }
                }));
    }

    private void startTimer(boolean isRestart) {
        // The timer is keyed by TAG plus the email, giving FindPsdConfirmPhone_ followed by the
        // address, so each address uses its own key in the manager.
        String key = String.format("%s_%s", TAG, mEmail);
        MSCountDownTimerListener timerListener = MSCountDownTimerManager.getInstance().start(60 * 1000, 1000,
                key, new MSCountDownTimerListener() {
                    @Override
                    public void onMSCDTimerCreate() {
                        mBtnReGetCode.setEnabled(false);
                    }

                    @Override
                    public void onMSCDTimerTick(long millisUntilFinished, long reminderCount, long interval) {
                        mBtnReGetCode.setEnabled(false);
                        // Computes the remaining seconds shown on the button. With 42,500 ms left
                        // and a 1,000 ms interval, integer division gives 42, displayed as
                        // "42秒后可重新获取".
                        long mTime = millisUntilFinished / interval;
                        mBtnReGetCode.setText(String.format("%d%s", mTime, "秒后可重新获取"));
                    }

                    @Override
                    public void onMSCDTimerFinish() {
                        mBtnReGetCode.setText("重新获取");
                        mBtnReGetCode.setEnabled(true);
                    }
                }, isRestart, true);
        // A null return from start is treated as no running countdown, so the button is enabled at
        // once with the retry label. Otherwise the button stays disabled until onMSCDTimerFinish.
        if (timerListener == null) {
            mBtnReGetCode.setEnabled(true);
            mBtnReGetCode.setText("重新获取");
        } else {
            mBtnReGetCode.setEnabled(false);
        }
    }

    private void registSmsObserver() {
        smsObserver = new SMSContentObserver(getActivity(), new Handler());
        // Registration goes through CorePerm together with a permission request.
        CorePerm.registerSmsContentObserverWithPermRequest(this, smsObserver);
    }

    private void unRegisterSmsObserver() {
        if (null != smsObserver) {
            getContext().getContentResolver().unregisterContentObserver(smsObserver);
        }
    }

    @Subscriber(tag = "sms_code")
    private void onReceiveSmsResult(String code) {
        try {
            // If the event arrives before initViews has assigned mEdtCode, the resulting exception
            // is caught and reported rather than crashing. After filling the code, the cursor is
            // moved to its end.
            mEdtCode.setText(code);
            mEdtCode.setSelection(mEdtCode.getText().length());
        } catch (Exception e) {
            MtaManager.reportException(getContext(), TAG + "->onReceiveSmsResult", e);
        }
    }
}
