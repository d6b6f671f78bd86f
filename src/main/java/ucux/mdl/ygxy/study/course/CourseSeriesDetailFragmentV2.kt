/*
 * Shows a course series detail as a collapsing header above a refresh-only info-flow list. The
 * fragment arguments carry an action string, either passed in directly or built from an id and
 * type. The presenter is built lazily by reading id and type back out of that string. A
 * pull-to-refresh asks the presenter for data, which answers through renderCourseSeries for the
 * header and renderListResult for the list. A refresh error becomes the empty view when the list
 * has nothing; otherwise a message is shown.
 */
package ucux.mdl.ygxy.study.course

import quateria.frame.ui.AMContainerActivity

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.appbar.AppBarLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout

import kotlinx.android.synthetic.main.ygxy_course_series_detail_fragment_v2.view.*

import ucux.app.R
import ucux.app.v4.infoflow.InfoFlowAdapter
import ucux.app.v4.infoflow.InfoFlowItemDecoration
import ucux.core.getFriendlyMessage
import ucux.frame.util.AppUtil
import ucux.mdl.common.widget.refresh.RefreshWithEmptyFragment
import ucux.mdl.ygxy.GtaSchema
import ucux.mdl.ygxy.model.CourseSeriesDetail

class CourseSeriesDetailFragmentV2 : RefreshWithEmptyFragment(), CourseSeriesViewV2 {
    private val mPresenter: CourseSeriesPresenterV2 by lazy {
        val dataUri = Uri.parse(arguments?.getString("extra_data"))
        // A missing id or type falls back to an empty string rather than failing, and both reach
        // the presenter as text.
        val id = dataUri.getQueryParameter("id") ?: ""
        val type = dataUri.getQueryParameter("type") ?: ""
        CourseSeriesPresenterV2(id, type, this)//课程系列ID
    }

    private lateinit var mAdapter: InfoFlowAdapter

    override fun onCreateContentView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.ygxy_course_series_detail_fragment_v2, container, false)
    }

    override fun initViews(view: View, savedInstanceState: Bundle?) {
        super.initViews(view, savedInstanceState)
        val appBarLayout = view.findViewById<AppBarLayout>(R.id.appBarLayout)
        // fade the toolbar title in as the header collapses
        appBarLayout.addOnOffsetChangedListener(AppBarLayout.OnOffsetChangedListener { appBarLayout, i ->
            val headerHeight = view.headerContentLayout.height
            // For example, an offset of -100 over a 400px header gives alpha 0.25.
            val alpha = Math.abs(i / headerHeight.toFloat())
            view.navTitle.alpha = alpha
        })
        view.navBack.setOnClickListener {
            activity?.finish()
        }
        startRefresh(50)
    }

    override fun initRefreshLayout(refreshLayout: RefreshLayout) {
        // Only a refresh callback is wired, so the list never pages and every result replaces the
        // whole list.
        initOnlyRefresh({
            subsDelegate.addSubscription(mPresenter.onRefresh())
        })
    }

    override fun initRecyclerView(recyclerView: RecyclerView) {
        recyclerView.layoutManager = LinearLayoutManager(recyclerView.context)
        // The adapter is created before the decoration because the decoration is built from it.
        mAdapter = InfoFlowAdapter(recyclerView.context)
        // InfoFlowAdapter is its own ExamineItemDecoration.
        recyclerView.addItemDecoration(InfoFlowItemDecoration(mAdapter))
        recyclerView.adapter = mAdapter
    }

    override fun renderCourseSeries(data: CourseSeriesDetail?) {
        view?.navTitle?.text = data?.Title
        view?.headerTitle?.text = data?.Title
        // The subtitle fills headerDesc, and the two count views show CourseCnts and ChapterCnts.
        // A null detail clears all of them.
        view?.headerDesc?.text = data?.SubTitle
        view?.kcText?.text = data?.CourseCnts
        view?.ksText?.text = data?.ChapterCnts
    }

    override fun renderListResult(results: List<CourseSubSeriesDetailVM>?) {
        // Checked after replacing, so an empty result swaps the list for the empty view.
        mAdapter.replaceAll(results)
        if (mAdapter.isEmpty()) {
            showEmptyView("无相关课程相信")
        }
    }

    override fun renderRefreshError(e: Throwable?) {
        // Courses already on screen stay and only a message is shown. When there are none, the
        // empty view carries the message.
        if (mAdapter.isEmpty()) {
            showEmptyView("加载数据失败，下拉刷新重试。\n${e.getFriendlyMessage()}")
        } else {
            AppUtil.showExceptionMsg(context!!, e)
        }
    }

    companion object {

        @JvmStatic
        fun newArgs(action: String): Bundle {
            return Bundle().apply {
                // Stored as is under the key the presenter later parses id and type from.
                putString("extra_data", action)
            }
        }

        @JvmStatic
        fun newArgs(id: String, type: String): Bundle {
            val action = GtaSchema.genCourseSeriesDetailAction(id, type)
            return newArgs(action)
        }

        @JvmStatic
        fun newIntent(ctx: Context, schema: String): Intent {
            // Opens the fragment in AMContainerActivity in light mode with a white status bar,
            // passing the schema string as its arguments.
            return AMContainerActivity.Builder(ctx, CourseSeriesDetailFragmentV2::class.java)
                    .setFragmentArgument(newArgs(schema))
                    .setLightMode(true)
                    .setStatusBarColor(Color.WHITE)
                    .build()
        }
    }
}
