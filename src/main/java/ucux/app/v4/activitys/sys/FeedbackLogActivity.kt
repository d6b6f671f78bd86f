/*
 * Collects a feedback or report description, an optional phone number, images and a log-upload
 * choice, then passes them to the view model's commit. onCreate reads the scene and an extra
 * description from intent extras and the module from the data URI's "modual" query parameter, then
 * initViews adapts labels and the log checkbox to the scene. Clicks arrive through onClick, and
 * any exception from creation or a click goes to the shared UI exception handler. The companion's
 * newIntent builds the launch intent whose extra keys onCreate reads back.
 */
package ucux.app.v4.activitys.sys

import andme.core.AMCore
import andme.core.exception.ToastException

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.TextView

import androidx.appcompat.widget.AppCompatCheckBox

import ucux.app.R
import ucux.arch.BaseActivity
import ucux.core.content.rout.UxIntent
import ucux.core.widget.GridImageEditLayout
import ucux.frame.manager.uri.UriBiz

class FeedbackLogActivity : BaseActivity<FeedbackVM>(), View.OnClickListener {

    private lateinit var etDesc: EditText
    private lateinit var etTel: EditText
    private lateinit var gridImageLayout: GridImageEditLayout
    private lateinit var cbLog: AppCompatCheckBox

    /**
     * Holds ACTIVITY_SCENE_FEEDBACK or ACTIVITY_SCENE_REPORT and selects labels, the success tip
     * and the log option in initViews.
     */
    private var activityScene: Int = 0
    /**
     * Text appended after the user's description at commit. It is null when the launching intent
     * had no such extra.
     */
    private var appendDesc: String? = null
    /**
     * Passed to commit unchanged in the feedback scene. initViews replaces it in the report scene.
     */
    private var successTip: String = "感谢您的反馈."

    override fun onCreate(savedInstanceState: Bundle?) {
        val ctx = this
        try {
            super.onCreate(savedInstanceState)
            setContentView(R.layout.activity_feedback_log)

            val intent = getIntent()
            // The key must match the one newIntent writes. A missing extra means the feedback
            // scene.
            activityScene = intent.getIntExtra("extra_type", ACTIVITY_SCENE_FEEDBACK)
            appendDesc = intent.getStringExtra(EXTRA_APPEND_DESC)
            applyThemeColorStatusBar()
            val uri = intent.data
            if (uri != null) {
                val modual = uri.getQueryParameter("modual")
                // A missing or empty parameter falls back to MODULE_SYSTEM, so the view model
                // always gets a module.
                viewModel.modual = if (modual.isNullOrEmpty()) MODULE_SYSTEM else modual
            } else {
                viewModel.modual = MODULE_SYSTEM
            }
            initViews()

        } catch (e: Throwable) {
            AMCore.getExceptionHandlerAM().handleUIException(ctx, e)
        }
    }

    override fun onSkinChanged() {
        applyThemeColorStatusBar()
    }

    private fun initViews() {
        cbLog = findViewById<AppCompatCheckBox>(R.id.check_log)

        var title: String
        var tvTitle: String
        val hintStr: String
        if (activityScene == ACTIVITY_SCENE_REPORT) {
            successTip = "感谢你的反馈，我们将尽快审核举报内容。"
            val grp = findViewById<View>(R.id.grp_check_log)
            grp.visibility = View.GONE
            // In the report scene the log option is hidden and forced off, so commit always
            // receives false.
            cbLog.isChecked = false

            title = "举报"
            tvTitle = "举报详情"
            hintStr = "请尽量描述您所举报的内容（重要材料上传截图）."
        } else {
            val grp = findViewById<View>(R.id.grp_check_log)
            // The whole row is the click target. onClick flips the checkbox instead of relying on
            // a tap on the box itself.
            grp.setOnClickListener(this)
            grp.visibility = View.VISIBLE

            title = "意见反馈"
            tvTitle = "问题详情"
            hintStr = "请尽量描述您所遇问题产生的过程和现象."
        }

        findViewById<View>(ucux.bl.R.id.navBack).setOnClickListener(this)
        (findViewById<TextView?>(R.id.navMore))?.let {
            it.text = "提交"
            it.setOnClickListener(this)
        }

        findViewById<TextView?>(ucux.bl.R.id.navTitle)?.let {
            it.text = title
        }

        findViewById<TextView?>(R.id.descTitle)?.let {
            it.text = tvTitle
        }

        etDesc = findViewById(R.id.et_desc)
        etDesc.hint = hintStr
        etTel = findViewById<EditText>(R.id.et_tel)

        gridImageLayout = findViewById(R.id.gridImageLayout)
        // Seeds the grid from viewModel.images, or an empty list when it is null. The listener
        // writes every change back, so viewModel.images holds the current selection when commit
        // runs.
        gridImageLayout.setupEdit(9, viewModel.images?.toMutableList() ?: ArrayList())
        gridImageLayout.setOnImageChangedListener {
            viewModel.images = it
        }
    }

    override fun onClick(v: View) {
        try {
            // Ids not listed here are ignored.
            when (v.id) {
                ucux.bl.R.id.navBack -> finish()
                R.id.navMore -> {
                    onCommitClick()
                }
                R.id.grp_check_log -> {
                    cbLog.isChecked = !cbLog.isChecked
                }
            }
        } catch (e: Throwable) {
            AMCore.getExceptionHandlerAM().handleUIException(this, e)
        }
    }

    private fun onCommitClick() {
        var content = etDesc.text.toString()
        val phone = etTel.text.toString()

        // The check runs before appendDesc is added, so a blank entry is rejected even when extra
        // text exists. The ToastException reaches the handler in onClick.
        if (content.isEmpty()) {
            throw ToastException("请输入问题的描述信息.")
        }

        if (!appendDesc.isNullOrEmpty()) {
            // The two strings are joined with no separator: "abc" plus "xyz" gives "abcxyz".
            content += appendDesc
        }
        // The phone value is passed as typed and may be empty.
        viewModel.commit(content, phone, cbLog.isChecked, successTip)
    }

    companion object {
        private const val EXTRA_APPEND_DESC = "extra_append_desc"

        const val ACTIVITY_SCENE_FEEDBACK: Int = 0
        const val ACTIVITY_SCENE_REPORT: Int = 1

        const val MODULE_SYSTEM = "system"
        const val MODULE_TOPIC = "topic"
        const val MODULE_COMMENT = "comment"
        const val MODULE_DNS_TOPIC = "dns_topic"
        const val MODULE_USER_DETAIL = "user_detail"
        const val MODULE_PM = "pm"
        const val MODULE_PM_DETAIL = "pm_detail"

        @JvmStatic
        fun newFeedbackIntent(): Intent {
            // Uses the feedback scene with no appended text.
            return newIntent(MODULE_SYSTEM)
        }

        @JvmStatic
        @JvmOverloads
        fun newIntent(
            module: String,
            activityScene: Int = ACTIVITY_SCENE_FEEDBACK,
            appendDesc: String? = null
        ): Intent {
            // The module string goes to UriBiz to build the data URI the intent targets.
            val uri = Uri.parse(UriBiz.getFeedBackUriString(module))
            val intent = UxIntent(uri)
            intent.putExtra("extra_type", activityScene)
            // The extra is written only when non-empty, so onCreate then reads null.
            if (!appendDesc.isNullOrEmpty()) {
                intent.putExtra(EXTRA_APPEND_DESC, appendDesc)
            }
            return intent
        }
    }
}
