/*
 * Activity whose navigation bar holds a back button, a text input and a search label above a
 * content frame; subclasses can fill that frame through contentId. The status bar takes the theme
 * color on creation and again on each skin change, and the back button finishes the activity.
 */
package ucux.live.activity.base;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import ucux.frame.activity.base.BaseActivityWithSkin;
import ucux.live.R;
import ucux.live.R2;

public class BaseSearchActivity extends BaseActivityWithSkin {
    @BindView(R2.id.navBack)
    protected View navBack;
    @BindView(R2.id.navTitle)
    protected EditText navInput;
    @BindView(R2.id.nav_search)
    protected TextView navSearch;
    @BindView(R2.id.grp_content)
    FrameLayout grpContent;

    protected int contentId = R.id.grp_content;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base_search);

        applyThemeColorStatusBar();

        // Binding has to follow setContentView, because the views are looked up in the layout it
        // sets.
        ButterKnife.bind(this);
    }

    @Override
    public void onSkinChanged() {
        applyThemeColorStatusBar();
    }

    @OnClick(R2.id.navBack)
    protected void onBackClick(View view) {
        finish();
    }
}
