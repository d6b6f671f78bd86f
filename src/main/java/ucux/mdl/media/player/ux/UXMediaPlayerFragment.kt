/*
 * Plays one media resource, identified by a string id, inside a fragment. The id is sent to the
 * activity-scoped view model. When onPlayDataResultEvent delivers a model, the player view is
 * given its URL and start position, playback starts, and usage statistics begin. The player's root
 * view can leave its inline container for full-screen display in landscape and return on the hide
 * event. Playback and statistics stop in onDestroy, and the player's position and duration are
 * reported to the statistics in seconds.
 */
package ucux.mdl.media.player.ux

import andme.core.AMCore

import android.content.pm.ActivityInfo
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider

import ucux.core.ui.base.BaseFragment
import ucux.live.R
import ucux.live.bean.temp.MediaPlayModel
import ucux.mdl.media.MediaOptions
import ucux.mdl.media.player.MediaController
import ucux.mdl.media.player.MediaPlayerView

open class UXMediaPlayerFragment : BaseFragment(), UxMediaPlayerUsageStatistics.Interaction {

    companion object {
        private const val EXTRA_RES_ID = "EXTRA_RES_ID"

        @JvmStatic
        fun newArgs(resId: String) = Bundle().apply {
            putString(EXTRA_RES_ID, resId)
        }

        @JvmStatic
        fun newInstance(resId: String) = UXMediaPlayerFragment().apply {
            arguments = newArgs(resId)
        }
    }

    /**
     * Passed with the first play request made in initViews, so it must be set before the view is
     * created to take effect.
     */
    protected var extraForInitPlay: Any? = null

    override fun onCreateContentView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View
            = inflater.inflate(R.layout.mdl_media_ux_media_player_fragment, container, false)


    /**
     * Called from initViews after the media controller is attached and before the view model is
     * observed; the default only sets display mode 1.
     */
    protected open fun initPlayerView(player: MediaPlayerView) {
        player.setDisplayMode(1)
    }

    private lateinit var mediaPlayer: View

    private lateinit var playerContainer: ViewGroup

    lateinit var playerView: UXMediaPlayerView
        private set

    /**
     * Views, observers and mStatistics are all set up before resetPlayResId, because a play result
     * reaching tryStartPlay uses both playerView and mStatistics.
     */
    override fun initViews(view: View, savedInstanceState: Bundle?) {
        mediaPlayer = view.findViewById(R.id.mp_id_media_player)
        playerContainer = view.findViewById(R.id.mp_id_player_container_view)
        playerView = view.findViewById(R.id.mp_id_player_view)
        playerView.setMediaController(view.findViewById<View?>(R.id.mp_id_media_controller) as? MediaController)
        initPlayerView(playerView)
        initViewModel()

        val resId = getExtraString(EXTRA_RES_ID, "")!!
        mStatistics = UxMediaPlayerUsageStatistics(this)
        resetPlayResId(resId, extraForInitPlay)
    }

    /**
     * Removing each observer before observing keeps it registered only once, even if initViews
     * runs again for a new view.
     */
    protected open fun initViewModel() {
        activityViewModel.onHideFullScreenViewEvent.removeObserver(hideFullScreenViewObserver)
        activityViewModel.onHideFullScreenViewEvent.observe(this, hideFullScreenViewObserver)
        activityViewModel.onPlayDataResultEvent.removeObserver(playDataResultObserver)
        activityViewModel.onPlayDataResultEvent.observe(this, playDataResultObserver)
    }

    /**
     * A null model or an empty URL throws, and the observer reports it through the UI exception
     * handler.
     */
    protected open fun tryStartPlay(data: Pair<MediaPlayModel?, Any?>) {
        val mediaPlayModel = data.first
        val dataUrl = mediaPlayModel?.Url
        when {
            mediaPlayModel == null || dataUrl.isNullOrEmpty() -> throw RuntimeException("播放资源不存在.")
            else -> {
                mCurrentPlayDataUrl = dataUrl
                // position is in seconds, the player options expect milliseconds
                playerView.setMediaOptions(MediaOptions.newDefaultPlayerAVOptions(((mediaPlayModel.Position ?: 0L) * 1000).toInt()))
                playerView.setVideoPath(mediaPlayModel.Url ?: "")
                playerView.start()
                // Statistics use the model ID as text and the same second-based positions, with a
                // missing value taken as 0.
                mStatistics.startStatistics("${mediaPlayModel.ID}", mediaPlayModel.Position ?: 0L, mediaPlayModel.MaxPosition ?: 0L)

            }
        }


    }

    /**
     * Events that arrive while detached (no context) or that carry null data are ignored.
     */
    private val playDataResultObserver = Observer<Pair<MediaPlayModel?, Any?>?> { data ->
        context?.also {
            context ->
            try {
                data?.also {
                    tryStartPlay(it)
                }


            } catch (ex: Throwable) {
                AMCore.getExceptionHandlerAM().handleUIException(context, ex)
            }
        }

    }

    /**
     * A new provider is built on each access, but it is scoped to the activity, so every access
     * returns the instance the activity shares. It throws when the fragment is detached.
     */
    protected val activityViewModel: UxMediaPlayerViewModel
        get() = ViewModelProvider(requireActivity(),
                ViewModelProvider.AndroidViewModelFactory.getInstance(requireActivity().application))[UxMediaPlayerViewModel::class.java]

    /**
     * Moves mediaPlayer back to index 0 of playerContainer if it is held elsewhere, such as a
     * full-screen host. It does nothing if mediaPlayer is already there.
     */
    private val hideFullScreenViewObserver = Observer<Any?> {
        val context = context ?: return@Observer
        try {
            val parent = mediaPlayer.parent as? ViewGroup
            if (parent != playerContainer) {
                parent?.removeView(mediaPlayer)
                playerContainer.addView(mediaPlayer, 0)
            }
        } catch (ex: Throwable) {
            AMCore.getExceptionHandlerAM().handleUIException(context, ex)
        }
    }

    /**
     * The new id is stored in the arguments so that a recreated view requests the same resource.
     * This needs initViews to have run, because playerView is lateinit.
     */
    fun startPlayByResId(resId: String, extraResult: Any?) {
        arguments?.putString(EXTRA_RES_ID, resId)
        resetPlayResId(resId, extraResult)
    }

    /**
     * The current stream is stopped first so it does not keep playing while new play info loads.
     */
    private fun resetPlayResId(resId: String, extraResult: Any? = null) {
        playerView.stopPlayback()
        activityViewModel.requestPlayInfo(resId, extraResult)
    }

    /**
     * When the player is inline, it is detached and handed to the show event. Otherwise the hide
     * event lets hideFullScreenViewObserver reattach it. postValue delivers these events later on
     * the main thread.
     */
    fun togglePlayerOrientation() {
        val parent = mediaPlayer.parent as? ViewGroup
        if (parent == playerContainer) {
            playerContainer.removeView(mediaPlayer)
            activity?.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
            activityViewModel.onShowFullScreenViewEvent.postValue(mediaPlayer)
        } else {
            activity?.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
            activityViewModel.onHideFullScreenViewEvent.postValue(null)
        }
    }

    /**
     * Errors here are logged only in debuggable builds and passed to the handler. An example is an
     * unset lateinit when initViews never ran.
     */
    override fun onDestroy() {
        super.onDestroy()
        val debuggable = AMCore.isDebuggable()
        try {
            stopStatistics()
            playerView.stopPlayback()
        } catch (ex: Throwable) {
            if (debuggable) {
                ex.printStackTrace()
            }
            AMCore.getExceptionHandlerAM().handleCatchException(ex)
        }
    }

    protected var mCurrentPlayDataUrl: String? = null

    private lateinit var mStatistics: UxMediaPlayerUsageStatistics

    protected fun stopStatistics() {
        mStatistics.onDestroy()
    }

    /**
     * The player's millisecond value is truncated to whole seconds, e.g. 65400 gives 65.
     */
    override fun getMediaPlayerCurrentPosition(): Long {
        return playerView.getCurrentPosition() / 1000
    }

    override fun getMediaPlayerDuration(): Long {
        return playerView.getDuration() / 1000
    }

    override fun isMediaPlayerPlaying(): Boolean {
        return playerView.isPlaying()
    }
}
