/*
 * Base screen for searching a list. onCreate loads a shared layout with a search box, progress
 * bar, list and empty view, and stores them in protected fields. It then calls the initViews hook.
 * Clicks go to onBackClick for the back button and to the abstract onSearchClick for the search
 * button.
 */
package ucux.app.activitys;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import ucux.app.utils.AppUtil;
import ucux.app.views.widgets.SearchView;
import ucux.frame.activity.base.BaseActivityWithSkin;

public abstract class SearchListActivity extends BaseActivityWithSkin implements View.OnClickListener {
    protected ProgressBar mLoading;
    protected SearchView mSearchView;
    protected TextView mTvTitle;
    protected ListView mListView;
    protected TextView mEmptyView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ucux.app.R.layout.activity_search_list);
        applyThemeColorStatusBar();
        findViews();
        initViews();
    }

    @Override
    public void onSkinChanged() {
        applyThemeColorStatusBar();
    }

    private void findViews() {
        findViewById(ucux.bl.R.id.navBack).setOnClickListener(this);

        mLoading = (ProgressBar) findViewById(ucux.app.R.id.loading);
        mSearchView = (SearchView) findViewById(ucux.app.R.id.search_view);
        mSearchView.setOnSearchClickListener(this);

        mTvTitle = (TextView) findViewById(ucux.bl.R.id.navTitle);
        mListView = (ListView) findViewById(ucux.live.R.id.listView);
        mEmptyView = (TextView) findViewById(ucux.app.R.id.empty_view);
    }

    /**
     * Empty hook for subclasses; the views above are already bound when onCreate calls it.
     */
    protected void initViews() {
    }

    @Override
    public void onClick(View view) {
        try {
            if (view.getId() == ucux.bl.R.id.navBack) {
                onBackClick();
            } else if (view.getId() == mSearchView.getSearchBtnId()) {
                onSearchClick();
            }
        } catch (Exception ex) {
            AppUtil.showExceptionMsg(this,ex);
        }
    }

    public abstract void onSearchClick();

    /**
     * Subclasses may override this to change what the back button does; by default it finishes.
     */
    public void onBackClick() {
        finish();
    }
}
