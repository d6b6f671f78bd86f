/*
 * Puts one ListView inside a FrameLayout, filling it, and passes the adapter, header and footer
 * views, empty view, click listeners, last visible position and selection straight on to it. The
 * inner list is made once in the constructor and never replaced. So getWrappedList returns the
 * same view the forwarding methods act on, and callers use it directly for any other ListView
 * call.
 */
package self.lucio.component.ui.sticklistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * A list in a frame: the list itself is {@link #getWrappedList()}, and the frame passes the list
 * calls the screens make on to it.
 */
public class StickyListHeadersListView extends FrameLayout {

    private final ListView list;

    public StickyListHeadersListView(Context context) {
        this(context, null);
    }

    public StickyListHeadersListView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StickyListHeadersListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The list is built from the same attributes so that list settings written in XML reach
        // it; the frame has read those attributes as well.
        list = new ListView(context, attrs);
        // Padding, background and id from those attributes stay on the frame alone. Without these
        // three lines they would apply a second time to the list, and the list would carry the
        // same id as the frame.
        list.setPadding(0, 0, 0, 0);
        list.setBackgroundDrawable(null);
        list.setId(View.NO_ID);
        addView(list, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public ListView getWrappedList() {
        return list;
    }

    public void setAdapter(ListAdapter adapter) {
        list.setAdapter(adapter);
    }

    public ListAdapter getAdapter() {
        return list.getAdapter();
    }

    public void addHeaderView(View v) {
        list.addHeaderView(v);
    }

    public void addFooterView(View v) {
        list.addFooterView(v);
    }

    public int getHeaderViewsCount() {
        return list.getHeaderViewsCount();
    }

    public void setEmptyView(View v) {
        list.setEmptyView(v);
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        list.setOnItemClickListener(listener);
    }

    public AdapterView.OnItemClickListener getOnItemClickListener() {
        return list.getOnItemClickListener();
    }

    public void setOnItemLongClickListener(AdapterView.OnItemLongClickListener listener) {
        list.setOnItemLongClickListener(listener);
    }

    public AdapterView.OnItemLongClickListener getOnItemLongClickListener() {
        return list.getOnItemLongClickListener();
    }

    public int getLastVisiblePosition() {
        return list.getLastVisiblePosition();
    }

    public void setSelection(int position) {
        list.setSelection(position);
    }
}
