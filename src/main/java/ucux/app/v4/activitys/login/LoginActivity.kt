/*
 * Runs the login screen: two tabs switch between account/password entry and
 * account/verification-code entry, and clicks route to login, code request, password recovery,
 * registration or dialing the service number. initViews wires the views once in onCreate, while
 * initUiValues and handleRunType run both there and in onNewIntent to restore the saved
 * environment and account and to act on the launch extras. Input is checked here and handed to
 * LoginVM, whose verify-code state comes back through an observed LiveData to the code button.
 * Long presses and logo clicks open environment and developer-flag switches that reset cached API
 * components.
 */
package ucux.app.v4.activitys.login

import andme.core.AMCore
import andme.core.exception.ToastException
import andme.core.support.ui.ToastAM
import andme.core.util.AMDevice
import andme.core.widget.OnTabSelectedListener
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatTextView
import androidx.lifecycle.lifecycleScope
import com.google.android.material.tabs.TabLayout
import halo.common.android.widget.ClearableEditText
import kotlinx.coroutines.launch
import self.lucio.component.sweetdialog.InputAlertDialog
import ucux.app.App
import ucux.app.Contents
import ucux.app.R
import ucux.app.UXApp
import ucux.app.managers.InputChecker
import ucux.app.utils.IntentUtil
import ucux.app.v4.activitys.user.findpsd.FindPsdActivity
import ucux.app.v4.activitys.user.register.RegisterTypeChoiceActivity
import ucux.arch.BaseActivity
import ucux.arch.content.AlertBuilder
import ucux.arch.exception.UxException
import ucux.core.content.applyPrivacyContent
import ucux.core.content.CoreIntent
import ucux.core.content.net.client.ApiClient
import ucux.entity.base.VersionInfo
import ucux.lib.configs.AppConfigs
import ucux.lib.envir.AppEnv
import ucux.lib.envir.AppEnvDef
import ucux.lib.productflavor.ProductFlavor
import ucux.mgr.cache.AppDataCache
import ucux.mgr.cache.PBCache

/**
 * Implements View.OnClickListener so a single onClick dispatches every click registered below by
 * view id.
 */
class LoginActivity : BaseActivity<LoginVM>(), View.OnClickListener {
    /**
     * Assigned in onCreate right after setContentView and read by initViews and checkPrivacy, so
     * neither may run before that assignment.
     */
    private lateinit var privacyCheck: CheckBox

    /**
     * Registered in initViews only after both tabs exist; it forwards the selected index to
     * onTabSelected.
     */
    private val onTabChangedListener = OnTabSelectedListener { tab ->
        onTabSelected(tab.getPosition())
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        try {
            // The flag is set before super.onCreate so it already holds during base-class setup;
            // it is cleared again in onDestroy.
            UXApp.isLoginActivity = true
            super.onCreate(savedInstanceState)
            AppDataCache.instance().setInitFromLogin(true)
            setContentView(R.layout.login_entrance_activity)
            privacyCheck = findViewById(R.id.privacyTxtV)

            applyTransparentStatusBar()
            if (ProductFlavor.isYgxy()) {
                setStatusBarLightMode()
            }

            // initViews must come before initUiValues, because it adds the tabs that initUiValues
            // selects by index and registers the view-model observer.
            initViews()
            initUiValues()
            handleRunType()
        } catch (e: Throwable) {
            AMCore.getExceptionHandlerAM().handleUIException(this, e)
        }

    }

    override fun onDestroy() {
        UXApp.isLoginActivity = false
        super.onDestroy()
    }

    override fun onNewIntent(intent: Intent?) {
        val isDebug = AMCore.isDebuggable()
        try {
            super.onNewIntent(intent)
            // setIntent makes handleRunType read the new extras; initViews is not called again, so
            // listeners and observers are not registered twice.
            setIntent(intent)
            initUiValues()
            handleRunType()
        } catch (e: Throwable) {
            if (isDebug) {
                e.printStackTrace()
            }
            AMCore.getExceptionHandlerAM().handleCatchException(e)
        }

    }

    /**
     * Builds an environment with type 3, sets its baseUrl to the typed text and makes it current;
     * unlike onEnvSwitch it is not written to PBCache, so the next initUiValues restores the saved
     * type.
     */
    private val onLongClickListener = View.OnLongClickListener {
        //自定义切换环境
        val dialog = InputAlertDialog(this@LoginActivity)
        dialog.setContentText("自定义地址")
        dialog.setHintText("自定义地址")
        dialog.setConfirmText("确定").setCancelText("取消")
        dialog.setConfirmClickListener(InputAlertDialog.OnInputClickListener { sweetAlertDialog ->
            try {
                sweetAlertDialog.dismiss()
                val url = sweetAlertDialog.editText
                val appEnv = AppEnv.newInstance(3)
                (appEnv as AppEnvDef).baseUrl = url
                AppDataCache.instance().setAppEnv(appEnv)
                // Cached API components are cleared after every environment change, as onEnvSwitch
                // also does.
                Contents.Components.clearApi()
                findViewById<AppCompatTextView>(R.id.loginTxtV).setText("登录" + appEnv.desc)
            } catch (e: Throwable) {
                AMCore.getExceptionHandlerAM().handleUIException(this@LoginActivity, e)
            }
        })
        dialog.show()
        // Returning true consumes the long press, so the logo's click handler does not also run.
        true
    }

    /**
     * Index 1 shows the verification-code group and hides the account/password group; any other
     * index, such as 0, shows the reverse.
     */
    private fun onTabSelected(ix: Int) {
        try {
            if (ix != 1) {// 验证码登录的TAB
                findViewById<LinearLayout>(R.id.accTypeRootGrp).visibility = View.VISIBLE
                findViewById<LinearLayout>(R.id.codeTypeRootGrp).visibility = View.GONE
            } else {
                findViewById<LinearLayout>(R.id.accTypeRootGrp).visibility = View.GONE
                findViewById<LinearLayout>(R.id.codeTypeRootGrp).visibility = View.VISIBLE
            }
        } catch (e: Throwable) {
            AMCore.getExceptionHandlerAM().handleUIException(this, e)
        }

    }

    private fun initViews() {
        // The checkbox label is the privacy text with 同意 put in front of it.
        privacyCheck.applyPrivacyContent { "同意$it" }
        findViewById<ImageView>(R.id.logoImgV).setOnClickListener(this)
        findViewById<ImageView>(R.id.logoImgV).setOnLongClickListener(onLongClickListener)
        findViewById<AppCompatTextView>(R.id.loginTxtV).setOnClickListener(this)

        // tel
        val tel = App.instance().pfConfigs.appServiceTel
        Log.d("服务电话:", tel)
        // An empty service number hides the whole bottom row and leaves hotPhoneTv without a
        // listener, so the dial branch in onClick is never reached.
        if (tel.isEmpty()) {
            findViewById<LinearLayout>(R.id.r_lot_bottom).visibility = View.GONE
        } else {
            findViewById<TextView>(R.id.hotPhoneTv).text = tel
            findViewById<TextView>(R.id.hotPhoneTv).setOnClickListener(this)
        }

        findViewById<TextView>(R.id.forgetTxtV).setOnClickListener(this)
        findViewById<TextView>(R.id.registTxtV).setOnClickListener(this)

        // Clearing the account input also clears the password, so a password is never left beside
        // a different account.
        findViewById<ClearableEditText>(R.id.accTypeAccInput).setClearCallBack {
            val isDebug = AMCore.isDebuggable()
            try {
                findViewById<ClearableEditText>(R.id.accTypePwdInput).setText("")
            } catch (e: Throwable) {
                if (isDebug) {
                    e.printStackTrace()
                }
                AMCore.getExceptionHandlerAM().handleCatchException(e)
            }
        }

        // Tab order fixes the indices used everywhere else: 0 is account/password login and 1 is
        // verification-code login.
        findViewById<TabLayout>(R.id.loginTab).addTab(findViewById<TabLayout>(R.id.loginTab).newTab().setText("账号登录"))
        findViewById<TabLayout>(R.id.loginTab).addTab(findViewById<TabLayout>(R.id.loginTab).newTab().setText("验证码登录"))
        findViewById<TabLayout>(R.id.loginTab).addOnTabSelectedListener(onTabChangedListener)

        findViewById<Button>(R.id.codeTypeCodeBtn).setOnClickListener(this)

        // The ?. skips this block when the layout has no shadowView.
        findViewById<View>(R.id.shadowView)?.apply {
            setOnLongClickListener {
                val itemArr = arrayOf<CharSequence>("H5强制开启Debug模式", "忽略SSL证书校验")
                // The array seeds the dialog from the current flags and collects toggles; flags
                // change only when the positive button is pressed.
                val checkedItems = booleanArrayOf(
                    AppConfigs.isBrowserForceDebug,
                    AppConfigs.isSSLForceIgnore
                )
                AlertDialog.Builder(this@LoginActivity)
                    .setTitle("开发配置")
                    .setMultiChoiceItems(itemArr, checkedItems) { dialog, which, isChecked ->
                        checkedItems[which] = isChecked
                    }
                    .setPositiveButton(
                        "确定"
                    ) { dialog, which ->
                        AppConfigs.isBrowserForceDebug = checkedItems[0]
                        // The API client is invalidated only when the SSL flag really changes, so
                        // confirming without changing it keeps the cached client.
                        if (AppConfigs.isSSLForceIgnore != checkedItems[1]) {
                            AppConfigs.isSSLForceIgnore = checkedItems[1]
                            // SSL 配置修改后，清除缓存的ApiClient
                            ApiClient.setClientInvalidate()
                        }
                        Log.d(
                            "DevForceConfig",
                            "isBrowserForceDebug=${AppConfigs.isBrowserForceDebug}" +
                                "\n" +
                                "isSSLForceIgnore=${AppConfigs.isSSLForceIgnore}\n"
                        )
                    }
                    .setNegativeButton(
                        "取消"
                    ) { dialog, which -> }
                    .show()
                true
            }
        }

        //验证码变化监听
        viewModel.onVerifyCodeStateChanged.observe(this) {
            val isDebug = AMCore.isDebuggable()
            try {
                findViewById<Button>(R.id.codeTypeCodeBtn).apply {
                    // Each emission is a pair: first sets whether the button is enabled, written
                    // only when it differs, and second replaces the button text.
                    if (isEnabled != it.first) isEnabled = it.first
                    text = it.second
                }
            } catch (e: Throwable) {
                if (isDebug) {
                    e.printStackTrace()
                }
                AMCore.getExceptionHandlerAM().handleCatchException(e)
            }
        }
    }

    private fun initUiValues() {
        val lastEnvType = PBCache.getLastLoginAppEnv()
        // The environment is rebuilt from the last persisted type, which also undoes any unsaved
        // custom URL from the logo long press.
        AppDataCache.instance().setAppEnv(AppEnv.newInstance(lastEnvType))

        findViewById<AppCompatTextView>(R.id.loginTxtV).text = "登录${AppDataCache.instance().appEnvDesc}"

        // The groups are set directly as well as by selecting tab 0, so they match whether or not
        // select() triggers the listener.
        onTabSelected(0)
        findViewById<TabLayout>(R.id.loginTab).getTabAt(0)?.select()

        val lastAcc = PBCache.getLastLoginUserCode()
        val lastPsd = PBCache.getLastLoginPsd()

        // A saved account fills the account fields of both tabs with the cursor at the end, e.g.
        // "abc" puts it at position 3.
        if (lastAcc.isNullOrEmpty().not()) {
            findViewById<ClearableEditText>(R.id.accTypeAccInput).setText(lastAcc)
            findViewById<ClearableEditText>(R.id.accTypeAccInput).setSelection(lastAcc!!.length)

            findViewById<ClearableEditText>(R.id.codeTypeAccInput).setText(lastAcc)
            findViewById<ClearableEditText>(R.id.codeTypeAccInput).setSelection(lastAcc.length)
        }

        // A saved password only fills the password tab; the code tab's field is left as it is.
        if (lastPsd.isNullOrEmpty().not()) {
            findViewById<ClearableEditText>(R.id.accTypePwdInput).setText(lastPsd)
            findViewById<ClearableEditText>(R.id.accTypePwdInput).setSelection(lastPsd!!.length)
        }
    }

    private fun handleRunType() {
        // extra_type 0, the default, does nothing; 1 shows extra_string in an alert; 2 passes a
        // VersionInfo to the view model; 3 logs in automatically.
        val type = intent.getIntExtra("extra_type", 0)

        when (type) {
            1 -> {
                val msg = intent.getStringExtra("extra_string")
                AlertBuilder.buildAlert(this, msg, null, null, null, false, true, true, 1)
            }
            2 -> {
                if (intent.hasExtra("extra_data")) {
                    lifecycleScope.launch {
                        try {
                            // as? yields null when the extra is missing or of another type, and
                            // then no update handling runs.
                            val vInfo = this@LoginActivity.intent.getSerializableExtra("extra_data") as? VersionInfo
                            vInfo?.let { viewModel.handleVersionUpdate(it) }
                        } catch (e: Throwable) {
                            AMCore.getExceptionHandlerAM().handleUIException(this@LoginActivity, e)
                        }
                    }
                }
            }
            3 -> {
                // This relies on initUiValues having filled the saved credentials first; with
                // either field empty, nothing happens.
                if (!findViewById<ClearableEditText>(R.id.accTypeAccInput).text.isNullOrEmpty() && !findViewById<ClearableEditText>(R.id.accTypePwdInput).text.isNullOrEmpty()) {
                    // performClick goes through onClick, so the privacy check and every doLogin
                    // check still apply.
                    findViewById<AppCompatTextView>(R.id.loginTxtV).performClick()
                }
            }
        }
    }

    /**
     * 获取当前、输入账号
     */
    private fun getCurrentInputAccountString(): String {
        var acc = ""
        try {
            // The account field is taken from whichever tab is selected and trimmed; any exception
            // leaves the result as "".
            val index = findViewById<TabLayout>(R.id.loginTab).selectedTabPosition
            acc = if (index == 1) {// 验证码登录的TAB
                findViewById<ClearableEditText>(R.id.codeTypeAccInput).text?.trim()?.toString() ?: ""
            } else {
                findViewById<ClearableEditText>(R.id.accTypeAccInput).text?.trim()?.toString() ?: ""
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return acc
    }

    private fun checkPrivacy(): Boolean {
        if (privacyCheck.isChecked.not()) {
            // The toast quotes the checkbox's own label, so it matches what applyPrivacyContent
            // built.
            ToastAM.toast(this, "请先勾选页面下方的\"${privacyCheck.text}\"")
            return false
        }
        return true
    }

    override fun onClick(v: View) {
        // Errors thrown by doLogin, such as ToastException and UxException, land in
        // handleUIException here rather than escaping the click.
        try {
            when (v.id) {
                R.id.codeTypeCodeBtn -> {
                    if (checkPrivacy().not()) return
                    doGetVerifyCode()
                }
                R.id.forgetTxtV -> {
                    if (checkPrivacy().not()) return
                    startActivity(FindPsdActivity.newIntent(this, getCurrentInputAccountString()))
                }
                R.id.hotPhoneTv -> {//拨打电话
                    // Hyphens are removed before dialing, e.g. "400-123-4567" becomes
                    // "4001234567".
                    CoreIntent.startDial(this, App.instance().pfConfigs.appServiceTel.replace("-", ""))
                }
                R.id.loginTxtV -> {
                    if (checkPrivacy().not()) return
                    doLogin()
                }
                R.id.logoImgV -> {
                    // The view model decides when the callback runs; the environment sheet opens
                    // only when it invokes it.
                    viewModel.onLogoClick {
                        showEnvironmentSwitch()
                    }
                }
                R.id.registTxtV -> {
                    if (checkPrivacy().not()) return

                    if (ProductFlavor.isYgxy()) {
                        val accStr = getCurrentInputAccountString()
                        IntentUtil.runSubmitPhoActivity(this, accStr)
                    } else {
                        val accStr = getCurrentInputAccountString()

                        // An empty account opens registration with no extras; otherwise the
                        // account is passed under extra_extra.
                        if (accStr.isEmpty())
                            startActivity(RegisterTypeChoiceActivity::class.java)
                        else {
                            val bundle = Bundle()
                            bundle.putString("extra_extra", accStr)
                            startActivity(RegisterTypeChoiceActivity::class.java, bundle)
                        }
                    }
                }
            }
        } catch (e: Throwable) {
            AMCore.getExceptionHandlerAM().handleUIException(this, e)
        }

    }

    /**
     * 获取验证码
     */
    private fun doGetVerifyCode() {
        val account = findViewById<ClearableEditText>(R.id.codeTypeAccInput).text?.trim()?.toString()
        // An empty or blank account returns without a message, so the code button does nothing
        // visible.
        if (account.isNullOrEmpty()) return
        viewModel.getVerifyCode(account)
    }

    /**
     * 登录
     */
    private fun doLogin() {
        // Checks run in order: network, account format, then the tab-specific field, and each
        // failure throws instead of returning.
        if (AMDevice.isNetworkConnected(this).not()) {
            throw ToastException("当前无网络连接，请检查你的网络！")
        }
        val account = getCurrentInputAccountString()
        if (InputChecker.isValidAccount(account).not()) {
            throw UxException(InputChecker.getInValidAccountTipStr())
        }

        val index = findViewById<TabLayout>(R.id.loginTab).selectedTabPosition
        // On tab 1 the code field only has to be non-empty; its format is left to the view model
        // and server.
        if (index == 1) {// 验证码登录的TAB
            val verifyCode = findViewById<ClearableEditText>(R.id.codeTypePwdInput).text?.toString()?.trim()
            if (verifyCode.isNullOrEmpty()) throw ToastException("请输入验证码")
            viewModel.doLoginByVerifyCode(account, verifyCode)
        } else {
            // On tab 0 the trimmed password must pass InputChecker before the view model is
            // called.
            val pwd = findViewById<ClearableEditText>(R.id.accTypePwdInput).text?.trim().toString()
            if (InputChecker.isValidPassword(pwd).not()) {
                throw UxException(InputChecker.getInvalidPsdTipStr())
            }

            viewModel.doLoginByPwd(account, pwd)
        }
    }

    /**
     * Sheet rows 0, 1 and 2 map to environment types 0, 1 and 2, and choosing the type already in
     * use does nothing.
     */
    private fun showEnvironmentSwitch() {
        AlertBuilder.buildActionSheet(
            this,
            *arrayOf("开发版", "测试版", "正式版")
        ) { dialog, which ->
            val currentEnvType = AppDataCache.instance().appEnvType
            when (which) {
                0 -> {//开发版
                    if (currentEnvType != 0)
                        onEnvSwitch(0)
                }
                1 -> {//测试版
                    if (currentEnvType != 1)
                        onEnvSwitch(1)
                }
                2 -> {//正式版
                    if (currentEnvType != 2)
                        onEnvSwitch(2)
                }
            }
        }.show()
    }

    /**
     * Besides switching the current environment and clearing API components, the type is persisted
     * so that initUiValues restores it on the next launch or new intent.
     */
    private fun onEnvSwitch(envType: Int) {
        //更换app环境
        val appEnv = AppEnv.newInstance(envType)
        AppDataCache.instance().setAppEnv(appEnv)

        findViewById<AppCompatTextView>(R.id.loginTxtV).text = "登录${appEnv.desc}"
        //清空缓存
        Contents.Components.clearApi()

        //持久化最新配置
        PBCache.setLastLoginAppEnv(envType)
    }

}
