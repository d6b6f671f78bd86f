/*
 * Shows a white ListView of text rows inside a focusable PopupWindow that closes on an outside
 * touch. Entries are MenuSourceData objects appended by addItems. MenuAdapter renders each entry
 * as a centred TextView at least 44dp tall, and shows the entry's icon on the left only when
 * showHead is set and the icon ID is non-zero. showAtLocation(anchor, parent) lifts the window by
 * 44dp times the entry count, so with rows of exactly that height the menu's bottom meets the
 * anchor's top.
 */
package ucux.app.views.alerts;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * A list of menu entries that pops up above the button that opened it.
 */
public class YYIcsPopMenu extends PopupWindow {

    /**
     * Being a non-static inner class, an instance can only be created through a menu instance
     * (menu.new MenuSourceData()). A head resource ID of 0 means no icon.
     */
    public class MenuSourceData {
        private int mHeadResourceID;
        private String mContent;

        public int getmHeadResourceID() {
            return mHeadResourceID;
        }

        public void setmHeadResourceID(int mHeadResourceID) {
            this.mHeadResourceID = mHeadResourceID;
        }

        public String getmContent() {
            return mContent;
        }

        public void setmContent(String mContent) {
            this.mContent = mContent;
        }
    }

    private final Context context;
    private final boolean showHead;
    private final ListView listView;
    /**
     * Shared with MenuAdapter, which reads it in getCount and getView; entries are only ever
     * appended, by addItems.
     */
    private final List<MenuSourceData> items = new ArrayList<>();
    private final MenuAdapter adapter = new MenuAdapter();

    /**
     * @param showHead show each entry's icon left of its text
     */
    public YYIcsPopMenu(Context context, boolean showHead, int width, int height) {
        super(width, height);
        this.context = context;
        this.showHead = showHead;
        listView = new ListView(context);
        listView.setBackgroundColor(Color.WHITE);
        listView.setAdapter(adapter);
        setContentView(listView);
        setFocusable(true);
        setOutsideTouchable(true);
        // Without a background drawable, PopupWindow on older platform versions does not dismiss
        // on an outside touch or Back, so a transparent one is set.
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    public void addItems(MenuSourceData[] data) {
        for (MenuSourceData d : data) {
            // Null entries are skipped, so adapter positions map straight onto non-null entries.
            if (d != null)
                items.add(d);
        }
        // Without this, the ListView keeps its old row count and never shows the new entries.
        adapter.notifyDataSetChanged();
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        listView.setOnItemClickListener(listener);
    }

    /**
     * Shows the menu right above the anchor, in the window of parent.
     */
    public void showAtLocation(View anchor, View parent) {
        int[] location = new int[2];
        anchor.getLocationOnScreen(location);
        listView.measure(View.MeasureSpec.makeMeasureSpec(Math.max(anchor.getWidth(), 0), View.MeasureSpec.AT_MOST),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        // The height comes from the entry count, not from the measured ListView. With 3 entries at
        // density 2.0, 3 × 88px = 264px.
        int menuHeight = rowHeight() * items.size();
        // Screen coordinates with NO_GRAVITY, so x is the anchor's left edge and y is 264px above
        // its top in the example above.
        showAtLocation(parent, Gravity.NO_GRAVITY, location[0], location[1] - menuHeight);
    }

    private int rowHeight() {
        // 44dp in pixels for the current density, truncated to an int: 132px at density 3.0, 88px
        // at 2.0.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 44, context.getResources().getDisplayMetrics());
    }

    private class MenuAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled row is reused only when it is a TextView, so every attribute below is set
            // again on each call.
            TextView tv = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
            MenuSourceData d = items.get(position);
            tv.setText(d.getmContent());
            tv.setTextColor(Color.parseColor("#212121"));
            tv.setGravity(Gravity.CENTER);
            tv.setMinHeight(rowHeight());
            // The else branch clears an icon left over from the entry that the recycled row showed
            // before.
            if (showHead && d.getmHeadResourceID() != 0)
                tv.setCompoundDrawablesWithIntrinsicBounds(d.getmHeadResourceID(), 0, 0, 0);
            else
                tv.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            return tv;
        }
    }
}
