/*
 * Fills a list with rows that show an image, a title, an optional subtitle and an optional right
 * arrow, each taken from an IMenuWithImg item. The adapter owns a list that the add and set
 * methods change, and every change except clear() calls notifyDataSetChanged so the list view
 * redraws. getView inflates a row once, keeps its views in a ViewHolder stored under the
 * view_holder tag, and rebinds that holder when the row is recycled. showHead is the only step
 * that loads the image, so a subclass can override it.
 */
package ucux.app.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import ucux.app.R;
import ucux.core.integration.imageloader.ImageLoader;
import ucux.impl.IMenuWithImg;

/**
 * 左边图片，右边两行文字的列表数据适配器
 */

public class MenuImg2TxtAdapter extends BaseAdapter{
    protected List<IMenuWithImg> datas;
    protected Context context;

    public MenuImg2TxtAdapter(Context context, List<? extends IMenuWithImg> data) {
        this.context=context;

        // A fresh list is made here, so the constructor copies the given items in and does not
        // share the caller's list.
        this.datas = new ArrayList<>();
        if(data != null) addAll(data);
    }
    public void addAll(IMenuWithImg... vals) {
        Collections.addAll(this.datas, vals);
        notifyDataSetChanged();
    }
    public void addAll(Collection<? extends IMenuWithImg> vals) {
        this.datas.addAll(vals);
        notifyDataSetChanged();
    }

    public List<IMenuWithImg> getDatas(){
        return datas;
    }

    /**
     * Unlike the Collection overload, this keeps the caller's list itself, so later edits to that
     * list show in the adapter; null becomes an empty list.
     */
    public void setDatas(List<IMenuWithImg> datas) {
        this.datas = datas == null? new ArrayList<IMenuWithImg>(0) :datas;
        notifyDataSetChanged();
    }
    /**
     * Clears and then refills; with null the list is left empty, and because clear() does not
     * notify, no redraw is requested in that case.
     */
    public void setDatas(Collection<? extends IMenuWithImg> vals) {
        clear();
        if(vals == null) return;
        addAll(vals);
    }

    public void clear() {
        this.datas.clear();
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
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        IMenuWithImg menuWithImg = datas.get(position);
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_img_2text_arrow, null);
            holder = new ViewHolder();

            holder.imageView = (ImageView) convertView.findViewById(com.ucuxin.ucuxin.R.id.head_img);
            holder.titleTv = (TextView) convertView.findViewById(R.id.tv_name);
            holder.descTv = (TextView) convertView.findViewById(R.id.tv_remark);
            holder.arrow = (ImageView) convertView.findViewById(com.ucuxin.ucuxin.R.id.arrow);
            // The line limit is read only when a row is first inflated, so a recycled row keeps
            // the limit of the item that created it. Zero or a negative value becomes one line,
            // and exactly one also turns on single-line mode with an ellipsis at the end.
            int descLine = menuWithImg.getDescMaxLines();
            holder.descTv.setMaxLines(descLine <= 0 ? 1 : descLine);
            if(descLine ==1) {
                holder.descTv.setSingleLine(true);
                holder.descTv.setEllipsize(TextUtils.TruncateAt.END);
            }
            convertView.setTag(R.id.view_holder,holder);
        }else {
            holder=(ViewHolder)convertView.getTag(R.id.view_holder);
        }
        holder.titleTv.setText(menuWithImg.getTitle());

        // An empty or null subtitle hides the description view; the else branch must set VISIBLE
        // again because a recycled row may have been hidden earlier.
        if (TextUtils.isEmpty(menuWithImg.getSubTitle())) {
            holder.descTv.setVisibility(View.GONE);
        } else {
            holder.descTv.setVisibility(View.VISIBLE);
            holder.descTv.setText(menuWithImg.getSubTitle());
        }

        showHead(holder.imageView, menuWithImg);

        if (menuWithImg.showRightArrow()) {
            holder.arrow.setVisibility(View.VISIBLE);
        } else {
            holder.arrow.setVisibility(View.GONE);
        }
        return convertView;
    }
    protected void showHead(ImageView imageView, IMenuWithImg menuWithImg){
        // skin_ph_subapp is passed as the fallback drawable for the image load.
        ImageLoader.load(menuWithImg.getPicUrl(), imageView,R.drawable.skin_ph_subapp);
    }
    private static class ViewHolder {
        public TextView titleTv;
        public TextView descTv;
        public ImageView imageView;
        public ImageView arrow;
    }

}
