/*
 * Builds the reply prefix label that goes in front of reply text. createReplySpannable covers the
 * whole prefix with a bitmap image span that carries the target. If building that bitmap throws,
 * it attaches ReplyTextSpan instead, which paints the prefix in the gray reply color with no
 * underline.
 */
package ucux.app.dns.base.reply

import quateria.core.graphics.AMBitmap

import android.content.Context
import android.text.Spannable
import android.text.SpannableString
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View

import ucux.app.R
import ucux.app.UXApp

class ReplyTextSpan(private val renderContent:String, val extra:Any? = null) : ClickableSpan() {

    companion object {
        /**
         * Read once from the app resources when the companion object is first used, through
         * UXApp.instance().
         */
        val DEFAULT_REPLY_COLOR: Int

        init {
            val app = UXApp.instance()
            DEFAULT_REPLY_COLOR = app.resources.getColor(R.color.gray_text)
        }

        @JvmStatic
        @JvmOverloads
        fun createReplySpannable(ctx: Context, targetContent: String, target: Any? = null): SpannableString {
            // This span works out the prefix text and its range, and the string holds exactly that
            // prefix, so the range covers all of it.
            val `as` = ReplyTextSpan(targetContent, target)
            val str = SpannableString(`as`.content)
            val app = UXApp.instance()
            val textSize = app.resources.getDimensionPixelSize(R.dimen.font_small).toFloat()
            val color = DEFAULT_REPLY_COLOR
            try {
                val tbmp = AMBitmap.TextBitmap(`as`.content, textSize, color)
                val bs = ReplyBitmapSpan(ctx, tbmp, extra = target)
                str.setSpan(bs, `as`.start, `as`.end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

            } catch (ex: Exception) {
                // fall back to the clickable text span if the bitmap cannot be rendered
                str.setSpan(`as`, `as`.start, `as`.end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            }

            return str
        }
    }

    var start = 0


    var end: Int
    var content = ""

    init
    {
        content = renderContent
        content = "回复 $renderContent:"

        // For renderContent "Tom" the content is "回复 Tom:", so start stays 0 and end becomes 7.
        end = content.length
    }

    override fun updateDrawState(ds: TextPaint) {
        ds.color = DEFAULT_REPLY_COLOR
        ds.isUnderlineText = false
    }

    override fun onClick(widget: View) {

    }
}
