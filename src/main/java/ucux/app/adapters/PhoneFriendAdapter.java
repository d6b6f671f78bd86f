/*
 * Shows phone contacts as rows with an optional avatar, "name(phone)" and a status button, sorted
 * so contacts who are not yet friends come first and each group is in name order. The constructor
 * and freshData both keep the caller's list and sort it in place with the shared comparator. Each
 * row's ViewHolder is also the click listener of its status layout. setValue records the bound
 * contact and sets the status text, and onClick reads that text back to decide whether to start an
 * invite through InviteToRegistHelper.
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
import ucux.entity.relation.user.UserBook;

public class PhoneFriendAdapter extends BaseAdapter{


    OnPhoneFriendClickListener interactionListener;
    Context context;
    List<UserBook> dataList;
    LayoutInflater inflater;
    /**
     * Decides for each newly inflated row whether the avatar is hidden.
     */
    boolean showHead;
    public PhoneFriendAdapter(Context context, List<UserBook> data, boolean showHead) {

        this.context = context;
        inflater = LayoutInflater.from(context);
        this.showHead = showHead;
          // The list is kept and sorted in place, so the caller's own list changes order too;
          // lists with one item or none are not sorted.
          this.dataList= data==null? new ArrayList<UserBook>() : data;
        if (this.dataList.size()>1) {
            Collections.sort(this.dataList, comparator);
        }
    }
    /**
     * Although declared below the constructor, this field initializer runs before the constructor
     * body, so the sort in the constructor sees a non-null comparator.
     */
    private Comparator<UserBook> comparator= new Comparator<UserBook>() {
        @Override
        public int compare(UserBook lhs, UserBook rhs) {
            try {
                // Non-friends sort before friends, so a non-friend compared with a friend gives
                // -1. Two contacts of the same kind fall through to name order, so names "B" and
                // "A" give 1.
                if(lhs.isIsUserFriend()==false && rhs.isIsUserFriend()==true)
                    return -1;
                if(lhs.isIsUserFriend()==true && rhs.isIsUserFriend()==false)
                    return 1;

                int comp=  lhs.getName().compareTo(rhs.getName());
                if (comp>0)
                    return 1;
                if (comp<0)
                    return -1;
            }catch (Exception e){

            }
            return 0;
        }
    };

    public OnPhoneFriendClickListener getInteractionListener() {
        return interactionListener;
    }

    public void setInteractionListener(OnPhoneFriendClickListener interactionListener) {
        this.interactionListener = interactionListener;
    }


    public void freshData(List<UserBook> dataList){
        this.dataList = dataList == null? new ArrayList<UserBook>() : dataList;
        if (this.dataList.size()>1) {
            Collections.sort(this.dataList, comparator);
        }
        notifyDataSetChanged();
    }


    /**
     * Returns null for any position outside 0 to size-1 instead of throwing.
     */
    public UserBook getUserBook(int pos) {
        if (pos < 0 || pos > dataList.size() -1) {
            return null;
        }
        return dataList.get(pos);
    }

    public static interface OnPhoneFriendClickListener {
        public void onAddUserBookFriend(UserBook userBook);
    }

    class ViewHolder implements View.OnClickListener{
        public RoundImageView headImg;
        public TextView Name ;
        public TextView Status;
        public LinearLayout StatusLayout;
        private UserBook userBook;
        /**
         * Both branches set text, enabled state, color and background, so a recycled row never
         * keeps the look of the contact it showed before.
         */
        public void setValue(UserBook userBook){
            if(userBook.isIsUserFriend()){
                Status.setText("已添加");
                Status.setEnabled(false);
                Status.setTextColor(context.getResources().getColor(R.color.gray_text));
                StatusLayout.setBackgroundColor(Color.TRANSPARENT);
            }else{
                Status.setText("添加");
                Status.setEnabled(true);
                Status.setTextColor(Color.WHITE);
                StatusLayout.setBackgroundResource(R.drawable.selector_conner_deep_green);
            }
            Name.setText(String.format("%s(%s)",userBook.getName(),userBook.getTel()));
            // Stored so the click handler knows which contact this recycled row currently shows.
            this.userBook = userBook;
        }

        @Override
        public void onClick(View v) {
            try {
                if (userBook == null){
                    throw new UxException("数据错误");
                }
                // The status text doubles as the state flag: only the "添加" text that setValue sets
                // for non-friends starts an invite. The cast assumes the clicked view's context is
                // an Activity.
                if("添加".equals(Status.getText().toString())){
                    new InviteToRegistHelper((Activity) v.getContext(), userBook.getTel(), false).invite();
                }
            }catch (Exception e){
                // Errors, including the UxException thrown above when no contact is bound, are
                // shown to the user through AppUtil instead of propagating.
                AppUtil.showExceptionMsg(context,e);
            }
        }

        private void onInviateUserBookFriend(Activity activity){

            InviteToRegistHelper helper = new InviteToRegistHelper(activity, userBook.getTel(),true);
            helper.invite();

        }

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

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        UserBook userBook = dataList.get(position);
        if (null == convertView) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.adapter_mobile_contact_friend, null);
            holder.headImg   = (RoundImageView) convertView.findViewById(com.ucuxin.ucuxin.R.id.head_img);
            if (!showHead){
                holder.headImg.setVisibility(View.GONE);
            }
            holder.Name = (TextView) convertView.findViewById(R.id.tv_name);
            holder.Status = (TextView) convertView.findViewById(R.id.tv_status);
            holder.StatusLayout=(LinearLayout) convertView.findViewById(R.id.lot_status);
            // The holder itself is the listener, so a click always acts on whichever contact
            // setValue last bound to it.
            holder.StatusLayout.setOnClickListener(holder);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.setValue(userBook);
        return convertView;
    }

}
