/*
 * Shows picked contacts as a horizontal strip of views, always closed by one extra tile whose
 * image click clears the whole strip. Content views are appended inside a single LinearLayout,
 * mLinear, and that trailing tile, lastView, is taken out before each append and put back after a
 * 200 ms delay on a Handler. After it is put back, the strip scrolls to its right end and the
 * registered OnBottomItemChange listener is told how many content views remain. Removing one view
 * reports the new count at once, while clearing reports onItemClear first and the zero count after
 * the delay.
 */
package ucux.app.views.widgets;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import ucux.app.R;
import ucux.app.utils.AppUtil;

public class ContactBottomScrollView extends HorizontalScrollView implements View.OnClickListener {

    /**
     * The trailing clear tile is kept as the last child of mLinear whenever no add or clear is
     * pending, which is why every reported count is getChildCount() - 1.
     */
    View lastView;
    ImageView thumImg;
    TextView thumName;
    public LinearLayout mLinear;
    /**
     * Scrolls to the right edge; it is posted rather than run directly, so it executes on a later
     * turn of the handler's looper, after the addView call that precedes it has returned.
     */
    public Runnable scrollRunnable;
    Handler scrollHandler;
    /**
     * Every add, remove and clear path calls this listener without checking it, so
     * setOnBottomItemChange has to be called before any of them runs.
     */
    OnBottomItemChange mListener;
    public ContactBottomScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        Initialize();
    }

    public ContactBottomScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        Initialize();
    }

    public void setOnBottomItemChange(OnBottomItemChange mListener){
        this.mListener = mListener;
    }



    private void Initialize() {
        lastView = LayoutInflater.from(getContext()).inflate(R.layout.adapter_contact_select_bottom_item, null);
        thumImg = (ImageView)lastView.findViewById(R.id.thumImg);
        thumName = (TextView)lastView.findViewById(R.id.thumName);
        thumImg.setBackgroundResource(R.drawable.delete_all);
        thumImg.setOnClickListener(this);
        lastView.findViewById(R.id.delTag).setVisibility(View.GONE);
        thumName.setText("清除所有");
        // The inner LinearLayout fills the scroll view and stays its only direct child, as a
        // HorizontalScrollView allows just one.
        LayoutParams params = new LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        mLinear = new LinearLayout(getContext());
        mLinear.addView(lastView);
        addView(mLinear, params);

        scrollRunnable = new Runnable() {

            @Override
            public void run() {
                scrollToEnd();
            }
        };
        // A Handler built with no Looper argument binds to the looper of the thread running the
        // constructor, so every delayed re-add and scroll runs on that thread.
        scrollHandler = new Handler();
    }

    @Override
    public void onClick(View v) {
        try {
            thumImg_Click();
        } catch (Exception ex) {
            AppUtil.showExceptionMsg(v.getContext(), ex);
        }
    }

    void thumImg_Click() {
        // A single child can only be the clear tile, meaning no contacts are shown, so the click
        // does nothing and fires no callback.
        if (mLinear.getChildCount() == 1) {
            return;
        }
        mLinear.removeAllViews();
        if(mLinear != null){
            mListener.onItemClear();
        }
        // After 200 ms the clear tile comes back as the only child, so the count passed to
        // onCountChanged is 1 - 1 = 0.
        scrollHandler.postDelayed(new Runnable() {
            public void run() {
                mLinear.addView(lastView);
                scrollHandler.post(scrollRunnable);
                if(mLinear != null){
                    mListener.onCountChanged(mLinear.getChildCount()-1);
                }
            }
        }, 200L);
    }

    public void AddContentView(List<View> views, boolean isNeedAnim) {
        // The tile is detached first so the new views land before it; with two contacts shown and
        // three added, the children become 2 + 3 + tile = 6 and the callback receives 5.
        mLinear.removeView(lastView);
        for (View view : views) {
            mLinear.addView(view);
        }
        scrollHandler.postDelayed(new Runnable() {

            @Override
            public void run() {
                try {
                    mLinear.addView(lastView);
                    scrollHandler.post(scrollRunnable);

                    if (mLinear != null) {
                        mListener.onCountChanged(mLinear.getChildCount() - 1);
                    }
                } catch (Exception ex) {
                    // If putting the tile back throws, it is detached and the re-add is tried once
                    // more after another 200 ms; a failure on that second attempt is swallowed,
                    // leaving the strip without its clear tile.
                    mLinear.removeView(lastView);
                    scrollHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                mLinear.addView(lastView);
                                scrollHandler.post(scrollRunnable);

                                if (mLinear != null) {
                                    mListener.onCountChanged(mLinear.getChildCount() - 1);
                                }
                            } catch (Exception ex) {

                            }
                        }
                    }, 200L);
                }
            }
        }, 200L);
    }

    public void AddContentView(final View view, boolean isNeedAnim) {
        mLinear.removeView(lastView);
        mLinear.addView(view);
        // Same delayed re-add, scroll and single retry as the list overload, for one view.
        scrollHandler.postDelayed(new Runnable() {

            @Override
            public void run() {

                try {
                    mLinear.addView(lastView);
                    scrollHandler.post(scrollRunnable);

                    if (mLinear != null) {
                        mListener.onCountChanged(mLinear.getChildCount() - 1);
                    }
                }catch (Exception ex){
                    mLinear.removeView(lastView);
                    scrollHandler.postDelayed(new Runnable() {

                        @Override
                        public void run() {
                            try {
                                mLinear.addView(lastView);
                                scrollHandler.post(scrollRunnable);

                                if (mLinear != null) {
                                    mListener.onCountChanged(mLinear.getChildCount() - 1);
                                }
                            }catch (Exception ex){

                            }
                         }
                    },200L);
                }
            }
        }, 200L);

    }


    /**
     * Unlike adding, removal is not delayed and leaves the clear tile in place; the count is
     * reported straight away.
     */
    public void RemoveContentView(final View view) {
        mLinear.removeView(view);
        if (mLinear != null) {
            mListener.onCountChanged(mLinear.getChildCount() - 1);
        }
    }

    private void scrollToEnd() {
        // With content 900 px wide in a 600 px view the strip scrolls to x = 300; content no wider
        // than the view gives zero or less and the scroll position is left unchanged.
        int maxScrollX = mLinear.getMeasuredWidth() - getWidth();
        if (maxScrollX > 0) {
            scrollTo(maxScrollX, 0);
        }
    }

    public interface OnBottomItemChange{
        void onCountChanged(int count);
        void onItemClear();
    }
}
