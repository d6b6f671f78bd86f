/*
 * Opens the wrong-question explanation screen and hosts HwCoachFragment. newIntent packs a task
 * id, point id, homework state and answer time into the intent. preInitViews copies them into
 * fields, and getContentFragment builds the fragment from those fields. getNavMoreView lets
 * callers reach the toolbar's right-hand text view.
 */
package ucux.app.homework

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.TextView

import androidx.fragment.app.Fragment

import ucux.frame.activity.base.BaseReplaceToFragmentActivity2
import ucux.frame.util.AppUtil

class HwCoachActivity : BaseReplaceToFragmentActivity2() {

    companion object {
        const val EXTRA_TASK_ID = "task_id"
        const val EXTRA_POINT_ID = "point_id"
        const val EXTRA_HOMEWORK_STATE = "homework_state"
        const val EXTRA_IS_COMPLAINTED = "is_complainted"
        const val EXTRA_HOMEWORK_ANSWER_TIME = "homework_answer_time"
        fun newIntent(
            context: Context,
            taskId: Long,
            pointId: Long,
            state: Int,
            answerTime: Long
        ): Intent {
            val intent = Intent(context, HwCoachActivity::class.java)
            intent.putExtra(EXTRA_POINT_ID, pointId)
            intent.putExtra(EXTRA_TASK_ID, taskId)
            intent.putExtra(EXTRA_HOMEWORK_STATE, state)
            intent.putExtra(EXTRA_HOMEWORK_ANSWER_TIME, answerTime)
            return intent
        }
    }

    /**
     * These fields keep their defaults (0, 0, -1, 0) until preInitViews fills them from the
     * intent.
     */
    private var pointId: Long = 0
    private var taskId: Long = 0
    private var state: Int = -1
    private var answerTime: Long = 0 //作业提交时间

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        applyThemeColorStatusBar()
    }

    override fun onSkinChanged() {
        applyThemeColorStatusBar()
    }

    override fun preInitViews() {
        super.preInitViews()

        // A missing point or task id reads as -1 and triggers the error message below. A missing
        // state stays -1, and a missing answer time becomes 0.
        pointId = intent.getLongExtra(EXTRA_POINT_ID, -1)
        taskId = intent.getLongExtra(EXTRA_TASK_ID, -1)
        state = intent.getIntExtra(EXTRA_HOMEWORK_STATE, -1)
        answerTime = intent.getLongExtra(EXTRA_HOMEWORK_ANSWER_TIME, 0)

        if (pointId == -1L || taskId == -1L) {
            AppUtil.showExceptionMsg(this, "传参错误")
        }
    }

    override fun getContentFragment(): Fragment {
        // Passes the fields read in preInitViews; any field still at its default reaches the
        // fragment unchanged.
        return HwCoachFragment.newInstance(taskId, pointId, state, answerTime)
    }

    override fun getNavigationTitle(): String? {
        return "错题讲解"
    }

    fun getNavMoreView(): TextView {
        return navMore
    }
}
