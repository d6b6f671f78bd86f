/*
 * Shows one image content item as a full-width image in a list row and opens it on tap.
 * bindContent loads the thumbnail and stores the ImageContent as the view's R.id.tag_data tag. The
 * click handler reads that tag back, so a tap acts only after an image item has been bound.
 */
package ucux.app.dns.base.topic

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import andme.core.AMCore

import ucux.app.R
import ucux.core.integration.imageloader.ImageLoader
import ucux.core.v2.Core
import ucux.entity.content.BaseContent
import ucux.entity.content.ImageContent
import ucux.entity.content.getThumb640
import ucux.entity.content.thumb640
import ucux.lib.configs.UiConfig

class ImageLCVH(val view: ImageView) : BaseContentVH(view) {

    init {
        (view.layoutParams ?: ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)).apply {
            width = ViewGroup.LayoutParams.MATCH_PARENT
        }.let {
            view.layoutParams = it
        }
        view.setOnClickListener {
            onImageClick(it)
        }
    }

    /**
     * When set, this replaces the default image browser; ListContentAdapter pushes its own value
     * in on every bind.
     */
    private var customImageClick: ((ImageContent) -> Unit)? = null

    fun setCustomImageClickListener(onCustomImageClick: ((ImageContent) -> Unit)?) {
        customImageClick = onCustomImageClick
    }

    private fun onImageClick(view: View?) {
        view?.let { v ->
            v.context?.let { ctx ->
                try {
                    (v.getTag(R.id.tag_data) as? ImageContent)?.let { d ->
                        if (customImageClick != null) {
                            customImageClick?.invoke(d)
                        } else {
                            v.context.startActivity(Core.Intents.newImageBrowserIntent(v.context, d))
                        }
                    }
                } catch (e: Throwable) {
                    AMCore.getExceptionHandlerAM().handleUIException(ctx, e)
                }
            }
        }
    }

    override fun bindContent(data: BaseContent) {
        // Runs on every bind, before either branch, because the holder is reused across positions.
        ImageLoader.cancel(view)

        if (data is ImageContent) {
            view.visibility = View.VISIBLE
            ImageLoader.load(data.thumb640, view, UiConfig.imagePlaceHolder)
            view.setTag(R.id.tag_data, data)
        } else {
            view.setTag(R.id.tag_data, null)
            view.visibility = View.GONE
        }
    }

}
