/*
 * Shows the categories built by processData as rows, each with a prompt text and a grid of matched
 * contacts drawn by a nested NewFriendAdapter. Clicks in any grid are forwarded through the row
 * holder to the single NewFriendActionListener set on this adapter. The change methods update a
 * model's status in memory, some also write it through the DAO, and then refresh the list.
 */
package ucux.app.contact;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import pritaria.collections.CollectionsKm;

import ms.view.ExpandedGridView;
import ms.widget.QuickAdapter;

import ucux.app.R;
import ucux.entity.relation.user.UserAddrBookMatchModel;
import ucux.entity.relation.user.UserMatchCategory;
import ucux.enums.UserMatchAct;
import ucux.mgr.db.DBManager;

public class NewFriendsAdapter extends QuickAdapter<UserMatchCategory, NewFriendsAdapter.ViewHolder> {

    private LayoutInflater mLayoutInflater;
    /**
     * Null until setNewFriendActionListener is called; grid clicks before that are ignored.
     */
    private NewFriendActionListener mListener;

    public NewFriendsAdapter(Context context) {
        super(context);
        mLayoutInflater = LayoutInflater.from(context);
    }

    public NewFriendsAdapter(Context context, List<UserMatchCategory> datas) {
        super(context, datas);
        mLayoutInflater = LayoutInflater.from(context);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new ViewHolder(mLayoutInflater.inflate(R.layout.adapter_new_friends, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        UserMatchCategory category = mDatas.get(position);
        holder.mTvPrompt.setText(category.desc);
        // Replacing the nested grid's data on every bind makes a recycled row show its new
        // category.
        holder.mAdapter.replaceAll(category.userMatchList);
    }

    /**
     * Collects models whose Act is Invite or InviteFriend across all categories, in display order,
     * as model objects, the type NewFriendPresenter.batchInviteToRegister takes.
     */
    public List<UserAddrBookMatchModel> getInviteTelList() {
        List<UserAddrBookMatchModel> tempList = new ArrayList<>();
        for (UserMatchCategory category : mDatas) {
            for (UserAddrBookMatchModel model : category.userMatchList) {
                if (model != null && (model.getAct() == UserMatchAct.InviteFriend.getValue() || model.getAct() == UserMatchAct.Invite.getValue())) {
                    tempList.add(model);
                }
            }
        }
        return tempList;
    }

    public void setNewFriendActionListener(NewFriendActionListener listener) {
        mListener = listener;
    }


    /**
     * Sets status 1 on the first model with this fuid in each category, writes it to the DAO and
     * refreshes. break only leaves the inner loop, so a user listed in several categories is
     * updated in each; status 1 is one of the values processData drops on the next load.
     */
    public void changeUserMatchBookToRequested(long fuid) {
        for (UserMatchCategory category : mDatas) {
            if (CollectionsKm.isNullOrEmptyJava(category.userMatchList)) continue;
            for (UserAddrBookMatchModel model : category.userMatchList) {
                if (model.getFUID() == fuid) {
                    model.setStatus(1);
                    DBManager.instance().getDaoSession().getUserAddrBookMatchModelDao().update(model);
                    notifyDataSetChanged();
                    break;
                }
            }
        }
    }

    /**
     * Sets status 3 on every Invite or InviteFriend model in memory only, with no DAO write.
     */
    public void changeUserMatchBookToBatchInvited() {
        for (UserMatchCategory category : mDatas) {
            for (UserAddrBookMatchModel model : category.userMatchList) {
                if (CollectionsKm.isNullOrEmptyJava(category.userMatchList)) continue;
                if (model.getAct() == UserMatchAct.Invite.getValue()
                        || model.getAct() == UserMatchAct.InviteFriend.getValue()) {
                    model.setStatus(3);
                    notifyDataSetChanged();
                }
            }
        }
    }

    /**
     * Works like changeUserMatchBookToRequested, but matches by tel and writes status 3; a null or
     * empty tel returns at once.
     */
    public void changeUserMatchBookToInvited(String tel) {
        if (TextUtils.isEmpty(tel)) return;
        for (UserMatchCategory category : mDatas) {
            for (UserAddrBookMatchModel model : category.userMatchList) {
                if (CollectionsKm.isNullOrEmptyJava(category.userMatchList)) continue;
                if (tel.equals(model.getTel())) {
                    model.setStatus(3);
                    DBManager.instance().getDaoSession().getUserAddrBookMatchModelDao().update(model);
                    notifyDataSetChanged();
                    break;
                }
            }
        }
    }

    /**
     * Inner (non-static) class, so it can read the adapter's mContext and mListener.
     */
    class ViewHolder extends QuickAdapter.ViewHolder {

        public TextView mTvPrompt;
        public ExpandedGridView mGridFriends;
        public NewFriendAdapter mAdapter;

        public ViewHolder(View itemView) {
            super(itemView);
            mTvPrompt = (TextView) itemView.findViewById(R.id.tv_prompt);
            mGridFriends = (ExpandedGridView) itemView.findViewById(R.id.grid_friends);
            // Each row holder owns one grid adapter, which is reused whenever the row is rebound.
            mAdapter = new NewFriendAdapter(mContext);
            mGridFriends.setAdapter(mAdapter);

            // mListener is read at click time, so a listener set after the rows were created still
            // receives clicks.
            mAdapter.setActionListener(new NewFriendAdapter.ActionListener() {
                @Override
                public void onAddFriend(UserAddrBookMatchModel model) {
                    if (mListener != null) {
                        mListener.onAddFriend(model);
                    }
                }

                @Override
                public void onInviteFriend(UserAddrBookMatchModel model, boolean sms) {
                    if (mListener != null) {
                        mListener.onInviteFriend(model, sms);
                    }
                }
            });
        }
    }

    /**
     * Both calls carry the tapped model; sms is passed through unchanged from NewFriendAdapter.
     */
    public interface NewFriendActionListener {
        void onAddFriend(UserAddrBookMatchModel model);

        void onInviteFriend(UserAddrBookMatchModel model, boolean sms);
    }
}
