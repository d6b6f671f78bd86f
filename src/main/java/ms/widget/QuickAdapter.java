package ms.widget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * A list adapter that recycles rows through view holders: subclasses create a holder for a row
 * and bind an item to it.
 */
public abstract class QuickAdapter<T, VH extends QuickAdapter.ViewHolder> extends ms.view.QuickAdapter<T> {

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

    public QuickAdapter(Context context) {
        super(context);
    }

    public QuickAdapter(Context context, List<T> datas) {
        super(context, datas);
    }

    public abstract VH onCreateViewHolder(ViewGroup parent, int viewType);

    public abstract void onBindViewHolder(VH holder, int position);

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

    public void remove(int index) {
        mDatas.remove(index);
        notifyDataSetChanged();
    }
}
