/*
 * Shows a paged list of album favorites with a tag filter strip, acting as the view that
 * AlbumFavoritePresenter calls back into. initViews wires the tag flow layout, the expand toggle,
 * the recycler with its empty-view wrapper and the refresh layout, then starts an automatic
 * refresh and asks the presenter for user tags. Refresh and load-more hand the presenter's
 * subscriptions to subsDelegate, and the presenter answers through replaceFavoriteResult,
 * addFavoriteResult and the finish methods. Whether the tag list is expanded is kept as a Boolean
 * stored under R.id.tag_data on the expand TextView, and setTagValues reads it together with
 * mTags.
 */
package ucux.app.activitys.album.favorite

import andme.core.AMCore
import andme.core.widget.recycler.ItemDecorationLinearColor
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import halo.common.android.adapter.RecyclerAdapterWrapper
import halo.common.android.dip
import self.lucio.component.sweetdialog.SweetAlertDialog
import self.lucio.component.ui.flowlayout.FlowLayout
import ucux.app.R
import ucux.app.utils.AppUtil
import ucux.app.v4.activitys.user.mine.favorite.FavoriteAdapter
import ucux.app.v4.activitys.user.mine.favorite.OnFavoriteItemListener
import ucux.arch.content.AlertBuilder
import ucux.core.getFriendlyMessage
import ucux.core.widget.AppViewFactory
import ucux.entity.common.Favorite
import ucux.entity.relation.user.UserTag
import ucux.frame.activity.base.impl.UxFragment
import ucux.frame.app.printDebug

class AlbumFavoriteListFragment : UxFragment(), AlbumFavoriteView {


    /**
     * Lazy, so it is built on first use, after favItemListener (declared below) has been
     * initialized; context!! throws if the fragment is detached at that moment.
     */
    private val adapter: FavoriteAdapter by lazy {
        FavoriteAdapter(context!!, listener = favItemListener)
    }

    /**
     * Assigned in initViews. The RecyclerView is given this wrapper, which carries the empty view,
     * rather than the bare adapter.
     */
    private lateinit var adapterWrapper: RecyclerAdapterWrapper

    internal val presenter: AlbumFavoritePresenter by lazy {
        AlbumFavoritePresenter(this)
    }

    private val favItemListener = object : OnFavoriteItemListener {
        override fun onFavoriteItemClick(data: Favorite) {
            val ctx = context ?: return
            try {
                // Request code 1000 must match the check in onActivityResult, or returning from
                // the detail screen will not reload tags.
                startActivityForResult(AlbumFavoriteDetailActivity.newIntent(context!!, data), 1000)
            } catch (e: Throwable) {
                AMCore.exceptionHandlerAM.handleUIException(ctx, e)
            }
        }

        override fun onFavoriteItemDeleteClick(data: Favorite) {
            val ctx = context ?: return
            try {
                // Nothing is deleted until the dialog's positive button is pressed. On success the
                // presenter is expected to call renderFavoriteDeleteSuccess, which removes the
                // row.
                AlertBuilder.buildAlert(context!!,
                        "确定删除此收藏?",
                        positive = Pair("确定") { dialog: SweetAlertDialog -> presenter.deleteFavorite(data, dialog) },
                        cancelable = true)
            } catch (e: Throwable) {
                AMCore.exceptionHandlerAM.handleUIException(ctx, e)
            }
        }

    }

    /**
     * Holds the latest list from renderUserTags. It is null until tags arrive, and setTagValues
     * does nothing while it is null.
     */
    private var mTags: List<UserTag>? = null

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only an OK result for request 1000 reloads tags; a cancelled detail screen leaves them
        // as they are.
        if (resultCode == Activity.RESULT_OK && requestCode == 1000) {
            presenter.reloadUserTagDB()
        }
    }

    override fun renderFavoriteDeleteSuccess(favorite: Favorite) {
        adapter.remove(favorite)
    }

    override fun onCreateContentView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_album_favorite_list, container, false)
    }

    override fun initViews(view: View, savedInstanceState: Bundle?) {

        tagPanel = view.findViewById(R.id.tagPanel)
        tagLayout = view.findViewById(R.id.tagLayout)

        // A non-null tag becomes the presenter's focus and triggers a refresh after 1 ms. A null
        // selection only clears the focus and does not reload the list.
        tagLayoutMgr = AlbumTagMgr(tagLayout, object : AlbumTagMgr.CallBack {
            override fun onUserTagSelected(data: UserTag?) {
                presenter.setCurrentFocusTag(data)
                if (data != null) {
                    refreshLayout.autoRefresh(1)
                }
            }
        })

        tagExpandMenu = view.findViewById(R.id.expandMenu)
        tagExpandMenu.setOnClickListener(this::onTagExpandClick)

        recyclerView = view.findViewById(R.id.refreshRecycler)
        refreshLayout = view.findViewById(R.id.refreshLayout)

        val context = context
        with(recyclerView) {
            layoutManager = LinearLayoutManager(context)
            // Divider height is 8 dp, or 0 when the fragment has no activity.
            val dip8 = activity?.run { dip(8) } ?: 0
            addItemDecoration(ItemDecorationLinearColor(dip8, context!!.resources.getColor(R.color.divider_gray),
                    drawFirst = false, drawLast = false))

            val emptyView = AppViewFactory.createEmptyTextView(context!!, this)
            emptyView.text = "还没有任何收藏，赶快去收藏吧~"
            // The qualified name picks the fragment's FavoriteAdapter, not RecyclerView.adapter
            // from inside the with block.
            adapterWrapper = RecyclerAdapterWrapper(this@AlbumFavoriteListFragment.adapter).setEmptyView(emptyView)
            this.adapter = adapterWrapper
        }

        with(refreshLayout) {
            setOnRefreshListener(this@AlbumFavoriteListFragment::onRefresh)
            setOnLoadmoreListener(this@AlbumFavoriteListFragment::onLoadMore)
            // The first page loads through the refresh listener after 150 ms.
            autoRefresh(150)
        }


        subsDelegate.addSubscription(presenter.getUserTags())
    }

    private fun onTagExpandClick(view: View) {
        val ctx = context ?: return
        try {
            // A missing tag counts as false, so the first click expands the list; setTagValues
            // then redraws it from the flipped flag.
            val isExpand = tagExpandMenu.getTag(R.id.tag_data) as? Boolean ?: false
            tagExpandMenu.setTag(R.id.tag_data, !isExpand)
            setTagValues()
        } catch (e: Throwable) {
            AMCore.exceptionHandlerAM.handleUIException(ctx, e)
        }
    }

    private fun onRefresh(layout: RefreshLayout) {
        subsDelegate.addSubscription(presenter.refresh())
    }

    private fun onLoadMore(layout: RefreshLayout) {
        subsDelegate.addSubscription(presenter.loadMore())
    }

    override fun finishRefresh() {
        refreshLayout.finishRefresh()
    }

    override fun finishLoadMore() {
        refreshLayout.finishLoadmore()
    }

    override fun renderUserTags(tags: List<UserTag>?) {
        mTags = tags
        // Null or empty tags hide the panel without clearing whatever the tag layout showed
        // before.
        if (tags.isNullOrEmpty()) {
            tagPanel.visibility = View.GONE
        } else {
            tagPanel.visibility = View.VISIBLE
            setTagValues()
        }
    }

    private fun setTagValues() {
        mTags?.let {
            // The threshold is 5. With 8 tags collapsed, the first 5 are shown with "更多 ↓";
            // expanded, all 8 are shown with "收起 ↑". With 3 tags, all are shown and the menu is
            // hidden.
            if (it.size > 5) {
                tagExpandMenu.visibility = View.VISIBLE
            } else {
                tagExpandMenu.visibility = View.GONE
            }
            val isExpand = tagExpandMenu.getTag(R.id.tag_data) as? Boolean ?: false
            if (isExpand || it.size <= 5) {
                tagLayoutMgr.setDataList(it, presenter.focusTag)
                // With 5 or fewer tags, the flag is forced to true, so a later list of more than 5
                // tags starts out expanded.
                tagExpandMenu.setTag(R.id.tag_data, true)
                tagExpandMenu.text = "收起 ↑"
            } else {
                tagLayoutMgr.setDataList(it.subList(0, 5), presenter.focusTag)
                tagExpandMenu.setTag(R.id.tag_data, false)
                tagExpandMenu.text = "更多 ↓"
            }

        }
    }


    override fun requestUserTagError(e: Throwable?) {
        e?.printStackTrace()
        val message = e.getFriendlyMessage()
        // Tag errors are only logged, never shown to the user, with fixed text used when there is
        // no friendly message.
        printDebug(if (message.isNullOrEmpty()) "获取UserTag失败" else message, TAG)
    }


    override fun replaceFavoriteResult(datas: List<Favorite>?, hasMore: Boolean) {
        adapter.replaceAll(datas)
        // When hasMore is false, load-more is switched off. A later replace with hasMore true
        // switches it back on.
        refreshLayout.setLoadmoreFinished(!hasMore)
    }

    override fun addFavoriteResult(datas: List<Favorite>?, hasMore: Boolean) {
        adapter.addAll(datas)
        refreshLayout.setLoadmoreFinished(!hasMore)
    }

    override fun requestFavoriteError(e: Throwable?) {
        e?.printStackTrace()
        // Favorite load errors reach the user as a toast; the refresh indicator is ended
        // separately through finishRefresh or finishLoadMore.
        AppUtil.showTostMsg(context, e?.getFriendlyMessage())
    }

    private lateinit var recyclerView: RecyclerView
    private lateinit var refreshLayout: SmartRefreshLayout
    private lateinit var tagPanel: View
    private lateinit var tagLayout: FlowLayout
    private lateinit var tagExpandMenu: TextView

    private lateinit var tagLayoutMgr: AlbumTagMgr

    companion object {
        private const val TAG = "AlbumFavoriteListFragment"

        /**
         * Takes no arguments, and the fragment reads none.
         */
        fun newInstance() = AlbumFavoriteListFragment()
    }

}
