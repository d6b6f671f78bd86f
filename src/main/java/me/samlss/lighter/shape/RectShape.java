package me.samlss.lighter.shape;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

/** Cuts a rectangle with rounded corners around the highlighted view. */
public class RectShape {

    private final float cornerRadius;

    public RectShape() {
        this(8f);
    }

    public RectShape(float cornerRadius) {
        this.cornerRadius = cornerRadius;
    }

    /** Draws the hole with a clearing [paint]. */
    public void draw(Canvas canvas, RectF viewRect, Paint paint) {
        canvas.drawRoundRect(viewRect, cornerRadius, cornerRadius, paint);
    }
}
