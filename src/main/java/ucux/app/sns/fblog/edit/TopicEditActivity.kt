/*
 * Hosts the topic-compose screen. The inherited base activity places the fragment returned by
 * getContentFragment into the container identified by contentId, and this activity forwards
 * navigation-bar actions to it. Callers build the launch Intent with newIntent, which stores a
 * Topic under "extra_data"; the whole extras bundle is then passed to
 * TopicEditFragment.newInstance. The 发布 button calls execContentSend. Before closing, finish asks
 * the fragment whether the page can close directly; if not, it shows a confirmation prompt.
 */
package ucux.app.sns.fblog.edit

import quateria.core.util.AMDevice

import android.content.Context
import android.content.Intent
import android.os.Bundle

import androidx.fragment.app.Fragment

import kotlin.jvm.JvmOverloads
import kotlin.jvm.JvmStatic

import ucux.app.sns.fblog.FblogBiz
import ucux.frame.activity.base.BaseReplaceToFragmentActivity2
import ucux.frame.util.AppUtil
import ucux.model.sns.fblog.Topic

/**
 * 话题发表主Activity,内部逻辑使用[TopicEditFragment]实现
 */
class TopicEditActivity : BaseReplaceToFragmentActivity2() {

    protected override fun getContentFragment(): Fragment {
            // Starting the activity without extras throws, so it should be launched through
            // newIntent.
            val e = intent.extras ?: throw IllegalStateException("协议参数有误")
            return TopicEditFragment.newInstance(e)
        }

    protected override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        applyThemeColorStatusBar()
    }

    override fun onSkinChanged() {
        applyThemeColorStatusBar()
    }

    private fun findContentFragment(): TopicEditFragment? {
        // Returns null if no TopicEditFragment is in the container, and callers then skip the
        // action.
        return supportFragmentManager.findFragmentById(contentId) as? TopicEditFragment
    }

    protected override fun onNavMoreClick() {
        super.onNavMoreClick()

        findContentFragment()?.execContentSend()
    }

    override fun finish() {
        val f = findContentFragment()
        if(f != null && !f.canFinishPageDirectly()) {
            // super.finish runs only inside the confirm callback, so tapping cancel leaves the
            // page open.
            AppUtil.showPromptMsg(this, null, "是否放弃本次编辑", "取消", "确定") { super.finish() }
            return
        }
        super.finish()
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        // The soft keyboard is hidden whenever the window loses focus.
        if(!hasFocus) AMDevice.hideSoftInput(this)
    }

    override fun getNavigationMoreText(): String = "发布"

    override fun getNavigationTitle(): String = "发圈子"

    companion object {
        @JvmStatic
        @JvmOverloads
        fun newIntent(ctx: Context, roomId: Long, extraContentJson: String? = null): Intent {
            // FblogBiz builds a new topic for the room; the optional JSON goes into Cont before
            // the call is passed to the Topic overload.
            val topic = FblogBiz.newTopicInstance(roomId)
            topic.Cont = extraContentJson
            return newIntent(ctx, topic)
        }

        @JvmStatic
        fun newIntent(ctx: Context, topic: Topic): Intent {
            val intent = Intent(ctx, TopicEditActivity::class.java)
            intent.putExtra("extra_data", topic)
            return intent
        }
    }
}
