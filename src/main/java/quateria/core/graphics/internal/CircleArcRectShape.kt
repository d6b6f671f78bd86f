/*
 * Draws a pill-like shape: each resize rebuilds one cached path from the new bounds, and draw only
 * fills that path.
 */
package quateria.core.graphics.internal

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.graphics.drawable.shapes.RectShape

class CircleArcRectShape : RectShape() {
    private var mPath = Path()
    private var mOuterRadii: FloatArray? = null

    override fun draw(
        canvas: Canvas,
        paint: Paint,
    ) {
        canvas.drawPath(mPath, paint)
    }

    override fun onResize(
        w: Float,
        h: Float,
    ) {
        // The height is capped at the width, so the bounds are never taller than wide; for
        // example, 100x300 becomes 100x100.
        super.onResize(w, Math.min(w, h))
        // The radii depend on the new height, so they must be set before the path is rebuilt.
        initCircleArcRectangleRadius()
        val rect: RectF = rect()
        mPath.reset()
        if (mOuterRadii != null) {
            mPath.addRoundRect(rect, mOuterRadii!!, Path.Direction.CW)
        } else {
            mPath.addRect(rect, Path.Direction.CW)
        }
    }

    // Corner radius of just over half the height, so both short ends become full half circles.
    private fun initCircleArcRectangleRadius() {
        // For example, a height of 40 gives a radius of 21 at every corner.
        val radius: Float = rect().height() / 2 + 1
        mOuterRadii =
            floatArrayOf(radius, radius, radius, radius, radius, radius, radius, radius)
    }
}
