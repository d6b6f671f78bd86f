/*
 * Shows a list of UserTag names as chips in a FlowLayout and reuses chip holders between a
 * detached pool and an in-use pool. Selection events from holders move focus across the shown
 * chips and report the matching UserTag, or null, to the CallBack.
 */
package ucux.app.activitys.album.favorite

import android.R
import android.content.Context
import ucux.arch.content.colorPrimary
import ucux.entity.relation.user.UserTag
import ucux.mdl.personal.share.tag.TagItemListener
import ucux.mdl.personal.share.tag.UnionTagItemHolder
import self.lucio.component.ui.flowlayout.FlowLayout

class AlbumTagMgr (
        val parent: FlowLayout,
        val callBack: CallBack) : TagItemListener {

    interface CallBack {
        fun onUserTagSelected(data: UserTag?)
    }

    override val tagItemFocusedTextColor by lazy {
        parent.context.resources.getColor(R.color.white)
    }
    override val tagItemTextColor by lazy {
        colorPrimary
    }
    // Detached holders kept for reuse, and holders currently shown in the parent
    private val viewPool = mutableListOf<UnionTagItemHolder>()
    private val usedPool = mutableListOf<UnionTagItemHolder>()

    override fun onTagItemUnSelected(label: String?) {
        if (usedPool.isEmpty()) return
        usedPool.firstOrNull{ it.data == label}?.apply {
            clearFocusImpl()
            callBack.onUserTagSelected(null)
        }
    }



    override fun onTagItemSelected(label: String?) {
        if (usedPool.isEmpty()) return
        // Focuses each shown holder whose data equals the label and clears the rest, so a new
        // selection unfocuses the earlier one.
        usedPool.forEach {
            if (it.data == label) {
                it.requestFocusOnTouchImpl()
                // Looks up the tag by name in the list last passed to setDataList.
                callBack.onUserTagSelected(mTags?.firstOrNull {
                    it.Name == label
                })
            } else {
                it.clearFocusImpl()
            }
        }
    }
    
    private var mTags: List<UserTag>? = null
    
    fun setDataList(tags: List<UserTag>?, currentFocus: UserTag? = null) {
        mTags = tags
        // Existing chips are detached back into the pool first, so a null or empty list leaves no
        // chips.
        usedPool.forEach {
            parent.removeView(it.itemView)
            viewPool.add(it)
        }
        usedPool.clear()
        val context = parent.context
        tags?.forEach {
            // Takes the most recently pooled holder and builds a new one only when the pool is
            // empty.
            var holder = viewPool.lastOrNull()
            if (holder == null) {
                holder = UnionTagItemHolder(context, this, parent)
            } else {
                viewPool.remove(holder)
                holder.clearFocusImpl()
            }
            usedPool.add(holder)
            holder.bindValue(it.Name)
            if (currentFocus != null && currentFocus.Name == it.Name)
                holder.requestFocusOnTouchImpl()
            parent.addView(holder.itemView)
        }
    }
}
