package ucux.app.info.content;

import java.util.List;

import ucux.entity.session.sd.Info;
import ucux.frame.mvp.MvpView;

/**
 * The notice list of a group: a page of notices replaces (refresh) or extends the list.
 */
public interface InfoListMvpView extends MvpView {

    void renderInfoList(List<Info> datas, boolean refresh, boolean hasMore);

    void finishRefresh();

    void finishLoadMore();
}
