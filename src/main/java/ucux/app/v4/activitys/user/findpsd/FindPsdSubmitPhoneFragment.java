package ucux.app.v4.activitys.user.findpsd;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import halo.common.android.widget.ClearableEditText;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import self.lucio.component.sweetdialog.SweetAlertDialog;

import ucux.app.R;
import ucux.app.activitys.ConfirmCodeActivity;
import ucux.app.managers.InputChecker;
import ucux.app.utils.IntentUtil;
import ucux.app.v4.activitys.user.StepFragment;
import ucux.frame.api.UserApi;
import ucux.frame.mvp.DefaultSubscriber;
import ucux.frame.util.AppUtil;
import ucux.frame.util.DialogUtil;

/**
 * 找回密码-手机号：asks the server for an SMS code to the phone number, then the code screen
 * (ConfirmCodeActivity, retrieve mode) checks it and leads on to the new password.
 */
public class FindPsdSubmitPhoneFragment extends StepFragment {
    private static final String ARG_ACCOUNT = "arg_param_account";

    private ClearableEditText mEdtAccount;

    public static Bundle newArguments(String account) {
        Bundle args = new Bundle();
        args.putString(ARG_ACCOUNT, account);
        return args;
    }

    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_find_psd_submit, container, false);
    }

    @Override
    protected void initViews(View rootView, Bundle savedInstanceState) {
        ((TextView) rootView.findViewById(R.id.tipTxt)).setText(R.string.findpsd_tip_submit_phone);
        mEdtAccount = rootView.findViewById(R.id.edt_account);
        mEdtAccount.setHint("请输入手机号码");
        String account = getArguments() == null ? null : getArguments().getString(ARG_ACCOUNT);
        if (InputChecker.isValidTelNumber(account)) {
            mEdtAccount.setText(account);
        }
    }

    @Override
    protected View.OnClickListener getNextButtonListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final String phone = mEdtAccount.getText().toString().trim();
                if (!InputChecker.isValidTelNumber(phone)) {
                    AppUtil.showToast(getContext(), TextUtils.isEmpty(phone) ? "请输入手机号码" : "手机号码格式不正确");
                    return;
                }
                final SweetAlertDialog dialog = AppUtil.showLoading(getContext(), "正在获取验证码...");
                addSubscription(UserApi.getVerifyCodeAsync(3, phone, "")
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new DefaultSubscriber<Object>() {
                            @Override
                            public void onError(Throwable e) {
                                super.onError(e);
                                AppUtil.toError(dialog, e);
                            }

                            @Override
                            public void onNext(Object o) {
                                super.onNext(o);
                                DialogUtil.hideDialog(dialog);
                                IntentUtil.runConfirmCodeActy(mActivity, ConfirmCodeActivity.TYPE_RETRIEVE_BY_TEL, phone);
                            }
                        }));
            }
        };
    }

    @Override
    protected String getTitleText() {
        return "找回密码";
    }

    @Override
    protected String getNextButtonText() {
        return "下一步";
    }
}
