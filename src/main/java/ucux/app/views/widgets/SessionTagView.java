/*
 * Draws a filled circle with short text on top of it. onMeasure sizes the view as a square from
 * the text width measured in initValue plus padding on each side, and it also works out the
 * baseline that onDraw uses. setValue changes the text and the circle color and then redraws, but
 * it does not measure the text again.
 */
package ucux.app.views.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import halo.common.android.Util_dimenKt;

public class SessionTagView extends View {

    Paint mTextPaint;
    Paint mBgPaint;

    int mBgColor;
    int textSize;

    int padding = 8;
    String text;
    int txtWidth;
    private float textLeft = 0;
    private float textTop;

    public SessionTagView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initialByDefault(context);
    }

    public SessionTagView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SessionTagView(Context context) {
        this(context, null);
    }

    private void initialByDefault(Context context) {
        // sp-based size, so the text follows the user's font scale.
        textSize = Util_dimenKt.sp(context, 10.0F);
        mTextPaint = new Paint();
        mTextPaint.setAntiAlias(true);
        mTextPaint.setColor(context.getResources().getColor(android.R.color.white));
        mTextPaint.setTextSize((float) textSize);

        mBgPaint = new Paint();
        mBgPaint.setAntiAlias(true);
        mBgPaint.setStyle(Paint.Style.FILL);

        initValue();
    }

    private void initValue() {
        this.text = "龖";
        mBgColor = 0xff000000;
        mBgPaint.setColor(mBgColor);
        // The only place txtWidth is computed, so the view's size follows this initial text and
        // not text passed later to setValue.
        txtWidth = (int) mTextPaint.measureText(text);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The center coordinates and the radius all equal half the width. Because onMeasure makes
        // the height equal to the width, the circle fills the square.
        int radius = (int) (0.5 * getWidth());
        canvas.drawCircle(radius, radius, radius, mBgPaint);
        canvas.drawText(text, textLeft, textTop - 2, mTextPaint);
    }

    public void setValue(String txt, int bgColor) {
        this.text = txt;
        this.mBgColor = bgColor;
        mBgPaint.setColor(mBgColor);
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // padding is used directly as pixels. For example, a txtWidth of 20 gives a width of 20 +
        // 2*8 = 36.
        int width = txtWidth + padding * 2;
        setMeasuredDimension(width, width);
        Paint.FontMetrics fontMetrics = this.mTextPaint.getFontMetrics();
        textLeft = (float)padding - 0.5F;
        // Puts the baseline at half of the width plus the ascent size, which centers the text's
        // ascent vertically. With width 36 and ascent -12, textTop is floor(48*0.5) = 24, and
        // onDraw draws 2 pixels higher.
        textTop = (float) Math.floor(((float) width + Math.abs(fontMetrics.ascent)) * 0.5F);
    }
}
