/*
 * Shows one TopicDisplay in a recycler row (avatar, name, date, hot tag, a praise checkbox with
 * its count, and a comment count) and sends the row's interactions to a TopicAdapterItemContext.
 * Each constructor ends up storing the context and calling init, which finds the child views and
 * attaches the click listeners. bindData puts the same TopicDisplay in the tag of favCheck and of
 * leaveText, and onClick reads it back to choose between praising and opening comments. A praise
 * is applied to the model and the checkbox first, then reported to the context, and undone if
 * reporting throws.
 */
package ucux.app.dns.base.topic

import andme.core.AMCore
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import ms.view.RoundImageView
import ucux.app.R
import ucux.app.utils.AppUtil
import ucux.core.integration.imageloader.v2.loadImageUrl
import ucux.model.sns.TopicDisplay

abstract class BaseTopicDisplayVH : RecyclerView.ViewHolder, View.OnClickListener {

    lateinit var mItemCtx: TopicAdapterItemContext

    lateinit var avatarImage: RoundImageView
    lateinit var nameText: TextView
    lateinit var tagView: TextView
    lateinit var dateText: TextView
    lateinit var leaveText: TextView
    lateinit var favCheck: CheckBox
    lateinit var listContentView: ListContentView

    constructor(itemView: View, parentCtx: TopicAdapterItemContext) : super(itemView) {
        mItemCtx = parentCtx
        this.init()
    }

    /**
     * Inflates item_topic_display with attachToRoot false, so the RecyclerView adds the view
     * itself.
     */
    constructor(
        ctx: Context, parent: ViewGroup?,
        parentCtx: TopicAdapterItemContext
    ) : this(
        (ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater)
            .inflate(R.layout.item_topic_display, parent, false), parentCtx
    )

    private fun init() {
        this.avatarImage = itemView.findViewById<View>(R.id.user_pic) as RoundImageView
        this.nameText = itemView.findViewById<View>(R.id.user_name) as TextView
        this.tagView = itemView.findViewById<View>(R.id.hot_tag_img) as TextView
        // This id comes from a different R class than the other views.
        this.dateText = itemView.findViewById<View>(com.ucuxin.ucuxin.R.id.date_text) as TextView
        this.leaveText = itemView.findViewById<View>(R.id.leave_text) as TextView
        this.favCheck = itemView.findViewById<View>(R.id.zan_text) as CheckBox
        this.listContentView = itemView.findViewById<View>(R.id.listContentView) as ListContentView

        leaveText.setOnClickListener(this)
        favCheck.setOnClickListener(this)
        // Row clicks and long clicks go straight to the adapter context. Only leaveText and
        // favCheck go through onClick.
        itemView.setOnClickListener { mItemCtx.onAdapterItemClick(it) }
        itemView.setOnLongClickListener { mItemCtx.onAdapterItemLongClick(it) }
    }

    override fun onClick(v: View?) {

        // The exception handler below needs a context, so without one the click is dropped.
        if (v == null || v.context == null) {
            return
        }
        try {
            // The tag is set in bindData on favCheck and leaveText. A view without a TopicDisplay
            // tag fails this cast and is passed to the UI exception handler.
            val arti = v.tag as TopicDisplay
            // Ids other than these two are ignored.
            when {
                v.id == R.id.zan_text -> this.onFavClick(arti)
                v.id == R.id.leave_text -> this.mItemCtx.onAdapterCommentClick(arti)
            }
        } catch (e: Throwable) {
            AMCore.getExceptionHandlerAM().handleUIException(v.context, e)
        }

    }

    protected open fun onFavClick(data: TopicDisplay) {

        // A CheckBox toggles before its click listener runs, so isChecked is already the new
        // state. With favCnt 3, checking gives 4; unchecking at 0 stays 0 because of the clamp.
        val checked = this.favCheck.isChecked
        val delta = if (checked) 1 else -1
        val favCnt = Math.max(0, data.favCnt + delta)
        data.isPraise = checked
        data.favCnt = favCnt
        try {
            this.favCheck.text = Math.max(0, data.favCnt).toString()
            updateForFavClick(data)
        } catch (ex: Exception) {
            // roll back the optimistic praise state
            ex.printStackTrace()
            this.favCheck.isChecked = !checked
            data.isPraise = !checked
            data.favCnt = data.favCnt - delta
            this.favCheck.text = Math.max(0, data.favCnt).toString()
            AppUtil.showTostMsg(this.favCheck.context, ex)
        }
    }

    /**
     * Any exception thrown here makes onFavClick undo the praise.
     */
    protected open fun updateForFavClick(data: TopicDisplay) {
        this.mItemCtx.updateForFavClick(data)
    }

    open fun bindData(data: TopicDisplay) {

        this.avatarImage.loadImageUrl(data.pic, data.defaultPic)
        this.nameText.text = data.name
        this.dateText.text = data.dateString

        // GONE rather than INVISIBLE, so a row that is not hot keeps no space for the tag.
        this.tagView.visibility = if (data.isHotArtical) View.VISIBLE else View.GONE
        // Holders are recycled, so the tags must be set on every bind, or clicks would act on the
        // previously bound topic.
        this.favCheck.tag = data
        this.favCheck.isChecked = data.isPraise
        // Stored counts are clamped only for display, so a negative count shows as 0.
        this.favCheck.text = Math.max(0, data.favCnt).toString()

        this.leaveText.tag = data
        this.leaveText.text = Math.max(0, data.cmtCnt).toString()

    }


}
