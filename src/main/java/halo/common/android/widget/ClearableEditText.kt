package halo.common.android.widget

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.drawable.Drawable
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.util.TypedValue
import android.view.MotionEvent
import android.view.View
import androidx.appcompat.widget.AppCompatEditText

/** An edit text with a clear button at its end while it has focus and text. */
open class ClearableEditText @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = android.R.attr.editTextStyle
) : AppCompatEditText(context, attrs, defStyleAttr) {

    private val clearIcon: Drawable = ClearDrawable(
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 18f, resources.displayMetrics).toInt()
    )

    init {
        clearIcon.setBounds(0, 0, clearIcon.intrinsicWidth, clearIcon.intrinsicHeight)
        addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = updateClearIcon()
            override fun afterTextChanged(s: Editable?) {}
        })
        updateClearIcon()
    }

    /**
     * A list laying out its rows detaches a focused header for the time and takes its focus back and forth: the
     * clear button follows the focus once it is attached again, as TextView does (a change of drawables during
     * the layout asked for one more, each frame, for ever).
     */
    private var temporarilyDetached = false

    override fun onStartTemporaryDetach() {
        super.onStartTemporaryDetach()
        temporarilyDetached = true
    }

    override fun onFinishTemporaryDetach() {
        super.onFinishTemporaryDetach()
        temporarilyDetached = false
        updateClearIcon()
    }

    override fun onFocusChanged(focused: Boolean, direction: Int, previouslyFocusedRect: android.graphics.Rect?) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect)
        if (!temporarilyDetached) updateClearIcon()
    }

    private var clearCallBack: (() -> Unit)? = null

    /** Called after the clear button has emptied the text. */
    fun setClearCallBack(callBack: () -> Unit) {
        clearCallBack = callBack
    }

    /** Whether the clear button shows now. */
    val isClearIconVisible: Boolean
        get() = compoundDrawablesRelative[2] === clearIcon

    private fun updateClearIcon() {
        val show = isFocused && !text.isNullOrEmpty()
        if (show == isClearIconVisible) return
        // a start drawable set as the left one (setCompoundDrawables) is kept
        val d = compoundDrawablesRelative
        setCompoundDrawablesRelative(d[0] ?: compoundDrawables[0], d[1], if (show) clearIcon else null, d[3])
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (isClearIconVisible && event.action == MotionEvent.ACTION_UP &&
            if (layoutDirection == View.LAYOUT_DIRECTION_RTL) event.x <= paddingLeft + clearIcon.intrinsicWidth
            else event.x >= width - paddingRight - clearIcon.intrinsicWidth
        ) {
            setText("")
            clearCallBack?.invoke()
            return true
        }
        return super.onTouchEvent(event)
    }

    /** A grey circle with a white cross. */
    private class ClearDrawable(private val size: Int) : Drawable() {
        private val paint = Paint(Paint.ANTI_ALIAS_FLAG)

        override fun draw(canvas: Canvas) {
            val b = bounds
            val r = minOf(b.width(), b.height()) / 2f
            paint.style = Paint.Style.FILL
            paint.color = Color.rgb(0xB0, 0xB0, 0xB0)
            canvas.drawCircle(b.exactCenterX(), b.exactCenterY(), r, paint)
            paint.color = Color.WHITE
            paint.strokeWidth = r / 5
            val d = r / 2.2f
            canvas.drawLine(b.exactCenterX() - d, b.exactCenterY() - d, b.exactCenterX() + d, b.exactCenterY() + d, paint)
            canvas.drawLine(b.exactCenterX() + d, b.exactCenterY() - d, b.exactCenterX() - d, b.exactCenterY() + d, paint)
        }

        override fun getIntrinsicWidth() = size
        override fun getIntrinsicHeight() = size
        override fun setAlpha(alpha: Int) { paint.alpha = alpha }
        override fun setColorFilter(colorFilter: android.graphics.ColorFilter?) { paint.colorFilter = colorFilter }
        @Deprecated("Deprecated in Java")
        override fun getOpacity() = android.graphics.PixelFormat.TRANSLUCENT
    }
}
