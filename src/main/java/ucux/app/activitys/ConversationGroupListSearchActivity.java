/*
 * Searches for a group chat session by a number typed into a search box and shows the result in a
 * swipeable list, where the user can open the group's settings screen or remove the entry. A
 * search-button click trims the text and passes it to initData. initData queries PmApi and fills
 * mPMSessionList with zero or one session, then refreshes the adapter. The inner adapter reads and
 * changes that same list directly, and it remembers which row was touched last so that opening one
 * row's swipe can close another. When the opened settings screen returns RESULT_OK, this screen
 * finishes.
 */
package ucux.app.activitys;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

import ms.view.RoundImageView;

import self.lucio.component.sweetdialog.SweetAlertDialog;

import ucux.app.R;
import ucux.app.biz.PMBiz;
import ucux.app.utils.AppUtil;
import ucux.app.views.widgets.SearchView;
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

public class ConversationGroupListSearchActivity extends BaseActivityWithSkin implements AdapterView.OnItemClickListener, View.OnClickListener {

    /**
     * Both request codes get the same handling in onActivityResult: an OK result from either one
     * closes this search screen.
     */
    public static final int REQUEST_CODE_GROUPLIST_ITEM_CLICK = 60568;
    public static final int REQUEST_CODE_GROUPLIST_CREATE_PM_SESSION = 60569;

    private PullToRefreshListView mListView;

    private ConversationGroupAdapter mGroupAdapter;
    /**
     * Shared with ConversationGroupAdapter, which counts, binds and removes rows straight from
     * this list. Each search replaces its contents, so it holds at most one session.
     */
    private List<PMSessionResult> mPMSessionList = new ArrayList<>();

    private SearchView mSearchView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_conversation_group_list);
        applyThemeColorStatusBar();
        initView();
        iniTitle();
    }

    @Override
    public void onSkinChanged() {
        applyThemeColorStatusBar();
    }

    private void initView() {
        mListView = (PullToRefreshListView) findViewById(R.id.pv_listView);
        // Pull-to-refresh is turned off, so the list only fills through a search.
        mListView.setPullToRefreshEnabled(false);
        mListView.setOnItemClickListener(this);
        mGroupAdapter = new ConversationGroupAdapter(this);
        // A finger-down anywhere on the list closes the row recorded as previously swiped.
        // Returning false leaves scrolling and clicks to the ListView.
        mListView.getRefreshableView().setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if ((mGroupAdapter != null) && (event.getAction() == MotionEvent.ACTION_DOWN))
                {
                    mGroupAdapter.closeSwipe();
                    mGroupAdapter.notifyDataSetChanged();
                }
                return false;
            }
        });

        mListView.setAdapter(mGroupAdapter);
    }

    private void iniTitle() {
        findViewById(ucux.bl.R.id.navBack).setOnClickListener(this);
        ((TextView) findViewById(ucux.bl.R.id.navTitle)).setText("搜索群聊");

        mSearchView = (SearchView)findViewById(R.id.search_view);

        mSearchView.setOnSearchClickListener(this);
        mSearchView.setVisibility(View.VISIBLE);
    }

    /**
     * Runs the lookup through ApiScheduler. onStart shows a loading dialog, onNext hides it, and
     * onError passes the same dialog to AppUtil.toError together with the friendly error text.
     */
    public void initData(String no)
    {
        PmApi.getGrpPMSByNo(no)
                .compose(new ApiScheduler<>())
                .subscribe(new DefaultSubscriber<PMSessionAndAppSD>() {

                    // Held on the subscriber so that onStart, onNext and onError all work with the
                    // one dialog instance.
                    SweetAlertDialog dialog;

                    @Override
                    public void onError(Throwable e) {
                        AppUtil.toError(dialog, "获取失败" + ContentsKt.getFriendlyMessage(e));
                    }

                    @Override
                    public void onNext(PMSessionAndAppSD data) {
                        DialogUtil.hideDialog(dialog);

                        // Empties the list before showing a new result, so an earlier search's
                        // group never stays visible next to the new one.
                        mPMSessionList.removeAll(mPMSessionList);

                        // A null result shows a toast and leaves the list empty. Otherwise the
                        // single session from the response becomes the only row.
                        if (data == null) {
                            Toast.makeText(ConversationGroupListSearchActivity.this, "未搜索到群聊", Toast.LENGTH_LONG).show();
                        } else {
                            mPMSessionList.add(data.getPMSession());
                        }

                        mGroupAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onStart() {
                        super.onStart();
                        dialog = AppUtil.showLoading(mActivity, "正在获取数据，请稍后...");
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed settings screen leaves the search open. Only RESULT_OK closes it.
        if(resultCode != Activity.RESULT_OK)
            return;
        switch(requestCode)
        {
            case REQUEST_CODE_GROUPLIST_ITEM_CLICK:
                finish();
                break;
            case REQUEST_CODE_GROUPLIST_CREATE_PM_SESSION:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // A lookup runs only when the trimmed text is non-empty. For example, "  123 " searches
        // "123", while "   " does nothing.
        if(v.getId() == mSearchView.getSearchBtnId()){
            if(!TextUtils.isEmpty(mSearchView.getText().toString().trim()))
            {
                initData(mSearchView.getText().toString().trim());
            }
        }
        // The back arrow is the other registered view that this method handles, and it closes the
        // screen.
        if(v.getId() == ucux.bl.R.id.navBack)
        {
            finish();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }


    /**
     * Each row wraps its content in a SwipeItemLayout with a delete action. The index and
     * SwipeItemLayout fields pair up a previous row and a current row so that touching or dragging
     * a different row can close the previous one.
     */
    public class ConversationGroupAdapter extends BaseAdapter {
        LayoutInflater mInflater;
        Context context;

        /**
         * -1 means no row has been touched yet. The first ACTION_DOWN relies on this to seed both
         * the previous and current row with the same item.
         */
        private int mBeforIndex = -1;// 上一次按下的item索引
        private int mCurrentIndex = 0;// 当前item索引

        private SwipeItemLayout mCurrentSwipeItem;//当前展开的item
        private SwipeItemLayout mBeforeSwipeItem;//上一个展开的item


        public ConversationGroupAdapter(Context context)
        {
            this.context = context;
            mInflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return mPMSessionList == null? 0 : mPMSessionList.size();
        }

        @Override
        public PMSessionResult getItem(int position) {
            return mPMSessionList == null? null : mPMSessionList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        class ViewHolder {
            private LinearLayout ll_item;
            private  TextView tv_name,tv_delete;
            private RoundImageView iv_headImg;
            private SwipeItemLayout sw_layout;
        }

        /**
         * Only the row recorded as previous is closed, with animation, and only if it is still
         * open. The current row is left as it is.
         */
        public void closeSwipe() {
            if (mBeforeSwipeItem != null && !mBeforeSwipeItem.isClosed()) {
                mBeforeSwipeItem.closeWithAnim();
            }

        }

        @Override
        public View getView(final int position,  View convertView, ViewGroup parent) {
             ViewHolder viewHolder;

            // Standard ViewHolder recycling: views are looked up once at inflation and reused
            // through the tag.
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = mInflater.inflate(R.layout.adapter_group_list_item, null);
                viewHolder.tv_name = (TextView)convertView.findViewById(R.id.tv_name);
                viewHolder.tv_delete = (TextView) convertView.findViewById(R.id.tv_delete);
                viewHolder.sw_layout = (SwipeItemLayout) convertView.findViewById(R.id.sw_layout);
                viewHolder.iv_headImg = (RoundImageView) convertView.findViewById(R.id.iv_headImg);
                viewHolder.ll_item = (LinearLayout) convertView.findViewById(R.id.ll_item);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder)convertView.getTag();
            }
            final SwipeItemLayout swipeItem = viewHolder.sw_layout;
            // The listener is set again on every getView because the captured position and
            // swipeItem change when a row view is recycled.
            viewHolder.sw_layout.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // Example: the first touch on row 0 gives previous=0 and current=0. A later
                    // touch on row 1 moves current into previous, giving previous=0 and current=1.
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        // 获取当前手指按下item的索引
                        if (mBeforIndex < 0) {
                            mBeforIndex = position;
                            mBeforeSwipeItem = swipeItem;
                        } else {
                            mBeforIndex = mCurrentIndex;
                            mBeforeSwipeItem = mCurrentSwipeItem;
                        }
                        // 记录当前手指按下item的索引
                        mCurrentIndex = position;
                        // 获得当前手指按下的item
                        mCurrentSwipeItem = swipeItem;
                    }

                    // 当前手指按下的item与上一次触发的按下的item不是同一个时，关闭
                    if (event.getAction() == MotionEvent.ACTION_MOVE) {
                        // On a drag, the previous row closes and the pair moves forward.
                        // Continuing the example, previous=0 and current=1 with a move on row 1
                        // closes row 0, then gives previous=1 and current=1, so further moves skip
                        // this block.
                        if (mCurrentIndex != mBeforIndex ) {
                            if (mBeforIndex < 0) {
                                mBeforIndex = position;
                                mBeforeSwipeItem = swipeItem;
                            } else {
                                closeSwipe();
                                mBeforIndex = mCurrentIndex;
                                mBeforeSwipeItem = mCurrentSwipeItem;
                            }
                            mCurrentIndex = position;
                            mCurrentSwipeItem = swipeItem;
                        }
                    }

                    // Returning false lets SwipeItemLayout still handle the gesture itself.
                    return false;
                }
            });

            viewHolder.sw_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mGroupAdapter.closeSwipe();
                    mGroupAdapter.notifyDataSetChanged();
                }
            });
            viewHolder.tv_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The session is marked unsaved and handed to PMBiz.handGroupAsyncResult
                    // before it is removed, because both steps read the list entry at this
                    // position.
                    mPMSessionList.get(position).setIsSave(false);
                    PMBiz.handGroupAsyncResult(mPMSessionList.get(position));
                    mPMSessionList.remove(position);
                    mGroupAdapter.notifyDataSetChanged();
                }
            });
            viewHolder.ll_item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the group's settings by PMSID. An OK result closes this screen through
                    // onActivityResult.
                    Intent intent = GroupNumberSettingDetail.newIntentByPmsid(ConversationGroupListSearchActivity.this, mPMSessionList.get(position).getPMSID());
                    startActivityForResult(intent, REQUEST_CODE_GROUPLIST_ITEM_CLICK);
                }
            });
            // Binds the name and avatar, with chat_groupchat as the fallback image for the avatar
            // load.
            if (mPMSessionList != null && mPMSessionList.size() > 0) {
                viewHolder.tv_name.setText(getItem(position).getName());
                ImageLoader.load(getItem(position).getPic(), viewHolder.iv_headImg, R.drawable.chat_groupchat);
            }
            return convertView;
        }
    }
}
