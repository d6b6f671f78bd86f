/*
 * Lists the user's group requests and notifications. It shows the locally stored requests at once,
 * fetches new ones from the server, merges them into local storage and redisplays the merged list.
 * It then asks the server to delete everything up to the highest fetched sequence ID. Tapping a
 * row or its agree button records the request in lastRequest, and the agree path also stores the
 * group and invite code that a helper hands back. When an AGREE_GROUP_INVITE event arrives on the
 * event bus, those saved fields decide how the agreement is sent, and UPDATE_USER_REQUEST events
 * reload the list from local storage.
 */
package ucux.app.fragments;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import pritaria.collections.CollectionsKm;

import ms.view.RoundImageView;

import org.simple.eventbus.Subscriber;

import ucux.app.R;
import ucux.app.biz.UserBiz;
import ucux.app.contact.GroupAddMemberActivity;
import ucux.app.contact.addmanager.GroupRequestHelper;
import ucux.app.contact.addmanager.presenter.GroupJoinPresenter;
import ucux.app.utils.AppUtil;
import ucux.app.utils.IntentUtil;
import ucux.core.ContentsKt;
import ucux.core.content.net.base.ApiScheduler;
import ucux.core.integration.imageloader.ImageLoader;
import ucux.entity.relation.UserRequest;
import ucux.entity.relation.contact.Groups;
import ucux.entity.relation.contact.Member;
import ucux.enums.UserRequestScene;
import ucux.enums.UserRequestStatus;
import ucux.frame.api.UserApi;
import ucux.frame.mvp.DefaultSubscriber;

//群信息界面请求
public class GroupRequestFragment extends Fragment implements AdapterView.OnItemClickListener {

    /**
     * Inflated once and reused across onCreateView calls, so initViews runs only the first time.
     */
    View mView;
    ListView listView;
    TextView mEmptyView;

    private NotifyAdapter mAdapter;

    /**
     * Request last tapped or agreed on; agreeGroupInvite acts on it.
     */
    UserRequest lastRequest;
    /**
     * Invite code handed back by GroupRequestHelper through inCodeBack, used only on the
     * code-based agree path.
     */
    String inCode;
    /**
     * Group handed back by GroupRequestHelper through getGroupBack; its join mode picks the agree
     * path in agreeGroupInvite.
     */
    Groups mGroups;

    /**
     * 按 SeqID 升序比较
     */
    private Comparator<UserRequest> comparator = new Comparator<UserRequest>() {
        @Override
        public int compare(UserRequest o1, UserRequest o2) {
            // Returns -1, 0 or 1 from comparisons instead of subtracting the IDs, so large seq IDs
            // cannot overflow the int result; e.g. 5 vs 9 gives -1 and 9 vs 5 gives 1.
            try {
                if (o1.getSeqID() <= o2.getSeqID()) {
                    if (o1.getSeqID() == o2.getSeqID())
                        return 0;
                    return -1;
                }
                return 1;
            } catch (Exception e) {
                // Any exception while reading the IDs, such as a null element, makes the pair
                // compare as equal instead of aborting the max search.
                return 0;
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and released in onDestroy, so the bus handlers below keep working while
        // only the view is torn down and rebuilt.
        AppUtil.registEventBus(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        AppUtil.unregistEventBus(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // On later calls the cached view is detached from its previous parent first, since a view
        // that already has a parent cannot be added to a new container.
        if (mView == null) {
            mView = inflater.inflate(R.layout.fragment_listview, null);
            initViews();
        } else {
            if (mView.getParent() != null) {
                ViewGroup parent = (ViewGroup) mView.getParent();
                parent.removeView(mView);
            }
        }
        return mView;
    }

    private void initViews() {
        listView = (ListView) mView.findViewById(ucux.live.R.id.listView);
        listView.setOnItemClickListener(this);
        mEmptyView = (TextView) mView.findViewById(R.id.empty_view);
        listView.setEmptyView(mEmptyView);
        // Initial empty-list text; initDataAsync replaces it as loading progresses.
        mEmptyView.setText("没有相关群组信息");

        //首次显示旧数据
        List<UserRequest> requests = UserBiz.getUserRequestsLocal();
        // The local list may be null; the adapter turns that into an empty list.
        mAdapter = new NotifyAdapter(getActivity(), requests);
        listView.setAdapter(mAdapter);

        //get NewData Async
        initDataAsync();
    }

    /**
     * 获取新数据
     */
    private void initDataAsync() {
        // The empty-view text tracks the call: a loading message at start, the no-data text on
        // success and the friendly error text on failure. On failure the rows already shown from
        // local storage stay as they are.
        UserApi.getUserRequest()
                .compose(new ApiScheduler<>())
                .subscribe(new DefaultSubscriber<List<UserRequest>>() {
                    @Override
                    public void onStart() {
                        mEmptyView.setText("正在获取请求信息...");
                    }

                    @Override
                    public void onNext(List<UserRequest> bodys) {
                        // Merging comes first and the list is then reloaded from local storage, so
                        // it shows the stored requests together with the new ones, not just this
                        // batch. The server delete is requested only after the merge.
                        mEmptyView.setText("没有相关请求信息.");
                        //合并到本地
                        UserBiz.saveNewUserRequest(bodys);
                        //设置数据
                        mAdapter.changeDatas(UserBiz.getUserRequestsLocal());
                        //清除来自服务器的请求
                        deleteUserRequestAsync(bodys);
                    }

                    @Override
                    public void onError(Throwable t) {
                        mEmptyView.setText("获取失败：" + ContentsKt.getFriendlyMessage(t));
                    }
                });
    }

    private void deleteUserRequestAsync(List<UserRequest> list) {
        try {
            // Null or empty input sends no delete request.
            if (CollectionsKm.isNullOrEmptyJava(list)) return;
            long seqID;
            // One item needs no search. With several, the largest seq ID is sent; e.g. IDs 3, 7
            // and 5 send 7.
            if (list.size() == 1) {
                seqID = list.get(0).getSeqID();
            } else {
                seqID = Collections.max(list, comparator).getSeqID();
            }

            // The subscriber overrides nothing, so the response is not used here.
            UserApi
                    .deleteUserRequest(seqID)
                    .compose(new ApiScheduler<>())
                    .subscribe(new DefaultSubscriber<Object>() {
                    });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Bus handler that reloads the full list from local storage on each UPDATE_USER_REQUEST event.
     */
    @Subscriber(tag = "UPDATE_USER_REQUEST")
    private void updateListData(int requestId) {
        try {
            mAdapter.changeDatas(UserBiz.getUserRequestsLocal());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Subscriber(tag = "AGREE_GROUP_INVITE")
    private void agreeGroupInvite(Member member) {
        try {
            // Relies on mGroups, inCode and lastRequest set earlier by onClick's helper callbacks
            // or by onItemClick, while the member comes with the event. A join mode of 2 takes the
            // invite-code path and any other value takes the apply/invite path.
            if (GroupJoinPresenter.transformJModeForJoin(mGroups) == 2) {
                GroupRequestHelper.agreeInviteByCodeAsync(getActivity(), mGroups, member, inCode, lastRequest);
            } else {
                GroupRequestHelper.agreeGroupApplyInvite(getActivity(), lastRequest, member);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        try {
            // Converts the list position to an adapter index by dropping header rows; e.g. with
            // one header, position 3 maps to index 2. Header positions and positions past the last
            // item are ignored.
            final int index = position - listView.getHeaderViewsCount();
            if (index < 0)
                return;
            if (index > mAdapter.getCount() - 1) {
                return;
            }

            // Saved for agreeGroupInvite, which reads it when an AGREE_GROUP_INVITE event arrives.
            lastRequest = (UserRequest) mAdapter.getItem(index);
            IntentUtil.runGroupInviteActy(getActivity(), lastRequest);

        } catch (Exception e) {
            AppUtil.showExceptionMsg(this, e);
        }
    }

    /**
     * Adapter over the request list. Each row's agree button carries its position in its tag, and
     * onClick reads that tag to find the request.
     */
    public class NotifyAdapter extends BaseAdapter implements View.OnClickListener {

        List<UserRequest> userRequests;
        LayoutInflater mInflater;
        Context context;

        public NotifyAdapter(Context context, List<UserRequest> userRequests) {
            this.context = context;
            mInflater = LayoutInflater.from(context);
            // A null list becomes empty, so getCount and getView never see null.
            this.userRequests = userRequests == null ? new ArrayList<UserRequest>() : userRequests;
        }

        public void changeDatas(List<UserRequest> mlist) {
            // Replaces the list reference rather than copying it, then redraws all rows.
            this.userRequests = mlist == null ? new ArrayList<UserRequest>() : mlist;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return userRequests.size();
        }

        @Override
        public Object getItem(int position) {
            return userRequests.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            // Holder reuse: a new row is inflated and its views are looked up once, while recycled
            // rows take the holder from their tag.
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = mInflater.inflate(R.layout.adapter_group_notify_item, null);
                viewHolder.bindView(convertView);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            UserRequest request = userRequests.get(position);
            bindValue(viewHolder, request, position);
            // The adapter itself handles every agree click; the listener is set again on each
            // bind.
            viewHolder.btAgree.setOnClickListener(this);

            return convertView;
        }

        private void bindValue(ViewHolder holder, UserRequest request, int position) {

            ImageLoader.load(request.getPic(), holder.head_img, request.getDefaultResId());
            holder.tvTitle.setText(request.getTitle());

            if (TextUtils.isEmpty(request.getMsg()))
                holder.tvSecond.setVisibility(View.GONE);
            else {
                holder.tvSecond.setVisibility(View.VISIBLE);
                holder.tvSecond.setText(request.getMsg());
            }

            if (TextUtils.isEmpty(request.getReqDesc()))
                holder.tvThird.setVisibility(View.GONE);
            else {
                holder.tvThird.setVisibility(View.VISIBLE);
                holder.tvThird.setText(request.getReqDesc());
            }

            // Position stored for onClick; rebinding a recycled row overwrites it with the new
            // position.
            holder.btAgree.setTag(position);

            int reqScene = request.getReqScene();

            // Notification-only scenes show neither the agree button nor a status label.
            if (reqScene == UserRequestScene.JoinGroupNotify.getValue() ||
                    reqScene == UserRequestScene.RejectGroupInvite.getValue() ||
                    reqScene == UserRequestScene.RejectGroupRequest.getValue() ||
                    reqScene == UserRequestScene.ApproveGroupRequest.getValue() ||
                    reqScene == UserRequestScene.RejectGrpPMSApply.getValue() ||
                    reqScene == UserRequestScene.ApproveGrpPMSApply.getValue() ||
                    reqScene == UserRequestScene.RejectRoomFollowApply.getValue() ||
                    reqScene == UserRequestScene.ApproveRoomFollowApply.getValue()) {
                holder.btAgree.setVisibility(View.GONE);
                holder.tvAgreed.setVisibility(View.GONE);
            } else {
                // Pending (Normal) requests show the agree button. Handled ones show a label
                // instead, with separate text for Agree and Reject.
                if (request.getRequestStatus() == UserRequestStatus.Normal) {
                    holder.tvAgreed.setVisibility(View.GONE);
                    holder.btAgree.setVisibility(View.VISIBLE);
                } else {
                    holder.tvAgreed.setVisibility(View.VISIBLE);
                    holder.btAgree.setVisibility(View.GONE);
                    if (request.getRequestStatus() == UserRequestStatus.Agree) {
                        holder.tvAgreed.setText("已同意");
                    } else if (request.getRequestStatus() == UserRequestStatus.Reject) {
                        holder.tvAgreed.setText("已拒绝");
                    }
                }
            }
        }

        @Override
        public void onClick(View v) {
            try {
                if (v.getId() == R.id.bt_agree) {
                    // The tag is the Integer set in bindValue, so the cast matches.
                    lastRequest = userRequests.get((Integer) v.getTag());
                    // The helper reports back through this listener: inCodeBack and getGroupBack
                    // store values in fragment fields that agreeGroupInvite later reads.
                    GroupRequestHelper.onUserRequestAgreeClick(getActivity(), lastRequest, new GroupRequestHelper.IGroupRequestListener() {

                        @Override
                        public void inCodeBack(String codeVal) {
                            inCode = codeVal;
                        }

                        @Override
                        public int getEventCode() {
                            return GroupAddMemberActivity.GroupAddMemeberHelper.TYPE_AGREE_GROUP_INVITE;
                        }

                        @Override
                        public void getGroupBack(Groups groups) {
                            mGroups = groups;
                        }

                        // No group is supplied in advance; the helper gets null here.
                        @Override
                        public Groups getGroups() {
                            return null;
                        }
                    });
                }
            } catch (Exception e) {
                e.printStackTrace();
                AppUtil.showExceptionMsg(context, e);
            }
        }

        /**
         * Caches a row's child views so getView does not search the view tree on every bind.
         */
        private class ViewHolder {
            private RoundImageView head_img;
            private TextView tvTitle;
            private TextView tvSecond;
            private TextView tvThird;
            private TextView tvAgreed;
            private Button btAgree;

            public void bindView(View convertView) {
                head_img = (RoundImageView) convertView.findViewById(com.ucuxin.ucuxin.R.id.head_img);
                tvTitle = (TextView) convertView.findViewById(R.id.tv_title);
                tvAgreed = (TextView) convertView.findViewById(R.id.tv_agree);
                tvSecond = (TextView) convertView.findViewById(R.id.tv_second);
                tvThird = (TextView) convertView.findViewById(R.id.tv_third);
                btAgree = (Button) convertView.findViewById(R.id.bt_agree);
            }
        }
    }
}
