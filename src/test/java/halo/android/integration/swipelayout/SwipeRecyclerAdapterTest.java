/*
 * Checks which rows the swipe adapter's manager keeps open, keyed by each item's primary key
 * rather than by its position. A small adapter builds each row as a SwipeLayout with a fixed id
 * and maps positions 0, 1 and 2 to keys 100, 200 and 300. Setup creates two rows and binds them to
 * positions 0 and 1. Rows are opened and closed through their SwipeLayouts, and the tests compare
 * the manager's open keys in its default single mode, in multiple mode, and after a row is rebound
 * to another item.
 */
package halo.android.integration.swipelayout;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.daimajia.swipe.SwipeLayout;
import com.daimajia.swipe.util.Attributes;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The swipe-item adapter: which rows stay open as rows are opened and rebound. */
@RunWith(RobolectricTestRunner.class)
public class SwipeRecyclerAdapterTest {

    /**
     * Set on each row's SwipeLayout and also returned by getSwipeLayoutId, so the two must match.
     */
    private static final int SWIPE_ID = 0x7e0b0001;

    private static class VH extends RecyclerView.ViewHolder {
        VH(View v) {
            super(v);
        }
    }

    private static class Adapter extends SwipeRecyclerAdapter<VH> {
        /**
         * Primary keys by position, so an open row is remembered by its item's key rather than by
         * where it sits.
         */
        final long[] keys = {100L, 200L, 300L};

        @NonNull
        @Override
        public VH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            Context ctx = parent.getContext();
            SwipeLayout layout = new SwipeLayout(ctx);
            layout.setId(SWIPE_ID);
            // The two children give the SwipeLayout a view behind and a surface on top to slide.
            layout.addView(new TextView(ctx));
            layout.addView(new TextView(ctx));
            return new VH(layout);
        }

        /**
         * Nothing is bound per row: the key bookkeeping the tests rely on happens in the base
         * class's onBindViewHolder, which is what the tests call.
         */
        @Override
        public void onBindViewHolderImpl(@NonNull VH holder, int position) {
        }

        @Override
        public int getItemCount() {
            return keys.length;
        }

        @Override
        public int getSwipeLayoutId() {
            return SWIPE_ID;
        }

        @Override
        public long getPositionItemPrimaryKey(int position) {
            return keys[position];
        }

        /**
         * Position 2 (key 300) cannot be swiped; the rows built here are bound only to positions 0
         * and 1.
         */
        @Override
        public boolean isPositionSwipeEnable(int position) {
            return position != 2;
        }
    }

    private Adapter adapter;
    private VH row0;
    private VH row1;

    @Before
    public void bind() {
        adapter = new Adapter();
        FrameLayout parent = new FrameLayout(RuntimeEnvironment.getApplication());
        row0 = adapter.onCreateViewHolder(parent, 0);
        row1 = adapter.onCreateViewHolder(parent, 0);
        // Binding ties row0 to key 100 and row1 to key 200.
        adapter.onBindViewHolder(row0, 0);
        adapter.onBindViewHolder(row1, 1);
    }

    private static SwipeLayout swipe(VH vh) {
        return (SwipeLayout) vh.itemView;
    }

    @Test
    public void singleModeKeepsOnlyTheLastOpenedRowOpen() {
        swipe(row0).open();
        assertTrue(adapter.getSwipeManager().isOpen(100L));
        // In the default single mode, opening a second row closes the first, so only 200 stays
        // open.
        swipe(row1).open();
        assertTrue(adapter.getSwipeManager().isOpen(200L));
        assertFalse(adapter.getSwipeManager().isOpen(100L));
        assertEquals(Collections.singletonList(200L), adapter.getSwipeManager().getOpenedItems());
        swipe(row1).close();
        assertFalse(adapter.getSwipeManager().isOpen(200L));
        assertTrue(adapter.getSwipeManager().getOpenedItems().isEmpty());
    }

    @Test
    public void multipleModeKeepsEveryOpenedRow() {
        // Multiple mode lets each opened row stay open until it is closed.
        adapter.getSwipeManager().setMode(Attributes.Mode.Multiple);
        swipe(row0).open();
        swipe(row1).open();
        List<Long> opened = adapter.getSwipeManager().getOpenedItems();
        assertEquals(2, opened.size());
        assertTrue(opened.contains(100L) && opened.contains(200L));
        adapter.getSwipeManager().closeAllItems();
        assertTrue(adapter.getSwipeManager().getOpenedItems().isEmpty());
    }

    @Test
    public void aRecycledRowFollowsTheKeyOfItsNewItem() {
        swipe(row0).open();
        // Row 0 is rebound to the item of position 1: it now answers for key 200.
        adapter.onBindViewHolder(row0, 1);
        // Closing the rebound row acts on key 200, which was never opened, and leaves 100 open.
        swipe(row0).close();
        assertTrue("closing it no longer touches key 100", adapter.getSwipeManager().isOpen(100L));
        // Rebinding reuses the same layout, so the manager still holds two layouts, not three.
        assertEquals(2, adapter.getSwipeManager().getSwipeLayouts().size());
    }
}
