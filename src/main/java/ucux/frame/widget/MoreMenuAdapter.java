/*
 * getView builds each row in code as a TextView, with the icon as a left compound drawable. The
 * rows come from a list the caller supplies at construction, and changeBeans replaces that list.
 * MoreMenuItem is a fixed implementation of the item interface.
 */
package ucux.frame.widget;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * The rows of a pop-up menu: an icon and a name each.
 */
public class MoreMenuAdapter extends BaseAdapter {

    public interface IMoreMenuAdapterItem {
        String getName();

        int getIconResId();
    }

    public static class MoreMenuItem implements IMoreMenuAdapterItem {
        private final String name;
        private final int iconResId;

        public MoreMenuItem(String name, int iconResId) {
            this.name = name;
            this.iconResId = iconResId;
        }

        @Override
        public String getName() {
            return name;
        }

        @Override
        public int getIconResId() {
            return iconResId;
        }
    }

    private final Context mContext;
    /**
     * Holds the caller's list by reference; a null list gives no rows, because getCount returns 0.
     */
    private List<IMoreMenuAdapterItem> mItems;

    public MoreMenuAdapter(Context context, List<IMoreMenuAdapterItem> items) {
        mContext = context;
        mItems = items;
    }

    /** Shows the given rows in place of the current ones. */
    public void changeBeans(List<IMoreMenuAdapterItem> items) {
        // Later edits made to this list by the caller show only after another
        // notifyDataSetChanged.
        mItems = items;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mItems == null ? 0 : mItems.size();
    }

    @Override
    public Object getItem(int position) {
        return mItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A reused row is the TextView made below, so padding, gravity and colour are set once and
        // only the text and icon change per position.
        TextView tv = (TextView) convertView;
        if (tv == null) {
            tv = new TextView(mContext);
            // 12 dp in pixels, for example 36 px at density 3; used for the padding and the gap
            // between icon and text.
            int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, mContext.getResources().getDisplayMetrics());
            tv.setPadding(pad, pad, pad, pad);
            tv.setGravity(Gravity.CENTER_VERTICAL);
            tv.setCompoundDrawablePadding(pad);
            tv.setTextColor(0xFF333333);
        }
        IMoreMenuAdapterItem item = mItems.get(position);
        tv.setText(item.getName());
        // An icon id of 0 leaves the row without an icon.
        tv.setCompoundDrawablesWithIntrinsicBounds(item.getIconResId(), 0, 0, 0);
        return tv;
    }
}
