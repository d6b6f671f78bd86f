/*
 * Provides an abstract screen with a title bar, a search view and a radio-button menu, where each
 * menu entry swaps its own fragment into one content container. onCreate inflates the shared
 * layout, looks up and wires the views, then hands off to the subclass's initViews. Subclasses
 * supply the fragment for each menu entry through getFragment and react to back, right-button and
 * search clicks. initMenuGroup must be called with the menu data; after that, checking a radio
 * button replaces the container's fragment with the one stored in that button's tag.
 */
package ucux.app.activitys;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import java.util.List;

import ucux.app.R;
import ucux.app.utils.AppUtil;
import ucux.app.views.widgets.SearchView;
import ucux.frame.activity.base.BaseActivityWithSkin;
import ucux.impl.ICategoryMenuView;

public abstract class CategoryBaseActivity extends BaseActivityWithSkin implements View.OnClickListener,
        CompoundButton.OnCheckedChangeListener {
    private static final String TAG = "MPCategoryActivity";

    protected TextView titleText, headRightText;
    protected LinearLayout searchLayout;
    protected SearchView mSearchView;
    protected RadioGroup menuGroup;

    /**
     * Container that receives fragment replacements; a subclass that changes it must do so before
     * initMenuGroup, which commits the first fragment into it.
     */
    protected int contentLayoutId = R.id.content_container;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_category_base);
        applyThemeColorStatusBar();

        // Views are looked up before initViews so the abstract initViews can rely on every
        // protected view field being set.
        findViews();
        initViews();
    }

    @Override
    public void onSkinChanged() {
        applyThemeColorStatusBar();
    }

    @Override
    public void finish() {
        super.finish();
        AppUtil.finishActivityAnim(this);
    }

    private void findViews() {
        titleText = (TextView) findViewById(ucux.bl.R.id.navTitle);
        findViewById(ucux.bl.R.id.navBack).setOnClickListener(this);
        headRightText = (TextView) findViewById(R.id.navMore);
        headRightText.setOnClickListener(this);

        menuGroup = (RadioGroup) findViewById(R.id.mp_menu_group);

        mSearchView= (SearchView) findViewById(R.id.search_view);
        mSearchView.setOnSearchClickListener(this);
    }


    @Override
    public void onClick(View v) {
        // Exceptions from the subclass click handlers are shown to the user as a message instead
        // of escaping the click callback.
        try {
            int id = v.getId();
            if (id == ucux.bl.R.id.navBack) {
                onBackClick();

            } else if (id == R.id.navMore) {
                onRightClick();

            } else if (id == mSearchView.getSearchBtnId()) {
                onSearchClick();

            }
        } catch (Exception ex) {
            AppUtil.showExceptionMsg(this, ex);
        }
    }

    protected abstract void initViews();

    protected abstract void onBackClick();

    protected abstract void onSearchClick();

    protected abstract void onRightClick();

    /**
     * Builds one radio button per entry in list order, storing that entry's fragment in the
     * button's tag for onCheckedChanged to read; an empty list only makes the group visible.
     */
    protected void initMenuGroup(List<? extends ICategoryMenuView> menuViews) {
        menuGroup.setVisibility(View.VISIBLE);
        int size = menuViews.size();
        RadioGroup.LayoutParams lp = new RadioGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        for (int i = 0; i < size; i++) {
            ICategoryMenuView menuView = menuViews.get(i);

            RadioButton child = (RadioButton) getLayoutInflater().inflate(R.layout.view_category_menu, menuGroup, false);
            child.setLayoutParams(lp);
            // Ids follow the list position plus one, so three entries get ids 1, 2 and 3 and the
            // group can tell the buttons apart.
            child.setId(i+1);

            Fragment fragment = getFragment(menuView);
            child.setTag(fragment);
            child.setText(menuView.getMenuName());
            child.setOnCheckedChangeListener(this);

            // The first entry's fragment is committed at once and its button checked, so the
            // container is never empty after setup.
            if (i == 0) {
                FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                ft.replace(contentLayoutId, fragment);
                ft.commit();
                child.setChecked(true);
            }
            // The button is added after being checked, so the radio group records it as its
            // checked child.
            menuGroup.addView(child);
        }
    }

    protected abstract Fragment getFragment(ICategoryMenuView menuView);

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Only the newly checked button acts; the button being unchecked also fires here and is
        // ignored, and a button without a fragment tag is skipped.
        if (isChecked) {
            try {
                Fragment fragment = (Fragment) buttonView.getTag();
                if (fragment == null) {
                    return;
                }

                FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                ft.replace(contentLayoutId, fragment);
                ft.commit();

            } catch (Exception e) {
                AppUtil.showExceptionMsg(this, e);
            }
        }
    }

}
