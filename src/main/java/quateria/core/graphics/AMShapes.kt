package quateria.core.graphics

import android.graphics.drawable.ShapeDrawable
import quateria.core.graphics.internal.CircleArcRectShape

object AMShapes {

    /** A rectangle with half-circle ends filled with [color] at [alpha] (0..255). */
    @JvmStatic
    fun CircleArcRectShapeDrawable(color: Int, alpha: Int): ShapeDrawable {
        val d = ShapeDrawable(CircleArcRectShape())
        d.paint.color = color
        d.paint.alpha = alpha
        return d
    }
}
