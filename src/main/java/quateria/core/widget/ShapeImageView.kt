package quateria.core.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView

/**
 * An image view clipped to a rounded shape: a circle by default, or a rounded rectangle when
 * [cornerRadius] is set.
 */
open class ShapeImageView : AppCompatImageView {

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle)

    /** Corner radius in px; a negative value draws a circle. */
    var cornerRadius: Float = -1f
        set(value) {
            field = value
            invalidate()
        }

    /** 1 clips a circle, 2 a rectangle rounded by [radius]; other values keep [cornerRadius]. */
    private var shapeType = 0

    fun setShapeType(type: Int) {
        shapeType = type
        invalidate()
    }

    /** Corner radius in px of the rectangle shape. */
    var radius: Int = 0
        set(value) {
            field = value
            invalidate()
        }

    /** Width in px of the border drawn along the shape; 0 draws none. */
    var borderWidth: Int = 0
        set(value) {
            field = value
            invalidate()
        }

    var borderColor: Int = 0
        set(value) {
            field = value
            invalidate()
        }

    private val clipPath = Path()
    private val rect = RectF()
    private val borderPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { style = Paint.Style.STROKE }

    override fun onDraw(canvas: Canvas) {
        val w = width - paddingLeft - paddingRight
        val h = height - paddingTop - paddingBottom
        if (w <= 0 || h <= 0) {
            super.onDraw(canvas)
            return
        }
        clipPath.reset()
        rect.set(paddingLeft.toFloat(), paddingTop.toFloat(), (paddingLeft + w).toFloat(), (paddingTop + h).toFloat())
        val r = when {
            shapeType == 1 -> minOf(w, h) / 2f
            shapeType == 2 -> radius.toFloat()
            cornerRadius < 0 -> minOf(w, h) / 2f
            else -> cornerRadius
        }
        clipPath.addRoundRect(rect, r, r, Path.Direction.CW)
        val save = canvas.save()
        canvas.clipPath(clipPath)
        super.onDraw(canvas)
        canvas.restoreToCount(save)
        if (borderWidth > 0) {
            borderPaint.strokeWidth = borderWidth.toFloat()
            borderPaint.color = borderColor
            rect.inset(borderWidth / 2f, borderWidth / 2f)
            canvas.drawRoundRect(rect, r, r, borderPaint)
        }
    }
}
