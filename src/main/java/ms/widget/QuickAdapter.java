package ms.widget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * A list adapter that recycles rows through view holders: subclasses create a holder for a row
 * and bind an item to it.
 */
public abstract class QuickAdapter<T, VH extends QuickAdapter.ViewHolder> extends BaseAdapter {

    /** The row view of one item. */
    public static class ViewHolder {
        public final View itemView;
        /** The same row view as itemView. */
        public final View mView;
        int position = -1;

        public ViewHolder(View itemView) {
            this.itemView = itemView;
            this.mView = itemView;
        }

        /** The adapter position of the item this holder was last bound to. */
        public int getPosition() {
            return position;
        }
    }

    protected Context mContext;
    protected List<T> mDatas;

    public QuickAdapter(Context context) {
        this(context, null);
    }

    public QuickAdapter(Context context, List<T> datas) {
        mContext = context;
        mDatas = datas == null ? new ArrayList<>() : new ArrayList<>(datas);
    }

    public abstract VH onCreateViewHolder(ViewGroup parent, int viewType);

    public abstract void onBindViewHolder(VH holder, int position);

    @Override
    public int getCount() {
        return mDatas.size();
    }

    @Override
    public T getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @SuppressWarnings("unchecked")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        VH holder;
        if (convertView == null || !(convertView.getTag() instanceof ViewHolder)) {
            holder = onCreateViewHolder(parent, getItemViewType(position));
            convertView = holder.itemView;
            convertView.setTag(holder);
        } else {
            holder = (VH) convertView.getTag();
        }
        holder.position = position;
        onBindViewHolder(holder, position);
        return convertView;
    }

    public List<T> getDatas() {
        return mDatas;
    }

    public void add(T data) {
        mDatas.add(data);
        notifyDataSetChanged();
    }

    public void addAll(Collection<? extends T> data) {
        if (data != null) mDatas.addAll(data);
        notifyDataSetChanged();
    }

    public void remove(T data) {
        mDatas.remove(data);
        notifyDataSetChanged();
    }

    public void remove(int index) {
        mDatas.remove(index);
        notifyDataSetChanged();
    }

    public void replaceAll(Collection<? extends T> data) {
        mDatas.clear();
        if (data != null) mDatas.addAll(data);
        notifyDataSetChanged();
    }

    public void clear() {
        mDatas.clear();
        notifyDataSetChanged();
    }
}
