// Stand-in for the swipe-menu ListView library (com.supluo.refreshswip.swiplistview): the row of menu buttons uncovered by a swipe.
package com.supluo.refreshswip.swiplistview;

import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

public class SwipeMenuView extends LinearLayout {

    public interface OnSwipeItemClickListener {
        void onItemClick(SwipeMenuView view, SwipeMenu menu, int index);
    }

    private final SwipeMenu menu;
    private OnSwipeItemClickListener listener;
    private int position;

    public SwipeMenuView(SwipeMenu menu, SwipeMenuListView listView) {
        super(menu.getContext());
        this.menu = menu;
        setOrientation(HORIZONTAL);
        for (int i = 0; i < menu.getMenuItems().size(); i++) {
            addItem(menu.getMenuItem(i), i);
        }
    }

    private void addItem(SwipeMenuItem item, final int index) {
        // Each button is a bare TextView with no icon. The library's menu item can also carry an
        // icon, drawn with its title.
        TextView button = new TextView(getContext());
        button.setGravity(Gravity.CENTER);
        button.setText(item.getTitle());
        button.setTextColor(item.getTitleColor() == 0 ? Color.WHITE : item.getTitleColor());
        if (item.getTitleSize() > 0) {
            button.setTextSize(TypedValue.COMPLEX_UNIT_SP, item.getTitleSize());
        }
        if (item.getBackground() != null) {
            button.setBackground(item.getBackground());
        }
        button.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(SwipeMenuView.this, menu, index);
                }
            }
        });
        addView(button, new LayoutParams(item.getWidth() > 0 ? item.getWidth() : LayoutParams.WRAP_CONTENT,
                LayoutParams.MATCH_PARENT));
    }

    public void setOnSwipeItemClickListener(OnSwipeItemClickListener listener) {
        this.listener = listener;
    }

    public int getPosition() {
        return position;
    }

    void setPosition(int position) {
        this.position = position;
    }
}
