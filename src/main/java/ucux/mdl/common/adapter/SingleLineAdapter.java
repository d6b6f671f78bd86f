/*
 * Feeds a list widget from ISingleLine items, showing each item's title in one TextView of an
 * inflated row layout. Callers add, replace, remove or clear items through the adapter. Only
 * removeAt calls notifyDataSetChanged; after addAll, setDatas or clear, the caller must notify the
 * adapter for the list to redraw.
 */
package ucux.mdl.common.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import ucux.frame.manager.ViewHolder;
import ucux.impl.ISingleLine;
import ucux.mdl.common.R;

/**
 * 单行数据适配器
 */
public class SingleLineAdapter extends BaseAdapter {

    public Context context;
    /**
     * The adapter owns this list. The constructors copy the passed items into a fresh ArrayList,
     * so later changes to the caller's list are not seen here.
     */
    public List<ISingleLine> datas;

    int layoutId = 0;
    int txtId = 0;

    public SingleLineAdapter(Context _context,
                             List<? extends ISingleLine> _datas,
                             int _layoutId,
                             int _txtId) {

        context = _context;

        datas = new ArrayList<ISingleLine>();

        // A null or empty list leaves the adapter empty instead of failing.
        if (_datas != null && _datas.size() > 0) {

            addAll(_datas);
        }

        layoutId = _layoutId;
        txtId = _txtId;

    }

    public SingleLineAdapter(Context _context) {

        // Defaults to the shared single-text row layout, with the platform title id as its text
        // view.
        this(_context, new ArrayList<ISingleLine>(), R.layout.share_adapter_single_text, android.R.id.title);
    }

    public SingleLineAdapter(Context _context,
                             List<? extends ISingleLine> _datas) {

        this(_context, _datas, R.layout.share_adapter_single_text, android.R.id.title);
    }

    public SingleLineAdapter(Context _context,
                             List<? extends ISingleLine> _datas,
                             int _layoutId) {

        this(_context, _datas, _layoutId, android.R.id.title);
    }

    public List<ISingleLine> getDatas() {
        return datas;
    }

    public void addAll(ISingleLine... items) {
        Collections.addAll(this.datas, items);
    }

    public void addAll(Collection<? extends ISingleLine> items) {

        datas.addAll(items);
    }

    public void setDatas(Collection<? extends ISingleLine> datas) {
        clear();
        addAll(datas);
    }

    /**
     * 删除指定位置的子项目
     *
     * @param pos 从0开始计数
     */
    public void removeAt(int pos) {

        // Out-of-range positions are ignored silently. With 3 items, pos 3 or -1 returns without
        // any change or notification.
        if (pos < 0 || pos > datas.size() - 1)
            return;

        datas.remove(pos);

        notifyDataSetChanged();

    }

    /**
     * 清空所有
     */
    public void clear() {

        datas.clear();

    }

    @Override
    public int getCount() {
        return datas.size();
    }

    @Override
    public Object getItem(int i) {
        return datas.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0;
    }

    public String getItemString(int i) {
        return datas.get(i).getTitle();
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {

        View convertView = view;

        // Reuses the recycled row when one is given. Otherwise it inflates layoutId with no
        // parent, so the layout params of the XML root are not applied against the list.
        if (convertView == null)
            convertView = LayoutInflater.from(context).inflate(layoutId, null);

        ((TextView) ViewHolder.get(convertView, txtId)).setText(datas.get(i).getTitle());

        return convertView;
    }
}
