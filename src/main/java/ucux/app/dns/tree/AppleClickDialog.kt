/*
 * Shows a small popup for one task node, anchored to a point on an anchor view and built as a
 * student or teacher layout depending on the task's member type ID. Callers chain subTask, gid,
 * taskNoId and layout before the dialog is shown; subTask is required because taskInfo is lateinit
 * and createContentView reads it at once. createContentView inflates the content and records the
 * screen size and the navBar's top offset. onActivityCreated then compares the anchor point with
 * the screen centre, picks one of four quadrants, measures the view and places the window beside
 * the point. Tapping the detail text fills a cached URL template, passes it to UriResolver and
 * dismisses.
 */
package ucux.app.dns.tree

import andme.core.app.FullScreenDialogFragment
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageButton
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import java.util.Date
import kotlin.math.ceil
import kotlin.math.min
import ucux.app.R
import ucux.app.managers.uri.UriResolver
import ucux.entity.dns.TaskTreeDetail
import ucux.mgr.cache.AppDataCache

class AppleClickDialog : FullScreenDialogFragment() , View.OnClickListener {
    /**
     * Set by layout(); if layout is never called both stay 0, which selects the right-bottom
     * placement.
     */
    private var anchorViewCenterX: Int = 0
    private var anchorViewCenterY: Int = 0
    private var taskNoId: Long = 0
    private var gid: Long = 0
    private lateinit var taskInfo: TaskTreeDetail.SubTask
    private var statusBarHeight: Int = 0
    private var screenWidth: Int = 0
    private var screenHeight: Int = 0
    private var confirmListener: ((DialogFragment) -> Unit)? = null
    private var cancelListener: ((DialogFragment) -> Unit)? = null

    fun subTask(taskInfo: TaskTreeDetail.SubTask): AppleClickDialog {
        this.taskInfo = taskInfo
        return this
    }

    fun gid(gid: Long): AppleClickDialog {
        this.gid = gid
        return this
    }

    fun taskNoId(taskNoId: Long): AppleClickDialog {
        this.taskNoId = taskNoId
        return this
    }

    override fun createContentView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {

        // Any member type other than MEMBER_TYPE_STUDENT, including unknown ones, gets the teacher
        // layout.
        val view = if (taskInfo.getMTypeID() == MEMBER_TYPE_STUDENT)
            getStudentView(inflater, container)
        else
            getTeacherView(inflater, container)

        // Safe calls let a layout that lacks either ID skip its listener instead of failing.
        view.findViewById<TextView>(R.id.tvTaskDetail)?.setOnClickListener(this)
        view.findViewById<ImageButton>(R.id.btnClose)?.setOnClickListener(this)

        val displayMetrics = DisplayMetrics()
        // Without an activity the metrics stay zero, so screenWidth becomes 0 and the popup width
        // computed in anchorDialog shrinks to 0.
        activity?.windowManager?.defaultDisplay?.getMetrics(displayMetrics)
        screenWidth = displayMetrics.widthPixels
        screenHeight = displayMetrics.heightPixels
        val offsetNav = intArrayOf(0, 0)
        activity?.findViewById<View>(ucux.bl.R.id.navBar)?.getLocationInWindow(offsetNav)
        // The navBar's y position in the window, or 0 if it is absent; anchorDialog subtracts it
        // from every y offset so y is counted from that bar's top.
        statusBarHeight = offsetNav[1]

        return view
    }

    private fun getTeacherView(inflater: LayoutInflater, container: ViewGroup?): View {
        val view = inflater.inflate(R.layout.dialog_tree_apple_teac, container, false)

        val tvTaskStatus = view.findViewById<TextView>(R.id.tvTaskStatus)
        val tvTaskDesc = view.findViewById<TextView>(R.id.tvTaskDesc)
        val layoutProgress = view.findViewById<ViewGroup>(R.id.layoutProgress)
        val tvRecCnt = view.findViewById<TextView>(R.id.tvRecCnt)
        val tvComCnt = view.findViewById<TextView>(R.id.tvComCnt)
        val tvPercent = view.findViewById<TextView>(R.id.tvPercent)

        // Task status: -2 expired, -1 not published, 1 and 2 running
        when {
            taskInfo.getSt() == -2 -> {
                tvTaskStatus.text = "已过期"
                layoutProgress.visibility = View.GONE
                tvTaskDesc.visibility = View.VISIBLE
                // Expired and unpublished tasks show the score text in place of progress; a null
                // score becomes an empty string.
                tvTaskDesc.text = taskInfo.getScore() ?: ""
            }

            taskInfo.getSt() == -1 -> {
                tvTaskStatus.text = "未发布"
                layoutProgress.visibility = View.GONE
                tvTaskDesc.visibility = View.VISIBLE
                tvTaskDesc.text = taskInfo.getScore() ?: ""
            }

            taskInfo.getSt() == 1 || taskInfo.getSt() == 2 -> {
                tvTaskStatus.text = getTaskDateString()
                // With no submissions yet the progress row is hidden and the score text is shown
                // instead. A status outside -2, -1, 1 and 2 matches no branch, so these views keep
                // their layout defaults.
                if (taskInfo.getComCnt() != 0) {
                    layoutProgress.visibility = View.VISIBLE
                    tvTaskDesc.visibility = View.GONE
                    tvRecCnt.text = String.format("接收 %d", taskInfo.getRecCnt())
                    tvComCnt.text = String.format("提交 %d", taskInfo.getComCnt())
                } else {
                    layoutProgress.visibility = View.GONE
                    tvTaskDesc.visibility = View.VISIBLE
                    tvTaskDesc.text = taskInfo.getScore() ?: ""
                }
            }
        }

        // Set in every branch; e.g. 3 submitted of 8 received gives "37.50 %", and 0 received
        // gives "0.00 %" instead of dividing by zero.
        tvPercent.text = String.format ("%.2f %%", if (taskInfo.getRecCnt() == 0) 0f else taskInfo.getComCnt().toFloat() / taskInfo.getRecCnt() * 100)
        return view
    }

    private fun getStudentView(inflater: LayoutInflater, container: ViewGroup?): View {
        val view = inflater.inflate(R.layout.dialog_tree_apple_stud, container, false)

        val tvLabel = view.findViewById<TextView>(R.id.tvLabel)
        val tvTaskDesc = view.findViewById<TextView>(R.id.tvTaskDesc)
        val layoutScore = view.findViewById<ViewGroup>(R.id.layoutScore)
        val tvScoreDesc = view.findViewById<TextView>(R.id.tvScoreDesc)
        val tvScoreNum = view.findViewById<TextView>(R.id.tvScoreNum)

        // Any rating other than TYPE_APPLE_NONE shows the score block; a rating matching none of
        // the four colours leaves tvScoreDesc at its layout default.
        if (taskInfo.getCondition() != AppleLeafAdapter.TYPE_APPLE_NONE) {
            tvTaskDesc.visibility = View.GONE
            layoutScore.visibility = View.VISIBLE

            tvLabel.text = "评价"
            tvScoreNum.text = taskInfo.getScore() ?: ""
            when {
                taskInfo.getCondition() == AppleLeafAdapter.TYPE_APPLE_RED->tvScoreDesc.text = "优"
                taskInfo.getCondition() == AppleLeafAdapter.TYPE_APPLE_YELLOW->tvScoreDesc.text = "良"
                taskInfo.getCondition() == AppleLeafAdapter.TYPE_APPLE_GREEN->tvScoreDesc.text = "中"
                taskInfo.getCondition() == AppleLeafAdapter.TYPE_APPLE_BLACK->tvScoreDesc.text = "差"
            }
        } else {
            tvTaskDesc.visibility = View.VISIBLE
            layoutScore.visibility = View.GONE

            // An unrated task shows a review label once committed, otherwise the countdown text.
            tvLabel.text = if (taskInfo.isIsCommit()) "点评" else getTaskDateString()
            tvTaskDesc.text = taskInfo.getScore() ?: ""
        }
        return view
    }

    private fun getTaskDateString(): String {
        // A null end date counts as 0, which is always in the past and yields the ended text.
        val milliSeconds = (taskInfo.getEndDate()?.time ?: 0L) - Date().time
        return when {
            // Days are rounded up: an end date 36 hours ahead gives 1.5 and shows 2; one minute
            // ahead still shows 1.
            milliSeconds < 0 -> "任务已结束"
            else->String.format("任务倒计时%d天", ceil(milliSeconds / (1000.0 * 60 * 60 * 24)).toInt())
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        val windowParams = dialog?.window?.attributes
        windowParams?.gravity = Gravity.TOP or Gravity.LEFT

        // Each half is the side with more room. On a 1080x1920 screen, an anchor point at (300,
        // 1500) is left of 540 and below 960, so the popup opens to the right of and above the
        // point.
        if (anchorViewCenterX < screenWidth / 2) {
            if (anchorViewCenterY < screenHeight / 2)
                anchorDialog(Companion.LOCATION_RIGHT_BOTTOM, windowParams)
            else
                anchorDialog(Companion.LOCATION_RIGHT_TOP, windowParams)
        } else {
            if (anchorViewCenterY < screenHeight / 2)
                anchorDialog(Companion.LOCATION_LEFT_BOTTOM, windowParams)
            else
                anchorDialog(Companion.LOCATION_LEFT_TOP, windowParams)
        }

        // Reads the size measured in anchorDialog; the four branches above cover every case, so
        // measure has always run by now.
        windowParams?.width = view!!.measuredWidth
        windowParams?.height = view!!.measuredHeight
        dialog?.window?.attributes = windowParams
        dialog?.setCancelable(true)
        dialog?.setCanceledOnTouchOutside(true)
    }

    /**
     * Turns a relative position inside the anchor into window coordinates; an anchor at (100, 400)
     * sized 200x100 with ratios 0.5 and 0.5 gives (200, 450). Call it after the anchor is laid
     * out, or its width and height are 0.
     */
    fun layout(anchor: View, centerRatioX: Float, centerRatioY: Float): AppleClickDialog {
        val offset = intArrayOf(0, 0)
        anchor.getLocationInWindow(offset)
        anchorViewCenterX = (offset[0] + anchor.width * centerRatioX).toInt()
        anchorViewCenterY = (offset[1] + anchor.height * centerRatioY).toInt()
        return this
    }

    /**
     * Each case sets the matching background, measures the view and offsets the window so one
     * corner sits on the anchor point: left cases subtract the width from x and top cases subtract
     * the height from y.
     */
    private fun anchorDialog(locType: Int, windowParams: WindowManager.LayoutParams?) {
        when (locType) {
            LOCATION_LEFT_TOP -> {
                view!!.setBackgroundResource(R.drawable.tree_dialog_lt)
                // Width is fixed at 170dp but never more than half the screen; at density 3 that
                // is 510 px, below 540 on a 1080-px screen. Height is AT_MOST a very large bound,
                // so it follows the content.
                view!!.measure(View.MeasureSpec.makeMeasureSpec(min(dip2px(170f), screenWidth / 2), View.MeasureSpec.EXACTLY),
                        View.MeasureSpec.makeMeasureSpec((1 shl 29) - 1, View.MeasureSpec.AT_MOST))
                windowParams?.x = anchorViewCenterX - view!!.measuredWidth
                windowParams?.y = anchorViewCenterY - view!!.measuredHeight - statusBarHeight
            }
            LOCATION_LEFT_BOTTOM -> {
                view!!.setBackgroundResource(R.drawable.tree_dialog_lb)
                view!!.measure(View.MeasureSpec.makeMeasureSpec(min(dip2px(170f), screenWidth / 2), View.MeasureSpec.EXACTLY),
                        View.MeasureSpec.makeMeasureSpec((1 shl 29) - 1, View.MeasureSpec.AT_MOST))
                windowParams?.x = anchorViewCenterX - view!!.measuredWidth
                windowParams?.y = anchorViewCenterY - statusBarHeight
            }
            LOCATION_RIGHT_TOP -> {
                view!!.setBackgroundResource(R.drawable.tree_dialog_rt)
                view!!.measure(View.MeasureSpec.makeMeasureSpec(min(dip2px(170f), screenWidth / 2), View.MeasureSpec.EXACTLY),
                        View.MeasureSpec.makeMeasureSpec((1 shl 29) - 1, View.MeasureSpec.AT_MOST))
                // Right cases start the window at the anchor x, so it extends to the right.
                windowParams?.x = anchorViewCenterX
                windowParams?.y = anchorViewCenterY - view!!.measuredHeight - statusBarHeight
            }
            LOCATION_RIGHT_BOTTOM -> {
                view!!.setBackgroundResource(R.drawable.tree_dialog_rb)
                view!!.measure(View.MeasureSpec.makeMeasureSpec(min(dip2px(170f), screenWidth / 2), View.MeasureSpec.EXACTLY),
                        View.MeasureSpec.makeMeasureSpec((1 shl 29) - 1, View.MeasureSpec.AT_MOST))
                windowParams?.x = anchorViewCenterX
                // Bottom cases start the window at the anchor y, so it hangs below the point.
                windowParams?.y = anchorViewCenterY - statusBarHeight
            }
        }
    }

    private fun dip2px(dipValue: Float): Int {
        // Adding 0.5 before truncation rounds positive values to the nearest pixel: 170 at density
        // 2.75 is 467.5, which becomes 468.
        return (dipValue * context!!.resources.displayMetrics.density + 0.5f).toInt()
    }

    fun setCancelClickListener(cancelListener: ((DialogFragment) -> Unit)?): AppleClickDialog {
        this.cancelListener = cancelListener
        return this
    }

    fun setConfirmClickListener(confirmListener: ((DialogFragment) -> Unit)?): AppleClickDialog {
        this.confirmListener = confirmListener
        return this
    }

    override fun onClick(v: View?) {
        when {
            v!!.id == R.id.tvTaskDetail -> {
                // Each member type reads its own cached template; a type that is neither constant
                // builds no URL but the dialog is still dismissed.
                if (taskInfo.getMTypeID() == MEMBER_TYPE_STUDENT) {
                    val templateUrl = AppDataCache.instance().dnsSubTaskDetailUrlStu
                    // Both templates get tasknoid, mtype and gid filled; a template without a
                    // placeholder is left as it is.
                    val url = templateUrl.replace("{tasknoid}", taskNoId.toString())
                            .replace("{mtype}", taskInfo.getMTypeID().toString())
                            .replace("{gid}", gid.toString())
                    UriResolver.resolver(context!!, url)
                } else if (taskInfo.getMTypeID() == MEMBER_TYPE_TEACHER) {
                    val templateUrl = AppDataCache.instance().dnsSubTaskDetailUrlTeac
                    val url = templateUrl.replace("{tasknoid}", taskNoId.toString())
                            .replace("{mtype}", taskInfo.getMTypeID().toString())
                            .replace("{gid}", gid.toString())
                    UriResolver.resolver(context!!, url)
                }

                dismiss()
            }
            v.id == R.id.btnClose -> {
                dismiss()
            }
        }
    }

    /**
     * The location constants are read only by the switch in anchorDialog.
     */
    companion object {
        const val MEMBER_TYPE_STUDENT = 0x35
        const val MEMBER_TYPE_TEACHER = 0x33
        const val LOCATION_LEFT_TOP = 0x00
        const val LOCATION_LEFT_BOTTOM = 0x01
        const val LOCATION_RIGHT_TOP = 0x02
        const val LOCATION_RIGHT_BOTTOM = 0x03
    }
}
