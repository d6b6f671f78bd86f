/*
 * Full-screen video player that turns a local path, a remote URL or a file id into a local file,
 * downloads that file when needed and plays it in a SurfaceVideoView. onCreate reads the intent
 * extras and, when a fid is set, replaces them with the stored FileShareBiz record. It then plays
 * an existing local file, goes through tryToDownloadVideo, or first asks PublicApi for the file's
 * URL. Downloads use OssDownloadManager when a fid is set and EMHttpClient otherwise, and both end
 * in handleError or handleComplete, which switch to the UI thread before touching views.
 * mLocalFilePath is the shared target for downloading, playback, deletion on failure and copying
 * to the DCIM folder, while mNeedResume carries paused playback from onPause to onResume.
 */
package ucux.app.activitys

import andme.core.AMCore
import andme.core.support.ui.ToastAM
import quateria.core.media.AMMedia
import android.content.Context
import android.content.Intent
import android.media.MediaPlayer
import android.media.MediaScannerConnection
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.os.Handler
import android.text.TextUtils
import android.util.Log
import android.view.MotionEvent
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.RelativeLayout
import androidx.fragment.app.FragmentActivity
import com.hyphenate.cloud.EMCloudOperationCallback
import com.hyphenate.cloud.EMHttpClient
import halo.android.permission.request.PermissionListener
import java.io.File
import java.util.Collections
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import rx.Subscriber
import rx.Subscription
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers
import self.lucio.component.sweetdialog.SweetAlertDialog
import self.lucio.component.ui.widgets.CenterLayout
import ucux.app.R
import ucux.app.hxchat.MediaController
import ucux.app.hxchat.MediaUtil
import ucux.app.info.fileshare.utils.FileShareUtil
import ucux.app.media.audio.AudioPlayerHelper
import ucux.app.utils.NetworkUtil
import ucux.arch.content.AlertBuilder
import ucux.arch.content.toSuccess
import ucux.biz.FileShareBiz
import ucux.core.app.permission.CorePerm
import ucux.core.content.invokeOnUiThreadSafely
import ucux.core.getFriendlyMessage
import ucux.entity.common.fileshare.FileApiModel
import ucux.entity.common.fileshare.FileEntity
import ucux.frame.api.PublicApi
import ucux.frame.util.AppUtil
import ucux.live.activity.monitor.timerbar.DeviceUtil
import ucux.mdl.common.downloader.DownloadListener
import ucux.mdl.common.downloader.OssDownloadManager

/**
 * The activity acts as its own click, info, completion and error listener, so the video view and
 * the buttons report back here.
 */
class ShowVideoActivity : FragmentActivity(), View.OnClickListener,
    MediaPlayer.OnInfoListener,
    MediaPlayer.OnCompletionListener,
    MediaPlayer.OnErrorListener {
    /**
     * These views are looked up in onCreate, and most are later dereferenced with !!, so the
     * layout must contain each of them.
     */
    private var progressBar: ProgressBar? = null
    private lateinit var mVideoView: SurfaceVideoView
    private var ct_lyout: CenterLayout? = null
    private var ivPlayStatus: ImageView? = null
    private var ivBack: ImageView? = null
    private var loadingLayout: RelativeLayout? = null
    private var downloadBtn: ImageView? = null

    /**
     * Playback reads this path, and tryToDownloadVideo overwrites it with a path derived from
     * mRemotePath before either download route writes to it.
     */
    private var mLocalFilePath: String? = null
    private var mRemotePath: String? = null
    /**
     * This is the size in bytes from the intent or the file record, and 0 means unknown, which
     * gives the no-Wi-Fi prompt its generic message without a size.
     */
    private var mFileSize: Long = 0
    /**
     * When it is non-empty, this value is sent as the share-secret header on the EMHttpClient
     * download.
     */
    private var mSecret: String? = null
    /**
     * This is the file id, where 0 means none; any non-zero value sends lookups and downloads
     * through the file-share services.
     */
    private var mFid: Long = 0
    /**
     * onPause sets this only when the video was playing, so onResume restarts only playback that
     * was running before.
     */
    private var mNeedResume: Boolean = false
    /**
     * This handler is used only for the timer that hides the back button, and onDestroy clears it.
     */
    private var mDelayHandler: Handler = Handler()
    /**
     * The subscription is kept so onDestroy can cancel the fid lookup if it is still pending.
     */
    private var mFileSubscription: Subscription? = null

    override fun onCompletion(mp: MediaPlayer) {}

    /**
     * Returning false reports the error as not handled.
     */
    override fun onError(mp: MediaPlayer, what: Int, extra: Int): Boolean {
        return false
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val w = window
        // requestWindowFeature must run before setContentView, or Android throws; the full-screen
        // and keep-screen-on flags keep the video uncovered and the display awake.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        w.setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN
        )
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        setContentView(R.layout.showvideo_activity)

        mVideoView = findViewById(R.id.surface_view) as SurfaceVideoView
        ct_lyout = findViewById(R.id.ct_lyout) as CenterLayout
        loadingLayout = findViewById(R.id.loading_layout) as RelativeLayout
        progressBar = findViewById(com.ucuxin.ucuxin.R.id.progressBar) as ProgressBar?
        ivPlayStatus = findViewById(R.id.iv_play_status) as ImageView?
        ivBack = findViewById(R.id.iv_back) as ImageView?
        ivBack!!.setOnClickListener(this)
        downloadBtn = findViewById(R.id.downloadBtn) as ImageView?
        downloadBtn!!.setOnClickListener(this)
        ivPlayStatus!!.setOnClickListener(this)
        // The play-button overlay is visible exactly while the view reports that it is not
        // playing, and clicking it calls start.
        mVideoView.setOnPlayStateListener(object : SurfaceVideoView.OnPlayStateListener {
            override fun onStateChanged(isPlaying: Boolean) {
                ivPlayStatus!!.setVisibility(if (isPlaying) View.GONE else View.VISIBLE)
            }
        })
        // Playback starts on its own once the source is prepared, at the current system volume.
        mVideoView.setOnPreparedListener(object : MediaPlayer.OnPreparedListener {
            override fun onPrepared(mp: MediaPlayer) {
                mVideoView.setVolume(SurfaceVideoView.getSystemVolume(this@ShowVideoActivity))
                mVideoView.start()
            }
        })
        // Touching the video shows the back button and hides it again after 3 seconds
        mVideoView.setOnTouchListener(object : View.OnTouchListener {
            override fun onTouch(v: View, event: MotionEvent): Boolean {
                ivBack!!.setVisibility(View.VISIBLE)
                // Clearing pending callbacks restarts the timer on every touch, so the button
                // hides 3 seconds after the last touch rather than the first.
                mDelayHandler.removeCallbacksAndMessages(null)
                mDelayHandler.postDelayed({ AMCore.catch { ivBack!!.setVisibility(View.GONE) } }, 3000)
                // Returning false leaves the touch unconsumed, so the view still handles it
                // itself.
                return false
            }
        })
        mVideoView.setOnErrorListener(this)
        mVideoView.setOnInfoListener(this)
        mVideoView.setOnCompletionListener(this)
        mVideoView.setOnVideoSizeChangedListener(object : MediaPlayer.OnVideoSizeChangedListener {
            override fun onVideoSizeChanged(mediaPlayer: MediaPlayer, width: Int, height: Int) {
                // A zero dimension is skipped because it would give an infinite or NaN ratio; for
                // example, 1280x720 sets a ratio of about 1.78.
                if (width == 0 || height == 0) return
                ct_lyout!!.setAspectRatio(width.toFloat() / height)
            }
        })

        // The extras come from either newIntent overload, and any missing ones stay null or 0.
        mLocalFilePath = getIntent().getStringExtra(EXTRA_LOCAL_PATH)
        mFileSize = getIntent().getLongExtra(EXTRA_FILE_SIZE, 0)
        mRemotePath = getIntent().getStringExtra(EXTRA_REMOTE_PATH)
        mSecret = getIntent().getStringExtra(EXTRA_SECRET)
        mFid = getIntent().getLongExtra(EXTRA_FID, 0)

        // A fid overrides the paths and size the intent carried; if no record is found, all three
        // become null or 0.
        if (mFid != 0L) {
            val fileEntity = FileShareBiz.queryFileByFid(mFid)
            mLocalFilePath = fileEntity?.localUrl
            mRemotePath = fileEntity?.remoteUrl
            mFileSize = fileEntity?.size ?: 0
        }

        // An existing local file plays at once; otherwise a usable remote path is downloaded (the
        // text "null" counts as missing); otherwise a fid triggers a server lookup. If none
        // applies, nothing loads.
        if (!TextUtils.isEmpty(mLocalFilePath) && File(mLocalFilePath).exists()) {
            lookMovie(mLocalFilePath)
        } else if (!TextUtils.isEmpty(mRemotePath) && mRemotePath != "null") {
            tryToDownloadVideo()
        } else if (mFid != 0L) {
            findFileContentByFid(mFid)
        }
    }

    /**
     * The file's metadata is fetched on the IO scheduler and handled on the main thread; a URL
     * leads into tryToDownloadVideo, while an error or an empty URL shows an alert whose button
     * finishes the activity.
     */
    private fun findFileContentByFid(fid: Long) {
        mFileSubscription = PublicApi.getFileByFID(fid)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Subscriber<FileApiModel>() {
                override fun onCompleted() {

                }

                override fun onError(e: Throwable) {
                    AppUtil.showAlertMsg(
                        this@ShowVideoActivity, e.getFriendlyMessage(), "确定",
                        object : SweetAlertDialog.OnSweetClickListener {
                            override fun onClick(sweetAlertDialog: SweetAlertDialog) {
                                sweetAlertDialog.dismiss()
                                finish()
                            }
                        }
                    )
                }

                // This overwrites mRemotePath and mFileSize so that the download and the no-Wi-Fi
                // prompt use the server's values.
                override fun onNext(file: FileApiModel?) {
                    if (file != null && !TextUtils.isEmpty(file.url)) {
                        mRemotePath = file.url
                        mFileSize = file.size
                        tryToDownloadVideo()
                    } else {
                        AppUtil.showAlertMsg(
                            this@ShowVideoActivity, "文件不存在", "确定",
                            object : SweetAlertDialog.OnSweetClickListener {
                                override fun onClick(sweetAlertDialog: SweetAlertDialog) {
                                    sweetAlertDialog.dismiss()
                                    finish()
                                }
                            }
                        )
                    }
                }
            })
    }

    /**
     * The local path is always derived from the remote path, so a file downloaded earlier is found
     * and played without any network. Otherwise, no network shows an alert, Wi-Fi downloads at
     * once, and any other connection asks first.
     */
    private fun tryToDownloadVideo() {
        mLocalFilePath = MediaUtil.createVideoLocalPath(mRemotePath)
        if (File(mLocalFilePath).exists()) {
            lookMovie(mLocalFilePath)
            return
        }

        if (!NetworkUtil.isNetworkActive(this)) {
            alertNoNetworkDialog()
            return
        }

        if (NetworkUtil.isWifi(this)) {
            downloadVideo()
        } else {
            alertNoWifiDialog()
        }
    }

    /**
     * Confirming the alert finishes the activity, since there is nothing to play.
     */
    private fun alertNoNetworkDialog() {
        NetworkUtil.alertNoNetworkDialog(this, "确定", object : SweetAlertDialog.OnSweetClickListener {
            override fun onClick(sweetAlertDialog: SweetAlertDialog) {
                finish()
            }
        })
    }

    private fun alertNoWifiDialog() {

        val msg: String
        // A known size is formatted into the message, while 0 falls back to the generic text.
        if (mFileSize != 0L) {
            val format = getString(R.string.format_alert_no_wifi)
            msg = String.format(format, FileShareUtil.formatFileSize(mFileSize))
        } else {
            msg = getString(R.string.alert_no_wifi)
        }

        // Confirming starts the download over the current connection, and cancelling finishes the
        // activity.
        NetworkUtil.alertNoWifiDialog(this, msg, "确定",
            object : SweetAlertDialog.OnSweetClickListener {
                override fun onClick(sweetAlertDialog: SweetAlertDialog) {
                    downloadVideo()
                }
            }, "取消", object : SweetAlertDialog.OnSweetClickListener {
                override fun onClick(sweetAlertDialog: SweetAlertDialog) {
                    finish()
                }
            })
    }

    private fun downloadVideo() {
        // The loading overlay is shown before either route starts; handleComplete hides it, and
        // saveFileToCamera treats a visible overlay as a download still in progress.
        loadingLayout!!.setVisibility(View.VISIBLE)
        // Files with a fid go through OssDownloadManager, and onDestroy stops this download by its
        // remote path.
        if (mFid != 0L) {
            val fileEntity = FileEntity(mRemotePath, mLocalFilePath)
            fileEntity.size = mFileSize
            fileEntity.scene = 1
            OssDownloadManager.getInstance().start(fileEntity, object : DownloadListener {
                override fun onProgress(childKey: String, current: Double) {
                    // The value is scaled by 100, so a fraction of 0.42 sets the bar to 42.
                    progressBar!!.setProgress((current * 100).toInt())
                }

                override fun onError(childKey: String, error: Throwable) {
                    handleError(error.getFriendlyMessage())
                }

                override fun onComplete(childKey: String) {
                    handleComplete()
                }
            })
        } else {
            // Other downloads go through EMHttpClient, with the share-secret header added only
            // when a secret was passed.
            val headers = HashMap<String, String>()
            if (!TextUtils.isEmpty(mSecret)) {
                headers["share-secret"] = mSecret!!
            }

            // The path stays in loadingHashMap while the download runs, so isLoading returns true
            // for it; both success and error remove it again.
            loadingHashMap.add(mLocalFilePath!!)
            EMHttpClient.getInstance().downloadFile(mRemotePath, mLocalFilePath, headers,
                object : EMCloudOperationCallback {
                    override fun onSuccess(result: String?) {
                        Log.i("DownloadFile", "onSuccess: result=" + result)
                        loadingHashMap.remove(mLocalFilePath)
                        handleComplete()
                    }

                    // The progress value goes to the bar unscaled, unlike the OSS route, which
                    // multiplies by 100.
                    override fun onProgress(progress: Int) {
                        Log.i("DownloadFile", "onProgress: progress=" + progress)
                        this@ShowVideoActivity.invokeOnUiThreadSafely {
                            val layout = loadingLayout
                            if (layout != null && layout.getVisibility() != View.VISIBLE) {
                                layout.setVisibility(View.VISIBLE)
                            }
                            progressBar?.setProgress(progress)
                        }
                    }

                    override fun onError(msg: String?) {
                        Log.i("DownloadFile", "onError: progress=" + msg)
                        loadingHashMap.remove(mLocalFilePath)
                        // A null message becomes an empty string, so the alert still shows its
                        // fixed prefix.
                        handleError(msg ?: "")
                    }
                })
        }
    }

    /**
     * The partial file is deleted first, so the exists check in tryToDownloadVideo or onCreate
     * cannot later mistake it for a finished download. The alert's button then dismisses the
     * dialog and finishes the activity through HandleErrorDismissListener.
     */
    private fun handleError(error: String) {
        val file = File(mLocalFilePath)
        if (file.exists()) {
            file.delete()
        }

        invokeOnUiThreadSafely {
            val message = "文件下载失败 " + error
            AppUtil.showAlertMsg(this, message, "确定", HandleErrorDismissListener(this))
        }
    }

    /**
     * This runs on the UI thread because it is called from download callbacks; it resets the bar
     * to 0 and plays the downloaded file.
     */
    private fun handleComplete() {
        invokeOnUiThreadSafely {
            loadingLayout!!.setVisibility(View.GONE)
            progressBar!!.setProgress(0)
            lookMovie(mLocalFilePath)
        }
    }

    /**
     * The shared audio player is released first so no audio plays over the video; then the player
     * area and save button become visible and the view gets a fresh controller and the path.
     */
    private fun lookMovie(path: String?) {
        AudioPlayerHelper.release()
        ct_lyout!!.setVisibility(View.VISIBLE)
        downloadBtn?.setVisibility(View.VISIBLE)
        mVideoView.setMediaController(MediaController(this))
        mVideoView.setVideoPath(path)
    }

    /**
     * Playback restarts only when onPause paused it; if the view reports it was released, the
     * source is reopened, otherwise playback resumes. The navigation bar is hidden on every
     * resume.
     */
    public override fun onResume() {
        super.onResume()
        AMCore.catch {

            DeviceUtil.hideNavigationBar(window)
            if (mNeedResume) {
                mNeedResume = false
                if (mVideoView.isRelease()) {
                    mVideoView.reOpen()
                } else {
                    mVideoView.start()
                }
            }
        }

    }

    /**
     * This records that playback was running before pausing it, so a video that was already paused
     * stays paused after returning.
     */
    public override fun onPause() {
        super.onPause()
        AMCore.catch {
            if (mVideoView.isPlaying()) {
                mNeedResume = true
                mVideoView.pause()
            }
        }
    }

    /**
     * The fid lookup and any OSS download are cancelled, then the hide timer is cleared and the
     * player released; the separate AMCore.catch blocks let the release run even if the cancelling
     * throws.
     */
    override fun onDestroy() {
        super.onDestroy()

        AMCore.catch {
            mFileSubscription?.unsubscribe()
            if (mFid != 0L && !TextUtils.isEmpty(mRemotePath)) {
                OssDownloadManager.getInstance().stop(mRemotePath)
            }
        }
        AMCore.catch {
            mDelayHandler.removeCallbacksAndMessages(null)
            mVideoView.pause()
            mVideoView.release()
        }
    }

    /**
     * Once the first frame renders, the view's background is cleared so it no longer draws over
     * the video; setBackground exists only from API 16, hence the older call. Buffering pauses
     * playback and resumes it afterwards, unless the activity is finishing.
     */
    override fun onInfo(mp: MediaPlayer, what: Int, extra: Int): Boolean {
        AMCore.catch {
            when (what) {
                MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START -> if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    mVideoView
                        .setBackground(null)
                } else {
                    mVideoView
                        .setBackgroundDrawable(null)
                }

                MediaPlayer.MEDIA_INFO_BUFFERING_START -> if (!isFinishing) {
                    mVideoView
                        .pause()
                }

                MediaPlayer.MEDIA_INFO_BUFFERING_END -> if (!isFinishing) {
                    mVideoView
                        .start()
                }
            }
        }
        // Returning false marks the info as not handled.
        return false
    }

    /**
     * The save button first asks for external storage permission and copies the file only once it
     * is granted; a denial does nothing.
     */
    override fun onClick(v: View) {
        AMCore.catchUI {
            when (v.getId()) {
                R.id.iv_back -> finish()
                R.id.downloadBtn -> CorePerm.requestExternalStorage(this, object : PermissionListener {
                    override fun onPermissionGrand(permissions: List<String>) {
                        saveFileToCamera()
                    }

                    override fun onPermissionDenied(permissions: List<String>) {}
                })
                R.id.iv_play_status -> mVideoView.start()
            }
        }
    }

    /**
     * The played file is copied into the public DCIM/Video folder and registered with the media
     * scanner so galleries can list it.
     */
    private fun saveFileToCamera() {
        AMCore.catchUI {
            // A visible or missing loading overlay, or a local file that does not exist yet, means
            // the download may still be running, so saving is refused with a wait message.
            if (loadingLayout == null || loadingLayout!!.getVisibility() != View.GONE) {
                ToastAM.toast(this, "正在下载，请稍后...")
                return@catchUI
            }

            val file = File(mLocalFilePath)
            if (!file.exists()) {
                ToastAM.toast(this, "正在下载，请稍后...")
                return@catchUI
            }

            val name = file.getName()

            // The copy keeps the downloaded file's name under DCIM/Video on public external
            // storage.
            val folderFile = Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_DCIM +
                        File.separator + "Video"
            )
            if (!folderFile.exists()) {
                folderFile.mkdirs()
            }

            val newFile = File(folderFile, name)
            // A file with the same name is taken as already saved, so only the folder is reported
            // and no contents are compared.
            if (newFile.exists()) {
                AlertBuilder.buildAlert(
                    this,
                    "文件已保存在${folderFile.getAbsolutePath()}目录"
                )
                return@catchUI
            }
            val dialog = AlertBuilder.buildLoadingAlert(this, "正在保存，请稍后...", true)

            // Copy off the main thread, then register the file with the media scanner
            GlobalScope.launch {
                try {
                    // copyTo without overwrite fails if the target has appeared since the exists
                    // check; on any failure the partial copy is deleted and the error is shown on
                    // the main thread.
                    file.copyTo(newFile)
                } catch (e: Exception) {
                    newFile.delete()
                    withContext(Dispatchers.Main) {
                        dialog.dismiss()
                        ToastAM.toast(this@ShowVideoActivity, "保存失败 " + e.getFriendlyMessage())
                    }
                    return@launch
                }
                withContext(Dispatchers.Main) {
                    // The scan callback is empty, so the success state shows without waiting for
                    // the scan to finish.
                    AMMedia.mediaScannerScanFile(
                        this@ShowVideoActivity, newFile,
                        MediaScannerConnection.OnScanCompletedListener { _, _ -> }
                    )
                    dialog.toSuccess("文件已保存在${folderFile.getAbsolutePath()}目录")
                }
            }
        }
    }

    companion object {
        /**
         * These intent extra keys are shared between the newIntent factories and onCreate.
         */
        private val EXTRA_LOCAL_PATH = "localpath"
        private val EXTRA_REMOTE_PATH = "remotepath"
        private val EXTRA_FILE_SIZE = "fileSize"
        private val EXTRA_SECRET = "secret"
        private val EXTRA_FID = "fid"

        // Local paths of videos currently being downloaded through EMHttpClient. The list is
        // synchronized, as the download callbacks change it off the main thread.
        var loadingHashMap: MutableList<String> = Collections.synchronizedList(ArrayList<String>())

        /**
         * This matches against the local paths that downloadVideo adds, so callers must pass a
         * local path.
         */
        @JvmStatic
        fun isLoading(url: String): Boolean {
            return loadingHashMap.contains(url)
        }

        /**
         * This opens the player by file id only, and onCreate then loads the paths and size from
         * the stored record or the server.
         */
        @JvmStatic
        fun newIntent(context: Context, fid: Long): Intent {
            val intent = Intent(context, ShowVideoActivity::class.java)
            intent.putExtra(EXTRA_FID, fid)
            return intent
        }

        @JvmStatic
        @JvmOverloads
        fun newIntent(
            ctx: Context,
            localPath: String, remotePath: String,
            fileSize: Long, secret: String? = null
        ): Intent {
            val intent = Intent(ctx, ShowVideoActivity::class.java)
            intent.putExtra(EXTRA_LOCAL_PATH, localPath)
            intent.putExtra(EXTRA_REMOTE_PATH, remotePath)
            intent.putExtra(EXTRA_FILE_SIZE, fileSize)
            intent.putExtra(EXTRA_SECRET, secret)
            return intent
        }
    }
}
