/*
 * Adds one tab to the FragmentTabHost for each available tab, each with a text indicator whose
 * icon and colours follow the skin. Each tab is kept with its indicator so the skin can be applied
 * again later. Taps on the indicators go to onTabClick, which switches tabs itself. It calls the
 * listener when the tab already shown is tapped twice within 500 ms.
 */
package ucux.app.v4.activitys.home.tab

import android.os.SystemClock
import android.util.TypedValue
import android.view.Gravity
import android.widget.TextView
import androidx.fragment.app.FragmentTabHost
import ucux.app.R
import ucux.app.v4.activitys.home.tab.nativetab.NativeTab

/**
 * Fills the home screen's tab host with the available tabs and reports a second tap on the tab
 * that is already shown.
 */
class HomeTabHelper(private val tabHost: FragmentTabHost) {

    interface OnTabDoubleClickListener {
        fun onTabDoubleClick(index: Int)
    }

    private var doubleClickListener: OnTabDoubleClickListener? = null
    private var lastClickIndex = -1
    private var lastClickTime = 0L
    private val indicators = mutableListOf<Pair<NativeTab, TextView>>()

    fun setOnTabDoubleClickListener(listener: OnTabDoubleClickListener?) {
        doubleClickListener = listener
    }

    fun setupTabs() {
        val context = tabHost.context
        TabManager.getAvailableTabs().forEachIndexed { index, tab ->
            val indicator = TextView(context).apply {
                gravity = Gravity.CENTER
                setTextSize(TypedValue.COMPLEX_UNIT_SP, 11f)
                text = tab.data.name
            }
            applyTabStyle(tab, indicator)
            // The tab's ID, as text, is the spec's tag; the fragment class and its arguments come
            // from the NativeTab.
            val spec = tabHost.newTabSpec(tab.data.tabID.toString()).setIndicator(indicator)
            tabHost.addTab(spec, tab.getFragmentClass(), tab.getFragmentArguments())
            indicator.setOnClickListener { onTabClick(index) }
            indicators.add(tab to indicator)
        }
    }

    private fun onTabClick(index: Int) {
        val now = SystemClock.uptimeMillis()
        // For example, with tab 2 shown, a tap at 1000 ms only records the time, and a second tap
        // at 1300 ms is 300 ms later and fires. A tap on a different tab only records the time and
        // switches.
        if (index == tabHost.currentTab && index == lastClickIndex && now - lastClickTime < DOUBLE_CLICK_TIME) {
            // Resetting the time makes a third quick tap start a new pair instead of firing again.
            lastClickTime = 0L
            doubleClickListener?.onTabDoubleClick(index)
        } else {
            lastClickTime = now
        }
        lastClickIndex = index
        tabHost.currentTab = index
    }

    private fun applyTabStyle(tab: NativeTab, indicator: TextView) {
        val context = indicator.context
        indicator.setTextColor(TabUtil.getTabImageColorStateList(context))
        val drawable = tab.getTabImageDrawable(context, R.drawable.ic_home_tab_normal, R.drawable.ic_home_tab_focus, true)
        indicator.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null)
    }

    /**
     * Re-applies the current skin's colours to every tab.
     */
    fun changeBottomTabSkin(): Boolean {
        indicators.forEach { applyTabStyle(it.first, it.second) }
        // This is false when setupTabs has not added any tab.
        return indicators.isNotEmpty()
    }

    companion object {
        private const val DOUBLE_CLICK_TIME = 500L
    }
}
