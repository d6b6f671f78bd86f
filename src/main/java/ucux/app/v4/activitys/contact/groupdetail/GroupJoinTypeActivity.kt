package ucux.app.v4.activitys.contact.groupdetail

import andme.core.AMCore

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.RelativeLayout
import android.widget.TextView

import halo.common.android.dimen

import java.security.SecureRandom

import kotlin.jvm.JvmStatic

import ucux.app.R
import ucux.app.utils.PBIntentUtl
import ucux.entity.relation.contact.GroupJMode
import ucux.frame.activity.base.BaseActivityWithSkin
import ucux.lib.convert.toJson
import ucux.lib.convert.toObject

/**
 * Lets the user pick a group join mode from the list passed in the intent, with a changeable
 * invite code for mode 2, and returns the choice to the caller through setResult.
 */
class GroupJoinTypeActivity : BaseActivityWithSkin(), View.OnClickListener, RadioGroup.OnCheckedChangeListener {

    /**
     * Parsed in initViews from the JSON "extra_data" extra; its currentJMode and currentInvCode
     * stay as the original values that onOkClick compares against.
     */
    private lateinit var mData: DataHolder
    /**
     * Starts at 1, then is replaced by mData.currentJMode in initViews and by each radio change;
     * it also equals the id of the checked RadioButton.
     */
    private var mJoinMode = 1
    /**
     * Becomes null when a code-screen result carries no "extra_data" string.
     */
    private var mJoinInvCode: String? = ""

    private lateinit var navRight: TextView
    private lateinit var rGroup: RadioGroup
    private lateinit var invCodeContainer: RelativeLayout
    private lateinit var joinCode: TextView

    override fun onCreate(savedInstanceState: Bundle?) {
        val ctx = this
        // super.onCreate and view setup share one try, so any failure, such as a parse error in
        // initViews, goes to the UI exception handler instead of crashing.
        try {
            super.onCreate(savedInstanceState)
            ctx.setContentView(R.layout.activity_group_create_allowtype)

            applyThemeColorStatusBar()
            initViews()
        } catch (e: Throwable) {
            AMCore.getExceptionHandlerAM().handleUIException(ctx, e)
        }

    }

    override fun onSkinChanged() {
        applyThemeColorStatusBar()
    }

    protected fun initViews() {
        val data = intent.getStringExtra("extra_data")
        // The !! throws when toObject yields null; the catch in onCreate then reports it.
        mData = data.toObject(DataHolder::class.java)!!
        mJoinMode = mData.currentJMode
        mJoinInvCode = mData.currentInvCode

        findViewById<View>(ucux.bl.R.id.navBack).setOnClickListener(this)
        findViewById<TextView>(ucux.bl.R.id.navTitle).text = "加入权限"
        navRight = findViewById<TextView>(R.id.navMore)
        navRight.visibility = View.VISIBLE
        navRight.text = "确认"
        navRight.setOnClickListener(this)

        rGroup = findViewById<RadioGroup>(R.id.type_group)

        invCodeContainer = findViewById<RelativeLayout>(R.id.lot_invite_code)
        invCodeContainer.setOnClickListener(this)
        joinCode = findViewById<TextView>(R.id.join_code)

        initRadioGroup()
    }

    private fun addRadioButton(data: GroupJMode) {
        val radio = RadioButton(this)
        val px = dimen(R.dimen.text_line_top_padding)

        radio.layoutParams = RadioGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        // Removing the standard radio circle leaves the right-hand compound drawable as the only
        // visual mark of selection.
        radio.setButtonDrawable(null)
        radio.setBackgroundResource(R.drawable.slt_pressed_white_gray)
        radio.setPadding(px, px, px, px)
        radio.setTextColor(resources.getColor(R.color.black_text))
        radio.textSize = 14f
        val icon = resources.getDrawable(R.drawable.tint_ic_check_gou_slt)
        // setCompoundDrawables draws nothing for a drawable without bounds, so its intrinsic size
        // is set here.
        icon.setBounds(0, 0, icon.minimumWidth, icon.minimumHeight)
        radio.setCompoundDrawables(null, null, icon, null)
        // Using JMode as the view id means onCheckedChanged receives the mode value directly; two
        // entries with the same JMode would share one id.
        radio.id = data.JMode
        radio.text = data.JModeMsg
        // Checking happens before the listener is attached in initRadioGroup, so this preselection
        // fires no onCheckedChanged.
        radio.isChecked = data.JMode == mJoinMode

        rGroup.addView(radio)
    }

    private fun initRadioGroup() {
        val datas = mData.datas
        if (datas != null) {
            for (data in datas) {
                addRadioButton(data)
            }
        }
        // Called directly because the listener is not attached yet; it shows or hides the code row
        // for the starting mode.
        setRbStatus(mJoinMode)

        rGroup.setOnCheckedChangeListener(this)
    }

    override fun onCheckedChanged(group: RadioGroup, checkedId: Int) {
        try {
            mJoinMode = checkedId
            setRbStatus(checkedId)
        } catch (e: Throwable) {
            AMCore.getExceptionHandlerAM().handleUIException(this, e)
        }

    }

    // Join mode 2 needs an invite code; generate a 4-digit one if none is set yet
    private fun setRbStatus(checkedId: Int) {
        // For mode 2 with an empty code, four separate digits are formatted, e.g. 0,4,2,7 gives
        // "0427", keeping leading zeros; the code is not cleared when another mode is chosen, so
        // returning to mode 2 shows the same code.
        if (checkedId == 2) {
            invCodeContainer.visibility = View.VISIBLE
            if (mJoinInvCode.isNullOrEmpty()) {
                val random = SecureRandom()
                mJoinInvCode = String.format("%d%d%d%d",
                        random.nextInt(10), random.nextInt(10),
                        random.nextInt(10), random.nextInt(10))
            }
            joinCode.text = mJoinInvCode
        } else {
            invCodeContainer.visibility = View.GONE
        }
    }

    override fun onClick(v: View) {
        try {
            if (v.id == ucux.bl.R.id.navBack) {
                finish()
            } else if (v.id == R.id.navMore) {
                onOkClick()
            } else if (v.id == R.id.lot_invite_code) {
                // The chosen code comes back in onActivityResult under REQ_UPDATE_CODE.
                PBIntentUtl.getNumberCodeActivity(this, REQ_UPDATE_CODE, "更改邀请码", false)
            }
        } catch (e: Throwable) {
            AMCore.getExceptionHandlerAM().handleUIException(this, e)
        }

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled code screen leaves the current code unchanged.
        if (resultCode != Activity.RESULT_OK) {
            return
        }

        if (requestCode == REQ_UPDATE_CODE) {
            try {
                // A null data or missing extra sets the code to null, so the label goes blank and
                // a later switch to mode 2 generates a fresh code.
                mJoinInvCode = data?.getStringExtra("extra_data")
                joinCode.text = mJoinInvCode
            } catch (e: Throwable) {
                AMCore.getExceptionHandlerAM().handleUIException(this, e)
            }

        }
    }

    private fun onOkClick() {
        // With nothing changed the activity closes without setResult, so the caller gets
        // RESULT_CANCELED; e.g. original mode 2 with code "1234" edited to "5678" falls through
        // and returns a result.
        if (mJoinMode == mData.currentJMode) {
            if (mJoinMode != 2) {
                finish()
                return
            } else if (mJoinInvCode == mData.currentInvCode) {
                finish()
                return
            }
        }

        // The label of the selected mode, or an empty string when no entry matches.
        val mode = mData.datas?.firstOrNull { it.JMode == mJoinMode }?.JModeMsg ?: ""

        val intent = Intent()
        intent.putExtra("extra_data", mJoinMode)
        intent.putExtra("extra_extra", mode)
        // The code is sent whatever the mode, not only for mode 2.
        intent.putExtra("extra_string", mJoinInvCode)

        setResult(Activity.RESULT_OK, intent)
        finish()
    }

    data class DataHolder @JvmOverloads constructor(var datas: List<GroupJMode>? = null, var currentJMode: Int = 1, var currentInvCode: String? = null)

    companion object {

        /**
         * Identifies the invite-code screen's result in onActivityResult.
         */
        private const val REQ_UPDATE_CODE = 0x11

        @JvmStatic
        fun newIntent(ctx: Context, data: DataHolder): Intent {
            val intent = Intent(ctx, GroupJoinTypeActivity::class.java)
            intent.putExtra("extra_data", data.toJson())
            return intent
        }

        @JvmStatic
        fun newIntent(ctx: Context, datas: List<GroupJMode>, currentJMode:Int, currentInvCode:String?): Intent {
            val data = DataHolder(datas, currentJMode, currentInvCode)
            return newIntent(ctx, data)
        }
    }
}
