package ucux.app.info.fileshare;

import java.util.ArrayList;
import java.util.List;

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
                        List<GroupFile> files = page == null ? null : page.getViewModelList();
                        getMvpView().renderFiles(isRefresh, files == null ? new ArrayList<GroupFile>() : files);
                    }
                }));
    }

    public void renameGroupFile(final long gFid, final String newName) {
        checkViewAttached();
        getMvpView().showLoading("正在重命名...");
        addSubscription(GroupFileApi.renameGroupFileAsync(gFid, newName)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultSubscriber<Object>() {
                    @Override
                    public void onError(Throwable e) {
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
                        getMvpView().renameFileSuccess(gFid, newName);
                    }
                }));
    }

    public void removeGroupFile(final long gFid) {
        checkViewAttached();
        getMvpView().showLoading("正在删除...");
        addSubscription(GroupFileApi.removeGroupFileAsync(gFid)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultSubscriber<Object>() {
                    @Override
                    public void onError(Throwable e) {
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
                        getMvpView().removeFileSuccess(gFid);
                    }
                }));
    }

    /** The file the download screen got back, with its local copy. */
    public void cacheLocalFile(FileEntity entity) {
        CacheFileLocal.instance().add(entity);
        if (isViewAttached())
            getMvpView().notifyForMarkingFileExist();
    }
}
