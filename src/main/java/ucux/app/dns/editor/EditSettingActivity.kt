/*
 * Hosts EditSettingFragment under an edit title with a done action. Tapping done finds that
 * fragment among the attached fragments and calls its confirm, which sets the result and finishes
 * this activity. The status-bar theme colour is applied on create and applied again on every skin
 * change.
 */
package ucux.app.dns.editor

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.Fragment
import ucux.frame.activity.base.BaseReplaceToFragmentActivity2

class EditSettingActivity : BaseReplaceToFragmentActivity2() {

    companion object {
        fun newIntent(context: Context): Intent {
            return Intent(context, EditSettingActivity::class.java)
        }
    }

    override fun getContentFragment(): Fragment {
        return EditSettingFragment.newInstance()
    }

    override fun getNavigationTitle() = "编辑"

    override fun getNavigationMoreText() = "完成"

    override fun onNavMoreClick() {
        super.onNavMoreClick()
        // If no EditSettingFragment is attached yet, the tap does nothing beyond the base
        // handling.
        supportFragmentManager.fragments.firstOrNull { it is EditSettingFragment }?.let { fragment ->
            (fragment as EditSettingFragment).confirm()
        }
    }

    override fun onSkinChanged() {
        applyThemeColorStatusBar()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        applyThemeColorStatusBar()
    }
}
