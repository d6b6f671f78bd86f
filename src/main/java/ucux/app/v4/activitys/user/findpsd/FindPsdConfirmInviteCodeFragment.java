/*
 * Password-recovery step that identifies the user by an invite code and a name. Next checks that
 * both inputs are non-empty and asks SnsApi for matching members. It then moves to
 * FindPsdResetFragment with the chosen member's UID and the invite code. When more than one member
 * matches, the user first picks one from an identity dialog.
 */
package ucux.app.v4.activitys.user.findpsd;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import halo.common.android.widget.ClearableEditText;

import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import self.lucio.component.sweetdialog.SweetAlertDialog;

import ucux.app.R;
import ucux.app.utils.DialogUtils;
import ucux.app.v4.activitys.user.StepFragment;
import ucux.entity.relation.contact.MemberSearch;
import ucux.frame.api.SnsApi;
import ucux.frame.mvp.DefaultSubscriber;
import ucux.frame.util.AppUtil;
import ucux.frame.util.DialogUtil;

/**
 * 找回密码-邀请码验证Fragment
 */
public class FindPsdConfirmInviteCodeFragment extends StepFragment {
    private ClearableEditText mEdtInviteCode;
    private ClearableEditText mEdtName;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Adds nothing beyond the base class; unlike the email step, this fragment reads no
        // arguments or saved state.
        super.onCreate(savedInstanceState);
    }

    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_find_psd_confirm_invite_code, container, false);
    }

    @Override
    protected void initViews(View rootView, Bundle savedInstanceState) {
        mEdtInviteCode = rootView.findViewById(R.id.edt_invite_code);
        mEdtName = rootView.findViewById(R.id.edt_name);
    }

    @Override
    protected View.OnClickListener getNextButtonListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (validate()) {
                    getMembersByInviteCode();
                } else {
                    showValidateError();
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
        return "邀请码验证";
    }

    private boolean validate() {
        String inviteCode = mEdtInviteCode.getText().toString();
        String name = mEdtName.getText().toString();
        // The raw text is checked without trimming, so input made only of spaces passes this
        // check.
        return !TextUtils.isEmpty(inviteCode) && !TextUtils.isEmpty(name);
    }

    private void showValidateError() {
        String inviteCode = mEdtInviteCode.getText().toString();
        String name = mEdtName.getText().toString();
        // The invite code is reported before the name, and a single toast is shown even when both
        // are empty. The hint of the empty field serves as the message.
        if (TextUtils.isEmpty(inviteCode)) {
            AppUtil.showToast(getContext(), mEdtInviteCode.getHint().toString());
        } else if (TextUtils.isEmpty(name)) {
            AppUtil.showToast(getContext(), mEdtName.getHint().toString());
        }
    }

    private void getMembersByInviteCode() {
        // Both values are captured as finals, so the subscriber and the dialog listener use the
        // text from the moment Next was pressed.
        final String inviteCode = mEdtInviteCode.getText().toString();
        final String name = mEdtName.getText().toString();

        final SweetAlertDialog loadingDialog = AppUtil.showLoading(getContext(), "正在验证邀请码...");
        // The name comes before the invite code here, followed by a fixed argument of 1 that is
        // passed through unchanged.
        addSubscription(SnsApi.getMembersForInviteCodeAsync(name, inviteCode, 1)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultSubscriber<List<MemberSearch>>() {
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        AppUtil.toError(loadingDialog, e);
                    }

                    @Override
                    public void onNext(final List<MemberSearch> memberSearchList) {
                        super.onNext(memberSearchList);
                        DialogUtil.hideDialog(loadingDialog);
                        // A null or empty list only closes the loading dialog; no message is shown
                        // and the user stays on this step.
                        if (null != memberSearchList && !memberSearchList.isEmpty()) {
                            if (memberSearchList.size() > 1) {
                                // The clicked position indexes memberSearchList directly, so the
                                // dialog must list the members in the same order.
                                DialogUtils.showIdentityChoiceDialog(getContext(), memberSearchList, new AdapterView.OnItemClickListener() {
                                    @Override
                                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                        MemberSearch item = memberSearchList.get(position);
                                        startNextStep(FindPsdResetFragment.class, FindPsdResetFragment.newArguments(new ResetTypeInviteCode(item.UID, inviteCode)));
                                    }
                                });
                            } else {
                                // Exactly one match skips the choice dialog.
                                MemberSearch item = memberSearchList.get(0);
                                startNextStep(FindPsdResetFragment.class, FindPsdResetFragment.newArguments(new ResetTypeInviteCode(item.UID, inviteCode)));
                            }
                        }
                    }
                }));
    }
}
