/*
 * Completes an invite-code registration by collecting a phone number or email address and a
 * verification code, then submits them along with the parameters passed in through the fragment's
 * arguments. initViews reads the "uCode" argument to choose the layout. If it is not a phone
 * number, the user picks a phone or email tab and may skip. If it is, the phone field is
 * pre-filled and the tabs are hidden. onClick sends each button to submit, skip or send-code
 * logic. Each sent code starts a 60-second countdown in MSCountDownTimerManager keyed by the
 * address, and MyCdtListener shows it on the button. A successful registration saves the login key
 * and password to PBCache and opens the login screen.
 */
package ucux.app.v4.activitys.user.register;

import andme.lang.StringsKm;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import com.google.android.material.tabs.TabLayout;

import halo.common.android.content.countdown.MSCountDownTimerListener;
import halo.common.android.content.countdown.MSCountDownTimerManager;
import halo.common.android.listener.LiteOnTabSelectedListener;
import halo.common.android.widget.ClearableEditText;

import java.io.UnsupportedEncodingException;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import self.lucio.component.sweetdialog.SweetAlertDialog;

import ucux.app.R;
import ucux.app.managers.InputChecker;
import ucux.app.utils.IntentUtil;
import ucux.core.app.SubscriptionContainer;
import ucux.core.content.net.base.ApiScheduler;
import ucux.core.ui.base.BaseFragment;
import ucux.entity.relation.user.User;
import ucux.frame.activity.base.BaseActivityWithSkin;
import ucux.frame.api.SnsApi;
import ucux.frame.api.UserApi;
import ucux.frame.mvp.DefaultSubscriber;
import ucux.frame.util.AppUtil;
import ucux.mgr.cache.PBCache;

public class RegisterByInviteCodeCompleteInfoFragment extends BaseFragment implements View.OnClickListener {
    public RegisterByInviteCodeCompleteInfoFragment() {
    }

    /**
     * The Bundle is expected to hold a serializable HashMap under "extra_data". onCreate reads it
     * into mExtraParams, which initViews, onOkClick and runLogin all need.
     */
    public static RegisterByInviteCodeCompleteInfoFragment newInstance(Bundle arguments) {
        RegisterByInviteCodeCompleteInfoFragment fragment = new RegisterByInviteCodeCompleteInfoFragment();
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments mExtraParams stays null, so this fragment must always be created
        // through newInstance with a non-null Bundle.
        if (getArguments() != null) {
            this.mExtraParams = (HashMap) getArguments().getSerializable("extra_data");
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_register_complete_info_by_invite_code, container, false);
    }

    @Override
    protected void initViews(View root, Bundle savedInstanceState) {
        mTelEt = root.findViewById(R.id.telEt);
        mTelCodeEt = root.findViewById(R.id.tecCodeEt);

        mEmailEt = root.findViewById(R.id.emailEt);
        mEmailCodeEt = root.findViewById(R.id.emailCodeEt);

        mBtnTelCode = root.findViewById(R.id.btn_tel_code);
        mBtnTelCode.setOnClickListener(this);
        mBtnEmailCode = root.findViewById(R.id.btn_email_code);
        mBtnEmailCode.setOnClickListener(this);

        root.findViewById(R.id.btn_ok).setOnClickListener(this);

        mTelView = root.findViewById(R.id.cpt_tel);
        mEmailView = root.findViewById(R.id.cpt_email);

        mTabLayout = root.findViewById(R.id.tab_type);

        // When "uCode" is a valid phone number, no tabs are added. getSelectedTabPosition then
        // returns -1, which onOkClick treats as the phone channel.
        String userKey = mExtraParams.get("uCode");
        if (!InputChecker.isValidTelNumber(userKey)) {
            root.findViewById(R.id.tv_skip).setOnClickListener(this);

            // Tab order is significant: onOkClick treats position 0 as phone, so the "tel" tab
            // must stay first.
            mTabLayout.addTab(mTabLayout.newTab().setText("手机号验证").setTag("tel"));
            mTabLayout.addTab(mTabLayout.newTab().setText("邮箱验证").setTag("emal"));

            mTabLayout.setOnTabSelectedListener(new LiteOnTabSelectedListener() {
                @Override
                public void onTabSelected(TabLayout.Tab tab) {
                    // Any tag other than "tel" shows the email panel, so the second tab only needs
                    // a different tag.
                    if ("tel".equals(tab.getTag())) {
                        mEmailView.setVisibility(View.GONE);
                        mTelView.setVisibility(View.VISIBLE);
                    } else {
                        mEmailView.setVisibility(View.VISIBLE);
                        mTelView.setVisibility(View.GONE);
                    }
                }
            });
        } else {
            root.findViewById(R.id.tv_skip).setVisibility(View.GONE);
            root.findViewById(R.id.tv_tip).setVisibility(View.GONE);

            mTabLayout.setVisibility(View.GONE);

            mTelEt.setText(userKey);
            // Moves the cursor to the end of the pre-filled number so further typing appends to
            // it.
            mTelEt.setSelection(userKey.length());
        }
    }

    ClearableEditText mTelEt, mEmailEt;
    ClearableEditText mTelCodeEt, mEmailCodeEt;
    Button mBtnTelCode, mBtnEmailCode;
    LinearLayout mTelView, mEmailView;
    TabLayout mTabLayout;

    /**
     * Checked exceptions from onOkClick and getTelCode, and any runtime failure in these handlers,
     * are caught here and shown as a message, so a bad click cannot crash the screen.
     */
    @Override
    public void onClick(View v) {
        try {
            if (v.getId() == R.id.tv_skip) {
                // Skip submits without validation. key and verifyCode are then sent as empty
                // strings.
                onOkClick(false);
            } else if (v.getId() == R.id.btn_ok) {
                onOkClick(true);
            } else if (v.getId() == R.id.btn_tel_code) {
                getTelCode();
            } else if (v.getId() == R.id.btn_email_code) {
                getEmailCode();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            AppUtil.showExceptionMsg(getActivity(), ex);
        }
    }

    HashMap<String, String> mExtraParams;

    private void onOkClick(boolean requiredCheckCode) throws UnsupportedEncodingException, NoSuchAlgorithmException {
        int index = this.mTabLayout.getSelectedTabPosition();
        // -1 means no tab exists (phone pre-filled layout), so it counts as phone just like
        // position 0.
        boolean isTel = index == 0 || index == -1;
        String code = "";
        String key = "";
        if (requiredCheckCode) {
            if (isTel) {

                key = mTelEt.getText().toString();
                if (!InputChecker.isValidTelNumber(key)) {
                    AppUtil.showToast(getActivity(), "请输入合法的手机号。");
                    return;
                }
                code = mTelCodeEt.getText().toString();
            } else {
                key = mEmailEt.getText().toString();
                if (!InputChecker.isValidEmail(key)) {
                    AppUtil.showToast(getActivity(), "请输入合法的邮箱地址。");
                    return;
                }
                code = mEmailCodeEt.getText().toString();
            }
            // Only emptiness is checked here; whether the code is correct is left to the
            // registration request.
            if (StringsKm.isNullOrEmptyJava(code)) {
                AppUtil.showToast(getActivity(), "请输入验证码。");
                return;
            }
        }

        // Writes into the shared argument map, so each retry overwrites the previous key and code
        // before the whole map is sent.
        mExtraParams.put("key",key);
        mExtraParams.put("verifyCode",code);

        rx.Subscription subscription = SnsApi.registerUserByInitCodeAsync(mExtraParams)
                .compose(new ApiScheduler<User>())
                .subscribe(new Subscriber<User>() {
                    // Set in onStart before any result arrives, so onError and onNext can turn
                    // this same loading dialog into an error or success state.
                    SweetAlertDialog dialog;

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        AppUtil.toError(dialog, e);
                    }

                    @Override
                    public void onNext(User user) {
                        AppUtil.toSuccess(dialog, "恭喜你，注册成功。", "立即登录", false, new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                dialog.dismiss();
                                // runLogin needs the "uPwd" entry from mExtraParams, which must
                                // still be present at this point.
                                runLogin(user);
                            }
                        });
                    }
                    @Override
                    public void onStart() {
                        super.onStart();
                        dialog = AppUtil.showLoading(getActivity(), "正在处理，请稍后...");
                    }
                });
        // The subscription is tracked only when the host implements SubscriptionContainer;
        // otherwise nothing here keeps a reference to it.
        if (getActivity() instanceof SubscriptionContainer) {
            ((SubscriptionContainer) getActivity()).addSubscription(subscription);
        }
    }

    /**
     * One listener is reused for every email request. lastEmailKey holds the timer key it was last
     * attached to, so it can be detached before another address is used.
     */
    private MyCdtListener mEmailCdtListener;
    private String lastEmailKey;

    private void getEmailCode() {
        String key = mEmailEt.getText().toString();
        if (!InputChecker.isValidEmail(key)) {
            AppUtil.showToast(getActivity(), "请输入合法的邮箱地址。");
            return;
        }

        if (mEmailCdtListener == null) {
            mEmailCdtListener = new MyCdtListener(mBtnEmailCode);
        }

        if (!StringsKm.isNullOrEmptyJava(lastEmailKey)) {
            // Without this step, the single listener would still get ticks from the earlier
            // address's timer while also joining the new one.
            MSCountDownTimerManager.getInstance().removeListener(lastEmailKey, mEmailCdtListener);
        }

        final String ukey = "rbccif_email_" + key;

        Subscription subscription = UserApi.getEmailVerifyCodeAsync(0, key, "")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultSubscriber<Object>() {
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        AppUtil.showExceptionMsg(getActivity(), e);
                    }

                    @Override
                    public void onNext(Object object) {
                        super.onNext(object);
                        AppUtil.showToast(getActivity(), "已发送请求");
                        // Updated only after a successful send, so a failed request leaves the
                        // listener tied to the previous key.
                        lastEmailKey = ukey;
                        startTimer(mBtnEmailCode, ukey, false, mEmailCdtListener);
                    }
                });
        // Here tracking depends on BaseActivityWithSkin, not on SubscriptionContainer as in
        // onOkClick.
        if (getActivity() instanceof BaseActivityWithSkin) {
            ((BaseActivityWithSkin) getActivity()).addSubscription(subscription);
        }
    }

    private MyCdtListener mTelCdtListener;
    private String lastTelKey;

    /**
     * Mirrors getEmailCode for the phone channel, using the key "rbccif_tel_" plus the number and
     * its own listener and lastTelKey.
     */
    private void getTelCode() throws UnsupportedEncodingException, NoSuchAlgorithmException {
        final String tel = mTelEt.getText().toString();
        if (!InputChecker.isValidTelNumber(tel)) {
            AppUtil.showToast(getActivity(), "请输入合法的手机号。");
            return;
        }

        if (mTelCdtListener == null) {
            mTelCdtListener = new MyCdtListener(mBtnTelCode);
        }

        if (!StringsKm.isNullOrEmptyJava(lastTelKey)) {
            MSCountDownTimerManager.getInstance().removeListener(lastTelKey, mTelCdtListener);
        }

        final String ukey = "rbccif_tel_" + tel;
        Subscription subscription = UserApi.getVerifyCodeAsync(0, tel, "")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultSubscriber<Object>() {
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        AppUtil.showExceptionMsg(getActivity(), e);
                    }

                    @Override
                    public void onNext(Object object) {
                        super.onNext(object);
                        AppUtil.showToast(getActivity(), "已发送请求");
                        // As with email, the key is recorded only after the request succeeds.
                        lastTelKey = ukey;
                        startTimer(mBtnTelCode, ukey, false, mTelCdtListener);
                    }
                });
        if (getActivity() instanceof BaseActivityWithSkin) {
            ((BaseActivityWithSkin) getActivity()).addSubscription(subscription);
        }
    }

    /**
     * Uses the phone number as the saved login key and falls back to the user code when the phone
     * is null or empty. It stores the password from "uPwd", or an empty string if absent, then
     * clears the stack up to the login screen.
     */
    public void runLogin(final User user) {
        String key = StringsKm.isNullOrEmptyJava(user.getTel()) ? user.getCode() : user.getTel();
        PBCache.setLastLoginUserCode(key);

        String password = mExtraParams.get("uPwd");
        PBCache.setLastLoginPsd((password != null) ? password.toString() : "");

        IntentUtil.runLoginActy(getActivity(), Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
    }

    /**
     * Runs for 60000 ms with 1000 ms ticks, so the button counts down about 60 steps. The Button
     * parameter serves both the phone and the email button, whatever its name.
     */
    private void startTimer(Button mBtnTelCode, String key, boolean stableKey, MSCountDownTimerListener mCdtListener) {
        // A null timer means the countdown could not be started, so the button stays usable
        if (MSCountDownTimerManager.getInstance().start(60000L, 1000L, key, mCdtListener, stableKey, true) == null) {
            mBtnTelCode.setEnabled(true);
            mBtnTelCode.setText("重新获取");
        } else {
            // The countdown started, so the button stays disabled until MyCdtListener re-enables
            // it in onMSCDTimerFinish.
            mBtnTelCode.setEnabled(false);
        }
    }

    /**
     * Each instance is bound to one button and reflects the timer state on it: disabled while
     * counting, re-enabled with a retry label when done.
     */
    private class MyCdtListener implements MSCountDownTimerListener {

        Button mButton;

        public MyCdtListener(Button mButton) {
            this.mButton = mButton;
        }

        @Override
        public void onMSCDTimerCreate() {
            mButton.setEnabled(false);
        }

        @Override
        public void onMSCDTimerTick(long millisUntilFinished, long duration, long tickDuration) {
            mButton.setEnabled(false);
            // Integer division truncates, so 45300 ms left with a 1000 ms tick shows 45 seconds.
            mButton.setText(String.format("重新获取(%d秒)", millisUntilFinished / tickDuration));
        }

        @Override
        public void onMSCDTimerFinish() {
            mButton.setText("重新获取");
            mButton.setEnabled(true);
        }
    }

}
