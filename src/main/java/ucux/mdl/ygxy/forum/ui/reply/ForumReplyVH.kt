/*
 * Abstract base for reply rows. It looks up the title and view-count text views shared by every
 * layout, and each subclass fills the row by implementing bindValue for one ForumVM.
 */
package ucux.mdl.ygxy.forum.ui.reply

import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import halo.android.widget.EllipsizeEndTagTextView

import ucux.app.R
import ucux.mdl.ygxy.forum.viewmodel.ForumVM

abstract class ForumReplyVH(itemView: View) : RecyclerView.ViewHolder(itemView) {

    val descText = itemView.findViewById(R.id.ygxy_forum_thumb_item_id_title)
            as EllipsizeEndTagTextView
    val countText = itemView.findViewById(R.id.ygxy_forum_thumb_item_id_view_count)
            as TextView

    abstract fun bindValue(data: ForumVM)

}
