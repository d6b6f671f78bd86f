/*
 * Lets the user pick files held locally for selection, building on the shared selected-file set of
 * FileSupportSelectActivity. The presenter loads the local file list into the adapter, while the
 * selected-files layout and the list redraw whenever the selection changes. Checking the local tab
 * opens the system file chooser. The chosen file is uploaded, and the uploaded files are added to
 * the selection before the local list reloads. Confirming opens FileSelectWayActivity with the
 * current selection.
 */
package ucux.app.info.fileshare;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

import pritaria.collections.CollectionsKm;

import self.lucio.component.sweetdialog.SweetAlertDialog;

import ucux.app.R;
import ucux.app.info.fileshare.utils.FileShareUtil;
import ucux.app.views.widgets.FileSelectedLayout;
import ucux.core.content.CoreIntent;
import ucux.entity.common.fileshare.FileEntity;
import ucux.entity.common.fileshare.GroupFile;
import ucux.frame.util.DialogUtil;
import ucux.lib.convert.FastJsonKt;

public class FileLocalListActivity extends FileSupportSelectActivity implements FileLocalView, Observer {

    private static final int REQUEST_CODE_SELECT_FILE = 10;
    private static final int REQUEST_CODE_UPLOAD_FILE = 20;
    private FileLocalListAdapter mAdapter;
    private FileLocalPresenter presenter;
    private SweetAlertDialog mDialog;
    private RadioGroup mTabGroup;
    private RadioButton mTabLocal;
    private FileSelectedLayout mLayoutFileSelected;

    /**
     * The selected files travel as a JSON string, together with the select-mode flag and the
     * maximum selection count.
     */
    public static Intent newIntent(Context context, boolean useSelect, List<GroupFile> selectedFiles, int maxSelectCount) {
        Intent intent = new Intent(context, FileLocalListActivity.class);
        intent.putExtra("extra_use_select_mode", useSelect);
        intent.putExtra("extra_files_selected", FastJsonKt.toJson(selectedFiles));
        intent.putExtra("extra_max_select_count", maxSelectCount);
        return intent;
    }


    @Override
    public void onSkinChanged() {
        super.onSkinChanged();
        applyThemeColorStatusBar();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_file_local);
        applyThemeColorStatusBar();
        presenter = new FileLocalPresenter();
        presenter.attachView(this);
        initViews();
        // Registration is followed by a direct update call, because the observer only fires on
        // later changes and the initial selection still needs binding.
        this.presenter.loadFile();
        registerSelectedFilesObserver(this);
        update(null, null);
    }

    @Override
    public void update(Observable o, Object arg) {
        if (mLayoutFileSelected != null) {
            mLayoutFileSelected.bindValue(getSelectedList());
        }
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        // Resetting to the ucux tab on every resume means the local tab is unchecked after
        // returning from the chooser. Choosing it again then fires the change listener and reopens
        // the chooser.
        mTabGroup.check(R.id.tab_item_ucux);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        presenter.detachView();
        // Closes any open progress dialog before the reference is dropped.
        hideLoading();

        // Pairs with the registration in onCreate, so the shared selection no longer calls into
        // this destroyed activity.
        unregisterSelectedFilesObserver(this);

        mDialog = null;
    }

    private void initViews() {

        findViewById(ucux.bl.R.id.navBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FileLocalListActivity.this.finish();
            }
        });

        mTabGroup = findViewById(R.id.tab_group);
        mTabLocal = (RadioButton) mTabGroup.findViewById(R.id.tab_item_local);
        mTabGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {

                if (checkedId == R.id.tab_item_local) {
                    // The chooser opens only when the local tab became checked, not when it was
                    // unchecked.
                    if (mTabLocal.isChecked()) {
                        CoreIntent.startChooseFile(mActivity, REQUEST_CODE_SELECT_FILE, "*/*");
                    }
                }
            }
        });
        ListView listView = findViewById(ucux.live.R.id.listView);
        mAdapter = new FileLocalListAdapter(this);
        TextView emptyView = findViewById(R.id.empty_view);
        emptyView.setText("没有可选择的文件.");
        listView.setAdapter(mAdapter);
        listView.setEmptyView(emptyView);

        mLayoutFileSelected = findViewById(R.id.layout_file_selected);
        // The selected-files bar appears only in select mode.
        mLayoutFileSelected.setVisibility(isSelectMode() ? View.VISIBLE : View.GONE);
        mLayoutFileSelected.setOnFileRemoveListener(new FileSelectedLayout.OnFileRemoveListener() {
            @Override
            public void onRemoveFiles(List<GroupFile> files) {
                removeSelectedItems(files);
            }
        });

        mLayoutFileSelected.setConfirmClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = FileSelectWayActivity.newIntent(FileLocalListActivity.this, getSelectedList());
                // CLEAR_TOP with SINGLE_TOP brings an existing FileSelectWayActivity back to the
                // top and clears what is above it, instead of stacking a new copy.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(intent);
            }
        });

    }


    @Override
    public void renderLoadFiles(List<FileEntity> fileList) {
        // A null or empty result empties the list; otherwise the whole content is replaced.
        if (CollectionsKm.isNullOrEmptyJava(fileList)) {
            mAdapter.clear();
        } else {
            mAdapter.replaceAll(fileList);
        }

    }

    @Override
    public void showLoading(String msg) {
        // A new dialog is created on each call and stored in mDialog, which hideLoading then
        // closes.
        mDialog = DialogUtil.createDialog(this, SweetAlertDialog.PROGRESS_TYPE);
        mDialog.setContentText(msg);
        DialogUtil.showDialog(mDialog);
    }

    @Override
    public void hideLoading() {
        DialogUtil.hideDialog(mDialog);
    }

    @Override
    public void showError(String msg) {
        Toast.makeText(context(), msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public Context context() {
        return this;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK) {
            return;
        }

        if (requestCode == REQUEST_CODE_SELECT_FILE) {
            if (data != null) {
                Uri uri = data.getData();
                if (uri != null) {
                    // The upload screen reports back under REQUEST_CODE_UPLOAD_FILE.
                    FileShareUtil.uploadFile(this, uri, REQUEST_CODE_UPLOAD_FILE);
                }
            }
        } else if (requestCode == REQUEST_CODE_UPLOAD_FILE) {
            // Only files listed under "success_files" are handled. An empty or missing list
            // changes neither the selection nor the local list.
            List<FileEntity> list = data.getParcelableArrayListExtra("success_files");
            if (!CollectionsKm.isNullOrEmptyJava(list)) {
                // 上传完成自动添加到选择的列表中
                addSelectedList(convertToGroupFiles(list));
                // The local list is reloaded so the newly uploaded files appear in it.
                presenter.loadFile();
            }
        }
    }

    /**
     * Returns a new list, empty for null or empty input, with one converted GroupFile per entity
     * in the same order.
     */
    private List<GroupFile> convertToGroupFiles(List<FileEntity> data) {
        List<GroupFile> result = new ArrayList<>();
        if (data == null || data.isEmpty()) {
            return result;
        }
        for (FileEntity entity : data) {
            result.add(entity.convertToGroupFile());
        }
        return result;
    }
}
