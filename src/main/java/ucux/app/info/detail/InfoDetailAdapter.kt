/*
 * Backs the list below a notice with one of three inner data sources and forwards every
 * BaseAdapter call to whichever source adapterMode selects. Pull-down and pull-up gestures from
 * the hosting list are routed to the loader for the current mode. The comment and praise loaders
 * replace the data on refresh and append it on load-more, then call loaded, which redraws only if
 * that source is still the one shown. The inner sources reach the notice's group, author and id
 * and the shared inflater through this class as their parent.
 */
package ucux.app.info.detail

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ListView
import com.handmark.pulltorefresh.library.PullToRefreshBase
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import ucux.app.info.InfoApi
import ucux.app.info.InfoDetailQuickReplyPop
import ucux.app.utils.AppUtil
import ucux.core.content.net.base.ApiScheduler
import ucux.entity.session.Comment
import ucux.entity.session.Praise
import ucux.entity.session.sd.Info
import ucux.enums.Scence
import ucux.frame.api.CommentApi
import ucux.frame.mvp.DefaultSubscriber

/**
 * The list under a notice's content: its comments, its praises or (for homework) the members' homework,
 * one at a time (adapterMode). Each list loads from the server the first time it is pulled.
 */
class InfoDetailAdapter(private val ctx: Context,
                        private val info: Info,
                        isTeacher: Boolean,
                        override val listener: InfoDetailAdapterListener)
    : BaseAdapter(), InnerAdapterParent {

    enum class InfoDetailAdapterMode { Comment, Zan, Correct }

    override val inflater: LayoutInflater = LayoutInflater.from(ctx)
    override val infoGid: Long get() = info.gid
    override val infoUid: Long get() = info.uid
    override val infoId: Long get() = info.infoID

    /** Tapping a comment's reply icon opens the quick reply to that comment. */
    private val commentAdapter = InnerAdapterComment(this, View.OnClickListener { v ->
        val comment = v.tag as? Comment ?: return@OnClickListener
        // The context must implement the quick reply listener. Otherwise the tap is ignored, as is
        // a tap on a view whose tag is not a Comment.
        val host = ctx as? InfoDetailQuickReplyPop.IOnInfoQuickReplyListener ?: return@OnClickListener
        val pop = InfoDetailQuickReplyPop(ctx, host)
        pop.comment = comment
        pop.show()
    })
    private val praiseAdapter = InnerAdapterParse(this)
    private val correctAdapter = InnerAdapterCorrect(this, isTeacher)

    var adapterMode: InfoDetailAdapterMode = InfoDetailAdapterMode.Comment
        set(value) {
            // Switching only redraws with the other source and does not load anything; callers
            // check the isXInitial methods to decide whether to pull first.
            field = value
            notifyDataSetChanged()
        }

    private val current: InnerAdapterData<*>
        get() = when (adapterMode) {
            InfoDetailAdapterMode.Comment -> commentAdapter
            InfoDetailAdapterMode.Zan -> praiseAdapter
            InfoDetailAdapterMode.Correct -> correctAdapter
        }

    /**
     * Turns true after the first successful comment load, even if that load returned nothing.
     */
    fun isCommentInitial(): Boolean = commentAdapter.isInitRequest

    fun isZanInitial(): Boolean = praiseAdapter.isInitRequest

    fun isCorrectInitial(): Boolean = correctAdapter.isInitRequest

    override fun getCount(): Int = current.getItemCount()

    override fun getItem(position: Int): Any? = current.getItem(position)

    /**
     * Ids are positions, so they are not stable across modes or reloads.
     */
    override fun getItemId(position: Int): Long = position.toLong()

    /**
     * One fixed count for all three sources, because a ListView must keep the same number of view
     * types while the mode changes under it.
     */
    override fun getViewTypeCount(): Int = InnerAdapterData.ITEM_VIEW_TYPE_COUNT

    override fun getItemViewType(position: Int): Int = current.getItemViewType(position)

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View =
            current.getView(position, convertView, parent)

    fun addNewComment(comment: Comment) {
        commentAdapter.addData(comment)
        notifyDataSetChanged()
    }

    fun removeComment(comment: Comment) {
        // Matches by comment id and redraws only if something was actually removed.
        if (commentAdapter.removeAll { it.commID == comment.commID }) notifyDataSetChanged()
    }

    fun addNewPraise(praise: Praise) {
        praiseAdapter.addData(praise)
        notifyDataSetChanged()
    }

    /** The praise taken back is the current user's one. */
    fun removePraise(praise: Praise) {
        // Matches by praise id or by user, so a user's praise is removed even if the given praise
        // carries a different id.
        if (praiseAdapter.removeAll { it.praiseID == praise.praiseID || it.uid == praise.uid }) notifyDataSetChanged()
    }

    fun onPullDownToRefresh(refreshView: PullToRefreshBase<ListView>) {
        when (adapterMode) {
            InfoDetailAdapterMode.Comment -> loadComments(refreshView, true)
            InfoDetailAdapterMode.Zan -> loadPraises(refreshView, true)
            InfoDetailAdapterMode.Correct -> onHomeworkPullDownToRefresh(refreshView)
        }
    }

    fun onPullUpToRefresh(refreshView: PullToRefreshBase<ListView>) {
        when (adapterMode) {
            InfoDetailAdapterMode.Comment -> loadComments(refreshView, false)
            InfoDetailAdapterMode.Zan -> loadPraises(refreshView, false)
            // Pull-up in homework mode only ends the spinner: the homework list arrives whole from
            // the pull-down call.
            InfoDetailAdapterMode.Correct -> refreshView.onRefreshComplete()
        }
    }

    fun onHomeworkPullDownToRefresh(refreshView: PullToRefreshBase<ListView>) {
        InfoApi.getHomeworkRvMbrList(infoId, infoGid)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    correctAdapter.onApiResult(it.data)
                    // The same result also goes to the listener, so the host can use the feedback
                    // list.
                    listener.onFeedbackUnionResult(it.data)
                    loaded(refreshView, correctAdapter)
                }, { failed(refreshView, it) })
    }

    /** Newest comments first; more are the ones older than the last shown. */
    private fun loadComments(refreshView: PullToRefreshBase<ListView>, refresh: Boolean) {
        // Refresh starts at 0, the newest page. Load-more passes the smallest comment id shown: if
        // ids 120 down to 101 are listed, minId is 101 and the next page holds older comments.
        val minId = if (refresh) 0L else commentAdapter.minCommentId
        CommentApi.getScenceCommentsDesc(Scence.Info.value, infoId, minId, PAGE_SIZE)
                .compose(ApiScheduler<List<Comment>>())
                .subscribe(object : DefaultSubscriber<List<Comment>>() {
                    override fun onError(e: Throwable) {
                        failed(refreshView, e)
                    }

                    override fun onNext(list: List<Comment>?) {
                        // Marked as loaded before the data is applied, so an empty first page
                        // still counts as loaded.
                        commentAdapter.isInitRequest = true
                        if (refresh) commentAdapter.replaceDatas(list) else commentAdapter.addDatas(list)
                        loaded(refreshView, commentAdapter)
                    }
                })
    }

    /** Praises in the order given; more are the ones after the last shown. */
    private fun loadPraises(refreshView: PullToRefreshBase<ListView>, refresh: Boolean) {
        // Refresh starts at 0; load-more continues from the largest praise id shown.
        val maxId = if (refresh) 0L else praiseAdapter.getMaxPraiseId()
        InfoApi.getInfoPraiseList(infoId, maxId, PAGE_SIZE)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    praiseAdapter.isInitRequest = true
                    if (refresh) praiseAdapter.replaceDatas(it.data) else praiseAdapter.addDatas(it.data)
                    loaded(refreshView, praiseAdapter)
                }, { failed(refreshView, it) })
    }

    private fun loaded(refreshView: PullToRefreshBase<ListView>, data: InnerAdapterData<*>) {
        refreshView.onRefreshComplete()
        // If the user switched modes while the request ran, the data is kept but neither the pull
        // mode nor the list changes. The adapterMode setter redraws it when that mode is chosen
        // again.
        if (data === current) {
            refreshView.mode = data.refreshMode
            notifyDataSetChanged()
        }
    }

    private fun failed(refreshView: PullToRefreshBase<ListView>, e: Throwable) {
        // A failure leaves both the data and isInitRequest as they were, so the list still counts
        // as unloaded.
        refreshView.onRefreshComplete()
        AppUtil.showExceptionMsg(ctx, e)
    }

    companion object {
        /**
         * Shared page size for comments and praises.
         */
        const val PAGE_SIZE = 20
    }
}
