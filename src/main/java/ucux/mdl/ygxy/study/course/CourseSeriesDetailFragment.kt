/*
 * Shows one course series as a collapsing header above a paged list of its courses. newArgs turns
 * a series ID into an action string in the fragment arguments, and the presenter is built lazily
 * from that string on the first refresh. Pull-to-refresh and load-more call into the presenter,
 * which answers through the render callbacks: series fields fill the header, refresh results
 * replace the list and load results append to it. An error becomes the empty view when the list
 * has nothing; otherwise a message is shown over the existing list.
 */
package ucux.mdl.ygxy.study.course

import andme.core.widget.recycler.ItemDecorationLinearColor

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.appbar.AppBarLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout

import kotlinx.android.synthetic.main.ygxy_course_series_detail_fragment.view.*

import ucux.app.R
import ucux.core.getFriendlyMessage
import ucux.core.integration.imageloader.v2.loadImageUrl
import ucux.frame.activity.FragmentContainerActivity
import ucux.frame.util.AppUtil
import ucux.mdl.common.widget.refresh.RefreshWithEmptyFragment
import ucux.mdl.ygxy.GtaSchema
import ucux.mdl.ygxy.Ygxy
import ucux.mdl.ygxy.model.Course
import ucux.mdl.ygxy.model.CourseSeries

/**
 * 课程详情
 */
class CourseSeriesDetailFragment : RefreshWithEmptyFragment(), CourseSeriesView {
    /**
     * Built on first use, which is the first refresh. The "extra_data" argument must hold a URI
     * whose id query parameter parses as a Long, or building the presenter throws.
     */
    private val mPresenter: CourseSeriesPresenter by lazy {
        val dataUri = Uri.parse(arguments?.getString("extra_data"))
        CourseSeriesPresenter(dataUri.getQueryParameter("id")!!.toLong(), this)//课程系列ID
    }

    /**
     * Assigned in initRecyclerView. Every render method reads it, so results must not arrive
     * before the list is set up.
     */
    private lateinit var mAdapter: CourseAdapter

    override fun onCreateContentView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.ygxy_course_series_detail_fragment, container, false)
    }

    override fun initViews(view: View, savedInstanceState: Bundle?) {
        super.initViews(view, savedInstanceState)
        val appBarLayout = view.findViewById<AppBarLayout>(R.id.appBarLayout)
        // fade the toolbar title in as the header collapses
        appBarLayout.addOnOffsetChangedListener(AppBarLayout.OnOffsetChangedListener { appBarLayout, i ->
            val headerHeight = view.headerContentLayout.height
            // The offset is 0 when the header is fully expanded and grows negative as it
            // collapses. For example, an offset of -150 with a 300px header gives alpha 0.5.
            val alpha = Math.abs(i / headerHeight.toFloat())
            view.navTitle.alpha = alpha
        })
        view.navBack.setOnClickListener {
            activity?.finish()
        }
        startRefresh(50)
    }

    override fun initRefreshLayout(refreshLayout: RefreshLayout) {
        initRefreshAndLoadMore({
            // The presenter's returned subscription is handed to subsDelegate so the base class
            // tracks it.
            subsDelegate.addSubscription(mPresenter.onRefresh())
        }, {
            subsDelegate.addSubscription(mPresenter.onLoadMore())
        })
    }

    override fun initRecyclerView(recyclerView: RecyclerView) {
        recyclerView.layoutManager = LinearLayoutManager(recyclerView.context)
        recyclerView.addItemDecoration(ItemDecorationLinearColor(1, Ygxy.dividerColor))
        mAdapter = CourseAdapter(recyclerView.context, recyclerView)
        recyclerView.adapter = mAdapter
    }

    /**
     * When the series is null, every header text is set to null.
     */
    override fun renderCourseSeries(data: CourseSeries?) {
        view?.navTitle?.text = data?.Title
        view?.headerTitle?.text = data?.Title
        view?.headerSubTitle?.text = data?.SubTitle
        view?.headerDesc?.text = data?.Desc
        // Both header images load the same thumbnail with the same fallback drawable.
        view?.headerBgImage?.loadImageUrl(data?.Thumb,R.drawable.gta_course_series_detail_bg)
        view?.fakeHeaderBgImage?.loadImageUrl(data?.Thumb,R.drawable.gta_course_series_detail_bg)
        view?.kcText?.text = data?.Cnts
        view?.ksText?.text = data?.Hours
    }

    override fun renderRefreshResult(results: List<Course>) {
        mAdapter.replaceAll(results)
        // Checked after replacing, so an empty refresh result swaps the list for the empty view.
        if (mAdapter.isEmpty()) {
            showEmptyView("无相关课程相信")
        }
    }

    override fun renderRefreshError(e: Throwable?) {
        // With nothing on screen, the error becomes the empty view. With courses already shown,
        // they stay and only a message appears.
        if (mAdapter.isEmpty()) {
            showEmptyView("加载数据失败，下拉刷新重试。\n${e.getFriendlyMessage()}")
        } else {
            AppUtil.showExceptionMsg(context!!, e)
        }
    }

    override fun renderLoadResult(results: List<Course>) {
        // Load-more results are added after the current items, whereas a refresh replaces them.
        mAdapter.addAll(results)
    }

    override fun renderLoadError(e: Throwable?) {
        AppUtil.showExceptionMsg(context!!, e)
    }

    companion object {

        @JvmStatic
        fun newArgs(seriesID: Long): Bundle {
            val action = GtaSchema.genCourseSeriesAction(seriesID)
            return Bundle().apply {
                // Stored under the same key the presenter later parses its id from.
                putString("extra_data", action)
            }
        }

        @JvmStatic
        fun newIntent(ctx: Context, seriesID: Long): Intent {
            return FragmentContainerActivity.newIntent(ctx, CourseSeriesDetailFragment::class.java, newArgs(seriesID))
        }
    }
}
