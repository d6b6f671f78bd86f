/*
 * Sizes a ViewPager to the height of its current page. The adapter records each page view by
 * position, the page-change listener stores the selected position and resizes the layout params,
 * and onMeasure measures that page, optionally capped, then fixes the pager at that exact height.
 * isScrollable can switch paging off.
 */
package halo.common.android.widget.viewpager

import andme.core.AMCore
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import halo.common.android.listener.LiteOnPageChangeListener

class NestedViewPager @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : ViewPager(context, attrs) {
    private var enableMaxChildViewHeight = false
    private var maxChildViewHeight:Int = 0
    /**
     * Page views by adapter position, written only through setViewForPosition by
     * NestedPagerAdapter.
     */
    private val childrenViewMap = mutableMapOf<Int, View?>()
    @JvmField
    var isScrollable = true//是否能滑动
    init {
        // Keeps three pages on each side alive, so their views stay in the map.
        offscreenPageLimit = 3
        addOnPageChangeListener(object : LiteOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                val isDebuggable = AMCore.isDebuggable
                try {
                    resetHeight(position)
                } catch (e: Throwable) {
                    if (isDebuggable) e.printStackTrace()
                    // A failure while resizing goes to the shared handler instead of escaping the
                    // page-change callback.
                    AMCore.exceptionHandlerAM.handleCatchException(e)
                }
            }
        })
    }

    /**
     * 测量当前页面的子 View，并以其高度作为自身的精确高度
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // destroyItem leaves a null entry behind, so a destroyed position is still found and
        // measures as 0 below.
        if (childrenViewMap.containsKey(currentChildViewPosition)) {
            val childView: View? = childrenViewMap.get(currentChildViewPosition)
            if (enableMaxChildViewHeight){
                // With the cap on, a cap of 1000 and a page wanting 1500 measures the page at
                // 1000.
                childView?.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(maxChildViewHeight,
                        MeasureSpec.AT_MOST))
            }else
            childView?.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED))
            val measuredHeight = childView?.measuredHeight ?: 0//还不存在
            //测量完成
            currentChildViewHeight = if (enableMaxChildViewHeight)Math.min(measuredHeight, maxChildViewHeight)else measuredHeight
            println("resetHeight currentChildViewHeight = $currentChildViewHeight screenHeight=${context.resources.displayMetrics.heightPixels}")
        }
        // A position with no map entry reuses the previous height, and the incoming height spec is
        // always replaced by EXACTLY.
        val  modifyHeightMeasureSpec = MeasureSpec.makeMeasureSpec(this.currentChildViewHeight, MeasureSpec.EXACTLY)
        //设定目前容器的大小
        super.onMeasure(widthMeasureSpec, modifyHeightMeasureSpec )
    }

    /** 当前view的高度 */
    private var currentChildViewHeight: Int = 0

    /** 当前view的索引 */
    private var currentChildViewPosition = 0

    /** 切换当前的viewpage的时候，调整当前view的高度 */
    private fun resetHeight(current: Int) {
        // onMeasure reads this position, so it must be set before the layout params change
        // requests a new layout.
        currentChildViewPosition = current

        if (childrenViewMap.containsKey(current)) {
            // This still holds the last measured height, possibly of the previous page, and the
            // new page's height is applied when onMeasure runs again.
            val newHeight: Int = if (enableMaxChildViewHeight)Math.min(currentChildViewHeight, maxChildViewHeight)
            else currentChildViewHeight
            var layoutParams: ViewGroup.LayoutParams? =
                    this.layoutParams

            if (layoutParams == null) {
                layoutParams = ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, newHeight)
            } else {
                layoutParams.height = newHeight
            }
            // Assigning layoutParams requests a layout, which runs onMeasure for the new page.
            this.layoutParams = layoutParams
        }
        println("resetHeight height = $currentChildViewHeight screenHeight=${context.resources.displayMetrics.heightPixels}")
    }

    fun setViewForPosition(view: View?, position: Int) {
        childrenViewMap[position] = view
    }


    /**
     * @param enable 是否限制子View的最大高度
     *
     * @param maxChildHeight 子View的最大高度，默认为屏幕高度
     */
    fun setEnableMaxChildViewHeight(enable: Boolean, maxChildHeight: Int = context.resources.displayMetrics.heightPixels) {
        // Only negative values throw, and zero with enable on measures every page at height 0.
        if (maxChildHeight<0)throw IllegalArgumentException("maxChildHeight的值必须大于0")
        enableMaxChildViewHeight = enable
        maxChildViewHeight = maxChildHeight
    }


    /**
     * Must be given the pager it is attached to, since its add and remove calls keep that pager's
     * map in step.
     */
    abstract class NestedPagerAdapter(private val parent: NestedViewPager) : PagerAdapter() {

        override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
            (obj as? View)?.also { container.removeView(it);parent.setViewForPosition(null, position) }
        }

        /**
         * Final so every page is recorded, with only View results stored.
         */
        final override fun instantiateItem(container: ViewGroup, position: Int): Any {
            return instantiateItemImpl(container, position).also {
                (it as? View) ?.also { parent.setViewForPosition(it, position) }
            }
        }

        override fun isViewFromObject(view: View, obj: Any): Boolean {
            return view == obj
        }

        abstract fun instantiateItemImpl(container: ViewGroup, position: Int): Any
    }

    /**
     * When scrolling is off, every touch is consumed here and no paging happens.
     */
    override fun onTouchEvent(ev: MotionEvent): Boolean = if (!isScrollable)true else super.onTouchEvent(ev)

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean = if (!isScrollable) false else super.onInterceptTouchEvent(ev)

}
