/*
 * Adds an optional file-selection mode to an activity. When the launching intent sets
 * EXTRA_USE_SELECT_MODE, onCreate builds a SelectedListObservable, seeds it from a JSON list of
 * GroupFile and caps its size at EXTRA_MAX_SELECT_COUNT. The ISupportFileSelect methods let other
 * code add, remove, replace and query that shared selection, and register Observer instances on
 * it. The selection survives activity recreation through the saved-state bundle. On finish it is
 * returned to the caller as JSON with RESULT_CODE_FILES_SELECTED, and a nested screen opened with
 * REQUEST_CODE_FILES_SELECTED can hand its selection back the same way.
 */
package ucux.app.info.fileshare;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import java.util.List;
import java.util.Observer;

import pritaria.collections.CollectionsKm;

import ucux.app.R;
import ucux.entity.common.fileshare.GroupFile;
import ucux.frame.activity.base.BaseActivityWithSkin;
import ucux.lib.convert.FastJsonKt;

/**
 * 文件选择
 */
public class FileSupportSelectActivity extends BaseActivityWithSkin implements ISupportFileSelect {
    /**
     * Request code for starting another selection screen; onActivityResult only accepts a result
     * that pairs it with RESULT_CODE_FILES_SELECTED.
     */
    protected static final int REQUEST_CODE_FILES_SELECTED = 1000;//请求码
    protected static final int RESULT_CODE_FILES_SELECTED = 2000;//结果码
    protected static final String EXTRA_USE_SELECT_MODE = "extra_use_select_mode";//是否打开选择模式
    protected static final String EXTRA_MAX_SELECT_COUNT = "extra_max_select_count";//最大选择数
    protected static final String EXTRA_FILES_SELECTED = "extra_files_selected";//选择的文件集合

    private boolean mIsSelectMode;
    private int mSelectMaxCount;
    /**
     * Null whenever select mode is off or after onDestroy; every ISupportFileSelect method checks
     * for null, so calls then do nothing instead of failing.
     */
    private SelectedListObservable<GroupFile> mSelectedFilesObservable;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mIsSelectMode = getIntent().getBooleanExtra(EXTRA_USE_SELECT_MODE, false);
        // Outside select mode the observable and the max count are never set, so the activity
        // behaves as a plain screen.
        if (!mIsSelectMode) return;
        mSelectedFilesObservable = new SelectedListObservable<>();
        // A missing extra falls back to Integer.MAX_VALUE, which makes the limit unreachable in
        // practice.
        mSelectMaxCount = getIntent().getIntExtra(EXTRA_MAX_SELECT_COUNT, Integer.MAX_VALUE);
        String extra = getIntent().getStringExtra(EXTRA_FILES_SELECTED);
        // The preselection arrives as a JSON array string; an absent or empty string, or one that
        // parses to no items, leaves the selection empty.
        if (!TextUtils.isEmpty(extra)) {
            List<GroupFile> selection = FastJsonKt.toObjectList(extra, GroupFile.class);
            if (!CollectionsKm.isNullOrEmptyJava(selection))
                mSelectedFilesObservable.addAll(selection);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Nothing is saved outside select mode, so a later restore reads false and returns early.
        if (!mIsSelectMode) return;
        outState.putString(EXTRA_FILES_SELECTED, FastJsonKt.toJson(mSelectedFilesObservable.getSelectedList()));
        outState.putBoolean(EXTRA_USE_SELECT_MODE, mIsSelectMode);
        outState.putInt(EXTRA_MAX_SELECT_COUNT, mSelectMaxCount);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        if (savedInstanceState != null) {
            mIsSelectMode = savedInstanceState.getBoolean(EXTRA_USE_SELECT_MODE, false);
            if (!mIsSelectMode) return;
            mSelectMaxCount = savedInstanceState.getInt(EXTRA_MAX_SELECT_COUNT, Integer.MAX_VALUE);
            String extra = savedInstanceState.getString(EXTRA_FILES_SELECTED);
            // The saved selection replaces the one onCreate took from the intent.
            mSelectedFilesObservable.replace(FastJsonKt.toObjectList(extra, GroupFile.class));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mSelectedFilesObservable = null;
    }

    @Override
    public boolean isSelectMode() {
        return mIsSelectMode;
    }

    @Override
    public int getSelectMaxCount() {
        return mSelectMaxCount;
    }

    @Override
    public void addSelectedItem(GroupFile file) {
        if (mSelectedFilesObservable == null) return;
        mSelectedFilesObservable.add(file);
        // The file is added first and rolled back if the cap is exceeded. With a max of 3 and 3
        // files already selected, a fourth makes the size 4, so it is removed again and the
        // max-count toast is shown.
        if (mSelectedFilesObservable.getSelectedList().size() > getSelectMaxCount()) {
            mSelectedFilesObservable.remove(file);
            Toast.makeText(this, String.format(getString(R.string.file_select_max_count), getSelectMaxCount()), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void addSelectedList(List<GroupFile> selectedFiles) {
        if (mSelectedFilesObservable == null) return;
        // All or nothing: with 2 selected, a max of 3 and a list of 2, the total of 4 exceeds 3,
        // so none are added and no toast appears; a null list is ignored.
        if (selectedFiles != null &&
                mSelectedFilesObservable.getSelectedList().size() + selectedFiles.size() <= getSelectMaxCount()) {
            mSelectedFilesObservable.addAll(selectedFiles);
        }
    }

    @Override
    public void replaceSelectedList(List<GroupFile> selectedFiles) {
        if (mSelectedFilesObservable != null) mSelectedFilesObservable.replace(selectedFiles);
    }

    @Override
    public List<GroupFile> getSelectedList() {
        // Returns null rather than an empty list when select mode is off.
        return mSelectedFilesObservable != null ? mSelectedFilesObservable.getSelectedList() : null;
    }

    @Override
    public boolean containsItem(GroupFile file) {
        return mSelectedFilesObservable != null && mSelectedFilesObservable.contains(file);
    }

    @Override
    public void removeSelectedItems(List<GroupFile> selectedFiles) {
        if (mSelectedFilesObservable != null) {
            mSelectedFilesObservable.remove(selectedFiles);
        }
    }

    @Override
    public void removeSelectedItem(GroupFile file) {
        if (mSelectedFilesObservable != null) {
            mSelectedFilesObservable.remove(file);
        }
    }

    @Override
    public void registerSelectedFilesObserver(Observer observer) {
        if (mSelectedFilesObservable != null)
            mSelectedFilesObservable.addObserver(observer);
    }

    @Override
    public void unregisterSelectedFilesObserver(Observer observer) {
        if (mSelectedFilesObservable != null)
            mSelectedFilesObservable.deleteObserver(observer);
    }

    @Override
    public void finish() {
        // The result is set just before super.finish() so that it reaches the caller; a subclass
        // can return false from carryBackSelectedFiles to leave the result untouched.
        if (isSelectMode() && carryBackSelectedFiles()) {
            Intent data = new Intent();
            data.putExtra(EXTRA_FILES_SELECTED, FastJsonKt.toJson(getSelectedList()));
            setResult(RESULT_CODE_FILES_SELECTED, data);
        }
        super.finish();
    }

    /**
     * 是否回传选中文件结果
     *
     * @return boolean
     */
    protected boolean carryBackSelectedFiles() {
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both codes must match, so only a result built as in finish() above replaces the current
        // selection with the returned list.
        if (isSelectMode() && resultCode == RESULT_CODE_FILES_SELECTED && requestCode == REQUEST_CODE_FILES_SELECTED) {
            String selectionFiles = data.getStringExtra(EXTRA_FILES_SELECTED);
            List<GroupFile> selection = FastJsonKt.toObjectList(selectionFiles, GroupFile.class);
            replaceSelectedList(selection);
        }
    }
}
