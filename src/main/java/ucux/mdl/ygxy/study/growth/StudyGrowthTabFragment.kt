/*
 * Shows an enterprise-growth header and a horizontally scrolling pager of course stages, both
 * filled from one GtaApi request. initViews binds the views, sets up pull-to-refresh, builds the
 * pager with an empty adapter and then sends the first request. A refresh sends the same request
 * again but without the loading overlay. A non-null reply shows the content and rebuilds the
 * pager's adapter from its courses. A null reply or an error shows the empty text instead, and
 * either way the refresh indicator is ended with the matching success flag.
 */
package ucux.mdl.ygxy.study.growth

import andme.core.AMCore

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

import androidx.core.view.ViewCompat
import androidx.viewpager.widget.ViewPager

import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout

import halo.common.android.listener.LiteOnPageChangeListener

import ucux.app.R
import ucux.app.v4.activitys.home.index.ScaleTransformer
import ucux.core.getFriendlyMessage
import ucux.core.content.net.base.apiScheduler
import ucux.core.integration.imageloader.v2.loadImageUrl
import ucux.core.ui.base.BaseFragment
import ucux.frame.api.base.ApiSubscriber
import ucux.mdl.common.widget.MultiStateView
import ucux.mdl.ygxy.Ygxy
import ucux.mdl.ygxy.api.GtaApi
import ucux.mdl.ygxy.model.EnterpriseGrow

/**
 * 创业准备系列
 */
open class StudyGrowthTabFragment : BaseFragment() {

    /**
     * Replaced on each non-null reply; the page listener reads this field at call time, so page
     * changes always reach the adapter that is currently set.
     */
    private lateinit var mAdapter: GrowthPagerAdapter
    private lateinit var contentLayout: View
    private lateinit var multiStateView: MultiStateView
    private lateinit var emptyTextView: TextView
    private val onPagerChangedListener = object : LiteOnPageChangeListener() {
        override fun onPageSelected(position: Int) {
            mAdapter.onCurrentItemChanged(position)
        }
    }

    override fun onCreateContentView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
            inflater.inflate(R.layout.ygxy_home_tab_study_growth_fragment, container, false)

    /**
     * Views are bound before the request is started because the subscriber's onStart already uses
     * multiStateView.
     */
    override fun initViews(view: View, savedInstanceState: Bundle?) {
        emptyTextView = view.findViewById(R.id.empty_view)
        multiStateView = view.findViewById(R.id.multiStateView)
        contentLayout = view.findViewById<LinearLayout>(R.id.contentLayout)

        val shareRefreshLayout = view.findViewById<SmartRefreshLayout>(R.id.shareRefreshLayout)
        shareRefreshLayout.apply {
            setEnableRefresh(true)
            setEnableLoadMore(false)
            setOnRefreshListener { onRefresh(it) }
        }
        initViewPager(view)
        // Only this first request shows the loading overlay; later refreshes rely on the pull
        // indicator.
        execInitRequest()
    }

    // The stage art, given in turn to the reply's courses (setHeaderValue); the pager starts empty.
    private val stageArts = listOf(
                GrowthPageData("电子银行业务开通", R.drawable.growth_lv_1_gray, R.drawable.indicator_circle_stroke_gray, R.drawable.indicator_circle_overlapping_gray),
                GrowthPageData("工商注册", R.drawable.growth_lv_2_color, R.drawable.indicator_circle_stroke_blue, R.drawable.indicator_circle_overlapping_green),
                GrowthPageData("商业计划书撰写", R.drawable.growth_lv_3_gray, R.drawable.indicator_circle_stroke_gray, R.drawable.indicator_circle_overlapping_gray),
                GrowthPageData("银行开户", R.drawable.growth_lv_4_gray, R.drawable.indicator_circle_stroke_gray, R.drawable.indicator_circle_overlapping_gray),
                GrowthPageData("税务登记", R.drawable.growth_lv_5_gray, R.drawable.indicator_circle_stroke_gray, R.drawable.indicator_circle_overlapping_gray)
        )

    private fun initViewPager(view: View) {
        // Starts with no pages; setHeaderValue swaps in a filled adapter once data arrives.
        mAdapter = GrowthPagerAdapter(context!!, listOf())
        val pager: ViewPager = view.findViewById(R.id.viewPager)
        pager.adapter = mAdapter
        // Each side gets a quarter of the screen width; on a 1080 px wide screen that is 270 px
        // per side, leaving a 540 px centre page. With clipping off, the neighbouring pages show
        // inside that padding.
        val paddingPix = AMCore.getMApp().resources.displayMetrics.let {//屏幕宽高
            it.widthPixels / 2 / 2
        }
        ViewCompat.setPaddingRelative(pager, paddingPix, pager.paddingTop, paddingPix, pager.paddingBottom)
        pager.setClipChildren(false) //设置子view是否可以超出容器
        pager.setClipToPadding(false) //紧挨着context的那个边的padding,是否保留(即child过度到起padding处时，切断）
        pager.setPageTransformer(true, ScaleTransformer(pager))//设置viewpager动画

        // The indicator is set up after the adapter and listener are attached to the pager.
        pager.addOnPageChangeListener(onPagerChangedListener)
        val indicator = view.findViewById<GrowthPagerIndicator>(R.id.indicatorLayout)
        indicator.setup(pager)
    }


    /**
     * Does nothing once the fragment no longer has a view.
     */
    private fun finishRefresh(success: Boolean) {
        view?.findViewById<SmartRefreshLayout>(R.id.shareRefreshLayout)?.finishRefresh(success)
    }

    /**
     * Reissues the request with the loading overlay suppressed.
     */
    private fun onRefresh(refreshLayout: RefreshLayout) {
        requestImpl(false)
    }

    private fun execInitRequest() = requestImpl(true)
    /**
     * isInitRequest only decides whether onStart shows the loading overlay; the subscription is
     * handed to addSubscription.
     */
    private fun requestImpl(isInitRequest: Boolean = false) {
        addSubscription(GtaApi.getEnterpriseGrowth().apiScheduler()
                .subscribe(object : ApiSubscriber<EnterpriseGrow>() {
                    override fun onError(e: Throwable?) {
                        showEmptyText("获取数据失败，下拉重新加载\n${e?.getFriendlyMessage()}")
                    }

                    override fun onStart() {
                        if (isInitRequest) multiStateView.showMultiStateLoading()
                    }

                    override fun onNext(t: EnterpriseGrow?) {
                        renderDataResult(t)
                    }

                })
        )
    }

    /**
     * Hides the content and the overlay, and ends any running refresh as failed.
     */
    private fun showEmptyText(message: String) {
        emptyTextView.text = message
        emptyTextView.visibility = View.VISIBLE
        contentLayout.visibility = View.GONE
        multiStateView.hideMultiState()
        finishRefresh(false)
    }

    /**
     * Mirror of showEmptyText: shows the content and ends the refresh as successful.
     */
    private fun showContentLayout() {
        contentLayout.visibility = View.VISIBLE
        emptyTextView.visibility = View.GONE
        multiStateView.hideMultiState()
        finishRefresh(true)
    }

    private fun renderDataResult(t: EnterpriseGrow?) {
        // A null reply is treated as "no data" rather than as an error.
        if (t == null)
            showEmptyText("暂无数据，下拉刷新重试")
        else {
            showContentLayout()
            setHeaderValue(t)
        }
    }

    /**
     * The header shows the reply's title, rate and Thumb; its courses are the pager's stages.
     */
    private fun setHeaderValue(t: EnterpriseGrow) {
        // Skipped entirely when the fragment has no view.
        view?.apply {
            findViewById<TextView>(R.id.headerTitle).text = t.Title
            // The same Rate value drives both the text and the progress bar.
            findViewById<TextView>(R.id.headerProcess).text = t.Rate.toString()
            findViewById<ImageView>(R.id.headerBgImage).loadImageUrl(t.Thumb, Ygxy.imagePlaceholder)
            findViewById<ProgressBar>(R.id.progressBar).progress = t.Rate
            // Course i takes its art from stageArts at i mod 5, so i=5 reuses the first art and
            // i=7 the third. A null title becomes an empty string, and null Courses give an empty
            // pager.
            mAdapter = GrowthPagerAdapter(context, t.Courses.orEmpty().mapIndexed { i, course ->
                stageArts[i % stageArts.size].let { GrowthPageData(course.Title ?: "", it.image, it.normalIndicator, it.currentIndicator) }
            })
            // The new adapter must be set on the pager itself; assigning the field alone would
            // leave the old pages showing.
            findViewById<ViewPager>(R.id.viewPager).adapter = mAdapter
        }
    }

}
