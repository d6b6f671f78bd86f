/*
 * Shows the follows of one room in an indexed list with sticky section headers. The room id and an
 * admin flag come from the launching intent; creation builds the views and the adapter, then loads
 * data. Loading fetches every page of follows in one background subscription and hands the
 * combined list to the adapter. The adapter calls back `onDataChanged` so the side index bar is
 * rebuilt from its sections. Admins get an add button that opens a contact picker, and any OK
 * result reloads the list; closing reports the list size to the caller once a load has succeeded.
 */
package ucux.app.circle;

import quateria.core.util.AMDevice;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

import java.util.ArrayList;
import java.util.List;

import pritaria.collections.CollectionsKm;

import rx.Observable;
import rx.Subscriber;

import self.lucio.component.ui.sticklistview.StickyListHeadersListView;
import self.lucio.component.ui.widgets.IIndexBarFilter;
import self.lucio.component.ui.widgets.IndexBarView;

import ucux.app.UXApp;
import ucux.app.entity.ContactScene;
import ucux.app.entity.ContactSceneActionType;
import ucux.app.entity.ContactSceneDataType;
import ucux.app.utils.AppUtil;
import ucux.app.utils.PBIntentUtl;
import ucux.core.content.net.base.ApiScheduler;
import ucux.entity.session.blog.Follow;
import ucux.frame.activity.base.BaseActivityWithSkin;
import ucux.frame.api.FBlogApi;
import ucux.frame.api.base.ApiSubscriber;

public class RoomFollowedListActivity extends BaseActivityWithSkin
        implements View.OnClickListener, AdapterView.OnItemClickListener,
        RoomFollowAdapter.IDataChangedObserver, IIndexBarFilter {

    @Override
    public void onSkinChanged() {
        this.applyThemeColorStatusBar();
    }

    RoomFollowedListActivity mActivity = this;
    RoomFollowAdapter mAdapter;
    StickyListHeadersListView mRefreshView;
    TextView mEmptyView;
    IndexBarView mIndexBarView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        try {
            super.onCreate(savedInstanceState);
            initViews();
            initDatas();
        } catch (Exception e) {
            AppUtil.screenLoadError(mActivity, e);
        }
    }

    private void initViews() {

        // Defaults to false when the extra is absent; it decides whether the add button shows and
        // is also passed to the adapter.
        isAdmin = this.getIntent().getBooleanExtra("extra_boolean", false);
        this.setContentView(ucux.app.R.layout.activity_sticky_index_list);
        this.applyThemeColorStatusBar();

        View btnBack = findViewById(ucux.bl.R.id.navBack);
        btnBack.setOnClickListener(this);

        TextView tvTitle = (TextView) findViewById(ucux.bl.R.id.navTitle);
        tvTitle.setText("成员管理");

        TextView btnMore = (TextView) findViewById(ucux.app.R.id.navMore);
        if (isAdmin) {

            btnMore.setVisibility(View.VISIBLE);
            btnMore.setText("添加");
            btnMore.setOnClickListener(this);

        } else {
            btnMore.setVisibility(View.GONE);
        }

        // Falls back to 0 when missing; the same id drives every fetch and the contact scene built
        // in `addFollows`.
        roomId = this.getIntent().getLongExtra("EXTRA_PRIMARY", 0);

        mIndexBarView = (IndexBarView) findViewById(ucux.app.R.id.index_bar);
        // Touches on the index bar come back through `filterList`.
        mIndexBarView.setIndexBarFilter(this);

        mEmptyView = (TextView) findViewById(ucux.app.R.id.empty_view);
        mRefreshView = (StickyListHeadersListView) findViewById(ucux.app.R.id.list_view);
        mRefreshView.setOnItemClickListener(this);
    }

    private void initDatas() {

        mAdapter = new RoomFollowAdapter(mActivity, roomId, this, isAdmin);
        mRefreshView.setAdapter(mAdapter);

        // Must run after the adapter is set, because the load result is written straight into
        // `mAdapter`.
        onPullDownToRefresh();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

    @Override
    public void filterList(float fraction, int section, String section_str, boolean isTouchDown) {

        try {

            // Maps the touched index entry to the adapter position of its first row; exceptions
            // are only logged, so a bad section does not close the screen.
            int position = mAdapter.getPositionForSection(section);
            mRefreshView.setSelection(position);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void refreshIndexBar(SectionIndexer indexer, IndexBarView indexBarView) {

        // Relies on the adapter returning a `String[]`; a null section array leaves the bar
        // unchanged.
        String[] sectionArr = (String[]) indexer.getSections();

        if (sectionArr == null)
            return;

        ArrayList<String> sections = new ArrayList<String>(sectionArr.length);

        for (int i = 0; i < sectionArr.length; i++) {
            sections.add(String.valueOf(sectionArr[i]));
        }

        indexBarView.setData(sections);
    }

    @Override
    public void onDataChanged() {

        // Keeps the index bar's entries in step with the adapter's current sections after every
        // data change.
        this.refreshIndexBar(mAdapter, mIndexBarView);
    }

    long roomId;

    private static final int PAGE_SIZE = 100;
    /**
     * Set only in a successful `onNext`, so `finish` reports a count only after at least one load
     * completed.
     */
    boolean isRefreshData = false;
    boolean isAdmin;

    /**
     * Built lazily on the first add click and reused on later clicks.
     */
    ContactScene scene = null;

    @Override
    public void finish() {

        try {

            if (this.isRefreshData) {

                // The adapter count goes back as `extra_data`; if no load succeeded the result is
                // left untouched.
                int totalCount = mAdapter.getCount();
                Intent data = new Intent();
                data.putExtra("extra_data", totalCount);
                this.setResult(Activity.RESULT_OK, data);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        // Runs even when building the result throws, so the screen always closes.
        super.finish();
    }

    @Override
    public void onClick(View view) {

        try {

            if (view.getId() == ucux.bl.R.id.navBack) {

                finish();

            } else if (view.getId() == ucux.app.R.id.navMore) {

                addFollows();
            }

        } catch (Exception e) {
            AppUtil.showExceptionMsg(mActivity, e);
        }
    }

    private void addFollows() {

        if (scene == null) {

            scene = new ContactScene();
            scene.setSceneType(ContactSceneDataType.AllButGroup);
            scene.setActionType(ContactSceneActionType.RoomAddFollow);
            scene.setPGID(roomId);
            scene.setMultiSelection(true);
            scene.setClearSelected(true);
            scene.setCloneSelected(false);
        }

        // Request code 2 is sent, but `onActivityResult` does not check it, so any OK result
        // triggers a reload.
        PBIntentUtl.runSelectContact(mActivity, scene, 2);
    }

    /**
     * Accumulator shared by the recursive pager and the refresh; it is cleared before each load so
     * pages are not appended twice.
     */
    private List<Follow> mAllFollows = new ArrayList<>();

    /**
     * Appends one page, then stops when the page is null or shorter than `PAGE_SIZE`, otherwise
     * fetches the next page using the last item's `FollowID` as the cursor. Example: 250 follows
     * give pages of 100, 100 and 50, three calls in all. Exactly 200 give 100, 100 and then an
     * empty page, which ends the loop. Each fetch blocks the calling thread.
     */
    private List<Follow> getAllFollows(List<Follow> follows) {

        if (!CollectionsKm.isNullOrEmptyJava(follows)) {
            mAllFollows.addAll(follows);
        }
        if (follows == null || follows.size() < PAGE_SIZE) {
            return mAllFollows;
        }

        long lastId = follows.get(follows.size() - 1).getFollowID();
        List<Follow> nextFollows;

        // 获取下一页数据
        nextFollows = FBlogApi.getRoomFollows(roomId, lastId, PAGE_SIZE).toBlocking().first();
        return getAllFollows(nextFollows);
    }

    public void onPullDownToRefresh() {

        try {

            // Without a network no request is made and the current list stays; the toast is posted
            // 800 ms later through the app handler.
            if (!AMDevice.isNetworkConnected(this)) {

                UXApp.instance().getHandler().postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        AppUtil.showTostMsg(mActivity, "当前无网络连接，请检查您的网络设置。");
                    }
                }, 800);

                return;
            }

            mAllFollows.clear();

            Observable.create(new Observable.OnSubscribe<List<Follow>>() {
                @Override
                public void call(Subscriber<? super List<Follow>> subscriber) {

                    subscriber.onStart();

                    // The first page starts from cursor 0; later pages are fetched inside
                    // `getAllFollows`.
                    List<Follow> mFollows = FBlogApi.getRoomFollows(roomId, 0, PAGE_SIZE).toBlocking().first();
                    subscriber.onNext(getAllFollows(mFollows));

                    subscriber.onCompleted();
                }
            }).compose(new ApiScheduler<List<Follow>>()).subscribe(new ApiSubscriber<List<Follow>>() {
                @Override
                public void onStart() {

                    // Detaches the empty view while loading, so the empty text does not show
                    // alongside the loading indicator.
                    mRefreshView.setEmptyView(null);
                    showRequestLoading("正在获取成员信息，请稍后...");
                }

                @Override
                public void onError(Throwable e) {

                    // A failure on any page ends the whole load, and the pages already gathered
                    // are not shown.
                    showRequestError(e);
                }

                @Override
                public void onNext(List<Follow> comments) {

                    isRefreshData = true;

                    mAdapter.setDatas(comments, true);

                    hideRequestLoading();
                }
            });

        } catch (Exception e) {

            AppUtil.showExceptionMsg(this, e);
        }
    }

    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A cancelled picker leaves the list as it is.
        if (resultCode != Activity.RESULT_OK)
            return;

        try {

            this.onPullDownToRefresh();

        } catch (Exception e) {

            AppUtil.showExceptionMsg(mActivity, e);
        }
    }

}
