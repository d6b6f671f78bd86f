/*
 * Styles the home tab strip from skin resources and labels its first two tabs. updateView picks a
 * sliding style by a skin integer and then reads names from the cloud setting "HomeTabConfig" as
 * JSON keys Name1, Desc1 and Name2. It falls back to built-in titles when that setting is absent,
 * empty or fails to parse. Icons always come from skin drawables.
 */
package ucux.app.v4.activitys.home.index

import android.view.View
import android.widget.TextView

import me.tablayout.SlidingTabStyle
import me.tablayout.StyleTabLayout

import org.json.JSONObject

import ucux.app.R
import ucux.core.api.biz.CommonBiz
import ucux.lib.util.SkinUtil

class StyleTabHelper(private val mTabLayout: StyleTabLayout?) {

    /**
     * The !! relies on callers having checked mTabLayout for null, as updateView does.
     */
    private fun getTabStyle(): Int = SkinUtil.getInteger(mTabLayout!!.context, R.integer.skin_index_tab_style)

    fun updateView() {
        // A null layout or an empty strip means nothing is styled or labelled.
        if (mTabLayout == null || mTabLayout.tabCount <= 0) return
        var style = SlidingTabStyle.createTabStyle(mTabLayout, getTabStyle())
        mTabLayout.setSlidingTabStyle(style)
        style.updateView()

        val cs = CommonBiz.queryCloudSetting("HomeTabConfig")
        if (cs == null || cs.Val.isNullOrEmpty()) {
            populateTab(mTabLayout.getTabAt(0), 0) //设置 tab1 title、icon
            populateTab(mTabLayout.getTabAt(1), 1) //设置 tab2 title、icon
        } else {
            try {
                // Any missing key throws, and the catch then overwrites both tabs with the
                // defaults, even if the first tab was already relabelled.
                val json = JSONObject(cs.Val)
                var tab: StyleTabLayout.Tab? = mTabLayout.getTabAt(0)
                renderTab(tab, R.drawable.skin_index_tab_school, json.getString("Name1"))
                ((tab?.customView?.findViewById<View>(R.id.tv_tab_desc)) as? TextView)?.text = json.getString("Desc1")

                tab = mTabLayout.getTabAt(1)
                renderTab(tab, R.drawable.skin_index_tab_msg, json.getString("Name2"))
            } catch (e: Exception) {
                e.printStackTrace()
                populateTab(mTabLayout.getTabAt(0), 0) //设置 tab1 title、icon
                populateTab(mTabLayout.getTabAt(1), 1) //设置 tab2 title、icon
            }

        }
    }

    /**
     * A null tab is skipped without error.
     */
    private fun renderTab(tab: StyleTabLayout.Tab?, drawableResId: Int, strTitle: String) {
        if (tab != null) {
            tab.setIcon(SkinUtil.getDrawable(mTabLayout!!.context, drawableResId))
            tab.setText(strTitle)
        }
    }

    /**
     * An idx of 0 gives the school tab, and any other value gives the message tab; unlike
     * renderTab, the tab must be non-null.
     */
    private fun populateTab(tab: StyleTabLayout.Tab?, idx: Int) {
        if (idx == 0) {
            tab!!.setIcon(SkinUtil.getDrawable(mTabLayout!!.context, R.drawable.skin_index_tab_school))
            tab.setText("学校应用")
        } else {
            tab!!.setIcon(SkinUtil.getDrawable(mTabLayout!!.context, R.drawable.skin_index_tab_msg))
            tab.setText(R.string.index_tab_msg_title)
        }
    }


}
