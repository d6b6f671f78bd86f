/*
 * Extends a base media-player fragment into a course-chapter player with a cover image, a
 * buffering indicator, an audio-only tip, a mobile-data prompt, a message panel and a screen-cast
 * button. A chapter model either arrives as JSON in the arguments, which initViews reads, or is
 * passed to startPlayByData, which either opens a link or plays by resource id, depending on
 * ResType. Playback requests go through tryStartPlay, which can stop at the mobile-data prompt;
 * invokeStartPlay then sets the start listener and hands off to the base class. The flags
 * isPauseByStop, isStopByHidden and isIgnoreTrafficAlert, together with mCurrentData, tie pausing
 * on stop or hide to the later resume. initViews must run before any method that touches the
 * lateinit views.
 */
package ucux.app.v4.infoflow.course

import andme.core.AMCore
import andme.core.exception.ToastException
import quateria.core.util.AMDevice
import android.content.Context
import android.content.res.Configuration
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Observer
import halo.android.pig.util.FileUtil
import ucux.app.R
import ucux.core.app.CoreApp
import ucux.core.integration.imageloader.v2.loadImageUrl
import ucux.lib.convert.toJson
import ucux.lib.convert.toObject
import ucux.lib.productflavor.ProductFlavor
import ucux.live.bean.temp.MediaPlayModel
import ucux.mdl.media.player.MediaPlayer
import ucux.mdl.media.player.PhoneTrafficAlert
import ucux.mdl.media.player.ux.UXMediaPlayerFragment
import ucux.mdl.media.post.screencast.ui.ScreenCastControlView
import ucux.mdl.media.post.screencast.ui.ScreenCastUI
import ucux.mdl.media.ux.UXScreenCastPresenter
import ucux.mdl.ygxy.model.CourseChapterDetailApiModel

class CourseStudyPlayerFragment : UXMediaPlayerFragment(){

    /**
     * Created on first access, which can be the observer setting videoResId, the screen-cast
     * button, or onDetach.
     */
    private val mScreenCastPresenter by lazy {
        UXScreenCastPresenter(mScreenCastUIHost)
    }

    /**
     * Gives the screen-cast presenter the player, the cast control view, the current play URL, a
     * context and the child fragment manager, without exposing the fragment itself.
     */
    private val mScreenCastUIHost: ScreenCastUI.Host = object :ScreenCastUI.Host{
        override fun pauseCurrentPlayer() {
            if(playerView.isPlaying){
                playerView.pause()
            }
        }
        override fun getScreenCastControlView(): ScreenCastUI.ControlView {
            return screenCastControlView
        }
        override fun getScreenCastDataUrl(): String {
            return mCurrentPlayDataUrl?:""
        }

        override fun getContext(): Context {
            // requireContext throws when the fragment is not attached, so the presenter must only
            // ask while attached.
            return requireContext()
        }

        override fun getFragmentManager(): FragmentManager {
            return childFragmentManager
        }
    }

    private lateinit var coverImage: ImageView

    /**
     * Shows the cover and loads the URL with a loading placeholder. Failures are reported to the
     * exception handler instead of thrown, so a bad cover never aborts the caller's playback
     * setup.
     */
    private fun bindCover(imageUrl:String?){
        try {
            coverImage.visibility = View.VISIBLE
            coverImage.loadImageUrl(imageUrl,R.drawable.ph_img_loading)
        }catch (tr:Throwable){
            if(AMCore.isDebuggable()){
                tr.printStackTrace()
            }
            AMCore.getExceptionHandlerAM().handleCatchException(tr)
        }
    }

    override fun onCreateContentView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.info_flow_course_media_player_fragment,container,false)
    }

    /**
     * Ties bufferView visibility to the player's buffering start and end events.
     */
    private val onInfoListener = object : MediaPlayer.OnInfoListener {
        override fun onMediaPlayerBuffering() {
            bufferView.visibility = View.VISIBLE
        }

        override fun onMediaPlayerBufferingEnd() {
            bufferView.visibility = View.GONE
        }
    }

    private lateinit var bufferView: View

    private lateinit var audioTipView:View

    private lateinit var trafficAlertContainer:View

    private lateinit var trafficAlert:PhoneTrafficAlert

    private lateinit var alertContainer:View

    private lateinit var alertText:PhoneTrafficAlert

    private lateinit var mediaController:CourseStudyMediaController

    private lateinit var screencastBtn:View

    private lateinit var screenCastControlView: ScreenCastControlView

    /**
     * Runs on each play-data result. It hides the message panel and, when the pair's second
     * element is a chapter model, passes that model's VideoResID to the screen-cast presenter. Any
     * other second element is ignored.
     */
    private val playDataObserver = object : Observer<Pair<MediaPlayModel?, Any?>> {
        override fun onChanged(property: Pair<MediaPlayModel?, Any?>?) {
            try {
                alertContainer.visibility = View.GONE
                val data = (property?.second as? CourseChapterDetailApiModel)
                if(data != null){
                    try {
                        mScreenCastPresenter.videoResId = data.VideoResID
                    }catch (tr:Throwable){if(AMCore.isDebuggable()) {tr.printStackTrace()}; AMCore.getExceptionHandlerAM().handleCatchException(tr)}
                }
            } catch (tr: Throwable) {
                if (AMCore.isDebuggable()) {
                    tr.printStackTrace()
                }
                AMCore.getExceptionHandlerAM().handleCatchException(tr)
            }
        }
    }

    /**
     * A null state is turned into an empty message, which showStateAlert treats as "clear the
     * overlays".
     */
    private val playDataStateObserver = object : Observer<String> {
        override fun onChanged(property: String?) {
            try {
                showStateAlert(property ?: "")
            } catch (tr: Throwable) {
                if (AMCore.isDebuggable()) {
                    tr.printStackTrace()
                }
                AMCore.getExceptionHandlerAM().handleCatchException(tr)
            }
        }
    }

    /**
     * The chapter model is parsed from the arguments and extraForInitPlay is set before
     * super.initViews is called. A parse failure is reported and setup continues without the model
     * or cover.
     */
    override fun initViews(view: View, savedInstanceState: Bundle?) {
        coverImage = view.findViewById(com.ucuxin.ucuxin.R.id.coverImage)
        val arguments = arguments
        if(arguments!=null && arguments.containsKey(EXTRA_DATA_API_MODEL)){
            try {
                val model = arguments.getString(EXTRA_DATA_API_MODEL).toObject(CourseChapterDetailApiModel::class.java)
                extraForInitPlay = model
                bindCover(model?.Thumb)
            }catch (tr:Throwable){
                if(AMCore.isDebuggable()){
                    tr.printStackTrace()
                }
                AMCore.getExceptionHandlerAM().handleCatchException(tr)
            }
        }
        super.initViews(view, savedInstanceState)
        bufferView = view.findViewById(R.id.mp_id_loading_view_container)
        // playerView is only touched after super.initViews, and every lateinit view below is bound
        // after that call as well.
        playerView.setOnInfoListener (onInfoListener)
        trafficAlertContainer = view.findViewById(R.id.trafficAlertContainer)
        trafficAlert = view.findViewById(R.id.trafficAlert)
        // swallow clicks so they don't reach the player underneath
        trafficAlertContainer.setOnClickListener { }

        audioTipView = view.findViewById(R.id.audioOnlyTip)

        alertContainer = view.findViewById(R.id.alertContainer)
        alertText = view.findViewById(R.id.alertText)
        // swallow clicks so they don't reach the player underneath
        alertContainer.setOnClickListener { }

        mediaController = view.findViewById(R.id.mp_id_media_controller)
        // Only toggles the orientation. The resulting configuration change is handled in
        // onConfigurationChanged, which swaps the icon and the fullscreen state.
        mediaController.setOnScreenSwitchClickListener(object :View.OnClickListener{
            override fun onClick(v: View) {
                this@CourseStudyPlayerFragment.context?.let {
                    try{
                        togglePlayerOrientation()
                    }catch (tr:Throwable){
                        AMCore.getExceptionHandlerAM().handleUIException(it,tr)
                    }
                }
            }
        })

        screenCastControlView = view.findViewById(R.id.screenCastView)
        screencastBtn = mediaController.findViewById(R.id.screencast)
        // Hidden from the start; only landscape on a flavor with screen-cast support shows it.
        screencastBtn.visibility = View.GONE
        screencastBtn.setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                mScreenCastPresenter.startBrowser()
            }
        })
        // Removing before observing keeps each observer registered once, even when initViews runs
        // again for a new view. Both observers are bound to the fragment's own lifecycle, not to
        // the view's.
        activityViewModel.onPlayDataResultEvent.removeObserver(playDataObserver)
        activityViewModel.onPlayDataResultEvent.observe(this@CourseStudyPlayerFragment,playDataObserver)
        activityViewModel.onPlayDataResultState.removeObserver(playDataStateObserver)
        activityViewModel.onPlayDataResultState.observe(this@CourseStudyPlayerFragment,playDataStateObserver)
    }

    /**
     * Dispatches on ResType. For 3 it needs a non-empty Url, resolves it through the app delegate,
     * pauses the player and hides the audio tip and buffering view. For 1 and 2 it plays by
     * VideoResID, with a null id passed as an empty string. Any other value throws. Every thrown
     * error, including the empty-Url ToastException, goes to handleUIException. Nothing happens
     * while the fragment has no context.
     */
    fun startPlayByData(data: CourseChapterDetailApiModel){
        this.context?.let {
            try {
                bindCover(data.Thumb)
                if (data.ResType == 3) {
                    if (data.Url.isNullOrEmpty()) {
                        throw ToastException("Url is empty.")
                    }
                    CoreApp.instance().funcDelegate.resolveUrl(requireContext(), data.Url)
                    //处理普通连接的情况，需要暂停播放器
                    if(playerView.isPlaying) {
                        playerView.pause()
                    }
                    audioTipView.visibility = View.GONE
                    bufferView.visibility = View.GONE
                } else if (data.ResType == 2) {
                    startPlayByResId(data.VideoResID ?: "", data)
                } else if (data.ResType == 1) {
                    startPlayByResId(data.VideoResID ?: "", data)
                } else {
                    throw RuntimeException("无法识别的ResType.")
                }
            }catch (tr:Throwable){
                AMCore.getExceptionHandlerAM().handleUIException(it,tr)
            }
        }
    }

    /**
     * In landscape it enters fullscreen, shows the "gather" icon and reveals the cast button only
     * when the flavor supports casting. Otherwise it leaves fullscreen, shows the "expand" icon
     * and hides the button.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        if(newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            AMDevice.toggleFullScreen(requireActivity(),true)
            mediaController.setScreenSwitchImageResource(R.drawable.info_flow_mc_ic_gather)
            if(ProductFlavor.isScreenCastSupport) {
                screencastBtn.visibility = View.VISIBLE
            }
        }else{
            AMDevice.toggleFullScreen(requireActivity(),false)
            mediaController.setScreenSwitchImageResource(R.drawable.info_flow_mc_ic_expand)
            screencastBtn.visibility = View.GONE
        }
    }

    /**
     * Throws when the pair has no MediaPlayModel. When on mobile data and the user has not yet
     * agreed, it shows the traffic prompt instead of playing. Once the user taps the prompt,
     * isIgnoreTrafficAlert stays true for the rest of the fragment's life.
     */
    override fun tryStartPlay(data: Pair<MediaPlayModel?, Any?>) {
        if(data.first == null){
            throw RuntimeException("资源不存在。")
        }
        if(shouldAlertTraffic() && !isIgnoreTrafficAlert){
            showTrafficAlert(data)
        }else {
            invokeStartPlay(data)
        }
    }

    /**
     * The last pair shown in the traffic prompt, kept so that startMediaPlayerByShow can show the
     * prompt again for the same media.
     */
    private var mCurrentData:Pair<MediaPlayModel?, Any?>? = null

    /**
     * The start listener is set before super.tryStartPlay, so it is already in place when playback
     * starts. The traffic prompt is hidden afterwards, which also covers the path where the user
     * tapped it.
     */
    private fun invokeStartPlay(data: Pair<MediaPlayModel?, Any?>){
        bufferView.visibility = View.VISIBLE
        checkAudioPlay(data)
        super.tryStartPlay(data)
        if(trafficAlertContainer.visibility != View.GONE) {
            trafficAlertContainer.visibility = View.GONE
        }
    }

    /**
     * ResType 2 is handled as audio: the cover stays up and the audio tip appears on start. For
     * every other type the cover is removed on start and the tip is hidden right away. Each call
     * replaces the previous start listener.
     */
    private fun checkAudioPlay(data: Pair<MediaPlayModel?, Any?>){
        if((data.second as? CourseChapterDetailApiModel)?.ResType == 2){
            coverImage.visibility = View.VISIBLE
            playerView.setOnStartListener(object : MediaPlayer.OnStartListener{
                override fun onMediaPlayerStart() {
                    try {
                        audioTipView.visibility = View.VISIBLE
                        mediaController.show()
                    }catch (tr:Throwable){if(AMCore.isDebuggable()) {tr.printStackTrace()}; AMCore.getExceptionHandlerAM().handleCatchException(tr)}
                }
            })
        }else {
            playerView.setOnStartListener(object : MediaPlayer.OnStartListener{
                override fun onMediaPlayerStart() {
                    try {
                        coverImage.visibility = View.GONE
                        mediaController.show()
                    }catch (tr:Throwable){if(AMCore.isDebuggable()) {tr.printStackTrace()}; AMCore.getExceptionHandlerAM().handleCatchException(tr)}
                }
            })
            audioTipView.visibility = View.GONE
        }
    }

    /**
     * Set by onStop only when it actually paused a playing player, so onResume restarts only what
     * onStop stopped.
     */
    private var isPauseByStop = false

    /**
     * Same idea as isPauseByStop, but for pauses caused by the fragment being hidden.
     */
    private var isStopByHidden = false

    /**
     * Pauses playback and stops statistics only when the player is playing. The flag records
     * whether startMediaPlayerByShow should resume later.
     */
    fun stopMediaPlayerByHidden(){
        if(playerView.isPlaying) {
            playerView.pause()
            stopStatistics()
            isStopByHidden = true
        }else{
            isStopByHidden = false
        }
    }

    private var isIgnoreTrafficAlert = false

    /**
     * True only when a network is connected and it is not Wi-Fi; with no network at all, no prompt
     * is shown.
     */
    private fun shouldAlertTraffic():Boolean{
        val context = requireContext()
        return AMDevice.isNetworkConnected(context)
                &&!AMDevice.isWifiConnected(context)
    }

    /**
     * Also hides bufferView in the message case, so a buffering spinner cannot sit on top of the
     * panel.
     */
    private fun showStateAlert(msg:String){
        // An empty message clears every overlay and restores the media controller. A
        // non-empty message replaces the controller, traffic prompt and buffering view with the
        // message panel.
        if(msg.isEmpty()){
            mediaController.visibility = View.VISIBLE
            trafficAlertContainer.visibility = View.GONE
            alertContainer.visibility = View.GONE
        }else {
            mediaController.visibility = View.GONE
            trafficAlertContainer.visibility = View.GONE
            bufferView.visibility = View.GONE
            alertContainer.visibility = View.VISIBLE

            alertText.let {
                it.setUsageText(msg)
            }
        }
    }

    /**
     * Hides the other panels and shows the media size, formatted from Size, where a null Size
     * counts as 0. Tapping the prompt sets isIgnoreTrafficAlert and plays the captured pair. Each
     * call replaces the click listener on trafficAlert.
     */
    private fun showTrafficAlert(data: Pair<MediaPlayModel?, Any?>){
        mCurrentData = data
        alertContainer.visibility = View.GONE
        mediaController.visibility = View.GONE
        trafficAlertContainer.visibility = View.VISIBLE
        trafficAlert.apply {
            setUsageText(FileUtil.getFormatSize((data.first?.Size?:0).toDouble()))
            setDescText("使用流量播放")
            setOnClickListener(object :View.OnClickListener{
                override fun onClick(v: View) {
                    this@CourseStudyPlayerFragment.context?.let {
                        try{
                            mCurrentData = data
                            isIgnoreTrafficAlert = true
                            invokeStartPlay(data)
                        }catch (tr:Throwable){
                            AMCore.getExceptionHandlerAM().handleUIException(it,tr)
                        }
                    }
                }
            })
        }
    }

    /**
     * Acts only when stopMediaPlayerByHidden paused the player. On mobile data without consent and
     * with a known pair, it shows the prompt again and leaves isStopByHidden set, so a later show
     * can try again. With no stored pair it starts the player directly.
     */
    fun startMediaPlayerByShow(){
        if(isStopByHidden){
            if(shouldAlertTraffic() && !isIgnoreTrafficAlert && mCurrentData!=null){
                showTrafficAlert(mCurrentData!!)
                return
            }
            playerView.start()
            isStopByHidden = false
        }
    }

    /**
     * The pause is recorded in isPauseByStop; onResume reads it to restart playback.
     */
    override fun onStop() {
        super.onStop()
        log("onStop")
        try {
            if(playerView.isPlaying) {
                playerView.pause()
                isPauseByStop = true
            }
        }catch (tr:Throwable){if(AMCore.isDebuggable()) {tr.printStackTrace()}; AMCore.getExceptionHandlerAM().handleCatchException(tr)}
    }


    /**
     * The first factory stores only the resource id. The second also stores the chapter model as
     * JSON under EXTRA_DATA_API_MODEL, which initViews parses back to set extraForInitPlay and the
     * cover.
     */
    companion object{
        private const val EXTRA_DATA_API_MODEL = "EXTRA_DATA_API_MODEL"

        @JvmStatic
        fun newInstance(resId:String):CourseStudyPlayerFragment{
            val fragment = CourseStudyPlayerFragment()
            val args = UXMediaPlayerFragment.newArgs(resId)
            fragment.arguments = args
            return fragment
        }

        @JvmStatic
        fun newInstance(data: CourseChapterDetailApiModel):CourseStudyPlayerFragment{
            val fragment = CourseStudyPlayerFragment()
            val args = UXMediaPlayerFragment.newArgs(data.VideoResID?:"")
            args.putString(EXTRA_DATA_API_MODEL,data.toJson())
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * Debug tag used by the lifecycle logging below.
     */
    private fun log(msg:String){
        Log.d("CourseStudyFragment",msg)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        log("onDestroyView")
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        log("onAttach")
    }

    override fun onDestroy() {
        super.onDestroy()
        log("onDestroy")
    }

    override fun onPause() {
        super.onPause()
        log("onPause")
    }

    override fun onStart() {
        super.onStart()
        log("onStart")
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        log("onHiddenChanged")
    }

    /**
     * Restarts the player only when onStop paused it, then clears the flag, so a user pause is not
     * undone on resume.
     */
    override fun onResume() {
        super.onResume()
        log("onResume")
        try {
            if(isPauseByStop) {
                playerView.start()
                isPauseByStop = false
            }
        }catch (tr:Throwable){if(AMCore.isDebuggable()) {tr.printStackTrace()}; AMCore.getExceptionHandlerAM().handleCatchException(tr)}

    }

    override fun onDetach() {
        super.onDetach()
        log("onDetach")
        // Releases the presenter. Because it is lazy, it is created here if nothing used it
        // before.
        mScreenCastPresenter.onDestroy()
    }
}
