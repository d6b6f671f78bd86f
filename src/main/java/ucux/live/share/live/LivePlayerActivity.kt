/*
 * Shows a live stream with bullet-chat messages and screen casting. newIntent packs the publish
 * data into extras and a data uri. The lazily created presenter reads that uri and is initialised
 * in onCreate. renderPlayerView receives the resulting play model, then builds the player and
 * controller, sets up chat, starts playback and starts the statistics timer. mIsViewInitFlag keeps
 * lifecycle callbacks away from the lateinit views until rendering has run. mIsOnResume lets a
 * render that arrives after onResume still resume the player.
 */
package ucux.live.share.live

import andme.core.AMCore
import andme.core.support.ui.ToastAM

import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.net.Uri
import android.os.Bundle
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton

import androidx.fragment.app.FragmentManager

import ucux.frame.app.printDebug
import ucux.frame.manager.uri.UriBiz
import ucux.frame.util.AppUtil
import ucux.live.R
import ucux.live.activity.livepush.view.ILiveController
import ucux.live.bean.temp.CourseSectionPublish
import ucux.live.bean.temp.MediaPlayModel
import ucux.live.bean.temp.PlayerStatisModel
import ucux.live.share.base.BasePlayerActivity
import ucux.mdl.media.post.screencast.ui.ScreenCastControlView
import ucux.mdl.media.post.screencast.ui.ScreenCastUI
import ucux.mdl.media.ux.UXScreenCastPresenter
import ucux.share.base.LivePlayerView
import ucux.share.presenter.LivePlayPlayerPresenter

/**
 *
 * 直播播放界面
 *
 */
public class LivePlayerActivity : BasePlayerActivity<MediaPlayModel>(), ILiveController {

    companion object {
        /**
         * A null PublishUrl or ChatRoomID becomes an empty query value. Any ChatST other than -1,
         * for example 0 or 1, gives chatforbid "0".
         */
        @JvmStatic
        fun newIntent(context: Context, publish: CourseSectionPublish, mediaCodec: Int): Intent {
            val intent = Intent(context, LivePlayerActivity::class.java)
            intent.putExtra("extra_data", publish)
            intent.putExtra("mediaCodec", mediaCodec)
            // The presenter reads the play model from the data uri: the stream, the chat room and,
            // with ChatST -1, chat forbidden.
            intent.data = Uri.parse(UriBiz.genUriString("player", "/liveplay").toString()).buildUpon()
                    .appendQueryParameter("url", publish.PublishUrl.orEmpty())
                    .appendQueryParameter("chatroomid", publish.ChatRoomID.orEmpty())
                    .appendQueryParameter("chatforbid", if (publish.ChatST == -1) "1" else "0")
                    .build()
            return intent
        }
    }

    /**
     * Set true only in renderPlayerView, after mPlayView and mLiveController are assigned. Reading
     * those lateinit fields earlier would throw UninitializedPropertyAccessException, which is why
     * isPlaying, onPause, onResume and onDestroy check this flag first.
     */
    protected var mIsViewInitFlag: Boolean = false
    /**
     * Is true between onResume and onPause. If the play model arrives while the activity is
     * already resumed, renderPlayerView reads this flag and gives the new player the onResume call
     * it would otherwise miss.
     */
    protected var mIsOnResume: Boolean = false
    internal lateinit var mPlayView: LivePlayerView
        private set
    internal lateinit var mLiveController: LiveController

    /**
     * The first access happens in onCreate inside its try block. A missing data uri therefore
     * makes the !! throw there, and the error goes to AppUtil.onActivityLoadError.
     */
    override val mPresenter: LivePlayPlayerPresenter by lazy {
        LivePlayPlayerPresenter(intent.data!!, this)
    }

    /**
     * Built on the first screen cast click. It copies the presenter's sid at that moment, not
     * later.
     */
    private val mScreenCastPresenter: UXScreenCastPresenter by lazy {
        UXScreenCastPresenter(mScreenCastUIHost, true).apply {
            videoResId = mPresenter.sid
        }
    }

    /**
     * The first access adds this hidden view into mPlayView, so it must not be reached before
     * renderPlayerView has assigned mPlayView.
     */
    private val mScreenCastControlView: ScreenCastControlView by lazy {
        ScreenCastControlView(this).apply {
            visibility = View.GONE
            layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            mPlayView.addView(this)
        }
    }

    /**
     * Connects the cast presenter to this activity: it pauses local playback, supplies the control
     * view, and returns the current model's Url, or an empty string when the model or Url is null.
     */
    private val mScreenCastUIHost: ScreenCastUI.Host = object : ScreenCastUI.Host {

        override fun pauseCurrentPlayer() {
            mPlayView.onPause()
        }

        override fun getScreenCastControlView(): ScreenCastUI.ControlView = mScreenCastControlView

        override fun getScreenCastDataUrl(): String = mPresenter.mPlayModel?.Url ?: ""

        override fun getContext(): Context = mActivity

        override fun getFragmentManager(): FragmentManager = supportFragmentManager

    }

    /**
     * An exception from super.onCreate or from presenter initialisation is passed to
     * AppUtil.onActivityLoadError instead of propagating.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        try {
            super.onCreate(savedInstanceState)
            mPresenter.init()

        } catch(e: Exception) {
            e.printStackTrace()
            AppUtil.onActivityLoadError(this, e)
        }
    }

    /**
     * The views are attached and the flag is set before chat setup. Chat setup runs in its own try
     * block, so a chat failure is reported but playback still starts.
     */
    override fun renderPlayerView(bean: MediaPlayModel) {
        mPlayView = LivePlayerView(this)
        setContentView(mPlayView)
        mLiveController = LiveController(this, false, this).apply {
            btnRightMenu.setImageResource(R.drawable.ic_live_menu_screen)
        }
        mPlayView.addView(mLiveController.mRootView)
        mIsViewInitFlag = true
        //初始化弹幕管理
        val isDebug = AMCore.isDebuggable();
        try {
            bean.apply {
                printDebug("直播播放 弹幕状态:$ChatRoomAllowSpeak RoomId=$ChatRoomID", "LivePlayerActivity");

                // With no room id, chat is turned off, its list is hidden and cleared, and
                // speaking is disallowed. With a room id, the room's allow-speak setting is passed
                // to the chat manager.
                if (ChatRoomID.isNullOrEmpty()) {
                    mLiveController.setTmEnabled(false)
                    mLiveController.hideTmListViewAndClear()
                    mLiveController.setAllowSpeakMsg(false)
                } else{
                    mLiveController.setTmEnabled(true)
                    mLiveController.initDmManager(ChatRoomID, ChatRoomAllowSpeak)
                }
            }

        } catch (t: Throwable) {
            if (isDebug) {
                t.printStackTrace()
            }
            AMCore.getExceptionHandlerAM().handleCatchException(t)
        }

        // A null Url is passed on as an empty string.
        mPlayView.startPlay(bean.Url ?: "")

        if (mIsOnResume) {
            mPlayView.onResume()
        }

        // Started once per render and stopped in onDestroy.
        mPresenter.startStatisTimer()
    }

    override fun isPlaying(): Boolean {
        if (mIsViewInitFlag) {
            return mPlayView.isPlaying()
        }
        return false
    }

    /**
     * This player always reports 0 for position, duration and maximum position.
     */
    override fun getCurrentPosition(): Long = 0L

    override fun getTotalDuration(): Long = 0L

    override fun getMaxPosition(): Long = 0L

    /**
     * A null result blanks the play-count text; otherwise the presenter formats the text from the
     * result. Failures are reported, not thrown.
     */
    override fun renderPlayCntText(result: PlayerStatisModel?) {
        val isDebug = AMCore.isDebuggable();
        try {
            if (result === null) {
                mLiveController.setPlayCntText("")
                return
            }

            mLiveController.setPlayCntText(mPresenter.getLiveStatisInfo(result))

        } catch (t: Throwable) {
            if (isDebug) {
                t.printStackTrace()
            }
            AMCore.getExceptionHandlerAM().handleCatchException(t)
        }
    }

    /**
     * Casting starts only once the play model has a non-empty Url; before that, a toast asks the
     * user to wait.
     */
    override fun onScreenCastClick(view: View?) {
        val url = mScreenCastUIHost.getScreenCastDataUrl()

        if (url.isNullOrEmpty()) {
            ToastAM.toast(this, "数据还未准备，请稍等...")
            return
        }

        mScreenCastPresenter.startBrowser()
    }

    override fun onCloseButtonClick() {
        finish()
    }

    /**
     * Landscape switches to portrait; any other value, including the initial unspecified
     * orientation, switches to landscape.
     */
    override fun onRightButtonClick(v: View) {
        requestedOrientation = if (requestedOrientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        } else {
            ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
        }
    }

    /**
     * The controller's onSpaceClick is tried first, and the default handling runs only if it
     * returns false. If the controller is not yet initialised, the exception falls back to the
     * default handling.
     */
    override fun onTouchEvent(event: MotionEvent): Boolean {
        try {
            var isHandle: Boolean = mLiveController.onSpaceClick()
            if (!isHandle) {
                isHandle = super.onTouchEvent(event)
            }
            return isHandle;
        } catch (e: Exception) {
            return super.onTouchEvent(event);
        }
    }

    /**
     * Builds two buttons, message and flower, which share menuClickListener; the listener tells
     * them apart by view id.
     */
    override fun getMidControllerMenus(): List<ImageButton> {
        val menu = ArrayList<ImageButton>(2)
        val msgMenu = LiveController.createControllerMenu(this, R.id.mc_live_msg,
                R.drawable.ic_live_menu_msg)
        msgMenu.setOnClickListener(menuClickListener)
        val flowerMenu = LiveController.createControllerMenu(this, R.id.mc_live_flower,
                R.drawable.ic_live_menu_flower)
        flowerMenu.setOnClickListener(menuClickListener)
        menu.add(msgMenu)
        menu.add(flowerMenu)

        return menu
    }

    /**
     * The flower button sends a rose emoji as a chat message. Errors from either button are shown
     * as a toast.
     */
    private val menuClickListener = View.OnClickListener { v ->
        try {
            when (v.id) {
                R.id.mc_live_msg -> mLiveController.onMsgButtonClick()
                R.id.mc_live_flower -> mLiveController.sendDmMessage("🌹")
            }

        } catch (e: Exception) {
            e.printStackTrace()
            AppUtil.showToast(v.context, e)
        }
    }

    /**
     * The flag is cleared outside the try block, so it stays correct even when pausing the player
     * throws.
     */
    override fun onPause() {
        val isDebug = AMCore.isDebuggable();
        try {
            super.onPause()
            if (mIsViewInitFlag) {
                mPlayView.onPause()
            }
        } catch (t: Throwable) {
            if (isDebug) {
                t.printStackTrace()
            }
            AMCore.getExceptionHandlerAM().handleCatchException(t)
        }
        mIsOnResume = false
    }

    override fun onResume() {
        val isDebug = AMCore.isDebuggable();
        try {
            super.onResume()
            if (mIsViewInitFlag) {
                mPlayView.onResume()
            }
        } catch (t: Throwable) {
            if (isDebug) {
                t.printStackTrace()
            }
            AMCore.getExceptionHandlerAM().handleCatchException(t)
        }
        mIsOnResume = true
    }

    /**
     * The inner try block makes sure a failure in exitDm or in player destruction does not skip
     * stopStatisTimer. If exitDm throws, mPlayView.onDestroy is not reached.
     */
    override fun onDestroy() {
        val isDebug = AMCore.isDebuggable();
        try {
            super.onDestroy()

            val isDebugInner = AMCore.isDebuggable();
            try {
                if (mIsViewInitFlag) {
                    //退出弹幕对象管理
                    mLiveController.exitDm()
                    mPlayView.onDestroy()
                }
            } catch (t: Throwable) {
                if (isDebugInner) {
                    t.printStackTrace()
                }
                AMCore.getExceptionHandlerAM().handleCatchException(t)
            }
            mPresenter.stopStatisTimer()
        } catch (t: Throwable) {
            if (isDebug) {
                t.printStackTrace()
            }
            AMCore.getExceptionHandlerAM().handleCatchException(t)
        }
    }

}
