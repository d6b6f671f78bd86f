/*
 * Shows the group files inside the folder that the host activity currently has open, one page at a
 * time. Pull-down on the swipe layout reloads page 1, and pulling up from the list end asks the
 * presenter for the next page. Results come back through renderFiles, which updates the adapter
 * and the paging state. Every load path ends with a message to CompletedHandler, which stops both
 * spinners. The fragment also observes the host's selected-file set so rows redraw when it
 * changes, and it offers rename, delete and upload actions that go through the same presenter.
 */
package ucux.app.info.fileshare;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

import pritaria.collections.CollectionsKm;

import ms.view.alert.ActionSheet;

import self.lucio.component.sweetdialog.InputAlertDialog;
import self.lucio.component.sweetdialog.SweetAlertDialog;

import ucux.app.R;
import ucux.app.UXApp;
import ucux.app.info.fileshare.utils.FileShareUtil;
import ucux.app.views.widgets.MultiSwipeRefreshLayout;
import ucux.core.ui.base.BaseFragment;
import ucux.entity.common.fileshare.FileEntity;
import ucux.entity.common.fileshare.Folder;
import ucux.entity.common.fileshare.GroupFile;
import ucux.frame.util.AppUtil;
import ucux.frame.util.DialogUtil;
import ucux.lib.util.ViewUtil;

public class FileListFragment extends BaseFragment implements FileListView,
        AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener, Observer, SwipeRefreshLayout.OnRefreshListener {

    /**
     * Page length sent with every request; renderFiles also compares each returned page against it
     * to decide whether another page exists.
     */
    public static final int PAGE_SIZE = 20;
    private static final int REQUEST_CODE_FILE_DOWNLOAD = 200;
    public static final int REQUEST_CODE_UPLOAD_FILE = 100;
    private PullToRefreshListView mLvRefresh;
    private GroupFileListAdapter mAdapter;
    /**
     * One-based number of the last page merged into the adapter; a pull-up asks for this plus one.
     */
    private int mCurrentPage = 1;
    private ISupportFileSelect mISupportSelect;
    private IFileCabinetContainer mIFileCabinetContainer;
    private FileListPresenter mPresenter;
    private SweetAlertDialog mProgressDialog;
    private CompletedHandler mHandler = new CompletedHandler(this);
    /**
     * Becomes false once a page returns fewer than PAGE_SIZE items, so pull-up then only shows a
     * toast and stops the spinner.
     */
    private boolean hasMoreData = true;
    /**
     * Folder whose files are currently shown, compared in onHiddenChanged against the host's
     * current folder.
     */
    private long mCurrentFolderId;
    private MultiSwipeRefreshLayout mSwipeRefreshLayout;

    /**
     * The folder id is stored under "extra_data", but the id actually loaded is read from the
     * host's current folder in onCreate and getFolderId.
     */
    public static FileListFragment newInstance(long folderId) {
        FileListFragment fragment = new FileListFragment();
        Bundle bundle = new Bundle();
        bundle.putLong("extra_data", folderId);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * The host is expected to implement both interfaces, because isSelectMode, getFolder, getGid
     * and the observer calls use these fields without null checks.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof ISupportFileSelect) {
            mISupportSelect = (ISupportFileSelect) context;
        }
        if (context instanceof IFileCabinetContainer) {
            mIFileCabinetContainer = (IFileCabinetContainer) context;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    private boolean isSelectMode() {
        return mISupportSelect.isSelectMode();
    }

    private void addSelectedFilesObserver() {
        mISupportSelect.registerSelectedFilesObserver(this);
    }

    private void removeSelectedFilesObserver() {
        mISupportSelect.unregisterSelectedFilesObserver(this);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPresenter = new FileListPresenter();
        mPresenter.attachView(this);
        mCurrentFolderId = getFolderId();


        // The registration is paired with removeSelectedFilesObserver in onDestroy, so the host
        // keeps no reference to this fragment after it is destroyed.
        addSelectedFilesObserver();
    }

    @Override
    public void onHiddenChanged(boolean isHidden) {
        super.onHiddenChanged(isHidden);
        // The fragment is reused across folders, so when it becomes visible and the host's folder
        // differs from the one shown, it resets the header, empties the list and reloads page 1.
        if (!isHidden) {
            if (mCurrentFolderId != getFolderId()) {
                initFolderView(getView());
                mCurrentFolderId = getFolderId();
                mAdapter.clear();
                refreshing();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mPresenter.detachView();

        // Removing every queued message stops a completion message from reaching a fragment whose
        // views are gone.
        removeSelectedFilesObserver();
        mHandler.removeCallbacksAndMessages(null);
    }

    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_file_list, container, false);
    }

    /**
     * Runs when the host's selected-file set changes, so rows redraw their selection state.
     */
    @Override
    public void update(Observable observable, Object o) {
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void initViews(View view, Bundle bundle) {
        initFolderView(view);
        initContentListView(view);
        initUploadView(view);
    }

    private void initUploadView(View rootView) {
        Button uploadButton = rootView.findViewById(R.id.btn_file_upload);
        // Uploading is hidden while the host is in select mode.
        uploadButton.setVisibility(isSelectMode() ? View.GONE : View.VISIBLE);
        uploadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The result comes back in onActivityResult under REQUEST_CODE_UPLOAD_FILE, which
                // triggers a reload.
                startActivityForResult(FileCabinetUploadActivity.newIntent(getContext(), getGid(), getFolder()), REQUEST_CODE_UPLOAD_FILE);
            }
        });
    }

    private String getFolderName() {
        Folder folder = mIFileCabinetContainer.getCurrentFolder();
        return folder.getName();
    }

    private Folder getFolder() {
        return mIFileCabinetContainer.getCurrentFolder();
    }


    private long getFolderId() {
        Folder folder = mIFileCabinetContainer.getCurrentFolder();
        return folder.getFolderID();
    }
    private long getGid(){
        return mIFileCabinetContainer.getGid();
    }

    private void initFolderView(View rootView) {
        TextView folderNameView = rootView.findViewById(R.id.tv_folder_name);
        folderNameView.setText(getFolderName());
        View backView = rootView.findViewById(R.id.btn_back);
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mIFileCabinetContainer.selectFolderFragment();
            }
        });
    }

    private void initContentListView(View rootView) {
        TextView emptyView = rootView.findViewById(R.id.tv_empty_view);
        mLvRefresh = rootView.findViewById(R.id.lv_refresh);
        mSwipeRefreshLayout = rootView.findViewById(R.id.swipe_layout);
        mSwipeRefreshLayout.setColorSchemeResources(ViewUtil.getColorSchemeResources());
        mSwipeRefreshLayout.setOnRefreshListener(this);
        // Both children are registered so that the pull-down gesture works whether the empty view
        // or the list is showing.
        mSwipeRefreshLayout.setSwipeableChildren(new View[] {emptyView, mLvRefresh.getRefreshableView()});

        // The list only pulls from the end, which is used for paging. Pull-down refresh is handled
        // by the surrounding swipe layout through onRefresh.
        mLvRefresh.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        mLvRefresh.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {


            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                if (!hasMoreData) {
                    Toast.makeText(getActivity(), "没有更多数据",
                            Toast.LENGTH_SHORT).show();
                    // Nothing is requested here, so the spinner that the pull started is stopped
                    // directly through the handler.
                    mHandler.sendEmptyMessage(0);
                } else {
                    // Passing false makes renderFiles append the page instead of replacing the
                    // list.
                    mPresenter.getGroupFilesAsync(getGid(), getFolderId(), PAGE_SIZE, mCurrentPage + 1, false);
                }

            }
        });

        emptyView.setText(R.string.file_empty);
        mAdapter = new GroupFileListAdapter(getActivity());
        mLvRefresh.getRefreshableView().setAdapter(mAdapter);
        mLvRefresh.setEmptyView(emptyView);
        mLvRefresh.getRefreshableView().setOnItemClickListener(this);
        mLvRefresh.getRefreshableView().setOnItemLongClickListener(this);

        // Triggers the first load once the list and adapter exist.
        autoRefresh();
    }

    /**
     * After 300 ms, shows the swipe spinner and loads page 1, so the user sees the same state as a
     * manual pull-down.
     */
    private void autoRefresh() {
        mSwipeRefreshLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                mSwipeRefreshLayout.setRefreshing(true);
                onRefresh();
            }
        }, 300);
    }

    @Override
    public void onRefresh() {
        mPresenter.getGroupFilesAsync(getGid(), getFolderId(), PAGE_SIZE, 1, true);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The group id is saved under the same "extra_data" key that newInstance uses for the
        // folder id.
        outState.putLong("extra_data", getGid());
    }


    @Override
    public void renderFiles(boolean isRefresh, List<GroupFile> files) {
        if (isRefresh) {
            mCurrentPage = 1;
            mAdapter.clear();
        } else if (!CollectionsKm.isNullOrEmptyJava(files)) {
            mCurrentPage++;
        }
        mAdapter.addAll(files);
        hasMoreData = files.size() < PAGE_SIZE ? false : true;
        if (isRefresh) {
            mLvRefresh.getRefreshableView().smoothScrollToPosition(0);
        }
        // Every delivered result ends both the list's end-pull and the swipe refresh spinner.
        mHandler.sendEmptyMessage(0);
    }

    @Override
    public void notifyForMarkingFileExist() {
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }


    /**
     * Deleting or uploading changes the folder's contents, so the host is told that its folder
     * list and its recent-file list need reloading.
     */
    private void shouldRefreshListAgain(boolean shouldRefresh) {
        if (mIFileCabinetContainer != null) {
            mIFileCabinetContainer.shouldRefreshFolderList(shouldRefresh);
            mIFileCabinetContainer.shouldRefreshRecentFileList(shouldRefresh);
        }
    }

    @Override
    public void renameFileSuccess(long gFid, String newName) {
        if (mAdapter != null) {
            mAdapter.renameFile(gFid, newName);
        }
    }

    @Override
    public void removeFileSuccess(long gFid) {
        Toast.makeText(getContext(), "删除成功", Toast.LENGTH_SHORT).show();
        shouldRefreshListAgain(true);
        if (mAdapter != null) {
            mAdapter.removeGroupFile(gFid);
        }
    }

    @Override
    public void showLoading(String msg) {
        // Any earlier loading dialog is closed first, so at most one stays on screen.
        DialogUtil.hideDialog(mProgressDialog);
        mProgressDialog = AppUtil.showLoading(getContext(), msg);
    }

    @Override
    public void hideLoading() {
        // Only a progress-type dialog is closed here; a dialog of any other type is left showing.
        if (mProgressDialog != null && mProgressDialog.getAlertType() == SweetAlertDialog.PROGRESS_TYPE) {
            DialogUtil.hideDialog(mProgressDialog);
        }
    }

    @Override
    public void showError(String msg) {
        // Errors also end loads, so the spinners are stopped before the toast.
        mHandler.sendEmptyMessage(0);
        Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public Context context() {
        return getActivity();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        int headerViewsCount = mLvRefresh.getRefreshableView().getHeaderViewsCount();
        // The position counts any list header views, so they are subtracted to get the adapter
        // index.
        int currentIndex = position - headerViewsCount;
        FileEntity entity = mAdapter.getItem(currentIndex);
        // A file without a remote URL cannot be downloaded, so an error toast is shown instead of
        // opening the download screen.
        if (TextUtils.isEmpty(entity.getRemoteUrl())) {
            showError(getString(R.string.file_not_exist));
            return;
        }
        startActivityForResult(FileDownloadActivity.Companion.newIntent(getActivity(), entity), REQUEST_CODE_FILE_DOWNLOAD);
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        int headerViewsCount = mLvRefresh.getRefreshableView().getHeaderViewsCount();
        final int pos = position - headerViewsCount;
        // Button index 0 is rename and index 1 is delete, matching the order of the titles below.
        ActionSheet.createBuilder(getActivity(), getActivity().getSupportFragmentManager())
                .setCancelButtonTitle("取消")
                .setOtherButtonTitles("重命名", "删除")
                .setCancelableOnTouchOutside(true)
                .setListener(new ActionSheet.ActionSheetListener() {
                    @Override
                    public void onOtherButtonClick(ActionSheet actionSheet, int index) {
                        if (index == 0) {
                            showRenameDialog(pos);
                        } else if (index == 1) {
                            showConfirmDeleteDialog(pos);
                        }
                    }

                    @Override
                    public void onDismiss(ActionSheet actionSheet, boolean isCancel) {

                    }
                }).show();
        // Returning true consumes the long press, so onItemClick does not also fire.
        return true;
    }

    private void showConfirmDeleteDialog(final int pos) {
        AppUtil.showAlertMsg(getContext(), "确定要删除这个文件吗？", "确定", new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog sweetAlertDialog) {
                sweetAlertDialog.dismiss();
                // The item is read from the adapter by position when the user confirms, not when
                // the dialog opens.
                GroupFile item = mAdapter.getItem(pos);
                mPresenter.removeGroupFile(item.gFid);
            }
        })
                .showCancelButton(true);
    }

    private void showRenameDialog(int position) {
        final GroupFile groupFile = mAdapter.getItem(position);
        InputAlertDialog dialog = new InputAlertDialog(getActivity());
        String title = "重命名";
        dialog.setContentText(title);
        // The edit box is prefilled with the result of FileShareUtil.getNameWithoutSuffix, while
        // the file's extension is kept aside.
        dialog.setEditContentText(FileShareUtil.getNameWithoutSuffix(groupFile.getName()));

        String okBt = "确定";
        String cancelBt = "取消";
        dialog.setConfirmText(okBt).setCancelText(cancelBt);
        dialog.setConfirmClickListener(new InputAlertDialog.OnInputClickListener() {
            @Override
            public void onClick(InputAlertDialog inputAlertDialog) {
                String newName = inputAlertDialog.getEditText();
                // On empty input the dialog stays open, because dismiss is only reached after a
                // valid name.
                if (TextUtils.isEmpty(newName)) {
                    Toast.makeText(UXApp.instance(), "文件名不能为空", Toast.LENGTH_SHORT).show();
                    return;
                }
                String extension = groupFile.getExtension();
                // The new name is joined directly with getExtension(). For example, typing
                // "summary" with an extension of ".pdf" sends "summary.pdf", so any separator has
                // to come from the extension value.
                mPresenter.renameGroupFile(groupFile.gFid, String.format("%s%s", newName, extension));
                inputAlertDialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Loads page 1 as a refresh. It is public, so the presenter is checked because the method may
     * be called before onCreate creates it.
     */
    public void refreshing() {
        if (mPresenter != null) {
            mPresenter.getGroupFilesAsync(getGid(), getFolderId(), PAGE_SIZE, 1, true);
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        // The download screen returns its file entity under "extra_data", and the presenter stores
        // it as a local file record.
        if (requestCode == REQUEST_CODE_FILE_DOWNLOAD) {
            FileEntity entity = data.getParcelableExtra("extra_data");
            // 从文件下载界面返回,缓存文件entity
            mPresenter.cacheLocalFile(entity);

        } else if (requestCode == REQUEST_CODE_UPLOAD_FILE) {
            shouldRefreshListAgain(true);
            autoRefresh();
        }
    }

    /**
     * Holds the fragment weakly so that queued messages do not keep it alive. Message contents are
     * ignored, so any message stops both the end-pull and the swipe spinner.
     */
    private static class CompletedHandler extends Handler {
        WeakReference<FileListFragment> ref;

        CompletedHandler(FileListFragment fragment) {
            ref = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            FileListFragment fragment = ref.get();
            if (fragment != null) {
                fragment.mLvRefresh.onRefreshComplete();
                fragment.mSwipeRefreshLayout.setRefreshing(false);
            }
        }
    }
}
