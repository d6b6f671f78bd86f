/*
 * Lays out a horizontal row of tabs, each added with width 0 and weight 1 so all tabs share the
 * width equally. A Tab shows either its own TextView or a custom view that replaces the TextView
 * at the same child slot. The first tab added is selected automatically. selectTab() marks the
 * views, redraws and notifies listeners. After the children are drawn, the current SlidingTabStyle
 * paints the indicator on top, reading the selected tab view from this layout.
 */
package me.tablayout;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * A row of equally wide tabs with a selection indicator drawn by a {@link SlidingTabStyle}.
 */
public class StyleTabLayout extends LinearLayout {

    public interface OnTabSelectedListener {
        void onTabSelected(Tab tab);
    }

    /** One tab: a text with an icon above it, or a custom view. */
    public static class Tab {
        private final StyleTabLayout parent;
        private final TextView textView;
        private View customView;
        /**
         * A position of -1 means the tab has not been added yet.
         */
        private int position = -1;

        Tab(StyleTabLayout parent) {
            this.parent = parent;
            textView = new TextView(parent.getContext());
            textView.setGravity(Gravity.CENTER);
            textView.setTextColor(Color.WHITE);
            textView.setOnClickListener(v -> select());
        }

        View getView() {
            return customView != null ? customView : textView;
        }

        public Tab setText(CharSequence text) {
            textView.setText(text);
            // The built-in TextView is always updated, so getText() works even while a custom view
            // is shown.
            View t = customView == null ? null : customView.findViewById(android.R.id.text1);
            if (t instanceof TextView) ((TextView) t).setText(text);
            return this;
        }

        public Tab setText(int resId) {
            return setText(parent.getResources().getText(resId));
        }

        public CharSequence getText() {
            return textView.getText();
        }

        public Tab setIcon(Drawable icon) {
            // setCompoundDrawables needs bounds, so they are set to the intrinsic size. A null
            // icon clears the top drawable.
            if (icon != null) icon.setBounds(0, 0, icon.getIntrinsicWidth(), icon.getIntrinsicHeight());
            textView.setCompoundDrawables(null, icon, null, null);
            return this;
        }

        public Drawable getIcon() {
            // Index 1 of left, top, right, bottom is the top drawable.
            return textView.getCompoundDrawables()[1];
        }

        public View getCustomView() {
            return customView;
        }

        public Tab setCustomView(View view) {
            // The old view is read before customView changes; passing null switches back to the
            // TextView.
            View old = getView();
            customView = view;
            if (view != null) view.setOnClickListener(v -> select());
            parent.replaceTabView(old, getView());
            // The position check matters because before addTab both position and selected can be
            // -1, which would make isSelected() true.
            getView().setSelected(position >= 0 && isSelected());
            return this;
        }

        public Tab setCustomView(int layoutResId) {
            return setCustomView(LayoutInflater.from(parent.getContext()).inflate(layoutResId, parent, false));
        }

        public int getPosition() {
            return position;
        }

        public boolean isSelected() {
            return parent.getSelectedTabPosition() == position;
        }

        public void select() {
            parent.selectTab(this);
        }
    }

    private final List<Tab> tabs = new ArrayList<>();
    private int selected = -1;
    private SlidingTabStyle style;
    private int indicatorColor = Color.WHITE;
    private final List<OnTabSelectedListener> listeners = new ArrayList<>();

    public StyleTabLayout(Context context) {
        this(context, null);
    }

    public StyleTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setWillNotDraw(false);
    }

    public Tab newTab() {
        return new Tab(this);
    }

    public void addTab(Tab tab) {
        // The position is the list size before the add, so positions run from 0 to count minus 1.
        tab.position = tabs.size();
        tabs.add(tab);
        addView(tab.getView(), new LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
        // Selecting the first tab here fires listeners, so a listener registered afterwards misses
        // that selection.
        if (selected < 0) selectTab(tab);
    }

    void replaceTabView(View old, View now) {
        int index = indexOfChild(old);
        // Nothing changes when the old view is not a child of this layout (the tab was never
        // added) or the view is the same.
        if (index < 0 || old == now) return;
        removeViewAt(index);
        addView(now, index, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
    }

    public int getTabCount() {
        return tabs.size();
    }

    public Tab getTabAt(int index) {
        return index >= 0 && index < tabs.size() ? tabs.get(index) : null;
    }

    public int getSelectedTabPosition() {
        return selected;
    }

    View getSelectedTabView() {
        Tab t = getTabAt(selected);
        return t == null ? null : t.getView();
    }

    public void selectTab(Tab tab) {
        // Reselecting the current tab neither redraws nor notifies.
        if (tab == null || tab.position == selected) return;
        selected = tab.position;
        for (Tab t : tabs) t.getView().setSelected(t.position == selected);
        invalidate();
        // Iterating over a copy lets a listener remove itself during the callback without breaking
        // the loop.
        for (OnTabSelectedListener l : new ArrayList<>(listeners)) l.onTabSelected(tab);
    }

    public void addOnTabSelectedListener(OnTabSelectedListener listener) {
        listeners.add(listener);
    }

    public void removeOnTabSelectedListener(OnTabSelectedListener listener) {
        listeners.remove(listener);
    }

    public int getIndicatorColor() {
        return indicatorColor;
    }

    public void setSelectedTabIndicatorColor(int color) {
        indicatorColor = color;
        // updateView() pulls the new colour from this layout.
        if (style != null) style.updateView();
        invalidate();
    }

    public void setSlidingTabStyle(SlidingTabStyle style) {
        this.style = style;
        if (style != null) style.updateView();
        invalidate();
    }

    public SlidingTabStyle getSlidingTabStyle() {
        return style;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Children are drawn first, so the indicator lands on top of them.
        super.dispatchDraw(canvas);
        if (style != null) style.draw(canvas);
    }
}
