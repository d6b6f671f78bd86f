/*
 * Shows the info flow list for one tab: a lazily built InfoFlowPresenter reads the tab id from the
 * arguments, and each refresh subscribes to its request through addSubscription. Results come back
 * through the InfoFlowView callbacks. On success the title bar is rendered first and the list
 * second; on failure the empty view shows the error. The title bar stays invisible from initViews
 * until renderInfoFlowTitleBar decides whether to show it. Banner view holders that are attached
 * at onResume or onStop are started or stopped there.
 */
package ucux.app.v4.infoflow

import andme.core.AMCore
import android.graphics.Color
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.scwang.smartrefresh.layout.api.RefreshLayout
import ucux.app.R
import ucux.app.v4.infoflow.viewholder.BaseBannerVH
import ucux.app.v4.infoflow.viewmodel.BaseTempleVM
import ucux.core.app.CoreApp
import ucux.core.getFriendlyMessage
import ucux.core.integration.imageloader.v2.loadImageUrl
import ucux.lib.productflavor.ProductFlavor
import ucux.mdl.common.widget.refresh.RefreshWithEmptyFragment

class InfoFlowFragment : RefreshWithEmptyFragment(), InfoFlowView {

    companion object {
        /**
         * Builds the arguments that mPresenter reads, so the "TAB_ID" key must match the one used
         * there.
         */
        @JvmStatic
        fun newArgs(tabId: Long) = Bundle().apply { putLong("TAB_ID", tabId) }
    }

    /**
     * Lazy, so the arguments are read on first use; missing arguments give tab id 0.
     */
    private val mPresenter: InfoFlowPresenter by lazy { InfoFlowPresenter(this.arguments?.getLong("TAB_ID") ?: 0, this) }

    /**
     * context!! throws if this is first touched before the fragment is attached; initRecyclerView
     * is where it is first used.
     */
    private val mAdapter by lazy { InfoFlowAdapter(context!!) }

    private lateinit var mStatusBar: View

    private lateinit var mNavBar: View

    private lateinit var mNavTitle: TextView

    private lateinit var mNavMore: ImageView

    override fun onCreateContentView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
            inflater.inflate(R.layout.info_flow_fragment_list, container, false)

    override fun initViews(view: View, savedInstanceState: Bundle?) {
        super.initViews(view, savedInstanceState)

        mStatusBar = view.findViewById(R.id.fake_status_bar)
        // INVISIBLE keeps the bar's layout space until renderInfoFlowTitleBar switches it to
        // VISIBLE or GONE.
        mStatusBar.visibility = View.INVISIBLE

        mNavBar = view.findViewById(ucux.bl.R.id.navBar)
        mNavBar.visibility = View.INVISIBLE

        mNavTitle = view.findViewById(ucux.bl.R.id.navTitle) as TextView

        view.findViewById<View>(ucux.bl.R.id.navBack).visibility = View.GONE

        mNavMore = view.findViewById(R.id.navMore) as ImageView

        // Starts the first load right after setup, which runs the request set up in
        // initRefreshLayout.
        startRefresh(50)
    }

    override fun initRefreshLayout(refreshLayout: RefreshLayout) {
        // Every pull-to-refresh creates a new subscription from the presenter and registers it
        // through addSubscription.
        initOnlyRefresh { addSubscription(mPresenter.getInfoFlow()) }
    }

    override fun initRecyclerView(recyclerView: RecyclerView) {
        recyclerView.run {
            layoutManager = LinearLayoutManager(this.context)
            addItemDecoration(InfoFlowItemDecoration(mAdapter))
            adapter = mAdapter
            // Lets items draw into the RecyclerView's padding area while scrolling.
            clipToPadding = false
        }
    }

    override fun renderInfoFlowTitleBar(data: InfoFlowUIData?) {

        // The background is set even when the bar is hidden; null data falls back to white.
        refreshLayout.setBackgroundColor(data?.backgroundColor ?: Color.WHITE)

        // The bar is hidden only when both title and icon are empty; a null title with a non-empty
        // icon still shows the bar with an empty title.
        if (data == null || (data.title.isNullOrEmpty() && data.rightIcon.isNullOrEmpty())) {
            mNavBar.visibility = View.GONE
            mStatusBar.visibility = View.GONE
        } else {

            var statusColor = Color.WHITE
            var titleColor: Int

            // The Ygxy flavor keeps white bars with dark text; other flavors use the primary skin
            // color with white text.
            if (ProductFlavor.isYgxy()) {
                titleColor = context!!.resources.getColor(R.color.black_text)
            } else {
                statusColor = context!!.resources.getColor(R.color.skin_color_primary)
                titleColor = Color.WHITE
            }

            mStatusBar.visibility = View.VISIBLE
            mStatusBar.setBackgroundColor(statusColor)

            mNavBar.visibility = View.VISIBLE
            mNavBar.setBackgroundColor(statusColor)

            mNavTitle.text = data.title
            mNavTitle.setTextColor(titleColor)

            if (data.rightIcon.isNullOrEmpty()) {
                mNavMore.visibility = View.GONE
            } else {
                mNavMore.visibility = View.VISIBLE
                mNavMore.loadImageUrl(data.rightIcon, R.drawable.ic_more)

                // Clearing the listener stops a right action from an earlier refresh staying on
                // the reused view.
                if (!data.rightAction.isNullOrEmpty())
                    mNavMore.setOnClickListener { CoreApp.instance().funcDelegate.resolveUrl(mNavMore.context, data.rightAction) }
                else
                    mNavMore.setOnClickListener(null)
            }
        }
    }

    override fun onResume() {
        // Only children that are attached at this moment are visited, so off-screen banners are
        // not started; any exception goes to the exception handler instead of crashing.
        super.onResume()
        val debuggable = AMCore.isDebuggable()
        try {
            var i = 0
            val j = recyclerView.childCount
            while (i < j) {
                val v = recyclerView.getChildAt(i)
                val vh = recyclerView.getChildViewHolder(v)
                if (vh is BaseBannerVH) {
                    vh.startTurning()
                    Log.d("Banner", "onResume-startTurning")
                }

                ++i
            }
        } catch (e: Throwable) {
            if (debuggable) {
                e.printStackTrace()
            }
            AMCore.getExceptionHandlerAM().handleCatchException(e)
        }
    }

    override fun onStop() {
        // Mirrors onResume, stopping attached banners when the fragment stops rather than when it
        // pauses.
        super.onStop()
        val debuggable = AMCore.isDebuggable()
        try {
            var i = 0
            val j = recyclerView.childCount
            while (i < j) {
                val v = recyclerView.getChildAt(i)
                val vh = recyclerView.getChildViewHolder(v)
                if (vh is BaseBannerVH) {
                    vh.stopTurning()
                    Log.d("Banner", "onStop-stopTurning")
                }

                ++i
            }
        } catch (e: Throwable) {
            if (debuggable) {
                e.printStackTrace()
            }
            AMCore.getExceptionHandlerAM().handleCatchException(e)
        }
    }

    override fun renderInfoFlowRequestError(e: Throwable?) {
        // Marks the refresh as failed and shows the error text, including the friendly message for
        // e.
        showEmptyView("加载失败，下拉刷新重试.\n${getFriendlyMessage(e)}")
        finishRefresh(false)
    }

    override fun renderInfoFlowRequestSuccess(results: List<BaseTempleVM>) {
        finishRefresh(true)

        mAdapter.replaceAll(results)

        // The empty check uses the adapter count after replaceAll, so an empty result list shows
        // the empty view.
        if (mAdapter.itemCount <= 0)
            showEmptyView("无数据，请下拉刷新重试")
        else
            hideEmptyView()
    }

    /**
     * No loading UI is needed because the refresh layout already shows progress.
     */
    override fun renderInfoFlowRequestLoading() {
    }
}
