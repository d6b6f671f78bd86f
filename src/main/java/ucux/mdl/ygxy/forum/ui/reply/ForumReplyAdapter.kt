/*
 * RecyclerView adapter for ForumVM replies that picks one of four row layouts from the number of
 * image contents in each item. getItemViewType sorts that count into a view type.
 * onCreateViewHolderImpl inflates the matching layout and holder for the type. onBindViewHolder
 * then passes the item to the holder's bindValue.
 */
package ucux.mdl.ygxy.forum.ui.reply

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup

import halo.common.android.adapter.QuickRecycleAdapter2

import ucux.app.R
import ucux.mdl.ygxy.forum.viewmodel.ForumVM

class ForumReplyAdapter :QuickRecycleAdapter2<ForumVM,ForumReplyVH>{

    constructor(ctx: Context) : super(ctx)
    constructor(ctx: Context, datas: List<ForumVM>) : super(ctx, datas)

    companion object {
        // onCreateViewHolderImpl matches on these view type values, so the four of them must stay
        // distinct.
        private val ITEM_VIEW_TYPE_IMAGE_NONE = 0
        private val ITEM_VIEW_TYPE_IMAGE_1 = 1
        private val ITEM_VIEW_TYPE_IMAGE_2 = 2
        private val ITEM_VIEW_TYPE_IMAGE_3 = 3
    }

    private val inflater:LayoutInflater
    init {
        // Runs after the superclass constructor in either secondary constructor, so it reads the
        // context the superclass holds.
        inflater = mCtx.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
    }

    override fun getItemViewType(position: Int): Int {
        // A null image list counts as 0. For example, 1 image gives type 1, 2 give type 2, 5 give
        // type 3 and 0 give type 0.
        val count= getItem(position).vmImageContents?.size ?: 0
        return when {
            count==1 -> ITEM_VIEW_TYPE_IMAGE_1
            count==2 -> ITEM_VIEW_TYPE_IMAGE_2
            count>=3 -> ITEM_VIEW_TYPE_IMAGE_3
            else -> ITEM_VIEW_TYPE_IMAGE_NONE
        }
    }

    fun getMinIdOfData():Long{
        // Treats the last item's vmId as the smallest, so the list is expected in descending id
        // order. An empty list gives 0.
        return mDataList.lastOrNull()?.vmId?:0L
    }

    override fun onCreateViewHolderImpl(parent: ViewGroup, viewType: Int): ForumReplyVH {
        return when {
            // attachToRoot is false because the RecyclerView adds the row itself. Any view type
            // not listed falls back to the no-image layout.
            viewType==ITEM_VIEW_TYPE_IMAGE_1
                    -> ForumReplyOneImageVH(inflater
                    .inflate(R.layout.ygxy_forum_reply_item_image1,parent,false))
            viewType==ITEM_VIEW_TYPE_IMAGE_2
                    -> ForumReplyTwoImageVH(inflater
                    .inflate(R.layout.ygxy_forum_reply_item_image2,parent,false))
            viewType==ITEM_VIEW_TYPE_IMAGE_3
                    -> ForumReplyThreeImageVH(inflater
                    .inflate(R.layout.ygxy_forum_reply_item_image3,parent,false))
            else -> ForumReplyNoImageVH(inflater
                    .inflate(R.layout.ygxy_forum_reply_item_image0,parent,false))
        }
    }

    override fun onBindViewHolder(holder: ForumReplyVH, position: Int) {
        holder.bindValue(getItem(position))
    }
}
