/*
 * Shows the friend requests a user has received. Cached rows from the local database appear at
 * once, and the request list is then fetched from the server. The server's requests are saved to
 * the database, the database is read again to refresh the adapter, and the highest request ID is
 * passed to an asynchronous delete. On pending requests in the apply scene, each row shows agree
 * and reject buttons. Each button opens an input dialog, calls the server, and on success sets the
 * row's status in memory and writes that row back to the database. Network subscriptions are
 * registered through the base activity's addSubscription, and page tracking begins in onCreate and
 * ends in onDestroy under the same page ID.
 */
package ucux.app.contact.addmanager;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import pritaria.collections.CollectionsKm;

import ms.view.RoundImageView;

import rx.Subscription;

import self.lucio.component.sweetdialog.InputAlertDialog;
import self.lucio.component.sweetdialog.SweetAlertDialog;

import ucux.app.R;
import ucux.app.biz.ContactsBiz;
import ucux.app.biz.SessionBiz;
import ucux.app.utils.AppUtil;
import ucux.app.utils.IntentUtil;
import ucux.app.v4.activitys.contact.contactdetail.ContactDetailMgr;
import ucux.core.ContentsKt;
import ucux.core.content.net.base.ApiScheduler;
import ucux.core.content.rout.UxRouter;
import ucux.core.integration.imageloader.ImageLoader;
import ucux.entity.relation.UserFriendReqeust;
import ucux.entity.relation.contact.UserFriend;
import ucux.enums.UesrFriendRequestScene;
import ucux.enums.UserRequestStatus;
import ucux.frame.activity.base.BaseActivityWithSkin;
import ucux.frame.api.UserApi;
import ucux.frame.biz.UserBiz;
import ucux.frame.manager.mta.MtaManager;
import ucux.frame.manager.uri.UriHolder;
import ucux.frame.mvp.DefaultSubscriber;
import ucux.mdl.contact.content.ContactEvent;

public class NewFriendRequestActivity extends BaseActivityWithSkin  implements
        View.OnClickListener,AdapterView.OnItemClickListener
{

    /**
     * Refers to the activity from inside the adapter and anonymous callbacks, where this would
     * mean the inner object.
     */
    NewFriendRequestActivity mActivity = this;
    NewFriendRequestAdapter mAdapter;

    ListView mListView;
    TextView tvEmptyView;

    /**
     * Builds the intent through the router from the friend-request URI instead of naming this
     * class directly.
     */
    public static final Intent newIntent() {
        return UxRouter.toUxIntent(UriHolder.INSTANCE.getFriendRequestUri());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Any exception during setup, view lookups included, is passed to screenLoadError instead
        // of crashing the activity.
        try {
            super.onCreate(savedInstanceState);

            setContentView(R.layout.activity_listview_moretext);
            applyThemeColorStatusBar();
            initViews();
            initDatas();
            // Runs only after views and data loading have started, so a failure earlier in setup
            // also skips this call and the page tracking.
            SessionBiz.instance().clearFriendRequestSessionUR();
            MtaManager.trackBeginPage(this, getPageId());
        } catch (Exception e) {
            AppUtil.screenLoadError(this,e);
        }
    }

    @Override
    public void onSkinChanged() {
        applyThemeColorStatusBar();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        MtaManager.trackEndPage(this, getPageId());
    }

    private void initViews() {
        findViewById(ucux.bl.R.id.navBack).setOnClickListener(this);
        TextView tvMore = (TextView) findViewById(R.id.navMore);
        tvMore.setText("添加好友");
        tvMore.setOnClickListener(this);
        TextView tvTitle = (TextView) findViewById(ucux.bl.R.id.navTitle);
        tvTitle.setText("新好友");

        // These IDs come from several resource classes, and all of them must exist in the inflated
        // layout or the casts and listener calls here fail.
        mListView = (ListView) findViewById(ucux.live.R.id.listView);
        tvEmptyView = (TextView) findViewById(R.id.empty_view);
        mListView.setEmptyView(tvEmptyView);
        mListView.setOnItemClickListener(this);
    }

    /**
     * Fills the adapter from the database first, so known requests are visible while the server
     * call is in flight.
     */
    private void initDatas() {
        List<UserFriendReqeust> friends = UserBiz.INSTANCE.queryUserFriendRequestsDB();
        mAdapter = new NewFriendRequestAdapter(friends);
        mListView.setAdapter(mAdapter);
        initDataAsync();
    }

    private void initDataAsync() {

        // The pipeline is scheduled by ApiScheduler and its empty-view text follows the stages: a
        // loading message in onStart, then either a no-requests message or a failure message.
        Subscription subscription = UserApi.getUserFriendRequestApi()
                .compose(new ApiScheduler<List<UserFriendReqeust>>())
                .subscribe(new DefaultSubscriber<List<UserFriendReqeust>>() {
                    @Override
                    public void onError(Throwable e) {
                        // On failure only the empty-view text changes; any cached rows already
                        // shown stay in the list.
                        super.onError(e);
                        tvEmptyView.setText("获取失败：" + ContentsKt.getFriendlyMessage(e));
                    }

                    @Override
                    public void onNext(List<UserFriendReqeust> requests) {
                        super.onNext(requests);
                        tvEmptyView.setText("还没有任何好友请求信息.");

                        // The server list is saved first and the whole table is then queried
                        // again, so the adapter shows the stored set in the query's order rather
                        // than only the requests just received.
                        UserBiz.INSTANCE.saveUserFriendRequestDB(requests);

                        List<UserFriendReqeust> friends = UserBiz.INSTANCE.queryUserFriendRequestsDB();
                        mAdapter.setDatas(friends);

                        // Skipped for a null or empty reply, which also keeps getMaxSeqId from
                        // calling Collections.max on an empty list, since that would throw.
                        if (!CollectionsKm.isNullOrEmptyJava(requests))
                        {
                            UserBiz.INSTANCE.deleteUserFriendRequestAsync(getMaxSeqId(requests));
                        }
                    }

                    @Override
                    public void onStart() {
                        super.onStart();
                        tvEmptyView.setText("正在获取请求信息...");
                    }
                });

        addSubscription(subscription);
    }

    /**
     * Returns the largest getReqID in a non-empty list; for IDs 5, 9 and 7 it returns 9.
     */
    private long getMaxSeqId(List<UserFriendReqeust> friendRequests)
    {
        // A single request needs no comparison.
        if(friendRequests.size() == 1)
            return friendRequests.get(0).getReqID();

        // Orders requests by ascending ID; if reading an ID throws, the comparator reports the two
        // requests as equal instead of failing the max search.
        UserFriendReqeust latest = Collections.max(friendRequests, new Comparator<UserFriendReqeust>() {
            @Override
            public int compare(UserFriendReqeust lhs, UserFriendReqeust rhs) {
                try {
                    if (lhs.getReqID() > rhs.getReqID())
                        return 1;
                    else if (lhs.getReqID() == rhs.getReqID())
                        return 0;
                } catch (Exception e) {
                    return 0;
                }
                return -1;
            }
        });

        return latest.getReqID();
    }


    @Override
    public void onClick(View v) {
        try {
            int id = v.getId();
            // The back button closes the screen; the button in the top bar opens the add-friend
            // screen.
            if (id == ucux.bl.R.id.navBack) {
                finish();
            } else if (id == R.id.navMore) {
                IntentUtil.runAddFriendActy(NewFriendRequestActivity.this);
            }
        } catch (Exception e) {
            AppUtil.showExceptionMsg(mActivity,e);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int location, long l) {
        try {
            // Header rows shift list positions, so they are subtracted before the adapter index is
            // bounds-checked.
            int index = location - mListView.getHeaderViewsCount();
            if(index < 0 || index > mAdapter.getCount()-1)
                return;
            UserFriendReqeust request = (UserFriendReqeust)mAdapter.getItem(index);
            // Opens the detail screen of the user who sent the request, identified by getFUID.
            ContactDetailMgr.runUserDetailActy(this, request.getFUID());
        } catch (Exception e) {
            AppUtil.showExceptionMsg(mActivity, e);
        }
    }


    /**
     * Holds the request list and is also the click listener for the agree and reject buttons of
     * every row; each button's tag carries its row position.
     */
    private class NewFriendRequestAdapter extends BaseAdapter implements View.OnClickListener {

        /**
         * Replaced as a whole by setDatas; clear and markRequest work on whichever list is
         * current.
         */
        List<UserFriendReqeust> userFriends;

        public NewFriendRequestAdapter(List<UserFriendReqeust> userFriends) {
            this.userFriends = userFriends;
        }

        public void setDatas(List<UserFriendReqeust> datas) {
            // A null list becomes an empty one, so getCount and getView never see null after a
            // refresh.
            userFriends =  (datas == null ? new ArrayList<UserFriendReqeust>() : datas);
            notifyDataSetChanged();
        }

        public void clear() {
            userFriends.clear();
            notifyDataSetChanged();
        }

        /** Sets the status of the row with this request id and shows it; null when no row has it now. */
        private UserFriendReqeust markRequest(long requestID, int status) {
            for (UserFriendReqeust request : userFriends) {
                if (request.getReqID() == requestID) {
                    request.setStatus(status);
                    notifyDataSetChanged();
                    return request;
                }
            }
            return null;
        }

        @Override
        public int getCount() {
            return userFriends.size();
        }

        @Override
        public Object getItem(int position) {
            return userFriends.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Rows have no stable ID, so the position serves as one.
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder = null;
            View itemView = null;
            // Inflates a row and its holder only when no view can be recycled; a recycled row
            // brings its holder in the tag.
            if (convertView == null) {
                itemView = mActivity.getLayoutInflater().inflate(R.layout.adapter_img_2text_2btn, null);
                viewHolder = new ViewHolder();
                viewHolder.bindViews(itemView);
                itemView.setTag(viewHolder);
            } else {
                itemView = convertView;
                viewHolder = (ViewHolder) itemView.getTag();
            }

            UserFriendReqeust friend = userFriends.get(position);
            viewHolder.bindValue(friend, position);
            return itemView;
        }

        @Override
        public void onClick(View v) {
            try {
                int id = v.getId();
                // Each button's tag is the Integer position set by bindValue; any other view ID is
                // ignored.
                if (id == R.id.btn_left) {
                    agree((Integer) v.getTag());
                } else if (id == R.id.btn_right) {
                    reject((Integer) v.getTag());
                }
            } catch (Exception e) {
                AppUtil.showExceptionMsg(v.getContext(),e);
            }
        }

        /**
         * The request is read at click time so its ID is fixed before the dialog opens; the reply
         * then finds the row by that ID through markRequest, which still works after setDatas has
         * replaced the list.
         */
        private void agree(final int position) {
            final UserFriendReqeust uFriend = userFriends.get(position);

            final InputAlertDialog inputAlertDialog = new InputAlertDialog(mActivity);
            inputAlertDialog.setContentText("设置备注名");
            inputAlertDialog.setHintText("设置好友备注名称.");
            inputAlertDialog.setConfirmText("确定").setConfirmClickListener(new InputAlertDialog.OnInputClickListener() {
                @Override
                public void onClick(InputAlertDialog sDialog) {
                    sDialog.dismiss();
                    String remark = sDialog.getEditText();
                    // The typed remark is sent as entered, empty text included.
                    agreeAsync(position, uFriend.getReqID(), remark);
                }
            });
            inputAlertDialog.setCancelText("取消");
            inputAlertDialog.setCanceledOnTouchOutside(true);
            inputAlertDialog.show();
        }

        /**
         * Sends the acceptance with the request ID and remark; the UI is updated only by request
         * ID, not by position.
         */
        private void agreeAsync(int position, long requestID, final String remark) {
            try {

                Subscription subscription = UserApi.confirmUserFriendRequestApi(requestID, remark)
                        .compose(new ApiScheduler<UserFriend>())
                        .subscribe(new DefaultSubscriber<UserFriend>() {
                            // Set in onStart, which runs before onNext or onError, so both
                            // callbacks can close or update the loading dialog.
                            SweetAlertDialog dialog;

                            @Override
                            public void onError(Throwable e) {
                                super.onError(e);
                                // Hands the loading dialog and the error to toError, which reports
                                // the failure through that dialog.
                                AppUtil.toError(dialog, e);
                            }

                            @Override
                            public void onNext(UserFriend userFriend) {
                                super.onNext(userFriend);

                                dialog.dismiss();

                                // A null reply closes the dialog and changes nothing else.
                                // Otherwise the new friend is saved, the row is marked as agreed
                                // and written to the database, and the contact list is told to
                                // update.
                                if(userFriend!=null) {
                                    ContactsBiz.saveUserFriend(userFriend);

                                    // Null when no row in the current list has this ID; the
                                    // database write is then skipped.
                                    UserFriendReqeust request = markRequest(requestID, UserRequestStatus.Agree.getValue());
                                    if (request != null) {
                                        UserBiz.INSTANCE.updateUserFriendRequestDB(request);
                                    }

                                    ContactEvent.notifyUserFriendListUpdated();
                                }
                            }

                            @Override
                            public void onStart() {
                                super.onStart();
                                dialog = AppUtil.showLoading(mActivity, "正在同意好友请求...");
                            }
                        });
                addSubscription(subscription);

            } catch (Exception e) {
                AppUtil.showExceptionMsg(mActivity,e);
            }
        }

        /**
         * Works like agree but asks for a reason; the request ID is likewise captured before the
         * dialog opens.
         */
        private void reject(final int position) {
            final UserFriendReqeust uFriend = userFriends.get(position);

            final InputAlertDialog inputAlertDialog = new InputAlertDialog(mActivity);
            inputAlertDialog.setContentText("拒绝理由");
            inputAlertDialog.setHintText("");
            inputAlertDialog.setConfirmText("确定").setConfirmClickListener(new InputAlertDialog.OnInputClickListener() {
                @Override
                public void onClick(InputAlertDialog sDialog) {
                    sDialog.dismiss();
                    String remark = sDialog.getEditText();
                    rejectAsync(position, uFriend.getReqID(), remark);
                }
            });
            inputAlertDialog.setCancelText("取消");
            inputAlertDialog.setCanceledOnTouchOutside(true);
            inputAlertDialog.show();
        }

        private void rejectAsync(int position, long requestID, final String reason) {
            try {
                Subscription subscription = UserApi.rejectUserFriendRequestApi(requestID, reason)
                        .compose(new ApiScheduler<Object>())
                        .subscribe(new DefaultSubscriber<Object>() {
                            SweetAlertDialog dialog;

                            @Override
                            public void onError(Throwable e) {
                                super.onError(e);
                                // The message shown in the dialog combines a fixed prefix with the
                                // friendly error text.
                                AppUtil.toError(dialog, "拒绝失败,原因：" + ContentsKt.getFriendlyMessage(e));
                            }

                            @Override
                            public void onNext(Object o) {
                                super.onNext(o);
                                dialog.dismiss();

                                AppUtil.showTostMsg(mActivity,"已拒绝该请求。");

                                // Marks the row as rejected in memory, then writes it with
                                // insertOrReplace, while the agree path writes with update.
                                UserFriendReqeust request = markRequest(requestID, UserRequestStatus.Reject.getValue());
                                if (request != null) {
                                    UserBiz.INSTANCE.insertOrReplaceUserFriendRequestDB(request);
                                }
                            }

                            @Override
                            public void onStart() {
                                super.onStart();
                                dialog = AppUtil.showLoading(mActivity, "正在处理，请稍后...");
                            }
                        });

                addSubscription(subscription);
            } catch (Exception e) {
                AppUtil.showExceptionMsg(mActivity,e);
            }
        }


        /**
         * Caches the row's child views and binds a request to them on every getView call.
         */
        private class ViewHolder {

            public RoundImageView headImage;
            public TextView name;
            public TextView remark;
            public TextView btnLeft;
            public TextView btnRight;
            public TextView tvStatus;

            public void bindViews(View itemView) {
                headImage = (RoundImageView) itemView.findViewById(com.ucuxin.ucuxin.R.id.head_img);
                name = (TextView) itemView.findViewById(R.id.tv_name);
                remark = (TextView) itemView.findViewById(R.id.tv_remark);
                btnLeft = (TextView) itemView.findViewById(R.id.btn_left);
                btnRight = (TextView) itemView.findViewById(R.id.btn_right);
                tvStatus = (TextView) itemView.findViewById(R.id.tv_status);

                // Both buttons point at the activity's single adapter, the same object that owns
                // this holder.
                btnLeft.setOnClickListener(mAdapter);
                btnRight.setOnClickListener(mAdapter);
            }

            public void bindValue(UserFriendReqeust friend, int position) {
                ImageLoader.loadProfile(friend.getPic(), headImage);
                name.setText(friend.getTitle());
                remark.setText(friend.getMsg());

                // The position tags are rewritten on every bind, so recycled buttons always point
                // at the row they currently show.
                btnLeft.setTag(position);
                btnRight.setTag(position);

                // Only requests in the apply scene show buttons or a status. Pending rows show
                // both buttons; agreed or rejected rows hide the buttons and show a status label.
                if(friend.getScene() == UesrFriendRequestScene.Apply.getValue()) {
                    if (friend.getStatus() == UserRequestStatus.Normal.getValue()) {
                        tvStatus.setVisibility(View.GONE);
                        btnLeft.setVisibility(View.VISIBLE);
                        btnRight.setVisibility(View.VISIBLE);
                    } else if (friend.getStatus() == UserRequestStatus.Agree.getValue()) {
                        tvStatus.setVisibility(View.VISIBLE);
                        tvStatus.setText("已同意");
                        btnLeft.setVisibility(View.GONE);
                        btnRight.setVisibility(View.GONE);
                    } else if (friend.getStatus() == UserRequestStatus.Reject.getValue()) {
                        tvStatus.setVisibility(View.VISIBLE);
                        tvStatus.setText("已拒绝");
                        btnLeft.setVisibility(View.GONE);
                        btnRight.setVisibility(View.GONE);
                    } else {
                        // Any other status hides both buttons and blanks the status text.
                        tvStatus.setText("");
                        btnLeft.setVisibility(View.GONE);
                        btnRight.setVisibility(View.GONE);
                    }
                }
                else
                {
                    // Requests from any other scene show neither buttons nor status.
                    tvStatus.setVisibility(View.GONE);
                    btnLeft.setVisibility(View.GONE);
                    btnRight.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Page ID passed to both trackBeginPage and trackEndPage, so the two calls pair up.
     */
    public String getPageId() {
        return "2011";
    }

}
