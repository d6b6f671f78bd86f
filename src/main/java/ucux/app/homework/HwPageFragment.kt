/*
 * Shows one page of a homework as an image with clickable marks, inside a HwDetailFragment parent
 * that owns the Homework. The page is picked by the picture sequence id passed through the
 * newInstance arguments and found in the parent's page list; it is rendered once initViews has
 * bound the views. What a mark click does depends on the mode: in read mode a wrong checkpoint
 * opens the coaching screen through the parent, while after enableComplaint a click switches a
 * mark to type 1, which complainCheckPoints collects. restore returns to read mode and rebuilds
 * the marks from the page data.
 */
package ucux.app.homework

import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.Toast

import self.lucio.component.ui.widgets.CenterLayout

import ucux.app.R
import ucux.app.utils.PBIntentUtl
import ucux.core.integration.imageloader.ImageLoader
import ucux.core.model.ScanEntity
import ucux.core.model.ScanItem
import ucux.core.ui.base.BaseFragment
import ucux.entity.homework.Homework
import ucux.entity.homework.HomeworkPage

 class HwPageFragment : BaseFragment() {
    /**
     * Stays -1 until initViews reads the argument; when there are no arguments it becomes 0.
     */
    private var picSeqId: Long = -1
    lateinit var progressBar: ProgressBar
    lateinit var image: ImageView
    lateinit var centerLayout: CenterLayout
    lateinit var markViewContainer: MarkViewContainer
    /**
     * Set to complaint mode by enableComplaint and back to read mode by restore; the mark click
     * listener branches on it.
     */
    private var currentState: Int = STATE_READ


    override fun onCreateContentView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_homework_page, container, false)
    }

    override fun initViews(view: View, savedInstanceState: Bundle?) {
        image = view.findViewById<View>(easy.R.id.image) as ImageView
        centerLayout = view.findViewById<View>(R.id.centerLayout) as CenterLayout
        markViewContainer = view.findViewById<View>(R.id.markViewContainer) as MarkViewContainer
        progressBar = view.findViewById<View>(R.id.progress) as ProgressBar

        val arguments = arguments
        picSeqId = arguments?.getLong(ARG_PIC_SEQ_ID) ?: 0

        renderHomeworkPage()
    }

    /**
     * This lookup and the parent lookups below return a sentinel (-1, null or 0) when the parent
     * is not a HwDetailFragment.
     */
    private fun getTaskId(): Long {
        val parentFragment = parentFragment
        return if (parentFragment is HwDetailFragment) {
            parentFragment.homework.taskid
        } else -1
    }

    private fun getHomework(): Homework? {
        val parentFragment = parentFragment
        return if (parentFragment is HwDetailFragment) parentFragment.homework else null
    }

    /**
     * Linear scan that returns the first page whose picseqid matches; null when there is no
     * homework or no page matches.
     */
    private fun getHomeworkPage(picSeqId: Long): HomeworkPage? {
        val homework = getHomework()
        if (homework != null) {
            for (homeworkPage in homework.pagelist) {
                if (homeworkPage.picseqid == picSeqId)
                    return homeworkPage
            }
        }

        return null
    }

    /**
     * Zero-based position of the matching page in pagelist, used by scanImages as the first image
     * shown; -1 when it is not found.
     */
    private fun getHomeworkPageIndex(picSeqId: Long): Int {
        val homework = getHomework()
        if (homework != null) {
            var i = 0
            for (homeworkPage in homework.pagelist) {
                if (homeworkPage.picseqid == picSeqId)
                    return i
                i++
            }
        }

        return -1
    }

    /**
     * Skips rendering when the fragment is not attached to an activity.
     */
    fun refreshHomeworkPage() {
        if (isAdded) {
            renderHomeworkPage()
        }
    }

    /**
     * Returns early if the page is not found. Otherwise the image loads asynchronously, and the
     * click listeners are attached right away, before the image arrives.
     */
    private fun renderHomeworkPage() {
        val homeworkPage = getHomeworkPage(picSeqId)
        if (homeworkPage == null)
            return

        ImageLoader.load(context, homeworkPage.imgurl, object : ImageLoader.DrawableListener() {
            override fun onStart() {
                super.onStart()
                progressBar.visibility = View.VISIBLE
            }

            override fun onLoadFailed(e: Exception?) {
                super.onLoadFailed(e)
                progressBar.visibility = View.GONE
            }

            override fun onDrawableLoaded(drawable: Drawable?) {
                progressBar.visibility = View.GONE
                image.setImageDrawable(drawable)
                // A null drawable falls back to 1x1, which gives a ratio of 1.0; an 800x600 image
                // gives 800/600 ≈ 1.33 for centerLayout. Marks are set only after a load succeeds.
                val drawableWidth = drawable?.intrinsicWidth ?: 1
                val drawableHeight = drawable?.intrinsicHeight ?: 1
                centerLayout.setAspectRatio(drawableWidth.toFloat() / drawableHeight)

                val markList = Mark.convertToMarkList(homeworkPage)
                markViewContainer.setMarks(markList)
            }
        })


        markViewContainer.setOnMarkClickListener { mark ->
            val checkpoint = mark.mark.data as HomeworkPage.Checkpoint
            // In complaint mode a wrong checkpoint only shows a toast. A mark that was already
            // changed is reverted; otherwise it switches to type 1, the type complainCheckPoints
            // reads.
            if (currentState == STATE_COMPLAINT) {
                if (checkpoint.isright == 0) {
                    Toast.makeText(context, "请到错题讲解页面进行反馈", Toast.LENGTH_SHORT).show()
                } else if (mark.isChanged) {
                    mark.restore()
                } else {
                    //切换当前mark类型
                    mark.updateMarkType(1)
                }
            } else if (currentState == STATE_READ) {
                if (checkpoint.isright == 0) {//isright = 0表示错题
                    val parentFragment = parentFragment
                    if (parentFragment is HwDetailFragment) {
                        // Started from the parent, so the result for REQUEST_CODE_COACH goes to
                        // HwDetailFragment rather than to this page.
                        parentFragment.startActivityForResult(
                                HwCoachActivity.newIntent(context!!,
                                        getTaskId(),
                                        checkpoint.pointid,
                                        getHomeworkState(),
                                        getHomeworkAnswerTime()),
                                HwDetailFragment.REQUEST_CODE_COACH)
                    }
                }
            }

            true
        }

        // Tapping the container opens the image scanner; the long-click listener returns true, so
        // long presses are consumed.
        markViewContainer.setOnClickListener { scanImages() }
        markViewContainer.setOnLongClickListener { true }
    }

    /**
     * Builds a scan list that cannot be deleted from, with one item per page using the image url
     * twice and a placeholder drawable, starting at this page's index.
     */
    private fun scanImages() {
        val homework = getHomework()
        if (homework != null) {
            val se = ScanEntity()
            se.firstPosition = getHomeworkPageIndex(picSeqId)
            se.isCanDel = false

            val items = ArrayList<ScanItem>()
            for (it in homework.pagelist) {
                items.add(ScanItem(R.drawable.ph_square_img, it.imgurl, it.imgurl, 0))
            }
            se.items = items

            PBIntentUtl.runImageScan(context, se)
        }
    }

    private fun getHomeworkState(): Int {
        val parentFragment = parentFragment
        return if (parentFragment is HwDetailFragment) {
            parentFragment.homework.state
        } else -1
    }

    private fun getHomeworkAnswerTime(): Long {
        val parentFragment = parentFragment
        return if (parentFragment is HwDetailFragment) {
            parentFragment.homework.answertime
        } else 0
    }

    fun showErrorMark() {
        markViewContainer.showErrorMark()
    }

    fun hideAllMark() {
        markViewContainer.hideAllMark()
    }

    fun showAllMark() {
        markViewContainer.showAllMark()
    }

    /**
     * Point ids of the marks that are currently of type 1, meaning those switched in complaint
     * mode; empty when there are none.
     */
    val complainCheckPoints: List<Long> get() {
        val list = ArrayList<Long>()
        markViewContainer.getMarkByType(1).forEach {
            val checkpoint = it.data as HomeworkPage.Checkpoint
            list.add(checkpoint.pointid)
        }

        return list
    }

    fun enableComplaint() {
        currentState = STATE_COMPLAINT
    }

    /**
     * Leaves complaint mode and throws away any switched marks by rebuilding them from the page
     * data.
     */
    fun restore() {
        currentState = STATE_READ

        val homeworkPage = getHomeworkPage(picSeqId)
        val markList = Mark.convertToMarkList(homeworkPage)
        markViewContainer.setMarks(markList)
    }

    companion object {
        const val ARG_PIC_SEQ_ID = "pic_seq_id"
        private const val STATE_READ = 0
        private const val STATE_COMPLAINT = 1

        /**
         * Stores the id in the arguments so it survives fragment recreation; initViews reads it
         * back.
         */
        fun newInstance(picSeqId: Long): HwPageFragment {
            val bundle = Bundle()
            val fragment = HwPageFragment()
            bundle.putLong(ARG_PIC_SEQ_ID, picSeqId)
            fragment.arguments = bundle
            return fragment
        }
    }
}
