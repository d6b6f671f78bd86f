/*
 * Hands CardView measuring to a ratio helper. onMeasure goes to the helper, which calls back
 * through the dr methods to set the size, to request layout or to run CardView's own measuring.
 */
package quateria.core.widget

import andme.core.widget.dimension.DimensionRatioViewGroupHelper
import andme.core.widget.dimension.DimensionRatioViewHelper
import android.content.Context
import android.util.AttributeSet
import androidx.cardview.widget.CardView

/** A card that measures itself to a width:height ratio. */
class DimensionRatioCardView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : CardView(context, attrs, defStyleAttr), DimensionRatioViewHelper.OnDimensionRatioInteraction {

    /**
     * Created in the property initializer, before init runs, so that resolveAttributes can use it.
     */
    private val mHelper = DimensionRatioViewGroupHelper(this)

    init {
        mHelper.resolveAttributes(context, attrs, defStyleAttr)
    }

    /**
     * Both setters return the view so that calls can be chained.
     */
    fun setDimensionRatio(ratioWidth: Int, ratioHeight: Int): DimensionRatioCardView {
        mHelper.setDimensionRatio(ratioWidth, ratioHeight)
        return this
    }

    fun setMode(mode: Int): DimensionRatioCardView {
        mHelper.setMode(mode)
        return this
    }

    override fun drSetMeasuredDimension(measuredWidth: Int, measuredHeight: Int) = setMeasuredDimension(measuredWidth, measuredHeight)

    override fun drRequestLayout() = requestLayout()

    /**
     * Gives the helper access to CardView's measuring, which it cannot call on its own.
     */
    override fun drCallSuperOnMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) = super.onMeasure(widthMeasureSpec, heightMeasureSpec)

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) = mHelper.onMeasure(widthMeasureSpec, heightMeasureSpec)
}
