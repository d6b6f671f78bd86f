/*
 * Hosts GroupsFragment for choosing target groups, passing it the preselected group ids and a
 * multi-choice flag read from the intent extras. newIntent writes those extras under the same
 * keys. The navigation "more" button, labelled 完成, forwards to the fragment's confirm.
 */
package ucux.app.dns.editor

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.Fragment
import ucux.frame.activity.base.BaseReplaceToFragmentActivity2

/**
 * 班群选择界面
 */
class GroupsActivity : BaseReplaceToFragmentActivity2() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        applyThemeColorStatusBar()
    }

    override fun getContentFragment(): Fragment {
        // These keys must match those written in newIntent. Multi-choice defaults to true when the
        // flag is absent.
        return GroupsFragment.newInstance(intent.getLongArrayExtra("extra_data").toList(),
                intent.getBooleanExtra("extra_data2", true))
    }

    override fun onSkinChanged() {
        applyThemeColorStatusBar()
    }

    override fun onNavMoreClick() {
        super.onNavMoreClick()
        // The fragment is looked up among the attached fragments rather than held in a field. If
        // none is a GroupsFragment, the click does nothing.
        val fragment = supportFragmentManager
                .fragments
                .firstOrNull { it is GroupsFragment } as? GroupsFragment
        fragment?.confirm()

    }

    override fun getNavigationMoreText(): String? {
        return "完成"
    }

    override fun getNavigationTitle(): String {
        return "发送到"
    }

    companion object {

        /**
         * By default no groups are preselected and multi-choice is on.
         */
        fun newIntent(context: Context, gids: List<Long> = ArrayList(),
                      isMultiChoice: Boolean = true): Intent {
            val intent = Intent(context, GroupsActivity::class.java)
            intent.putExtra("extra_data", gids.toLongArray())
            intent.putExtra("extra_data2", isMultiChoice)
            return intent
        }
    }
}
