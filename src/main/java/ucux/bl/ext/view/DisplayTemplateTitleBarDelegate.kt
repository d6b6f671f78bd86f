/*
 * Builds a clickable title bar and attaches it to a parent view group. The constructor inflates
 * the layout, finds the title, subtitle and arrow views, adds the bar to the parent at once and
 * reads one margin dimension. Each bindData call shows or hides each text view depending on
 * whether its string is null or empty. It also switches the bar between a clickable look with an
 * arrow and a plain look, depending on the action string. The action is kept in a field, so a
 * later click reads the most recently bound value and passes it to the app's link handler.
 */
package ucux.bl.ext.view

import andme.core.AMCore
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import halo.common.android.dimen
import ucux.frame.FrameApp
import ucux.frame.R

class DisplayTemplateTitleBarDelegate(
        ctx: Context,
        parent: ViewGroup) {
    val mTitleBar: View
    private var mAction: String? = null
    private var mTitleText: TextView
    private var mSubTitleText: TextView
    private var mTitleBarArrow: View
    private val margin: Int

    init {
        mTitleBar = (ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater)
                .inflate(R.layout.biz_view_display_template_title, parent, false)
        mTitleText = mTitleBar.findViewById(R.id.dtTitleV) as TextView
        mSubTitleText = mTitleBar.findViewById(R.id.dtSubTitleV) as TextView
        mTitleBarArrow = mTitleBar.findViewById(R.id.dtArrowV)
        // The layout was inflated with attachToRoot false and is added here, so creating the
        // delegate already places the bar in the parent; callers must not add mTitleBar again.
        parent.addView(mTitleBar)
        margin = ctx.dimen( R.dimen.margin_view)
    }

    fun bindData(title: String?,
                 subTitle: String?,
                 action: String?) {
        // Stored first because onTitleBarClick reads this field at click time, not the value
        // captured when the listener was set.
        mAction = action

        if (title.isNullOrEmpty())
            mTitleText.visibility = View.GONE
        else {
            mTitleText.visibility = View.VISIBLE
            mTitleText.text = title
        }

        if (subTitle.isNullOrEmpty())
            mSubTitleText.visibility = View.GONE
        else {
            mSubTitleText.visibility = View.VISIBLE
            mSubTitleText.text = subTitle
        }
        // With no action the listener is removed, so a bar rebound from an action to none stops
        // reacting to clicks.
        if (action.isNullOrEmpty()) {
            mTitleBarArrow.visibility = View.GONE
            mTitleBar.setOnClickListener(null)
            mTitleBar.setBackgroundResource(R.drawable.shape_rect_bottom_stroke1px_bg_am)
        } else {
            mTitleBarArrow.visibility = View.VISIBLE
            mTitleBar.setOnClickListener { onTitleBarClick(it) }
            mTitleBar.setBackgroundResource(R.drawable.slt_border_bottom_solid_white)
        }
        // Padding is applied after the background, since setting a background drawable can replace
        // the view's padding with the drawable's own.
        mTitleBar.setPadding(margin, margin, margin, margin)
    }

    private fun onTitleBarClick(v: View?) {
        // A click with no view or context is ignored.
        if (v?.context == null)
            return
        try {
            if (!mAction.isNullOrEmpty()) {
                FrameApp.instance().uxDelegate.onLinkTextUrlClick(v.context, mAction)
            }
        } catch (ex: Throwable) {
            AMCore.getExceptionHandlerAM()
                    .handleUIException(v.context, ex)
        }
    }
}
