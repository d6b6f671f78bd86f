/*
 * Hosts a screen that edits and sends an ask, wrapping HwAskFragment. newIntent packs a point id
 * and an ExplainDetail into the intent, and getContentFragment reads both back to build the
 * fragment. The toolbar's "发送" button is forwarded to that fragment's sendTextOrVoiceAsk. Touch
 * dispatch hides the soft keyboard when a press lands outside the focused EditText.
 */
package ucux.app.homework

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.IBinder
import android.view.MotionEvent
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText

import androidx.fragment.app.Fragment

import ucux.entity.homework.ExplainDetail
import ucux.frame.activity.base.BaseReplaceToFragmentActivity2

class HwAskActivity : BaseReplaceToFragmentActivity2() {


    companion object {
        private const val EXTRA_POINT_ID = "point_id"
        private const val EXTRA_EXPLAIN_DETAIL = "explain_detail"

        fun newIntent(context: Context, pointId: Long, explainDetail: ExplainDetail): Intent {
            val intent = Intent(context, HwAskActivity::class.java)
            intent.putExtra(EXTRA_POINT_ID, pointId)
            intent.putExtra(EXTRA_EXPLAIN_DETAIL, explainDetail)
            return intent
        }
    }

    /**
     * Forwards the send button to the first HwAskFragment among the attached fragments; if none is
     * attached, the press does nothing.
     */
    override fun onNavMoreClick() {
        if (supportFragmentManager.fragments != null) {
            for (f in supportFragmentManager.fragments) {
                if (f is HwAskFragment) {
                    f.sendTextOrVoiceAsk()
                    break
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        applyThemeColorStatusBar()
    }

    override fun onSkinChanged() {
        applyThemeColorStatusBar()
    }

    override fun getContentFragment(): Fragment {
        // A missing point id falls back to 0 here.
        val pointId = intent.getLongExtra(EXTRA_POINT_ID, 0)
        val explainDetail = intent.getParcelableExtra<ExplainDetail>(EXTRA_EXPLAIN_DETAIL)
        return HwAskFragment.newInstance(pointId, explainDetail)
    }

    override fun getNavigationTitle(): String? {
        return "编辑"
    }


    override fun getNavigationMoreText(): String? {
        return "发送"
    }


    /**
     * Only ACTION_DOWN is checked, so the keyboard is hidden at most once per gesture, and the
     * event is always passed on to super.
     */
    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        if (ev.action == MotionEvent.ACTION_DOWN) {
            val v = currentFocus
            if (isShouldHideInput(v, ev)) {
                hideSoftInput(v!!.windowToken)
            }
        }
        return super.dispatchTouchEvent(ev)
    }

    /**
     * 根据EditText所在坐标和用户点击的坐标相对比，来判断是否隐藏键盘，因为当用户点击EditText时则不能隐藏
     */
    private fun isShouldHideInput(v: View?, event: MotionEvent): Boolean {
        // Hiding happens only when the focused view is an EditText; a null or non-EditText focus
        // returns false. The bounds are strict, so edges count as outside: with left 10 and width
        // 100, a press at x 10 or x 110 hides the keyboard, while x 50 inside the vertical range
        // keeps it.
        if ((v != null) && (v is EditText)) {
            val l = intArrayOf(0, 0)
            v.getLocationInWindow(l)
            val left = l[0]
            val top = l[1]
            val bottom = top + v.getHeight()
            val right = left + v.getWidth()
            return !((event.x > left && event.x < right
                    && event.y > top && event.y < bottom))
        }
        return false
    }

    /**
     * 隐藏键盘
     */
    private fun hideSoftInput(token: IBinder?) {
        // Without a window token there is nothing to hide, so a null token is ignored.
        if (token != null) {
            val im = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            im.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS)
        }
    }

}
