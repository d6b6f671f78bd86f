/*
 * Binds matched address-book contacts into list cells, each with a head picture, a name and a
 * status view that also serves as the action button. onBindViewHolder labels the status view from
 * the model's status code and enables it only for status 0. Clicking it passes the model to the
 * ActionListener, choosing the callback by the model's act.
 */
package ucux.app.contact;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import ms.widget.QuickAdapter;

import ucux.app.R;
import ucux.core.integration.imageloader.ImageLoader;
import ucux.entity.relation.user.UserAddrBookMatchModel;
import ucux.enums.UserMatchAct;

/**
 * The grid of one match category: each cell shows a matched contact and its action. The action
 * follows the match's act (add as friend, invite, invite as friend) while its status is 0; once
 * requested (1), added (2) or invited (3) the cell only shows the state.
 */
public class NewFriendAdapter extends QuickAdapter<UserAddrBookMatchModel, NewFriendAdapter.ViewHolder> {

    public interface ActionListener {
        void onAddFriend(UserAddrBookMatchModel model);

        void onInviteFriend(UserAddrBookMatchModel model, boolean sms);
    }

    /**
     * May stay null, in which case clicks are ignored.
     */
    private ActionListener mListener;

    public NewFriendAdapter(Context context) {
        super(context);
    }

    public void setActionListener(ActionListener listener) {
        mListener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.adapter_new_friend_item, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final UserAddrBookMatchModel model = getItem(position);
        holder.name.setText(model.getName());
        ImageLoader.loadProfile(model.getPic(), holder.head);
        // Statuses 1, 2 and 3 show fixed labels. Any other value, 0 included, shows the model's
        // own description as the action text.
        if (model.getStatus() == 1) {
            holder.status.setText("已请求");
        } else if (model.getStatus() == 2) {
            holder.status.setText("已添加");
        } else if (model.getStatus() == 3) {
            holder.status.setText("已邀请");
        } else {
            holder.status.setText(model.getDesc());
        }
        // Only status 0 is enabled. The click handler reads the status again at click time, so a
        // model whose status has changed since binding does nothing.
        holder.status.setEnabled(model.getStatus() == 0);
        holder.status.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener == null || model.getStatus() != 0) return;
                // Invite passes true for the sms flag and InviteFriend passes false. An act that
                // matches none of the three values does nothing.
                if (model.getAct() == UserMatchAct.AddFriend.getValue()) {
                    mListener.onAddFriend(model);
                } else if (model.getAct() == UserMatchAct.Invite.getValue()) {
                    mListener.onInviteFriend(model, true);
                } else if (model.getAct() == UserMatchAct.InviteFriend.getValue()) {
                    mListener.onInviteFriend(model, false);
                }
            }
        });
    }

    static class ViewHolder extends QuickAdapter.ViewHolder {
        ImageView head;
        TextView name;
        TextView status;

        ViewHolder(View itemView) {
            super(itemView);
            head = (ImageView) itemView.findViewById(R.id.head_img);
            name = (TextView) itemView.findViewById(R.id.tv_name);
            status = (TextView) itemView.findViewById(R.id.tv_status);
        }
    }
}
