package ucux.app.info.content;

import java.util.List;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;
import ucux.app.info.InfoApi;
import ucux.entity.session.sd.Info;
import ucux.frame.mvp.BasePresenter;

/**
 * Loads the notices a member received in a group, a page at a time: minId 0 is the newest page, a later
 * page starts below the oldest notice shown. A full page means more may follow.
 */
public class InfoListPresenter extends BasePresenter<InfoListMvpView> {

    private final CompositeDisposable requests = new CompositeDisposable();

    public void getInfoListByReceiverUrl(long gid, long minId, final int pageSize, final boolean refresh) {
        requests.add(InfoApi.getInfoListByReceiver(gid, minId, pageSize)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    InfoListMvpView view = getMvpView();
                    if (view == null) return;
                    List<Info> infos = result.getData();
                    view.renderInfoList(infos, refresh, infos != null && infos.size() >= pageSize);
                    finish(view, refresh);
                }, e -> {
                    InfoListMvpView view = getMvpView();
                    if (view == null) return;
                    view.showError(e.getMessage());
                    finish(view, refresh);
                }));
    }

    private static void finish(InfoListMvpView view, boolean refresh) {
        if (refresh) {
            view.finishRefresh();
        } else {
            view.finishLoadMore();
        }
    }

    @Override
    public void detachView() {
        super.detachView();
        requests.clear();
    }
}
