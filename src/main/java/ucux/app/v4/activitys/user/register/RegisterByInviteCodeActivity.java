/*
 * Runs invite-code registration as two fragment steps behind one "next" navigation button. In step
 * one, the code and name must both be non-empty, and SnsApi is then asked for matching members. No
 * match shows an error, one match is handled directly, and several matches open a chooser. A
 * member with a positive UID gets a prompt to log in instead, which stores its UCode and opens the
 * login screen. Otherwise the info fragment replaces step one on the back stack. While step one is
 * detached, the same button passes the code to the info fragment's checkInput.
 */
package ucux.app.v4.activitys.user.register;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import java.io.UnsupportedEncodingException;
import java.security.NoSuchAlgorithmException;
import java.util.List;

import pritaria.collections.CollectionsKm;

import rx.Subscriber;

import self.lucio.component.sweetdialog.SweetAlertDialog;

import ucux.app.utils.DialogUtils;
import ucux.app.utils.IntentUtil;
import ucux.core.content.net.base.ApiScheduler;
import ucux.entity.relation.contact.MemberSearch;
import ucux.frame.activity.base.BaseReplaceToFragmentActivity2;
import ucux.frame.api.SnsApi;
import ucux.frame.util.AppUtil;
import ucux.mgr.cache.PBCache;

public class RegisterByInviteCodeActivity extends BaseReplaceToFragmentActivity2 {

    Activity mActivity = this;

    public static Intent newIntent(Context context) {
        return new Intent(context, RegisterByInviteCodeActivity.class);
    }

    /**
     * The fragment manager is captured once, when the activity object is constructed, and reused
     * by showRegisterInfoFragment.
     */
    FragmentManager fm = getSupportFragmentManager();

    protected RegisterByInviteCodeFragment mFragment;
    protected RegisterByInviteCodeInfoFragment mInfoFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        applyThemeColorStatusBar();
    }

    @Override
    public void onSkinChanged() {
        applyThemeColorStatusBar();
    }


    @Override
    protected Fragment getContentFragment() {
        // The created fragment is kept in mFragment, because onNavMoreClick and
        // showRegisterInfoFragment both read it.
        return mFragment = RegisterByInviteCodeFragment.newInstance();
    }

    @Override
    protected void onNavBackClick() {
        onBackPressed();
    }

    @Override
    protected void onNavMoreClick() throws UnsupportedEncodingException, NoSuchAlgorithmException {
        // isAdded tells the two steps apart: showRegisterInfoFragment detaches mFragment, so a
        // false value means the info step is showing.
        if (mFragment.isAdded()) {
            final String code = mFragment.getCodeString();
            final String name = mFragment.getNameString();
            if (TextUtils.isEmpty(code)) {
                AppUtil.showToast(this, "请输入您的邀请码。");
                return;
            }
            if (TextUtils.isEmpty(name)) {
                AppUtil.showToast(this, "请输入您的名字。");
                return;
            }
            SnsApi.getMembersForInviteCodeAsync(name, code, 0)
                    .compose(new ApiScheduler<List<MemberSearch>>())
                    .subscribe(new Subscriber<List<MemberSearch>>() {
                        SweetAlertDialog dialog;

                        @Override
                        public void onStart() {
                            super.onStart();
                            dialog = AppUtil.showLoading(mActivity, "正在校验，请稍后...");
                        }

                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {
                            // The loading dialog created in onStart is turned into the error
                            // display, so no separate dismiss is needed.
                            AppUtil.toError(dialog, e);
                        }

                        @Override
                        public void onNext(List<MemberSearch> memberSearches) {
                            onMemberResult(dialog, memberSearches);
                        }
                    });
        } else {
            mInfoFragment.checkInput(mFragment.getCodeString());
        }
    }

    /**
     * The loading dialog is passed through so that a single match can reuse it. With several
     * matches it is dismissed first, and the chosen entry is handled with a null dialog.
     */
    private void onMemberResult(final SweetAlertDialog dialog, final List<MemberSearch> memberSearches) {
        if (CollectionsKm.isNullOrEmptyJava(memberSearches)) {
            AppUtil.toError(dialog, "该邀请码未匹配到成员身份，请输入正确的邀请码和姓名。");
        } else if (memberSearches.size() == 1) {
            handleRegisterMemberSearch(dialog, memberSearches.get(0));
        } else {
            dialog.dismiss();
            DialogUtils.showIdentityChoiceDialog(RegisterByInviteCodeActivity.this, memberSearches, new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    try {
                        handleRegisterMemberSearch(null, memberSearches.get(position));
                    } catch (Exception e) {
                        e.printStackTrace();
                        AppUtil.showExceptionMsg(mActivity, e);
                    }
                }
            });
        }
    }

    private void handleRegisterMemberSearch(SweetAlertDialog dialog, final MemberSearch searchItem) {
        // With a positive UID, the login prompt replaces registration. The existing dialog is
        // turned into a warning, or a new one is built when coming from the chooser.
        if (searchItem.UID > 0) {
            //提示登录
            if (dialog == null)
                dialog = new SweetAlertDialog(mActivity);
            dialog.changeAlertType(SweetAlertDialog.WARNING_TYPE);
            dialog.setTitleText("")
                    .setContentText("该用户已注册，是否立即登录？")
                    .setConfirmText("登录")
                    .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog s) {
                            // The member's UCode becomes the last login code and the saved
                            // password is cleared before the login screen opens with NEW_TASK and
                            // CLEAR_TOP. Finishing with RESULT_OK lets the caller see that
                            // registration ended in login.
                            PBCache.setLastLoginUserCode(searchItem.UCode);
                            PBCache.setLastLoginPsd("");
                            IntentUtil.runLoginActy(mActivity, Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            mActivity.setResult(RESULT_OK);
                            mActivity.finish();
                        }
                    })
                    .setCancelText("取消");
            dialog.show();
        } else {
            // For a member with no positive UID, the dialog (when there is one) is dismissed
            // before moving to the info step.
            if (dialog != null)
                dialog.dismiss();
            showRegisterInfoFragment(searchItem);
        }
    }

    /**
     * Step one is detached rather than removed, so it keeps its input. The info fragment is
     * created once and later reused, with newIntent passing it the newly chosen member. Adding the
     * transaction to the back stack lets back return to step one.
     */
    private void showRegisterInfoFragment(MemberSearch searchItem) {
        FragmentTransaction tx = fm.beginTransaction();
        tx.detach(mFragment);
        if (mInfoFragment == null) {
            mInfoFragment = RegisterByInviteCodeInfoFragment.newInstance(searchItem);
            tx.add(contentId, mInfoFragment);
        } else {
            if (mInfoFragment.isAdded())
                tx.attach(mInfoFragment);
            else
                tx.add(contentId, mInfoFragment);

            mInfoFragment.newIntent(searchItem);
        }
        tx.setCustomAnimations(ucux.app.R.anim.fade_in, ucux.app.R.anim.fade_out);
        tx.addToBackStack(null);
        tx.commit();
    }

    @Override
    public void finish() {
        super.finish();
        // The exit animation is applied after every finish, including the one after switching to
        // login.
        AppUtil.finishActivityAnim(this);
    }

    @Override
    protected String getNavigationMoreText() {
        return "下一步";
    }

    @Override
    protected String getNavigationTitle() {
        return "邀请码注册";
    }
}
