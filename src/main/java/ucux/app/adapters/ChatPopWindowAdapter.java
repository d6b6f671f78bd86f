/*
 * Adapts a list of ExtPlugin entries to rows from ListRows.pictureRow, adding a name TextView as
 * the second child. A null list is replaced by an empty one, so the adapter then shows no rows.
 * Item IDs are the plugins' IDs.
 */
package ucux.app.adapters;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import ucux.app.R;
import ucux.core.integration.imageloader.ImageLoader;
import ucux.entity.common.ExtPlugin;

/**
 * The entries of the chat's "more" pop-up: each plugin's icon and name.
 */
public class ChatPopWindowAdapter extends BaseAdapter {

    private final Context context;
    private final List<ExtPlugin> datas;

    public ChatPopWindowAdapter(Context context, List<ExtPlugin> datas) {
        this.context = context;
        this.datas = datas == null ? new ArrayList<ExtPlugin>() : datas;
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
        return datas.get(position).getPluginID();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LinearLayout row;
        // Any recycled LinearLayout is taken to have the icon at child 0 and the name at child 1,
        // as built in the else branch.
        if (convertView instanceof LinearLayout) {
            row = (LinearLayout) convertView;
        } else {
            row = ListRows.pictureRow(context, 10, 24);
            TextView name = new TextView(context);
            name.setTextColor(Color.parseColor("#212121"));
            name.setPadding(row.getPaddingLeft(), 0, 0, 0);
            row.addView(name);
        }
        ExtPlugin plugin = datas.get(position);
        ImageView icon = (ImageView) row.getChildAt(0);
        // A local resource wins over a URL icon, and with neither the placeholder is set. Setting
        // the placeholder outright also replaces whatever icon a recycled row still held.
        if (plugin.getResId() != 0)
            icon.setImageResource(plugin.getResId());
        else if (!TextUtils.isEmpty(plugin.getIcon()))
            ImageLoader.load(plugin.getIcon(), icon, R.drawable.ph_square_img);
        else
            icon.setImageResource(R.drawable.ph_square_img);
        ((TextView) row.getChildAt(1)).setText(plugin.getName());
        return row;
    }
}
