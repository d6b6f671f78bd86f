/*
 * Shows a small vertical panel with two centered lines of text: a usage line in blue with a white
 * glow, and a tip line in white with a black glow. Both lines start hidden. Each setter shows its
 * line only when given non-empty text. The panel's background comes from createBackground(), and
 * its padding is scaled by dip().
 */
package ucux.mdl.media.player

import quateria.core.graphics.AMShapes

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.os.Build
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import halo.common.android.dip

class PhoneTrafficAlert
@JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
: LinearLayout(context, attrs, defStyleAttr) {

    private val usageText: TextView
    private val tipText: TextView

    init {
        orientation = LinearLayout.VERTICAL
        setGravity(Gravity.CENTER_HORIZONTAL)

        // From Jelly Bean onward the background property is set directly. Older versions fall back
        // to setBackgroundDrawable.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
            background = createBackground()
        else
            setBackgroundDrawable(createBackground())

        val hPadding = dip(context, 25)
        val vPadding = dip(context, 8)
        setPadding(hPadding, vPadding, hPadding, vPadding)

        // The same params object is shared by both lines.
        val lps = LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT)
        lps.gravity = Gravity.CENTER_HORIZONTAL

        val usageText = TextView(context)
        usageText.setTextColor(Color.parseColor("#0E68B1"))
        usageText.textSize = 11f
        usageText.setShadowLayer(2f, 0f, 0f, Color.WHITE)
        // The local val shadows the field, so the field is assigned here from the configured
        // instance. The same applies to tipText below.
        this.usageText = usageText

        val tipText = TextView(context)
        tipText.setTextColor(Color.WHITE)
        tipText.textSize = 11f
        tipText.setShadowLayer(2f, 0f, 0f, Color.BLACK)
        this.tipText = tipText

        this.usageText.visibility = View.GONE
        tipText.visibility = View.GONE

        addView(usageText, lps)
        addView(tipText, lps)
    }

    fun setUsageText(usage: String?) {
        // Null and "" both hide the line. A whitespace-only value such as " " is not empty, so it
        // is shown as is.
        if (usage.isNullOrEmpty()) {
            usageText.visibility = View.GONE
        } else {
            usageText.visibility = View.VISIBLE
            usageText.text = usage
        }
    }

    fun setDescText(desc: String?) {
        if (desc.isNullOrEmpty()) {
            tipText.visibility = View.GONE
        } else {
            tipText.visibility = View.VISIBLE
            tipText.text = desc
        }
    }

    // A new drawable is built on each call, and init calls it once on whichever API branch runs.
    private fun createBackground(): Drawable = AMShapes.CircleArcRectShapeDrawable(Color.WHITE, 128)

}
