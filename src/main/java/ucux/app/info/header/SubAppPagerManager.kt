/*
 * Drives a pager of sub-app menu pages and a row of dot indicators under it. updateDataList fills
 * in each app's gid placeholder, sizes the pager, creates the adapter on the first call and only
 * passes it new data after that, then rebuilds the dots. The page-change callback moves the
 * focused dot as the user swipes. oldPosition is the state shared between the rebuild and the
 * callback.
 */
package ucux.app.info.header

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.viewpager.widget.ViewPager

import halo.common.android.dip

import ucux.app.R
import ucux.app.adapters.UXViewPagerAdapter
import ucux.entity.common.SubApp

class SubAppPagerManager(internal var context: Context, internal var mViewPager: ViewPager,
                         internal var indicatorLayout: LinearLayout, private val showAddBtn: Boolean) : ViewPager.OnPageChangeListener {

    internal var mAdapter: UXViewPagerAdapter? = null
    internal var oldPosition = 0
    internal var indicators: MutableList<ImageView> = ArrayList()

    init {
        mViewPager.setOnPageChangeListener(this)
    }

    fun updateDataList(menus: List<SubApp>?, gid: Long) {

        if (menus != null) {
            for (item in menus) {
                // Each action is rewritten in place, so the caller's SubApp objects change; every
                // {gid} token becomes the number, e.g. 42 for gid 42, and a second call on the
                // same list finds no token left.
                item.action = item.action.replace("{gid}", gid.toString(), false)
            }
        }

        resetViewPager(menus)

        if (mAdapter == null) {
            mAdapter = UXViewPagerAdapter(context, menus, gid, 4, showAddBtn)
            mViewPager!!.adapter = mAdapter
        } else
            mAdapter!!.changeDatas(menus)

        resetIndicators()
    }

    /**
     * The pager gets a fixed height for one row of items, or zero when the list is null or empty:
     * 8*2 + 40 + 12 + 4*2 = 76dp, turned into pixels by dip.
     */
    private fun resetViewPager(onOff: List<*>?) {
        var i = 0
        val lp = mViewPager.layoutParams
        if (onOff != null && !onOff.isEmpty()) {
            i = dip(context, (MENU_GRID_TOP_MARGIN * 2 + MENU_GRID_IMAGE_WIDTH + MENU_TEXT_SIZE + MENU_ITEM_MID_MARGIN * 2).toFloat())
        }
        lp!!.height = i
    }

    private fun resetIndicators() {
        indicators.clear()
        indicatorLayout!!.removeAllViews()
        oldPosition = mViewPager.currentItem
        // With one page or none, the dot row is hidden and indicators stays empty.
        val count = mAdapter!!.count
        if (count <= 1) {
            indicatorLayout!!.visibility = View.GONE
            return
        }
        indicatorLayout!!.visibility = View.VISIBLE
        // These sizes and margins are raw pixels, not dp.
        val params = LinearLayout.LayoutParams(8, 8)
        params.setMargins(2, 4, 2, 4)
        var i = 0
        while (i < count) {
            val imageView = ImageView(context)
            imageView.setImageResource(R.drawable.page_indicator_blue)
            indicatorLayout!!.addView(imageView, params)
            indicators.add(imageView)
            i++
        }
        // The page the pager shows is marked; a reload of the apps leaves the pager on its page.
        indicators[oldPosition].setImageResource(R.drawable.page_indicator_blue_focus)
    }

    override fun onPageScrollStateChanged(state: Int) {

    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

    }

    override fun onPageSelected(position: Int) {

        try {
            indicators[position].setImageResource(R.drawable.page_indicator_blue_focus)
            indicators[oldPosition].setImageResource(R.drawable.page_indicator_blue)

            oldPosition = position
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    companion object {

        val MENU_GRID_VERTICAL_SPACING = 8
        val MENU_GRID_IMAGE_WIDTH = 40
        val MENU_GRID_TOP_MARGIN = 8
        val MENU_ITEM_MID_MARGIN = 4
        val MENU_TEXT_SIZE = 12
    }
}
