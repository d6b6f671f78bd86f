/*
 * Every public call that talks to the server runs its GroupFileApi observable on the io scheduler
 * and delivers to the view on the main thread. The result is dropped if the view detached in the
 * meantime. Rename and delete share runWithLoading, which shows a dialog before subscribing, hides
 * it on either outcome, and only then reports success. cacheLocalFile writes to the shared
 * CacheFileLocal instance and asks an attached view to redraw its marks.
 */
package ucux.app.info.fileshare;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import ucux.core.ContentsKt;
import ucux.entity.common.fileshare.FileEntity;
import ucux.entity.common.fileshare.GroupFile;
import ucux.frame.mvp.BasePresenter;
import ucux.frame.mvp.DefaultSubscriber;
import ucux.pb.PageViewModel;

/**
 * Loads a cabinet folder's files page by page and renames or deletes a file, through GroupFileApi; keeps the
 * local copies the download screen hands back.
 */
public class FileListPresenter extends BasePresenter<FileListView> {

    /**
     * isRefresh is passed through unchanged to renderFiles, and pageSize and pageIndex go straight
     * to the query.
     */
    public void getGroupFilesAsync(long gid, long folderId, int pageSize, int pageIndex, final boolean isRefresh) {
        checkViewAttached();
        addSubscription(GroupFileApi.getGroupFilesAsync(gid, folderId, pageSize, pageIndex)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultSubscriber<PageViewModel<GroupFile>>() {
                    @Override
                    public void onError(Throwable e) {
                        if (isViewAttached())
                            getMvpView().showError(ContentsKt.getFriendlyMessage(e));
                    }

                    @Override
                    public void onNext(PageViewModel<GroupFile> page) {
                        if (!isViewAttached())
                            return;
                        // A null page or a null list becomes an empty list, so renderFiles never
                        // receives null.
                        List<GroupFile> files = page == null ? null : page.getViewModelList();
                        getMvpView().renderFiles(isRefresh, files == null ? new ArrayList<GroupFile>() : files);
                    }
                }));
    }

    public void renameGroupFile(final long gFid, final String newName) {
        // The view receives newName as it was typed, not any name echoed by the server.
        runWithLoading("正在重命名...", GroupFileApi.renameGroupFileAsync(gFid, newName), new Runnable() {
            @Override
            public void run() {
                getMvpView().renameFileSuccess(gFid, newName);
            }
        });
    }

    public void removeGroupFile(final long gFid) {
        runWithLoading("正在删除...", GroupFileApi.removeGroupFileAsync(gFid), new Runnable() {
            @Override
            public void run() {
                getMvpView().removeFileSuccess(gFid);
            }
        });
    }

    /** Runs a change on a file behind a loading dialog; done runs once the server took it, while the view is attached. */
    private void runWithLoading(String loadingText, Observable<Object> change, final Runnable done) {
        // showLoading runs before subscribing, so the dialog is up before the request can finish.
        checkViewAttached();
        getMvpView().showLoading(loadingText);
        addSubscription(change
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultSubscriber<Object>() {
                    @Override
                    public void onError(Throwable e) {
                        // A detached view gets nothing, not even hideLoading.
                        if (!isViewAttached())
                            return;
                        getMvpView().hideLoading();
                        getMvpView().showError(ContentsKt.getFriendlyMessage(e));
                    }

                    @Override
                    public void onNext(Object o) {
                        if (!isViewAttached())
                            return;
                        getMvpView().hideLoading();
                        // done runs after hideLoading, so the view's success handler runs with the
                        // dialog already closed.
                        done.run();
                    }
                }));
    }

    /** The file the download screen got back, with its local copy. */
    public void cacheLocalFile(FileEntity entity) {
        // The cache entry is added even when the view has detached; only the redraw is skipped.
        CacheFileLocal.instance().add(entity);
        if (isViewAttached())
            getMvpView().notifyForMarkingFileExist();
    }
}
