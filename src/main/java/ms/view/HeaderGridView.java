/*
 * Shows a grid whose first rows are header views, each taking a whole row, followed by the cells
 * of the caller's adapter. setAdapter wraps that adapter in HeaderAdapter, which puts headers ×
 * columns extra cells in front. The first cell of each header row holds the header in a full-width
 * frame, and the other cells of that row are empty spacers. The click listener subtracts that
 * offset, so callers see only positions of their own adapter.
 */
package ms.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A grid view with header rows above the items: each header fills a whole row. Item clicks give
 * positions and ids of the wrapped adapter (headers are not clickable).
 */
public class HeaderGridView extends GridView {

    /**
     * Header views in row order; each one stands for columns() cells at the front of the grid.
     */
    private final List<View> headers = new ArrayList<>();
    private ListAdapter inner;
    /**
     * Null exactly when inner is null; with no adapter set, headers are not shown.
     */
    private HeaderAdapter wrapper;

    public HeaderGridView(Context context) {
        super(context);
    }

    public HeaderGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HeaderGridView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void addHeaderView(View view) {
        headers.add(view);
        // Makes the grid read the counts again, so the new header row appears and the item cells
        // shift down.
        if (wrapper != null) wrapper.notifyDataSetChanged();
    }

    public int getHeaderViewCount() {
        return headers.size();
    }

    private int columns() {
        // A count of zero or less, such as one not yet worked out, is taken as one column, so the
        // cell arithmetic never divides by zero.
        int n = getNumColumns();
        return n > 0 ? n : 1;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // Detaches the old wrapper from the old inner adapter, so changes to that adapter no
        // longer refresh this grid.
        if (wrapper != null) inner.unregisterDataSetObserver(wrapper.observer);
        inner = adapter;
        wrapper = adapter == null ? null : new HeaderAdapter();
        super.setAdapter(wrapper);
    }

    @Override
    public ListAdapter getAdapter() {
        return inner;
    }

    @Override
    public void setOnItemClickListener(final OnItemClickListener listener) {
        if (listener == null) {
            super.setOnItemClickListener(null);
            return;
        }
        super.setOnItemClickListener((parent, view, position, id) -> {
            // Removes the header cells from the position. With 2 headers and 3 columns, grid
            // positions 0 to 5 are headers and position 7 becomes item 1. Header cells and
            // positions past the last item are dropped.
            int p = position - headers.size() * columns();
            if (p >= 0 && inner != null && p < inner.getCount()) listener.onItemClick(parent, view, p, inner.getItemId(p));
        });
    }

    private class HeaderAdapter extends BaseAdapter {

        private DataSetObserver observer;

        HeaderAdapter() {
            // Passes change and invalidation of the inner adapter on, so the grid refreshes
            // through this wrapper.
            inner.registerDataSetObserver(observer = new DataSetObserver() {
                @Override
                public void onChanged() {
                    notifyDataSetChanged();
                }

                @Override
                public void onInvalidated() {
                    notifyDataSetInvalidated();
                }
            });
        }

        private int headerCells() {
            return headers.size() * columns();
        }

        @Override
        public int getCount() {
            return headerCells() + inner.getCount();
        }

        @Override
        public Object getItem(int position) {
            int p = position - headerCells();
            return p < 0 ? null : inner.getItem(p);
        }

        @Override
        public long getItemId(int position) {
            int p = position - headerCells();
            return p < 0 ? -1 : inner.getItemId(p);
        }

        @Override
        public boolean isEnabled(int position) {
            int p = position - headerCells();
            return p >= 0 && inner.isEnabled(p);
        }

        @Override
        public boolean areAllItemsEnabled() {
            return false;
        }

        @Override
        public int getViewTypeCount() {
            return inner.getViewTypeCount() + 1;
        }

        @Override
        public int getItemViewType(int position) {
            int p = position - headerCells();
            // Header and spacer cells are left out of recycling, so they never come back as
            // convertView for an item.
            return p < 0 ? AdapterView.ITEM_VIEW_TYPE_IGNORE : inner.getItemViewType(p);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            int p = position - headerCells();
            if (p >= 0) return inner.getView(p, convertView, parent);
            // Integer division finds the header row. With 3 columns, position 4 is header 1, cell
            // 1, which gets a spacer.
            View header = headers.get(position / columns());
            if (position % columns() != 0) {
                // The other cells of a header row stand empty, as tall as the header.
                View spacer = new View(getContext());
                // Takes the header's last laid-out height, which is zero before the header has
                // been laid out.
                spacer.setMinimumHeight(header.getHeight());
                return spacer;
            }
            // One holder per header: a pass that asks again (a measure pass) gets the holder that is shown.
            if (header.getParent() instanceof View && ((View) header.getParent()).getTag() == HeaderGridView.this) return (View) header.getParent();
            FrameLayout holder = new FrameLayout(getContext()) {
                @Override
                protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
                    // Measures the holder at the grid's inner width rather than one column, so the
                    // header spans the row; a negative width is clamped to zero.
                    int full = HeaderGridView.this.getMeasuredWidth() - HeaderGridView.this.getPaddingLeft() - HeaderGridView.this.getPaddingRight();
                    super.onMeasure(MeasureSpec.makeMeasureSpec(Math.max(full, 0), MeasureSpec.EXACTLY), heightMeasureSpec);
                }
            };
            holder.setTag(HeaderGridView.this);
            // A view can have only one parent, so the header is detached from any earlier holder
            // first.
            if (header.getParent() instanceof ViewGroup) ((ViewGroup) header.getParent()).removeView(header);
            holder.addView(header);
            return holder;
        }
    }
}
