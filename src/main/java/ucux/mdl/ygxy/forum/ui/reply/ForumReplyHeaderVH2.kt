/*
 * Simpler header variant that binds the title and content through the base class and adds an
 * answer count.
 */
package ucux.mdl.ygxy.forum.ui.reply

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import ucux.app.R
import ucux.mdl.ygxy.forum.viewmodel.ForumVM

class ForumReplyHeaderVH2(val itemView: View) : ForumReplyHeaderBase(itemView) {

    private var mData: ForumVM? = null

    constructor(ctx: Context, parent: ViewGroup?) : this(
            LayoutInflater.from(ctx).inflate(R.layout.ygxy_forum_reply_header_info2, parent, false)
    )

    override fun bindData(data: ForumVM) {
        mData = data
        super.bindData(data)

        // Renders the count followed by the answer label; for example, 5 gives "5 回答".
        itemView.findViewById<TextView>(R.id.countText).text = "${data.vmReplyCnt} 回答"
    }

}
