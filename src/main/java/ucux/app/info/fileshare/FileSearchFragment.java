/*
 * Searches the current group's files for a keyword supplied by the host activity, lists the
 * matches, and opens a download screen for a tapped file. The host must implement
 * OnFragmentInteractionListener, which supplies both the keyword and the group id. A request is
 * sent only when the host's keyword differs from the last one searched, which is checked when the
 * view is set up and each time the fragment is shown again. If the host implements
 * ISupportFileSelect, the fragment observes the host's selected-file set to redraw rows and passes
 * select mode to the query. One running request is kept in mGetSearchFileTask and is cancelled
 * before a newer one starts or on destroy.
 */
package ucux.app.info.fileshare;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import java.util.Observable;
import java.util.Observer;

import pritaria.collections.CollectionsKm;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import self.lucio.component.sweetdialog.SweetAlertDialog;

import ucux.app.R;
import ucux.core.ContentsKt;
import ucux.core.ui.base.BaseFragment;
import ucux.entity.common.fileshare.FileEntity;
import ucux.entity.common.fileshare.GroupFile;
import ucux.frame.api.PublicApi;
import ucux.frame.mvp.DefaultSubscriber;
import ucux.frame.util.AppUtil;
import ucux.frame.util.DialogUtil;
import ucux.pb.PageViewModel;

/**
 * 文件搜索Fragment
 */
public class FileSearchFragment extends BaseFragment implements Observer {

    /**
     * Matches the download screen's result in onActivityResult.
     */
    private static final int REQUEST_CODE_FILE_DOWNLOAD = 10;

    private FileSearchAdapter mAdapter;
    private SweetAlertDialog mLoadingDialog;
    private OnFragmentInteractionListener mListener;
    /**
     * Last keyword sent to the server; it starts null, so the first trySearchFile searches
     * whenever the host returns a non-null keyword.
     */
    private String mSearchKeyword;
    /**
     * Running search request, kept so that a newer search or onDestroy can cancel it.
     */
    private Subscription mGetSearchFileTask;

    public static FileSearchFragment newInstance() {
        FileSearchFragment fragment = new FileSearchFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered in onCreate and removed in onDestroy, so the observer spans the whole
        // fragment lifetime rather than just the view's lifetime.
        addSelectedFilesObserver();
    }

    /**
     * Only a host implementing ISupportFileSelect has a selected-file set to watch; other hosts
     * are skipped.
     */
    private void addSelectedFilesObserver() {
        if (getContext() instanceof ISupportFileSelect) {
            ((ISupportFileSelect) getContext()).registerSelectedFilesObserver(this);
        }
    }

    private void removeSelectedFilesObserver() {
        if (getContext() instanceof ISupportFileSelect) {
            ((ISupportFileSelect) getContext()).unregisterSelectedFilesObserver(this);
        }
    }

    @Override
    public void update(Observable o, Object arg) {
        //被选中的文件集合发生变化，刷新列表
        if (mAdapter != null) {
            // Only redraws the existing rows and sends no request; changes that arrive before
            // initViews are ignored because mAdapter is still null then.
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 获取当前群Id
     */
    private long getPid() {
        // Depends on mListener, which is set in onAttach; calling this after onDetach throws a
        // NullPointerException.
        return mListener.getPid();
    }

    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_file_search, container, false);
    }

    @Override
    protected void initViews(View view, Bundle savedInstanceState) {
        ListView lvFileList = view.findViewById(R.id.lv_file_list);

        // The ListView shows this view whenever the adapter has no rows, for example after
        // mAdapter.clear() on an empty result.
        lvFileList.setEmptyView(view.findViewById(R.id.tv_empty_view));

        mAdapter = new FileSearchAdapter(getContext());
        lvFileList.setAdapter(mAdapter);

        lvFileList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                GroupFile item = (GroupFile) mAdapter.getItem(position);
                // An item without a remote URL cannot be downloaded, so an error is shown instead
                // of opening the download screen.
                if (TextUtils.isEmpty(item.getRemoteUrl())) {
                    showError(getString(R.string.file_not_exist));
                    return;
                }

                // Started for result so that the downloaded file comes back through
                // onActivityResult under REQUEST_CODE_FILE_DOWNLOAD.
                startActivityForResult(FileDownloadActivity.Companion.newIntent(getActivity(), item), REQUEST_CODE_FILE_DOWNLOAD);
            }
        });

        // The first search runs only here because searchFile writes into mAdapter, which exists
        // only from this point.
        trySearchFile();
    }

    private void trySearchFile() {
        // Example: the host keyword is "report" and mSearchKeyword is null, so it searches and
        // stores "report"; showing the fragment again with "report" unchanged does nothing. The
        // keyword is stored before the result arrives, so a failed search is not retried until the
        // keyword changes. A null host keyword would throw here.
        if (!mListener.getSearchKeyword().equals(mSearchKeyword)) {
            searchFile(mSearchKeyword = mListener.getSearchKeyword());
        }
    }

    private void showLoading(String msg) {
        // Dismisses any dialog that is still open, so repeated searches do not stack loading
        // dialogs.
        DialogUtil.hideDialog(mLoadingDialog);
        mLoadingDialog = AppUtil.showLoading(getContext(), msg);
    }

    private void hideLoading() {
        DialogUtil.hideDialog(mLoadingDialog);
    }

    private void showError(String error) {
        AppUtil.showExceptionMsg(getContext(), error);
    }

    /**
     * Returns false whenever the host does not implement ISupportFileSelect.
     */
    private boolean isSelectMode() {
        return (getActivity() instanceof ISupportFileSelect)
                && (((ISupportFileSelect) getActivity()).isSelectMode());
    }

    private void searchFile(final String keyword) {
        showLoading("正在搜索...");
        // Cancels the previous request so that a slow earlier response cannot overwrite the
        // results for the newer keyword.
        if (mGetSearchFileTask != null && !mGetSearchFileTask.isUnsubscribed()) {
            mGetSearchFileTask.unsubscribe();
        }
        // The query runs on the io scheduler, and callbacks arrive on the main thread because they
        // touch the dialog and the adapter.
        mGetSearchFileTask = PublicApi.getSearchFileAsync(getPid(), keyword, isSelectMode())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultSubscriber<PageViewModel<GroupFile>>() {
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        hideLoading();
                        showError(ContentsKt.getFriendlyMessage(e));
                    }

                    @Override
                    public void onNext(PageViewModel<GroupFile> fileEntityPageViewModel) {
                        super.onNext(fileEntityPageViewModel);
                        hideLoading();
                        // The highlight word is set before replaceAll so that the redrawn rows use
                        // the new keyword; a null or empty list clears the adapter, which reveals
                        // the empty view.
                        if (!CollectionsKm.isNullOrEmptyJava(fileEntityPageViewModel.getViewModelList())) {
                            mAdapter.setHighlightWord(keyword);
                            mAdapter.replaceAll(fileEntityPageViewModel.getViewModelList());
                        } else {
                            mAdapter.clear();
                        }
                    }
                });
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            // Becoming visible again triggers a search only if the host's keyword changed while
            // the fragment was hidden.
            trySearchFile();
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Fails at attach time because the group id and the keyword both come from the listener.
        if (context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so the fragment holds no reference to the host after detaching.
        mListener = null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The dialog is hidden here only if a request was still running; a finished request has
        // already hidden it in its callback.
        if (mGetSearchFileTask != null && !mGetSearchFileTask.isUnsubscribed()) {
            mGetSearchFileTask.unsubscribe();
            mGetSearchFileTask = null;
            hideLoading();
        }

        removeSelectedFilesObserver();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only successful returns are handled, and data is then read without a null check, so a
        // RESULT_OK return must carry an intent with "extra_data".
        if (resultCode != Activity.RESULT_OK) {
            return;
        }

        switch (requestCode){
            case REQUEST_CODE_FILE_DOWNLOAD: {
                FileEntity downloadedFile = data.getParcelableExtra("extra_data");
                // Records the downloaded file in the shared local file cache.
                CacheFileLocal.instance().add(downloadedFile);
                break;
            }
        }
    }

    /**
     * 将此 fragment 对该activity的请求，通过该接口告诉该activity
     */
    interface OnFragmentInteractionListener {
        /**
         * Keyword the host wants searched; trySearchFile calls equals on it, so it must not be
         * null.
         */
        String getSearchKeyword();

        /**
         * Group id sent with every search request.
         */
        long getPid();
    }
}
