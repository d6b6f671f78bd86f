/*
 * Fills one row from a ForumVM. Title, date and answer count are always set, while the description
 * is shown only when showDesc is true.
 */
package ucux.mdl.ygxy.forum.ui.user

import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import ucux.app.R
import ucux.mdl.ygxy.forum.viewmodel.ForumVM

open class UserForumVH(val showDesc: Boolean = false, itemView: View) : RecyclerView.ViewHolder(itemView) {
    init {
        // The safe call lets init run on layouts without descText. When showDesc is false,
        // descText stays hidden and bindData never touches it.
        itemView.findViewById<TextView>(R.id.descText)?.let {
            it.visibility = if (showDesc) View.VISIBLE else View.GONE
        }
    }

    fun bindData(data: ForumVM) {
        itemView.findViewById<TextView>(R.id.titleText).text = data.vmTitle

        // Visibility is set on every bind, so a recycled row that showed a description is hidden
        // again when the new item's description is null or empty.
        if (showDesc) {
            if (data.vmDesc.isNullOrEmpty())
                itemView.findViewById<TextView>(R.id.descText).visibility = View.GONE
            else
                itemView.findViewById<TextView>(R.id.descText).let {
                    it.text = data.vmDesc
                    it.visibility = View.VISIBLE
                }
        }

        itemView.findViewById<TextView>(R.id.dateText).text = data.vmDate
        itemView.findViewById<TextView>(R.id.answerCountText).text = data.vmAnswerCount
    }
}
