// Stand-in for the swipe-menu ListView library (com.supluo.refreshswip.swiplistview): a ListView whose rows
// slide left to uncover a menu made by its SwipeMenuCreator; a menu button click goes to the
// OnMenuItemClickListener, and the row closes unless that returns true.
package com.supluo.refreshswip.swiplistview;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.WrapperListAdapter;

public class SwipeMenuListView extends ListView {

    public interface OnMenuItemClickListener {
        boolean onMenuItemClick(int position, SwipeMenu menu, int index);
    }

    /** How many row menus are open now. */
    static int openCount;

    /**
     * These are handed to every row layout, but the rows in this stub ignore them. In the library
     * they drive the open and close animation.
     */
    private final Interpolator closeInterpolator = new DecelerateInterpolator();
    private final Interpolator openInterpolator = new DecelerateInterpolator();
    private SwipeMenuCreator menuCreator;
    private OnMenuItemClickListener menuItemClickListener;

    public SwipeMenuListView(Context context) {
        super(context);
    }

    public SwipeMenuListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public static boolean isOpen() {
        return openCount > 0;
    }

    public Interpolator getCloseInterpolator() {
        return closeInterpolator;
    }

    public Interpolator getOpenInterpolator() {
        return openInterpolator;
    }

    public void setMenuCreator(SwipeMenuCreator creator) {
        menuCreator = creator;
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
        menuItemClickListener = listener;
    }

    public void setAdapter(ListAdapter adapter, SwipeMenuCreator creator) {
        setMenuCreator(creator);
        setAdapter(adapter);
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        super.setAdapter(adapter == null || adapter instanceof WrapperListAdapter ? adapter : new MenuAdapter(adapter));
    }

    private final class MenuAdapter extends BaseAdapter implements WrapperListAdapter,
            SwipeMenuView.OnSwipeItemClickListener {
        private final ListAdapter inner;

        MenuAdapter(ListAdapter inner) {
            this.inner = inner;
        }

        @Override
        public ListAdapter getWrappedAdapter() {
            return inner;
        }

        @Override
        public int getCount() {
            return inner.getCount();
        }

        @Override
        public Object getItem(int position) {
            return inner.getItem(position);
        }

        @Override
        public long getItemId(int position) {
            return inner.getItemId(position);
        }

        @Override
        public boolean hasStableIds() {
            return inner.hasStableIds();
        }

        @Override
        public boolean isEnabled(int position) {
            return inner.isEnabled(position);
        }

        @Override
        public void registerDataSetObserver(DataSetObserver observer) {
            super.registerDataSetObserver(observer);
            inner.registerDataSetObserver(observer);
        }

        @Override
        public void unregisterDataSetObserver(DataSetObserver observer) {
            super.unregisterDataSetObserver(observer);
            inner.unregisterDataSetObserver(observer);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (menuCreator == null) {
                return inner.getView(position, null, parent);
            }
            SwipeMenuLayout old = convertView instanceof SwipeMenuLayout ? (SwipeMenuLayout) convertView : null;
            if (old != null && old.isOpen()) {
                old.closeMenu();
            }
            View content = inner.getView(position, old == null ? null : old.getContentView(), parent);
            int viewType = menuCreator.getMenuItemViewType(position);
            if (old != null && content == old.getContentView() && old.getMenuViewType() == viewType) {
                old.setPosition(position);
                return old;
            }
            SwipeMenu menu = menuCreator.getSwipeMenu(getContext(), position);
            if (menu == null || !menu.isShowMenu()) {
                menu = new SwipeMenu(getContext());
            }
            if (content.getParent() instanceof ViewGroup) {
                ((ViewGroup) content.getParent()).removeView(content);
            }
            SwipeMenuView menuView = new SwipeMenuView(menu, SwipeMenuListView.this);
            menuView.setOnSwipeItemClickListener(this);
            SwipeMenuLayout layout = new SwipeMenuLayout(content, menuView, closeInterpolator, openInterpolator);
            layout.setPosition(position);
            layout.setMenuViewType(viewType);
            return layout;
        }

        @Override
        public void onItemClick(SwipeMenuView view, SwipeMenu menu, int index) {
            boolean keepOpen = menuItemClickListener != null
                    && menuItemClickListener.onMenuItemClick(view.getPosition(), menu, index);
            if (!keepOpen && view.getParent() instanceof SwipeMenuLayout) {
                ((SwipeMenuLayout) view.getParent()).closeMenu();
            }
        }
    }
}
