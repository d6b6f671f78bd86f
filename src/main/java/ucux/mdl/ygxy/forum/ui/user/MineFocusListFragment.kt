/*
 * Concrete screen listing the user's follows ("我的关注"), opened through newIntent inside a
 * FragmentContainerActivity. It pairs the base fragment with MyFocusForumPresenter, sets the empty
 * text, and offers one long-press entry that removes the follow. Tapping a row opens
 * ForumReplyListFragment for that item's vmId.
 */
package ucux.mdl.ygxy.forum.ui.user

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View

import ucux.frame.activity.FragmentContainerActivity
import ucux.mdl.ygxy.forum.ui.reply.ForumReplyListFragment
import ucux.mdl.ygxy.forum.viewmodel.ForumVM

internal class MineFocusListFragment : BaseMineForumFragment() {

    companion object {
        @JvmStatic
        fun newIntent(ctx: Context): Intent = FragmentContainerActivity.newIntent(ctx, MineFocusListFragment::class.java)
    }

    /**
     * Lazy, so the presenter is made on the first request, with this fragment receiving its
     * callbacks.
     */
    override val mPresenter: MineForumPresenter by lazy { MyFocusForumPresenter(this) }

    override val emptyTip: String = "暂无关注"
    override val navTitle: String = "我的关注"
    override val longClickMenu: Array<String> by lazy { arrayOf("移除关注") }
    override val showAdapterItemDesc: Boolean = false

    override fun onItemClick(data: ForumVM) {
        startActivity(ForumReplyListFragment.newIntent(context!!, data.vmId))
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        startRefresh(50)
    }
}
