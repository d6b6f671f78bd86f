/*
 * Shows one ad full screen with a countdown in seconds, and tells the listener about a close or a
 * click. The countdown starts in onCreate. Tapping skip, tapping the image, or the countdown
 * finishing each stop it or end it, and dismiss also unsubscribes it. The dialog does not dismiss
 * itself on these events; the listener decides what happens next.
 */
package ucux.mdl.common.ad

import andme.core.AMCore
import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.LinearLayout
import android.widget.TextView
import rx.Observable
import rx.Observer
import rx.Subscription
import ucux.core.content.net.base.apiScheduler
import ucux.entity.common.AD
import ucux.mdl.common.R
import java.util.concurrent.TimeUnit

class ADDialog(@SuppressLint("StaticFieldLeak") val ctx: Context, val ad: AD, val listener: ADDialogListener) :
        Dialog(ctx, R.style.DialogFullScreen) {

    interface ADDialogListener {

        fun onADClickListener(parent: ADDialog, isHandle: Boolean)

        fun onADCloseListener(parent: ADDialog)

    }

    lateinit var cdtTv: TextView

    var mDisp: Subscription? = null

    /**
     * The countdown length in seconds, never below 3. For example, autoCloseTime 0 gives 3, and 5
     * gives 5.
     */
    val total = Math.max(3, ad.autoCloseTime)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val vp = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        val v = layoutInflater.inflate(R.layout.share_dialog_ad, null)
        setContentView(v, vp)
        window?.setBackgroundDrawable(ColorDrawable(0))
        window?.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT)

        cdtTv = findViewById(R.id.cdtTV)
        cdtTv.text = "${total}s"
        findViewById<LinearLayout>(R.id.skipGrp).setOnClickListener {
            try {
                mDisp?.unsubscribe()
                listener.onADCloseListener(this)
            } catch (e: Throwable) {
                AMCore.exceptionHandlerAM.handleUIException(context, e)
            }
        }

        findViewById<ADImageView>(R.id.adImage).setOnClickListener {
            try {
                mDisp?.unsubscribe()
                // The listener learns whether handleADClick acted on the click.
                listener.onADClickListener(this, ADResponseManager.handleADClick(context, ad))
            } catch (e: Throwable) {
                AMCore.exceptionHandlerAM.handleUIException(context, e)
            }
        }

        findViewById<ADImageView>(R.id.adImage).setADData(ad)

        // interval emits 0, 1, 2 … starting at once, and map turns these into remaining seconds.
        // With total 3, take(4) lets 3, 2, 1 and 0 through and then completes, which closes the
        // dialog.
        mDisp = Observable.interval(0L, 1L,TimeUnit.SECONDS)
                .map { total - it }.take(total + 1).apiScheduler().subscribe(object : Observer<Long> {
            override fun onCompleted() {
                listener.onADCloseListener(this@ADDialog)
            }

            override fun onError(e: Throwable) {
                // A timer error is treated the same as the countdown ending.
                listener.onADCloseListener(this@ADDialog)
            }

            override fun onNext(t: Long) {
                cdtTv.text = "${t}s"
            }
        })
    }

    override fun dismiss() {
        super.dismiss()
        // Stops pending ticks, so the listener is not told to close after the dialog is already
        // gone.
        mDisp?.unsubscribe()
    }
}
