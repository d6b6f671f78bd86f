/*
 * Hosts the homework detail fragment and takes the homework id from the id query parameter of the
 * launching intent's data URI. It tints the status bar with the theme colour when created and
 * again on every skin change.
 */
package ucux.app.homework

import android.os.Bundle
import android.widget.TextView

import androidx.fragment.app.Fragment

import ucux.frame.activity.base.BaseReplaceToFragmentActivity2
import ucux.frame.util.AppUtil

/**
 * @Title: HwDetailActivity
 * @Description: 作业详情界面
 */
class HwDetailActivity : BaseReplaceToFragmentActivity2() {

    private var id: Long = 0

    val navMoreView: TextView
        get() = navMore

    fun getNavTitle(): TextView {
        return navTitle
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        applyThemeColorStatusBar()
    }

    override fun onSkinChanged() {
        applyThemeColorStatusBar()
    }

    override fun preInitViews() {
        super.preInitViews()
        try {
            val data = intent.data
            // A missing URI or parameter becomes an empty string, so toLong throws, as it does for
            // any non-numeric value; the error is shown and id stays 0.
            id = (data?.getQueryParameter("id") ?: "").toLong()
        } catch (e: Exception) {
            e.printStackTrace()
            AppUtil.showExceptionMsg(this@HwDetailActivity, "传参错误")
        }
    }


    override fun getNavigationTitle(): String {
        return ""
    }

    override fun getContentFragment(): Fragment {
        return HwDetailFragment.newInstance(id)
    }

}
