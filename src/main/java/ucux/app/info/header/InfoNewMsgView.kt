/*
 * A full-width row with a bordered background that shows one line of text, cut with an ellipsis at
 * the end, next to a badge drawn by the BadgeRelativeLayout parent, placed at the left with an 8dp
 * horizontal margin and 11sp badge text. The text view is built once in init, and afterwards only
 * its text changes, through setText.
 */
package ucux.app.info.header

import android.content.Context
import android.text.TextUtils
import android.view.Gravity
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView

import easy.badge.view.BadgeRelativeLayout

import halo.common.android.dip

import ucux.app.R

class InfoNewMsgView(val ctx: Context) : BadgeRelativeLayout(ctx) {

    lateinit var mTextView: TextView

    init {
        setBackgroundResource(R.drawable.slt_top_bottom_border)
        layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        badgeConfigHelper.setBadgeHorizontalGravity(Gravity.LEFT)
        badgeConfigHelper.setBadgeVerticalGravity(1)
        badgeConfigHelper.setBadgeHorizontalMarginDp(8)
        badgeConfigHelper.setBadgeVerticalMarginDp(0)
        badgeConfigHelper.setBadgeTextSizeSp(11)

        // mTextView is assigned here, during construction, so the lateinit field is already set by
        // the time any caller can reach setText.
        mTextView = TextView(getContext())
        val lp = RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        lp.addRule(RelativeLayout.CENTER_VERTICAL)
        mTextView.layoutParams = lp
        mTextView.maxLines = 1
        mTextView.ellipsize = TextUtils.TruncateAt.END
        val p = ctx.resources.getDimensionPixelSize(R.dimen.margin_view)
        mTextView.setPadding(p, p, p, p)
        mTextView.minHeight = dip(ctx, 36f)
        addView(mTextView)
    }

    fun setText(text: CharSequence) {
        mTextView.text = text
    }
}
