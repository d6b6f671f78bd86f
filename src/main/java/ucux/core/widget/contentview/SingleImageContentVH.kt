/*
 * Sizes and shows a single image in a RecyclerView holder, and opens the image viewer on tap. The
 * init block derives size bounds and a screen ratio from the screen metrics, caps the view at four
 * ninths of screen width, and registers the holder as the click listener. bindData stores the
 * content, picks a target box from the image's dimensions and aspect ratio, writes it to the
 * layout params, then loads the thumbnail. Until bindData runs, a tap does nothing.
 */
package ucux.core.widget.contentview

import andme.core.AMCore
import android.content.Context
import android.util.DisplayMetrics
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import ucux.core.app.CoreApp
import ucux.core.integration.imageloader.v2.loadImageUrl
import ucux.entity.content.ImageContent

/**
 * 类描述：单图视图（[RecyclerView.ViewHolder]）
 */

@Deprecated("详情请见CoreIntent")
class SingleImageContentVH(val view: ImageView)
    : RecyclerView.ViewHolder(view), View.OnClickListener {

    private var data: ImageContent? = null

    internal val ivMaxWidth: Int
    internal val ivMaxHeight: Int
    internal val ivMinWidth: Int
    internal val ivMinHeight: Int
    internal val deviceScale: Float

    init {
        val displayMetrics: DisplayMetrics = view.resources.displayMetrics
        // On a 1080x1920 screen this gives max 540 and min 360 px, both square, with floors of 180
        // and 120 px.
        ivMaxWidth = Math.max(displayMetrics.widthPixels / 2, 180)
        ivMaxHeight = ivMaxWidth
        ivMinWidth = Math.max(displayMetrics.widthPixels / 3, 120)
        ivMinHeight = ivMinWidth
        // The screen's width/height ratio is the threshold that classifies an image as landscape
        // or portrait; it is 0.5625 on 1080x1920.
        deviceScale = 1.0f * displayMetrics.widthPixels / displayMetrics.heightPixels
        // This gives 480 on a 1080 px wide screen, below the 540 px max used by bindData.
        val maxSize = displayMetrics.widthPixels * 4 / 9
        view.maxHeight = maxSize
        view.maxWidth = maxSize
        // FIT_XY stretches the image to exactly the box computed in bindData.
        view.scaleType = ImageView.ScaleType.FIT_XY
        view.setOnClickListener(this)
    }

    constructor(ctx: Context) : this(ContentViewFactory.createImageContentView(ctx))

    override fun onClick(v: View?) {
        val isDebug = AMCore.isDebuggable()
        try {
            // When no data is bound yet, the click is ignored.
            data?.let { onItemViewClickImpl(it) }
        } catch (e: Throwable) {
            if (isDebug) {
                e.printStackTrace()
            }
            AMCore.getExceptionHandlerAM().handleCatchException(e)
        }
    }

    protected open fun onItemViewClickImpl(data: ImageContent) {
        CoreApp.instance().funcDelegate.scanImage(view.context, data)
    }

    fun bindData(data: ImageContent) {
        this.data = data

        // Missing or zero dimensions are clamped to 1, so the ratio division below cannot divide
        // by zero.
        val oWidth = Math.max(data.width, 1)
        val oHeight = Math.max(data.height, 1)
        val contentScale = 1.0f * oWidth / oHeight
        val tWidth: Int
        val tHeight: Int

        // On 1080x1920, a 2000x1000 image (ratio 2) becomes 540x270, and a 200x100 image becomes
        // 360x180. A 300x600 image (ratio 0.5) goes to the portrait branch and becomes 270x540.
        if (contentScale > deviceScale) { // 横向图
            if (oWidth > ivMaxWidth) { // 宽图裁剪
                tWidth = ivMaxWidth
                tHeight = (tWidth / contentScale).toInt()
            } else if (oWidth < ivMinWidth) { // 窄图块
                tWidth = ivMinWidth
                tHeight = (tWidth / contentScale).toInt()
            } else { // 正常比例
                tWidth = oWidth
                tHeight = oHeight
            }
        } else { // 竖向图
            if (oHeight > ivMaxHeight) { // 长图裁剪
                tHeight = ivMaxHeight
                tWidth = (tHeight * contentScale).toInt()
            } else if (oHeight < ivMinHeight) { // 长条块
                tHeight = ivMinHeight
                tWidth = (tHeight * contentScale).toInt()
            } else { // 正常比例
                tWidth = oWidth
                tHeight = oHeight
            }
        }
        // The existing params (or new ones if none are set yet) are reused and reassigned so the view requests a new layout.
        (view.layoutParams ?: ViewGroup.LayoutParams(tWidth, tHeight)).let {
            it.width = tWidth
            it.height = tHeight
            view.layoutParams = it
        }

        // The thumbnail is loaded only after the size is set.
        view.loadImageUrl(data.getThumbImg())
    }
}
