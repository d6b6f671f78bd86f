package ucux.app.homework

import android.view.View

/**
 * The feedback button of the coach screen: asks for the reasons, then complains about the check point.
 */
class FeedbackClickListener(val fragment: HwCoachFragment) : View.OnClickListener {
    override fun onClick(v: View?) {
        HwFeedbackDialog().setConfirmClickListener(ComplaintReasonsCallback(this))
                .show(fragment.childFragmentManager, "feedback")
    }
}
