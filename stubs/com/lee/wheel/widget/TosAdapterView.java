// Stand-in for the wheel picker library (com.lee.wheel.widget): a view that shows the items of an adapter and
// has one selected item.
package com.lee.wheel.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;

public abstract class TosAdapterView<T extends Adapter> extends ViewGroup {

    public interface OnItemSelectedListener {
        void onItemSelected(TosAdapterView<?> parent, View view, int position, long id);

        void onNothingSelected(TosAdapterView<?> parent);
    }

    private OnItemSelectedListener onItemSelectedListener;

    public TosAdapterView(Context context) {
        super(context);
    }

    public TosAdapterView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        onItemSelectedListener = listener;
    }

    public abstract T getAdapter();

    public abstract void setAdapter(T adapter);

    public abstract int getSelectedItemPosition();

    public abstract void setSelection(int position);

    /** Tells the listener about the selected item, or that there is none. */
    protected void fireSelection(View view) {
        if (onItemSelectedListener == null) {
            return;
        }
        int position = getSelectedItemPosition();
        T adapter = getAdapter();
        if (adapter == null || position < 0 || position >= adapter.getCount()) {
            onItemSelectedListener.onNothingSelected(this);
        } else {
            onItemSelectedListener.onItemSelected(this, view, position, adapter.getItemId(position));
        }
    }
}
