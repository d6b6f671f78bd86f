/*
 * Maps an integer content type to a BaseContentVH subclass and builds the view each one wraps, and
 * also offers two standalone TextView helpers. Types 13, 14 and 15 inflate a layout against parent
 * without attaching it, and 12 wraps a FIT_XY DimensionRatioImageView. Type 101 returns an
 * anonymous holder that forwards bindContent to UXInfoContentView.bindData, and the remaining
 * types construct their holder from the context.
 */
package ucux.app.dns.base.topic

import quateria.core.widget.DimensionRatioImageView

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import ucux.app.R
import ucux.app.info.UXInfoContentView
import ucux.entity.content.BaseContent

object ContentVHFactory {
    internal fun createLCVH(ctx: Context, parent: ViewGroup?, type: Int): BaseContentVH {
        return when (type) {
            101 -> {
                val view = UXInfoContentView.newInstanceWithTopMargin(ctx)
                object : BaseContentVH(view) {
                    override fun bindContent(data: BaseContent) {
                        view.bindData(data)
                    }
                }
            }
            // Types 0 and 11 share this branch with the else branch, so any type not listed here
            // gets a TextLCVH.
            0, 11 -> {
                TextLCVH(ctx, parent)
            }
            10 -> {
                MoreLCVH(ctx)
            }
            13 -> {
                // With attachToRoot set to false, the inflated view takes its layout params from
                // parent but is not added to it, which leaves attaching to the RecyclerView.
                val view = (ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater).inflate(R.layout.adapter_dns_editor_content_audio,parent,false)
                ImgVoiceLCVH(view)
            }
            16 -> {
                VoiceLCVH(ctx)
            }
            12 -> {
                val view = DimensionRatioImageView(ctx).apply {
                    scaleType = ImageView.ScaleType.FIT_XY
                }
                ImageLCVH(view)
            }
            14 -> {
                val view = (ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater).inflate(R.layout.adapter_dns_editor_content_puzzle,parent,false)
                PuzzleLCVH(view)
            }
            19 -> {
                GridImageLCVH(ctx)
            }
            17 -> {
                FileLCVH(ctx)
            }
            15 -> {
                val view = (ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater).inflate(R.layout.adapter_dns_editor_content_video,parent,false)
                VideoLCVH(view)
            }
            18 -> {
                WebPageLCVH(ctx)
            }
            else -> TextLCVH(ctx, parent)
        }
    }

    fun createTextView(ctx: Context, parent: ViewGroup? = null): TextView{
        // With a parent, inflation picks up its layout params without attaching the view. Without
        // a parent, the inflated root gets no parent layout params.
        return if(parent != null){
            val inflater = ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
            inflater.inflate(R.layout.view_ux_text_view,parent,false) as TextView
        }else {
            val inflater = ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
            inflater.inflate(R.layout.view_ux_text_view, null) as TextView
        }
    }

    /**
     * This view is built in code rather than inflated, with blue text at a size of 14sp.
     */
    fun createMoreView(ctx: Context): TextView = TextView(ctx).apply {
        setTextColor(ctx.resources.getColor(R.color.blue))
        textSize = 14f
    }
}
