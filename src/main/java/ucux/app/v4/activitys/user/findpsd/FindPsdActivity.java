/*
 * Hosts the password-recovery steps. It takes the account from its launch intent and opens
 * FindPsdTypeFragment with it as the first step. As a StepFragmentContainer, it lends its title
 * text and its top-right action view to each step fragment, so each step can set its own title and
 * next button.
 */
package ucux.app.v4.activitys.user.findpsd;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import ucux.app.v4.activitys.BackStackActivity;
import ucux.app.v4.activitys.user.StepFragment;

public class FindPsdActivity extends BackStackActivity implements StepFragment.StepFragmentContainer {
    private static final String EXTRA_ACCOUNT = "arg_param_account";

    public static Intent newIntent(Context context, String account) {
        Intent intent = new Intent(context, FindPsdActivity.class);
        intent.putExtra(EXTRA_ACCOUNT, account);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ucux.app.R.layout.activity_find_psd);
        applyThemeColorStatusBar();
        findViewById(ucux.bl.R.id.navBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The bar's back arrow behaves exactly like the system back key.
                onBackPressed();
            }
        });
        applyFragment(FindPsdTypeFragment.class, FindPsdTypeFragment.newArguments(getIntent().getStringExtra(EXTRA_ACCOUNT)));
    }

    @Override
    public void onSkinChanged() {
        applyThemeColorStatusBar();
    }

    @Override
    public TextView getTitleTextView() {
        // Looked up on each call rather than cached, so it always reflects the layout that
        // onCreate set.
        return findViewById(ucux.bl.R.id.navTitle);
    }

    @Override
    public TextView getNextActionView() {
        return findViewById(ucux.app.R.id.navMore);
    }

    @Override
    protected int getContainerViewId() {
        return ucux.app.R.id.container;
    }
}
