/*
 * Shows one shared file passed in the fragment arguments, downloads it through OssDownloadManager,
 * and then lets the user open it, share it, or copy a video into the public gallery folder. On
 * creation, initViews looks for a stored record with a file on disk and goes straight to the
 * finished state if it finds one; otherwise it calls tryToDownload. tryToDownload checks the
 * network, fetches the remote URL by fid when it is missing, and then either starts downloading on
 * Wi-Fi or asks for confirmation first. The label of mBtnDownOperation doubles as the download
 * state, and the download callbacks update that label, the progress bar, the stored record and the
 * activity result.
 */
package ucux.app.info.fileshare

import andme.core.support.ui.ToastAM
import quateria.core.media.AMMedia
import android.app.Activity
import android.content.Intent
import android.media.MediaScannerConnection
import android.os.Bundle
import android.os.Environment
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import halo.android.permission.request.PermissionListener
import halo.common.android.getMimeType
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import rx.Subscriber
import rx.Subscription
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers
import self.lucio.component.sweetdialog.SweetAlertDialog
import ucux.app.R
import ucux.app.UXApp
import ucux.app.info.fileshare.utils.FileShareUtil
import ucux.app.utils.NetworkUtil
import ucux.app.utils.PBIntentUtl
import ucux.arch.content.AlertBuilder
import ucux.arch.content.toSuccess
import ucux.biz.FileShareBiz
import ucux.core.app.permission.CorePerm
import ucux.core.getFriendlyMessage
import ucux.core.ui.base.BaseFragment
import ucux.entity.common.fileshare.FileApiModel
import ucux.entity.common.fileshare.FileEntity
import ucux.frame.api.PublicApi
import ucux.frame.delegate.ShareConfig
import ucux.frame.util.AppUtil
import ucux.frame.util.DialogUtil
import ucux.mdl.common.alioss.AliOssUtil
import ucux.mdl.common.downloader.DownloadListener
import ucux.mdl.common.downloader.OssDownloadManager
import java.io.File

class FileDownloadFragment : BaseFragment(), View.OnClickListener {
    private lateinit var mBtnDownOperation: Button
    private lateinit var mProgressBar: ProgressBar
    private lateinit var mTvFileSize: TextView
    private lateinit var mSaveBtn: Button

    // 保存该文件的信息
    private lateinit var mFileEntity: FileEntity

    /**
     * Arguments must carry a FileEntity under EXTRA_FILE_DOWN, because the !! throws when it is
     * missing. If arguments is null, mFileEntity is never set, and initViews fails on first
     * access.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        arguments?.run {
            mFileEntity = getParcelable(EXTRA_FILE_DOWN)!!
        }
    }

    /**
     * Expects a fraction and scales it to a percentage, truncating: 0.425 becomes 42.
     */
    fun handleProgress(progress: Double) {
        mProgressBar.progress = (progress * 100).toInt()
    }

    /**
     * Persists the entity, whose localUrl was set in startDownload, so that checkFileExist finds
     * it on later visits. The subscriber drops every result and error, and the UI moves to the
     * finished state without waiting for the write.
     */
    fun handleComplete() {
        Toast.makeText(UXApp.instance(), "文件下载成功", Toast.LENGTH_SHORT).show()

        FileShareBiz.insertOrUpdateFileByFidTask(mFileEntity).subscribe(object : Subscriber<Any?>() {
            override fun onCompleted() {
            }

            override fun onError(e: Throwable) {
            }

            override fun onNext(result: Any?) {
            }
        })
        processDownFinish()
    }

    /**
     * Sets the label to the third entry, so the next click opens the file. It also returns the
     * entity to the host activity as the result under "extra_data". The save button appears only
     * when the type derived from localUrl contains "video/".
     */
    private fun processDownFinish() {
        mProgressBar.progress = 100
        mBtnDownOperation.text = DOWN_OPERATION_TEXT[2]

        val intent = Intent()
        intent.putExtra("extra_data", mFileEntity)
        activity?.setResult(Activity.RESULT_OK, intent);
        val localUrl = mFileEntity.localUrl
        val mimeType = localUrl.getMimeType()
        if (mimeType.toLowerCase().contains("video/")) {
            //允许保存
            mSaveBtn.visibility = View.VISIBLE
        }
    }

    /**
     * Resetting the label to the first entry makes the next click go through tryToDownload again.
     */
    fun handleError(error: Throwable) {
        Toast.makeText(activity?.applicationContext, error.message, Toast.LENGTH_SHORT).show()
        mBtnDownOperation.text = DOWN_OPERATION_TEXT[0]
    }

    private var mConfirmDialog: SweetAlertDialog? = null

    private var mFileInfoSubscription: Subscription? = null

    /**
     * Cancels a pending fid lookup, stops any download keyed by remoteUrl and hides the Wi-Fi
     * dialog. Exceptions here are printed, so super.onDestroy still runs.
     */
    override fun onDestroy() {
        mFileInfoSubscription?.unsubscribe()
        mFileInfoSubscription = null
        try {
            stopDownload()
            DialogUtil.hideDialog(mConfirmDialog)
            mConfirmDialog = null
        } catch (e: Exception) {
            e.printStackTrace()
        }
        super.onDestroy()
    }

    override fun onCreateContentView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.fragment_file_share_download, container, false)
    }

    /**
     * mSaveBtn must be assigned before the existence check below, because processDownFinish may
     * change its visibility.
     */
    override fun initViews(view: View, savedInstanceState: Bundle?) {
        mProgressBar = view.findViewById<View>(R.id.progress_bar) as ProgressBar
        val btnDispatcher = view.findViewById<View>(R.id.btn_dispatcher) as Button
        mBtnDownOperation = view.findViewById<View>(R.id.btn_down_operation) as Button

        val ivCover = view.findViewById<View>(R.id.iv_cover) as ImageView

        val fileName = view.findViewById<View>(R.id.tv_file_name) as TextView
        mTvFileSize = view.findViewById<View>(R.id.tv_file_size) as TextView

        ivCover.setImageResource(FileShareUtil.getFileDrawByName(mFileEntity.name))

        fileName.text = mFileEntity.name
        mTvFileSize.text = FileShareUtil.formatFileSize(mFileEntity.size)

        btnDispatcher.setOnClickListener(this)
        mBtnDownOperation.setOnClickListener(this)
        mSaveBtn = view.findViewById<Button>(R.id.saveBtn)
        mSaveBtn.setOnClickListener(this)


        if (checkFileExist()) {
            processDownFinish()
        } else {
            mBtnDownOperation.text = DOWN_OPERATION_TEXT[0]
            tryToDownload()
        }
    }

    /**
     * Checks run in a fixed order: network first, then the remote URL. A missing URL triggers a
     * lookup whose success calls back into this method, which then takes the second branch. Off
     * Wi-Fi, the download waits for the user to confirm.
     */
    private fun tryToDownload() {
        if (!NetworkUtil.isNetworkActive(activity)) {
            NetworkUtil.alertNoNetworkDialog(activity, "确定", null)
            return
        }

        if (TextUtils.isEmpty(mFileEntity.remoteUrl)) {
            findFileContentByFid(mFileEntity.fid)
        } else {
            if (NetworkUtil.isWifi(activity)) {
                startDownload()
            } else {
                alertNoWifiDialog()
            }
        }
    }

    /**
     * Copies the stored localUrl into mFileEntity even when that file no longer exists. It returns
     * false when no record exists for the fid.
     */
    private fun checkFileExist(): Boolean {
        val fileByFid = FileShareBiz.queryFileByFid(mFileEntity.fid)
        fileByFid?.run {
            mFileEntity.localUrl = localUrl
            return File(localUrl).exists()
        }
        return false
    }

    /**
     * Compares the current label with DOWN_OPERATION_TEXT to pick an action: the first entry
     * starts a download, the second pauses it, and anything else opens the file at localUrl.
     */
    override fun onClick(view: View) {
        when (view.id) {
            R.id.btn_down_operation -> if (DOWN_OPERATION_TEXT[0] == mBtnDownOperation.text) {
                tryToDownload()
            } else if (DOWN_OPERATION_TEXT[1] == mBtnDownOperation.text) {
                stopDownload()
            } else {
                FileShareUtil.openFile(activity, mFileEntity.localUrl)
            }
            R.id.btn_dispatcher -> {
                val fileContent = FileShareUtil.toFileContent(mFileEntity)
                PBIntentUtl.shareContent(
                    activity,
                    fileContent,
                    ShareConfig.ShareType.InnerUX,
                    fileContent.FileUrl
                )
            }
            R.id.saveBtn -> {
                // Saving runs only after external storage permission is granted, and a denial does
                // nothing.
                CorePerm.requestExternalStorage(this,object : PermissionListener{
                    override fun onPermissionGrand(permissions: MutableList<String>) {
                        trySaveFile()
                    }

                    override fun onPermissionDenied(permissions: MutableList<String>) {

                    }

                })
            }

        }
    }

    /**
     * Copies the downloaded file under its own name into the Video folder inside the public DCIM
     * directory. If a file with that name is already there, it only shows the success alert and
     * skips the copy.
     */
    private fun trySaveFile() {
        val localUrl = mFileEntity.localUrl
        val file = File(localUrl)
        if (!file.exists()) {
            ToastAM.toast(this, "文件不存在，请先下载文件")
            return
        }
        val name = file.name
        val dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM + File.separator + "Video")
        if (!dir.exists()) {
            dir.mkdirs()
        }
        val destFile = File(dir, name)
        if (destFile.exists()) {
            AlertBuilder.buildAlert(
                this.requireContext(),
                "文件已保存在${dir.absolutePath}目录",
                null,
                null,
                null,
                cancelable = false,
                cancelableOnTouchOutside = false,
                autoShow = true,
                alertType = SweetAlertDialog.SUCCESS_TYPE
            )
            return
        }
        val loading = AlertBuilder.buildLoadingAlert(this.requireContext(), "正在保存，请稍后...", true)
        // The copy runs in a GlobalScope coroutine, off the main thread, and every dialog and
        // toast call switches back to Dispatchers.Main. copyTo without overwrite throws if the
        // target appears in the meantime, and the catch block reports that.
        GlobalScope.launch {
            try {
                file.copyTo(destFile)
            } catch (e: Exception) {
                withContext(Dispatchers.Main) {
                    DialogUtil.hideDialog(loading)
                    Toast.makeText(UXApp.instance(), e.message ?: "保存失败", Toast.LENGTH_SHORT).show()
                }
                return@launch
            }

            withContext(Dispatchers.Main) {
                // The media scan registers the new file so gallery apps can list it.
                AMMedia.mediaScannerScanFile(
                    UXApp.instance(),
                    destFile,
                    MediaScannerConnection.OnScanCompletedListener { _, _ -> })
                // The fragment may have been detached while the copy ran. In that case the loading
                // dialog is only hidden instead of being turned into a success alert.
                if (isAdded) {
                    loading.toSuccess("文件已保存在${dir.absolutePath}目录")
                } else {
                    DialogUtil.hideDialog(loading)
                }
            }
        }

    }

    /**
     * Fills a missing extension from the file name, then builds the cache key as fid plus
     * extension: fid 123 with extension ".mp4" gives "123.mp4". localUrl is set from that key
     * before the download starts, so handleComplete saves the final path.
     */
    private fun startDownload() {
        if (TextUtils.isEmpty(mFileEntity.extension))
            mFileEntity.extension = AliOssUtil.getFileExtension(mFileEntity.name)

        val key = String.format("%s%s", mFileEntity.fid.toString(), mFileEntity.extension)
        mFileEntity.localUrl = AliOssUtil.getDownloadFilePath(activity, key)
        // Without a remoteUrl nothing starts, and the label keeps its current text.
        if (!TextUtils.isEmpty(mFileEntity.remoteUrl)) {
            mBtnDownOperation.text = DOWN_OPERATION_TEXT[1]
            val downloadManager = OssDownloadManager.getInstance()
            downloadManager.start(mFileEntity, object : DownloadListener {
                override fun onProgress(key: String, progress: Double) {
                    handleProgress(progress)
                }

                override fun onError(key: String, error: Throwable) {
                    handleError(error)
                }

                override fun onComplete(key: String) {
                    handleComplete()
                }
            })
        }
    }

    /**
     * Any earlier lookup is unsubscribed first, so only one request is live and onDestroy can
     * cancel it. The request runs on the io scheduler and delivers on the main thread.
     */
    private fun findFileContentByFid(fid: Long) {
        if (TextUtils.isEmpty(mFileEntity.remoteUrl)) {
            mFileInfoSubscription?.unsubscribe()
            mFileInfoSubscription = PublicApi.getFileByFID(fid)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Subscriber<FileApiModel>() {
                    override fun onCompleted() {

                    }

                    override fun onError(e: Throwable) {
                        AppUtil.showExceptionMsg(context, e.getFriendlyMessage())
                    }

                    // On success it stores the URL and size and refreshes the size label before
                    // re-entering tryToDownload. The new size is also what the no-Wi-Fi dialog
                    // shows.
                    override fun onNext(file: FileApiModel?) {
                        if (file != null && !TextUtils.isEmpty(file.url)) {
                            mFileEntity.setRemoteUrl(file.url)
                            mFileEntity.size=file.size.toLong()
                            mTvFileSize.text = FileShareUtil.formatFileSize(mFileEntity.size)
                            tryToDownload()
                        } else {
                            AppUtil.showExceptionMsg(context, "文件不存在")
                        }
                    }
                })
        }
    }

    /**
     * Stops the download keyed by remoteUrl and resets the label to the first entry. onDestroy
     * calls this even when no download was ever started.
     */
    private fun stopDownload() {
        val downloadManager = OssDownloadManager.getInstance()
        downloadManager.stop(mFileEntity.remoteUrl)
        mBtnDownOperation.text = DOWN_OPERATION_TEXT[0]
    }

    /**
     * The dialog is kept in mConfirmDialog so onDestroy can hide it. It cannot be dismissed by
     * back or by an outside tap, and only its confirm button starts the download.
     */
    private fun alertNoWifiDialog() {
        mConfirmDialog = DialogUtil.createDialog(activity, SweetAlertDialog.WARNING_TYPE)
        mConfirmDialog!!.setContentText(
            String.format(
                getString(R.string.format_alert_no_wifi),
                FileShareUtil.formatFileSize(mFileEntity.size)
            )
        )
            .setConfirmText("确定")
            .setConfirmClickListener(object : SweetAlertDialog.OnSweetClickListener {
                override fun onClick(dialog: SweetAlertDialog) {
                    dialog.dismiss()
                    startDownload()
                }
            })
            .setCancelText("取消")
        mConfirmDialog!!.setCancelable(false)
        mConfirmDialog!!.setCanceledOnTouchOutside(false)
        DialogUtil.showDialog(mConfirmDialog)
    }

    companion object {
        val EXTRA_FILE_DOWN = "file_down"

        /**
         * The labels are ordered by state: index 0 means not downloaded, 1 means in progress, 2
         * means finished. onClick matches the button text against this array, so the order must
         * stay in step with the indices used elsewhere.
         */
        private val DOWN_OPERATION_TEXT = arrayOf("下载", "暂停", "打开")

        /**
         * The bundle must hold a FileEntity under EXTRA_FILE_DOWN for onCreate to succeed.
         */
        fun newInstance(bundle: Bundle): FileDownloadFragment {
            val fileDownloadFragment = FileDownloadFragment()
            fileDownloadFragment.arguments = bundle
            return fileDownloadFragment
        }
    }



}
