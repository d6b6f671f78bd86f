/*
 * Lists address-book contacts matched against users, sorted by act in descending order. Each row
 * shows the name and phone number, an optional avatar, and a status button whose label and enabled
 * state come from the entry's status. Tapping the button either passes the entry to an
 * OnPhoneFriendClickListener for adding or starts an invite for its phone number.
 * changeUserMatchBookToRequested marks one entry as requested, writes it to the database and
 * redraws the list.
 */
package ucux.app.adapters;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import ms.view.RoundImageView;

import ucux.app.R;
import ucux.app.contact.addmanager.InviteToRegistHelper;
import ucux.app.utils.AppUtil;
import ucux.arch.exception.UxException;
import ucux.core.integration.imageloader.ImageLoader;
import ucux.entity.relation.user.UserAddrBookMatchModel;
import ucux.enums.UserMatchAct;
import ucux.mgr.db.DBManager;

public class UserBookMatchedAdapter extends BaseAdapter {

    List<UserAddrBookMatchModel> dataList;
    Context context;
    LayoutInflater inflater;
    boolean showHead;
    OnPhoneFriendClickListener interactionListener;

    /**
     * Orders by act from high to low: comparing act 1 with act 3 returns 3 - 1 = 2, so act 3 sorts
     * first.
     */
    private Comparator<UserAddrBookMatchModel> comparator = new Comparator<UserAddrBookMatchModel>() {
        @Override
        public int compare(UserAddrBookMatchModel userAddrBookMatchModel, UserAddrBookMatchModel otherModel) {
            return otherModel.getAct() - userAddrBookMatchModel.getAct();
        }
    };

    public OnPhoneFriendClickListener getInteractionListener() {
        return interactionListener;
    }

    public void setInteractionListener(OnPhoneFriendClickListener interactionListener) {
        this.interactionListener = interactionListener;
    }

    /**
     * Sorts the given list in place; null becomes an empty list.
     */
    public UserBookMatchedAdapter(Context context, List<UserAddrBookMatchModel> data, boolean isShowHead) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        showHead = isShowHead;
        if (data == null) {
            data = new ArrayList<>();
        }
        dataList = data;

        // Sorting is skipped for lists of 0 or 1 entries.
        if (dataList.size() > 1)
            Collections.sort(dataList, comparator);
    }

    /**
     * Only the first entry whose FUID matches is updated, saved through the DAO and redrawn. If
     * nothing matches, nothing changes.
     */
    public void changeUserMatchBookToRequested(long fuid) {
        for (UserAddrBookMatchModel userBook : dataList) {
            if (userBook.getFUID() == fuid) {
                // 1 = requested
                userBook.setStatus(1);
                DBManager.instance().getDaoSession().getUserAddrBookMatchModelDao().update(userBook);
                notifyDataSetChanged();
                break;
            }
        }
    }

    /**
     * Follows the same null and sort rules as the constructor, sorting the new list in place
     * before redrawing.
     */
    public void freshData(List<UserAddrBookMatchModel> data) {
        if (data == null)
            data = new ArrayList<>();
        this.dataList = data;
        if (dataList.size() > 1)
            Collections.sort(dataList, comparator);
        notifyDataSetChanged();
    }

    /**
     * Returns null for an out-of-range position, where getItem would throw.
     */
    public UserAddrBookMatchModel getUserBook(int position) {
        if (position < 0 || position > dataList.size() - 1) {
            return null;
        }
        return dataList.get(position);
    }

    @Override
    public int getCount() {
        return dataList.size();
    }

    @Override
    public Object getItem(int position) {
        return dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Holds one row's views, is the click listener for the status button, and keeps the entry last
     * bound to the row.
     */
    class ViewHolder implements View.OnClickListener {
        public RoundImageView headImg;
        public LinearLayout StatusLayout;
        public TextView Status;
        public TextView Name;
        private UserAddrBookMatchModel userBook;

        public void bindViews(View view) {
            // The avatar id comes from a different R class than the other views in this row.
            headImg = (RoundImageView) view.findViewById(com.ucuxin.ucuxin.R.id.head_img);
            // Hidden once when the row is inflated; showHead is fixed for the adapter, so recycled
            // rows stay the same.
            if (!showHead) {
                headImg.setVisibility(View.GONE);
            }
            Name = (TextView) view.findViewById(R.id.tv_name);
            Status = (TextView) view.findViewById(R.id.tv_status);
            StatusLayout = (LinearLayout) view.findViewById(R.id.lot_status);
            StatusLayout.setOnClickListener(this);
        }

        /**
         * Statuses 2 and 1 both give a disabled gray label on a transparent background. Any other
         * status shows the model's desc in white on the green selector, enabled. Each branch sets
         * enabled state, color and background, so a recycled row keeps nothing from its previous
         * entry.
         */
        public void setValue(UserAddrBookMatchModel item) {
            // status 2 = already added, 1 = requested
            if (item.getStatus() == 2) {
                Status.setText("已添加");
                Status.setEnabled(false);
                StatusLayout.setEnabled(false);
                Status.setTextColor(context.getResources().getColor(R.color.gray_text));
                StatusLayout.setBackgroundColor(Color.TRANSPARENT);
            } else if (item.getStatus() == 1) {
                Status.setText("已请求");
                Status.setEnabled(false);
                StatusLayout.setEnabled(false);
                Status.setTextColor(context.getResources().getColor(R.color.gray_text));
                StatusLayout.setBackgroundColor(Color.TRANSPARENT);
            } else {
                Status.setText(item.getDesc());
                Status.setEnabled(true);
                StatusLayout.setEnabled(true);
                Status.setTextColor(Color.WHITE);
                StatusLayout.setBackgroundResource(R.drawable.selector_conner_deep_green);
            }

            // Name and phone number on two lines of one TextView.
            StringBuilder Userinfo = new StringBuilder(item.getName()).append("\n").append(item.getTel());
            Name.setText(Userinfo.toString());
            // Kept so that onClick acts on the entry this row currently shows.
            userBook = item;
            if (showHead) {
                ImageLoader.loadProfile(item.getPic(), headImg);
            }
        }

        /**
         * Dispatches on act: AddFriend goes to the listener if one is set, Invite invites with
         * text shown, and InviteFriend invites without it. Any other act does nothing. The view's
         * context is cast to Activity, and any exception, including the one for a missing entry,
         * is shown through showExceptionMsg.
         */
        @Override
        public void onClick(View view) {
            try {
                if (userBook == null) {
                    throw new UxException("数据错误");
                } else {
                    if (userBook.getAct() == UserMatchAct.AddFriend.getValue()) {
                        if (interactionListener != null) {
                            interactionListener.onAddUserBookFriend(userBook);
                        }
                    } else if (userBook.getAct() == UserMatchAct.Invite.getValue()) {
                        onInviateUserBookFriend((Activity) view.getContext(), userBook.getTel(), true);
                    } else if (userBook.getAct() == UserMatchAct.InviteFriend.getValue()) {
                        onInviateUserBookFriend((Activity) view.getContext(), userBook.getTel(), false);
                    }
                }
            } catch (Exception e) {
                AppUtil.showExceptionMsg(context, e);
            }
        }



        /**
         * A new helper is created for each tap.
         */
        private void onInviateUserBookFriend(Activity activity, String tel, boolean isShowText) {
            final InviteToRegistHelper inviteHelper = new InviteToRegistHelper(activity, tel, isShowText);
            inviteHelper.invite();
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.adapter_mobile_contact_friend, null);
            holder.bindViews(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The holder is rebound on every call, because convertView may come from a row at another
        // position.
        holder.setValue(dataList.get(position));
        return convertView;
    }

    /**
     * Implemented by the host screen to carry out the add-friend action for an entry.
     */
    public interface OnPhoneFriendClickListener {
        void onAddUserBookFriend(UserAddrBookMatchModel item);
    }
}
