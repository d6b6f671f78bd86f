// Stand-in for the swipe-menu ListView library (com.supluo.refreshswip.swiplistview): the buttons of a row's swipe menu.
package com.supluo.refreshswip.swiplistview;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class SwipeMenu {
    private final Context context;
    private final List<SwipeMenuItem> items = new ArrayList<>();
    private int viewType;
    private boolean showMenu = true;
    private boolean showTopDivider = true;

    public SwipeMenu(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    public void addMenuItem(SwipeMenuItem item) {
        items.add(item);
    }

    public SwipeMenuItem getMenuItem(int index) {
        return items.get(index);
    }

    List<SwipeMenuItem> getMenuItems() {
        return items;
    }

    public void setViewType(int viewType) {
        this.viewType = viewType;
    }

    public void setShowMenu(boolean showMenu) {
        this.showMenu = showMenu;
    }

    boolean isShowMenu() {
        return showMenu;
    }

    public void setShowTopDivider(boolean showTopDivider) {
        this.showTopDivider = showTopDivider;
    }
}
