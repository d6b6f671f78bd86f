/*
 * Content view holder that shows a video thumbnail and opens ShowVideoActivity on tap when the
 * bound content is a VideoContent, and hides the thumbnail for any other content. The click
 * listener captures the bound item, so each bind replaces the previous one.
 */
package ucux.app.dns.base.topic

import android.view.View
import android.widget.ImageView

import ucux.app.R
import ucux.app.activitys.ShowVideoActivity
import ucux.core.integration.imageloader.ImageLoader
import ucux.entity.content.BaseContent
import ucux.entity.content.VideoContent
import ucux.lib.configs.UiConfig
import ucux.lib.util.SkinUtil

class VideoLCVH(itemView: View) : BaseContentVH(itemView) {
    private val ivThumb = itemView.findViewById<View>(R.id.ivThumb) as ImageView

    override fun bindContent(data: BaseContent) {
        if (data is VideoContent) {
            ivThumb.visibility = View.VISIBLE
            // The thumbnail uses thumbImg, or localThumbUrl when thumbImg is null, with the skin's
            // placeholder image until it loads.
            ImageLoader.load(data.thumbImg ?: data.localThumbUrl, ivThumb, SkinUtil.getDrawable(itemView.context, UiConfig.imagePlaceHolder))
            itemView.setOnClickListener {
                itemView.context.startActivity(ShowVideoActivity.newIntent(itemView.context, data.localDataUrl, data.dataUrl, data.length))
            }
        } else {
            // Hiding the thumbnail is the only change for non-video content.
            ivThumb.visibility = View.GONE
        }
    }
}
