package andme.core.widget.dimension

import android.content.Context
import android.util.AttributeSet
import android.view.View

/**
 * Measures a view to a fixed width:height ratio. Mode 1 keeps the measured height and derives the
 * width; any other mode keeps the width and derives the height. Without a ratio the view measures
 * as usual.
 */
open class DimensionRatioViewHelper(protected val interaction: OnDimensionRatioInteraction) {

    /** What the helper needs of its view. */
    interface OnDimensionRatioInteraction {
        fun drSetMeasuredDimension(measuredWidth: Int, measuredHeight: Int)
        fun drRequestLayout()
        fun drCallSuperOnMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int)
    }

    protected var mRatioWidth = 0
    protected var mRatioHeight = 0
    protected var mMode = 0

    val mode: Int get() = mMode

    /** Reads ratioWidth, ratioHeight and ratioMode from the layout's app attributes. */
    fun resolveAttributes(context: Context, attrs: AttributeSet?, defStyleAttr: Int) {
        if (attrs == null) return
        mRatioWidth = attrs.getAttributeIntValue(APP_NS, "ratioWidth", mRatioWidth)
        mRatioHeight = attrs.getAttributeIntValue(APP_NS, "ratioHeight", mRatioHeight)
        mMode = attrs.getAttributeIntValue(APP_NS, "ratioMode", mMode)
    }

    fun setDimensionRatio(ratioWidth: Int, ratioHeight: Int) {
        if (mRatioWidth == ratioWidth && mRatioHeight == ratioHeight) return
        mRatioWidth = ratioWidth
        mRatioHeight = ratioHeight
        interaction.drRequestLayout()
    }

    fun setMode(mode: Int) {
        if (mMode == mode) return
        mMode = mode
        interaction.drRequestLayout()
    }

    open fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        if (mRatioWidth <= 0 || mRatioHeight <= 0) {
            interaction.drCallSuperOnMeasure(widthMeasureSpec, heightMeasureSpec)
            return
        }
        val wsSize = View.MeasureSpec.getSize(widthMeasureSpec)
        val hdSize = View.MeasureSpec.getSize(heightMeasureSpec)
        if (1 == mMode) {
            interaction.drSetMeasuredDimension((hdSize.toDouble() / mRatioHeight * mRatioWidth).toInt(), hdSize)
        } else {
            interaction.drSetMeasuredDimension(wsSize, (wsSize.toDouble() / mRatioWidth * mRatioHeight).toInt())
        }
    }

    companion object {
        private const val APP_NS = "http://schemas.android.com/apk/res-auto"
    }
}
