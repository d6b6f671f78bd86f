/*
 * Shows a public account's details and lets the user follow it. onCreate reads the id and the
 * optional account from the intent that newIntent builds. It then either binds the handed-in
 * account at once or calls load, which fetches the account by id and binds it. bind derives the
 * follow button's label and enabled state from the account's follow status. follow posts the
 * request, hands the result to MPBiz and binds again. The account field is the state all of these
 * share, and follow clicks do nothing until it is set.
 */
package ucux.app.components;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import java.util.Collections;
import java.util.List;

import self.lucio.component.sweetdialog.SweetAlertDialog;
import ucux.app.R;
import ucux.app.biz.MPBiz;
import ucux.app.utils.AppUtil;
import ucux.core.content.net.base.ApiScheduler;
import ucux.entity.session.mp.MPAccount;
import ucux.entity.session.pm.MPAccountSDAndAppSD;
import ucux.enums.MPFollowStatus;
import ucux.frame.activity.base.BaseActivityWithSkin;
import ucux.frame.api.MpApi;
import ucux.frame.mvp.DefaultSubscriber;

/**
 * A public account's page (IntentUtil.runSubscriAttribute): its name, number and description, and
 * a button to follow it when the user does not yet. Without the account handed in, it is fetched
 * by its id.
 */
public class MPAccountAttributeActivity extends BaseActivityWithSkin implements View.OnClickListener {

    /**
     * Intent keys read back in onCreate; newIntent is where they are written.
     */
    public static final String EXTRA_MP_ID = "extra_mp_id";
    public static final String EXTRA_MP_ACCOUNT = "extra_mp_account";

    private long mpId;
    private MPAccount account;

    /**
     * The account is put only when non-null, so onCreate then reads null and falls back to loading
     * by mpId. onCreate reads it back with getSerializableExtra.
     */
    public static Intent newIntent(Context ctx, long mpId, MPAccount account) {
        Intent intent = new Intent(ctx, MPAccountAttributeActivity.class);
        intent.putExtra(EXTRA_MP_ID, mpId);
        if (account != null)
            intent.putExtra(EXTRA_MP_ACCOUNT, account);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_mp_account_attribute);
            applyThemeColorStatusBar();
            findViewById(R.id.navBack).setOnClickListener(this);
            ((TextView) findViewById(R.id.navTitle)).setText("公众号");
            findViewById(R.id.mpFollow).setOnClickListener(this);
            // Defaults to 0 when the extra is absent, and load then asks for id 0.
            mpId = getIntent().getLongExtra(EXTRA_MP_ID, 0L);
            account = (MPAccount) getIntent().getSerializableExtra(EXTRA_MP_ACCOUNT);
            // A handed-in account is shown as it is, with no network call. Otherwise the fields
            // stay empty until load's reply arrives.
            if (account != null)
                bind();
            else
                load();
        } catch (Exception ex) {
            // A failure anywhere in setup, such as a missing view, goes to the shared screen-load
            // error handling instead of propagating.
            AppUtil.screenLoadError(this, ex);
        }
    }

    @Override
    public void onSkinChanged() {
        applyThemeColorStatusBar();
    }

    /**
     * Asks for this one account through the batch API with a single-element id list, and reads
     * only the first element of the reply.
     */
    private void load() {
        MpApi.getMPAccountSDs(Collections.singletonList(mpId))
                .compose(new ApiScheduler<List<MPAccountSDAndAppSD>>())
                .subscribe(new DefaultSubscriber<List<MPAccountSDAndAppSD>>() {
                    SweetAlertDialog dialog;

                    @Override
                    public void onStart() {
                        // onStart runs before the request is made, so dialog is set by the time
                        // onError or onNext uses it.
                        dialog = AppUtil.showLoading(MPAccountAttributeActivity.this, "正在获取数据，请稍后...");
                    }

                    @Override
                    public void onError(Throwable e) {
                        AppUtil.toError(dialog, e);
                    }

                    @Override
                    public void onNext(List<MPAccountSDAndAppSD> data) {
                        dialog.dismiss();
                        // A null or empty list, or an entry without an account, leaves account
                        // null. The follow button then stays inert, because onClick checks
                        // account.
                        if (data != null && !data.isEmpty() && data.get(0).getMPAccount() != null) {
                            account = data.get(0).getMPAccount();
                            bind();
                        } else {
                            AppUtil.showTostMsg(MPAccountAttributeActivity.this, "公众号不存在");
                        }
                    }
                });
    }

    private void bind() {
        ((TextView) findViewById(R.id.mpName)).setText(account.getName());
        ((TextView) findViewById(R.id.mpNo)).setText(account.getNo());
        ((TextView) findViewById(R.id.mpDesc)).setText(account.getDesc());
        // Any status other than UnFollow counts as followed. For example, FollowBySelf shows the
        // followed label and disables the button, so no second follow request can be sent from
        // this screen.
        boolean followed = account.getFollowST() != MPFollowStatus.UnFollow.getValue();
        Button follow = (Button) findViewById(R.id.mpFollow);
        follow.setText(followed ? "已关注" : "关注");
        follow.setEnabled(!followed);
    }

    private void follow() {
        // account is non-null here, because onClick only calls follow once it is set.
        MpApi.followMPAccountAsync(account.getAccountID())
                .compose(new ApiScheduler<MPAccountSDAndAppSD>())
                .subscribe(new DefaultSubscriber<MPAccountSDAndAppSD>() {
                    SweetAlertDialog dialog;

                    @Override
                    public void onStart() {
                        dialog = AppUtil.showLoading(MPAccountAttributeActivity.this, "正在关注，请稍后...");
                    }

                    @Override
                    public void onError(Throwable e) {
                        AppUtil.toError(dialog, e);
                    }

                    @Override
                    public void onNext(MPAccountSDAndAppSD data) {
                        dialog.dismiss();
                        // Called before the null check below, so MPBiz receives the reply even
                        // when it carries no account.
                        MPBiz.onMpAccountAndAppSdResult(data); // the subscriptions list and home read it
                        // The server's account is preferred. When the reply has none, the local
                        // copy is marked FollowBySelf so that bind still disables the button.
                        if (data != null && data.getMPAccount() != null)
                            account = data.getMPAccount();
                        else
                            account.setFollowST(MPFollowStatus.FollowBySelf.getValue());
                        bind();
                    }
                });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.navBack) {
            finish();
        } else if (v.getId() == R.id.mpFollow && account != null) {
            follow();
        }
    }
}
