/*
 * Clips the image drawing to a circle centred in the view, whose radius is half the shorter side,
 * and then strokes an optional border ring over it. The border width is 0 by default, so no ring
 * is drawn until a width is set or setBorderColor() supplies a default of one density pixel.
 */
package ms.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/** A circular image view with an optional border. */
public class CircleImageView extends AppCompatImageView {

    private final Path path = new Path();
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int borderWidth;

    public CircleImageView(Context context) {
        this(context, null);
    }

    public CircleImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setColor(Color.WHITE);
    }

    public void setBorderColor(int color) {
        borderPaint.setColor(color);
        // Example: a density of 2.75 rounds to a width of 3 px, and any density gives at least 1
        // px.
        if (borderWidth == 0) borderWidth = Math.max(1, Math.round(getResources().getDisplayMetrics().density));
        invalidate();
    }

    public int getBorderColor() {
        return borderPaint.getColor();
    }

    public void setBorderWidth(int widthPx) {
        borderWidth = widthPx;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth(), h = getHeight();
        // Before layout there is no size to clip to, so the image is drawn as is.
        if (w <= 0 || h <= 0) {
            super.onDraw(canvas);
            return;
        }
        float r = Math.min(w, h) / 2f;
        path.reset();
        path.addCircle(w / 2f, h / 2f, r, Path.Direction.CW);
        // Save and restore keep the clip to the image only, so the border is drawn unclipped.
        int save = canvas.save();
        canvas.clipPath(path);
        super.onDraw(canvas);
        canvas.restoreToCount(save);
        if (borderWidth > 0) {
            borderPaint.setStrokeWidth(borderWidth);
            // The stroke is centred on the circle, so the radius shrinks by half the width to keep
            // the ring inside. Example: a 100 px view with a 4 px border draws at radius 48, and
            // the stroke covers radii 46 to 50.
            canvas.drawCircle(w / 2f, h / 2f, r - borderWidth / 2f, borderPaint);
        }
    }
}
