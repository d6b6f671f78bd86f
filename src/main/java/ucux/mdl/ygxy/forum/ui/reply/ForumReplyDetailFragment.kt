/*
 * Screen that shows one reply of a parent Forum: the parent in a header, the selected reply's
 * content below it, and previous/next buttons to step between replies. It opens through
 * FragmentContainerActivity. Its arguments carry either the parent as JSON plus rid, or one schema
 * string that encodes the parent id and rid. initViews binds the views, builds a
 * ForumReplyDetailPresenter from those arguments and then posts the initial request. The presenter
 * answers through the ForumReplyDetailView render methods, which drive two MultiStateViews: one
 * for the parent and one for the reply.
 */
package ucux.mdl.ygxy.forum.ui.reply

import andme.core.AMCore

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView

import pritaria.util.format

import ucux.app.App
import ucux.app.R
import ucux.app.dns.base.topic.ListContentView
import ucux.core.getFriendlyMessage
import ucux.frame.activity.FragmentContainerActivity
import ucux.frame.activity.base.impl.UxFragment
import ucux.lib.convert.toJson
import ucux.lib.convert.toObject
import ucux.mdl.common.widget.MultiStateView
import ucux.mdl.ygxy.GtaSchema
import ucux.mdl.ygxy.forum.model.Forum
import ucux.mdl.ygxy.forum.viewmodel.ForumVMShell

class ForumReplyDetailFragment: UxFragment(), ForumReplyDetailView {
    companion object {
        /**
         * Values for extra_type. A missing extra_type reads as 0, which sends initData down the
         * parent-id path.
         */
        private const val DATA_TYPE_PARENT_ID=0
        private const val DATA_TYPE_PARENT_DATA=1
        @JvmStatic
        fun newIntent(ctx: Context, parentId:Long, rid:Long): Intent {
            return FragmentContainerActivity.newIntent(ctx, ForumReplyDetailFragment::class.java,
                    newArgs(parentId, rid))
        }
        @JvmStatic
        fun newIntent(ctx:Context, parent:Forum, rid:Long):Intent{
            return FragmentContainerActivity.newIntent(ctx,ForumReplyDetailFragment::class.java,
                    newArgs(parent,rid))
        }
        @JvmStatic
        fun newArgs(parentId:Long,rid:Long):Bundle{
            return Bundle().apply {
                putInt("extra_type", DATA_TYPE_PARENT_ID)
                putString("extra_data", GtaSchema.genForumReplyDetailAction(parentId, rid))
            }
        }
        @JvmStatic
        fun newArgs(parent:Forum,rid:Long):Bundle{
            return Bundle().apply {
                putInt("extra_type",DATA_TYPE_PARENT_DATA)
                putString("extra_data",parent.toJson())
                putLong("extra_data2",rid)
            }
        }
    }

    private lateinit var mParentStateView:MultiStateView
    private lateinit var mChildStateView:MultiStateView
    private lateinit var mWrapperHolder: ForumReplyHeaderVH2
    private lateinit var mPresenter: ForumReplyDetailPresenter

    override fun onCreateContentView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.ygxy_forum_reply_detail_fragment,container,false)
    }

    /**
     * Must run after mWrapperHolder is assigned, because the parent-data path renders the header
     * at once. Both paths set mPresenter before the delayed initial request reads it.
     */
    private fun initData(){
        val args= arguments!!
        if(args.getInt("extra_type") == DATA_TYPE_PARENT_DATA){
            // Missing or unparsable JSON throws at this non-null assertion, inside initViews.
            val parent=args.getString("extra_data").toObject(Forum::class.java)!!
            renderInitTargetForum(parent)
            val rid=args.getLong("extra_data2")
            mPresenter= ForumReplyDetailPresenter(parent,rid,this)
        } else {
            val uri=Uri.parse(args.getString("extra_data"))
            val parentId= GtaSchema.fetchForumReplyDetailId(uri)
            val rid= GtaSchema.fetchForumReplyDetailRid(uri)
            mPresenter=ForumReplyDetailPresenter(parentId,rid,this)
        }

    }

    override fun initViews(view: View, savedInstanceState: Bundle?) {
        view.findViewById<View>(R.id.fake_status_bar)?.setBackgroundResource(easy.R.color.white)
        view.findViewById<View>(ucux.bl.R.id.navBar)?.setBackgroundResource(easy.R.color.white)
        // Back only acts while the fragment has a context. Errors from finishing go to the UI
        // exception handler with that context.
        view.findViewById<View>(ucux.bl.R.id.navBack)?.setOnClickListener {
            context?.apply {
                try {
                    activity?.finish()
                } catch (e: Throwable) {
                    AMCore.getExceptionHandlerAM().handleUIException(this,e)
                }
            }
        }
        // The layout must contain both state views, or these non-null assertions throw.
        mParentStateView=view.findViewById<MultiStateView>(R.id.parentMultiStateView)!!
        mChildStateView=view.findViewById<MultiStateView>(R.id.childMultiStateView)!!
        mWrapperHolder = ForumReplyHeaderVH2(view)
        view.findViewById<View>(com.ucuxin.ucuxin.R.id.previousBtn).setOnClickListener { onViewClick(it) }
        view.findViewById<View>(com.ucuxin.ucuxin.R.id.nextBtn).setOnClickListener { onViewClick(it) }
        initData()

        // The initial request runs 100 ms later on the app handler, and its subscription is
        // registered through addSubscription. A thrown error is printed in debuggable builds and
        // then passed to the catch handler.
        App.instance().handler.postDelayed({
            val debuggable= AMCore.isDebuggable()
            try {
                val subscription= mPresenter.execInitRequest()
                addSubscription(subscription)
            } catch (e: Throwable) {
                if (debuggable) {
                    e.printStackTrace()
                }
                AMCore.getExceptionHandlerAM().handleCatchException(e)
            }
        }, 100)
    }

    private fun onViewClick(v:View){
        // Clicks do nothing when there is no context. Presenter failures go to the UI exception
        // handler.
        context?.apply {
            try {
                when(v.id){
                    com.ucuxin.ucuxin.R.id.previousBtn->{
                        mPresenter.getPreviousReply()
                    }
                    com.ucuxin.ucuxin.R.id.nextBtn->{
                        mPresenter.getNextReply()
                    }
                }
            } catch (e: Throwable) {
                AMCore.getExceptionHandlerAM().handleUIException(this,e)
            }
        }
    }

    override fun renderInitTargetForum(data: Forum) {
        mWrapperHolder.bindData(ForumVMShell(data))
    }

    override fun renderInitRequestLoading() {
        mParentStateView.showMultiStateLoading()
    }

    override fun renderStopInitRequestLoading() {
        mParentStateView.hideMultiState()
    }

    override fun renderInitRequestError(e: Throwable?) {
        // The error text ends with the exception's friendly message. Tapping it re-runs the
        // initial request and registers the new subscription.
        mParentStateView.showMultiStateText("获取数据失败,点击重新加载\n${e?.getFriendlyMessage()}") {
            val subscription= mPresenter.execInitRequest()
            addSubscription(subscription)
        }
    }

    override fun renderReplyLoading() {
        mChildStateView.showMultiStateLoading()
    }

    override fun renderReplyForum(data: Forum,hasPrev:Boolean,hasNext:Boolean) {
        // Hides the reply loader, shows the content list and fills it with the real content from
        // ForumVMShell.
        mChildStateView.hideMultiState()
        view?.findViewById<ListContentView>(R.id.replyListContentView)?.visibility= View.VISIBLE
        view?.findViewById<ListContentView>(R.id.replyListContentView)?.bindDataFullValue(ForumVMShell.getRealContent(data))
        view?.findViewById<TextView>(R.id.replyCreateDateText)?.apply {
            // With no date the label is hidden. Otherwise the date is formatted with the pattern
            // yyyy-MM-dd HH:mm after a fixed prefix.
            if(data.Date==null){
                visibility=View.GONE
                return@apply
            }
            visibility=View.VISIBLE
            text="创建于${data.Date.format("yyyy-MM-dd HH:mm")}"
        }
        view?.findViewById<TextView>(R.id.replyViewCountText)?.apply {
            text="阅读 ${data.ReadCnt}"
        }
        // hasPrev and hasNext set each step button to visible or gone, so a button is hidden at
        // either end of the replies.
        view?.findViewById<Button>(R.id.previousBtn)?.apply {
            visibility=if(hasPrev){
                View.VISIBLE
            }else{
                View.GONE
            }
        }
        view?.findViewById<Button>(R.id.nextBtn)?.apply {
            visibility=if(hasNext){
                View.VISIBLE
            }else{
                View.GONE
            }
        }
    }

    override fun renderReplyForumError(e: Throwable?) {
        // Hides the list so that content from an earlier reply is not left showing next to the
        // error.
        view?.findViewById<ListContentView>(R.id.replyListContentView)?.visibility= View.GONE
        // Falls back to a fixed default message when the friendly message is null or empty.
        mChildStateView.showMultiStateText(e.getFriendlyMessage().let {
            if(it.isNullOrEmpty()) "获取回复失败，请稍后重试..."
            else it
        })
    }
}
