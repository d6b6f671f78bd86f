/*
 * Hosts one user-center list that shows either the user's questions or their answers, chosen by
 * the scene type that the two factory methods store in the arguments. The fragment implements the
 * adapter interaction itself, so the adapter's flags, footer label and click targets all follow
 * mSceneType and mShowMoreAction. A caller pushes data in through refreshData, which picks the
 * scene's list and its more flag, swaps the adapter content and toggles the empty-state text. If a
 * NestedViewPager has been attached beforehand, onCreateView registers the page view with it.
 */
package ucux.mdl.ygxy.mine.question

import andme.core.AMCore
import andme.core.widget.recycler.ItemDecorationLinearColor

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import halo.common.android.widget.viewpager.NestedViewPager

import kotlin.properties.Delegates

import ucux.app.R
import ucux.frame.activity.base.impl.UxFragment
import ucux.mdl.common.widget.MultiStateView
import ucux.mdl.ygxy.forum.ui.reply.ForumReplyDetailFragment
import ucux.mdl.ygxy.forum.ui.reply.ForumReplyListFragment
import ucux.mdl.ygxy.forum.ui.user.MineQuestionListFragment
import ucux.mdl.ygxy.forum.ui.user.MineReplyListFragment
import ucux.mdl.ygxy.forum.viewmodel.ForumVM
import ucux.mdl.ygxy.forum.viewmodel.ForumVMShell
import ucux.mdl.ygxy.mine.GtaMine
import ucux.mdl.ygxy.mine.UserCenter

class QuestionUserCenterListFragment : UxFragment() {

    companion object {
        const val SCENE_TYPE_QUESTION = 0
        const val SCENE_TYPE_ANSWER = 1

        @JvmStatic
        fun newQuestionInstance(): QuestionUserCenterListFragment {
            return QuestionUserCenterListFragment().apply {
                arguments = Bundle().apply {
                    putInt("extra_type", SCENE_TYPE_QUESTION)
                }
            }
        }

        @JvmStatic
        fun newAnswerInstance(): QuestionUserCenterListFragment {
            return QuestionUserCenterListFragment().apply {
                arguments = Bundle().apply {
                    putInt("extra_type", SCENE_TYPE_ANSWER)
                }
            }
        }
    }

    /**
     * Set only through attachNestedViewPager and detachNestedViewPager. It must be attached before
     * onCreateView, or the page view is never registered with the pager.
     */
    private var nestedViewPager: NestedViewPager? = null

    private var mSceneType: Int = 0
    /**
     * The interaction's showMoreAction reads this value live, so the footer appears or disappears
     * after each refreshData.
     */
    private var mShowMoreAction: Boolean = false

    /**
     * Assigned in initViews; reading this or mRecycler before then throws IllegalStateException.
     */
    private var mMultiStateView: MultiStateView by Delegates.notNull()
    private var mRecycler: RecyclerView by Delegates.notNull()

    /**
     * Lazy, so the adapter is built on first use in initViews. By then the fragment has a context,
     * and mAdapterInteraction, declared below, has been initialised.
     */
    private val mAdapter: QuestionUserCenterAdapter by lazy {
        QuestionUserCenterAdapter(mAdapterInteraction, context!!)
    }

    private val mAdapterInteraction = object : QuestionUserCenterAdapterInteraction {
        // Description text is shown only on answer rows.
        override val showDesc: Boolean
            get() = mSceneType == SCENE_TYPE_ANSWER
        override val showMoreAction: Boolean
            get() = mShowMoreAction
        override val moreActionText: String
            get() = when (mSceneType) {
                SCENE_TYPE_ANSWER -> "查看更多回答"
                else -> "查看更多提问"
            }

        override fun onItemClick(v: View) {
            context?.let {
                try {
                    // The clicked row view maps back to its adapter position. Any failure here, in
                    // getItem or in starting the activity goes to the UI exception handler below
                    // instead of propagating out of the click.
                    val position = mRecycler.getChildAdapterPosition(v)
                    val data = mAdapter.getItem(position)
                    when (mSceneType) {
                        // A question opens its reply list using its id; an answer opens the reply
                        // detail using its parent id and its own id.
                        SCENE_TYPE_QUESTION -> {
                            v.context.startActivity(ForumReplyListFragment.newIntent(context!!, data.vmId))
                        }
                        else -> {
                            v.context.startActivity(ForumReplyDetailFragment.newIntent(v.context, data.vmPid, data.vmId))
                        }
                    }
                } catch (e: Throwable) {
                    AMCore.getExceptionHandlerAM().handleUIException(it, e)
                }
            }
        }

        override fun onMoreActionClick(v: View) {
            // Does nothing once the fragment has no context.
            context?.let {
                try {
                    when (mSceneType) {
                        SCENE_TYPE_QUESTION -> {
                            v.context.startActivity(MineQuestionListFragment.newIntent(v.context))
                        }
                        else -> {
                            v.context.startActivity(MineReplyListFragment.newIntent(v.context))
                        }
                    }
                } catch (e: Throwable) {
                    AMCore.getExceptionHandlerAM().handleUIException(it, e)
                }
            }
        }
    }

    fun attachNestedViewPager(viewPager: NestedViewPager) {
        nestedViewPager = viewPager
    }

    fun detachNestedViewPager() {
        nestedViewPager = null
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // If the arguments or the key are missing, the fragment falls back to the question scene.
        mSceneType = arguments?.getInt("extra_type", SCENE_TYPE_QUESTION) ?: SCENE_TYPE_QUESTION
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = super.onCreateView(inflater, container, savedInstanceState)
        // The pager index is 0 for the question page and 1 for the answer page.
        nestedViewPager?.setViewForPosition(view, when (mSceneType) {
            SCENE_TYPE_QUESTION -> 0
            else -> 1
        })
        return view
    }

    override fun initViews(view: View, savedInstanceState: Bundle?) {
        mRecycler = view.findViewById(R.id.recycler)
        mRecycler.addItemDecoration(ItemDecorationLinearColor(
                UserCenter.questionItemPadding,
                0, 0, true, false))
        mRecycler.adapter = mAdapter
        mMultiStateView = view.findViewById(R.id.multiStateView)
    }

    fun refreshData(data: GtaMine) {
        val debuggable = AMCore.isDebuggable()
        try {
            when (mSceneType) {
                SCENE_TYPE_ANSWER -> {
                    // The more flag is set before replaceAll, so any item count read after the
                    // content swap already includes or drops the footer.
                    mShowMoreAction = data.HasMoreReplies
                    // A null reply list is passed straight to replaceAll as null.
                    mAdapter.replaceAll(data.ForumReplies?.map { ForumVMShell(it) })
                }
                else -> {
                    mShowMoreAction = data.HasMoreForums
                    mAdapter.replaceAll(data.Forums?.map { ForumVMShell(it) })
                }
            }
            // When the content is empty, the multi-state view shows scene-specific text; otherwise
            // the overlay is hidden so the list shows.
            if (mAdapter.isEmpty()) {
                mMultiStateView.showMultiStateText(when (mSceneType) {
                    SCENE_TYPE_QUESTION -> "还没有任何提问"
                    else -> "暂无回答"
                })
            } else {
                mMultiStateView.hideMultiState()
            }
        } catch (e: Throwable) {
            // Every failure is reported to the catch handler instead of reaching the caller. This
            // includes calls made before initViews has assigned the views. The stack trace is
            // printed only in debuggable builds.
            if (debuggable) {
                e.printStackTrace()
            }
            AMCore.getExceptionHandlerAM().handleCatchException(e)
        }
    }

    override fun onCreateContentView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.ygxy_user_center_question_list_fragment, container, false)
    }

}
