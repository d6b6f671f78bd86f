/*
 * loadFile wraps queryLocalFiles in fromCallable, so the stored-file query and each file-existence
 * check run on the io scheduler. showLoading runs at subscribe time, and renderLoadFiles or
 * showError follows on the main thread after hideLoading. Every callback first checks that the
 * view is still attached.
 */
package ucux.app.info.fileshare;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import ucux.biz.FileShareBiz;
import ucux.entity.common.fileshare.FileEntity;
import ucux.frame.mvp.BasePresenter;
import ucux.frame.mvp.DefaultSubscriber;

/**
 * Loads the files this device keeps (the stored group files whose local copy still exists) for the local files
 * screen, off the main thread.
 */
public class FileLocalPresenter extends BasePresenter<FileLocalView> {

    public void loadFile() {
        checkViewAttached();
        getCompositeSubscription().add(Observable.fromCallable(FileLocalPresenter::queryLocalFiles)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultSubscriber<List<FileEntity>>() {
                    @Override
                    public void onStart() {
                        if (isViewAttached())
                            getMvpView().showLoading("正在加载...");
                    }

                    @Override
                    public void onNext(List<FileEntity> files) {
                        if (!isViewAttached())
                            return;
                        getMvpView().hideLoading();
                        getMvpView().renderLoadFiles(files);
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (!isViewAttached())
                            return;
                        getMvpView().hideLoading();
                        // A null exception message is replaced by the fixed failure text.
                        getMvpView().showError(e.getMessage() == null ? "加载失败" : e.getMessage());
                    }
                }));
    }

    /**
     * Never returns null: a null query result gives an empty list. For example, three stored
     * entries, one with no localUrl and one whose file was deleted, yield a list of one.
     */
    static List<FileEntity> queryLocalFiles() {
        List<FileEntity> result = new ArrayList<>();
        List<FileEntity> all = FileShareBiz.queryAll();
        if (all == null)
            return result;
        for (FileEntity entity : all) {
            if (entity.localUrl != null && new File(entity.localUrl).exists())
                result.add(entity);
        }
        return result;
    }
}
