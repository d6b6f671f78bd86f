/*
 * Builds a QNMediaPlayerView during construction, sized to fill this view and centred, and adds it
 * as a child. getPlayerView returns that same instance, so the player the base class works with is
 * always the one added here.
 */
package ucux.mdl.media.player.ux

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.ViewGroup
import android.widget.FrameLayout

import ucux.mdl.media.player.MediaPlayerView
import ucux.mdl.media.player.MediaPlayerViewImpl
import ucux.mdl.media.player.internal.QNMediaPlayerView

class UXMediaPlayerView @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : MediaPlayerViewImpl(context, attrs, defStyleAttr), MediaPlayerView {


    private val playerView: QNMediaPlayerView = QNMediaPlayerView(context).also {
        it.layoutParams = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT).apply {
            gravity = Gravity.CENTER
        }
        this.addView(it)
    }

    override fun getPlayerView(): QNMediaPlayerView {
        return playerView
    }

}
