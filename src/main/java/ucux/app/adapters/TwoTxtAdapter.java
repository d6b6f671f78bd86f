package ucux.app.adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import ucux.impl.ITwoLine;

/**
 * Rows of a title and a second line.
 */
public class TwoTxtAdapter extends BaseAdapter {

    private final Context context;
    private final List<ITwoLine> datas = new ArrayList<>();

    public TwoTxtAdapter(Context context, Collection<? extends ITwoLine> datas) {
        this.context = context;
        if (datas != null)
            this.datas.addAll(datas);
    }

    public List<ITwoLine> getDatas() {
        return datas;
    }

    public void setDatas(Collection<? extends ITwoLine> datas) {
        this.datas.clear();
        if (datas != null)
            this.datas.addAll(datas);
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
        LinearLayout row;
        if (convertView instanceof LinearLayout) {
            row = (LinearLayout) convertView;
        } else {
            row = new LinearLayout(context);
            row.setOrientation(LinearLayout.VERTICAL);
            int pad = (int) (context.getResources().getDisplayMetrics().density * 12);
            row.setPadding(pad, pad, pad, pad);
            TextView title = new TextView(context);
            title.setTextColor(Color.parseColor("#212121"));
            title.setTextSize(16);
            TextView sub = new TextView(context);
            sub.setTextColor(Color.parseColor("#757575"));
            row.addView(title);
            row.addView(sub);
        }
        ITwoLine item = datas.get(position);
        ((TextView) row.getChildAt(0)).setText(item.getTitle());
        ((TextView) row.getChildAt(1)).setText(item.getSubTitle());
        return row;
    }
}
