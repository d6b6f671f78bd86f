/*
 * Backs a list of MP accounts, each row showing the account's picture, name and description. The
 * constructors and changeDatas store a list, with null replaced by an empty one, and addDatas
 * appends. Both changeDatas and addDatas refresh the list. getView reuses recycled rows through a
 * ViewHolder kept in the row's tag, and setHolderValue fills it for the account at that position.
 */
package ucux.app.contact.addmanager;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import ms.view.RoundImageView;

import ucux.app.R;
import ucux.core.integration.imageloader.ImageLoader;
import ucux.entity.session.mp.MPAccount;

public class MPAccountAdapter extends BaseAdapter {
    Context context;
    List<MPAccount> accounts;

    public MPAccountAdapter(Context context) {
        super();
        this.context = context;
        this.accounts = new ArrayList<>();
    }

    public MPAccountAdapter(Context context, List<MPAccount> accounts) {
        super();
        this.context = context;
        // Null becomes an empty list, so getCount and addAll never meet null. A non-null list is
        // stored as given.
        this.accounts = accounts == null ? new ArrayList<>() : accounts;
    }

    public void changeDatas(List<MPAccount> accounts) {
        this.accounts = accounts == null ? new ArrayList<>() : accounts;
        notifyDataSetChanged();
    }

    public void addDatas(List<MPAccount> accounts) {
        // Null or empty input returns without a refresh. Anything else is added to the stored
        // list, which may be the caller's own list.
        if (accounts == null || accounts.size() == 0) return;
        this.accounts.addAll(accounts);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return accounts.size();
    }

    @Override
    public Object getItem(int position) {
        return accounts.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row ID is the account's own ID rather than its position.
        return accounts.get(position).getAccountID();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        ViewHolder holder;
        View itemView = null;
        // A new row is inflated only when there is no recycled view. Its holder is stored in the
        // tag, and later rows read the holder back from there.
        if (convertView == null) {
            holder = new ViewHolder();
            itemView = LayoutInflater.from(context).inflate(R.layout.adapter_img_2text_arrow, null);
            holder.headImg = (RoundImageView) itemView.findViewById(com.ucuxin.ucuxin.R.id.head_img);
            holder.nameText = (TextView) itemView.findViewById(R.id.tv_name);
            holder.remarkText = (TextView) itemView.findViewById(R.id.tv_remark);
            holder.arrow = (ImageView) itemView.findViewById(com.ucuxin.ucuxin.R.id.arrow);

            itemView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
            itemView = convertView;
        }

        MPAccount mpAccount = accounts.get(position);
        setHolderValue(holder, mpAccount);
        return itemView;
    }

    private static class ViewHolder {
        public RoundImageView headImg;
        public TextView nameText;
        public TextView remarkText;
        public ImageView arrow;
    }

    private void setHolderValue(ViewHolder holder, MPAccount mpAccount) {
        ImageLoader.load(mpAccount.getPic(), holder.headImg, R.drawable.placeholder_room);
        holder.nameText.setText(mpAccount.getName());
        // Visibility is set in both branches because a recycled row may still be hidden from an
        // earlier account with no description.
        if (TextUtils.isEmpty(mpAccount.getDesc())) {
            holder.remarkText.setVisibility(View.GONE);
        } else {
            holder.remarkText.setVisibility(View.VISIBLE);
            holder.remarkText.setText(mpAccount.getDesc());
        }

    }
}
