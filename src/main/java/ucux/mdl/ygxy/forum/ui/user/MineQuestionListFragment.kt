/*
 * Fragment for the user's own questions: fixed texts and a question presenter configure the shared
 * base list, and an item tap opens that question's reply list.
 */
package ucux.mdl.ygxy.forum.ui.user

import android.content.Context
import android.content.Intent
import ucux.frame.activity.FragmentContainerActivity
import ucux.mdl.ygxy.forum.ui.reply.ForumReplyListFragment
import ucux.mdl.ygxy.forum.viewmodel.ForumVM

class MineQuestionListFragment : BaseMineForumFragment() {

    override val emptyTip = "暂无提问"

    override val navTitle = "我的提问"

    override val longClickMenu: Array<String> = arrayOf("删除提问")

    override val showAdapterItemDesc: Boolean = true

    /**
     * Lazy, so the presenter is built on first use and gets this fragment as its MineForumView.
     */
    override val mPresenter: MineForumPresenter by lazy {
        MyQuestionForumPresenter(this)
    }

    override fun onItemClick(data: ForumVM) {
        // context!! throws if the fragment is detached; only vmId is passed on.
        startActivity(ForumReplyListFragment.newIntent(context!!, data.vmId))
    }

    companion object {
        @JvmStatic
        fun newIntent(ctx: Context): Intent {
            return FragmentContainerActivity.newIntent(ctx, MineQuestionListFragment::class.java)
        }
    }
}
