/*
 * Shows the selectable sub-apps as one flat list and saves the ticked ones through a
 * SubAppEditPresenter, which answers through the SubAppEditView methods. onCreate builds the
 * presenter from the intent extras, attaches it and starts the first fetch through onRefresh. The
 * presenter then delivers categories to renderSubAppCategoryList. The adapter's check boxes write
 * ticks straight into the SubApp objects held in mRows, and save() collects them from there. Any
 * exception during set-up goes to AppUtil.screenLoadError.
 */
package ucux.app.activitys.subapp;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import self.lucio.component.sweetdialog.SweetAlertDialog;
import ucux.app.R;
import ucux.entity.common.SubApp;
import ucux.entity.common.SubAppCategory;
import ucux.frame.activity.base.BaseActivityWithSkin;
import ucux.app.utils.AppUtil;

/**
 * Lets the user tick the sub-apps shown on the home screen ("extra_type" 1), or a group's
 * ("extra_type" 2 with the group's ID in "extra_data"), and saves the choice.
 */
public class SubAppEditActivity extends BaseActivityWithSkin implements SubAppEditView,
        SwipeRefreshLayout.OnRefreshListener {

    private SubAppEditPresenter mPresenter;
    private SwipeRefreshLayout mRefreshLayout;
    /**
     * Display order: each SubAppCategory followed by its SubApp entries. Both save() and
     * RowAdapter read this list.
     */
    private final List<Object> mRows = new ArrayList<>();
    /**
     * The categories alone, passed to saveSubAppList together with the ticked apps.
     */
    private final List<SubAppCategory> mCategories = new ArrayList<>();
    private RowAdapter mAdapter;
    private SweetAlertDialog mLoading;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_sub_app_edit);
            applyThemeColorStatusBar();
            ((TextView) findViewById(ucux.bl.R.id.navTitle)).setText("应用管理");
            findViewById(ucux.bl.R.id.navBack).setOnClickListener(v -> finish());
            TextView save = findViewById(R.id.navMore);
            save.setText("保存");
            save.setOnClickListener(v -> save());
            mRefreshLayout = findViewById(R.id.swipe_refresh);
            mRefreshLayout.setOnRefreshListener(this);
            mAdapter = new RowAdapter();
            ((ListView) findViewById(R.id.list_view)).setAdapter(mAdapter);

            // The extras default to type 1 and group ID 0 when absent.
            mPresenter = new SubAppEditPresenter(getIntent().getIntExtra("extra_type", 1),
                    getIntent().getLongExtra("extra_data", 0L));
            mPresenter.attachView(this);
            // Goes through the same path as a pull-to-refresh, so the spinner also shows during
            // the first load.
            onRefresh();
        } catch (Exception e) {
            AppUtil.screenLoadError(this, e);
        }
    }

    @Override
    public void onSkinChanged() {
        applyThemeColorStatusBar();
    }

    @Override
    protected void onDestroy() {
        // mPresenter is null if onCreate threw before building it.
        if (mPresenter != null) mPresenter.detachView();
        super.onDestroy();
    }

    @Override
    public void onRefresh() {
        mRefreshLayout.setRefreshing(true);
        mPresenter.fetchSelectableSubApps();
    }

    /**
     * Reads the ticks from the SubApp objects, since the check boxes write into them; the
     * instanceof test skips category headers.
     */
    private void save() {
        List<SubApp> selected = new ArrayList<>();
        for (Object row : mRows) {
            if (row instanceof SubApp && ((SubApp) row).getSelected()) selected.add((SubApp) row);
        }
        mPresenter.saveSubAppList(selected, mCategories);
    }

    @Override
    public void setSwipeLayoutRefresh(boolean refreshing) {
        mRefreshLayout.setRefreshing(refreshing);
    }

    @Override
    public void renderSubAppCategoryList(List<SubAppCategory> categories) {
        mCategories.clear();
        mRows.clear();
        if (categories != null) {
            for (SubAppCategory category : categories) {
                mCategories.add(category);
                mRows.add(category);
                // A category with no sub-app list still gets its header row.
                if (category.getSubAppList() != null) mRows.addAll(category.getSubAppList());
            }
        }
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onSaveSubAppsSuccess() {
        hideLoading();
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void showLoading(String message) {
        // Kept so that hideLoading can dismiss this dialog later.
        mLoading = AppUtil.showLoading(this, message);
    }

    @Override
    public void hideLoading() {
        // Does nothing when no dialog is showing; the reference is cleared either way.
        if (mLoading != null && mLoading.isShowing()) mLoading.dismiss();
        mLoading = null;
    }

    @Override
    public void showError(String message) {
        hideLoading();
        AppUtil.showTostMsg(this, message);
    }

    /**
     * Category names as headers, each sub-app as a row with a tick box.
     */
    private class RowAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return mRows.size();
        }

        @Override
        public Object getItem(int position) {
            return mRows.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A new view is made on every call and convertView is not reused, so each check box's
            // listener is bound only to its own SubApp.
            Object row = mRows.get(position);
            if (row instanceof SubAppCategory) {
                TextView title = new TextView(parent.getContext());
                // These paddings are raw pixels, not scaled by screen density.
                title.setPadding(32, 24, 32, 8);
                title.setText(((SubAppCategory) row).getName());
                return title;
            }
            final SubApp app = (SubApp) row;
            CheckBox box = new CheckBox(parent.getContext());
            box.setButtonDrawable(R.drawable.sub_app_edit_check_slt);
            box.setText(app.getName());
            box.setChecked(app.getSelected());
            // The box is new and has no listener yet, so setChecked above doesn't write back into
            // the SubApp; only user taps do.
            box.setOnCheckedChangeListener((b, checked) -> app.setSelected(checked));
            return box;
        }
    }
}
