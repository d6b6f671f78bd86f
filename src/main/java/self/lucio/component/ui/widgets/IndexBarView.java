/*
 * A vertical index bar that stacks the strings from setData in equal rows, each centred
 * horizontally, and turns touch heights into a row position and string for the IIndexBarFilter
 * listener. The constructors fill padding, text size and colour, then initParams builds the paint
 * and derives a default row height from one sample glyph. onMeasure shrinks the rows to fit the
 * given height and centres the block through topPadding and contentHeight. onDraw, contains and
 * filterListItem all read those values, so drawing and hit testing agree only after a measure
 * pass.
 */
package self.lucio.component.ui.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import java.util.List;

import ucux.lib.R;

public class IndexBarView extends View {
    private static final String TAG = "IndexBarView";
    Paint mIndexPaint;
    List<String> mListItems;
    Context mContext;
    IIndexBarFilter mIndexBarFilter;

    float mPaddingTop , mPaddingRight , mPaddingLeft ,  mPaddingBottom;
    float textSize;
    int textColor;

    /**
     * Starts as glyph height plus top and bottom padding; onMeasure can only lower it, through
     * Math.min.
     */
    private int itemHeight = 0; // 每个indexbar item的高度
    private int textWidth;
    private int textHeight;

    float topPadding =  4.0f; // 索引内容的顶部偏移，onMeasure中重新计算使内容垂直居中
    /**
     * Total height of all rows, itemHeight times the item count; zero until a measure with a
     * non-empty list.
     */
    int contentHeight = 0;

    public IndexBarView(Context context) {
        super(context);
        mContext = context;
        initDefault(context);
    }

    public IndexBarView(Context context, AttributeSet attr) {
        super(context, attr);
        mContext = context;
        initAttri(context, attr);
    }

    public IndexBarView(Context context, AttributeSet attr, int defStyle) {
        super(context, attr, defStyle);
        mContext = context;
        initAttri(context, attr);
    }


    /**
     * Defaults for the code-only constructor: 2dp left and right, 10dp top and bottom, 10sp gray
     * text.
     */
    private void initDefault(Context context){
        mPaddingLeft = mPaddingRight = getUnitValue(context, TypedValue.COMPLEX_UNIT_DIP, 2);
        mPaddingTop = mPaddingBottom = getUnitValue(context, TypedValue.COMPLEX_UNIT_DIP, 10);
        textSize = getUnitValue(context, TypedValue.COMPLEX_UNIT_SP, 10);
        textColor = Color.GRAY;
        initParams();
    }

    private static float getUnitValue(Context context, int unit, float value) {
        return TypedValue.applyDimension(unit, value,
                context.getResources().getDisplayMetrics());
    }

    /**
     * The shared android:padding value is the fallback for each side. getDimensionPixelOffset
     * truncates the text size to whole pixels. recycle runs in finally even if reading throws.
     */
    private void initAttri(Context context, AttributeSet attr) {
        TypedArray typedArray = context.obtainStyledAttributes(attr, R.styleable.IndexBar);
        try {
            int padding = typedArray.getDimensionPixelSize(R.styleable.IndexBar_android_padding, 0);
            mPaddingLeft = typedArray.getDimensionPixelSize(R.styleable.IndexBar_android_paddingLeft, padding);
            mPaddingTop = typedArray.getDimensionPixelSize(R.styleable.IndexBar_android_paddingTop, padding);
            mPaddingRight = typedArray.getDimensionPixelSize(R.styleable.IndexBar_android_paddingRight, padding);
            mPaddingBottom = typedArray.getDimensionPixelSize(R.styleable.IndexBar_android_paddingBottom, padding);

            textSize = typedArray.getDimensionPixelOffset(R.styleable.IndexBar_android_textSize, (int)getUnitValue(context, TypedValue.COMPLEX_UNIT_SP, 10));
            textColor = typedArray.getColor(R.styleable.IndexBar_android_textColor, Color.GRAY);
            initParams();
        } finally {
            typedArray.recycle();
        }
    }

    private void initParams(){
        mIndexPaint = new Paint();
        mIndexPaint.setColor(textColor);
        mIndexPaint.setAntiAlias(true);
        mIndexPaint.setTextSize(textSize);

        // The sample glyph's bounds set both the bar width (textWidth) and row height; for example
        // a 12px-tall glyph with 10px paddings gives itemHeight 32.
        Rect r = new Rect();
        String testStr="被";
        mIndexPaint.getTextBounds(testStr, 0, testStr.length(), r);
        textWidth = r.width();
        textHeight = r.height();
        itemHeight = (int) (textHeight + mPaddingTop + mPaddingBottom);

    }

    /**
     * May stay null; filterListItem then computes the row but reports nothing.
     */
    public void setIndexBarFilter(IIndexBarFilter indexBarFilter) {
        mIndexBarFilter = indexBarFilter;
    }

    public void setData(List<String> listItems) {
        mListItems = listItems;
        // Re-measured, so the rows, contentHeight and topPadding fit the new list.
        requestLayout();
        invalidate();
    }

    @Override protected void onDraw(Canvas canvas) {
        if (mListItems != null) {
            for (int i = 0; i < mListItems.size(); i++) {
                // Centres each string by its own measured width rather than the sample glyph's.
                float xPos = (getMeasuredWidth() - mIndexPaint.measureText(mListItems.get(i))) / 2;
                // drawText takes a baseline, so textHeight is added to land the glyph's bottom
                // inside its row.
                canvas.drawText(mListItems.get(i), xPos, topPadding + itemHeight * i + mPaddingTop + textHeight, mIndexPaint);
            }
        }
        super.onDraw(canvas);
    }

    @Override protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Width ignores the spec and is fixed to glyph width plus side paddings; height takes the
        // spec size whatever its mode.
        widthMeasureSpec = MeasureSpec.getSize(widthMeasureSpec);
        heightMeasureSpec = MeasureSpec.getSize(heightMeasureSpec);
        int width = (int) (textWidth + mPaddingLeft + mPaddingRight);
        int height = heightMeasureSpec;
        setMeasuredDimension(width, height);
        if (mListItems != null &&mListItems.size() > 0) {
            // Example: height 600, 26 items, itemHeight 32: 600/26 is 23 in int division, min
            // gives 23; mPaddingTop is (23-12)/2 = 5; contentHeight is 598; topPadding is 2/2+1 =
            // 2.0.
            itemHeight = Math.min(height / mListItems.size(),itemHeight);
            mPaddingTop = (itemHeight - textHeight) / 2;
            contentHeight = itemHeight * mListItems.size();
            topPadding = (height - contentHeight) * 1.0F / 2.0F + 1.0F;
        }
    }

    //索引总共占用的高度
    boolean contains(float y) {
        // Bounds are exclusive, so a touch exactly on the top or bottom edge is ignored.
        return (y > topPadding && y < topPadding + contentHeight);
    }

    //点击的索引的位置，以及对应的字符串
    private int lastPosition = -1;
    void filterListItem(float y, boolean isPressed) {
        if (!contains(y)) {
            return;
        }
        float firstLeft = y - topPadding;
        if (firstLeft < 0) {
            return;
        }
        // Example: y 50, topPadding 2, itemHeight 23: 48/23 floors to row 2.
        lastPosition = (int) Math.floor(firstLeft / itemHeight);
        // setData asks for a new measure, but a touch can come before it runs, so the index is
        // checked against the current list.
        if (lastPosition >= 0 && lastPosition < mListItems.size()) {
            String tag = mListItems.get(lastPosition);
            if (mIndexBarFilter != null) {
                mIndexBarFilter.filterList(y, lastPosition, tag,isPressed);
            }
        } else {
            Log.i(TAG,"越界"+y);
        }
    }

    @Override public boolean onTouchEvent(MotionEvent event) {
        if (mListItems != null && mListItems.size() != 0) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    setBackgroundResource(R.color.theme_dark_gray_bg);
                    // Together with the fall-through, a down event reports the same position to
                    // the listener twice.
                    filterListItem(event.getY(),true);
                    // 继续执行ACTION_MOVE的处理
                case MotionEvent.ACTION_MOVE:
                    filterListItem(event.getY(),true);
                    break;
                // Release reports the final row with isPressed false and clears the background.
                case MotionEvent.ACTION_UP:
                    setBackgroundResource(android.R.color.transparent);
                    filterListItem(event.getY(),false);
                    lastPosition=-1;
                    break;
                case MotionEvent.ACTION_CANCEL:
                    setBackgroundResource(android.R.color.transparent);
                    filterListItem(event.getY(),false);
                    break;
            }
            // Consuming every event keeps MOVE and UP coming to this view; with a null or empty
            // list, touches go to View's default handling.
            return true;
        }
        return super.onTouchEvent(event);
    }

}
