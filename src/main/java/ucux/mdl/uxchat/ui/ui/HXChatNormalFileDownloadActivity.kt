/*
 * Downloads a remote file to a local path through the EMHttpClient and shows progress while it
 * runs. When the download ends, it either opens the file or shows a failure toast, then closes
 * itself. Callers build the launch Intent with newIntent, which rejects an empty path or URL and
 * can carry a secret that onCreate sends as a share-secret header. The local path is held in the
 * shared companion list from the start of the request until either callback fires. Callback work
 * is moved to the UI thread through runSafeAction, so errors go to the global exception handler
 * instead of crashing.
 */
package ucux.mdl.uxchat.ui.ui

import andme.core.AMCore
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.ProgressBar
import android.widget.Toast
import com.hyphenate.chat.EMFileMessageBody
import com.hyphenate.cloud.EMCloudOperationCallback
import com.hyphenate.cloud.EMHttpClient
import halo.android.pig.content.PigIntent
import java.io.File
import java.util.Collections
import ucux.frame.activity.base.BaseActivityWithSkin
import ucux.mdl.im.R

/**
 * 这是用来下载来自环信服务器，链接需要携带share-secret属性的文件。
 **/
class HXChatNormalFileDownloadActivity : BaseActivityWithSkin() {

    /**
     * It is found only after setContentView in onCreate, and onProgress dereferences it with !!,
     * so the layout must contain this id.
     */
    private var progressBar: ProgressBar? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.chat_hx_file_download_activity)
        progressBar = findViewById(R.id.file_download_percent_progressbar)
        // Normally these extras come from newIntent, which has already checked them, but an
        // activity launched another way could get nulls here.
        val localPath = intent.getStringExtra(EXTRA_LOCAL_PATH)
        val remotePath = intent.getStringExtra(EXTRA_REMOTE_URL)
        val header = HashMap<String, String>()
        val secret = intent.getStringExtra(EXTRA_SECRET)
        // A missing or empty secret leaves the header map empty, so the request goes out with no
        // extra header.
        if (!secret.isNullOrEmpty())
            header["share-secret"] = secret
        // The path is added before the request starts and removed in both onSuccess and onError.
        loadingHashMap.add(localPath)
        EMHttpClient.getInstance().downloadFile(remotePath, localPath, header, object : EMCloudOperationCallback {

            override fun onSuccess(result: String) {
                // It is removed on the callback's thread before the switch to the UI thread, so
                // the path is no longer listed even if opening the file throws.
                loadingHashMap.remove(localPath)
                runSafeAction {
                    run {
                        //尝试打开文件并关闭Activity
                        PigIntent.openFile(this@HXChatNormalFileDownloadActivity, File(localPath))
                        finish()
                    }
                }
            }

            override fun onProgress(progress: Int) {
                // The shared list is changed off the main thread, so the bar is updated through
                // runOnUiThread.
                runOnUiThread { progressBar!!.progress = progress }
            }

            override fun onError(msg: String) {
                val debuggable = AMCore.isDebuggable()
                try {
                    // The partial file is deleted on failure. A failed delete is only reported, so
                    // the list removal and the toast below still happen.
                    File(localPath).apply {
                        if (exists())
                            delete()
                    }
                } catch (e: Throwable) {
                    if (debuggable)
                        e.printStackTrace()
                    AMCore.getExceptionHandlerAM().handleCatchException(e)
                }
                // This runs after the delete attempt, so the path stays listed until the partial
                // file is handled.
                loadingHashMap.remove(localPath)
                runSafeAction {
                    run {
                        //提示失败并关闭Activity
                        Toast.makeText(this@HXChatNormalFileDownloadActivity, "下载文件失败:$msg", Toast.LENGTH_SHORT).show()
                        finish()
                    }
                }
            }
        })
    }

    // 在UI线程执行action，两层都捕获异常并交给全局异常处理
    private fun runSafeAction(action: () -> Unit) {
        // The outer catch only covers the posting done by runOnUiThread. The action runs later,
        // outside this try, so it needs the inner catch.
        val debuggable = AMCore.isDebuggable()
        try {
            runOnUiThread {
                val debuggableInner = AMCore.isDebuggable()
                try {
                    action.invoke()
                } catch (e: Throwable) {
                    if (debuggableInner)
                        e.printStackTrace()
                    AMCore.getExceptionHandlerAM().handleCatchException(e)
                }
            }
        } catch (e: Throwable) {
            if (debuggable)
                e.printStackTrace()
            AMCore.getExceptionHandlerAM().handleCatchException(e)
        }
    }

    companion object {

        /**
         * These keys are private, so a valid launch Intent can only be built through newIntent.
         */
        private const val EXTRA_LOCAL_PATH = "local_path"
        private const val EXTRA_REMOTE_URL = "remote_url"
        private const val EXTRA_SECRET = "secret"

        /**
         * This list is shared by all instances and can only be changed from inside this class. It is
         * synchronized, as the download callbacks change it off the main thread.
         */
        var loadingHashMap: MutableList<String> = Collections.synchronizedList(arrayListOf<String>())
            private set

        @JvmStatic
        fun newIntent(ctx: Context, body: EMFileMessageBody): Intent {
            // If the body lacks a local or remote URL, the overload below throws
            // IllegalArgumentException.
            return newIntent(ctx, body.localUrl, body.remoteUrl, body.secret)
        }

        @JvmStatic
        fun newIntent(ctx: Context, localPath: String?, remoteUrl: String?, secret: String? = null): Intent {
            if (localPath.isNullOrEmpty())
                throw IllegalArgumentException("Local path is empty.")
            if (remoteUrl.isNullOrEmpty())
                throw IllegalArgumentException("Remote url is empty.")
            return Intent(ctx, HXChatNormalFileDownloadActivity::class.java)
                    .putExtra(EXTRA_LOCAL_PATH, localPath)
                    .putExtra(EXTRA_REMOTE_URL, remoteUrl)
                    .putExtra(EXTRA_SECRET, secret)
        }
    }
}
