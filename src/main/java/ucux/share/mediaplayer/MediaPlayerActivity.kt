/*
 * Plays one video inside a MediaPlayerFragment that is placed in grp_content, driven by a
 * presenter built lazily from the launching Intent's data Uri. onCreate inflates the layout, hides
 * the nav bar, then calls the presenter's init and starts its statistics timer. The presenter
 * later calls renderPlayerView, which attaches the fragment only once. Position, duration and
 * playing-state queries are forwarded to whatever fragment is attached, with zero or false when
 * none is. A screen-cast presenter calls back through an anonymous host object, and
 * isScreenCastHelpCaseProcessing keeps the controller callbacks from toggling the nav bar while a
 * one-time highlight tip is pending or shown.
 */
package ucux.share.mediaplayer

import andme.core.AMCore
import andme.core.support.ui.ToastAM
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.fragment.app.FragmentManager
import me.jessyan.autosize.internal.CancelAdapt
import me.samlss.lighter.Lighter
import me.samlss.lighter.interfaces.OnLighterListener
import me.samlss.lighter.parameter.LighterParameter
import me.samlss.lighter.shape.RectShape
import ucux.core.content.rout.UxIntent
import ucux.frame.app.printDebug
import ucux.frame.manager.uri.UriBiz
import ucux.live.R
import ucux.live.bean.temp.MediaPlayModel
import ucux.live.bean.temp.PlayerStatisModel
import ucux.live.share.base.BasePlayerActivity
import ucux.mdl.media.post.screencast.ScreenCastManager
import ucux.mdl.media.post.screencast.ui.ScreenCastControlView
import ucux.mdl.media.post.screencast.ui.ScreenCastUI
import ucux.mdl.media.ux.UXScreenCastPresenter
import ucux.share.base.PlayerPresenter

/**
 * 播放视频， 每个页面仅一个播放组件
 */
class MediaPlayerActivity : BasePlayerActivity<MediaPlayModel>(),
    OnMediaPlayerActivityFeedbackListener,
    CancelAdapt {

    /**
     * intent.data is force-unwrapped, so launching without a data Uri throws on first access; when
     * that happens inside onCreate, the try block hands it to the UI exception handler.
     */
    override val mPresenter: PlayerPresenter<MediaPlayModel> by lazy {
        val data = intent.data
        MediaPlayerPresenter(data!!, this@MediaPlayerActivity)
    }

    /**
     * Lazy, so mPresenter.sid is read only on first use. onDestroy touches this property too, so
     * the presenter is created there even if casting was never started.
     */
    private val mScreenCastPresenter by lazy {
        val p = UXScreenCastPresenter(mScreenCastUIHost)
        p.videoResId = mPresenter.sid
        p
    }

    /**
     * Each callback looks up the fragment at call time; with no fragment, pause does nothing and
     * the data url is an empty string.
     */
    private val mScreenCastUIHost = object : ScreenCastUI.Host {
        override fun pauseCurrentPlayer() {
            getContentFragment()?.processVideoActPropertyPause()
        }

        override fun getScreenCastControlView(): ScreenCastUI.ControlView {
            return mScreenCastControlView
        }

        override fun getScreenCastDataUrl(): String {
            return getContentFragment()?.getDataUrl() ?: ""
        }

        override fun getContext(): Context {
            return this@MediaPlayerActivity
        }

        override fun getFragmentManager(): FragmentManager {
            return supportFragmentManager
        }
    }
    /**
     * Set when the help tip is scheduled and cleared only when the highlight is dismissed; while
     * it is true, the controller shown and hidden callbacks return early.
     */
    private var isScreenCastHelpCaseProcessing = false
    /**
     * Assigned in onCreate after setContentView; calling getScreenCastControlView on the host
     * before that throws UninitializedPropertyAccessException.
     */
    private  lateinit var mScreenCastControlView: ScreenCastControlView

    override fun onCreate(savedInstanceState: Bundle?) {
        try {
            super.onCreate(savedInstanceState)
            setTheme(R.style.EasyTheme_NoActionBar_FullScreen)
            window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
            setContentView(R.layout.activity_media_player)
            var navBar = findViewById<RelativeLayout>(R.id.navBar)
            // The nav bar starts hidden and is shown only from onMediaControllerShown.
            navBar.visibility = View.GONE
            findViewById<TextView>(R.id.navBack).setOnClickListener {
                onBackPressed()
            }
            mScreenCastControlView = findViewById(R.id.screenCastView)
            mPresenter.init()
            mPresenter.startStatisTimer()
        } catch (th: Throwable) {
            AMCore.getExceptionHandlerAM().handleUIException(this, th)
        }
    }

    /**
     * 获取内容视图Fragment
     */
    private fun getContentFragment(): MediaPlayerFragment? {
        // The safe cast yields null both when nothing is attached and when the attached fragment
        // is of another type.
        return supportFragmentManager.findFragmentById(R.id.grp_content) as? MediaPlayerFragment?
    }

    /**
     * 渲染播放器
     */
    override fun renderPlayerView(bean: MediaPlayModel) {
        this.showContentFragment(bean)
    }

    /**
     * 显示MediaPlayerFragment
     */
    private fun showContentFragment(bean: MediaPlayModel) {
        if (intent.data == null) {
            printDebug("播放数据为空，不显示播放界面", "MediaPlayerActivity")
            return
        }
        // Only the first render attaches a fragment; later calls with a new bean leave the
        // existing fragment and button setup untouched.
        if (getContentFragment() == null) {
            // Null url and positions become "" and 0. The fifth argument is false only when the
            // Uri's unforward parameter parses to exactly 1: "unforward=1" gives false, while
            // "unforward=0", "unforward=x" or no parameter give true.
            val f = MediaPlayerFragment.newInstance(
                bean.Url ?: "",
                true,
                bean.Position ?: 0,
                bean.MaxPosition ?: 0,
                (intent.data?.getQueryParameter("unforward")?.toIntOrNull() ?: 0) != 1,
                bean.AppCallBackConfig
            )
            val trans = supportFragmentManager.beginTransaction()
            trans.replace(R.id.grp_content, f)
            // commit runs asynchronously, so getContentFragment can still return null right after
            // this line.
            trans.commit()

            // The cast button is hidden when any config entry has CondType 3 and either repeats or
            // is not yet done. For example, a single entry with CondType 3, Repeat false and
            // isStateDone() true leaves the button visible, and a null list counts as not silent.
            val isSilent = bean.AppCallBackConfig?.any {
                it.CondType == 3 && (it.Repeat || !it.isStateDone())
            } ?: false

            findViewById<View>(R.id.screencast).let {
                it.visibility = if (isSilent) View.GONE else View.VISIBLE
                it.setOnClickListener(this::onScreenCastClick)
            }
        }
    }

    /**
     * 投屏按钮点击事件
     */
    private fun onScreenCastClick(v: View) {
        try {
            val dataUrl = getContentFragment()?.getDataUrl()
            // isNullOrEmpty covers both a missing fragment and a fragment whose url is not ready
            // yet.
            if (dataUrl.isNullOrEmpty()) {
                ToastAM.toast(this, "数据还未准备，请稍等...")
                return
            }
            mScreenCastPresenter.startBrowser()
        } catch (th: Throwable) {
            AMCore.getExceptionHandlerAM().handleUIException(this, th)
        }
    }

    /**
     * 每秒定时任务
     */
    override fun doScheduleTaskPerSecond() {
        // Failures in the fragment's per-second task are printed only in debug builds, always go
        // to handleCatchException, and are not rethrown.
        val debuggable = AMCore.isDebuggable()
        try {
            getContentFragment()?.doScheduleTaskPerSecond()
        } catch (th: Throwable) {
            if (debuggable) {
                th.printStackTrace()
            }
            AMCore.getExceptionHandlerAM().handleCatchException(th)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        val debuggable = AMCore.isDebuggable()
        try {
            // Cast cleanup and stopping the statistics timer sit in separate try blocks, so a
            // failure here still lets the timer stop.
            mScreenCastPresenter.onDestroy()
        } catch (th: Throwable) {
            if (debuggable) {
                th.printStackTrace()
            }
            AMCore.getExceptionHandlerAM().handleCatchException(th)
        }
        try {
            mPresenter.stopStatisTimer()
        } catch (th: Throwable) {
            if (debuggable) {
                th.printStackTrace()
            }
            AMCore.getExceptionHandlerAM().handleCatchException(th)
        }
    }

    override fun onBackPressed() {
        // Only an explicit true from the fragment consumes the back press; null (no fragment) or
        // false falls through to the default.
        val backInterceptProcessed = getContentFragment()?.onInterceptBackPressed()
        if (backInterceptProcessed != true) {
            super.onBackPressed()
        }
    }


    /**
     * 获取当前播放位置
     */
    override fun getCurrentPosition(): Long {
        // Negative values from the fragment are clamped, so -1 becomes 0. getMaxPosition does the
        // same, while getTotalDuration returns the fragment's value as is.
        return Math.max(0, getContentFragment()?.getCurrentPlayPosition() ?: 0)
    }

    /**
     * 获取拖动到的最大位置
     */
    override fun getMaxPosition(): Long {
        return Math.max(0, getContentFragment()?.getMaxPlayPosition() ?: 0)
    }

    /**
     * 获取总时长
     */
    override fun getTotalDuration(): Long {
        return getContentFragment()?.getTotalDuration() ?: 0
    }

    /**
     * 控制器显示
     */
    override fun onMediaControllerShown() {
        val debuggable = AMCore.isDebuggable()
        try {
            if (isScreenCastHelpCaseProcessing) return
            var navBar = findViewById<RelativeLayout>(R.id.navBar)
            navBar.visibility = View.VISIBLE
            tryShowScreencastHelpCase()
        } catch (th: Throwable) {
            if (debuggable) {
                th.printStackTrace()
            }
            AMCore.getExceptionHandlerAM().handleCatchException(th)
        }
    }

    /**
     * 控制器隐藏
     */
    override fun onMediaControllerHidden() {
        val debuggable = AMCore.isDebuggable()
        try {
            if (isScreenCastHelpCaseProcessing) return
            var navBar = findViewById<RelativeLayout>(R.id.navBar)
            navBar.visibility = View.GONE
        } catch (th: Throwable) {
            if (debuggable) {
                th.printStackTrace()
            }
            AMCore.getExceptionHandlerAM().handleCatchException(th)
        }
    }

    /**
     * 尝试显示投屏帮助提示案例
     */
    private fun tryShowScreencastHelpCase() {
        // The stored flag is cleared before the delayed show runs, so later controller shows do
        // not schedule the tip again.
        if (isScreenCastHelpCaseProcessing || !ScreenCastManager.getShowScreenCast()) return
        isScreenCastHelpCaseProcessing = true
        ScreenCastManager.setShowScreenCast(false)
        ///延迟1秒后再显示投屏高亮提示
        findViewById<RelativeLayout>(R.id.navBar).postDelayed({
            showScreencastHighLight()
        }, 1000L)
    }

    /**
     * 高亮显示投屏按钮
     */
    private fun showScreencastHighLight() {
        Lighter.with(this)
            .setBackgroundColor(0xb3000000.toInt())
            .setOnLighterListener(object : OnLighterListener {
                // Clearing the flag first matters: show() on the controller then reaches
                // onMediaControllerShown, which makes the nav bar visible again instead of
                // returning early.
                override fun onDismiss() {
                    isScreenCastHelpCaseProcessing = false
                    getContentFragment()?.mMediaController?.show()
                }

                override fun onShow(index: Int) {}
            })
            .addHighlight(
                LighterParameter.Builder()
                    .setHighlightedViewId(R.id.screencast)
                    .setTipLayoutId(R.layout.media_player_screencast_highlight)
                    .setLighterShape(RectShape())
                    .setTipViewRelativeDirection(3)
                    .build()
            )
            .show()
    }

    override fun getMediaPlayerContinueTime(): Long {
        return getDuration()
    }

    override fun isPlaying(): Boolean {
        return getContentFragment()?.isMediaPlaying() ?: false
    }

    override fun renderPlayCntText(result: PlayerStatisModel?) {
    }

    companion object {

        /**
         * 生成播放Uri
         */
        fun genMediaPlayerUri(url: String, title: String = "视频", callBack: String? = null): Uri {
            // Starts from the player Uri string produced by UriBiz for the "/videoplay" path, and
            // appends the query to it.
            val uri = UriBiz.genUriString("player", "/videoplay")
            uri.append("?")
            uri.append("url=")
            // The url is encoded so its own ?, = and & do not split this query. For example,
            // "a?b=1" becomes "a%3Fb%3D1". Title and callback are encoded the same way.
            uri.append(Uri.encode(url))
            uri.append("&title=")
            uri.append(Uri.encode(title))
            // A null or empty callback leaves the parameter out entirely rather than adding an
            // empty value.
            if (!callBack.isNullOrEmpty()) {
                uri.append("&callback=")
                uri.append(Uri.encode(callBack))
            }
            return Uri.parse(uri.toString())
        }

        fun newIntent(url: String, title: String = "视频", callBack: String? = null): Intent {
            // Uses the same defaults as genMediaPlayerUri and wraps the resulting Uri in a
            // UxIntent.
            return UxIntent(genMediaPlayerUri(url, title, callBack))
        }
    }
}
