/*
 * Feeds a list of content items to the content list. It picks a view type from each item's numeric
 * type and hands holder creation to ContentVHFactory. The custom image click set here is copied
 * into each ImageLCVH at bind time.
 */
package ucux.app.dns.base.topic

import android.content.Context
import android.view.ViewGroup

import halo.common.android.adapter.QuickRecycleAdapter

import ucux.entity.content.BaseContent
import ucux.entity.content.ImageContent

class ListContentAdapter(val ctx: Context,
                         contents: List<BaseContent> = ArrayList())
    : QuickRecycleAdapter<BaseContent, BaseContentVH>(ctx, contents) {

    public override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseContentVH {
        return ContentVHFactory.createLCVH(ctx, parent, viewType)
    }

    private var customImageClick: ((ImageContent) -> Unit)? = null

    fun setCustomImageClickListener(onCustomImageClick: ((ImageContent) -> Unit)?) {
        customImageClick = onCustomImageClick
    }

    /**
     * The listener is copied during bind, so a change reaches only rows bound afterwards.
     */
    override fun onBindViewHolder(holder: BaseContentVH, position: Int) {
        if (holder is ImageLCVH) {
            holder.setCustomImageClickListener(customImageClick)
        }
        holder.bindContent(getItem(position))
    }

    /**
     * Example: type 8 gives VT_CONTENT_WEBPAGE (18). A type with no branch, such as 4, gives
     * VT_UNKNOW (0), and onCreateViewHolder passes that value to the factory.
     */
    override fun getItemViewType(position: Int): Int {
        val data = getItem(position)

        // maps content types to the view types declared in ListContentView
        return when (data.type) {
            1 -> ListContentView.VT_CONTENT_TEXT
            2 -> ListContentView.VT_CONTENT_IMAGE
            3 -> ListContentView.VT_CONTENT_VOICE
            18 -> ListContentView.VT_CONTENT_PUZZLE
            21 -> ListContentView.VT_CONTENT_GRID_IMAGE
            19 -> ListContentView.VT_CONTENT_IMGVOICE
            9 -> ListContentView.VT_CONTENT_FILE
            7, 8, 11, 12 -> ListContentView.VT_CONTENT_WEBPAGE
            5 -> ListContentView.VT_CONTENT_VIDEO
            -11 -> ListContentView.VT_CONTENT_MORE
            101 -> ListContentView.VT_CONTENT_INFOCONTENT
            else -> ListContentView.VT_UNKNOW
        }
    }

}
