/*
 * Lets the user choose a group join policy with four radio buttons that map to the numbers 0 to 3.
 * Policy 2 also needs a four-digit invite code, which is shown in its own row and can be changed
 * through a number-code screen. The values at open are cached, so confirming without a change just
 * closes the screen. If opened with a pmsid, confirming sends the policy to PmApi, reloads and
 * stores the session, and then returns a result. Otherwise the choice goes straight back to the
 * caller, with the type in "extra_data" and the code in "extra_string".
 */
package ucux.app.v4.activitys.chat

import andme.core.AMCore

import quateria.core.util.AMDevice

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.RadioGroup
import android.widget.RelativeLayout
import android.widget.TextView

import java.security.SecureRandom

import kotlin.jvm.JvmStatic

import ucux.app.R
import ucux.app.biz.PMBiz
import ucux.app.utils.PBIntentUtl
import ucux.core.content.net.base.apiScheduler
import ucux.entity.session.pm.PMSessionResult
import ucux.frame.activity.base.BaseActivityWithSkin
import ucux.frame.api.PmApi
import ucux.frame.api.base.ApiSubscriber
import ucux.frame.util.AppUtil

class ChatJoinTypeActivity : BaseActivityWithSkin(), View.OnClickListener,
    RadioGroup.OnCheckedChangeListener {

    private lateinit var rGroup: RadioGroup
    private lateinit var lotInviteCode: RelativeLayout
    private lateinit var joinCode: TextView
    private lateinit var tvHeadRight: TextView
    /**
     * type tracks the current selection, while typeCache keeps the value from opening so onOkClick
     * can detect a change.
     */
    private var type: Int = 0
    private var typeCache: Int = 0
    private var invCode: String? = ""
    private var invCodeCache: String? = ""
    private var mPmsid: Long = 0L
    /**
     * This flag is true only with the pmsid overload of newIntent, and it decides whether
     * confirming calls the server.
     */
    private var indicateChange: Boolean = false

    companion object {
        /**
         * Request code for the invite-code entry screen, matched again in onActivityResult.
         */
        const val REQUEST_CODE_ALLOW_TYPE = 0x25E

        @JvmStatic
        fun newIntent(ctx: Context, pmsid: Long, invCode: String?, curJoinType: Int): Intent {
            return Intent(ctx, ChatJoinTypeActivity::class.java)
                .putExtra("extra_data", pmsid)
                .putExtra("extra_data1", invCode)
                .putExtra("extra_data2", curJoinType)
                .putExtra("extra_boolean", true);
        }

        /**
         * Without a pmsid, confirming never uses the network and only hands the choice back to the
         * caller.
         */
        @JvmStatic
        fun newIntent(ctx: Context, invCode: String, curJoinType: Int): Intent {
            return Intent(ctx, ChatJoinTypeActivity::class.java)
                .putExtra("extra_data1", invCode)
                .putExtra("extra_data2", curJoinType)
                .putExtra("extra_boolean", false);
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        val context = this
        try {
            super.onCreate(savedInstanceState)

            setContentView(R.layout.activity_join_type_chat)
            applyThemeColorStatusBar()

            initViews()
        } catch (e: Throwable) {
            AMCore.getExceptionHandlerAM().handleUIException(context, e)
        }

    }

    override fun onSkinChanged() {
        applyThemeColorStatusBar()
    }

    private fun initViews() {
        findViewById<View>(ucux.bl.R.id.navBack).setOnClickListener(this)

        (findViewById<View>(ucux.bl.R.id.navTitle) as TextView).text = ("加入权限")

        this.tvHeadRight = findViewById(R.id.navMore)
        this.tvHeadRight.visibility = View.VISIBLE
        this.tvHeadRight.text = "确认"
        this.tvHeadRight.setOnClickListener(this)

        indicateChange = intent.getBooleanExtra("extra_boolean", false)
        if (indicateChange) {
            // Read only in change mode; otherwise mPmsid stays 0 and is never used.
            mPmsid = intent.getLongExtra("extra_data", 0)
        }

        this.invCode = intent.getStringExtra("extra_data1")
        type = intent.getIntExtra("extra_data2", 0)
        invCodeCache = invCode
        typeCache = type

        this.lotInviteCode = findViewById(R.id.lot_invite_code)
        this.lotInviteCode.setOnClickListener(this)

        this.joinCode = findViewById(R.id.join_code)

        this.rGroup = findViewById(R.id.type_group)
        // This must run after lotInviteCode and joinCode are assigned, because setRbStatus writes
        // to both.
        setRadiosValue()
    }

    private fun setRadiosValue() {
        // An unknown type falls back to admin_rb, so setRbStatus then sets type to 0.
        var id = R.id.admin_rb
        when (type) {
            0 -> id = R.id.admin_rb
            1 -> id = R.id.deny_rb
            2 -> id = R.id.code_rb
            3 -> id = R.id.auto_rb
        }

        rGroup.check(id)
        // Called directly because the listener is attached only afterwards, so the initial check
        // does not reach onCheckedChanged. This call also normalises type and shows the code row
        // for type 2.
        setRbStatus(id)

        rGroup.setOnCheckedChangeListener(this)
    }

    override fun onClick(v: View) {
        try {
            val id = v.id
            if (id == ucux.bl.R.id.navBack) {
                finish()
            } else if (id == R.id.lot_invite_code) {
                PBIntentUtl.getNumberCodeActivity(
                    this,
                    REQUEST_CODE_ALLOW_TYPE,
                    "更改邀请码",
                    false
                )
            } else if (id == R.id.navMore) {
                onOkClick()
            }
        } catch (e: Throwable) {
            AMCore.getExceptionHandlerAM().handleUIException(this, e)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled code entry leaves the current invite code unchanged.
        if (Activity.RESULT_OK != resultCode)
            return

        val isDebug = AMCore.isDebuggable()
        try {
            when (requestCode) {
                REQUEST_CODE_ALLOW_TYPE -> {
                    // A missing code becomes an empty string, which onOkClick then compares with
                    // the cached value.
                    val code = data?.getStringExtra("extra_data") ?: ""
                    this.invCode = code
                    this.joinCode.text = code
                }
            }
        } catch (ex: Throwable) {
            if (isDebug) {
                ex.printStackTrace()
            }
            AMCore.getExceptionHandlerAM().handleCatchException(ex)
        }

    }

    private fun setSuccessResult(type: Int, invCode: String?) {
        val intent = Intent()
        intent.putExtra("extra_data", type)
        intent.putExtra("extra_string", invCode)
        this.setResult(Activity.RESULT_OK, intent)
    }

    private fun onOkClick() {
        // An unchanged choice means the same type and, only for type 2, the same code. For
        // example, opening with type 1, switching to 2 and then back to 1 closes the screen
        // without setting a result.
        if (type == typeCache
            && (type != 2 || invCode == invCodeCache)
        ) {
            finish()
            return
        }

        // In caller mode the new values are returned at once and nothing is saved here.
        if (!indicateChange) {
            setSuccessResult(type, invCode)
            finish()
        } else {
            if (!AMDevice.isNetworkConnected(this)) {
                AppUtil.showToast(this, "当前无网络连接，请检查您的网络设置。")
                return
            }

            // The policy change and the session reload are chained, so onNext receives the
            // reloaded session and not the modify response.
            val ob = PmApi.modifyGrpPMSPolicy(mPmsid, type, invCode)
                .flatMap { PMBiz.getPMSessionResultAsync(mPmsid) }
            ob.apiScheduler()
                .subscribe(object : ApiSubscriber<PMSessionResult>() {
                    override fun onError(e: Throwable) {
                        asToErrorDialog(e)
                    }

                    override fun onNext(result: PMSessionResult?) {
                        if (result != null) {
                            // The chosen type, plus the code only for type 2, is written into the
                            // reloaded session before handGroupAsyncResult stores it.
                            result.groupPolicy = type
                            if (type == 2) {
                                result.setInvCode(invCode)
                            }
                            PMBiz.handGroupAsyncResult(result)
                        }
                        // The result is set even when the reloaded session is null.
                        setSuccessResult(type, invCode)
                        ucux.app.utils.AppUtil.toSuccessAndFinish(mActivity, getDialog(), "修改成功.")
                    }

                    override fun onStart() {
                        asShowLoading(mActivity, "正在修改，请稍后...")
                    }
                })
        }
    }

    private fun setRbStatus(checkedId: Int) {
        if (checkedId == R.id.code_rb) {
            lotInviteCode.visibility = View.VISIBLE
        } else {
            lotInviteCode.visibility = View.GONE
        }

        // This is the reverse of the mapping in setRadiosValue, and any other id counts as 0.
        type = when (checkedId) {
            R.id.auto_rb -> 3
            R.id.code_rb -> 2
            R.id.deny_rb -> 1
            else -> 0
        }
        // Picking policy 2 with no code fills invCode at once, so onOkClick sees a changed code
        // even if the cached one was empty.
        if (type == 2) {
            // no invite code yet: generate a random 4-digit one
            if (invCode == null || invCode!!.isEmpty()) {
                // Each digit is drawn from 0 to 9 on its own, so leading zeros stay, as in "0427".
                // Once set, the code is kept when switching to another policy and back.
                val random = SecureRandom()
                val code = String.format(
                    "%d%d%d%d",
                    random.nextInt(10),
                    random.nextInt(10),
                    random.nextInt(10),
                    random.nextInt(10)
                )
                invCode = code
            }
            joinCode.text = invCode
        }
    }

    override fun onCheckedChanged(group: RadioGroup, checkedId: Int) {
        try {
            // Every user selection goes through setRbStatus, which updates type, the code row's
            // visibility and the shown code.
            setRbStatus(checkedId)
        } catch (e: Throwable) {
            AMCore.getExceptionHandlerAM().handleUIException(this, e)
        }

    }


}
