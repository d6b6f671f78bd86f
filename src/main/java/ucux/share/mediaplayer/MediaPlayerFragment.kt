/*
 * Hosts a full-screen video player and runs the interactive "video act" prompts defined in the
 * launch data. The launch data is a PlayerData stored as JSON in the fragment arguments. onCreate
 * parses it, creates the progress intercept listener, and creates a MediaPlayerVideoActPresenter
 * only when extra params are present. The lazily built player and controller then take over:
 * onCreateContentView triggers them, and they read the listener and presenter fields, so they must
 * not be touched before onCreate. Pause, resume, back and play events go to the presenter. The
 * presenter calls back through the MediaPlayerVideoActView methods here to show dialogs, action
 * sheets, image popups or links, and to pause, resume, stop or exit. A hosting activity that
 * implements OnMediaPlayerActivityFeedbackListener gets controller visibility changes and supplies
 * the continue time sent with each event.
 */
package ucux.share.mediaplayer

import andme.core.AMCore

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.PopupWindow

import com.pili.pldroid.player.PLOnCompletionListener
import com.pili.pldroid.player.PLOnErrorListener

import kotlin.math.ceil
import kotlin.math.max

import ms.view.alert.ActionSheet

import rx.Subscription

import self.lucio.component.sweetdialog.SweetAlertDialog

import ucux.arch.content.AlertBuilder
import ucux.core.integration.imageloader.ImageLoader
import ucux.frame.FrameApp
import ucux.frame.activity.base.impl.UxFragment
import ucux.frame.app.printDebug
import ucux.frame.util.AppUtil
import ucux.lib.convert.toJson
import ucux.lib.convert.toObject
import ucux.live.R
import ucux.live.bean.video.VideoAct
import ucux.live.bean.video.VideoActBtn
import ucux.live.bean.video.VideoActCont
import ucux.share.base.MediaPlayerView

/**
 * Acts as the controller's shown/hidden listener, the player's completion listener and the
 * presenter's view, so all of these callbacks land on this one instance.
 */
open class MediaPlayerFragment : UxFragment(), MediaPlayerController.OnShownListener, MediaPlayerController.OnHiddenListener, PLOnCompletionListener, MediaPlayerVideoActView {

    /**
     * Delegates to baseView. Any throwable is caught and passed to the AMCore exception handler,
     * so a loading call from the presenter cannot crash the fragment; the next two methods follow
     * the same pattern.
     */
    override fun showRequestLoading(msg: String) {
        try {
            baseView.showRequestLoading(msg)
        }catch (thr: Throwable){
            if(AMCore.isDebuggable()) thr.printStackTrace()
            AMCore.getExceptionHandlerAM().handleCatchException(thr)
        }
    }

    override fun hideRequestLoading() {
        try {
            baseView.hideRequestLoading()
        }catch (thr: Throwable){
            if(AMCore.isDebuggable()) thr.printStackTrace()
            AMCore.getExceptionHandlerAM().handleCatchException(thr)
        }
    }

    override fun showRequestError(e: Throwable?) {
        try {
            baseView.showRequestError(e)
        }catch (thr: Throwable){
            if(AMCore.isDebuggable()) thr.printStackTrace()
            AMCore.getExceptionHandlerAM().handleCatchException(thr)
        }
    }

    /**
     * Binds one dialog button to the condition and motion type of its video act; onClick dismisses
     * the dialog, if there is one, and then runs invoke.
     */
    inner class VideoActButtonClickAction(val condType: Int, val motionType: Int, val btn: VideoActBtn) {

        /**
         * Handles only Exit buttons whose content is text (0) or a link (2), by finishing with a
         * result and returning true. Image content (1) and non-exit buttons return false and go
         * through the normal invoke path.
         */
        private fun interceptInvoke(): Boolean{
            val cont = btn.ActCont
            // ContType: 0 text, 1 image, 2 link
            if(btn.Exit && cont != null && cont.ContType != 1){// 退出当前页面并重定向 直接处理
                // For text, the page closes only after the user confirms the alert; the link
                // result is set at that point.
                if(cont.ContType == 0){
                    AlertBuilder.buildAlert(context!!,
                            cont.Msg,null, "确定" to {
                        alert ->
                        alert.dismiss()
                        sendNewLinkResult(cont.Url)
                    },null,false,false,true)
                    return true
                }
                if(cont.ContType == 2){
                    sendNewLinkResult(cont.Url)
                    return true
                }
            }
            return false
        }

        fun onClick(alert: SweetAlertDialog?){
            context?.let {
                try {
                    alert?.dismiss()
                    invoke()
                }catch (thr: Throwable){
                    AMCore.getExceptionHandlerAM().handleUIException(it,thr)
                }
            }
        }

        /**
         * Puts a non-empty url into the activity's existing intent (or a new one) as
         * "extra_new_link" and sets RESULT_OK. A null or empty url finishes the activity without
         * setting any result.
         */
        private fun sendNewLinkResult(url: String?){
            if(!url.isNullOrEmpty()){
                val it = activity
                val intent = it?.intent?: Intent()
                intent.putExtra("extra_new_link",url)
                it?.setResult(Activity.RESULT_OK,intent)
            }
            activity?.finish()
        }

        /**
         * Steps run in a fixed order: show the content, resume if Play is set, apply the motion
         * only when condType is 2 and the button is a confirm, and finish if Exit is set.
         */
        fun invoke(){
            if(interceptInvoke())return
            val cont = btn.ActCont
            if(null != cont) processVideoActCont(cont)
            if(btn.Play) processVideoActPropertyResume()
            if(condType == 2 && btn.IsConfirm) processVideoActMotion(motionType)
            if(btn.Exit) activity?.finish()
        }
    }

    companion object {
        const val TAG= "MediaPlayerFragment"
        /**
         * Unlike the overload below, currentPosition goes into PlayerData unchanged, with no seek
         * limit (-1), forward seeking allowed and no extra params.
         */
        fun newInstance(path: String, autoStart: Boolean = true, currentPosition: Long = 0)
                = newInstance(PlayerData(path, autoStart, currentPosition, -1, true, null))

        /**
         * Takes position and maxPosition in seconds and stores them in milliseconds. Example: 45
         * becomes 45000. A maxPosition of -1 (no seek limit) stays -1.
         */
        fun newInstance(url: String, autoStart: Boolean, position: Long,maxPosition: Long, canforward: Boolean,extraParams: List<VideoAct>? = null)
                = newInstance(PlayerData(url, autoStart, position*1000, if (maxPosition == -1L) -1L else maxPosition*1000, canforward,extraParams))

        /**
         * The JSON written under "extra_data" is the only way the data reaches onCreate, which
         * parses it back into PlayerData.
         */
        fun newInstance(data: PlayerData): MediaPlayerFragment {
            printDebug(data.toJson(),"MediaPlayerFragment data")
            val fragment = MediaPlayerFragment()
            val bundle = Bundle()
            bundle.putString("extra_data",data.toJson())
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * Built on first access, and it reads mVideoActPresenter and the lateinit
     * mProcessInterceptListener at that moment. The pause/resume interceptor is therefore
     * installed only if the presenter already exists, and access before onCreate would throw.
     */
    internal open val mMediaController: MediaPlayerController by lazy {
        MediaPlayerController(activity, false, false).apply {
            setScreenButtonImageResource(R.drawable.ic_live_menu_screen)
            setOnScreenButtonClickListener(mFullScreenClickListener)
            if(null != mVideoActPresenter){
                setOnPauseResumeInterceptListener(object : OnPauseResumeInterceptListener {

                    // Sends event 4 with the activity's continue time, or 0 without a listener. A
                    // true result means the presenter consumed the click; if an exception occurs,
                    // the click is not intercepted.
                    override fun onInterceptResumeClick(): Boolean {
                        var isIntercepted = false
                        try {
                            // 4: resume event
                            isIntercepted = mVideoActPresenter?.onInterceptActionEvent(4, mMediaPlayerActivityListener?.getMediaPlayerContinueTime() ?:0) ?:false
                        } catch (thr: Throwable) {
                            if (AMCore.isDebuggable()) thr.printStackTrace()
                            AMCore.getExceptionHandlerAM().handleCatchException(thr)
                        }
                        return isIntercepted
                    }

                    // Same as resume but with event 3; the player pauses normally unless the
                    // presenter returns true.
                    override fun onInterceptPauseClick(): Boolean {
                        var isIntercepted = false
                        try {
                            // 3: pause event
                            isIntercepted = mVideoActPresenter?.onInterceptActionEvent(3, mMediaPlayerActivityListener?.getMediaPlayerContinueTime() ?:0) ?:false
                        } catch (thr: Throwable) {
                            if (AMCore.isDebuggable()) thr.printStackTrace()
                            AMCore.getExceptionHandlerAM().handleCatchException(thr)
                        }
                        return isIntercepted
                    }

                })
            }
            setOnShownListener(this@MediaPlayerFragment)
            setOnHiddenListener(this@MediaPlayerFragment)
            setMediaProgressInterceptListener(mProcessInterceptListener)

        }
    }

    /**
     * Uses context!!, so it must first be accessed while attached; onCreateContentView returns it
     * as the whole content view.
     */
    protected val mPlayer: MediaPlayerView by lazy {
        MediaPlayerView(context!!).apply {
            layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            setMediaController(mMediaController)
            setOnMediaPlayerCompleteListener(this@MediaPlayerFragment)
            setOnMediaPlayerStartListener(this@MediaPlayerFragment::onMediaPlayerStart)
            // Moves the default error handling and the "controller shown" notice to the UI thread,
            // and always returns true, whether or not the activity is still present.
            setOnMediaPlayerErrorListener(object : PLOnErrorListener {
                override fun onError(errorCode: Int): Boolean {
                    activity?.runOnUiThread {
                        try {
                            mDefaultMediaErrorListener.onError(errorCode)
                            mMediaPlayerActivityListener?.onMediaControllerShown()
                        }catch (thr: Throwable){
                            if (AMCore.isDebuggable()) thr.printStackTrace()
                            AMCore.getExceptionHandlerAM().handleCatchException(thr)
                        }
                    }
                    return true
                }

            })
            // After a retry, the activity is told the controller is hidden, reversing the "shown"
            // notice sent on error.
            setRetryClickListener {
                view ->
                onRetryClick(view)
                mMediaPlayerActivityListener?.onMediaControllerHidden()
            }
        }
    }

    /**
     * Toggles the requested orientation: landscape becomes portrait, and any other value,
     * including unspecified or sensor, becomes landscape.
     */
    private val mFullScreenClickListener = View.OnClickListener {
        try {
            val it = activity ?: return@OnClickListener
            if (it.requestedOrientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                it.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
            } else {
                it.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
            }
        } catch (exception: Exception) {
            exception.printStackTrace()
            AppUtil.showExceptionMsg(activity, exception)
        }
    }

    /**
     * Appends the playback state as query parameters, using & when the url already has a query.
     * Example: "a/b" with duration 30, total 600 s, position 120 s and max 150 s gives
     * "a/b?duration=30&totalduration=600&position=120&maxposition=150&extraparams=". extraparams
     * is copied, fully encoded, from the launching intent's data uri and stays empty if it is
     * missing or fails.
     */
    override fun completVideoActRequestUrlPlaceholder(url: String, duration: Long): String {
        var extraparams = ""
        try {
            activity?.intent?.data?.let {
                extraparams = Uri.encode(it.getQueryParameter("extraparams") ?: "",null)
            }
        }catch (thr: Throwable){
            if (AMCore.isDebuggable()) thr.printStackTrace()
            AMCore.getExceptionHandlerAM().handleCatchException(thr)
        }
        val placeHolder = "duration=$duration&totalduration=${getTotalDuration()}&position=${getCurrentPlayPosition()}&maxposition=${getMaxPlayPosition()}&extraparams=$extraparams"
        if(url.contains("?")){
            return "$url&$placeHolder"
        }else{
            return "$url?$placeHolder"
        }
    }

    /**
     * Registers the presenter's request with subsDelegate instead of keeping it in the presenter.
     */
    override fun addVideoActRequestSubscription(subs: Subscription) {
        try{
            subsDelegate.addSubscription(subs)
        }catch (thr: Throwable){
            if (AMCore.isDebuggable()) thr.printStackTrace()
            AMCore.getExceptionHandlerAM().handleCatchException(thr)
        }
    }

    /**
     * Integer division to whole seconds: 125900 ms gives 125.
     */
    fun getCurrentPlayPosition(): Long = mPlayer.getCurrentPosition()/1000

    /**
     * Forwards a tick to the presenter only while media is playing and a presenter exists, passing
     * the position in seconds and the continue time (0 without a listener).
     */
    fun doScheduleTaskPerSecond(){
        if(null != mVideoActPresenter && isMediaPlaying()){
            val position = getCurrentPlayPosition()
            mVideoActPresenter?.doScheduleTaskPerSecond(
                    position,
                    (mMediaPlayerActivityListener?.getMediaPlayerContinueTime()?:0))
        }
    }

    fun getDataUrl(): String = mPlayData?.url ?:""

    /**
     * Treats mMaxProgress as thousandths of the duration: 600 s and 250 give 600*250/1000 = 150 s.
     * The current position wins if it is further, so 170 s played returns 170.
     */
    fun getMaxPlayPosition() = max(mPlayer.getDuration()/1000* mProcessInterceptListener.mMaxProgress/1000,getCurrentPlayPosition())

    fun getTotalDuration(): Long = mPlayer.getDuration()/1000

    fun isMediaPlaying(): Boolean = mPlayer.isPlaying()

    /**
     * Set in onCreate; null when the fragment has no arguments, in which case nothing is played.
     */
    internal var mPlayData: PlayerData? = null

    internal var mMediaPlayerActivityListener: OnMediaPlayerActivityFeedbackListener? = null

    /**
     * Always assigned in onCreate, with forward seeking defaulting to allowed when there is no
     * data.
     */
    internal lateinit var mProcessInterceptListener: MediaProgressInterceptListenerImpl

    /**
     * Passes a non-empty url to the app's QR-result handler with the current context; a null or
     * empty url is ignored.
     */
    private fun processUrl(url: String?){
        if (!url.isNullOrEmpty()) {
            FrameApp.instance().uxDelegate.handleQRResult(context,url)
        }
    }

    /**
     * Shows the generic unrecognized-action alert for any content or motion code not handled
     * below; failures go to the UI exception handler.
     */
    private fun videoActUnResolve() {
        context?.let {
            try{
                context?.let {
                    AlertBuilder.showUnrecognizedActionAlert(it)
                }
            }catch (thr: Throwable){
                AMCore.getExceptionHandlerAM().handleUIException(it,thr)
            }
        }
    }

    private var mVideoActPresenter: MediaPlayerVideoActPresenter? = null

    /**
     * Drops the action silently when the activity is gone or finishing, so presenter callbacks
     * that arrive late do nothing.
     */
    private fun runOnUiThread(action: () -> Unit){
        activity?.let {
            if(false == it.isFinishing){
                it.runOnUiThread(action)
            }
        }
    }

    private fun exit(){
        activity?.finish()
    }

    override fun processVideoActPropertyPause() {
        runOnUiThread {
            try {
                mPlayer.onPause()
            }catch (thr: Throwable){
                if (AMCore.isDebuggable()) thr.printStackTrace()
                AMCore.getExceptionHandlerAM().handleCatchException(thr)
            }
        }
    }

    override fun processVideoActPropertyStop() {
        runOnUiThread {
            try {
                mPlayer.onStop()
            }catch (thr: Throwable){
                if (AMCore.isDebuggable()) thr.printStackTrace()
                AMCore.getExceptionHandlerAM().handleCatchException(thr)
            }
        }
    }

    /**
     * Unlike pause and stop, resume runs on the calling thread without being posted.
     */
    override fun processVideoActPropertyResume() {
        try {
            mPlayer.onResume()
        }catch (thr: Throwable){
            if (AMCore.isDebuggable()) thr.printStackTrace()
            AMCore.getExceptionHandlerAM().handleCatchException(thr)
        }
    }

    /**
     * Unknown motion codes show the unrecognized-action alert instead of being ignored; only 0 is
     * a deliberate no-op.
     */
    override fun processVideoActMotion(motionType: Int) {
        runOnUiThread {
            context?.let {
                try {
                    // 0: none, 1: exit, 2/4: resume, 3: pause
                    when(motionType){
                        0 ->{}
                        1 ->exit()
                        3 ->processVideoActPropertyPause()
                        2, 4 ->processVideoActPropertyResume()
                        else -> videoActUnResolve()
                    }
                }catch (thr: Throwable){
                    AMCore.getExceptionHandlerAM().handleUIException(it,thr)
                }
            }
        }
    }

    /**
     * Text shows an alert whose confirm opens cont.Url, images open the popup, links open cont.Url
     * directly, and other types show the unrecognized-action alert.
     */
    override fun processVideoActCont(cont: VideoActCont?) {
        runOnUiThread {
            cont?:return@runOnUiThread
            // ContType: 0 text, 1 image, 2 link
            when(cont.ContType){
                0 -> {
                    AlertBuilder.buildAlert(context!!,
                            cont.Msg,null, "确定" to {
                        alert ->
                        alert.dismiss()
                        processUrl(cont.Url)
                    },null,false,false,true)
                }
                1 -> {
                    showImagePopupWindow(cont)
                }
                2 ->{
                    processUrl(cont.Url)
                }
                else -> videoActUnResolve()
            }
        }
    }

    /**
     * Picks the UI by button count: one button gives a single-button alert; two buttons give an
     * alert whose first action is button index 1 and second is index 0; zero or three and more
     * buttons give an action sheet.
     */
    override fun renderVideoActStyle(data: VideoAct) {
        runOnUiThread {
            val size = data.ActStyle.ActBtns.size
            val title = data.ActStyle.Title
            val msg = data.ActStyle.Msg ?:""
            when(size){
                1-> AlertBuilder.buildAlert(context!!,msg,title,
                        (data.ActStyle.ActBtns[0].Title
                                to VideoActButtonClickAction(data.CondType, data.MotionType, data.ActStyle.ActBtns[0])::onClick)
                        ,null,false,
                        false,true)
                2-> AlertBuilder.buildAlert(requireContext(),msg,title,
                        (data.ActStyle.ActBtns[1].Title
                                to VideoActButtonClickAction(data.CondType, data.MotionType, data.ActStyle.ActBtns[1])::onClick)
                        ,
                        (data.ActStyle.ActBtns[0].Title
                                to VideoActButtonClickAction(data.CondType, data.MotionType, data.ActStyle.ActBtns[0])::onClick)
                        ,false,
                        false,true)
                else-> alertActionSheet(data)
            }
        }
    }

    /**
     * Maps the tapped index back to a button by title, so with duplicate titles the first matching
     * button is used. onClick gets null because the sheet has no alert to dismiss.
     */
    private fun alertActionSheet(videoAct: VideoAct) {
        val list: List<VideoActBtn> = videoAct.ActStyle.ActBtns
        val buttonsTitle = list.map { it.Title }.toTypedArray()
        AlertBuilder.buildActionSheet(activity!!, *buttonsTitle, listener = {
            _: ActionSheet, which: Int ->
            val title = buttonsTitle[which]
            list.find { it.Title == title }?.let {
                VideoActButtonClickAction(videoAct.CondType, videoAct.MotionType, it).onClick(null)
            }
        })
    }

    /**
     * Shows cont.Msg as an image in a focusable popup the size of the display, and the popup
     * closes on tap. On every dismissal the content url is passed to processUrl.
     */
    private fun showImagePopupWindow(cont: VideoActCont){
        val imageView = ImageView(context)
        imageView.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)


        val width = context!!.resources.displayMetrics.widthPixels
        val height = context!!.resources.displayMetrics.heightPixels


        val popupWindow = PopupWindow(imageView, width, height, true)

        // Landscape stretches the image to fill, portrait fits it centred, and any other requested
        // orientation shows it unscaled and centred.
        when (activity!!.requestedOrientation) {
            ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE -> imageView.scaleType = ImageView.ScaleType.FIT_XY
            ActivityInfo.SCREEN_ORIENTATION_PORTRAIT -> imageView.scaleType = ImageView.ScaleType.FIT_CENTER
            else -> imageView.scaleType = ImageView.ScaleType.CENTER
        }
        imageView.setOnClickListener {
            context?.let {
                try {
                    popupWindow.dismiss()
                }catch (thr: Throwable){
                    AMCore.getExceptionHandlerAM().handleUIException(it,thr)
                }
            }
        }
        ImageLoader.load(imageView, R.drawable.ph_img_loading,cont.Msg)
        // A background plus outside-touchable lets a touch outside the popup dismiss it, which
        // then also triggers the url handling below.
        popupWindow.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        popupWindow.isTouchable = true
        popupWindow.isOutsideTouchable = true

        popupWindow.contentView.isFocusableInTouchMode = true
        popupWindow.contentView.isFocusable = true


        popupWindow.setOnDismissListener {
            context?.let {
                try {
                    processUrl(cont.Url)
                }catch (thr: Throwable){
                    AMCore.getExceptionHandlerAM().handleUIException(it,thr)
                }
            }
        }

        popupWindow.showAtLocation(mPlayer, Gravity.CENTER, 0,0)
    }

    /**
     * The activity is used as the feedback listener only if it implements the interface; it is
     * cleared again in onDetach.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is OnMediaPlayerActivityFeedbackListener) {
            mMediaPlayerActivityListener = context
        }
    }

    override fun onDetach() {
        super.onDetach()
        mMediaPlayerActivityListener = null
    }

    /**
     * Must run before mMediaController is first used, because that controller reads both the
     * presenter and the progress listener created here.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (arguments != null) {
            mPlayData = arguments?.getString("extra_data").toObject(PlayerData::class.java)

           if (!mPlayData?.extraParams.isNullOrEmpty()){
               mVideoActPresenter = MediaPlayerVideoActPresenter(this,mPlayData?.extraParams!!)
           }
        } else {
            mPlayData = null
        }
        mProcessInterceptListener = MediaProgressInterceptListenerImpl(mCanForword = mPlayData?.canforward ?: true)
    }

    override fun onCreateContentView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return mPlayer
    }

    /**
     * Sends the play event (0) with a continue time of 0 before playback. autoStart missing or
     * false only prepares the path, and a null url starts nothing.
     */
    override fun initViews(view: View, savedInstanceState: Bundle?) {
        // 0: play event
        mVideoActPresenter?.onInterceptActionEvent(0,0)
        mPlayData?.url?.let {url->
            Log.d(MediaPlayerFragment.TAG,"播放地址："+url)
            if (mPlayData?.autoStart ?: false) {
                mPlayer.startPlay(url, mPlayData?.position ?: 0)
            } else {
                mPlayer.preparePath(url)
            }
        }
    }

    /**
     * Shows the controller for 5 seconds. It then applies a forward limit only when canforward is
     * false and maxPosition is not -1, as thousandths of the duration rounded up. For example,
     * 150000 ms out of 600000 gives 250. A zero duration gives Infinity, which toInt clamps to
     * Int.MAX_VALUE.
     */
    private fun onMediaPlayerStart() {
        try {
            mMediaController.show(5000)
            if(mPlayData?.canforward ?: true)return
            val maxPosition = mPlayData?.maxPosition ?: -1
            printDebug("计算播放限制进度 getMaxPosition＝$maxPosition",tag = TAG)
            if( maxPosition == -1L) return
            printDebug("计算播放限制进度 duration＝${mPlayer.getDuration()}",tag = TAG)
            val maxProcess = ceil(maxPosition*1.000/mPlayer.getDuration().toDouble()*1000.000)
            mProcessInterceptListener.limitMax = maxProcess.toInt()
            printDebug("计算播放限制进度 maxProcess＝$maxProcess",tag = TAG)
        }catch (thr: Throwable){
            if (AMCore.isDebuggable()) thr.printStackTrace()
            AMCore.getExceptionHandlerAM().handleCatchException(thr)
        }
    }

    /**
     * Sends the exit event (1). True means the presenter consumed the back press; an exception
     * counts as not intercepted.
     */
    fun onInterceptBackPressed(): Boolean {
        var isIntercepted = false
        try {
           // 1: exit event
           isIntercepted = mVideoActPresenter?.onInterceptActionEvent(1, mMediaPlayerActivityListener?.getMediaPlayerContinueTime() ?:0) ?:false
        }catch (thr: Throwable){
            if (AMCore.isDebuggable()) thr.printStackTrace()
            AMCore.getExceptionHandlerAM().handleCatchException(thr)
        }
        return isIntercepted
    }

    override fun onCompletion() {
        AppUtil.showToast(context, "播放完成")
    }

    /**
     * Pauses the player after the superclass, with any failure reported rather than thrown.
     */
    override fun onPause() {
        try {
            super.onPause()
            mPlayer.onPause()
        }catch (thr: Throwable){
            if (AMCore.isDebuggable()) thr.printStackTrace()
            AMCore.getExceptionHandlerAM().handleCatchException(thr)
        }
    }

    /**
     * Positions are logged before mPlayer.onDestroy, while the player can still report duration
     * and position.
     */
    override fun onDestroy() {
        try {
            printDebug("MaxPlayPosition=${getMaxPlayPosition()}",tag = TAG)
            printDebug("CurrentPlayPosition=${getCurrentPlayPosition()}",tag = TAG)
            super.onDestroy()
            mPlayer.onDestroy()
        }catch (thr:Throwable){
            if (AMCore.isDebuggable()) thr.printStackTrace()
            AMCore.getExceptionHandlerAM().handleCatchException(thr)
        }
    }

    /**
     * Relays controller visibility to the hosting activity, if it listens.
     */
    override fun onShown() {
        mMediaPlayerActivityListener?.onMediaControllerShown()
    }

    override fun onHidden() {
        mMediaPlayerActivityListener?.onMediaControllerHidden()
    }



}
