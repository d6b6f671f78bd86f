/*
 * Overlay for player state that inflates one layout in its constructor and then switches between
 * three looks. These are loading (message plus progress bar), retry (message plus retry icon) and
 * message only, with the state container hidden. Each show method makes the overlay visible and
 * routes view errors to the app exception handler. hide and isVisibility read and clear that
 * visibility.
 */
package ucux.share.base

import andme.core.AMCore
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import ucux.live.R

class MediaStateView : FrameLayout {

    @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
            : super(context, attrs, defStyleAttr) {
        addContentView()
    }

    private fun addContentView() {
        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        // attachToRoot is false, so the inflated root is added exactly once, here, by the explicit
        // addView.
        this.addView(inflater.inflate(R.layout.view_media_player_state, this, false))
    }

    fun setRetryClickListener(clickListener: OnClickListener) {
        findViewById<ImageView>(R.id.actionRetryView).setOnClickListener(clickListener)
    }

    fun setRetryClickListener(click: ((View) -> Unit)?) {
        // Passing null clears any listener on the retry icon.
        findViewById<ImageView>(R.id.actionRetryView).setOnClickListener(if (click != null) View.OnClickListener(click) else null)
    }

    fun showLoadingContent(content: String) {
        val debuggable = AMCore.isDebuggable()
        try {
            visibility = View.VISIBLE
            (findViewById<TextView>(R.id.messageTv)).text = content
            (findViewById<FrameLayout>(R.id.containerFl)).visibility = View.VISIBLE
            (findViewById<ImageView>(R.id.actionRetryView)).visibility = View.GONE
            (findViewById<ProgressBar>(R.id.loadingPb)).visibility = View.VISIBLE
        } catch (ex: Throwable) {
            if (debuggable) {
                ex.printStackTrace()
            }
            AMCore.getExceptionHandlerAM().handleCatchException(ex)
        }
    }

    fun showRetryContent(content: String?) {
        val debuggable = AMCore.isDebuggable()
        try {
            this@MediaStateView.visibility = View.VISIBLE
            (findViewById<TextView>(R.id.messageTv)).text = content
            (findViewById<FrameLayout>(R.id.containerFl)).visibility = View.VISIBLE
            (findViewById<ImageView>(R.id.actionRetryView)).visibility = View.VISIBLE
            (findViewById<ProgressBar>(R.id.loadingPb)).visibility = View.GONE
        } catch (ex: Throwable) {
            if (debuggable) {
                ex.printStackTrace()
            }
            AMCore.getExceptionHandlerAM().handleCatchException(ex)
        }
    }

    fun showOnlyContent(content: String){
        // Posted to the message queue, unlike the other show methods, so it runs after changes
        // made in the same pass. Calling showOnlyContent then showLoadingContent ends with the
        // container hidden again.
        post{
            val debuggable = AMCore.isDebuggable()
            try {
                this@MediaStateView.visibility = View.VISIBLE
                (findViewById<TextView>(R.id.messageTv)).text = content
                (findViewById<FrameLayout>(R.id.containerFl)).visibility = View.GONE
            } catch (ex: Throwable) {
                if (debuggable) {
                    ex.printStackTrace()
                }
                AMCore.getExceptionHandlerAM().handleCatchException(ex)
            }
        }
    }

    fun hide() {
        // Only VISIBLE is changed to GONE; an INVISIBLE overlay is left as it is.
        if (visibility != View.VISIBLE)
            return

        visibility = View.GONE
    }

    /**
     * True only for VISIBLE; INVISIBLE and GONE both count as hidden.
     */
    fun isVisibility(): Boolean {
        return visibility == View.VISIBLE
    }
}
