/*
 * Draws one indicator per page of a ViewPager backed by GrowthPagerAdapter, laid out horizontally
 * and centered with a thin divider between neighbours. setup registers this view for adapter and
 * page changes and builds the indicators from each page's normal and current images.
 * onPageSelected then shows the focus image only at the selected index, and an adapter change
 * rebuilds the row. Each indicator stacks its two images and toggles which one is visible.
 */
package ucux.mdl.ygxy.study.growth

import andme.core.AMCore
import android.content.Context
import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import halo.common.android.dimen
import halo.common.android.dip
import ucux.app.R

class GrowthPagerIndicator @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null,
                                                     defStyleAttr: Int = 0) : LinearLayout(context, attrs, defStyleAttr), ViewPager.OnAdapterChangeListener, ViewPager.OnPageChangeListener {

    private val indicatorSize: Int = context.dimen(R.dimen.growth_indicator_size)
    private val indicatorFocusSize: Int = context.dimen(R.dimen.growth_indicator_focus_size)

    init {
        orientation = HORIZONTAL
        val resources = AMCore.getMApp().resources
        val screenWidth = resources.displayMetrics.widthPixels
        // Each divider is a sixth of the screen width and 1 dp high, e.g. 180 px on a 1080 px wide
        // display. These sizes become MyDividerDrawable's intrinsic size, which LinearLayout uses
        // for divider spacing.
        val dividerWidth = screenWidth / 6
        val dividerHeight = dip(getContext(), 1)

        setDividerDrawable(MyDividerDrawable(context.resources.getDrawable(ucux.bl.R.drawable.divider_horizontal_light_gray_1dp),
                dividerWidth, dividerHeight))
        showDividers = LinearLayout.SHOW_DIVIDER_MIDDLE
        gravity = Gravity.CENTER
    }

    fun setup(viewPager: ViewPager) {
        // Removing before adding keeps repeated setup calls on the same pager from registering
        // this listener twice.
        viewPager.removeOnAdapterChangeListener(this)
        viewPager.addOnAdapterChangeListener(this)

        viewPager.removeOnPageChangeListener(this)
        viewPager.addOnPageChangeListener(this)

        val adapter = viewPager.adapter
        // A null adapter also fails this check and throws, so the pager needs its adapter before
        // setup.
        if (adapter is GrowthPagerAdapter) {
            resetChildren(adapter, viewPager.currentItem)
        } else {
            throw IllegalArgumentException("viewPager adapter 必须是GrowthPagerAdapter")
        }
    }

    private fun resetChildren(adapter: GrowthPagerAdapter?, currentPosition: Int) {
        // Old indicators are dropped first, and a null adapter leaves the row empty.
        removeAllViews()
        if (adapter == null) {
            return
        }

        val count = adapter.count
        for (position in 0 until count) {
            val item = adapter.getItem(position)
            val indicatorView = IndicatorView(item.normalIndicator, item.currentIndicator, indicatorSize, indicatorFocusSize,context)
            indicatorView.setCurrent(position == currentPosition)
            addView(indicatorView)
        }
    }

    override fun onAdapterChanged(viewPager: ViewPager, oldAdapter: PagerAdapter?, newAdapter: PagerAdapter?) {
        // A new adapter that is not a GrowthPagerAdapter is treated like null and clears the row.
        resetChildren(newAdapter as? GrowthPagerAdapter, viewPager.currentItem)
    }

    override fun onPageSelected(position: Int) {
        val childCount = childCount
        // An index with no child gives null from getChildAt, which the safe cast and call skip.
        for (index in 0..childCount) {
            val view = getChildAt(index) as? IndicatorView
            view?.setCurrent(index == position)
        }
    }

    /**
     * Empty; only page selection updates the indicators.
     */
    override fun onPageScrollStateChanged(state: Int) {

    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

    }

    /**
     * Both images are stacked in the frame at their own sizes, and only one is visible at a time.
     * Children are not clipped to the frame.
     */
    private class IndicatorView(normalImage: Int, focusImage: Int, indicatorSize: Int, focusIndicatorSize: Int, context: Context) : FrameLayout(context) {

        val normalImageView: ImageView
        val focusImageView: ImageView

        init {
            clipChildren = false
            normalImageView = ImageView(context).apply {
                this.scaleType = ImageView.ScaleType.FIT_XY
                val params = ViewGroup.LayoutParams(indicatorSize, indicatorSize)
                layoutParams = params
                setImageResource(normalImage)
            }

            focusImageView = ImageView(context).apply {
                this.scaleType = ImageView.ScaleType.FIT_XY
                layoutParams = ViewGroup.LayoutParams(focusIndicatorSize, focusIndicatorSize)
                setImageResource(focusImage)
            }

            addView(normalImageView)
            addView(focusImageView)
        }

        fun setCurrent(isCurrent: Boolean) {
            // GONE takes the hidden image out of measurement, so the frame sizes to the visible
            // one: indicatorFocusSize when current and indicatorSize otherwise.
            if (isCurrent) {
                focusImageView.visibility = View.VISIBLE
                normalImageView.visibility = View.GONE
            } else {
                normalImageView.visibility = View.VISIBLE
                focusImageView.visibility = View.GONE
            }
        }
    }

    // Wraps a divider drawable so it keeps a fixed size and is centered vertically in its bounds
    private class MyDividerDrawable(val realDrawable: Drawable, val realWidth: Int, val realHeight: Int) : Drawable() {
        /**
         * Draws only the wrapped drawable, within the bounds set by the setBounds overrides below.
         */
        override fun draw(canvas: Canvas) {
            realDrawable.draw(canvas)
        }

        override fun setAlpha(alpha: Int) {
            realDrawable.alpha = alpha
        }

        override fun getOpacity(): Int {
            return realDrawable.opacity
        }

        override fun setColorFilter(colorFilter: ColorFilter?) {
            realDrawable.colorFilter = colorFilter
        }

        override fun getIntrinsicWidth(): Int {
            return realWidth
        }

        override fun getIntrinsicHeight(): Int {
            return realHeight
        }


        override fun setBounds(left: Int, top: Int, right: Int, bottom: Int) {
            // Keeps the full horizontal span and centers a realHeight strip. For example, top 0,
            // bottom 40 and realHeight 3 give vOffset 18 and bounds 18 to 21.
            val vOffset = top + (bottom - top - realHeight) / 2
            realDrawable.setBounds(left, vOffset, right, vOffset + realHeight)
        }

        override fun setBounds(bounds: Rect) {
            // Applies the same centering to the passed Rect itself, which is then handed to the
            // wrapped drawable. For example, top 10, bottom 30 and realHeight 2 become top 19,
            // bottom 21.
            bounds.top += (bounds.bottom - bounds.top - realHeight) / 2
            bounds.bottom = bounds.top + realHeight
            realDrawable.bounds = bounds
        }
    }
}
