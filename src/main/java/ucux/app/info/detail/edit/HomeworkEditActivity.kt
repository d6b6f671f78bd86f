/*
 * Hosts the homework edit fragment in a titled screen whose navigation "more" button publishes the
 * edited content. The launching intent's extras, packed by newIntent, become the fragment's
 * arguments unchanged. The button click is forwarded to the fragment's execContentSend. finish is
 * intercepted so that unsent edits are only discarded after confirmation, unless the fragment
 * reports that leaving is fine.
 */
package ucux.app.info.detail.edit

import quateria.core.util.AMDevice
import quateria.core.util.hideSoftInput
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.Fragment
import ucux.frame.activity.base.BaseReplaceToFragmentActivity2
import ucux.frame.util.AppUtil

/**
 * function : 作业编辑页面
 */
class HomeworkEditActivity : BaseReplaceToFragmentActivity2(){

    /**
     * The whole extras bundle becomes the fragment's arguments, so the keys written by newIntent
     * are exactly the ones the fragment reads; launching without extras throws instead of showing
     * an empty editor.
     */
    override fun getContentFragment(): Fragment {
        if (intent.extras != null) {
            return HomeworkEditFragment.newInstance(intent.extras!!)
        }
        throw IllegalStateException("协议参数有误")
    }

    override fun getNavigationTitle(): String {
        // A missing title extra yields an empty string rather than null.
        return intent.getStringExtra("extra_title") ?: ""
    }

    override fun getNavigationMoreText(): String? {
        return "发布"
    }



    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Also run from onSkinChanged so the status bar follows later theme changes.
        applyThemeColorStatusBar()
    }

    override fun onSkinChanged() {
        applyThemeColorStatusBar()
    }

    private fun findContentFragment(): HomeworkEditFragment? {
        // Returns null before the fragment is attached or if another fragment type sits in
        // contentId; sending then does nothing and finish closes at once.
        val fragment = supportFragmentManager.findFragmentById(contentId)
        return if (fragment is HomeworkEditFragment) fragment else null
    }

    override fun onNavMoreClick() {
        super.onNavMoreClick()
        findContentFragment()?.execContentSend()
    }

    override fun finish() {
        val fragment = findContentFragment()
        // Only the callback given to the prompt calls the superclass finish directly, because
        // calling this.finish there would reopen the same prompt.
        if (fragment == null || fragment.canFinishPageDirectly()) {
            super.finish()
            return
        }
        AppUtil.showPromptMsg(this, null, "是否放弃本次编辑", "取消", "确定") {
            super@HomeworkEditActivity.finish()
        }
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        if (!hasFocus) {
            //关闭软键盘
            with(AMDevice) { hideSoftInput() }
        }
    }

    companion object {
        @JvmStatic
        fun newIntent(ctx: Context, title: String?, infoId: Long, gid: Long, infoUid: Long,rvUID:Long): Intent {
            return Intent(ctx, HomeworkEditActivity::class.java).putExtra("extra_title", title)
                    .putExtra(HomeworkEditFragment.EXTRA_INFO_ID, infoId)
                    .putExtra(HomeworkEditFragment.EXTRA_GID, gid)
                    .putExtra(HomeworkEditFragment.EXTRA_INFO_UID, infoUid)
                    .putExtra(HomeworkEditFragment.EXTRA_RCV_UID, rvUID)
        }
    }
}
