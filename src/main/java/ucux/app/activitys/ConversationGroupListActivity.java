/*
 * Shows the user's group chats as a list of swipeable rows, with a header menu for creating or
 * searching group chats. initData fills mPMSessionList from the PMBiz cache or, when the cache
 * returns null, from PmApi.getGrpPMSList, and then initView builds a new ConversationGroupAdapter
 * that reads that shared list directly. Both onCreate and onResume run initData, so the list is
 * rebuilt each time the screen comes back. The header's more button opens a popup whose items
 * route through onMoreMenuClick to the contact picker or to the search screen.
 */
package ucux.app.activitys;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

import ms.view.RoundImageView;

import self.lucio.component.sweetdialog.SweetAlertDialog;

import ucux.app.R;
import ucux.app.biz.PMBiz;
import ucux.app.biz.SessionBiz;
import ucux.app.entity.ContactScene;
import ucux.app.entity.ContactSceneActionType;
import ucux.app.entity.ContactSceneDataType;
import ucux.app.hxchat.ChatScene;
import ucux.app.utils.AppUtil;
import ucux.app.utils.IntentUtil;
import ucux.app.utils.PBIntentUtl;
import ucux.app.views.widgets.SwipeItemLayout;
import ucux.core.ContentsKt;
import ucux.core.content.net.base.ApiScheduler;
import ucux.core.integration.imageloader.ImageLoader;
import ucux.entity.session.pm.PMSessionAndAppSD;
import ucux.entity.session.pm.PMSessionResult;
import ucux.frame.activity.base.BaseActivityWithSkin;
import ucux.frame.api.PmApi;
import ucux.frame.mvp.DefaultSubscriber;
import ucux.frame.util.DialogUtil;
import ucux.frame.view.RTPopWinUtil;
import ucux.frame.widget.MoreMenuAdapter;

public class ConversationGroupListActivity extends BaseActivityWithSkin implements AdapterView.OnItemClickListener, View.OnClickListener {
    /**
     * A successful result coming back under this code closes this screen.
     */
    public static final int REQUEST_CODE_GROUPLIST_CREATE_PM_SESSION = 60569;//创建p2p,群聊成功

    private PullToRefreshListView mListView;
    TextView headRightTxt;
    RTPopWinUtil popWinUtil;
    MoreMenuAdapter popAdapter;
    /**
     * The popup items carry these strings as their names, and onMoreMenuClick compares the tapped
     * item's name against them, so each label is also the key that picks the action.
     */
    private String menu1 = "创建群聊";
    private String menu2 = "搜索群聊";

    private ConversationGroupAdapter mGroupAdapter;
    /**
     * Shared by the activity and the adapter: getCount and getItem read it live, and a row's
     * delete button removes from it in place.
     */
    private List<PMSessionResult> mPMSessionList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_conversation_group_list);
        applyThemeColorStatusBar();
        // initData runs before iniTitle, so when the cache has data the list is wired up before
        // the title bar. headRightTxt is assigned only in iniTitle, and onMoreClick uses it as the
        // popup anchor.
        initData();
        iniTitle();
    }

    @Override
    public void onSkinChanged() {
        applyThemeColorStatusBar();
    }

    private void initView() {
        mListView = (PullToRefreshListView) findViewById(R.id.pv_listView);
        // Pulling is turned off, so the widget serves only as a plain list.
        mListView.setPullToRefreshEnabled(false);
        mListView.setOnItemClickListener(this);
        mGroupAdapter = new ConversationGroupAdapter(this);
        // Any touch-down on the list closes the previously touched row and redraws. Returning
        // false leaves the event unconsumed, so the list still scrolls and delivers clicks.
        mListView.getRefreshableView().setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (mGroupAdapter != null) {
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            mGroupAdapter.closeSwipe();
                            mGroupAdapter.notifyDataSetChanged();
                            break;
                        default:
                            break;
                    }
                }
                return false;
            }
        });
        mListView.setAdapter(mGroupAdapter);
    }

    /**
     * Left empty: row taps are handled by the ll_item click listener that the adapter sets.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }

    private void iniTitle() {
        findViewById(ucux.bl.R.id.navBack).setOnClickListener(ConversationGroupListActivity.this);
        ((TextView) findViewById(ucux.bl.R.id.navTitle)).setText("群聊");
        headRightTxt = (TextView) findViewById(R.id.navMore);
        headRightTxt.setBackgroundResource(R.drawable.ic_more);
        headRightTxt.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Exceptions from the reload are swallowed, so a throwing cache read keeps whatever the
        // screen last showed.
        try {
            initData();
        } catch (Exception ex) {

        }

    }

    public void initData() {
        // Any non-null cache result, even an empty list, is used as it is and skips the network.
        // Only a null result triggers the fetch.
        mPMSessionList = PMBiz.getPMSessionResult();
        if (mPMSessionList != null) {
            initView();
            return;
        }

        addSubscription(PmApi.getGrpPMSList()
                .compose(new ApiScheduler<>())
                .subscribe(new DefaultSubscriber<List<PMSessionAndAppSD>>() {
                    SweetAlertDialog dialog;

                    @Override
                    public void onStart() {
                        // The loading dialog opened here is closed either by hideDialog after the
                        // data arrives or by toError when the request fails.
                        dialog = AppUtil.showLoading(mActivity, "正在获取数据，请稍后...");
                    }

                    @Override
                    public void onNext(List<PMSessionAndAppSD> data) {
                        // On this path the cache returned null: each reply fills a list of its own, so the
                        // loads of onCreate and onResume don't list a group twice.
                        mPMSessionList = new ArrayList<>();
                        // initView runs only when the server returned at least one group. A null
                        // or empty reply leaves the list unbound, but the dialog is still hidden.
                        if (data != null && data.size() > 0) {
                            for (int i = 0; i < data.size(); i++) {
                                // Keeps the local pin state: if the cache already knows this
                                // PMSID, its isTop value replaces the server's before the session
                                // is handed to PMBiz.
                                PMSessionResult pmSession = PMBiz.getPMSessionResultByPMSID(data.get(i).getPMSession().getPMSID());
                                if (pmSession != null) {
                                    data.get(i).getPMSession().setIsTop(pmSession.getIsTop());
                                }
                                PMBiz.handGroupAsyncResult(data.get(i).getPMSession());

                                mPMSessionList.add(data.get(i).getPMSession());

                                //相关App
                                if (data.get(i).getAppSD() != null)
                                    SessionBiz.insertOrUpdate(data.get(i).getAppSD());
                            }
                            initView();
                        }
                        DialogUtil.hideDialog(dialog);
                    }

                    @Override
                    public void onError(Throwable t) {
                        AppUtil.toError(dialog, "获取失败" + ContentsKt.getFriendlyMessage(t));
                    }
                }));
    }

    @Override
    protected void onActivityResult(final int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The contact picker started with this code returns here, and the list closes when it succeeded.
        if (requestCode == REQUEST_CODE_GROUPLIST_CREATE_PM_SESSION && resultCode == RESULT_OK) {
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        try {
            int id = v.getId();
            if (id == ucux.bl.R.id.navBack) {
                finish();
            } else if (id == R.id.navMore) {
                onMoreClick();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            AppUtil.showExceptionMsg(this, ex);
        }
    }

    /**
     * The popup window and its item listener are built only on the first tap. The two menu items
     * are rebuilt on every tap: the first time they go into a new MoreMenuAdapter, and later they
     * are pushed into the existing adapter through changeBeans.
     */
    private void onMoreClick() {
        if (popWinUtil == null) {
            popWinUtil = new RTPopWinUtil(this);
            // Forty percent of the screen width; for example, a screen 1080 px wide gives 432 px.
            // The value is passed to create both as the width and again as its fourth argument.
            int width = (int) (0.4 * getResources().getDisplayMetrics().widthPixels);
            popWinUtil.create(
                    width, ViewGroup.LayoutParams.WRAP_CONTENT, 11, width, 250);

            popWinUtil.getListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    try {
                        final MoreMenuAdapter.IMoreMenuAdapterItem adpItem = (MoreMenuAdapter.IMoreMenuAdapterItem) popAdapter.getItem(position);
                        onMoreMenuClick(adpItem.getName());
                    } catch (Exception ex) {

                    } finally {
                        // Runs in finally, so the popup closes even when the item lookup or the
                        // menu action throws.
                        popWinUtil.hide();
                    }
                }
            });
        }
        List<MoreMenuAdapter.IMoreMenuAdapterItem> items = new ArrayList<MoreMenuAdapter.IMoreMenuAdapterItem>(2);
        items.add(new MoreMenuAdapter.MoreMenuItem(menu1, R.drawable.ic_nav_add));
        items.add(new MoreMenuAdapter.MoreMenuItem(menu2, R.drawable.menu_search));
        if (popAdapter == null) {
            popAdapter = new MoreMenuAdapter(this, items);
            popWinUtil.getListView().setAdapter(popAdapter);
        } else {
            popAdapter.changeBeans(items);
        }
        popWinUtil.update();
        popWinUtil.showAsDropDown(headRightTxt, -2, 2);
    }

    private void onMoreMenuClick(String menu) {
        try {
            if (menu1.equals(menu)) {
                // The scene clears any earlier selection and does not clone it, and it lets
                // several contacts be chosen for a group-creation action.
                ContactScene scene = new ContactScene();
                scene.setClearSelected(true);
                scene.setCloneSelected(false);
                scene.setSceneType(ContactSceneDataType.AllButGroup);
                scene.setMultiSelection(true);
                scene.setActionType(ContactSceneActionType.PMGroupCreate);
                // Opens a multi-select picker covering all contacts except groups. It returns
                // under REQUEST_CODE_GROUPLIST_CREATE_PM_SESSION, and a successful result closes this
                // screen.
                PBIntentUtl.runSelectContact(this, scene, REQUEST_CODE_GROUPLIST_CREATE_PM_SESSION);
            } else if (menu2.equals(menu)) {
                // Opens the group search screen with the app's start animation. This screen stays
                // open underneath.
                Intent intent = new Intent(this, ConversationGroupListSearchActivity.class);
                startActivity(intent);
                AppUtil.startActivityAnim(this);
            }
        } catch (Exception ex) {
            AppUtil.showExceptionMsg(this, ex);
        }
    }

    /**
     * Binds each PMSessionResult in mPMSessionList to a row built around a SwipeItemLayout. It
     * tracks the row touched before and the row touched now, so that touching a new row can close
     * the one opened earlier.
     */
    public class ConversationGroupAdapter extends BaseAdapter {
        Context context;
        LayoutInflater mInflater;
        /**
         * Stays at -1 until the first row is touched. After that, it and mBeforeSwipeItem name the
         * row touched before the current one.
         */
        private int mBeforIndex = -1;
        private int mCurrentIndex = 0;
        private boolean mHasGoods;
        private int mScanningPosition = -1;
        private SwipeItemLayout mBeforeSwipeItem;
        private SwipeItemLayout mCurrentSwipeItem;

        public ConversationGroupAdapter(Context context) {
            this.context = context;
            mInflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return mPMSessionList == null ? 0 : mPMSessionList.size();
        }

        @Override
        public PMSessionResult getItem(int position) {
            // Reads mPMSessionList directly, so position must lie between 0 and size minus 1.
            return mPMSessionList == null ? null : mPMSessionList.get(position);
        }

        /**
         * Closes only the previously touched row, and only while it is open. The current row is
         * left as it is.
         */
        public void closeSwipe() {
            if (mBeforeSwipeItem != null && !mBeforeSwipeItem.isClosed())
                mBeforeSwipeItem.closeWithAnim();
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = mInflater.inflate(R.layout.adapter_group_list_item, null);
                holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
                holder.tv_delete = (TextView) convertView.findViewById(R.id.tv_delete);
                holder.sw_layout = (SwipeItemLayout) convertView.findViewById(R.id.sw_layout);
                holder.iv_headImg = (RoundImageView) convertView.findViewById(R.id.iv_headImg);
                holder.ll_item = (LinearLayout) convertView.findViewById(R.id.ll_item);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // The row's layout and its position are captured when the row is bound, and all the
            // listeners below use those values.
            final SwipeItemLayout swip = holder.sw_layout;
            holder.sw_layout.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // Example: touching row 2 first sets both the before and current slots to row
                    // 2. Touching row 5 next moves row 2 into the before slot and makes row 5
                    // current.
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        if (mBeforIndex < 0) {
                            mBeforIndex = position;
                            mBeforeSwipeItem = swip;
                        } else {
                            mBeforIndex = mCurrentIndex;
                            mBeforeSwipeItem = mCurrentSwipeItem;
                        }
                        mCurrentIndex = position;
                        mCurrentSwipeItem = swip;
                    }
                    if (event.getAction() == MotionEvent.ACTION_MOVE) {
                        // Continuing the example: a move on row 5 finds current 5 different from
                        // before 2, so closeSwipe closes row 2. Both slots then point at row 5,
                        // and further moves on that row do nothing.
                        if (mCurrentIndex != mBeforIndex) {
                            if (mBeforIndex < 0) {
                                mBeforIndex = position;
                                mBeforeSwipeItem = swip;
                            } else {
                                closeSwipe();
                                mBeforIndex = mCurrentIndex;
                                mBeforeSwipeItem = mCurrentSwipeItem;
                            }
                            mCurrentIndex = position;
                            mCurrentSwipeItem = swip;
                        }
                    }
                    // Returning false lets the SwipeItemLayout still handle the drag itself.
                    return false;
                }
            });
            holder.sw_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping the swipe layout closes the previously opened row and redraws the
                    // list.
                    mGroupAdapter.closeSwipe();
                    mGroupAdapter.notifyDataSetChanged();
                }
            });

            holder.tv_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Marks the session as not saved and passes it to PMBiz, then removes it from
                    // the shared list and redraws. The index is the position this row had when it
                    // was last bound.
                    mPMSessionList.get(position).setIsSave(false);
                    PMBiz.handGroupAsyncResult(mPMSessionList.get(position));
                    mPMSessionList.remove(position);
                    mGroupAdapter.notifyDataSetChanged();
                }
            });
            holder.ll_item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the chat for this row's group, looked up by its PMSID.
                    IntentUtil.startChat(context,
                            ChatScene.createChatScene(mPMSessionList.get(position).getPMSID(), ChatScene.ChatSceneIdType.TYPE_PMSID),
                            false);
                }
            });

            // The name and the picture are filled in only while the list has entries. ImageLoader
            // shows the group chat drawable as the fallback image.
            if (mPMSessionList != null && mPMSessionList.size() > 0) {
                holder.tv_name.setText(getItem(position).getName());
                ImageLoader.load(getItem(position).getPic(), holder.iv_headImg, R.drawable.chat_groupchat);
            }
            return convertView;
        }


        /**
         * Holds the row's views after the first inflate, so recycled rows skip findViewById.
         */
        class ViewHolder {
            private TextView tv_name;
            private TextView tv_delete;
            private SwipeItemLayout sw_layout;
            private RoundImageView iv_headImg;
            private LinearLayout ll_item;
        }
    }

}
