/*
 * Loads enterprise growth data into a header and a vertical list of courses, both on first display
 * and on each pull-to-refresh. initViews asks for an initial refresh, and the refresh callback
 * runs execRefreshRequest. That request's subscriber either shows the empty view or passes the
 * result to renderDataResult. renderDataResult fills the header views through setHeaderValue and
 * replaces the adapter's items with the course list. The adapter is created lazily on first use in
 * initRecyclerView, which needs the fragment to have a context at that point.
 */
package ucux.mdl.ygxy.study.home

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.scwang.smartrefresh.layout.api.RefreshLayout
import halo.common.android.adapter.QuickRecycleAdapter
import ucux.app.R
import ucux.core.getFriendlyMessage
import ucux.core.content.net.base.apiScheduler
import ucux.core.integration.imageloader.v2.loadImageUrl
import ucux.frame.api.base.ApiSubscriber
import ucux.mdl.common.widget.refresh.RefreshWithEmptyFragment
import ucux.mdl.ygxy.Ygxy
import ucux.mdl.ygxy.api.GtaApi
import ucux.mdl.ygxy.model.CourseRate2
import ucux.mdl.ygxy.model.EnterpriseGrow

@Deprecated(message = "设计图已改，此界面不符合设计")
class StudyHomeGrowTabFragment : RefreshWithEmptyFragment() {

    override fun onCreateContentView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.ygxy_home_tab_study_grow_fragment, container, false)
    }

    override fun initRecyclerView(recyclerView: RecyclerView) {
        recyclerView.layoutManager = LinearLayoutManager(recyclerView.context)
        recyclerView.adapter = mAdapter
    }

    override fun initRefreshLayout(refreshLayout: RefreshLayout) {
        // Only a refresh handler is registered, so each pull runs the same request.
        initOnlyRefresh {
            execRefreshRequest()
        }
    }

    override fun initViews(view: View, savedInstanceState: Bundle?) {
        super.initViews(view, savedInstanceState)
        // Requests a refresh as soon as the views exist, so data loads without a user pull.
        startRefresh(50)
    }

    private fun execRefreshRequest() {
        // The subscription is handed to the base fragment through addSubscription, and
        // apiScheduler sets the threads on which callbacks arrive.
        addSubscription(GtaApi.getEnterpriseGrowth().apiScheduler()
                .subscribe(object : ApiSubscriber<EnterpriseGrow>() {
                    override fun onError(e: Throwable) {
                        super.onError(e)
                        finishRefresh(false)
                        // The error text is shown only when the empty view is already visible, so
                        // content from an earlier successful load stays on screen.
                        if (isEmptyViewShow()) {
                            showEmptyView("获取数据失败，下拉刷新重试\n${e.getFriendlyMessage()}")
                        }
                    }

                    override fun onNext(result: EnterpriseGrow?) {
                        super.onNext(result)
                        finishRefresh(true)
                        // A null body still ends the refresh as a success, but shows the empty
                        // view instead of content.
                        if (result == null) {
                            showEmptyView("暂无数据，下拉刷新重试")
                        } else {
                            renderDataResult(result)
                        }
                    }
                }))
    }

    private fun renderDataResult(data: EnterpriseGrow) {
        setHeaderValue(data)
        mAdapter.replaceAll(data.Courses)
    }

    private fun setHeaderValue(data: EnterpriseGrow) {
        // If the fragment has no view, for example after it is destroyed, the header update is
        // skipped.
        this.view?.let { container ->
            container.findViewById<TextView>(R.id.headerTitle).text = data.Title
            container.findViewById<TextView>(R.id.headerProcess).text = data.CompleteRate
            container.findViewById<ImageView>(R.id.headerBgImage).loadImageUrl(data.Thumb, Ygxy.imagePlaceholder)
            // Rate is written straight to progress, so it is read against the bar's max. A rate of
            // 40 with a max of 100 fills the bar to 40 percent.
            container.findViewById<ProgressBar>(R.id.progressBar).progress = data.Rate
        }
    }

    /**
     * Built on first access. context!! throws if the fragment is not attached at that moment.
     */
    private val mAdapter: QuickRecycleAdapter<CourseRate2, StudyHomePathVH> by lazy {
        object : QuickRecycleAdapter<CourseRate2, StudyHomePathVH>(context!!) {
            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): StudyHomePathVH {
                val item = LayoutInflater.from(mCtx).inflate(R.layout.ygxy_home_tab_study_grow_path_item, parent, false)
                return StudyHomePathVH(item)
            }

            override fun onBindViewHolder(holder: StudyHomePathVH, position: Int) {
                holder.bindValue(getItem(position))
            }
        }
    }
}
