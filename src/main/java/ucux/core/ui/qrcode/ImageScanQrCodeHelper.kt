/*
 * Decodes QR codes from bitmaps or from images loaded by URL, and builds QR bitmaps with a logo.
 * Decoding goes through RxJava Observables with apiScheduler applied. One Subscription is kept per
 * instance, and each resolve method cancels the previous one before subscribing, so a newer
 * request stops an older one from delivering. Null or empty results are ignored. Other results go
 * either to the app's funcDelegate.resolveUrl or to a caller's callback. Errors are dropped by
 * empty handlers.
 */
package ucux.core.ui.qrcode

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color

import cn.bingoogolapple.qrcode.zxing.QRCodeDecoder
import cn.bingoogolapple.qrcode.zxing.QRCodeEncoder

import kotlin.jvm.JvmStatic

import rx.Observable
import rx.Subscriber
import rx.Subscription

import ucux.core.app.CoreApp
import ucux.core.content.net.base.apiScheduler
import ucux.core.integration.imageloader.ImageLoader
import ucux.core.integration.imageloader.ImageLoaderBitmapListener

open class ImageScanQrCodeHelper(open val ctx: Context) {

    /**
     * The latest resolve subscription, shared by all three resolve methods through cancelBefore.
     */
    private var mSubs: Subscription? = null

    /**
     * Unsubscribes only an active subscription. mSubs itself is not cleared and is overwritten by
     * the next subscribe.
     */
    private fun cancelBefore() {
        mSubs?.let { if (!it.isUnsubscribed) it.unsubscribe() }
    }

    /**
     * 识别后直接交给 funcDelegate 处理
     */
    fun resolveBitmapForQrCodeImmediately(bmp: Bitmap) {
        cancelBefore()
        mSubs = create(bmp).subscribe(object : Subscriber<String>() {
            override fun onStart() {
            }

            override fun onCompleted() {
            }

            override fun onError(e: Throwable?) {
            }

            override fun onNext(result: String?) {
                if (result.isNullOrEmpty()) return
                CoreApp.instance().funcDelegate.resolveUrl(ctx, result)
            }
        })
    }

    /**
     * Uses its ctx argument, not the property. A null bitmap from the loader maps to null;
     * otherwise the result is decode's output. No scheduler is applied here, so the caller chooses
     * threads.
     */
    fun requestCheckIsQrCodeImage(ctx: Context, url: String?, targetWidth: Int, targetHeight: Int): Observable<String?> {
        return ImageLoader.loadBitmap(ctx, url, targetWidth, targetHeight).map {
            it ?: return@map null
            return@map decode(it)
        }
    }

    fun tryResolveQrCodeImmediately(ctx: Context, url: String?, targetWidth: Int,
                                    targetHeight: Int) {
        cancelBefore()
        // apiScheduler is added here because requestCheckIsQrCodeImage returns an unscheduled
        // Observable.
        mSubs = requestCheckIsQrCodeImage(ctx, url, targetWidth, targetHeight).
                apiScheduler().subscribe(object : Subscriber<String?>() {
            override fun onStart() {
            }

            override fun onCompleted() {
            }

            override fun onError(e: Throwable?) {
            }

            override fun onNext(result: String?) {
                if (result.isNullOrEmpty()) return
                CoreApp.instance().funcDelegate.resolveUrl(ctx, result)
            }
        })
    }

    /**
     * 异步识别
     */
    fun resolveBitmapForQrCode(bmp: Bitmap, successCallBack: (qrCode: String) -> Unit) {
        cancelBefore()
        mSubs = create(bmp).subscribe({ result ->
            if (result.isNullOrEmpty()) return@subscribe
            successCallBack.invoke(result)
        }, {
        })
    }

    /**
     * Decoding happens at subscription time, so each subscribe decodes again. Anything decode
     * throws reaches the subscriber's onError.
     */
    protected fun create(bmp: Bitmap): Observable<String> {
        return Observable.create(Observable.OnSubscribe<String> { subscriber ->
            try {
                subscriber.onNext(decode(bmp))
                subscriber.onCompleted()
            } catch (e: Throwable) {
                subscriber.onError(e)
            }
        }).apiScheduler()
    }

    /**
     * Delegates to ImageLoader with the ctx property and reports through the listener. It does not
     * touch mSubs.
     */
    fun getBitmap(url: String, width: Int, height: Int, listener: ImageLoaderBitmapListener) {
        ImageLoader.saveBitmapToFile(ctx, url, width, height, listener)
    }

    companion object {

        fun decode(bitmap: Bitmap): String? {
            return QRCodeDecoder.syncDecodeQRCode(bitmap)
        }

        @JvmStatic
        fun createQRCodeBitmapWithMark(ctx: Context, logoRes: Int, content: String, width: Int): Bitmap {
            return QRCodeEncoder.syncEncodeQRCode(content, width, Color.BLACK, Color.WHITE,
                    BitmapFactory.decodeResource(ctx.resources, logoRes))
        }
    }
}
