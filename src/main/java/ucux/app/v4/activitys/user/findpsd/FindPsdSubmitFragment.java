/*
 * Shared first step of password recovery for one kind of account. Subclasses supply the tip, hint,
 * validity rule, error text, the code request and what follows once the code is sent; this class
 * owns the layout, the prefill and the next-button flow. A press trims the input and rejects it
 * with a toast when it is invalid. Otherwise it requests a code behind a loading dialog and, on
 * success, hands the same trimmed account to onCodeSent.
 */
package ucux.app.v4.activitys.user.findpsd;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import halo.common.android.widget.ClearableEditText;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import self.lucio.component.sweetdialog.SweetAlertDialog;

import ucux.app.R;
import ucux.app.v4.activitys.user.StepFragment;
import ucux.frame.mvp.DefaultSubscriber;
import ucux.frame.util.AppUtil;
import ucux.frame.util.DialogUtil;

/**
 * 找回密码's first step for an account kind (phone or email): the account, prefilled from the arguments when it is
 * of that kind, is checked, a code is requested for it (type 3), then the kind's next step follows.
 */
public abstract class FindPsdSubmitFragment extends StepFragment {
    private static final String ARG_ACCOUNT = "arg_param_account";

    private ClearableEditText mEdtAccount;

    /**
     * The account may be of either kind; initViews shows it only when it passes the subclass's
     * rule.
     */
    public static Bundle newArguments(String account) {
        Bundle args = new Bundle();
        args.putString(ARG_ACCOUNT, account);
        return args;
    }

    protected abstract void setTip(TextView tipTxt);

    /** The hint, also shown when nothing is entered. */
    protected abstract String getAccountHint();

    protected abstract boolean isValidAccount(String account);

    protected abstract String getInvalidAccountText();

    protected abstract Observable<Object> requestCode(String account);

    protected abstract void onCodeSent(String account);

    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_find_psd_submit, container, false);
    }

    @Override
    protected void initViews(View rootView, Bundle savedInstanceState) {
        setTip((TextView) rootView.findViewById(R.id.tipTxt));
        mEdtAccount = rootView.findViewById(R.id.edt_account);
        mEdtAccount.setHint(getAccountHint());
        String account = getArguments() == null ? null : getArguments().getString(ARG_ACCOUNT);
        // A phone number handed to the email step, for example, fails isValidEmail and leaves the
        // field empty with its hint.
        if (isValidAccount(account)) {
            mEdtAccount.setText(account);
        }
    }

    @Override
    protected View.OnClickListener getNextButtonListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final String account = mEdtAccount.getText().toString().trim();
                if (!isValidAccount(account)) {
                    // An empty field repeats the hint, such as "请输入手机号码", while a wrong non-empty
                    // one shows the kind's error text.
                    AppUtil.showToast(getContext(), TextUtils.isEmpty(account) ? getAccountHint() : getInvalidAccountText());
                    return;
                }
                final SweetAlertDialog dialog = AppUtil.showLoading(getContext(), "正在获取验证码...");
                // The code request runs on an io thread and its result is observed on the main
                // thread, where the dialog is hidden and the next step started.
                addSubscription(requestCode(account)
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
                                // account is the final trimmed value captured when the button was
                                // pressed, not a fresh read of the field.
                                onCodeSent(account);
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
