/*
 * Lays out every item of a ListAdapter as a direct child of a linear layout, without scrolling or
 * view recycling. setAdapter registers a data-set observer, so each change or invalidation
 * rebuilds all children through setupChildren. setupChildren also shows or hides an optional empty
 * view. Each enabled child gets per-position click and long-click listeners that report through
 * OnItemClickListener and OnItemLongClickListener, reading the item id from the adapter at tap
 * time. Divider thickness comes from XML or setDividerThickness and is stored on the axis of the
 * current orientation.
 */
package ucux.mdl.chat.ui.widget.multiwebpage;

import android.content.Context;
import android.content.res.TypedArray;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.SoundEffectConstants;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListAdapter;

import ucux.mdl.im.R;

public class LinearListView extends IcsLinearLayout {

    public interface OnItemClickListener{
        void onItemClick(LinearListView parent, View v, int position, long id);
    }

    public interface OnItemLongClickListener{
        void OnItemLongClick(LinearListView parent, View v, int position, long id);
    }

    private ListAdapter mAdapter;
    /**
     * Taken from areAllItemsEnabled when the adapter is set; when true, isEnabled is not checked
     * for each position.
     */
    private boolean mAreAllItemsSelectable;
    private OnItemClickListener mOnItemClickListener;
    private OnItemLongClickListener mOnItemLongClickListener;
    private View mEmptyView;
    /**
     * Indexes into R_styleable_LinearListView; they must match the order of the attributes in that
     * array.
     */
    private static final int LinearListView_entries = 0;
    private static final int LinearListView_dividerThickness = 1;

    private static final int[] R_styleable_LinearListView = new int[] {
            android.R.attr.entries,
            R.attr.dividerThickness
    };

    public LinearListView(Context context) {
        this(context, null);
    }

    public LinearListView(Context context, AttributeSet attrs) {
        super(context, attrs);

        TypedArray a = context.obtainStyledAttributes(attrs, R_styleable_LinearListView);

        int dividerThickness = a.getDimensionPixelSize(LinearListView_dividerThickness, 0);
        // A thickness of 0, which is also the default when the attribute is absent, leaves the
        // inherited divider size as it is.
        if (dividerThickness!=0){
            setDividerThickness(dividerThickness);
        }

        // Entries given in XML are wrapped in a one-line ArrayAdapter, so the list can be filled
        // without code.
        CharSequence[] entries = a.getTextArray(LinearListView_entries);
        if (entries != null) {
            setAdapter(new ArrayAdapter<CharSequence>(context, android.R.layout.simple_list_item_1, entries));
        }
        // recycle releases the TypedArray, which must not be read after this.
        a.recycle();
    }

    @Override
    public void setOrientation(int orientation) {
        // Swapping keeps the divider thickness on the layout axis: a vertical list uses
        // mDividerHeight and a horizontal one mDividerWidth, so a thickness set before the switch
        // carries over.
        if (orientation != getOrientation()) {
            int temp = mDividerHeight;
            mDividerHeight = mDividerWidth;
            mDividerWidth = temp;
        }
        super.setOrientation(orientation);
    }

    /**
     * Sets only the dimension for the current orientation.
     */
    public void setDividerThickness(int dividerThickness){
        if(getOrientation() == LinearLayout.VERTICAL){
            mDividerHeight = dividerThickness;
        }else{
            mDividerWidth = dividerThickness;
        }
        requestLayout();
    }

    public ListAdapter getAdapter() {
        return mAdapter;
    }

    public void setAdapter(ListAdapter adapter) {
        // The old adapter is detached first, so its changes no longer rebuild this view.
        if(mAdapter != null){
            mAdapter.unregisterDataSetObserver(mDataObserver);
        }
        mAdapter = adapter;
        if(mAdapter != null){
            mAdapter.registerDataSetObserver(mDataObserver);
            mAreAllItemsSelectable = mAdapter.areAllItemsEnabled();
        }
        // Also runs for a null adapter, which clears all children and shows the empty view if one
        // is set.
        setupChildren();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener){
        mOnItemClickListener = onItemClickListener;
    }

    public final OnItemClickListener getOnItemClickListener() {
        return mOnItemClickListener;
    }

    public void setOnLongItemClickListener(OnItemLongClickListener onItemClickListener){
        mOnItemLongClickListener = onItemClickListener;
    }

    public final OnItemLongClickListener getOnLongItemClickListener() {
        return mOnItemLongClickListener;
    }

    /**
     * Plays the click sound and returns true only when an item-click listener is set; the child
     * listeners from setupChildren call that listener directly, not through this method.
     */
    public boolean performItemClick(View view, int position, long id) {
        if (mOnItemClickListener != null) {
            playSoundEffect(SoundEffectConstants.CLICK);
            mOnItemClickListener.onItemClick(this, view, position, id);
            return true;
        }
        return false;
    }

    /**
     * The empty state is applied at once against the current adapter, so the empty view can be set
     * before or after the adapter.
     */
    public void setEmptyView(View emptyView) {
        mEmptyView = emptyView;

        final ListAdapter adapter = getAdapter();
        final boolean empty = ((adapter == null) || adapter.isEmpty());
        updateEmptyStatus(empty);
    }

    public View getEmptyView() {
        return mEmptyView;
    }

    /**
     * With an empty view, an empty list hides this view and shows the empty view, and a non-empty
     * list does the reverse; without one, the list stays visible.
     */
    private void updateEmptyStatus(boolean empty) {
        if (empty) {
            if (mEmptyView != null) {
                mEmptyView.setVisibility(View.VISIBLE);
                setVisibility(View.GONE);
            } else {
                // If the caller just removed our empty view, make sure the list
                // view is visible
                setVisibility(View.VISIBLE);
            }
        } else {
            if (mEmptyView != null){
                mEmptyView.setVisibility(View.GONE);
            }
            setVisibility(View.VISIBLE);
        }
    }

    private DataSetObserver mDataObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            setupChildren();
        }

        @Override
        public void onInvalidated() {
            setupChildren();
        }
    };

    private void setupChildren() {
        // Every change drops all children and asks the adapter for new views with a null
        // convertView, so the cost grows with the item count.
        removeAllViews();

        final boolean empty = ((mAdapter == null) || mAdapter.isEmpty());
        updateEmptyStatus(empty);

        if(mAdapter == null){
            return;
        }

        for(int i = 0; i < mAdapter.getCount(); i++){
            View child = mAdapter.getView(i, null, this);
            // Disabled positions are still added but get no item listeners, so taps on them are
            // not reported.
            if(mAreAllItemsSelectable || mAdapter.isEnabled(i)){
                child.setOnClickListener(new InternalOnClickListener(i));
                child.setOnLongClickListener(new InternalOnLongClickListener(i));
            }
            addView(child);
        }
    }

    private class InternalOnClickListener implements View.OnClickListener{
        /**
         * Position fixed when the child was built; it holds until the next rebuild.
         */
        int mPosition;

        public InternalOnClickListener(int position){
            mPosition = position;
        }

        @Override
        public void onClick(View v) {
            if(mOnItemClickListener != null){
                // The id is read from the adapter at tap time, not stored.
                if(mAdapter != null)mOnItemClickListener.onItemClick(LinearListView.this, v, mPosition, mAdapter.getItemId(mPosition));
            }
        }
    }

    private class InternalOnLongClickListener implements View.OnLongClickListener{
        int mPosition;

        public InternalOnLongClickListener(int position){
            mPosition = position;
        }

        @Override
        public boolean onLongClick(View v) {
            if(mOnItemLongClickListener != null){
                if(mAdapter != null)mOnItemLongClickListener.OnItemLongClick(LinearListView.this, v, mPosition, mAdapter.getItemId(mPosition));
            }
            // Returning true consumes the long press even when no listener is set, so no click
            // follows it.
            return true;
        }
    }

}
