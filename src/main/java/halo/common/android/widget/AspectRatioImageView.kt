/*
 * Sizes an image view by a height-to-width ratio, taking the width from the measure spec and
 * ignoring the height spec.
 */
package halo.common.android.widget

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView

/** An image view whose height is its width times [ratio] (height / width); 0 measures as usual. */
open class AspectRatioImageView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : AppCompatImageView(context, attrs, defStyleAttr) {

    var ratio: Float = 0f
        set(value) {
            field = value
            // A new ratio takes effect only after a new measure pass.
            requestLayout()
        }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // A negative ratio is treated as 0.
        if (ratio <= 0f) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec)
            return
        }
        val w = MeasureSpec.getSize(widthMeasureSpec)
        // For example, a width of 400 with a ratio of 0.75 gives a height of 300. The result is
        // truncated to an integer.
        setMeasuredDimension(w, (w * ratio).toInt())
    }
}
