/*
 * Clips the drawn image to a circle or a rounded rectangle. A fresh clip path is built on every
 * draw from the current size, type and radius. Setters store the value and invalidate, so the next
 * draw uses it.
 */
package ms.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.appcompat.widget.AppCompatImageView;

/** An image view clipped to a circle (type 0) or to rounded corners (type 1, 6dp unless set). */
public class RoundImageView extends AppCompatImageView {

    /**
     * Reused on every draw rather than created per frame.
     */
    private final Path path = new Path();
    private final RectF rect = new RectF();
    private float radius;
    /**
     * 0 clips to a circle; any other value gives rounded corners.
     */
    private int type = 1;

    public RoundImageView(Context context) {
        this(context, null);
    }

    public RoundImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The default radius of 6dp, converted to pixels for this display.
        radius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6, getResources().getDisplayMetrics());
    }

    public void setRadius(float radiusPx) {
        this.radius = radiusPx;
        invalidate();
    }

    public float getRadius() {
        return radius;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
        invalidate();
    }

    /** The corner radius in dp. */
    public int getBorderRadius() {
        // Converts pixels back to dp and rounds: 18 px at density 3 gives 6.
        return Math.round(radius / getResources().getDisplayMetrics().density);
    }

    public void setBorderRadius(int radiusDp) {
        setRadius(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, radiusDp, getResources().getDisplayMetrics()));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int w = getWidth(), h = getHeight();
        // A zero-sized view has nothing to clip, so it draws unclipped.
        if (w <= 0 || h <= 0) {
            super.onDraw(canvas);
            return;
        }
        path.reset();
        rect.set(0, 0, w, h);
        if (type == 0) {
            // The circle uses the smaller side as its diameter, centred: a 200×100 view gets
            // radius 50 at (100, 50).
            path.addCircle(w / 2f, h / 2f, Math.min(w, h) / 2f, Path.Direction.CW);
        } else {
            path.addRoundRect(rect, radius, radius, Path.Direction.CW);
        }
        // Saving and restoring keeps the clip from reaching anything drawn after this view.
        int save = canvas.save();
        canvas.clipPath(path);
        super.onDraw(canvas);
        canvas.restoreToCount(save);
    }
}
