/*
 * A vertical, centred placeholder built in code: an image, hidden until one is set, above a grey
 * line of text with a fixed default. The setters change the text or image in place. Setting an
 * image also shows it, and setEmptyImageVisibility can hide it again.
 */
package andme.core.widget

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

/** The view a list shows when it has no data: an image above a line of text. */
open class AMEmptyLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    val emptyImageView: ImageView = ImageView(context)
    val emptyTextView: TextView = TextView(context)

    init {
        orientation = VERTICAL
        gravity = Gravity.CENTER
        // 16dp, truncated to pixels, pads the layout, and half of it separates the text from the
        // image.
        val pad = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16f, resources.displayMetrics).toInt()
        setPadding(pad, pad, pad, pad)
        // The image starts GONE, so a layout without an image reserves no space for it.
        emptyImageView.visibility = GONE
        addView(emptyImageView, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))
        emptyTextView.gravity = Gravity.CENTER
        emptyTextView.setTextColor(Color.GRAY)
        emptyTextView.setPadding(0, pad / 2, 0, 0)
        emptyTextView.text = "暂无数据"
        addView(emptyTextView, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))
    }

    fun setEmptyText(text: CharSequence) {
        emptyTextView.text = text
    }

    fun setEmptyText(resId: Int) {
        emptyTextView.setText(resId)
    }

    fun setEmptyImage(resId: Int) {
        emptyImageView.setImageResource(resId)
        emptyImageView.visibility = VISIBLE
    }

    fun setEmptyImage(drawable: Drawable) {
        emptyImageView.setImageDrawable(drawable)
        emptyImageView.visibility = VISIBLE
    }

    fun setEmptyImageVisibility(visibility: Int) {
        emptyImageView.visibility = visibility
    }
}
