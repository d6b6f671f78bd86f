// Stand-in for the swipe-menu ListView library (com.supluo.refreshswip.swiplistview): makes the swipe menu of each row.
package com.supluo.refreshswip.swiplistview;

import android.content.Context;

public interface SwipeMenuCreator {
    SwipeMenu getSwipeMenu(Context context, int position);

    int getMenuViewTypeCount();

    int getMenuItemViewType(int position);
}
