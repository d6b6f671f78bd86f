/*
 * Builds the news tab from its stored tab row: the title, a search button and an embedded browser
 * for the tab's url. The tab's Config JSON decides whether the search button shows. The browser is
 * added to the content container only when the container is empty.
 */
package ucux.app.v4.activitys.home.fragment

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.json.JSONObject
import ucux.app.R
import ucux.app.browser.v2.InnerBrowserFragment
import ucux.app.entity.InnerBrowserEntity
import ucux.app.v4.activitys.ZiXunSearchActivity
import ucux.app.v4.activitys.home.tab.TabUtil
import ucux.app.v4.activitys.home.tab.nativetab.NativeTab
import ucux.frame.activity.base.impl.UxFragment

/**
 * The news tab: the tab's page, with a search button when the tab's config gives a search link
 * ("SearchUrl", to which the typed words are appended).
 */
class ZiXunFragment : UxFragment() {

    override fun onCreateContentView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_zixun, container, false)
    }

    override fun initViews(view: View, savedInstanceState: Bundle?) {
        // This is -1 when the fragment has no arguments.
        val tabId = arguments?.getLong(NativeTab.EXTRA_TAB_ID, -1L) ?: -1L
        val tab = TabUtil.queryTabDB(tabId)
        view.findViewById<TextView>(ucux.bl.R.id.navTitle).text = tab?.name ?: "资讯"
        val searchUrl = try {
            // An empty config gives null, malformed JSON is caught and also gives null, and a
            // config without SearchUrl gives an empty string. Each of the three hides the button.
            tab?.Config?.takeIf { it.isNotEmpty() }?.let { JSONObject(it).optString("SearchUrl") }
        } catch (e: Exception) {
            null
        }
        val searchBtn = view.findViewById<View>(R.id.btnSearch)
        if (searchUrl.isNullOrEmpty()) {
            searchBtn.visibility = View.GONE
        } else {
            searchBtn.setOnClickListener {
                startActivity(Intent(context, ZiXunSearchActivity::class.java).putExtra("extra_data", searchUrl))
            }
        }
        // A fragment already in the container, such as one the fragment manager restored, is not
        // replaced, and an empty url gives no browser. tab is non-null inside this block because
        // the url check passed.
        if (childFragmentManager.findFragmentById(R.id.content) == null && !tab?.url.isNullOrEmpty()) {
            val browser = InnerBrowserFragment.newInstance(InnerBrowserEntity(tab!!.url), TabUtil.isAttachToHomeActivity(this))
            // the tab's own bar, with its search, is the page's only title bar
            browser.arguments!!.putBoolean(InnerBrowserFragment.EXTRA_TITLE_BAR_FORCE_GONE, true)
            childFragmentManager.beginTransaction().replace(R.id.content, browser).commit()
        }
    }
}
