/*
 * Keeps its own list of items, and each mutator calls notifyDataSetChanged after changing it. Ids
 * are positions.
 */
package ms.view;

import android.content.Context;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/** A list adapter over a list of items; subclasses build the rows in getView. */
public abstract class QuickAdapter<T> extends BaseAdapter {

    protected Context mContext;
    protected List<T> mDatas;

    public QuickAdapter(Context context) {
        this(context, null);
    }

    public QuickAdapter(Context context, List<T> datas) {
        mContext = context;
        // Copies the given list, so later changes to the caller's list never reach the adapter
        // without a notification.
        mDatas = datas == null ? new ArrayList<>() : new ArrayList<>(datas);
    }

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
        // An item's id is its position, so it changes when an earlier item is removed.
        return position;
    }

    public List<T> getDatas() {
        // Returns the live list; a caller that changes it must call notifyDataSetChanged itself.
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

    public void addAll(List<? extends T> data) {
        // The cast sends the call to the Collection overload instead of back to this one.
        addAll((Collection<? extends T>) data);
    }

    public void remove(int index) {
        mDatas.remove(index);
        notifyDataSetChanged();
    }

    public void remove(T data) {
        // Removes only the first equal item; when none matches, the list is unchanged but
        // observers are still notified.
        mDatas.remove(data);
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
