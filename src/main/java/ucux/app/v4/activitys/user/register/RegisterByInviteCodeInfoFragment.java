/*
 * Second step of invitation-code registration: it shows the member matched by the code and
 * collects the new account, password and gender. The member arrives as JSON in the arguments or
 * later through newIntent, and it is rendered whenever the views exist. checkInput, called with
 * the invite code, validates the input and builds the parameter map passed to
 * RegisterByInviteCodeCompleteInfoActivity.
 */
package ucux.app.v4.activitys.user.register;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;
import android.widget.TextView;

import java.util.HashMap;

import halo.common.android.widget.ClearableEditText;
import ucux.app.R;
import ucux.core.ui.base.BaseFragment;
import ucux.entity.relation.contact.MemberSearch;
import ucux.frame.util.AppUtil;
import ucux.lib.convert.FastJsonKt;

/**
 * The second step of registering with an invitation code: the member the code belongs to, and the
 * account and password the new user chooses. The next step completes the registration with them.
 */
public class RegisterByInviteCodeInfoFragment extends BaseFragment {

    private static final String ARG_MEMBER = "extra_data";
    private static final int MIN_PASSWORD_LENGTH = 6;

    private MemberSearch mMember;
    private TextView mMemberText;
    private ClearableEditText mAccountEt;
    private ClearableEditText mPwdEt;
    private RadioGroup mGenderGroup;

    public static RegisterByInviteCodeInfoFragment newInstance(MemberSearch member) {
        RegisterByInviteCodeInfoFragment fragment = new RegisterByInviteCodeInfoFragment();
        Bundle args = new Bundle();
        // The member travels as a JSON string under ARG_MEMBER and is parsed back with FastJsonKt
        // in initViews.
        args.putString(ARG_MEMBER, FastJsonKt.toJson(member));
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Shows another member when the user goes back and matches the code again.
     */
    public void newIntent(MemberSearch member) {
        mMember = member;
        // Before initViews has run the text view is null; the member is kept and rendered once the
        // views are created.
        if (mMemberText != null) renderMember();
    }

    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_register_by_invite_code_info, container, false);
    }

    @Override
    protected void initViews(View root, Bundle savedInstanceState) {
        // A member set through newIntent before the views exist takes precedence over the one in
        // the arguments.
        if (mMember == null && getArguments() != null) {
            mMember = FastJsonKt.toObject(getArguments().getString(ARG_MEMBER), MemberSearch.class);
        }
        mMemberText = root.findViewById(R.id.tv_member_info);
        mAccountEt = root.findViewById(R.id.et_account);
        mPwdEt = root.findViewById(R.id.et_password);
        mGenderGroup = root.findViewById(R.id.rg_gender);
        renderMember();
    }

    private void renderMember() {
        if (mMember == null) return;
        // Null group names become empty, so a member with only MName renders as the name followed
        // by three spaces.
        mMemberText.setText(String.format("%s  %s %s", mMember.MName,
                mMember.PGName == null ? "" : mMember.PGName, mMember.GName == null ? "" : mMember.GName));
    }

    /**
     * Checks the account and password, then opens the last step with what the server needs.
     */
    public void checkInput(String inviteCode) {
        String account = mAccountEt.getText() == null ? "" : mAccountEt.getText().toString().trim();
        // The account is trimmed but the password is kept as typed, so spaces count towards its
        // length.
        String pwd = mPwdEt.getText() == null ? "" : mPwdEt.getText().toString();
        if (TextUtils.isEmpty(account)) {
            AppUtil.showToast(getActivity(), "请输入您的账号。");
            return;
        }
        // A five-character password is rejected; six or more pass.
        if (pwd.length() < MIN_PASSWORD_LENGTH) {
            AppUtil.showToast(getActivity(), "密码至少6位。");
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("iCode", inviteCode);
        params.put("mName", mMember.MName);
        params.put("mid", String.valueOf(mMember.MID));
        params.put("uCode", account);
        // Female maps to "2"; male or no choice at all maps to "1".
        params.put("gender", mGenderGroup.getCheckedRadioButtonId() == R.id.rb_female ? "2" : "1");
        // The user's name is the member's name; the new user chooses only the account, password
        // and gender.
        params.put("uName", mMember.MName);
        params.put("uPwd", pwd);
        startActivity(RegisterByInviteCodeCompleteInfoActivity.newIntent(getActivity(), params));
    }
}
