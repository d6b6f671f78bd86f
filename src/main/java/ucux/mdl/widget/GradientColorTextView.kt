/*
 * Animates a three-colour horizontal gradient (blue, green, red) across the text by shifting the
 * paint shader on every draw. onSizeChanged builds the gradient over the measured width and
 * installs it on the paint. onDraw moves it by one step and schedules the next redraw 100 ms
 * later, so the animation keeps looping while the view is drawn.
 */
package ucux.mdl.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Matrix
import android.graphics.Shader
import android.util.AttributeSet
import android.widget.TextView
import kotlin.properties.Delegates

/**
 * 三种颜色交互渐变
 */
class GradientColorTextView : TextView {

    private var mGradientMatrix: Matrix? = null
    private var mWidth: Float = 0f
    private var deltaX: Float = 0f//每次移动偏移量
    /**
     * Accessing this before onSizeChanged has seen a positive width throws; onDraw avoids that by
     * first checking mGradientMatrix, which is only set after the gradient.
     */
    private var gradient: LinearGradient by Delegates.notNull()


    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr)


    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        mWidth = measuredWidth.toFloat()
        if (mWidth > 0) {
            gradient = LinearGradient(0f, 0f, mWidth, 0f,
                    intArrayOf(Color.BLUE, Color.GREEN, Color.RED),
                    null,
                    Shader.TileMode.CLAMP)
            paint?.shader = gradient
            mGradientMatrix = Matrix()
        }

    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (mGradientMatrix != null && mWidth > 0) {
            // Each frame moves the gradient by a fifth of the width. With width 500 the offset
            // runs 100, 200 … 1000; at 1100 it is over 2×500, so it jumps to -500 and sweeps back
            // in from the left.
            deltaX += (mWidth / 5)
            //每次移动矩形宽度1/5，如果重新开始动画矩形x坐标从-width开始
            if (deltaX > 2 * mWidth)
                deltaX = -mWidth
            // 通过mGradientMatrix设置Shader的Matrix
            mGradientMatrix!!.setTranslate(deltaX, 0f)
            gradient.setLocalMatrix(mGradientMatrix)
            // 通过控件延时刷新重绘实现动画
            postInvalidateDelayed(100)
        }
    }

}
