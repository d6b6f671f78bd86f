/*
 * Adapts the Lelink source SDK to the app's ScreenCast interface, covering device discovery,
 * connection and network-video playback. The companion object holds state shared by every
 * instance, namely the browse listener and the bind result. Its bind method hands the SDK the
 * Application, the credentials and the browse-result delegate. Each instance starts a browse when
 * it is built, registers itself as the SDK's connect and play listener, and forwards SDK callbacks
 * to the listeners given through startConnect and setPlayerListener. Connect and browse callbacks
 * are posted to the main thread inside AMCore.runSafely, while player callbacks are forwarded on
 * whatever thread the SDK uses.
 */
package ucux.mdl.media.post.screencast.impl

import andme.core.AMCore

import android.annotation.SuppressLint
import android.app.Application
import android.content.Context
import android.util.Log

import com.hpplay.sdk.source.api.IBindSdkListener
import com.hpplay.sdk.source.api.IConnectListener
import com.hpplay.sdk.source.api.ILelinkPlayerListener
import com.hpplay.sdk.source.api.LelinkPlayerInfo
import com.hpplay.sdk.source.api.LelinkSourceSDK
import com.hpplay.sdk.source.browse.api.IBrowseListener
import com.hpplay.sdk.source.browse.api.LelinkServiceInfo

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

import ucux.core.app.CoreApp
import ucux.live.R
import ucux.mdl.media.post.screencast.OnScreenCastBrowseListener
import ucux.mdl.media.post.screencast.ScreenCast
import ucux.mdl.media.post.screencast.ScreenCastConnectListener
import ucux.mdl.media.post.screencast.ScreenCastPlayerListener
import ucux.mdl.media.post.screencast.ScreenCastServiceInfo

/**
 * 基于乐播sdk的投屏实现，不提供暂停操作。
 */
@SuppressLint("StaticFieldLeak")
class LelinkScreenCast(val ctx : Context) : ScreenCast
        , IConnectListener, ILelinkPlayerListener {

    // The browse starts before any browse listener is stored, so results are dropped by the
    // null-safe call in the delegate until startBrowse sets mBrowseListener.
    init {
        LelinkSourceSDK.getInstance().startBrowse()
        LelinkSourceSDK.getInstance().setConnectListener(this)
        LelinkSourceSDK.getInstance().setPlayListener(this)
    }

    // Set by startConnect and never cleared here; it is read inside coroutines on the main thread.
    private var mConnectListener : ScreenCastConnectListener? = null
    // While this is null, player events are only logged.
    private var mPlayerListener : ScreenCastPlayerListener? = null

    override fun setPlayerListener(listener: ScreenCastPlayerListener?) {
        mPlayerListener = listener
    }

    // Stops discovery, which also clears the shared browse listener, then stops playback; the
    // connection and the stored listeners are left unchanged.
    override fun release() {
        stopBrowseImpl()
        // 停止投屏
        LelinkSourceSDK.getInstance().stopPlay()
    }

    private fun log(m : String) {
        Log.d("LelinkScreenCast", m)
    }

    override fun startBrowse(listener: OnScreenCastBrowseListener) {
        startBrowseImpl(listener)
    }

    override fun stopBrowse() {
        stopBrowseImpl()
    }

    override fun stop() {
        LelinkSourceSDK.getInstance().stopPlay();
    }

    // The listener is stored before the check, so it is replaced even when the call throws
    // IllegalArgumentException.
    override fun startConnect(info : ScreenCastServiceInfo, listener: ScreenCastConnectListener) {
        mConnectListener = listener
        if(info.data !is LelinkServiceInfo) {
            throw IllegalArgumentException("data is not Lelink data.")
        }
        LelinkSourceSDK.getInstance().connect(info.data)
    }

    // Data of another type is ignored without error, unlike startConnect, which throws.
    override fun disConnect(info : ScreenCastServiceInfo) {
       if(info.data is LelinkServiceInfo)
       {
           LelinkSourceSDK.getInstance().disconnect(info.data)
       }
    }

    override fun onConnect(info: LelinkServiceInfo?, connectType: Int) {
        GlobalScope.launch(Dispatchers.Main) {
            AMCore.runSafely({
                mConnectListener?.onConnected(toScreenCastServiceInfo(info),connectType);
            })

        }
    }

    // Only three codes reach the listener, and every other code is dropped. 212000 calls
    // onDisconnect without the code; the other two pass it along. For example, errCode 212012 with
    // extra 5 calls onHarassWaiting(info, 212012, 5).
    override fun onDisconnect(info: LelinkServiceInfo?, errCode: Int, extra: Int) {
        GlobalScope.launch(Dispatchers.Main) {
            when(errCode)
            {
                212010->{
                    AMCore.runSafely({
                        mConnectListener?.onConnectError(toScreenCastServiceInfo(info),errCode,extra)
                    })
                }
                212000->{
                    AMCore.runSafely({
                        mConnectListener?.onDisconnect(toScreenCastServiceInfo(info),extra)
                    })
                }
                212012->{
                    AMCore.runSafely({
                        mConnectListener?.onHarassWaiting(toScreenCastServiceInfo(info),errCode,extra)
                    })
                }
                else->{}
            }
        }
    }

    // Always sends a network video built by createNetVideoPlayInfo; a null url is passed through
    // unchanged.
    override fun startPlayVideo(url: String?) {
        LelinkSourceSDK.getInstance().startPlayMedia(createNetVideoPlayInfo(url))
    }

    override fun onLoading() {
        log("onLoading")
    }

    override fun onPause() {
        log("onPause")
    }

    // Unlike the connect callbacks, this is not posted to the main thread, so the listener runs on
    // the SDK's calling thread.
    override fun onCompletion() {
        log("onCompletion")
        mPlayerListener?.onPlayerCompletion()
    }

    override fun onStop() {
        log("onStop")
        mPlayerListener?.onPlayerStop()
    }

    override fun onSeekComplete(position: Int) {
        log("onSeekComplete")
    }

    override fun onInfo(what: Int, extra: Int) {
        log("onInfo")
    }

    override fun onInfo(what: Int, data: String?) {
        log("onInfo")
    }

    override fun onVolumeChanged(percent: Float) {
        log("onVolumeChanged")
    }

    override fun onPositionUpdate(duration: Long, position: Long) {
        log("onPositionUpdate")
    }

    override fun onError(what: Int, extra: Int) {
        log("onError")
        mPlayerListener?.onPlayerError(what,extra)
    }

    override fun onStart() {
        log("onStart")
        mPlayerListener?.onPlayerStart()
    }

    // Acts as the SDK bind listener; the state below is shared across all LelinkScreenCast
    // instances.
    companion object : IBindSdkListener {

        /**
         * Holds the last result reported to onBindCallback.
         */
        private var mBindSuccess = false
        /**
         * The latest startBrowse call replaces it, and any stopBrowseImpl clears it, including
         * release called on another instance.
         */
        internal var mBrowseListener : OnScreenCastBrowseListener? = null

        private val browserListenerDelegate = object : IBrowseListener {
            // Code 1 delivers devices; -1 and 3 deliver an error message, and other codes are only
            // logged.
            override fun onBrowse(code : Int, list : MutableList<LelinkServiceInfo>?) {
                Log.d("LelinkScreenCast", "onBrowse:code=${code} size=${list?.size?:0}");
                when (code) {
                    1 -> {
                        // A new list is built here on the SDK thread, so the posted callback never
                        // reads the SDK's list. A null list yields null data, and the !! cannot
                        // fail because a non-null input always maps to a non-null result.
                        val data = list?.map {
                            toScreenCastServiceInfo(it)!!
                        }
                        // The listener is read when the coroutine runs, not when it is posted, so
                        // a stopBrowse in between drops these results.
                        GlobalScope.launch(Dispatchers.Main) {
                            AMCore.runSafely({
                                mBrowseListener?.onBrowseResult(data);
                            })
                        }
                    }
                    -1 -> {
                        GlobalScope.launch(Dispatchers.Main) {
                            AMCore.runSafely({
                                mBrowseListener?.onBrowseError("搜索失败，**Auth错误，请检查您的网络设置或AppId和AppSecret**");
                            })
                        }
                    }
                    3 ->{
                        GlobalScope.launch(Dispatchers.Main) {
                            AMCore.runSafely({
                                mBrowseListener?.onBrowseError("搜索超时, 可能由于网络原因而出现, 请检查网络环境");
                            })
                        }
                    }
                    else -> {}
                }
            }
        }

        /**
         * Reads the id and secret from string resources and sets debug mode from the app's
         * debuggable flag. It registers the browse delegate before binding, and the bind result
         * arrives later in onBindCallback.
         */
        @JvmStatic
        fun bind(
                 app : Application
        ) {
            val appId = app.resources.getString(R.string.screen_cast_app_id);
            val appSecret = app.resources.getString(R.string.screen_cast_app_secret);
            Log.d("LelinkScreenCast","appId=$appId")
            LelinkSourceSDK.getInstance().setDebugMode(CoreApp.instance().isDebuggable()).setOption(65541, false);
            LelinkSourceSDK.getInstance().setBrowseResultListener(browserListenerDelegate);
            LelinkSourceSDK.getInstance()
                    .setSdkInitInfo(app, appId, appSecret)
                    .setBindSdkListener(this)
                    .bindSdk();
        }

        fun unbind()
        {
            LelinkSourceSDK.getInstance().unBindSdk();
        }

        /**
         * The listener is stored before the SDK browse starts, so the first results already find
         * it.
         */
        @JvmStatic
        private fun startBrowseImpl(listener: OnScreenCastBrowseListener) {
            Log.d("LelinkScreenCast", "开始搜索：startBrowse");
            mBrowseListener = listener
            LelinkSourceSDK.getInstance().startBrowse();
        }

        /**
         * The SDK is stopped before the listener is cleared; results already posted will find null
         * and be skipped.
         */
        @JvmStatic
        private fun stopBrowseImpl() {
            Log.d("LelinkScreenCast", "停止搜索：stopBrowse");
            LelinkSourceSDK.getInstance().stopBrowse();
            mBrowseListener = null
        }

        @JvmStatic
        private fun createLocalVideoPlayInfo(path: String): LelinkPlayerInfo {
            val info = LelinkPlayerInfo();
            /* Type：表示播放的类型，这里只有视频类型(102)，支持本地和网络。*/
            info.setType(102);
            info.setLocalPath(path);
            return info;
        }

        @JvmStatic
        private fun createNetVideoPlayInfo(url: String?): LelinkPlayerInfo {
            val info = LelinkPlayerInfo();
            info.setType(102);
            info.setUrl(url);
            return info;
        }

        @JvmStatic
        internal fun toScreenCastServiceInfo(info : LelinkServiceInfo?) : ScreenCastServiceInfo? {
            // Keeps the SDK object as the data and its name as the display name; a null input
            // gives null.
            return info?.let { ScreenCastServiceInfo(info,info.name) }
        }

        @SuppressLint("StaticFieldLeak")
        override fun onBindCallback(success: Boolean) {
            mBindSuccess = success
        }
    };
}
