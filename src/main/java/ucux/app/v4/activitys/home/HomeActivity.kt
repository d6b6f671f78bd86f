/*
 * Hosts the app's home screen: a FragmentTabHost of tab fragments, the messaging client's
 * listeners, a float-setting popup fed by the view model, and a once-a-minute reconnect check.
 * onCreate sets things up in a fixed order: dependent libraries first, then views, skin, helper
 * and listeners, then a background login, the timer and push polling. Listener work is split
 * across the lifecycle in pairs. Connection and group listeners are added in onCreate and removed
 * in onDestroy, and the message listener is added in onResume and removed in onStop. A tab-refresh
 * event only sets a flag, which makes the next double back press finish the activity instead of
 * sending it to the background.
 */
package ucux.app.v4.activitys.home

import andme.core.AMCore
import andme.core.support.ui.ToastAM
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentTabHost
import androidx.lifecycle.Observer
import easy.skin.SkinManager
import java.util.Timer
import java.util.TimerTask
import ms.view.alert.ActionSheet
import org.simple.eventbus.Subscriber
import org.simple.eventbus.ThreadMode
import self.lucio.component.sweetdialog.SweetAlertDialog
import ucux.app.App
import ucux.app.R
import ucux.app.UXApp
import ucux.app.browser.BrowserBiz
import ucux.app.browser.v2.InnerBrowserFragment
import ucux.app.hxchat.EMMobListener
import ucux.app.hxchat.HXLoginThread
import ucux.app.hxchat.HXSDKHelper
import ucux.app.hxchat.YYHXSDKHelper
import ucux.app.managers.uri.UriResolver
import ucux.app.push.UXNotification
import ucux.app.utils.PBIntentUtl
import ucux.app.v4.activitys.entrance.tryDeleteUppercaseApp
import ucux.app.v4.activitys.home.tab.HomeTabHelper
import ucux.app.v4.activitys.login.ContactDataLoader
import ucux.app.v4.activitys.user.mine.MineActivity
import ucux.arch.BaseActivity
import ucux.arch.content.AlertBuilder
import ucux.core.app.CoreApp
import ucux.core.eventcenter.EventCenter
import ucux.core.mgr.ThreadPoolManager
import ucux.core.ui.qrcode.QRCodeScannerActivity
import ucux.entity.base.FloatSetting
import ucux.frame.activity.FragmentContainerActivity
import ucux.frame.util.DialogUtil
import ucux.lib.configs.AppConfigs
import ucux.lib.productflavor.ProductFlavor
import ucux.mdl.personal.ui.interest.UserInterestSelectFragment
import ucux.mdl.uxchat.hxchat.EMManager

class HomeActivity : BaseActivity<HomeVM>() {
    var  currentAccountRemoved: Boolean = false
        private set
    private lateinit var mHelper: HomeActivityHelper
    private var emobListener: EMMobListener? = null
    var isConflict: Boolean = false
    /**
     * Set by refreshTabs; when true, invokeOnBackPressed calls finish instead of moveTaskToBack,
     * so the tabs are built fresh on the next launch.
     */
    private var isTabConfigChanged: Boolean = false

    private lateinit var mHomeTabHelper: HomeTabHelper

    private lateinit var mTabHost: FragmentTabHost

    /** This activity, for the code inside its listener objects. */
    private val activity: HomeActivity
        get() = this

    /**
     * Resolves the fragment registered under the selected tab's tag; this is null when no fragment
     * has been added under that tag yet.
     */
    private val currentFragment: Fragment?
        get() {
            val currentTag = mTabHost.currentTabTag
            return supportFragmentManager.findFragmentByTag(currentTag)
        }

    /**
     * In back-door mode each tab index opens its own debug destination and returns early, so the
     * current fragment is not told about the double click. Otherwise the click goes to the current
     * fragment only if it implements the activity-level OnTabDoubleClickListener.
     */
    private val tabDoubleClickListener = object : HomeTabHelper.OnTabDoubleClickListener {
        override fun onTabDoubleClick(index: Int) {
            tryOrLog {
                if (BrowserBiz.isBackDoor) {
                    if (index == 0) {
                        PBIntentUtl.runInnerBrowser(this@HomeActivity, "http://ftpapp.dev.sample.example/test.html")
                    } else if (index == 1) {
                        startActivity(QRCodeScannerActivity.newExcuteIntent(this@HomeActivity))
                    } else if (index == 2) {
                        val intent = Intent(activity, MineActivity::class.java)
                        startActivity(intent)
                    } else if (index == 3) {
                        ContactDataLoader.reloadIfNotRunning()
                        UXNotification.showPushNotification(activity, "测试推送", AppConfigs.appName)
                    } else if (index == 4) {
                        UriResolver.resolver(activity, "ucux://dns/sendinfo?scene=4&taskid=1")
                    } else {
                        PBIntentUtl.runInnerBrowser(activity, "http://api.test.sample.example/VLSrv/Video.html")
                    }
                    return
                }

                currentFragment?.let {
                    if (it is OnTabDoubleClickListener) {
                        it.onTabDoubleClick()
                    }

                }

            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Any Throwable thrown during setup is handed to handleUIException instead of crashing the
        // launch.
        try {
            //依赖其他三方库的初始化
            UXApp.instance().initDepLibs()
            // These run ahead of super.onCreate, so they finish before the base activity and any
            // restored fragments start.
            EMManager.prepareForSplash()

            super.onCreate(savedInstanceState)

            setContentView(R.layout.activity_home2)
            EventCenter.registerEventBus(this)

            setStatusBar()
            // Must come before changeBottomTabSkin, which uses mHomeTabHelper; that lateinit field
            // is only assigned in setupViews.
            setupViews()

            //皮肤支持
            if (SkinManager.getInstance().isUseSkin) {
                changeBottomTabSkin()
            }

            mHelper = HomeActivityHelper(this)
            mHelper.onCreate(savedInstanceState)
            emobListener = EMMobListener(this)
            // Registers emobListener for connection and group changes; onDestroy removes the same
            // listener from both.
            init()

            //异步登陆环信
            ThreadPoolManager.getInstance().start(HXLoginThread())

            //该计时器用来检测连接状态
            tExit.schedule(ConnectTimetask(), 60000, 60000)

            //==========ygxy================
            if (ProductFlavor.isYgxy()) {
                // Opens interest selection once, 1000 ms later, through the app handler, and only
                // when the flag is set.
                if (UserInterestSelectFragment.autoShowFlag) {
                    App.instance().handler.postDelayed({
                        tryOrLog {
                            startActivity(FragmentContainerActivity.newIntent(
                                    this@HomeActivity, UserInterestSelectFragment::class.java))
                        }
                    }, 1000)
                }
            }

            //启动时删除大写包名的应用
            tryDeleteUppercaseApp(this)
            // 启动时开启推送轮询
            obtainViewModel(PushVM::class.java)
                    .startPushScheduleTask()
        } catch (e: Throwable) {
            AMCore.exceptionHandlerAM.handleUIException(this, e)
        }
    }

    private fun setStatusBar() {
        applyTransparentStatusBar()
    }

    override fun onSkinChanged() {
        changeBottomTabSkin()
        setStatusBar()
    }

    private fun setupViews() {
        mTabHost = findViewById<FragmentTabHost>(R.id.tab_host)
        // Tab fragments are placed into fragment_container by this activity's fragment manager.
        mTabHost.setup(this, supportFragmentManager, R.id.fragment_container)
        mTabHost.tabWidget.setDividerDrawable(android.R.color.transparent)

        mHomeTabHelper = HomeTabHelper(mTabHost)
        mHomeTabHelper.setupTabs()

        mHomeTabHelper.setOnTabDoubleClickListener(tabDoubleClickListener)

        // Null emissions are ignored, so only a real FloatSetting reaches showFloatSetting.
        viewModel.onSysFloatSettingResult.observe(this, Observer { floatSetting ->
            if (floatSetting != null) {
                showFloatSetting(floatSetting)
            }
        })
    }

    /**
     * 处理Tab皮肤
     */
    private fun changeBottomTabSkin(): Boolean {
        return mHomeTabHelper.changeBottomTabSkin()
    }


    /**
     * An InnerBrowserFragment gets the first chance. If it intercepts, it handles back itself. In
     * all other cases, including having no current fragment, the double-back logic runs.
     */
    override fun onBackPressed() {
        currentFragment?.let {
            if (it is InnerBrowserFragment) {
                if (it.interceptBackPressed()) {
                    it.onBackPressed()
                } else
                    invokeOnBackPressed()

            } else {
                invokeOnBackPressed()

            }
            return
        }
        invokeOnBackPressed()
    }

    private fun invokeOnBackPressed() {
        // The block goes to the view model, which decides when it runs. When it does, finish
        // destroys the activity, while moveTaskToBack(true) keeps it alive in the background.
        viewModel.dispatchDoubleBackPressed {
            if (isTabConfigChanged) {
                finish()
            } else {
                moveTaskToBack(true)
            }
        }
    }

    override fun onDestroy() {
        // The timer is cancelled in its own tryLog, so a failure while unregistering below cannot
        // keep it running.
        tryLog { tExit.cancel() }
        tryLog {
            EventCenter.unregisterEventBus(this)
            mHelper.onDestroy()
            emobListener?.let {
                EMManager.removeConnectionListener(it)
                EMManager.groupManager.removeGroupChangeListener(it)
            }
        }

        super.onDestroy()
    }

    private fun init() {
        emobListener?.let {
            EMManager.addConnectionListener(it)
            EMManager.groupManager.addGroupChangeListener(it)
        }
    }

    /**
     * Mirrors onResume: it removes the message listener and pops this activity from the SDK
     * helper.
     */
    override fun onStop() {
        tryLog {
            super.onStop()
            this@HomeActivity.let {
                EMManager.chatManager.removeMessageListener(emobListener)
                (YYHXSDKHelper.getInstance() as YYHXSDKHelper).popActivity(it)
            }
        }
    }

    override fun onResume() {
        super.onResume()
        //huanxin
        tryLog {
            // mHelper is a lateinit field assigned in onCreate; if onCreate failed before that
            // point, this access throws, and tryLog catches it.
            mHelper.onResume()
            this@HomeActivity.let {
                val isConflict = it.isConflict
                (HXSDKHelper.getInstance() as YYHXSDKHelper).pushActivity(it)
                EMManager.chatManager.addMessageListener(emobListener)
            }
        }
    }

    /**
     * A non-empty action wins and is resolved directly. Otherwise the button count picks the UI:
     * one gives a one-button alert, two gives a two-button alert, and three or more give an action
     * sheet whose index i runs btns[i].action. With no action and no buttons, nothing is shown.
     */
    private fun showFloatSetting(floatSetting: FloatSetting) {
        val action = floatSetting.action
        if (!action.isNullOrEmpty()) {
            CoreApp.instance().funcDelegate.resolveUrl(this, action)
        } else if (!floatSetting.btns.isEmpty()) {
            val btns = floatSetting.btns
            when(btns.size) {
                1 -> {
                    AlertBuilder.buildAlert(this, floatSetting.desc, null, Pair(btns[0].desc, { dialog: SweetAlertDialog ->
                        DialogUtil.hideDialog(dialog)
                        processAction(btns[0].action)
                    }), null, autoShow = true)
                }
                2 -> {
                    AlertBuilder.buildAlert(this, floatSetting.desc, null, Pair(btns[0].desc, { dialog: SweetAlertDialog ->
                        DialogUtil.hideDialog(dialog)
                        processAction(btns[0].action)
                    }), Pair(btns[1].desc, { dialog: SweetAlertDialog ->
                        DialogUtil.hideDialog(dialog)
                        processAction(btns[1].action)
                    }), autoShow = true)
                }
                else -> {
                    AlertBuilder.buildActionSheet(this, *btns.map { it.desc }.toTypedArray(), listener = { actionSheet: ActionSheet, i: Int ->
                        processAction(btns[i].action)
                    })
                }
            }
        }
    }

    /**
     * Null or empty actions are dropped without resolving anything.
     */
    private fun processAction(action: String?) {
        if (! action.isNullOrEmpty()) {
            UriResolver.resolver(this, action)
        }
    }

    /**
     * Delivered on the main thread for the EVENT_REFRESH_TABS tag; the integer payload is ignored.
     */
    @Subscriber(mode = ThreadMode.MAIN, tag = "EVENT_REFRESH_TABS")
    fun refreshTabs(temp: Int?) {
        tryLog {
            if (AMCore.isDebuggable) {
                ToastAM.toast(this, "接收到推送,下次启动时刷新Tab")
            }

            isTabConfigChanged = true
        }
    }


    private val tExit = Timer()

    /**
     * Runs on the Timer's own thread, not the main thread. It starts a new HXLoginThread whenever
     * the client is either disconnected or logged out.
     */
    private inner class ConnectTimetask : TimerTask() {

        override fun run() {
            tryLog {
                if (!EMManager.isConnected
                        || !EMManager.isLoggedIn()) {
                    println("************环信断连-尝试重连***********")
                    ThreadPoolManager.getInstance().start(HXLoginThread())
                }
            }
        }
    }

    companion object {
        @JvmStatic
        fun newRootIntent(ctx: Context): Intent {
            val intent = Intent(ctx, HomeActivity::class.java)
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
            return intent
        }
    }

}
