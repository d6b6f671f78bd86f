package ucux.lib.util;

import android.widget.AbsListView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import ucux.lib.R;

public class ViewUtil {

    /**
     * The colors of the refresh spinner: the app's primary color.
     */
    public static int[] getColorSchemeResources() {
        return new int[]{R.color.skin_color_primary};
    }

    public static void setColorSchemeResources(SwipeRefreshLayout layout) {
        layout.setColorSchemeResources(getColorSchemeResources());
    }

    /**
     * For a list inside a scrolling parent: the parent scrolls, the list does not.
     */
    public static void fixNestedScroll(RecyclerView recyclerView) {
        recyclerView.setNestedScrollingEnabled(false);
    }

    public static void smoothScrollToPositionFromTop(AbsListView listView, int position, int offset) {
        listView.smoothScrollToPositionFromTop(position, offset);
    }
}
