/*
 * Last step of password recovery: the user types the new password twice, and it must match and
 * pass the password rule. The ResetType from the arguments then sends the password's MD5 hash
 * together with the proof it holds. The request runs on an io thread and is observed on the main
 * thread behind a loading dialog. On success the account and password are saved as the last login
 * ones, the login screen is opened and the hosting activity finishes.
 */
package ucux.app.v4.activitys.user.findpsd;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import andme.lang.Encoders;

import halo.common.android.widget.ClearableEditText;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import self.lucio.component.sweetdialog.SweetAlertDialog;

import ucux.app.R;
import ucux.app.managers.InputChecker;
import ucux.app.utils.IntentUtil;
import ucux.app.v4.activitys.user.StepFragment;
import ucux.entity.relation.user.User;
import ucux.frame.mvp.DefaultSubscriber;
import ucux.frame.util.AppUtil;
import ucux.frame.util.DialogUtil;
import ucux.mgr.cache.PBCache;

/**
 * 找回密码-设置新密码: the last step; the proof gathered before travels in a {@link ResetType}.
 */
public class FindPsdResetFragment extends StepFragment {
    private static final String ARG_RESET_TYPE = "arg_reset_type";

    private ClearableEditText mEdtPsd;
    private ClearableEditText mEdtPsdConfirm;

    /**
     * Packs the ResetType as a Serializable under ARG_RESET_TYPE, the key the click handler reads
     * back, so the fragment must get these arguments before the next button is pressed.
     */
    public static Bundle newArguments(ResetType type) {
        Bundle args = new Bundle();
        args.putSerializable(ARG_RESET_TYPE, type);
        return args;
    }

    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_find_psd_reset, container, false);
    }

    @Override
    protected void initViews(View rootView, Bundle savedInstanceState) {
        mEdtPsd = rootView.findViewById(R.id.edt_psd);
        mEdtPsdConfirm = rootView.findViewById(R.id.edt_psd_confirm);
    }

    @Override
    protected View.OnClickListener getNextButtonListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String psd = mEdtPsd.getText().toString().trim();
                // Both fields are trimmed before they are compared, and the mismatch is checked
                // before the password rule, so typing "abc" and "abd" shows the mismatch toast,
                // not the rule's tip.
                if (!psd.equals(mEdtPsdConfirm.getText().toString().trim())) {
                    AppUtil.showToast(getContext(), "两次输入不一致");
                } else if (!InputChecker.isValidPassword(psd)) {
                    AppUtil.showToast(getContext(), InputChecker.getInvalidPsdTipStr());
                } else {
                    reset((ResetType) getArguments().getSerializable(ARG_RESET_TYPE), psd);
                }
            }
        };
    }

    private void reset(final ResetType type, final String psd) {
        final SweetAlertDialog dialog = AppUtil.showLoading(getContext(), "正在提交更改请稍后...");
        // Only the MD5 hash of the password goes to the server; the plain text stays in psd for
        // the cache written on success.
        addSubscription(type.resetAsync(Encoders.toMd5(psd))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultSubscriber<User>() {
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        AppUtil.toError(dialog, e);
                    }

                    @Override
                    public void onNext(User user) {
                        super.onNext(user);
                        DialogUtil.hideDialog(dialog);
                        // An email reset keeps the address typed earlier. An invite-code reset
                        // returns no account, so the code of the user the server returns is used.
                        // If neither is known, nothing is saved.
                        String account = type.getAccount() != null ? type.getAccount() : (user == null ? null : user.getCode());
                        if (account != null) {
                            PBCache.setLastLoginUserCode(account);
                            PBCache.setLastLoginPsd(psd);
                        }
                        AppUtil.showToast(getContext(), "重置密码成功");
                        IntentUtil.runLoginActy(mActivity, Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        mActivity.finish();
                    }
                }));
    }

    @Override
    protected String getTitleText() {
        return "设置新密码";
    }

    @Override
    protected String getNextButtonText() {
        return "完成";
    }
}
