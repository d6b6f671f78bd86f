/*
 * Shows a paged list of infos for one group, whose id is read from the "gid" query parameter of
 * the launching URI. onCreate attaches the presenter, then findViews sets the title and the
 * refresh and load-more listeners, and initViews fills the adapter from the locally cached latest
 * page and starts an automatic refresh. The presenter answers through renderInfoList,
 * finishRefresh and finishLoadMore, and event-bus subscribers patch the adapter when infos are
 * sent, changed or deleted elsewhere. On finish, the session's last message is reset from the
 * newest item, and up to twenty top items are written back to the local cache.
 */
package ucux.app.info.content;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import halo.common.android.adapter.RecyclerAdapterWrapper;

import java.util.List;

import org.simple.eventbus.Subscriber;
import org.simple.eventbus.ThreadMode;

import ucux.app.R;
import ucux.app.adapters.base.BaseRecyclerAdapter;
import ucux.app.biz.AppSdBiz;
import ucux.app.info.detail.InfoDetailActivity;
import ucux.app.info.header.InfoHeaderDelegate;
import ucux.app.utils.AppUtil;
import ucux.arch.exception.UxException;
import ucux.core.content.EventCenter;
import ucux.core.content.rout.UxRouter;
import ucux.entity.relation.contact.Groups;
import ucux.entity.session.sd.Info;
import ucux.frame.activity.base.BaseActivityWithSkin;
import ucux.frame.db.DaoMaster;
import ucux.frame.manager.EventCenter.InfoEvent.InfoDelBean;
import ucux.frame.manager.uri.UriBiz;

public class InfoListActivity extends BaseActivityWithSkin implements View.OnClickListener,
        InfoListMvpView {
    RecyclerView mRecyclerView;

    SmartRefreshLayout mRefreshLayout;
    InfoListAdapter mAdapter;
    RecyclerAdapterWrapper mAdapterWrapper;

    private long mGid;

    private InfoListPresenter mPresenter;

    private InfoHeaderDelegate mHeaderDelegate;

    /**
     * The gid travels inside the routed URI, and onCreate reads it back from
     * getIntent().getData().
     */
    public static Intent newIntent(long gid){
        Uri uri = UriBiz.genInfoListUri(gid);
        Intent intent = UxRouter.toUxIntent(uri);

        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Any setup failure goes to screenLoadError, including a null URI, a missing or
        // non-numeric gid (parseLong throws) and a gid of zero or less.
        try{
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_info_list);

            applyThemeColorStatusBar();

            mPresenter = new InfoListPresenter();
            mPresenter.attachView(this);

            Uri uri = getIntent().getData();
            mGid = Long.parseLong(uri.getQueryParameter("gid"));
            if(mGid <= 0)
                throw new UxException("数据错误");

            findViews();
            initViews();

            // Registration comes after the adapter is built, so subscribers that touch mAdapter
            // have something to work on; if setup throws, the activity is never registered.
            EventCenter.registerEventBus(this);

        }catch (Exception ex){
            AppUtil.screenLoadError(this, ex);
        }
    }

    private void findViews(){
        findViewById(ucux.bl.R.id.navBack).setOnClickListener(this);

        TextView headTitle=(TextView)findViewById(ucux.bl.R.id.navTitle);
        // The title falls back to a generic label when the group is not in the local database.
        Groups group = DaoMaster.INSTANCE.getGroupDao().queryByGid(mGid);
        if(group == null)
            headTitle.setText("信息列表");
        else
            headTitle.setText(group.getName());

        mRefreshLayout = findViewById(com.ucuxin.ucuxin.R.id.refresh_layout);
        mRefreshLayout.setEnableAutoLoadMore(true);

            mRecyclerView = findViewById(ucux.live.R.id.recycler);
            mRecyclerView.setLayoutManager(new LinearLayoutManager(this));

            // A refresh asks for the first page with cursor 0 and size 20, and passes refresh=true
            // so renderInfoList replaces the list.
            mRefreshLayout.setOnRefreshListener((RefreshLayout refreshLayout) -> {
                mPresenter.getInfoListByReceiverUrl(mGid, 0, 20, true);
            }).setOnLoadMoreListener(refreshLayout -> {
                // Load-more uses the id of the last, smallest item as the cursor and passes
                // refresh=false so the page is appended; on an empty list the cursor is 0, which
                // is the same request as a refresh.
                long time = mAdapter.getMinId();
                mPresenter.getInfoListByReceiverUrl(mGid, time, 20, false);
            });
    }

    private void initViews(){
        mHeaderDelegate = new InfoHeaderDelegate(this, mGid);
        mHeaderDelegate.onCreate();
        View headerView = mHeaderDelegate.getHeaderView();
        headerView.setMinimumHeight(1);

        List<Info> data = DaoMaster.INSTANCE.getInfoDao().queryLatestPage(mGid);
        mAdapter = new InfoListAdapter(this, data, mGid);
        mAdapterWrapper = new RecyclerAdapterWrapper(mAdapter).addHeaderView(headerView)
                .setEmptyView(inflateEmptyView());
        mRecyclerView.setAdapter(mAdapterWrapper);

        mAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position, int viewType) {
                try{
                    // The wrapper puts a header row before the items, so the clicked position is
                    // mapped through getFixedChildAdapterPosition before it indexes mAdapter.
                    position = mAdapterWrapper.getFixedChildAdapterPosition(position);
                    Info sel = mAdapter.getItem(position);
                    Intent intent = InfoDetailActivity.newIntent(InfoListActivity.this, sel, mGid, false);
                    startActivity(intent);
                }catch (Exception ex){
                    AppUtil.showExceptionMsg(InfoListActivity.this, ex);
                }
            }
        });

        // After a 100 ms delay this fires the refresh listener, so the cached page shows first and
        // is then replaced by the server page.
        mRefreshLayout.autoRefresh(100);

    }

    private View inflateEmptyView() {
        View root = LayoutInflater.from(this).inflate(R.layout.share_view_empty_view_text, mRecyclerView, false);
        root.setVisibility(View.VISIBLE);

        TextView emptyView = (TextView)root.findViewById(R.id.empty_view);
        emptyView.setText("暂无信息...");

        return root;
    }

    @Override
    public void onSkinChanged() {
        applyThemeColorStatusBar();
    }

    /**
     * Deletions for other groups are ignored. The adapter change is posted to the UI thread
     * because the notify calls must run there. Any failure is swallowed.
     */
    @Subscriber(tag = "EVENT_DELETE_INFO")
    private void onInfoDelete(final InfoDelBean bean){
        try{
            if(bean.GID != mGid) return;

            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try{
                        mAdapter.deleteInfo(bean.infoId);
                    }catch (Exception ex){}
                }
            });
        }catch (Exception ex){}
    }

    @Override
    public void finish() {
        // Cache and session updates are best-effort: their errors are swallowed so that
        // super.finish always runs.
        try {
            reloadSdLastMsg();
            saveTopPageSize();
        } catch (Exception ex) {
        }

        super.finish();
    }

    private void reloadSdLastMsg(){
        Info info = null;
        // On an empty list, null is passed, so the session is reset without a latest info.
        if(mAdapter.getItemCount() > 0){
            info = mAdapter.getItem(0);
        }
        AppSdBiz.INSTANCE.updateSessionByInfoReset(mGid, info);
    }

    private void saveTopPageSize(){
        try{
            List<Info> profiles = mAdapter.getOneTopPage();
            // When the list is empty, nothing is written, so the existing cache is kept.
            if(profiles == null || profiles.size() == 0) return;
            DaoMaster.INSTANCE.getInfoDao().insertOrReplaceInTx(mGid, profiles);
        }catch(Exception ex){
            ex.printStackTrace();
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        mPresenter.detachView();
        AppUtil.unregistEventBus(this);
        if (mHeaderDelegate != null)
            mHeaderDelegate.onDestroy();
    }

    /**
     * Only infos for this group are shown. They go to the top without re-sorting.
     */
    @Subscriber(tag = "INFO_SEND_SUCCESS")
    public void onInfoSendSuccess(Info info){
        try{
            if(info.getGID() != mGid) return;
            mAdapter.addItemInFirstIndex(info);
        }catch (Exception ex){
            ex.printStackTrace();
        }
    }

    @Override
    public void onClick(View view) {
        try{
            if(view.getId() == ucux.bl.R.id.navBack)
                finish();
        }catch (Exception ex){
            AppUtil.showExceptionMsg(this, ex);
        }
    }

    /**
     * Unlike the tagged deletion above, this one removes by info id without checking the group.
     */
    @Subscriber(tag = "EVENT_INFO_DELETE")
    public void onInfoDelete(Info info){
        try{
            mAdapter.deleteBean(info);
        }catch (Exception ex){}
    }

    @Subscriber(mode = ThreadMode.MAIN, tag = "INFO_CHANGE")
    public void onInfoChanged(Info info){
        try{
            mAdapter.changeBean(info);
        }catch (Exception ex){
        }
    }

    @Override
    public void finishLoadMore() {
        try {
            mRefreshLayout.finishLoadmore();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void finishRefresh() {
        mRefreshLayout.finishRefresh();
    }

    @Override
    public void showError(String message) {
        AppUtil.showTostMsg(mActivity, message);
    }

    @Override
    public void renderInfoList(List<Info> datas, boolean refresh, boolean hasMore) {
        if (refresh) {
            mAdapter.changeBeans(datas);
        } else {
            mAdapter.addBeans(datas);
        }

        // When the server reports no more pages, load-more is turned off until the next refresh
        // passes hasMore=true.
        mRefreshLayout.setLoadmoreFinished(!hasMore);
    }

    @Override
    public void showLoading(String message) {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public Context context() {
        return this;
    }
}
