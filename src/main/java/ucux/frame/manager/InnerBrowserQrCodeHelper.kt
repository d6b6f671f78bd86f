/*
 * Lets a user long-press an image in a WebView and act on a QR code found in it. After
 * registerWebView attaches this helper as touch and long-click listener, onTouch records the raw
 * touch position. onLongClick takes the image URL from the WebView's hit test, loads it at 240 by
 * 240 through the base class, and tries to decode it. A non-empty result is kept in mQrContent and
 * offered in a one-item list dialog, whose choice passes it to the app's QR handler.
 */
package ucux.frame.manager

import android.graphics.Bitmap
import android.view.MotionEvent
import android.view.View
import android.webkit.WebView
import androidx.fragment.app.FragmentActivity
import ucux.arch.content.AlertBuilder
import ucux.core.integration.imageloader.ImageLoaderBitmapListener
import ucux.core.ui.qrcode.ImageScanQrCodeHelper
import ucux.core.widget.ListDialog
import ucux.frame.FrameApp

/**
 * 浏览器二维码扫描助手
 */
internal class InnerBrowserQrCodeHelper(override val ctx: FragmentActivity,
                                        val webView: WebView)
    : ImageScanQrCodeHelper(ctx), View.OnTouchListener, View.OnLongClickListener {

    /**
     * Set to true only by registerWebView and to false only by unregisterWebView.
     */
    var isRegister: Boolean = false
        private set
    private var mTouchX: Float = 0.toFloat()
    private var mTouchY: Float = 0.toFloat()
    private var mQrContent: String? = null

    fun registerWebView(view: View) {
        this.isRegister = true
        view.setOnTouchListener(this)
        view.setOnLongClickListener(this)
    }

    fun unregisterWebView(view: View) {
        this.isRegister = false
        view.setOnTouchListener(null)
        view.setOnLongClickListener(null)
    }

    override fun onTouch(v: View?, event: MotionEvent?): Boolean {
        mTouchY = event?.rawY   ?: 0f
        mTouchX = event?.rawX   ?: 0f
        // Returning false lets the touch reach the view's normal handling, including the long
        // press that leads to onLongClick.
        return false
    }

    override fun onLongClick(v: View?): Boolean {
        val hitTestResult = webView.hitTestResult
        if (hitTestResult == null)
            return false

        // Only plain images and linked images are handled. Other hit types return false, so the
        // WebView keeps its default long-press behavior.
        if (hitTestResult.type == WebView.HitTestResult.IMAGE_TYPE || hitTestResult.type == WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE) {
            val imgUrl = hitTestResult.extra
            if (imgUrl == null || imgUrl.isEmpty()) {
                return false
            }

            getBitmap(imgUrl, 240, 240, object : ImageLoaderBitmapListener {
                override fun onImageFileLoadSuccess(bitmap: Bitmap?) {
                    bitmap?.let { process(it) }
                }

                override fun onImageFileLoadFailed(e: Exception?) {
                    e?.printStackTrace()
                }
            })

            // Consumes the long press once the load is requested, whatever the load or decode
            // yields afterwards.
            return true
        } else {
            return false
        }
    }

    private fun process(bmp: Bitmap) {
        resolveBitmapForQrCode(bmp) { result ->
            mQrContent = result
            // An empty result shows no dialog, but it still overwrites mQrContent.
            if (!result.isEmpty())
                showQrCodeResolveDialog()
        }
    }

    private fun showQrCodeResolveDialog() {
        val fm = ctx.supportFragmentManager;

        val f = fm.findFragmentByTag("LIST_DIALOG_TAG")
        // Dismisses a list dialog already shown under the same tag, so two dialogs never stack.
        if (f != null && f is ListDialog) {
            f.dismiss()
        }
        AlertBuilder.createListDialog(*arrayOf("识别图中二维码")) { _ ->
            mQrContent?.let {
                if (it.isEmpty())
                    return@createListDialog

                FrameApp.instance().uxDelegate.handleQRResult(ctx, it)

                // Cleared once handed off. The let skips null content, and the isEmpty check skips
                // empty content.
                mQrContent = null

            }
        }.show(fm, "LIST_DIALOG_TAG")
    }
}
