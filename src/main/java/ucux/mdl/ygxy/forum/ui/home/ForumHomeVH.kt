/*
 * Base list holder that looks up the title, description and count text views once, when it is
 * constructed. Subclasses fill those views from a forum item in bindValue.
 */
package ucux.mdl.ygxy.forum.ui.home

import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import ucux.app.R
import ucux.mdl.ygxy.forum.viewmodel.ForumVM

abstract class ForumHomeVH(itemView: View) : RecyclerView.ViewHolder(itemView) {


    val titleText: TextView = itemView.findViewById<TextView>(R.id.ygxy_comm_home_item_id_titile)
    val descText: TextView = itemView.findViewById<TextView>(R.id.ygxy_comm_home_item_id_desc)
    val countText: TextView = itemView.findViewById<TextView>(R.id.ygxy_comm_home_item_id_count)

    abstract fun bindValue(data: ForumVM)
}
