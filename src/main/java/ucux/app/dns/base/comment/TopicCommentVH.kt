/*
 * Holds the views of one comment row and routes its clicks to the shared TopicCommentContext. The
 * constructors inflate or take the row view, find its text views and attach listeners. bindValue
 * then stores the comment in mData and as the tag of the delete and reply buttons. onClick reads
 * that tag back, so those buttons do nothing until bindValue has run, and getUid and getGid return
 * 0 before binding.
 */
package ucux.app.dns.base.comment

import andme.core.AMCore
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import pritaria.util.friendlyString
import ucux.app.R
import ucux.app.dns.base.UserLinkHolder
import ucux.app.v4.activitys.contact.contactdetail.DetailType
import ucux.frame.emojiutil.EmojiUtil
import ucux.impl.TopicCommentDisplay

class TopicCommentVH : UserLinkHolder, View.OnClickListener  {

    val itemCtx: TopicCommentContext

    lateinit var tvContent:TextView
    lateinit var tvDate:TextView
    lateinit var tvDelete:TextView
    lateinit var tvLeave:TextView
    var mData:TopicCommentDisplay? = null

    constructor(view: View, itemCtx:TopicCommentContext):super(view){
        this.itemCtx = itemCtx
        enableDefaultUserLinkClick()
        linkType = DetailType.FBlog

        headerName = itemView.findViewById(R.id.tv_name)
        tvContent = itemView.findViewById(R.id.tv_content)
        tvDate = itemView.findViewById(R.id.tv_date)
        tvDelete = itemView.findViewById(R.id.tv_delete)
        tvLeave = itemView.findViewById(R.id.tv_leave)

        tvDelete.setOnClickListener(this)
        tvLeave.setOnClickListener(this)

        // Taps and long presses on the row itself pass the row view to the context, not the bound
        // comment.
        itemView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                this@TopicCommentVH.itemCtx.onAdapterItemClick(view)
            }
        })
        itemView.setOnLongClickListener(object : View.OnLongClickListener {
            override fun onLongClick(view: View): Boolean {
               return this@TopicCommentVH.itemCtx.onAdapterItemLongClick(view)
            }
        })
    }
    /**
     * With a parent, the parent supplies layout params but the view is not attached, since the
     * RecyclerView adds it itself.
     */
    constructor(ctx: Context, parent: ViewGroup?, itemCtx:TopicCommentContext):this(
            if (parent == null)
                (ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater).inflate(R.layout.item_topic_commet_display, null)
            else
                (ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater).inflate(R.layout.item_topic_commet_display, parent, false),
            itemCtx)
    /**
     * This initializer runs before the constructor bodies, so the tv_name view found there is not
     * reset to null.
     */
    @JvmField var headerName:TextView? = null

    override fun getHeaderName(): TextView? = headerName

    override fun getAvatarImage(): ImageView? = null

    override fun getUid(): Long {
        return mData?.displayUid?: 0
    }

    override fun getGid(): Long {
        return mData?.displayGid?: 0
    }

    override fun onClick(v: View?) {

        // Without a view there is no context to report errors with, so the click is dropped.
        val context = v?.getContext() ?: return
        try {
            // A tag that is not a comment, as before binding, ends the click here.
            val tag = v.tag as? TopicCommentDisplay?: return

            when (v.id) {
                R.id.tv_leave -> {
                    itemCtx.onAdapterCommentClick(tag)
                }
                R.id.tv_delete -> {
                    itemCtx.onAdapterDeleteClick(tag)
                }
            }
        }catch (e:Throwable){
            // An error from the context callbacks goes to the UI exception handler instead of
            // crashing.
            AMCore.getExceptionHandlerAM().handleUIException(context, e)
        }
    }

    fun bindValue(data: TopicCommentDisplay, showDelete:Boolean) {
        mData = data
        if (showDelete){
            tvDelete.visibility = View.VISIBLE
        } else {
            // GONE rather than INVISIBLE, so a hidden delete button takes no space.
            tvDelete.visibility = View.GONE
        }
        // The tags let the one shared onClick find the comment for whichever button was tapped.
        tvDelete.tag = mData
        tvLeave.tag = mData
        headerName?.text = data.displayUserName
        val emoji = EmojiUtil.instances()
        tvContent.text = emoji.transferEmoji(tvContent.context, data.displayText)
        tvDate.text = data.displayDate.friendlyString()
    }
}
