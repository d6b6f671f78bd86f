/*
 * An AppCompatImageView whose measuring is routed through a DimensionRatioViewHelper. onMeasure
 * hands the specs to the helper, and the helper reaches back into the view through the
 * OnDimensionRatioInteraction callbacks implemented here. Those callbacks set the measured size,
 * request layout, and, in drCallSuperOnMeasure, measure with one side taken from the spec and the
 * other from the drawable's intrinsic aspect. Ratio and mode setters return the view, so calls can
 * be chained.
 */
package andme.core.widget.dimension

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView

/**
 * 支持宽高比的 ImageView。
 *
 * @see DimensionRatioImageView
 * @see DimensionRatioLayout
 * @see DimensionRatioViewHelper
 * @see DimensionRatioViewGroupHelper
 * @property mHelper DimensionRatioViewHelper
 * @constructor
 */
class DimensionRatioImageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatImageView(context, attrs, defStyleAttr), DimensionRatioViewHelper.OnDimensionRatioInteraction {

    /**
     * The view passes itself as the interaction, so the helper's measuring ends in this class's
     * dr* callbacks.
     */
    private val mHelper = DimensionRatioViewHelper(this)

    /**
     * Runs after mHelper's initializer because Kotlin runs property initializers and init blocks
     * in declaration order; placed above the property, it would touch an uninitialized helper.
     */
    init {
        mHelper.resolveAttributes(context, attrs, defStyleAttr)
    }

    /**
     * 设置宽高比。其比例即是 ratioWidth : ratioHeight。例如：设置为 1 : 2
     *
     * @param ratioWidth Int
     * @param ratioHeight Int
     * @see DimensionRatioImageView
     */
    fun setDimensionRatio(ratioWidth: Int, ratioHeight: Int): DimensionRatioImageView {
        // Delegated to the helper; returning this lets calls chain, e.g. setDimensionRatio(1,
        // 2).setMode(1).
        mHelper.setDimensionRatio(ratioWidth, ratioHeight)
        return this
    }

    /**
     * 设置“调整模式”。若为 1 则表示是 height，否则表示是 width。
     *
     * @param mode Int
     * @see DimensionRatioImageView
     */
    fun setMode(mode: Int): DimensionRatioImageView {
        mHelper.setMode(mode)
        return this
    }

    /**
     * @see DimensionRatioViewHelper.OnDimensionRatioInteraction.drSetMeasuredDimension
     * @param measuredWidth Int
     * @param measuredHeight Int
     */
    override fun drSetMeasuredDimension(measuredWidth: Int, measuredHeight: Int) {
        setMeasuredDimension(measuredWidth, measuredHeight)
    }

    /**
     * @see DimensionRatioViewHelper.OnDimensionRatioInteraction.drRequestLayout
     */
    override fun drRequestLayout() {
        requestLayout()
    }

    /**
     * @see DimensionRatioViewHelper.OnDimensionRatioInteraction.drCallSuperOnMeasure
     * @param widthMeasureSpec Int
     * @param heightMeasureSpec Int
     */
    override fun drCallSuperOnMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Copied into a local so the null check smart-casts and every later use sees the same
        // drawable.
        val localDrawable = drawable
        if (null == localDrawable) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec)
            return
        }
        val intrinsicWidth = localDrawable.intrinsicWidth
        val intrinsicHeight = localDrawable.intrinsicHeight
        // A non-positive intrinsic size (a ColorDrawable reports -1) gives no aspect to scale by,
        // so default measuring is used.
        if (0 >= intrinsicWidth || 0 >= intrinsicHeight) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec)
            return
        }
        // 按 mHelper.mode 固定一边，另一边按 drawable 的 intrinsic 宽高比计算
        val wsSize = MeasureSpec.getSize(widthMeasureSpec)
        val wsMode = MeasureSpec.getMode(widthMeasureSpec)
        val hdSize = MeasureSpec.getSize(heightMeasureSpec)
        val hdMode = MeasureSpec.getMode(heightMeasureSpec)
        // Mode 1 fixes the height. A spec mode of 0 is MeasureSpec.UNSPECIFIED, whose size carries
        // no bound, so default measuring is used instead.
        if (1 == mHelper.mode) {
            if (0 != hdMode) {
                // Example: a 200x100 drawable with a height spec of 300 gives width 300 / 100 *
                // 200 = 600. EXACTLY and AT_MOST are both treated as a fixed height, and the width
                // spec is not consulted.
                setMeasuredDimension((hdSize.toDouble() / intrinsicHeight * intrinsicWidth).toInt(), hdSize)
            } else {
                super.onMeasure(widthMeasureSpec, heightMeasureSpec)
            }
        } else {
            if (0 != wsMode) {
                // Example: a 200x100 drawable with a width spec of 400 gives height 400 / 200 *
                // 100 = 200; toInt truncates any fraction.
                setMeasuredDimension(wsSize, (wsSize.toDouble() / intrinsicWidth * intrinsicHeight).toInt())
            } else {
                super.onMeasure(widthMeasureSpec, heightMeasureSpec)
            }
        }
    }

    /**
     * @param heightMeasureSpec Int
     * @param widthMeasureSpec Int
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Measuring is left entirely to the helper; this class reaches super.onMeasure only
        // through drCallSuperOnMeasure.
        mHelper.onMeasure(widthMeasureSpec, heightMeasureSpec)
    }
}
