/*
 * Shows each Room as a list row with its picture, name and one-line description, and sends row
 * clicks to a callback the caller supplies. The click listener is attached once, when a holder is
 * created. The callback therefore receives only the clicked view and must work out the row
 * position itself, while binding just fills in the content.
 */
package ucux.app.sns.fblog.room.session

import android.content.Context
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup

import halo.common.android.adapter.QuickRecycleAdapter

import ucux.app.R
import ucux.core.integration.imageloader.v2.loadImageUrl
import ucux.entity.session.blog.Room
import ucux.mdl.common.widget.listtitle.ListTitleVH

internal class RoomSessionIndexAdapter : QuickRecycleAdapter<Room, ListTitleVH> {
    private val onItemClick: (View) -> Unit

    constructor(ctx: Context, onItemClick: (View) -> Unit) : super(ctx) {
        this.onItemClick = onItemClick
    }

    constructor(ctx: Context, datas: List<Room>, onItemClick: (View) -> Unit) : super(ctx, datas) {
        this.onItemClick = onItemClick
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ListTitleVH {
        val vh = ListTitleVH(mCtx, parent)
        vh.descText.maxLines = 1
        vh.descText.ellipsize = TextUtils.TruncateAt.END
        // The arrow view may be absent from the holder, so it is made visible only when present.
        vh.arrowView?.visibility = View.VISIBLE
        vh.setOnClickListener(onItemClick)
        return vh
    }

    override fun onBindViewHolder(holder: ListTitleVH, position: Int) {
        //数据
        val item = getItem(position)
        //绑定数据
        bindHolderValue(holder, item)
    }

    private fun bindHolderValue(holder: ListTitleVH, item: Room) {
        holder.imageView.loadImageUrl(item.pic, R.drawable.placeholder_room)
        holder.headingText.text = item.name
        holder.descText.let {
            val desc = item.desc
            // Holders are reused, so an empty description must hide the text, and a later
            // non-empty one must make it visible again.
            if (desc.isNullOrEmpty()) {
                it.visibility = View.GONE
            } else {
                if (it.visibility != View.VISIBLE) {
                    it.visibility = View.VISIBLE
                }
                it.text = desc
            }
        }
    }
}
