/*
 * Extension helpers that style TextView text through paint flags, shadow layers and transformation
 * methods, plus a routine that fits a tag at the end of ellipsized text. getTextHeight builds a
 * throwaway anti-aliased TextPaint and measures it with textHeight. setEllipsizeWithEndTag assigns
 * the text first, then waits for a one-shot global layout callback. That callback reads the
 * laid-out last line and rebuilds the text with the tag either highlighted or made clickable.
 */
@file:JvmName("TextUtil")

package halo.common.android

import quateria.core.text.toHighLight

import android.graphics.Paint
import android.os.Build
import android.text.InputType
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextPaint
import android.text.method.HideReturnsTransformationMethod
import android.text.method.LinkMovementMethod
import android.text.method.PasswordTransformationMethod
import android.text.style.ClickableSpan
import android.view.View
import android.view.ViewTreeObserver
import android.widget.TextView

fun getTextHeight(textSize: Float): Int {
    val textPaint = TextPaint()
    textPaint.isAntiAlias = true // 是否去除锯齿
    textPaint.textSize = textSize
    // Adds two pixels of slack on top of the rounded-up font height measured by textHeight.
    return textPaint.textHeight() + 2
}

fun TextPaint.textHeight(): Int {
    //textsize+leading  = ceil (descent - ascent)
    val fontMetrics: Paint.FontMetrics = this.fontMetrics
    // Ascent is negative, so descent minus ascent spans the whole glyph box; ascent -37.1 and
    // descent 9.8 give ceil(46.9) = 47.
    return Math.ceil((fontMetrics.descent - fontMetrics.ascent).toDouble()).toInt()
}

/**
 * 加删除线
 */
fun TextView.applyDeleteLine() {
    paintFlags = (paintFlags or Paint.STRIKE_THRU_TEXT_FLAG)
}

/**
 * 添加下划线
 */
fun TextView.applyUnderLine() {
    paintFlags = paintFlags or Paint.UNDERLINE_TEXT_FLAG
}

/**
 * 加粗
 */
fun TextView.applyBold() {
    paintFlags = paintFlags or Paint.FAKE_BOLD_TEXT_FLAG
}

fun TextView.clearBold() {
    // Masks out only the fake-bold bit, so strike-through, underline and any other flags set by
    // the helpers above stay on.
    paintFlags = paintFlags and Paint.FAKE_BOLD_TEXT_FLAG.inv()
}

/**
 * 阴影
 */
fun TextView.applyShadow(radius: Float, dx: Float, dy: Float, color: Int) {
    this.setShadowLayer(radius, dx, dy, color)
}

/**
 * 密码明文、暗文切换
 */
fun TextView.setPasswordShowType(visible: Boolean) {
    // Switching the transformation method changes only how the text is drawn and leaves inputType
    // untouched.
    if (visible)
    //显示密码-明文状态
        this.transformationMethod = HideReturnsTransformationMethod.getInstance()
    else
    //隐藏密码-暗文状态
        this.transformationMethod = PasswordTransformationMethod.getInstance()
}

@Deprecated(
    message = "{@link #setPasswordShowType(TextView, boolean)},这种方式的弊端是会把原有的输入方式改为text，比如之前是number",
    replaceWith = ReplaceWith("setPasswordShowType(textView,visible)", "halo.common.android.util")
)
fun TextView.setPasswordShowType2(visible: Boolean) {
    if (visible)
    //显示密码-明文状态
        this.inputType = InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD
    else
    //隐藏密码-暗文状态
        this.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
}


/**
 * 如果文字超长就插入指定文字
 */
fun TextView.setEllipsizeWithEndTag(
    originalText: String?,
    endTag: String?,
    endTagColor: Int,
    endTagClick: View.OnClickListener? = null
) {
    // With null or empty text or tag, the text is set as given and no layout listener is
    // registered.
    if (originalText.isNullOrEmpty() || endTag.isNullOrEmpty()) {
        text = originalText
        return
    }
    // The full text is assigned before registering, so the next layout pass measures and
    // ellipsizes the whole string.
    text = originalText
    viewTreeObserver.addOnGlobalLayoutListener(object :
        ViewTreeObserver.OnGlobalLayoutListener {
        override fun onGlobalLayout() {
            val textView = this@setEllipsizeWithEndTag
            try {
                // The listener removes itself first so it runs once; setting textView.text below
                // triggers another layout, which would otherwise re-enter this callback.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) textView.viewTreeObserver.removeOnGlobalLayoutListener(
                    this
                )
                else {
                    textView.viewTreeObserver.removeGlobalOnLayoutListener(this)
                }
                // A null layout means nothing is laid out yet; since the listener is already
                // removed, the tag is then never added.
                val layout = textView.layout ?: return
                val lastLineIndex = layout.lineCount - 1
                val ellipsisCount = layout.getEllipsisCount(lastLineIndex)
                // Acts only when the last line is ellipsized; a count of 0 leaves the text
                // unchanged.
                if (ellipsisCount <= 0) return
                // Keeps everything from the start of the text to the visible end of the last line,
                // dropping the hidden remainder.
                val lastLineText =
                    layout.text.subSequence(0, layout.getLineVisibleEnd(lastLineIndex))
                val tagWidth = textView.paint.measureText(endTag)
                val builder: SpannableStringBuilder
                // First case: the tag's pixel width fits in the space left on the last line, so it
                // is appended directly.
                if (layout.getLineWidth(lastLineIndex) + tagWidth < layout.width) {
                    //最后一行能插入tag
                    builder = SpannableStringBuilder(lastLineText).append(endTag)
                } else if (layout.getLineVisibleEnd(lastLineIndex) - layout.getLineStart(
                        lastLineIndex
                    ) > endTag.length
                ) {
                    //不能插入移除字符
                    val start = layout.getLineStart(lastLineIndex) + layout
                        .getEllipsisStart(lastLineIndex)
                    // Makes room by removing endTag.length characters before the ellipsis point,
                    // counting characters rather than pixels; a line starting at 40 with ellipsis
                    // start 10 gives start 50, and a 3-char tag removes offsets 47 to 49.
                    builder =
                        SpannableStringBuilder(
                            lastLineText.removeRange(
                                startIndex = start - endTag.length,
                                endIndex = start
                            )
                        )
                            .append(endTag)
                } else {
                    //不能插入也无法移除字符
                    builder = SpannableStringBuilder(lastLineText).append(endTag)
                }
                // The tag is always appended last, so its start offset is the builder length minus
                // the tag length.
                val end = builder.length - endTag.length
                // Without a listener, only the tag range is passed to toHighLight with the tag
                // color.
                if (endTagClick == null) {
                    //添加高亮
                    textView.text = builder.toHighLight(
                        start = end,
                        end = builder.length,
                        color = endTagColor
                    )
                } else {
                    //添加点击事件
                    builder.setSpan(
                        object : ClickableSpan() {
                            override fun onClick(view: View) {
                                endTagClick.onClick(view)
                            }

                            // Draws the tag in endTagColor without the default link underline or
                            // any shadow.
                            override fun updateDrawState(ds: TextPaint) {
                                super.updateDrawState(ds)
                                ds.color = endTagColor
                                ds.isUnderlineText = false
                                ds.clearShadowLayer()
                            }
                        },
                        end,
                        builder.length,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                    textView.text = builder
                    // LinkMovementMethod is what routes taps to the ClickableSpan; setting it can
                    // make the view focusable, so focus is cleared afterwards.
                    textView.movementMethod = LinkMovementMethod.getInstance()
                    textView.isFocusable = false
                }
            } catch (e: Exception) {
                // Any failure is printed and swallowed, leaving the text as it was last assigned.
                e.printStackTrace()
            }
        }
    })
}

/**
 * 默认（全方位的）阴影
 */
fun TextView.applyShadow(color: Int) {
    // Radius 2 with zero offsets spreads the shadow evenly on all sides.
    this.setShadowLayer(2f,0f,0f,color)
}
