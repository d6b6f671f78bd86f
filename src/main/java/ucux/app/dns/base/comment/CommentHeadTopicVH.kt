/*
 * View holder for the parent topic at the head of a comment list. It shows a floor label and hides
 * the favourite check. It also removes the row's click and long-click listeners. bindData fills
 * the avatar, name, date, hot tag, reply label, floor and content. Favourite clicks go to the item
 * context with postUpdateItemEvent set to true.
 */
package ucux.app.dns.base.comment

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import ucux.app.R
import ucux.app.dns.base.topic.BaseTopicDisplayVH
import ucux.app.dns.base.topic.TopicAdapterItemContext
import ucux.core.integration.imageloader.v2.loadImageUrl
import ucux.model.sns.TopicDisplay

class CommentHeadTopicVH(ctx: Context, parent: ViewGroup?, parentCtx: TopicAdapterItemContext) : BaseTopicDisplayVH(ctx, parent, parentCtx) {

    /**
     * While true, bindData returns at once and keeps the views as they are.
     */
    var isUiValueSet: Boolean = false
    lateinit var floorText: TextView

    init {
        floorText = itemView.findViewById<View>(R.id.index_text) as TextView
        floorText.visibility = View.VISIBLE
        favCheck.visibility = View.GONE
        itemView.setOnClickListener(null)
        itemView.setOnLongClickListener(null)
    }

    public override fun bindData(data: TopicDisplay) {

        //楼主
        if (isUiValueSet) return
        avatarImage.loadImageUrl(data.pic, data.defaultPic)
        nameText.text = data.name
        dateText.text = data.dateString
        tagView.visibility = if (data.isHotArtical) View.VISIBLE else View.GONE
        // The reply label carries the topic as its tag.
        leaveText.tag = data
        leaveText.text = "回复"
        floorText.text = data.floorNo.toString() + "楼"

        // A null real content entity binds an empty content view. Otherwise the content is bound
        // with its full value.
        val realContent = data.realContentEntity
        if (realContent == null) {
            listContentView.bindData(null)
        } else {
            listContentView.bindDataFullValue(realContent)
        }
    }

    override fun updateForFavClick(data: TopicDisplay) {
        mItemCtx.updateForFavClick(data, true)
    }


}
