/*
 * Lists comments with the poster's avatar, name, friendly date, attached info content and text. It
 * keeps its list sorted with ComparatorManager.ID_DESC_COMPARATOR after every constructor, replace
 * and append. Paging helpers read the first 20 items and the CommID of the last item. Rows reuse
 * inflated views through a ViewHolder stored as the view tag.
 */
package ucux.app.info;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import ms.view.RoundImageView;

import ucux.app.R;
import ucux.app.managers.ComparatorManager;
import ucux.core.integration.imageloader.ImageLoader;
import ucux.core.view.UxLinkFixedTextView;
import ucux.entity.content.InfoCmtContent;
import ucux.entity.session.Comment;
import ucux.lib.util.DateFormater;

public class InfoLeaveAdapter extends BaseAdapter {

    Context mContext;

    List<Comment> datas;


    public InfoLeaveAdapter(Context context) {
        mContext = context;
        datas = new ArrayList<>();
    }

    /**
     * Keeps and sorts the caller's own list object, so the caller's list is reordered in place. A
     * null argument becomes an empty list.
     */
    public InfoLeaveAdapter(Context context, List<Comment> datas) {
        mContext = context;
        if (datas == null)
            datas = new ArrayList<>();
        this.datas = datas;
        if (this.datas.size() > 1)
            Collections.sort(this.datas, ComparatorManager.ID_DESC_COMPARATOR);
    }


    /**
     * 获取最新的20条
     */
    public List<Comment> getOneTopPage() {
        // Returns a subList view that is backed by `datas`, not a copy. Later changes to the
        // adapter's list affect what the returned list shows.
        if (datas.size() > 20)
            return datas.subList(0, 20);
        return datas;
    }


    /**
     * Returns the CommID of the last element, which is the last one in comparator order after
     * sorting. It returns 0 when the list is empty.
     */
    public long getMinId() {
        long id = 0;
        if (datas.size() > 0) {
            id = datas.get(datas.size() - 1).getCommID();
        }
        return id;
    }

    public void changeDatas(List<Comment> list) {
        if (list == null)
            list = new ArrayList<>();
        this.datas = list;
        if (this.datas.size() > 1)
            Collections.sort(this.datas, ComparatorManager.ID_DESC_COMPARATOR);
        notifyDataSetChanged();
    }

    /**
     * Appends the new items and then sorts the whole list again. Duplicates are not removed. A
     * null or empty argument changes nothing and sends no change notice.
     */
    public void addDatas(List<Comment> list) {
        if (list != null && list.size() != 0) {
            this.datas.addAll(list);
            if (this.datas.size() > 1)
                Collections.sort(this.datas, ComparatorManager.ID_DESC_COMPARATOR);
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return datas.size();
    }

    @Override
    public Object getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        // A row's id is its comment's CommID rather than its position.
        return datas.get(position).getCommID();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // Inflates with no parent, so the layout's root parameters are not applied from the
            // list. The holder is then cached as the view's tag for reuse.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_info_leave, null);
            holder = new ViewHolder();
            holder.bindView(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        bindValue(holder, datas.get(position));
        return convertView;
    }

    private void bindValue(ViewHolder viewHolder, Comment comment) {
        ImageLoader.loadProfile(comment.getUPic(), viewHolder.userHead);
        viewHolder.nameText.setText(comment.getUName());
        viewHolder.dateText.setText(DateFormater.toFriendlyString(comment.getDate()));

        // The attached info content and the plain description text are bound to separate views.
        InfoCmtContent communicationContent = comment.getInfoCmtContent();
        viewHolder.infoContentView.bindData(communicationContent);
        viewHolder.infoContentText.setText(comment.getPDesc());
    }


    private static class ViewHolder {
        public RoundImageView userHead;
        public TextView nameText;
        public TextView dateText;
        public UXInfoContentView infoContentView;
        public UxLinkFixedTextView infoContentText;

        public void bindView(View view) {
            userHead = (RoundImageView) view.findViewById(R.id.user_pic);
            nameText = (TextView) view.findViewById(R.id.user_name);
            dateText = (TextView) view.findViewById(com.ucuxin.ucuxin.R.id.date_text);
            infoContentText = (UxLinkFixedTextView) view.findViewById(R.id.info_content);
            infoContentView = (UXInfoContentView) view.findViewById(R.id.core_id_info_content);
        }
    }
}
