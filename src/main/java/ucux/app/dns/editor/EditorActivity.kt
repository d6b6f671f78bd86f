/*
 * Hosts EditorFragment, built from the gid, scene and taskid query parameters of the launching
 * intent's data URI, and forwards the publish action to the fragment's uploadContents. On close it
 * asks the fragment whether the page can finish directly, and otherwise shows a confirmation
 * prompt first. The soft keyboard is hidden whenever the window loses focus.
 */
package ucux.app.dns.editor

import quateria.core.util.AMDevice
import android.os.Bundle
import androidx.fragment.app.Fragment
import self.lucio.component.sweetdialog.SweetAlertDialog
import ucux.frame.activity.base.BaseReplaceToFragmentActivity2
import ucux.frame.util.AppUtil

class EditorActivity : BaseReplaceToFragmentActivity2() {

    override fun getContentFragment(): Fragment {
        // A missing data URI throws here. A missing parameter defaults to 0, but a non-numeric one
        // throws in toLong or toInt. For example, "?gid=12&scene=1" gives gid 12, scene 1 and
        // taskid 0.
        if (intent.data == null) {
            throw IllegalStateException("协议参数有误")
        }
        val gid = intent?.data?.getQueryParameter("gid")?.toLong() ?: 0L
        val scene = intent?.data?.getQueryParameter("scene")?.toInt() ?: 0
        val taskid = intent?.data?.getQueryParameter("taskid")?.toLong() ?: 0L
        return EditorFragment.newInstance(scene, gid, taskid)
    }

    override fun getNavigationTitle() = "编辑"

    override fun getNavigationMoreText() = "发布"

    override fun onNavMoreClick() {
        super.onNavMoreClick()
        supportFragmentManager.fragments.firstOrNull { it is EditorFragment }?.let { fragment ->
            (fragment as EditorFragment).uploadContents()
        }
    }

    override fun onSkinChanged() {
        applyThemeColorStatusBar()
    }

    /**
     * With no EditorFragment attached, the elvis branch finishes at once. The prompt's confirm
     * calls super.finish, so it does not re-enter this check.
     */
    override fun finish() {
        supportFragmentManager.fragments.firstOrNull { it is EditorFragment }?.let { fragment ->
            if ((fragment as EditorFragment).canFinishPageDirectly()) {
                super.finish()
            } else {
                AppUtil.showPromptMsg(this, null,
                        "是否放弃本次编辑", "取消", "确定", SweetAlertDialog.OnSweetClickListener {
                    super.finish()
                })
            }
        } ?: super.finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        applyThemeColorStatusBar()
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        if (!hasFocus) {
            AMDevice.hideSoftInput(this)
        }
    }
}
