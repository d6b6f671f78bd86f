/*
 * Lets a web page ask for a video by URI and returns the chosen or recorded video to that page as
 * JSON. setData must come first, because run, and later callback, read the stored URI. run
 * optionally asks the user to choose between recording and picking, and openIntent starts the
 * matching screen through the SchemaTarget. The host has to forward results to onActivityResult.
 * That method either uploads the thumbnail first or goes straight to callback, and callback calls
 * the page function named in the URI on the webView.
 */
package ucux.app.managers.uri

import andme.core.AMCore

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.text.TextUtils
import android.webkit.WebView

import androidx.fragment.app.FragmentActivity

import java.io.File

import rx.Observable
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

import self.lucio.component.sweetdialog.SweetAlertDialog

import ucux.arch.content.AlertBuilder
import ucux.core.content.rout.UxIntent
import ucux.core.util.bitmapData
import ucux.entity.base.AttachmentApi
import ucux.enums.Scence
import ucux.frame.api.BaseApi
import ucux.frame.app.showExceptionMsg
import ucux.frame.manager.uri.UriBiz
import ucux.frame.util.AppUtil
import ucux.frame.util.DialogUtil
import ucux.lib.convert.toJson

class JsVideoHelper(val mActivity: FragmentActivity,
                    val mSchemaTarget: SchemaTarget,
                    val webView: WebView) {
    companion object {
        const private val MENU_RECORD = "录制视频"
        const private val MENU_PICK = "选择视频"
    }

    /**
     * Still read when the result arrives, because callback takes the page function name from it;
     * replacing it between launch and result changes which function receives the video.
     */
    internal var mUri: Uri? = null

    fun setData(uri: Uri) {
        mUri = uri
    }

    /**
     * Handles the paths `/record` and `/picker`; `/all` lets the user choose one of them first.
     */
    fun run() {
        // Calling run before setData throws here.
        val uri = mUri ?: throw IllegalArgumentException("参数不能为空")
        // A URI without a path becomes empty, so it falls through to openIntent, which reports it
        // as unrecognized.
        val path = uri.path ?: ""

        when {
            "/all".equals(path, true) -> {
                // The order of the labels must match the index mapping below: item 0 records and
                // item 1 picks.
                AlertBuilder.buildActionSheet(mActivity, *arrayOf(MENU_RECORD, MENU_PICK),
                        listener = { _, i ->
                    try {
                        val s = mUri.toString()
                        val p = when (i) {
                            0 -> "/record"
                            1 -> "/picker"
                            else -> ""
                        }

                        val newS = s.replace("/all?", "$p?")
                        openIntent(Uri.parse(newS))
                    } catch (ex: Throwable) {
                        // Failures inside the sheet listener are reported here, so they do not
                        // escape the dialog callback.
                        AMCore.exceptionHandlerAM.handleUIException(mActivity, ex)
                    }
                }).show()
            }
            else -> openIntent(mUri!!)
        }
    }

    private fun openIntent(data: Uri) {
        val path = data.path
        when {
            "/picker".equals(path, true) or "/record".equals(path, true) -> {
                val intent = UxIntent(data)
                // The screen is launched only if something resolves the intent; otherwise the URI
                // is reported as unrecognized.
                if (UriBiz.isUxIntentExisting(mActivity, intent))
                    // onActivityResult must check for this same request code.
                    mSchemaTarget.startActivityForResult(intent, 38661)
                else UriHelper.unrecognizedAction(mActivity, data)
            }
            else -> UriHelper.unrecognizedAction(mActivity, data)
        }
    }

    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // A cancelled screen returns quietly, and the page never gets a callback.
        if (resultCode != Activity.RESULT_OK) return

        try {
            if (requestCode == 38661 && data != null) {
                val thumbnailPath = data.getStringExtra("result_video_thumbnail_path")
                val duration = data.getIntExtra("result_video_duration", 0)
                val url = data.getStringExtra("result_video_oss_url")
                val width = data.getIntExtra("result_video_width", 0)
                val height = data.getIntExtra("result_video_height", 0)
                // The thumbnail is uploaded only when its path is non-empty and the file exists;
                // otherwise the raw local path, or null, is passed on.
                if (!TextUtils.isEmpty(thumbnailPath) && File(thumbnailPath).exists()) {
                    uploadThumbnail(mActivity, url, thumbnailPath!!, duration, width, height)
                } else {
                    callback(url, thumbnailPath, duration, width, height)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
            e.showExceptionMsg(mActivity)
        }
    }

    data class VideoInfo(val Url: String?,
                         var ThumbImg: String?,
                         val Duration: Int,
                         val Width: Int,
                         val Height: Int)

    /**
     * Passes the video info as JSON (Url, ThumbImg, Duration, Width, Height)
     * to the page function named by the `callback` query parameter.
     */
    fun callback(url: String?, thumbImg: String?, duration: Int, width: Int, height: Int) {
        /**
         * Null values become empty strings, so all five keys are always present in the JSON.
         */
        val o = mapOf(
                "Url" to (url ?: ""),
                "ThumbImg" to (thumbImg ?: ""),
                "Duration" to duration,
                "Width" to width,
                "Height" to height)

        val callbackJs = o.toJson()
        val callBack = mUri?.getQueryParameter("callback")
        /**
         * Without a callback query parameter, the result is silently dropped.
         */
        if (callBack != null)
            UriBsHelper.jsCallBack(webView, callBack, callbackJs)
    }

    fun uploadThumbnail(context: Context,
                        url: String?,
                        thumbnailPath: String?,
                        duration: Int,
                        width: Int,
                        height: Int) {
        // The upload runs on the IO scheduler, and the subscriber's methods that receive its
        // result and completion run on the main thread.
        Observable
                .create<AttachmentApi>({ t ->
                    try {
                        // The upload waits for the first result. Its name is fixed, and a null
                        // path is replaced by an empty string before the image data is read.
                        val api = BaseApi.uploadPictureAsync(Scence.OpenApi.name, "a.jpg", (thumbnailPath ?: "").bitmapData)
                                .toBlocking().first()
                        t.onNext(api)
                    } catch (e: Exception) {
                        e.printStackTrace()
                        t.onError(e)
                    }
                    t.onCompleted()
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : rx.Subscriber<AttachmentApi>() {
                    var dialog: SweetAlertDialog? = null
                    // Runs on the subscribing thread, so the loading dialog appears before the
                    // upload starts.
                    override fun onStart() {
                        super.onStart()
                        dialog = AppUtil.showLoading(context, "")
                    }

                    override fun onNext(t: AttachmentApi?) {
                        // A missing thumbUrl is sent to the page as an empty string.
                        callback(url, t?.thumbUrl, duration, width, height)
                    }

                    override fun onError(e: Throwable?) {
                        DialogUtil.hideDialog(dialog)
                        // On a failed upload, the page still gets the video URL, with an empty
                        // thumbnail.
                        callback(url, null, duration, width, height)
                    }

                    override fun onCompleted() {
                        DialogUtil.hideDialog(dialog)
                    }
                })
    }
}
