/*
 * Shows the circle home list: the user's followed rooms from the local database, then recommended
 * rooms not already followed. A list header holds an ad banner, a notice for new comments on the
 * user's posts and a draft-box notice; a footer offers joining a circle. EventBus subscriptions,
 * live between attach and detach, refresh parts of the list; when an event arrives while the
 * fragment is not visible it only sets isNeedRefresh, and the next onResume reloads everything.
 * The ad presenter and banner are created once and paused and resumed with the fragment.
 */
package ucux.app.v4.activitys.home.fragment;

import quateria.core.util.AMDevice;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.simple.eventbus.Subscriber;

import rx.functions.Action1;
import rx.functions.Actions;

import self.lucio.component.ui.sticklistview.StickyListHeadersListView;

import ucux.app.R;
import ucux.app.UXApp;
import ucux.app.adapters.CircleHomeAdapter;
import ucux.app.biz.DraftBoxBiz;
import ucux.app.biz.FBlogBiz;
import ucux.app.circle.CircleHomeAdsManager;
import ucux.app.circle.CircleJoinActivity;
import ucux.app.flavors.BasePFGuideManager;
import ucux.app.managers.UnreadHelper;
import ucux.app.sns.fblog.FblogBiz;
import ucux.app.sns.fblog.room.RoomBiz;
import ucux.app.utils.AppUtil;
import ucux.app.utils.IntentUtil;
import ucux.app.v4.activitys.common.UserCommentListActivity;
import ucux.app.v4.activitys.home.tab.TabUtil;
import ucux.core.ContentsKt;
import ucux.core.api.ApiRequestPolicy;
import ucux.core.content.net.base.ApiScheduler;
import ucux.core.integration.imageloader.ImageLoader;
import ucux.core.ui.base.BaseFragment;
import ucux.entity.common.AD;
import ucux.entity.common.BasePushMsg;
import ucux.entity.push.msg.RoomCommentPushMsg;
import ucux.entity.session.blog.Room;
import ucux.frame.biz.PushMsgBiz;
import ucux.lib.convert.FastJsonKt;
import ucux.mdl.common.ad.ADPresenter;
import ucux.mdl.common.ad.ADPresenterView;
import ucux.mgr.cache.AppDataCache;

public class CircleFragment extends BaseFragment implements View.OnClickListener, AdapterView.OnItemClickListener,
        ADPresenterView {

    /**
     * Ad type used both to build the presenter and to filter EVENT_UPDATE_ADS events.
     */
    private static final int mAdType = 31;

    // 横幅广告
    CircleHomeAdsManager mADBannerManager;

    /**
     * Created empty in initViews; later loads go through changeDatas and the other change methods.
     */
    CircleHomeAdapter adapter;

    StickyListHeadersListView mListView;

    /**
     * Created once in initAdsLayout; detached in onDestroy.
     */
    private ADPresenter mAdPresenter;
    /**
     * Inflated header view that contains the banner, the new-comment notice and the draft-box
     * notice.
     */
    View midViewContainer;
    RelativeLayout myCmmtContent;

    // 显示当前最新动态的评论的layout
    LinearLayout myCmmtLayout;
    TextView tvMyCmmtText;

    // 最新动态下面的未读评论数
    TextView tvMyCmmtCnt;

    // 草稿箱有待处理记录时显示的提示布局
    RelativeLayout failedMsgLayout;

    // 草稿箱中失败提示布局
    TextView tvfailedText;

    /**
     * Set after views are built so the first onResume loads data, and set again by list events
     * that arrive while hidden.
     */
    private boolean isNeedRefresh = false;
    /**
     * True from onResume until onStop; list events update the adapter directly only while it is
     * true.
     */
    private boolean isVisiable = false;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Registered here and unregistered in onDetach, so @Subscriber methods can fire before
        // views exist; most of them guard with try/catch.
        AppUtil.registEventBus(this);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        AppUtil.unregistEventBus(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            if (mAdPresenter != null)
                mAdPresenter.onDetach();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected View onCreateContentView(LayoutInflater inflater
            , ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_circle, container, false);
    }

    @Override
    protected void initViews(View rootView, Bundle savedInstanceState) {

        // findViews must run first because initViews adds header and footer to mListView.
        findViews(rootView);

        initViews();

        isNeedRefresh = true;
    }

    private void findViews(View rootView) {

        View navBackView = rootView.findViewById(ucux.bl.R.id.navBack);
        // Inside the home activity there is no back button and a fake status bar fills the top;
        // standalone, back finishes the activity and the fake bar is hidden.
        if (TabUtil.isAttachToHomeActivity(this)) {
            navBackView.setVisibility(View.GONE);
            rootView.findViewById(R.id.fake_status_bar).setVisibility(View.VISIBLE);
        } else {
            navBackView.setVisibility(View.VISIBLE);
            navBackView.setOnClickListener(this);
            rootView.findViewById(R.id.fake_status_bar).setVisibility(View.GONE);
        }
        TextView navTitle = (TextView) rootView.findViewById(ucux.bl.R.id.navTitle);
        navTitle.setText("圈子");
        ImageView ivMore = (ImageView) rootView.findViewById(R.id.navMore);
        ivMore.setImageResource(R.drawable.slt_ic_nav_add);
        // This button has no id branch in onClick and falls to the last case, opening
        // CircleJoinActivity.
        ivMore.setOnClickListener(this);

        mListView = (StickyListHeadersListView) rootView.findViewById(R.id.mListV);
        // Lets the image loader pause loading while the inner list scrolls.
        ImageLoader.setPauseOnScrollListener(mListView.getWrappedList());
        mListView.setOnItemClickListener(this);
    }

    private void initViews() {
        // Inflated before initAdsLayout and initMidLayout, which both look up views inside it.
        midViewContainer = getActivity().getLayoutInflater().inflate(R.layout.header_circle_frag_mid_layout, null);
        mListView.addHeaderView(midViewContainer);

        // Builds the banner into the header before the list gets its adapter.
        initAdsLayout();

        initMidLayout();

        adapter = new CircleHomeAdapter(getActivity());
        mListView.setAdapter(adapter);

        addFooter();
    }

    private void excuteDraftBox() {
        // 草稿箱有待处理帖子时显示提示
        if (DraftBoxBiz.hasTopicDraft()) {
            showFailedTopicMsg("草稿箱有待处理帖子信息（点击可查看）。");
        } else {
            failedMsgLayout.setVisibility(View.GONE);
        }
    }

    private void initMidLayout() {
        myCmmtLayout = (LinearLayout) midViewContainer.findViewById(R.id.lot_circle_new_cmmt);
        myCmmtContent = (RelativeLayout) midViewContainer.findViewById(R.id.lot_new_cmt_content);
        tvMyCmmtText = (TextView) midViewContainer.findViewById(R.id.tv_cmt_content);
        tvMyCmmtCnt = (TextView) midViewContainer.findViewById(R.id.tv_new_cmt_cnt);

        failedMsgLayout = (RelativeLayout) midViewContainer.findViewById(R.id.netHeadRlot);
        tvfailedText = (TextView) midViewContainer.findViewById(R.id.tv_red_tip);
    }

    private void addFooter() {
        View footer = getActivity().getLayoutInflater().inflate(R.layout.view_circle_home_footer, null);
        // The footer button also reaches the last branch of onClick and opens CircleJoinActivity.
        footer.findViewById(R.id.add_circle_tv).setOnClickListener(this);

        mListView.addFooterView(footer);
    }

    /**
     * The null check keeps banner, presenter and its interval task from being created twice; the
     * ad list is requested on every call.
     */
    private void initAdsLayout() {
        if (mADBannerManager == null) {
            mADBannerManager = new CircleHomeAdsManager(getActivity());
            mADBannerManager.initAdsHeader(midViewContainer);

            mAdPresenter = new ADPresenter(mAdType, this);
            // The presenter drives the banner's view pager and receives new ads through
            // renderNewAdList.
            mAdPresenter.attachToViewPager(mADBannerManager.getViewPager());
            mAdPresenter.startRefreshThirdPartIntervalTask();
        }

        updateAdListEvent(mAdType);
    }

    @Override
    public void renderNewAdList(List<AD> adList) {
        try {
            // Exceptions from the banner are printed so a bad ad list does not crash the fragment.
            mADBannerManager.setAds(adList);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Subscriber(tag = "EVENT_UPDATE_ADS")
    public void updateAdListEvent(int adType) {
        // Responds to this fragment's own ad type or to -404; other types are ignored.
        if (adType == mAdType || adType == -404) {
            try {
                mAdPresenter.updateADListBySelf();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Data refresh and banner restart sit in separate try blocks, so a failure in the first
        // still lets the banner resume.
        try {
            isVisiable = true;
            if (isNeedRefresh) {
                isNeedRefresh = false;
                refreshDatas(true);
            }

            // The argument is not read; the count shown comes from the stored push messages.
            excuteNewComment(1);

            // Re-checked on each resume because drafts can change on other screens.
            excuteDraftBox();
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            mADBannerManager.startUpdate();
            BasePFGuideManager.tryShowCircleGuide(getActivity());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        try {
            // Stops banner rotation while hidden; restarted in onResume.
            mADBannerManager.stopUpdate();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        isVisiable = false;
    }

    /**
     * Builds the shown list as followed rooms followed by recommended ones. When either source is
     * empty and isFirstOpen is true, it either shows a no-network toast or starts a background
     * fetch; the list shown now still uses whatever was local, and the fetch results are not used
     * here.
     */
    private void refreshDatas(boolean isFirstOpen) {
        List<Room> showRooms = new ArrayList<>();

        List<Room> myRooms = FblogBiz.INSTANCE.queryFollowedRoomsDB();

        // Only the first open triggers a network fetch, so event-driven reloads with no followed
        // rooms never hit the network.
        if (myRooms != null && myRooms.size() > 0) {
            showRooms.addAll(myRooms);
        } else if (isFirstOpen) {
            if (!AMDevice.isNetworkConnected(getActivity())) {
                AppUtil.showTostMsg(getActivity(), "当前无网络连接，请检查您的网络设置。");
            } else {
                // Fetch-and-save runs in the background; success is ignored here and errors are
                // only printed.
                RoomBiz.INSTANCE.followedRoomNetworkAndSaveTask()
                        .compose(new ApiScheduler<>())
                        .subscribe(Actions.empty(), new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                throwable.printStackTrace();
                            }
                        });
            }
        }

        // add recomand
        List<Room> recommandRooms = FBlogBiz.getRecommandRooms();

        if (recommandRooms != null && recommandRooms.size() > 0) {
            Iterator<Room> recomandIter = recommandRooms.iterator();
            // Drops recommended rooms whose ID matches a followed room, e.g. followed IDs 3 and 5
            // with recommended 5 and 7 give 3, 5, 7. With no followed rooms nothing is removed.
            while (myRooms != null && recomandIter.hasNext()) {
                Room recommand = recomandIter.next();
                for (Room myRoom : myRooms) {
                    if (myRoom.getRoomID() == recommand.getRoomID()) {
                        recomandIter.remove();
                        break;
                    }
                }
            }
            // Recommended rooms always come after followed rooms in the shown list.
            showRooms.addAll(recommandRooms);
        } else if (isFirstOpen) {
            if (!AMDevice.isNetworkConnected(getActivity())) {
                AppUtil.showTostMsg(getActivity(), "当前无网络连接，请检查您的网络设置。");
            } else if (ApiRequestPolicy.isUpdateRecommandRoom(AppDataCache.instance().getUID())) {
                // Runs only when ApiRequestPolicy allows an update for this user; on success the
                // request time is stored, which gates the next update.
                FblogBiz.updateRecommendRoomTask()
                        .compose(new ApiScheduler<List<Room>>())
                        .subscribe(new Action1<List<Room>>() {
                            @Override
                            public void call(List<Room> rooms) {
                                ApiRequestPolicy.setRecommandRoomTime(AppDataCache.instance().getUID());
                            }
                        }, new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                throwable.printStackTrace();
                            }
                        });
            }
        }

        // Normally false since initViews creates the adapter, but kept for calls that happen
        // before that.
        if (adapter == null) {
            adapter = new CircleHomeAdapter(getActivity(), showRooms);
            mListView.setAdapter(adapter);
        } else {
            adapter.changeDatas(showRooms);
        }
    }

    /**
     * 刷新最新动态评论
     */
    @Subscriber(tag = "NEW_TOPIC_COMMENT")
    public void excuteNewComment(int newCommentCnt) {
        try {
            // Counts pending comment push messages for the user's posts; none hides the notice.
            List<BasePushMsg> newTopicCommentMsgs = PushMsgBiz.INSTANCE.getFblogSendingCommentPushMsgs();
            if (newTopicCommentMsgs == null || newTopicCommentMsgs.size() == 0) {
                hideNewCmtView();
            } else {
                int cmmtCnt = newTopicCommentMsgs.size();
                StringBuilder sb = new StringBuilder();
                // The name comes from the first message only; three messages whose first commenter
                // is Li give Li等给你留言了 with count 3, one message gives Li给你留言了 with count 1.
                String commName = FastJsonKt.toObject(newTopicCommentMsgs.get(0).getMsg(), RoomCommentPushMsg.class).CommUName;
                sb.append(commName);
                if (newTopicCommentMsgs.size() > 1) {
                    sb.append("等给你留言了");
                } else {
                    sb.append("给你留言了");
                }
                showNewCmtView(sb.toString(), cmmtCnt);
            }
        } catch (Exception e) {
            // DO NOTHING
        }
    }

    /**
     * Marks every incoming room as recommended before it reaches the adapter; while hidden, the
     * list is dropped and a full reload is deferred to onResume.
     */
    @Subscriber(tag = "RECOMMEND_ROOM_UPDATE")
    public void refreshRecommandRooms(List<Room> recommandRooms) {
        try {
            if (isVisiable) {
                for (Room room : recommandRooms) {
                    room.setRecommand(true);
                }

                if (adapter == null) {
                    adapter = new CircleHomeAdapter(getActivity(), recommandRooms);
                    mListView.setAdapter(adapter);
                } else {
                    adapter.changeRecommandRooms(recommandRooms);
                }
            } else {
                isNeedRefresh = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The count argument is not read; followed rooms are re-read from the database.
     */
    @Subscriber(tag = "UPDATE_FOLLOWED_ROOM")
    public void refreshMyFollowedRooms(int roomCount) {
        try {
            if (isVisiable) {
                List<Room> rooms = FblogBiz.INSTANCE.queryFollowedRoomsDB();
                if (adapter == null) {
                    adapter = new CircleHomeAdapter(getActivity(), rooms);
                    mListView.setAdapter(adapter);
                } else {
                    adapter.changeMyRooms(rooms);
                }
            } else {
                isNeedRefresh = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Forwarded even while hidden, since it only patches one room already shown.
     */
    @Subscriber(tag = "ROOM_DETAIL_CHANGED")
    public void updateRoomDetail(Room room) {
        try {
            if (adapter != null)
                adapter.updateRoomDetail(room);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Unlike the other list events this reloads even when hidden, but only once the adapter
     * exists; it is posted to the UI thread so the list is changed there whatever thread the event
     * was posted on.
     */
    @Subscriber(tag = "EVENT_ROOM_MAIN_TOPIC_PUSH")
    public void refreshAdapter(int paramet) {
        try {
            if (adapter != null)
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        refreshDatas(false);
                    }
                });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 刷新我的所加入的圈子
     */
    @Subscriber(tag = "RELOAD_ROOM_LIST")
    public void refreshList(String message) {
        // Reloads now when visible, otherwise defers to the next onResume; errors are silently
        // dropped.
        try {
            if (isVisiable)
                refreshDatas(false);
            else
                isNeedRefresh = true;
        } catch (Exception e) {
        }
    }

    /**
     * 显示最新动态评论
     */
    private void showNewCmtView(String content, int cmmtCnt) {
        // The click listener is attached only while the notice is shown and removed by
        // hideNewCmtView, so a hidden notice cannot be clicked.
        myCmmtLayout.setVisibility(View.VISIBLE);
        myCmmtContent.setOnClickListener(this);
        tvMyCmmtText.setText(content);
        tvMyCmmtCnt.setText(String.valueOf(cmmtCnt));
    }

    /**
     * 隐藏最新动态评论view
     */
    private void hideNewCmtView() {
        myCmmtLayout.setVisibility(View.GONE);
        myCmmtContent.setOnClickListener(null);
    }

    /**
     * 构建发送失败提示信息
     *
     * @param data 文字字符串
     */
    private void showFailedTopicMsg(String data) {
        // As with the comment notice, clicks work only while the tip is shown.
        failedMsgLayout.setVisibility(View.VISIBLE);
        failedMsgLayout.setOnClickListener(this);
        tvfailedText.setText(data);
    }

    private void hidFailedTipView() {
        failedMsgLayout.setVisibility(View.GONE);
        failedMsgLayout.setOnClickListener(null);
    }

    @Override
    public void onClick(View v) {
        try {
            // Opens the comment list with room ID 0, then hides the notice and clears the unread
            // notify after 500 ms, once the new screen has been started.
            if (v.getId() == R.id.lot_new_cmt_content) { // 最新动态评论
                startActivity(UserCommentListActivity.Companion.newIntentRoomId(0L));
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            hideNewCmtView();
                            UnreadHelper.instance().clearFBlogCommentNotify();
                        } catch (Exception e) {
                            Log.e("点击圈子评论出错", ContentsKt.getFriendlyMessage(e));
                        }
                    }
                }, 500L);
            } else if (v.getId() == R.id.netHeadRlot) { // 草稿箱有失败信息提示
                // Opens the draft box with mode 2 and hides the tip after 500 ms through the
                // app-wide handler.
                IntentUtil.runDraftBoxActivity(getActivity(), 2);
                // 延迟
                UXApp.instance().getHandler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        hidFailedTipView();
                    }
                }, 500);
            } else if (v.getId() == ucux.bl.R.id.navBack) {
                // getActivity can be null once the fragment is detached.
                if (getActivity() != null)
                    getActivity().finish();
            } else {
                // Reached by both the nav add button and the footer button.
                IntentUtil.runActivity(getActivity(), CircleJoinActivity.class);
            }
        } catch (Exception e) {
            AppUtil.showExceptionMsg(getActivity(), e);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        try {
            // 处理顶上的布局
            position = position - mListView.getHeaderViewsCount();
            // Positions count header rows, so with one header a click at position 1 maps to item
            // 0; negative results are header clicks and ones past the last item are footer clicks,
            // both ignored.
            if (position < 0 || position > adapter.getCount() - 1)
                return;

            Room room = (Room) adapter.getItem(position);

            // Followed or not, the room opens in the circle list screen.
            if (room.getIsFollowed())
                IntentUtil.runCircleListActy(getActivity(), room);
            else
                IntentUtil.runCircleListActy(getActivity(), room);
        } catch (Exception e) {
            AppUtil.showExceptionMsg(getActivity(), e);
        }
    }
}
