/*
 * Turns the stored ratio into a pair of EXACTLY measure specs and passes them to
 * drCallSuperOnMeasure. The view's normal measuring then runs at a size that already matches the
 * ratio, rather than correcting the result afterwards.
 */
package andme.core.widget.dimension

import android.view.View

/**
 * @see DimensionRatioViewHelper.OnDimensionRatioInteraction
 * @property interaction OnDimensionRatioInteraction
 * @constructor
 */
class DimensionRatioViewGroupHelper(interaction: DimensionRatioViewHelper.OnDimensionRatioInteraction) :
    DimensionRatioViewHelper(interaction) {

    /**
     * onMeasure
     *
     * @param widthMeasureSpec Int
     * @param heightMeasureSpec Int
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Both ratio parts must be positive. Otherwise, including the zero that would be divided
        // by, the original specs pass through unchanged.
        if (0 < mRatioWidth && 0 < mRatioHeight) {
            // Only the sizes are read; the incoming spec modes are dropped and replaced by
            // EXACTLY.
            val wsSize = View.MeasureSpec.getSize(widthMeasureSpec)
            val hdSize = View.MeasureSpec.getSize(heightMeasureSpec)
            // Mode 1 keeps the height and derives the width, e.g. ratio 16:9 with height 180 gives
            // width 180 / 9 * 16 = 320.
            if (1 == mMode) {
                interaction.drCallSuperOnMeasure(
                    View.MeasureSpec.makeMeasureSpec((hdSize.toDouble() / mRatioHeight * mRatioWidth).toInt(), View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(hdSize, View.MeasureSpec.EXACTLY)
                )
            } else {
                // Any other mode keeps the width, e.g. ratio 16:9 with width 320 gives height 320
                // / 16 * 9 = 180.
                interaction.drCallSuperOnMeasure(
                    View.MeasureSpec.makeMeasureSpec(wsSize, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec((wsSize.toDouble() / mRatioWidth * mRatioHeight).toInt(), View.MeasureSpec.EXACTLY)
                )
            }
        } else {
            interaction.drCallSuperOnMeasure(widthMeasureSpec, heightMeasureSpec)
        }
    }
}
