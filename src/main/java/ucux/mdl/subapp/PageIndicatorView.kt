/*
 * A horizontal, centred row of dots that marks one page as selected. The marked dot uses
 * presence_online and all others use presence_invisible. initIndicator() must run before
 * setSelectedPage(), because the lateinit list is only created there.
 */
package ucux.mdl.subapp

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import halo.common.android.dip

class PageIndicatorView @JvmOverloads constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int = 0) : LinearLayout(context, attrs, defStyleAttr) {

    private lateinit var indicatorViews: MutableList<View>

    private var dotSize = 8
    private var margins = 4

    init {
        this.gravity = Gravity.CENTER
        this.orientation = HORIZONTAL

        // These lines convert the dp defaults to pixels once, at construction. Each dot is 8dp
        // square with 4dp on every side, so each slot spans 16dp.
        dotSize = dip(this.context, dotSize)
        margins = dip(this.context, margins)
    }

    @JvmOverloads
    fun initIndicator(count: Int, current: Int = 0) {
        // On later calls this clears both the list and the child views, so dots don't pile up.
        if (!this::indicatorViews.isInitialized) {
            indicatorViews = ArrayList<View>()
        } else {
            indicatorViews.clear()
            removeAllViews()
        }

        // One LayoutParams instance is shared by every dot.
        val layoutParam = LinearLayout.LayoutParams(dotSize, dotSize)
        layoutParam.setMargins(margins, margins, margins, margins)
        // If count is zero or negative, the range is empty and no dots are added. If current is
        // outside 0 until count, no dot is marked.
        for (i in 0..count - 1) {
            val dot = View(context)
            if (current == i) {
                dot.setBackgroundResource(android.R.drawable.presence_online)
            } else {
                dot.setBackgroundResource(android.R.drawable.presence_invisible)
            }
            addView(dot, layoutParam)

            indicatorViews.add(dot)
        }
    }

    /**
     * If position matches no index, every dot shows as unselected.
     */
    fun setSelectedPage(position: Int) {
        indicatorViews.forEachIndexed { i, view ->
            if (i == position) {
                view.setBackgroundResource(android.R.drawable.presence_online)
            } else {
                view.setBackgroundResource(android.R.drawable.presence_invisible)
            }
        }
    }

}
