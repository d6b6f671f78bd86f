/*
 * A full-width status row whose background and left icon come from the drawable resources passed
 * to the constructor, with up to two lines of centred text ellipsized at the end. Each instance
 * gets its look from its caller, and afterwards setText is the only way to change what it shows.
 */
package ucux.app.info.header

import android.content.Context
import android.text.TextUtils
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.annotation.DrawableRes

import halo.common.android.dip

import ucux.app.R

class InfoStateView(val ctx: Context, @DrawableRes bgDrawableRes: Int, @DrawableRes leftDrawableRes: Int) : RelativeLayout(ctx) {

    lateinit var mTextView: TextView

    init {
        setBackgroundResource(bgDrawableRes)
        layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)

        mTextView = TextView(getContext())
        val lp = RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        lp.addRule(RelativeLayout.CENTER_IN_PARENT)
        mTextView.layoutParams = lp
        mTextView.maxLines = 2
        mTextView.ellipsize = TextUtils.TruncateAt.END
        val p = ctx.resources.getDimensionPixelSize(R.dimen.margin_view)
        mTextView.setPadding(p, p, p, p)
        mTextView.minHeight = dip(ctx, 36f)
        mTextView.compoundDrawablePadding = ctx.resources.getDimensionPixelOffset(R.dimen.margin_view_big)
        // setCompoundDrawables draws nothing for a drawable without bounds, so the bounds are set
        // to its minimum size first; the icon then sits left of the text, spaced by the
        // margin_view_big offset.
        val d = ctx.resources.getDrawable(leftDrawableRes)
        d.setBounds(0, 0, d.minimumWidth, d.minimumHeight)
        mTextView.setCompoundDrawables(d, null, null, null)
        addView(mTextView)
    }

    fun setText(text: CharSequence) {
        mTextView.text = text
    }

}
