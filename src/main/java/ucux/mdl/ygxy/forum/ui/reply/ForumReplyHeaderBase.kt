/*
 * Binds the title and full content of a ForumVM into a header layout. Subclasses override bindData
 * to add their own fields and call this version as well.
 */
package ucux.mdl.ygxy.forum.ui.reply

import android.view.View
import android.widget.TextView

import ucux.app.R
import ucux.app.dns.base.topic.ListContentView
import ucux.mdl.ygxy.forum.viewmodel.ForumVM

open class ForumReplyHeaderBase(itemView: View) {

    /**
     * Nullable lookups let layouts without these views use the class; bindData then skips whatever
     * is missing.
     */
    protected val mTitleText: TextView? = itemView.findViewById<TextView>(R.id.forum_reply_header_title)
    protected val mListContentView: ListContentView? = itemView.findViewById<ListContentView>(R.id.forum_reply_header_list_content_view)

    open fun bindData(data: ForumVM) {
        mTitleText?.text = data.vmTitle
        mListContentView?.bindDataFullValue(data.vmContent)
    }

}
