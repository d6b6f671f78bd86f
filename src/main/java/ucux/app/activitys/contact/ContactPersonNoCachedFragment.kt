/*
 * Shows a searchable, pull-to-refresh, paged list of members that is fetched from SnsApi on each
 * request rather than read from a local cache, and hands clicks and navigation rendering to a
 * MemberScene. newInstance stores the scene as JSON together with its sceneType. onCreate rebuilds
 * the matching concrete scene before initViews runs, because the title, nav buttons, long-click
 * setting and lazily built adapter all read mScene. Refresh asks for page 1 and load-more asks for
 * mPageIndex + 1, both with mFilterKey, and both send their results through renderResult. A
 * ContactMemberScene gets this fragment as its dependent view, so a successful delete calls back
 * onMemberDeleteSuccess.
 */
package ucux.app.activitys.contact

import andme.core.AMCore
import andme.core.support.ui.ToastAM

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ListView
import android.widget.TextView

import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout

import ucux.app.R
import ucux.app.activitys.contact.scene.ContactMemberScene
import ucux.app.activitys.contact.scene.ContactMemberSceneView
import ucux.app.activitys.contact.scene.MemberScene
import ucux.app.activitys.contact.scene.MultiSelectMemberScene
import ucux.app.activitys.contact.scene.SingleSelectMemberScene
import ucux.app.biz.MemberBiz
import ucux.app.contact.ContactAdapter
import ucux.app.contact.SelectManager
import ucux.app.utils.AppUtil
import ucux.app.views.widgets.SearchView
import ucux.core.friendlyMessage
import ucux.core.content.net.base.apiScheduler
import ucux.entity.relation.contact.Member
import ucux.frame.activity.base.impl.UxFragment
import ucux.frame.api.SnsApi
import ucux.frame.api.base.ApiSubscriber
import ucux.lib.convert.toJson
import ucux.lib.convert.toObject
import ucux.pb.PageViewModel

class ContactPersonNoCachedFragment : UxFragment(), ContactMemberSceneView {

    /**
     * Called through the ContactMemberScene that onCreate wires to this fragment. It drops the
     * member from the visible list, then removes it and any related parents from local storage
     * through MemberBiz.
     */
    override fun onMemberDeleteSuccess(member: Member, relateParents: List<Member>?) {
        mAdapter.removeData(member)
        MemberBiz.deleteMember(member)

        if (!relateParents.isNullOrEmpty()) {
            MemberBiz.deleteMembers(relateParents)
        }
        AppUtil.showTostMsg(getActivity(), "删除成功。")
    }

    lateinit var searchView: SearchView
    lateinit var refreshLayout: SmartRefreshLayout
    lateinit var listView: ListView
    /**
     * Page index of the last page rendered, copied from the server response. Load-more requests
     * the page after it.
     */
    var mPageIndex = 0
    /**
     * Assigned in onCreate, so reading it earlier throws. mAdapter and initViews both depend on it
     * being set.
     */
    internal lateinit var mScene: MemberScene

    override fun initViews(view: View, saveInstanceState: Bundle?) {
        val navMore = view.findViewById(R.id.navMore) as TextView
        navMore.setOnClickListener { v -> onNavClick(v) }

        val navBack = view.findViewById<View>(ucux.bl.R.id.navBack)
        navBack.setOnClickListener { v -> onNavClick(v) }
        val tvTitle = view.findViewById(ucux.bl.R.id.navTitle) as TextView
        tvTitle.setText(mScene.title)
        mScene.renderNavBack(navBack)
        mScene.renderNavMore(navMore)

        searchView = view.findViewById(R.id.search_view) as SearchView
        refreshLayout = view.findViewById(R.id.refreshLayout) as SmartRefreshLayout
        listView = view.findViewById(ucux.live.R.id.listView) as ListView

        listView.setAdapter(mAdapter)
        listView.setOnItemClickListener { parent, itemView, position, id -> onItemClick(parent, itemView, position, id) }
        // The long-click listener is attached only when the scene enables it. Otherwise a long
        // press is left to the ListView's default handling.
        if (mScene.enableMemberLongClick) {
            listView.setOnItemLongClickListener { parent, itemView, position, id -> onItemLongClick(parent, itemView, position, id) }
        }

        refreshLayout.setOnRefreshListener { refreshLayout -> onRefresh(refreshLayout) }
        refreshLayout.setOnLoadmoreListener { onLoadmore(it) }

        refreshLayout.setEnableLoadMoreWhenContentNotFull(false)
        refreshLayout.setEnableFooterFollowWhenLoadFinished(true)
        // Triggers onRefresh after a 300 ms delay, so the first page loads without the user
        // pulling.
        refreshLayout.autoRefresh(300)
        searchView.setOnSearchClickListener {
            val context = view.context
            try {
                val key = searchView.getEditText().text.toString()
                // A search with unchanged text does nothing. A new key replaces the filter and
                // reloads from page 1 through onRefresh.
                if (key != mFilterKey) {
                    mFilterKey = key
                    refreshLayout.autoRefresh(1)
                }
            } catch (ex: Throwable) {
                AMCore.getExceptionHandlerAM().handleUIException(context, ex)
            }
        }
    }

    private fun onNavClick(v: View) {
        val context = context!!
        try {
            getActivity()!!.finish()
        } catch (ex: Throwable) {
            AMCore.getExceptionHandlerAM().handleUIException(context, ex)
        }

    }

    fun onItemClick(parent: AdapterView<*>, view: View, position: Int, id: Long) {
        val context = context!!
        try {
            // ListView positions include header rows. With one header, position 1 maps to adapter
            // index 0, and a tap on the header gives -1, which is ignored.
            val adapterPosition = position - listView.getHeaderViewsCount()
            if (adapterPosition < 0) {
                return
            }
            // The empty-view row is not a Member, so casting it would fail.
            if (mAdapter.isEmptyView(adapterPosition)) {
                return
            }
            val tag = mAdapter.getItem(adapterPosition) as Member
            mScene.onMemberClick(activity!!, tag, view)
        } catch (ex: Throwable) {
            AMCore.getExceptionHandlerAM().handleUIException(context, ex)
        }

    }

    /**
     * Always returns true, so the long press counts as consumed even when it was ignored or the
     * scene threw.
     */
    fun onItemLongClick(parent: AdapterView<*>, view: View, position: Int, id: Long): Boolean {
        val context = context!!
        try {
            val adapterPosition = position - listView.getHeaderViewsCount()
            if (adapterPosition < 0) {
                return true
            }
            if (mAdapter.isEmptyView(adapterPosition)) {
                return true
            }
            val tag = mAdapter.getItem(adapterPosition) as Member
            mScene.onMemberLongClick(activity!!, tag)
        } catch (ex: Throwable) {
            AMCore.getExceptionHandlerAM().handleUIException(context, ex)
        }
        return true
    }

    private fun renderResult(pageViewModel: PageViewModel<Member>, isRefresh: Boolean) {
        // Stores the returned page index, not the requested one, so later load-more requests
        // follow the server's numbering.
        mPageIndex = pageViewModel.getPageIndex()
        // 更新选中状态
        SelectManager.getInstance().updateDataStatus(pageViewModel.getViewModelList())
        val list = pageViewModel.getViewModelList()
        if (isRefresh) {
            refreshLayout.finishRefresh()
            // A refresh replaces all rows, while load-more appends them.
            mAdapter.setDatas(list)
        } else {
            refreshLayout.finishLoadmore()
            mAdapter.addDatas(list)
        }
        // Load-more is switched off once the current page equals the page count. For example, with
        // pages = 3, loading page 3 ends paging, while page 2 leaves it on.
        refreshLayout.setLoadmoreFinished(pageViewModel.pages == pageViewModel.pageIndex)
    }

    private fun onRefresh(refreshLayout: RefreshLayout) {
        val context = context!!
        try {
            // Always page 1 with the current filter key. The subscription is registered with
            // subsDelegate.
            subsDelegate.addSubscription(SnsApi.getNoCacheMembers(mScene.gid, mScene.mTypeId, 1, mFilterKey)
                    .apiScheduler()
                    .subscribe(object : ApiSubscriber<PageViewModel<Member>>() {
                        override fun onError(ex: Throwable) {
                            val message = ex.friendlyMessage
                            ToastAM.toast(getContext()!!, if (message.isNullOrEmpty()) "刷新失败" else message)
                            // Passing false ends the refresh animation as a failure. Existing rows
                            // and mPageIndex stay unchanged.
                            refreshLayout.finishRefresh(false)
                        }

                        override fun onNext(result: PageViewModel<Member>) {
                            renderResult(result, true)
                        }
                    }))
        } catch (ex: Throwable) {
            AMCore.getExceptionHandlerAM().handleUIException(context, ex)
        }

    }

    private fun onLoadmore(refreshLayout: RefreshLayout) {
        val context = context!!
        try {
            // The next page follows the last rendered one. For example, after page 2 this requests
            // page 3.
            subsDelegate.addSubscription(SnsApi.getNoCacheMembers(mScene.gid, mScene.mTypeId, mPageIndex + 1, mFilterKey)
                    .apiScheduler()
                    .subscribe(object : ApiSubscriber<PageViewModel<Member>>() {
                        override fun onError(ex: Throwable) {
                            val message = ex.friendlyMessage
                            ToastAM.toast(getContext()!!, if (message.isNullOrEmpty()) "加载失败" else message)
                            // On failure mPageIndex is not advanced, so the next load-more retries
                            // the same page.
                            refreshLayout.finishLoadmore(false)
                        }

                        override fun onNext(result: PageViewModel<Member>) {
                            renderResult(result, false)
                        }
                    }))
        } catch (ex: Throwable) {
            AMCore.getExceptionHandlerAM().handleUIException(context, ex)
        }

    }

    override fun onCreateContentView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.layout_smart_refresh_list_seachable, container, false)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The type comes from newInstance's sceneType. A value of 1 means single-select, 2 means
        // multi-select, and any other value gives a ContactMemberScene. The arguments must be
        // present, or the !! throws.
        val type = arguments!!.getInt(EXTRA_TYPE)
        if (type == 1) {
            mScene = toObject(arguments!!.getString(EXTRA_DATA), SingleSelectMemberScene::class.java)!!
        } else if (type == 2) {
            mScene = toObject(arguments!!.getString(EXTRA_DATA), MultiSelectMemberScene::class.java)!!
        } else {
            // Only this branch links the scene back to the fragment. That link is what lets
            // deletions reach onMemberDeleteSuccess.
            mScene = toObject(arguments!!.getString(EXTRA_DATA), ContactMemberScene::class.java)!!
            (mScene as ContactMemberScene).mDependentView = this
        }
    }

    /**
     * Sent with every refresh and load-more request. It starts empty and changes only through the
     * search action.
     */
    var mFilterKey = ""
    /**
     * Built lazily on first use, which is initViews, so mScene has already been set by onCreate.
     * The empty view shows when the list has no data.
     */
    val mAdapter by lazy {
        val adapter = ContactAdapter(activity, mScene.adapterState)
        adapter.setEmptyView(true, "无联系人")
        adapter
    }


    companion object {
        private const val EXTRA_TYPE = "extra_type"
        private const val EXTRA_DATA = "extra_data"

        /**
         * The scene is passed as JSON, so only state that survives serialization reaches the
         * fragment. The fragment deserializes it into the concrete class picked by sceneType.
         */
        internal fun newInstance(scene: MemberScene): ContactPersonNoCachedFragment {

            val fragment = ContactPersonNoCachedFragment()
            val args = Bundle()
            args.putString(EXTRA_DATA, toJson(scene))
            args.putInt(EXTRA_TYPE, scene.sceneType)
            fragment.arguments = args
            return fragment
        }
    }

}
