/*
 * Handles the first step of invite-code registration: it shows fields for an invite code and a
 * name, and the host reads them through getNameString and getCodeString. During view setup it
 * hides the host's navMore view and runs the privacy-link task, showing a loading state meanwhile.
 * It makes navMore visible again once the task emits a value or fails.
 */
package ucux.app.v4.activitys.user.register;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import halo.common.android.widget.ClearableEditText;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import ucux.app.R;
import ucux.core.ui.base.BaseFragment;
import ucux.core.ui.base.UXMultiStateView;
import ucux.frame.api.base.ApiSubscriber;
import ucux.mdl.common.CommonSupport;

public class RegisterByInviteCodeFragment extends BaseFragment {
    public RegisterByInviteCodeFragment() {
    }

    public static RegisterByInviteCodeFragment newInstance() {
        return new RegisterByInviteCodeFragment();
    }

    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_register_by_invite_code, container, false);
    }

    ClearableEditText mCodeEt;
    ClearableEditText mNameEt;

    @Override
    protected void initViews(View root, Bundle savedInstanceState) {
        mCodeEt = root.findViewById(R.id.et_invite_code);
        mNameEt = root.findViewById(R.id.et_name);
        // The multi-state view id comes from a different R class than the other views in this
        // layout.
        multiStateView = root.findViewById(com.ucuxin.ucuxin.R.id.multiStateView);

        setupPrivacyCheck();
    }

    private UXMultiStateView multiStateView;

    /**
     * Does nothing when the fragment is detached or the host layout has no navMore view, so it is
     * safe to call from async callbacks.
     */
    private void setNavMoreVisibility(final int visibility) {
        Activity context = getActivity();
        if (context == null) {
            return;
        }

        View navMore = context.findViewById(R.id.navMore);
        if (navMore == null) {
            return;
        }

        navMore.setVisibility(visibility);
    }

    private void setupPrivacyCheck() {
        // navMore stays hidden until the privacy task finishes; onSetupPrivacyLink restores it.
        setNavMoreVisibility(View.GONE);

        addSubscription(CommonSupport.getBiz()
                .createPrivacyLinkEnsureTask()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<String>() {

                    @Override
                    public void onStart() {
                        super.onStart();

                        multiStateView.showMultiStateLoading();
                    }

                    @Override
                    public void onCompleted() {
                        super.onCompleted();

                        multiStateView.hideMultiState();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);

                        // onCompleted is never called after onError in RxJava, so the error path
                        // has to restore navMore and hide the loading state itself.
                        onSetupPrivacyLink(null);
                        multiStateView.hideMultiState();
                    }

                    @Override
                    public void onNext(String s) {
                        super.onNext(s);

                        // Only navMore is restored here; the loading state is cleared in
                        // onCompleted.
                        onSetupPrivacyLink(s);
                    }
                }));
    }

    /**
     * The link value is not read. Success and failure both end the same way, with navMore visible.
     */
    private void onSetupPrivacyLink(final String link) {
        setNavMoreVisibility(View.VISIBLE);
    }

    /**
     * Both getters read the current field text, so they can only be called after initViews has
     * bound the fields.
     */
    public String getNameString() {
        return mNameEt.getText().toString();
    }

    public String getCodeString() {
        return mCodeEt.getText().toString();
    }
}
