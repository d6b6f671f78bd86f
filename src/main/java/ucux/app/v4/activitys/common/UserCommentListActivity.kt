/*
 * Shows a pull-to-refresh, paged list of comments whose source and click behaviour come from the
 * launching URI. initScene reads the intent data's host and query parameters to pick a
 * CommentScene, which supplies the refresh and load-more Observables and handles item clicks,
 * while the activity only renders results. Pulling down replaces the adapter's rows via
 * refreshRequest; pulling up passes the adapter's minId to loadMoreRequest and appends. Each
 * page's size decides whether pull-up stays enabled, and the empty view's text reports loading,
 * failure or emptiness.
 */
package ucux.app.v4.activitys.common

import andme.core.AMCore

import quateria.core.content.startSafely

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.AdapterView
import android.widget.ListView
import android.widget.TextView

import com.handmark.pulltorefresh.library.PullToRefreshBase
import com.handmark.pulltorefresh.library.PullToRefreshListView

import rx.Observable

import ucux.app.R
import ucux.app.info.InfoLeaveAdapter
import ucux.app.info.detail.InfoDetailActivity
import ucux.app.dns.display.comment.DnsTopicCommentListActivity
import ucux.app.managers.uri.UriHelper
import ucux.arch.exception.UxException
import ucux.core.getFriendlyMessage
import ucux.core.content.net.base.apiScheduler
import ucux.core.content.rout.UxIntent
import ucux.entity.dns.DnsTopic
import ucux.entity.session.Comment
import ucux.frame.activity.base.BaseActivityWithSkin
import ucux.frame.api.DNSApi
import ucux.frame.api.FBlogApi
import ucux.frame.api.InfoApi
import ucux.frame.api.base.ApiSubscriber
import ucux.frame.manager.uri.UriBiz
import ucux.frame.util.AppUtil
import ucux.mgr.cache.AppDataCache

class UserCommentListActivity : BaseActivityWithSkin(), PullToRefreshBase.OnRefreshListener2<ListView>, AdapterView.OnItemClickListener {
    internal lateinit var mRefreshView: PullToRefreshListView
    internal lateinit var mEmptyView: TextView
    internal lateinit var adapter: InfoLeaveAdapter
    internal var gid: Long = 0
    /**
     * Assigned only in initScene, and only for the hosts "view" and "dns"; every refresh,
     * load-more and click goes through it.
     */
    private lateinit var mScene: CommentScene

    override fun onCreate(savedInstanceState: Bundle?) {
        val context: Context = this
        // Setup failures, including the UxException and number-parsing errors thrown by initScene,
        // go to the UI exception handler instead of escaping onCreate.
        try {
            super.onCreate(savedInstanceState)
            setContentView(R.layout.activity_pulltorefresh_listview_more)
            applyThemeColorStatusBar()
            initScene()
            initViews()
            // Runs last because it uses mRefreshView, which initViews sets.
            initListView()
        } catch (e: Throwable) {
            AMCore.getExceptionHandlerAM().handleUIException(context, e)
        }
    }

    private fun initScene() {
        // Without intent data there is no way to choose a scene, so setup is aborted through
        // onCreate's catch.
        val data = intent.data ?: let { throw UxException("数据异常") }
        when (data.host) {
            "view" -> {
                val gid = data.getQueryParameter("gid")
                // A gid parameter takes precedence over roomid, e.g. "gid=5&roomid=9" yields
                // InfoCommentScene(5); with no gid and a non-numeric or absent roomid, the fblog
                // scene gets room 0.
                if (!gid.isNullOrEmpty()) {
                    mScene = InfoCommentScene(gid.toLong())
                } else {
                    val roomId = data.getQueryParameter("roomid")?.toLongOrNull() ?: 0L
                    mScene = FblogCommentScene(roomId)
                }
            }
            "dns" -> {
                // A missing gid makes the toLong call below throw, which onCreate's catch handles.
                val gid = data.getQueryParameter("gid") ?: ""
                mScene = DnsTopicCommentScene(gid.toLong())
            }
        }
    }

    override fun onSkinChanged() {
        applyThemeColorStatusBar()
    }

    private fun initViews() {
        gid = intent.getLongExtra("EXTRA_PRIMARY", 0)
        findViewById<View>(ucux.bl.R.id.navBack).setOnClickListener { onNavBackClick(it) }
        (findViewById<View>(ucux.bl.R.id.navTitle) as TextView).text = "留言信息"
        this.findViewById<View>(R.id.navMore).visibility = View.GONE
        mEmptyView = findViewById<View>(R.id.empty_view) as TextView
        mRefreshView = findViewById<View>(R.id.list_view) as PullToRefreshListView
        mRefreshView.setOnItemClickListener(this)
        // Both pull directions start enabled; setLoadMoreState later narrows this to pull-down
        // only once a short page arrives.
        mRefreshView.mode = PullToRefreshBase.Mode.BOTH
        mRefreshView.setOnRefreshListener(this)
        // The empty view is shown by the list only while the adapter has no rows, so its text is
        // the user's only feedback in that state.
        mRefreshView.refreshableView.setEmptyView(mEmptyView)
        mEmptyView.text = "还没有人跟你留言。"
    }

    private fun onNavBackClick(v: View) {
        onBackPressed()
    }

    private fun initListView() {
        adapter = InfoLeaveAdapter(this)
        mRefreshView.setAdapter(adapter)
        // Marks the list as refreshing so the first page is requested without a user gesture.
        mRefreshView.isRefreshing = true
    }

    override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        try {
            // Item positions include the list's header views, so subtracting their count gives the
            // adapter index.
            val i = position - mRefreshView.headerViewsCount
            val comment = adapter.getItem(i) as Comment
            mScene.onCommentClick(mActivity, comment)
        } catch (e: Throwable) {
            AMCore.getExceptionHandlerAM().handleUIException(this@UserCommentListActivity, e)
        }
    }

    private fun renderRefreshResult(result: List<Comment>?, hasMore: Boolean) {
        adapter.changeDatas(result)
        setLoadMoreState(hasMore)
    }

    private fun renderLoadMoreResult(result: List<Comment>?, hasMore: Boolean) {
        adapter.addDatas(result)
        setLoadMoreState(hasMore)
    }

    /**
     * Pull-up is disabled once the last page has been seen; a later refresh that returns a full
     * page enables it again.
     */
    private fun setLoadMoreState(hasMore: Boolean) {
        if (hasMore)
            mRefreshView.mode = PullToRefreshBase.Mode.BOTH
        else
            mRefreshView.mode = PullToRefreshBase.Mode.PULL_FROM_START
    }


    override fun onPullDownToRefresh(refreshView: PullToRefreshBase<ListView>) {
        // Refresh always restarts from cursor 0 inside the scene, discarding any paging position.
        addSubscription(mScene.refreshRequest()
                .apiScheduler()
                .subscribe(createSubscriber(true)))
    }

    override fun onPullUpToRefresh(refreshView: PullToRefreshBase<ListView>) {
        // The smallest comment id already shown serves as the cursor, so the next page holds older
        // comments below it.
        val minId = adapter.minId
        addSubscription(mScene.loadMoreRequest(minId)
                .apiScheduler()
                .subscribe(createSubscriber(false)))
    }

    /**
     * isRefresh selects replacing versus appending rows; the same subscriber type serves both pull
     * directions.
     */
    private fun createSubscriber(isRefresh: Boolean): ApiSubscriber<List<Comment>> {
        return object : ApiSubscriber<List<Comment>>() {
            override fun onError(e: Throwable) {
                // On failure the adapter keeps its previous rows and the pull mode is left
                // unchanged.
                mRefreshView.onRefreshComplete()
                mEmptyView.text = "获取评论信息失败：" + e.getFriendlyMessage()
            }

            override fun onStart() {
                mEmptyView.text = "正在获取评论列表信息..."
            }

            override fun onNext(result: List<Comment>?) {
                mEmptyView.text = "还没有评论信息。"
                mRefreshView.onRefreshComplete()
                // a page shorter than 20 items means there is nothing more to load
                val isLess = result == null || result.size < 20
                // For example, a page of 20 comments keeps both pull directions, while a page of 7
                // or a null result switches to pull-down only.
                if (isRefresh)
                    renderRefreshResult(result, !isLess)
                else
                    renderLoadMoreResult(result, !isLess)
            }
        }
    }

    /**
     * Each subclass binds one backend: both requests take a cursor where 0 means the first page,
     * and the click handler decides where a comment leads.
     */
    abstract class CommentScene {
        internal abstract fun refreshRequest(): Observable<List<Comment>>
        internal abstract fun loadMoreRequest(minId: Long): Observable<List<Comment>>
        internal abstract fun onCommentClick(ctx: Context, data: Comment)
    }

    class InfoCommentScene(val gid: Long) : CommentScene() {
        override fun onCommentClick(ctx: Context, data: Comment) {
            // Opens the detail screen of the item the comment belongs to, identified by the
            // comment's brid and bid.
            val intent = InfoDetailActivity.newIntent(data.brid, data.bid)
            intent.startSafely(ctx)
        }

        override fun refreshRequest(): Observable<List<Comment>> {
            return InfoApi.getCommentListByUser(gid, 0L)
        }

        override fun loadMoreRequest(minId: Long): Observable<List<Comment>> {
            return InfoApi.getCommentListByUser(gid, minId)
        }
    }

    class FblogCommentScene(val roomId: Long) : CommentScene() {
        override fun onCommentClick(ctx: Context, data: Comment) {
            // The function-control check runs before navigating to the topic identified by the
            // comment's bid and brid.
            AppUtil.checkFblogFuncControl(ctx, data.gid, false)
            UriHelper.viewTopic(ctx, data.bid, data.brid)
        }


        override fun refreshRequest(): Observable<List<Comment>> {
            return FBlogApi.getUserComments(AppDataCache.instance().uid, roomId, 0L)
        }

        override fun loadMoreRequest(minId: Long): Observable<List<Comment>> {
            return FBlogApi.getUserComments(AppDataCache.instance().uid, roomId, minId)
        }
    }

    class DnsTopicCommentScene(val gid: Long) : CommentScene() {
        /**
         * Fetches the topic first, because the next screen is built from a full DnsTopic rather
         * than from the comment alone.
         */
        override fun onCommentClick(ctx: Context, data: Comment) {
            DNSApi.getTopicDetail(data.bid)
                    .apiScheduler().subscribe(object : ApiSubscriber<DnsTopic>() {
                override fun onStart() {
                    asShowLoading(ctx, "正在获取信息，请稍后...")
                }

                override fun onNext(result: DnsTopic?) {
                    super.onNext(result)
                    // A null topic is reported in the error dialog and no screen is opened.
                    if (result == null) {
                        asToErrorDialog(Exception("原帖不存在或已被删除"))
                        return
                    }
                    val intent = DnsTopicCommentListActivity.newIntent(ctx, result)
                    ctx.startActivity(intent)
                    // The loading dialog shown in onStart is hidden only after the next screen has
                    // been started.
                    asHideDialog()
                }

                override fun onError(e: Throwable) {
                  asToErrorDialog(e)
                }
            } )

        }

        override fun refreshRequest(): Observable<List<Comment>> {
            return DNSApi.getUserComments(gid, 0L)
        }

        override fun loadMoreRequest(minId: Long): Observable<List<Comment>> {
            return DNSApi.getUserComments(gid, minId)
        }
    }

    companion object {


        /**
         * Produces a "view" URI with gid, which initScene turns into InfoCommentScene.
         */
        fun newIntentGid(gid: Long): Intent {
            val uri = Uri.parse(UriBiz.genUriString("view", "/cmtmain", "gid" to gid.toString()))
            return UxIntent(uri)
        }

        /**
         * Produces a "view" URI with only roomid, which initScene turns into FblogCommentScene.
         */
        fun newIntentRoomId(rooomId: Long): Intent {
            val uri = Uri.parse(UriBiz.genUriString("view", "/cmtmain", "roomid" to rooomId.toString()))
            return UxIntent(uri)
        }

        /**
         * Produces a "dns" URI with gid, which initScene turns into DnsTopicCommentScene.
         */
        fun newIntentDnsTopic(gid: Long): Intent {
            val uri = Uri.parse(UriBiz.genUriString("dns", "/cmtmain", "gid" to gid.toString()))
            return UxIntent(uri)
        }
    }

}
