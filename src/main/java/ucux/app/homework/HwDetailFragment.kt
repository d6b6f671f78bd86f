/*
 * Shows one homework task as a pager of page fragments with a bar of review actions, driven by a
 * presenter that this fragment attaches in onCreate and detaches in onDestroy. initViews reads the
 * task id from the arguments and asks the presenter for the detail; the presenter answers through
 * renderHomework, which stores the homework, sets the button states and builds or refreshes the
 * pager. Popup menu choices, complaint collection and mark restoring are passed to every
 * HwPageFragment the child fragment manager currently holds. The title and menu views belong to
 * the host HwDetailActivity, so the fragment must be attached to one.
 */
package ucux.app.homework

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.PopupWindow
import android.widget.TextView
import android.widget.Toast
import androidx.core.content.res.ResourcesCompat
import androidx.core.graphics.drawable.DrawableCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import easy.skin.SkinManager
import kotlinx.android.synthetic.main.fragment_homework_detail.*
import self.lucio.component.sweetdialog.SweetAlertDialog
import ucux.app.R
import ucux.app.adapters.base.BaseRecyclerAdapter
import ucux.app.v4.activitys.home.index.SimpleDivider
import ucux.core.ui.base.BaseFragment
import ucux.entity.homework.ExplainDetail
import ucux.entity.homework.Homework
import ucux.frame.api.HomeworkApi
import ucux.frame.util.AppUtil
import ucux.frame.util.DialogUtil

class HwDetailFragment : BaseFragment(), HomeworkMvpView {

    private var popupWindow: PopupWindow? = null
    /**
     * Menu labels whose order must match the positions handled in showPopupWindow (0 shows all
     * marks, 1 hides them, 2 shows only errors); index 0 is also the initial navMore text.
     */
    private val popArray = arrayListOf("显示批注", "隐藏批注", "只看错题")

    val presenter: HomeworkPresenter by lazy { HomeworkPresenter() }
    var taskId: Long = 0L
    private var loadingDialog: Dialog? = null
    /**
     * Set only in renderHomework; MultiPagerAdapter reads it, so the pager adapter is created only
     * after the first renderHomework assigns it.
     */
    lateinit var homework: Homework
        private set


    companion object {
        private const val TEXT_BEFORE_ACCEPT = "采纳之后不能再追问，请先确定完全懂了之后再采纳哦！"

        const val ARG_TASK_ID = "task_id"
        /**
         * An OK result carrying this request code makes onActivityResult reload the homework
         * detail.
         */
        val REQUEST_CODE_COACH = 100

        /**
         * Stores the task id under ARG_TASK_ID; initViews reads it back and falls back to 0 when
         * it is missing.
         */
        fun newInstance(taskId: Long): HwDetailFragment {
            val bundle = Bundle()
            val fragment = HwDetailFragment()
            bundle.putLong(ARG_TASK_ID, taskId)
            fragment.arguments = bundle
            return fragment
        }
    }


    override fun renderExplainDetail(detail: ExplainDetail?) {
        super.renderExplainDetail(detail)
    }

    override fun renderFeedbackReasons(list: List<HomeworkApi.Reason>?) {
        super.renderFeedbackReasons(list)
    }

    override fun showLoading(message: String?) {
        // Hides any dialog still showing before opening a new one, so repeated calls replace the
        // reference instead of leaving an earlier dialog open.
        DialogUtil.hideDialog(loadingDialog)
        loadingDialog = AppUtil.showLoading(context, message) as Dialog
    }

    override fun hideLoading() {
        DialogUtil.hideDialog(loadingDialog)
    }

    override fun showError(message: String?) {
        AppUtil.showExceptionMsg(activity, message)
    }

    override fun showSuccess(message: String) {
        super.showSuccess(message)
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
        // After a successful presenter action the bottom bar returns to action mode, which also
        // closes the complaint edit bar after sending.
        setActionMode()
    }

    override fun renderHomework(homework: Homework) {
        //赋值保存
        this.homework = homework
        // Buttons follow the loaded homework's state and answer time; before any load,
        // onViewCreated calls initButton with -1.
        initButton(homework.state, homework.answertime)

        val pages = homework.pagelist
        if (!pages.isNullOrEmpty()) {
            val totalPage = homework.pagelist.size
            // The menu is shown only when some page has checkpoints; for example, pages with 2 and
            // 0 checkpoints sum to 2 and show it.
            val checkpointCount = homework.pagelist.map { it.checkpointlist.size }.sum()
            navMore.visibility = if (checkpointCount > 0) View.VISIBLE else View.INVISIBLE
            // A later render keeps the existing adapter and asks each page fragment to refresh
            // instead of rebuilding the pager; totalPage used by the title stays the value
            // captured when the listener was made.
            if (viewPager.adapter != null) {
                refreshHomework()
            } else {
                viewPager.adapter = MultiPagerAdapter(childFragmentManager)
                val onPageChangeListener = object : ViewPager.OnPageChangeListener {
                    override fun onPageScrollStateChanged(state: Int) {
                    }

                    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

                    }

                    override fun onPageSelected(position: Int) {
                        navTitle.text = String.format("%d / %d", position + 1, totalPage)
                    }
                }
                viewPager.addOnPageChangeListener(onPageChangeListener)
                // Called by hand so the title reads "1 / N" at once, because adding a listener
                // does not report the current page; with 4 pages it shows "1 / 4".
                onPageChangeListener.onPageSelected(0)
            }
        } else {
            // With no pages the pager gets no adapter and the title is cleared.
            navTitle.text = ""
        }
    }

    /**
     * Disabled buttons are dimmed to 0.3 alpha. Each call sets the click listeners again,
     * replacing the previous ones.
     */
    private fun initButton(state: Int, answertime: Long = 0L) {
        //作业状态控制按钮状态
        btnReject.isEnabled = HomeworkUtil.refusable(state)
        btnAccept.isEnabled = HomeworkUtil.adoptable(state)
        btnFindError.isEnabled = HomeworkUtil.reportable(state, answertime)

        //按钮状态透明度处理
        listOf(btnReject, btnAccept, btnFindError).forEach {
            it.alpha = if (it.isEnabled) 1f else 0.3f
        }

        btnReject.setOnClickListener { showRefuseDialog() }

        btnAccept.setOnClickListener { showConfirmDialog() }

        btnFindError.setOnClickListener { setEditMode() }

        btnCancel.setOnClickListener {
            restoreMarks()
            setActionMode()
        }

        btnSend.setOnClickListener {
            val ids = getComplainCheckPointIds()
            // An empty id string means no checkpoint was picked: the edit prompt text is shown as
            // a toast and the bar stays in edit mode.
            if (TextUtils.isEmpty(ids)) {
                Toast.makeText(context, tvEditPrompt.text, Toast.LENGTH_SHORT).show()
            } else {
                setActionMode()
                presenter.complaintHomework(1, ids, taskId)
            }
        }
    }

    /**
     * Both views live in the host activity; the cast throws ClassCastException if another activity
     * hosts this fragment.
     */
    val navMore: TextView
        get() = (activity as HwDetailActivity).navMoreView

    val navTitle: TextView
        get() = (activity as HwDetailActivity).getNavTitle()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        presenter.attachView(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        presenter.detachView()
    }

    override fun context(): Context {
        // The non-null assertion throws when the fragment is not attached to a context.
        return context!!
    }

    override fun onCreateContentView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(ucux.app.R.layout.fragment_homework_detail, container, false)
        return view
    }

    override fun initViews(view: View, savedInstanceState: Bundle?) {
        // A missing argument yields task id 0, which is still sent to the presenter.
        taskId = arguments?.getLong(ARG_TASK_ID)?:0
        presenter.getHomeworkDetail(taskId)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val arrow = ResourcesCompat.getDrawable(resources, R.drawable.down_arrow_white, null)!!
        // setCompoundDrawables draws nothing sized unless bounds are set, so the arrow gets its
        // intrinsic size here.
        arrow.setBounds(0, 0, arrow.intrinsicWidth, arrow.intrinsicHeight)
        navMore.setCompoundDrawables(null, null, arrow, null)

        // Pages up to 3 away on each side stay alive in the child manager, so they too receive the
        // mark and complaint calls sent to its fragments.
        viewPager.offscreenPageLimit = 3
        navMore.text = popArray[0]
        navMore.visibility = View.INVISIBLE
        navMore.setOnClickListener {
            showPopupWindow()
        }
        setActionMode()
        initButton(-1)

    }

    /**
     * Joins the complained checkpoint ids of every live page fragment with commas, e.g. [12, 7,
     * 30] gives "12,7,30"; with none selected it returns an empty string, which btnSend reads as
     * nothing chosen.
     */
    private fun getComplainCheckPointIds(): String {
        val array = ArrayList<Long>()
        childFragmentManager.fragments.forEach {
            if (it is HwPageFragment) {
                array.addAll(it.complainCheckPoints)
            }
        }

        return if (!array.isNullOrEmpty()) {
            var ids = array[0].toString()
            for (i in 1 until array.size) {
                ids += "," + array[i]
            }
            ids
        } else {
            ""
        }
    }

    private fun showRefuseDialog() {
        // The entered reason is sent with the current taskId when the dialog is confirmed.
        HwRefuseDialog().setConfirmClickListener { _, reason ->
            presenter.refuseHomework(taskId, reason)
        }.show(fragmentManager!!, "refuse")
    }

    private fun showAdoptDialog() {
        HwScoreDialog().setConfirmClickListener { _, score, comment, level ->
            presenter.adoptHomework(taskId, score, comment, level)
        }.show(fragmentManager!!, "score")
    }

    private fun setActionMode() {
        actionLayout.visibility = View.VISIBLE
        editLayout.visibility = View.INVISIBLE
        tvEditPrompt.visibility = View.GONE
    }

    /**
     * Swaps the action bar for the send and cancel bar and turns on complaint selection in each
     * page fragment; setActionMode only reverses the visibility, and cancel also calls
     * restoreMarks.
     */
    private fun setEditMode() {
        editLayout.visibility = View.VISIBLE
        actionLayout.visibility = View.INVISIBLE
        tvEditPrompt.visibility = View.VISIBLE
        childFragmentManager.fragments.forEach {
            if (it is HwPageFragment) {
                it.enableComplaint()
            }
        }
    }

    private fun showPopupWindow() {
        // The popup and its list are built once and kept; later calls only show it again below
        // navMore.
        if (popupWindow == null) {
            val contentView = View.inflate(context, R.layout.homework_pop_menu, null)
            //添加列表
            val recycler = contentView.findViewById<View>(ucux.live.R.id.recycler) as RecyclerView
            recycler.layoutManager = LinearLayoutManager(context)
            recycler.addItemDecoration(SimpleDivider(context, android.R.color.white, 1f).hideLastDivider())
            val itemAdapter = ItemAdapter(context!!)
            itemAdapter.refreshList(popArray)
            recycler.adapter = itemAdapter
            itemAdapter.onItemClickListener = object : BaseRecyclerAdapter.OnItemClickListener {
                override fun onItemClick(itemView: View, position: Int, itemViewType: Int) {
                    // The chosen label replaces the navMore text, so it shows which filter is
                    // active.
                    navMore.text = itemAdapter.getItem(position)
                    when (position) {
                        0 -> showAllMark()
                        1 -> hideAllMark()
                        2 -> showErrorMark()
                    }
                    popupWindow?.dismiss()
                }
            }

            // A focusable window with a background and outside touch enabled lets a tap outside
            // dismiss it.
            popupWindow = PopupWindow(contentView, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT, true)
            popupWindow!!.setBackgroundDrawable(ColorDrawable(0x00000000))
            popupWindow!!.isTouchable = true
            popupWindow!!.isOutsideTouchable = true
            //让内容视图可获取焦点
            popupWindow!!.contentView.isFocusableInTouchMode = true
            popupWindow!!.contentView!!.isFocusable = true

        }

        popupWindow!!.showAsDropDown(navMore)
    }

    private fun showErrorMark() {
        childFragmentManager.fragments.forEach {
            if (it is HwPageFragment) {
                it.showErrorMark()
            }
        }
    }

    private fun restoreMarks() {
        childFragmentManager.fragments.forEach {
            if (it is HwPageFragment) {
                it.restore()
            }
        }
    }

    private fun hideAllMark() {
        childFragmentManager.fragments.forEach {
            if (it is HwPageFragment) {
                it.hideAllMark()
            }
        }
    }

    private fun showAllMark() {
        childFragmentManager.fragments.forEach {
            if (it is HwPageFragment) {
                it.showAllMark()
            }
        }
    }

    /**
     * Accepting first shows a warning that follow-up questions end after adoption; only its
     * confirm button opens the score dialog that sends the adoption.
     */
    private fun showConfirmDialog() {
        AppUtil.showPromptMsg(context, "亲", TEXT_BEFORE_ACCEPT,
                "取消", "采纳", SweetAlertDialog.OnSweetClickListener {
            it.dismiss()
            showAdoptDialog()
        })
    }

    private fun refreshHomework() {
        childFragmentManager.fragments.forEach {
            if (it is HwPageFragment) {
                it.refreshHomeworkPage()
            }
        }
    }

    inner class MultiPagerAdapter(fm: FragmentManager) : FragmentPagerAdapter(fm) {
        override fun getItem(position: Int): Fragment {
            // Each page fragment is keyed by the picseqid of the page at that position; this
            // relies on homework being set and its page list being non-null.
            val pageSeqId = homework.pagelist!![position].picseqid
            return HwPageFragment.newInstance(pageSeqId)
        }

        override fun getCount(): Int {
            val list = homework.pagelist
            // A null page list gives a count of 0.
            return if (list != null) list.size else 0
        }
    }

    class ItemAdapter(var context: Context) : BaseRecyclerAdapter<String, ItemAdapter.Holder>() {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
            val view = LayoutInflater.from(context).inflate(R.layout.homework_pop_menu_item, parent, false)
            return Holder(view)

        }

        override fun onBindViewHolder(holder: Holder, position: Int) {
            super.onBindViewHolder(holder, position)
            holder.bindValue(data[position])

        }

        inner class Holder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            private val item: TextView

            init {
                item = itemView.findViewById(R.id.item) as TextView
                //背景颜色跟随主题而动态改变
                val skinManager = SkinManager.getInstance()
                val resourceManager = skinManager.resourceManager
                // The item background is tinted with the current skin's pressed-state colour list;
                // mutate keeps the tint from reaching other users of the same drawable resource.
                val colorList = resourceManager.getColorStateList(R.color.skin_primary_dark_to_bright_pressed)

                val drawable = ResourcesCompat.getDrawable(context.resources, R.drawable.slt_deep_theme_to_theme_blue, null)
                if (drawable != null) {
                    var wrapDrawable = DrawableCompat.wrap(drawable.mutate())
                    DrawableCompat.setTintList(wrapDrawable, colorList)
                    // Older API levels set the background through the earlier setter.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        itemView.background = wrapDrawable
                    } else {
                        itemView.setBackgroundDrawable(wrapDrawable)
                    }
                }

            }

            fun bindValue(value: String) {
                item.text = value
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled or failed results are ignored; only the coach request code triggers a reload.
        if (resultCode != Activity.RESULT_OK) {
            return
        }
        if (requestCode == REQUEST_CODE_COACH) {
            presenter.getHomeworkDetail(taskId)
        }
    }
}
