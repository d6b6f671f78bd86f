/*
 * Handles a web page's request to record voice and returns the uploaded result to it. process
 * checks the URI, reads extension and maximum length from query parameters, asks for audio
 * permission, and then shows the recorder popup anchored on the WebView. The helper is its own
 * result listener, so a finished recording is uploaded. The returned attachment is turned into
 * voice content and sent as JSON to the JavaScript callback named in the URI.
 */
package ucux.app.managers.uri

import andme.core.AMCore
import android.content.Context
import android.net.Uri
import android.webkit.WebView
import androidx.fragment.app.Fragment
import halo.android.permission.request.PermissionListener
import java.io.File
import ucux.core.app.permission.CorePerm
import ucux.core.content.net.base.apiScheduler
import ucux.entity.base.AttachmentApi
import ucux.enums.Scence
import ucux.frame.api.BaseApi
import ucux.frame.api.base.ApiSubscriber
import ucux.frame.util.AppUtil
import ucux.lib.convert.toJsonOrNull

class JsAudioRecordHelper(ctx: Context,
                          val webView: WebView,
                          val uri: Uri): AudioRecorder(ctx),
        AudioRecorder.OnAudioRecordResultListener {

    /**
     * Throws IllegalArgumentException unless host is "file" and path is "/getvoice", both compared
     * ignoring case; for example host "FILE" with path "/getVoice" passes.
     */
    fun process(fragment: Fragment) {
        if (!"file".equals(uri.host, true)
                || !"/getvoice".equals(uri.path, true)) {
            throw IllegalArgumentException("参数不匹配")
        }
        // The type parameter has no leading dot: "mp3" becomes ".mp3", and a missing or empty
        // value gives ".aac".
        val audioExt = uri.getQueryParameter("type").let {
            if (it.isNullOrEmpty()) DEFAULT_AUDIO_EXT
            else ".$it"
        }
        // A non-numeric maxlength such as "abc" fails toInt, is reported to the exception handler,
        // and the length stays 60.
        val audioLength = uri.getQueryParameter("maxlength").run {
            var length = DEFAULT_AUDIO_MAX_LENGTH
            val debug = AMCore.isDebuggable()
            try {
                if (!isNullOrEmpty()) {
                    length = toInt()
                }
            } catch (ex: Throwable) {
                if (debug) {
                    ex.printStackTrace()
                }
                AMCore.getExceptionHandlerAM().handleCatchException(ex)
            }
            length
        }
        CorePerm.requestAudio(fragment, object : PermissionListener {
            override fun onPermissionGrand(permissions: MutableList<String>) {
                showPopWin(webView, this@JsAudioRecordHelper, audioExt, audioLength)
            }

            // A denial shows nothing and sends no callback to the page.
            override fun onPermissionDenied(permissions: MutableList<String>) {

            }

        })
    }

    /**
     * Only the result is handled; cancelling falls back to the interface's empty default.
     */
    override fun onAudioRecordResult(path: String, name: String, length: Int) {
        uploadAudioFile(path)
    }

    private fun uploadAudioFile(filePath: String) {
        // Fall back to the OpenApi scene when no upload path is given
        val scenceStr = uri.getQueryParameter("path").let {
            if (it.isNullOrEmpty()) Scence.OpenApi.name
            else it
        }
        val file = File(filePath)
        // A missing recording ends with a toast, and the page gets no callback.
        if (!file.exists()) {
            AppUtil.showToast(ctx, "录音文件不存在，无法上传.")
            return
        }
        val observable = BaseApi.uploadVoiceAsync(scenceStr, file.name, file)
        val root = observable.apiScheduler()
        root.subscribe(object : ApiSubscriber<AttachmentApi>() {

            override fun onStart() {
                asShowLoading(ctx, "录音文件不存在，无法上传.")
            }

            override fun onError(e: Throwable) {
                asToErrorDialog(e)
            }

            override fun onNext(data: AttachmentApi) {
                // The loading dialog is hidden before the page is called back.
                asHideDialog()
                callBackResult(data)
            }

        })
    }

    private fun callBackResult(attachment: AttachmentApi) {
        // No local path is given, so LocalPath in the JSON is the empty default.
        val content = attachment.toVoiceContent()
        val callBack = uri.getQueryParameter("callback")
        UriBsHelper.jsCallBack(webView, callBack, content.toJsonOrNull())
    }

}
