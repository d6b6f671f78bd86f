/*
 * Adapts a list of DraftBox entries to two-line rows built in code: a description of up to two
 * lines, then the save time. changeDatas replaces the whole list and removeItem deletes one
 * position; both refresh the view. A null list becomes an empty one.
 */
package ucux.app.adapters;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import ucux.entity.common.DraftBox;

/**
 * The saved drafts: what each is (its description) and when it was saved.
 */
public class DraftBoxAdapter extends BaseAdapter {

    private final Context context;
    /**
     * Not final because changeDatas replaces it. The caller's list is held as given, so removeItem
     * removes from that same list object.
     */
    private List<DraftBox> datas;

    public DraftBoxAdapter(Context context, List<DraftBox> datas) {
        this.context = context;
        this.datas = datas == null ? new ArrayList<DraftBox>() : datas;
    }

    public void changeDatas(List<DraftBox> datas) {
        this.datas = datas == null ? new ArrayList<DraftBox>() : datas;
        notifyDataSetChanged();
    }

    /**
     * position must lie within the list; otherwise remove throws IndexOutOfBoundsException.
     */
    public void removeItem(int position) {
        datas.remove(position);
        notifyDataSetChanged();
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
        // A draft without a stored ID uses its position instead, so that ID moves when earlier
        // rows are removed.
        Long id = datas.get(position).getId();
        return id == null ? position : id;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LinearLayout row;
        if (convertView instanceof LinearLayout) {
            row = (LinearLayout) convertView;
        } else {
            row = new LinearLayout(context);
            row.setOrientation(LinearLayout.VERTICAL);
            // Converts 12 dp to pixels; at density 2.0 this gives 24 px.
            int pad = (int) (context.getResources().getDisplayMetrics().density * 12);
            row.setPadding(pad, pad, pad, pad);
            TextView desc = new TextView(context);
            desc.setTextColor(Color.parseColor("#212121"));
            desc.setMaxLines(2);
            desc.setEllipsize(TextUtils.TruncateAt.END);
            TextView date = new TextView(context);
            date.setTextColor(Color.parseColor("#9E9E9E"));
            date.setTextSize(12);
            row.addView(desc);
            row.addView(date);
        }
        DraftBox draft = datas.get(position);
        // The name is shown when the description is null or empty.
        String desc = TextUtils.isEmpty(draft.getDesc()) ? draft.getName() : draft.getDesc();
        ((TextView) row.getChildAt(0)).setText(desc);
        ((TextView) row.getChildAt(1)).setText(draft.getCreateDate() == null ? ""
                : new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(draft.getCreateDate()));
        return row;
    }
}
