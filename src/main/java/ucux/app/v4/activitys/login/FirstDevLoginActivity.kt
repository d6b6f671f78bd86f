package ucux.app.v4.activitys.login

import andme.core.AMCore
import andme.core.support.ui.ToastAM
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.lifecycle.Observer
import halo.common.android.content.countdown.MSCountDownTimerListener
import halo.common.android.content.countdown.MSCountDownTimerManager
import halo.common.android.widget.ClearableEditText
import ucux.app.R
import ucux.arch.BaseActivity
import ucux.entity.base.AccessToken

class FirstDevLoginActivity : BaseActivity<FirstDevLoginVM>(),
        MSCountDownTimerListener {
    companion object {
        /**
         * Unpacks the first-login AccessToken, passing its Token as the temporary token and its
         * VerifyMsg as the tip text.
         */
        fun newIntent(ctx: Context, acc: String, pwd: String, token: AccessToken): Intent {
            return newIntent(ctx, acc, pwd, token.Token, token.VerifyMsg)
        }

        /**
         * @param acc 账号
         * @param pwd 密码
         * @param tmpToken 首次登录返回的临时token
         * @param firstTip 提示语
         */
        fun newIntent(ctx: Context, acc: String, pwd: String, tmpToken: String, firstTip: String): Intent {
            // The extra keys set here must match the ones read back in onCreate, or the fields
            // there stay unassigned.
            val intent = Intent(ctx, FirstDevLoginActivity::class.java)
            intent.putExtra("extra_data", acc)
            intent.putExtra("extra_data1", pwd)
            intent.putExtra("extra_data2", tmpToken)
            intent.putExtra("extra_extra", firstTip)
            return intent
        }
    }

    /**
     * These four lateinit fields are filled from the launch extras in onCreate, so reading them
     * before that throws.
     */
    lateinit var acc: String
    lateinit var pwd: String
    lateinit var tmpToken: String
    lateinit var verifyTip: String

    override fun onCreate(savedInstanceState: Bundle?) {
        // All screen setup is guarded so that any failure goes to the UI exception handler instead
        // of crashing the activity.
        try {
            super.onCreate(savedInstanceState)
            setContentView(R.layout.activity_login_by_verify_code)
            applyThemeColorStatusBar()

            val navBack = findViewById<View>(ucux.bl.R.id.navBack)
            navBack?.setOnClickListener {
                finish()
            }
            val navTitle = findViewById<TextView>(ucux.bl.R.id.navTitle)
            navTitle.text = "新设备验证"

            acc = intent.getStringExtra("extra_data")
            pwd = intent.getStringExtra("extra_data1")
            tmpToken = intent.getStringExtra("extra_data2")
            verifyTip = intent.getStringExtra("extra_extra")

            findViewById<TextView>(R.id.tipTV).text = verifyTip

            findViewById<Button>(R.id.okBtn).setOnClickListener {
                doCommit()
            }

            findViewById<Button>(R.id.regetBtn).setOnClickListener {
                prepareVerifyCode()
            }

            // The countdown starts, with restart, only once the view model reports that a code was
            // sent, not when the request is made.
            viewModel.onVerifyCodeSuccess.observe(this, Observer {
                startTimer(true)
            })

            // Runs on every open, so reopening the screen for the same account reuses a running
            // countdown instead of sending another code.
            prepareVerifyCode()
        } catch (e: Throwable) {
            AMCore.getExceptionHandlerAM().handleUIException(this, e)
        }
    }

    private fun doCommit() {
        try {
            val codeEt = findViewById<ClearableEditText>(R.id.codeEt)
            val code = codeEt.text.toString()
            // An empty code is rejected locally with a toast and never reaches the view model.
            if (code.isEmpty()) {
                ToastAM.toast(this, "请输入验证码")
                return
            }
            // The login is built from the account, the temporary token and the typed code.
            viewModel.doFistDevLogin(acc, tmpToken, code)
        } catch (e: Throwable) {
            AMCore.getExceptionHandlerAM().handleUIException(this, e)
        }
    }

    private fun prepareVerifyCode() {
        val timerKey = getTimerKey()
        val timerMgr = MSCountDownTimerManager.getInstance()
        // The manager keeps timers by key beyond this activity, so a live entry means a code was
        // sent recently for this account.
        if (timerMgr.isContains(timerKey)) {
            startTimer(true)
        } else {
            viewModel.requestVerifyCode(acc)
        }
    }

    /**
     * The timer callbacks only change the resend button, and each swallows its own failure so that
     * a tick can't crash the screen.
     */
    override fun onMSCDTimerCreate() {
        val isDebuggable = AMCore.isDebuggable()
        try {
            findViewById<Button>(R.id.regetBtn).isEnabled = false
        } catch (throwable: Throwable) {
            if (isDebuggable) {
                throwable.printStackTrace()
            }
            AMCore.getExceptionHandlerAM().handleCatchException(throwable)
        }
    }

    override fun onMSCDTimerTick(millisUntilFinished: Long, total: Long, interval: Long) {
        val isDebuggable = AMCore.isDebuggable()
        try {
            findViewById<Button>(R.id.regetBtn).isEnabled = false
            // The shown number is the remaining time in whole ticks, e.g. 45000 ms with a 1000 ms
            // interval shows 45s.
            findViewById<Button>(R.id.regetBtn).text = "重新发送(${millisUntilFinished / interval}s)"
        } catch (throwable: Throwable) {
            if (isDebuggable) {
                throwable.printStackTrace()
            }
            AMCore.getExceptionHandlerAM().handleCatchException(throwable)
        }
    }

    override fun onMSCDTimerFinish() {
        val isDebuggable = AMCore.isDebuggable()
        try {
            findViewById<Button>(R.id.regetBtn).text = "重新发送"
            findViewById<Button>(R.id.regetBtn).isEnabled = true
        } catch (throwable: Throwable) {
            if (isDebuggable) {
                throwable.printStackTrace()
            }
            AMCore.getExceptionHandlerAM().handleCatchException(throwable)
        }
    }

    /**
     * The key is tied to the account, so countdowns for different accounts don't block each other.
     */
    fun getTimerKey(): String {
        return acc + "login_by_verify_code"
    }

    fun startTimer(isRestart: Boolean) {
        val timerKey = getTimerKey()
        val timerMgr = MSCountDownTimerManager.getInstance()
        val isQueue = true
        // Starts a 60-second countdown ticking every second under this account's key, with this
        // activity as listener; isRestart is passed through to the manager.
        val result = timerMgr.start(60 * 1000L, 1000L,
                timerKey, this, isRestart, isQueue)
        // A non-null result means a timer was set up, so the button stays disabled until
        // onMSCDTimerFinish enables it again.
        if (result != null) {
            findViewById<Button>(R.id.regetBtn).isEnabled = false
        } else {
            // no timer could be started: let the user request a new code right away
            findViewById<Button>(R.id.regetBtn).isEnabled = true
            findViewById<Button>(R.id.regetBtn).text = "重新获取"
        }
    }
}
