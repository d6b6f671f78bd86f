/*
 * Fragment for the user's own answers, built on the shared base list with a reply presenter; an
 * item tap opens the detail of one reply.
 */
package ucux.mdl.ygxy.forum.ui.user

import android.content.Context
import android.content.Intent
import ucux.frame.activity.FragmentContainerActivity
import ucux.mdl.ygxy.forum.ui.reply.ForumReplyDetailFragment
import ucux.mdl.ygxy.forum.viewmodel.ForumVM

class MineReplyListFragment : BaseMineForumFragment() {

    override val emptyTip = "无回答信息"

    override val navTitle = "我的回答"

    override val longClickMenu: Array<String> = arrayOf("删除")

    override val showAdapterItemDesc: Boolean = true

    /**
     * The type is narrowed to MyReplyForumPresenter, and creation waits until first access.
     */
    override val mPresenter: MyReplyForumPresenter by lazy {
        MyReplyForumPresenter(this)
    }

    override fun onItemClick(data: ForumVM) {
        // Both vmPid and vmId are passed, in that order; context!! throws when the fragment is not
        // attached.
        startActivity(ForumReplyDetailFragment.newIntent(context!!, data.vmPid, data.vmId))
    }

    companion object {
        @JvmStatic
        fun newIntent(ctx: Context): Intent {
            return FragmentContainerActivity.newIntent(ctx, MineReplyListFragment::class.java)
        }
    }
}
