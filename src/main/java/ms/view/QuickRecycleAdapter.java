/*
 * Base RecyclerView adapter that keeps items in a list and exposes list-style helpers to add,
 * replace, remove and clear them. Every change that alters the list calls notifyDataSetChanged, so
 * the whole list rebinds. Subclasses supply view holder creation and binding.
 */
package ms.view;

import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * 简单的 RecycleView Adapter 基类
 */
public abstract class QuickRecycleAdapter<T,VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {
    protected Context mContext;
    protected List<T> mDatas;

    public QuickRecycleAdapter(Context context) {
        mContext = context;
        mDatas = new ArrayList<>();
    }

    public QuickRecycleAdapter(Context context, List<T> datas) {
        mContext = context;
        // A supplied list is kept as the same reference, so the adapter's changes show in the
        // caller's list and the caller's later changes show here.
        mDatas = datas == null ? new ArrayList<T>() : datas;
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    @Override
    public long getItemId(int position) {
        // Ids equal positions, so they shift whenever items are inserted or removed.
        return position;
    }

    public T getItem(int position) {
        return mDatas.get(position);
    }

    public void add(T data){
        mDatas.add(data);
        notifyDataSetChanged();
    }

    public void addAll(List<? extends T> dataset){
        mDatas.addAll(dataset);
        notifyDataSetChanged();
    }

    /**
     * 替换指定的元素
     */
    public void set(T oldData, T newData){
        // An element that is absent gives index -1, which List.set rejects with an exception.
        this.set(mDatas.indexOf(oldData), newData);
    }

    public void set(int index, T data){
        mDatas.set(index, data);
        notifyDataSetChanged();
    }

    public void remove(T data){
        // Notifies only when an element was actually removed.
        if(mDatas.remove(data)){
            notifyDataSetChanged();
        }
    }

    public void remove(int index){
        mDatas.remove(index);
        notifyDataSetChanged();
    }

    public void replaceAll(List<? extends T> dataset){
        mDatas.clear();
        mDatas.addAll(dataset);
        notifyDataSetChanged();
    }

    public boolean contains(T data){
        return mDatas.contains(data);
    }

    public void clear(){
        mDatas.clear();
        notifyDataSetChanged();
    }
}
