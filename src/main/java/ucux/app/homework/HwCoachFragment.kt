/*
 * Shows the coaching detail for one homework point. Setup reads the task, point, state and
 * answer-time arguments and asks the presenter for the explanation. The presenter returns it
 * through renderExplainDetail, which fills a one-page ViewPager of HwExplainFragment. A popup on
 * the host activity's nav-more view shows or hides every annotation across those child fragments.
 * The ask button opens HwAskActivity and re-renders the detail it returns, while the feedback
 * button hands off to FeedbackClickListener. A successful complaint is reported back to the
 * activity as a result carrying the presenter's complaint flag.
 */
package ucux.app.homework

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.PopupWindow
import android.widget.TextView
import android.widget.Toast

import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager

import ucux.app.R
import ucux.app.adapters.base.BaseRecyclerAdapter
import ucux.app.v4.activitys.home.index.SimpleDivider
import ucux.core.ui.base.BaseFragment
import ucux.entity.homework.ExplainDetail
import ucux.entity.homework.Homework
import ucux.frame.api.HomeworkApi
import ucux.frame.util.AppUtil
import ucux.frame.util.DialogUtil

/**
 * @Title: HwCoachFragment
 * @Description: 指导详情
 */
class HwCoachFragment : BaseFragment(), HomeworkMvpView {

    /**
     * Created on first use; onCreate attaches this fragment as its view and onDestroy detaches it.
     */
    internal val presenter: HomeworkPresenter by lazy { HomeworkPresenter() }

    /**
     * The loading dialog this fragment tracks; showLoading hides any earlier one before replacing
     * it.
     */
    private var loadingDialog: Dialog? = null

    /**
     * Both ids are filled from arguments in initViews and default to 0 when no arguments are set.
     */
    internal var taskId: Long = 0
    internal var pointId: Long = 0
    /** 作业状态 */
    private var state: Int = -1
    /** 答题时间 */
    private var answerTime: Long = 0
    /**
     * Popup labels: index 0 shows all annotations and index 1 hides them, and index 0 is also the
     * initial nav-more text.
     */
    private val popArray = arrayListOf("显示批注", "隐藏批注")
    /**
     * Built on the first tap of nav-more and reused afterwards.
     */
    private var popupWindow: PopupWindow? = null
    /**
     * Null until the presenter delivers a non-null detail; the ask button does nothing while it is
     * null.
     */
    private var explainDetail: ExplainDetail? = null

    override fun showLoading(message: String?) {
        // Hiding first keeps a repeated call from leaving the previous dialog on screen untracked.
        DialogUtil.hideDialog(loadingDialog)
        loadingDialog = AppUtil.showLoading(context, message)
    }

    override fun hideLoading() {
        DialogUtil.hideDialog(loadingDialog)
    }

    override fun showError(message: String?) {
        AppUtil.showExceptionMsg(activity, message)
    }

    override fun showSuccess(message: String) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
        // Tells the host activity through the is_complainted extra whether a complaint was made;
        // the activity is not finished here.
        var intent = Intent()
        intent.putExtra("is_complainted", presenter.isComplainted())
        activity?.setResult(Activity.RESULT_OK, intent)
    }

    override fun context(): Context {
        // Throws if the fragment is not attached to a context.
        return getContext()!!
    }

    /**
     * Casts the host to HwCoachActivity, so this fragment must be hosted by that activity.
     */
    val navMore: TextView
        get() = (activity as HwCoachActivity).getNavMoreView()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        presenter.attachView(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        presenter.detachView()
    }

    override fun onCreateContentView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_homework_coach, container, false)
    }

    override fun initViews(view: View, savedInstanceState: Bundle?) {
        // Missing arguments fall back to 0 for the ids and -1 for the state; the explanation is
        // then requested for the point id.
        this.pointId = arguments?.getLong(ARG_POINT_ID) ?: 0
        this.taskId = arguments?.getLong(ARG_TASK_ID) ?: 0
        this.state = arguments?.getInt(ARG_HOMEWORK_STATE) ?: -1
        this.answerTime = arguments?.getLong(ARG_HOMEWORK_ANSWER_TIME) ?: 0
        presenter.getHomeworkExplainList(pointId)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        var drawable = ResourcesCompat.getDrawable(resources, R.drawable.down_arrow_white, null)!!
        // setCompoundDrawables draws with the bounds the drawable already has, so they are set to
        // its intrinsic size first.
        drawable.setBounds(0, 0, drawable.intrinsicWidth, drawable.intrinsicHeight)
        navMore.setCompoundDrawables(null, null, drawable, null)
        // Kept invisible until renderExplainDetail receives a detail, so the annotation menu
        // cannot open before there is content.
        navMore.visibility = View.INVISIBLE
        navMore.text = popArray[0]
        navMore.setOnClickListener(View.OnClickListener {
            showPopupWindow()
        })

        // 追问
        val btnAsk = requireView().findViewById<Button>(R.id.btnAsk)
        // Enablement depends on the homework state; a disabled button is also dimmed to 30%
        // opacity.
        btnAsk.isEnabled = appendAskable(state)
        btnAsk.alpha = if (btnAsk.isEnabled) 1.0f else 0.3f

        // 举报
        val btnFeedback = requireView().findViewById<Button>(R.id.btnFeedback)
        // Reporting depends on both the state and the answer time.
        btnFeedback.isEnabled =
                reportable(state, answerTime)
        btnFeedback.alpha = if (btnFeedback.isEnabled) 1.0f else 0.3f
        btnFeedback.setOnClickListener(FeedbackClickListener(this))

        btnAsk.setOnClickListener {
            // Taps are ignored until an explanation has been loaded.
            var explainDetail = explainDetail ?: return@setOnClickListener
            var intent = HwAskActivity.newIntent(requireContext(), pointId, explainDetail)
            startActivityForResult(intent, REQUEST_CODE_ASK)
        }
    }

    private fun showPopupWindow() {
        // Built once; later taps only show the existing popup below nav-more.
        if (popupWindow == null) {
            var contentView = View.inflate(context, R.layout.homework_pop_menu, null)
            var recyclerView = contentView.findViewById<RecyclerView>(ucux.live.R.id.recycler)
            recyclerView.addItemDecoration(SimpleDivider(context, android.R.color.white, 1.0f)
                .hideLastDivider())
            recyclerView.layoutManager = LinearLayoutManager(context)
            var adapter = ItemAdapter(context!!)
            adapter.refreshList(popArray)
            recyclerView.adapter = adapter
            adapter.onItemClickListener = object : BaseRecyclerAdapter.OnItemClickListener {
                override fun onItemClick(view: View, position: Int, viewType: Int) {
                    // The chosen label becomes the nav-more text, so it shows which mode is
                    // active.
                    navMore.text = adapter.getItem(position)
                    when (position) {
                        0 -> {
                            showAllMark()
                        }
                        1 -> {
                            hideAllMark()
                        }
                    }
                    popupWindow?.dismiss()
                }

            }
            popupWindow = PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true)
            popupWindow?.apply {
                // 0x000000 is a fully transparent colour; the popup gets a background that draws
                // nothing, and with isOutsideTouchable a touch outside closes it.
                setBackgroundDrawable(ColorDrawable(0x000000))
                isTouchable = true
                isOutsideTouchable = true
                contentView.run {
                    isFocusableInTouchMode = true
                    isFocusable = true
                }
            }
        }
        popupWindow?.showAsDropDown(navMore)
    }

    /** 隐藏全部批注 */
    private fun hideAllMark() {
        // Only HwExplainFragment children react; the pager's page lives in childFragmentManager
        // because the adapter is built with it.
        childFragmentManager.fragments?.forEach {
            if (it is HwExplainFragment) {
                it.hideAllMark()
            }
        }
    }

    /** 显示全部批注 */
    private fun showAllMark() {
        // Same walk as hideAllMark, but showing the annotations instead.
        childFragmentManager.fragments?.forEach {
            if (it is HwExplainFragment) {
                it.showAllMark()
            }
        }
    }

    fun getExplainDetail(): ExplainDetail? {
        return explainDetail
    }

    override fun renderExplainDetail(detail: ExplainDetail?) {
        // A null detail leaves the screen unchanged.
        detail ?: return
        navMore.visibility = View.VISIBLE
        this.explainDetail = detail
        val viewPager = requireView().findViewById<ViewPager>(R.id.viewPager)
        // The first detail creates the one-page adapter. Later ones, such as a detail returned
        // from HwAskActivity, refresh the existing explanation fragments instead of rebuilding the
        // pager.
        if (viewPager.adapter != null) {
            refreshExplainDetail()
        } else {
            viewPager.adapter = MultiPagerAdapter(childFragmentManager, detail!!)
        }
    }

    /** 刷新答案 */
    private fun refreshExplainDetail() {
        // Every HwExplainFragment child is asked to reload; the new detail is already stored in
        // explainDetail before this runs.
        childFragmentManager.fragments.forEach {
            if (it is HwExplainFragment) {
                it.refreshExplainDetail()
            }
        }
    }

    /**
     * Both of these overrides only defer to the inherited implementation.
     */
    override fun renderFeedbackReasons(list: List<HomeworkApi.Reason>?) {
        super.renderFeedbackReasons(list)
    }

    override fun renderHomework(homework: Homework) {
        super.renderHomework(homework)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled or failed results are ignored.
        if (resultCode != Activity.RESULT_OK) {
            return
        }
        when (requestCode) {
            REQUEST_CODE_ASK -> {
                // A missing extra yields null, which renderExplainDetail ignores.
                var detail = data?.getParcelableExtra<ExplainDetail>("explain_detail")
                renderExplainDetail(detail)
            }
        }
    }

    /**
     * Always reports one page, created as a fresh HwExplainFragment.
     */
    inner class MultiPagerAdapter(fm: FragmentManager, val detail: ExplainDetail) : FragmentPagerAdapter(fm) {


        override fun getItem(position: Int): Fragment {
            return HwExplainFragment()
        }

        override fun getCount(): Int {
            return 1
        }

    }

    companion object {
        const val ARG_POINT_ID = "pointId"
        const val ARG_TASK_ID = "taskId"
        const val ARG_HOMEWORK_STATE = "homework_state"
        const val ARG_HOMEWORK_ANSWER_TIME = "homework_answer_time"
        const val REQUEST_CODE_ASK = 100

        /**
         * Stores each value under the ARG_ keys that initViews reads back.
         */
        fun newInstance(taskId: Long, pointId: Long, state: Int, answerTime: Long): HwCoachFragment {
            val args = Bundle()
            val fragment = HwCoachFragment()
            args.putLong(ARG_POINT_ID, pointId)
            args.putLong(ARG_TASK_ID, taskId)
            args.putInt(ARG_HOMEWORK_STATE, state)
            args.putLong(ARG_HOMEWORK_ANSWER_TIME, answerTime)
            fragment.arguments = args
            return fragment
        }
    }

}
