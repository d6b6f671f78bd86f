/*
 * Picks one of two modes for a "my forum" list from an integer scene type: followed forums when
 * the type is SCENE_TYPE_FOCUS, the user's own questions otherwise. The init block fixes the
 * presenter, the description flag and the empty-list text together from that mode. Item clicks and
 * app-bar back clicks are forwarded to the DiscussionListFragmentSceneView given at construction.
 */
package ucux.mdl.ygxy.forum.ui.user

import android.content.Context
import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentManager
import andme.core.AMCore
import ucux.arch.content.AlertBuilder
import ucux.bl.R
import ucux.mdl.ygxy.forum.viewmodel.ForumVM
import ucux.mdl.ygxy.mine.question.QuestionUserCenterAdapterInteraction

class MineForumScene private constructor(val sceneType: Int, val view: DiscussionListFragmentSceneView)
    : QuestionUserCenterAdapterInteraction {

    override val showMoreAction = false

    override val moreActionText = ""

    override fun onItemClick(v: View) {
        view.onItemClick(v)
    }

    override fun onMoreActionClick(v: View) {
        //nothing
    }

    /**
     * Only 0 counts as focus, so any other value, including an unknown one such as 2, takes the
     * question branch here and in initAppBar.
     */
    private fun isFocus(): Boolean {
        return sceneType == SCENE_TYPE_FOCUS
    }

    val presenter: MineForumPresenter
    override val showDesc: Boolean
    val emptyTip: String

    /**
     * The three values are set in one branch so they always belong to the same mode; showDesc is
     * true only in the question branch.
     */
    init {
        if (isFocus()) {
            showDesc = false
            presenter = MyFocusForumPresenter(view)
            emptyTip = "暂无关注"
        } else {
            presenter = MyQuestionForumPresenter(view)
            showDesc = true
            emptyTip = "暂无提问"
        }
    }

    fun initAppBar(view: View) {
        // this.view is the scene's view because the parameter shadows it; navBack must exist in
        // the layout, while a missing navTitle is skipped by the safe call.
        view.findViewById<View>(R.id.navBack).setOnClickListener { this.view.onAppBarBackClick(it) }
        view.findViewById<TextView>(R.id.navTitle)?.text =
                if (isFocus()) "我的关注"
                else "我的提问"

    }

    fun onItemLongClick(ctx: Context, data: ForumVM, fragmentManager: FragmentManager) {
        val arrs = arrayOf(if (isFocus()) "移除关注" else "删除提问")
        // The sheet has a single entry that depends on the mode, and tapping it only dismisses the
        // dialog; any throwable from dismiss goes to the UI exception handler with ctx.
        AlertBuilder.buildActionSheet(ctx, fragmentManager, *arrs) { dialog, which ->
            try {
                dialog?.dismiss()
            } catch(e: Throwable) {
                AMCore.getExceptionHandlerAM().handleUIException(ctx, e)
            }
        }.show()
    }

    private fun requestDel(data: ForumVM) {

    }

    companion object {

        const val SCENE_TYPE_FOCUS = 0

        const val SCENE_TYPE_QUESTION = 1

        /**
         * type is passed through unchecked, so the mapping in isFocus decides the mode.
         */
        @JvmStatic
        fun newInstance(type: Int, view: DiscussionListFragmentSceneView) = MineForumScene(type, view)
    }
}
