/*
 * Builds RecyclerView rows for ForumVM items by inflating one row layout per holder and handing
 * each UserForumVH the showDesc flag fixed at construction. Click and long-click handlers are
 * stored through chainable setters but attached only when a holder is created, so they should be
 * set before the list first lays out rows. Binding passes the item at the position to the holder's
 * bindData.
 */
package ucux.mdl.ygxy.forum.ui.user

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import halo.common.android.adapter.QuickRecycleAdapter

import ucux.app.R
import ucux.mdl.ygxy.forum.viewmodel.ForumVM

/**
 * It's user forum adapter for the question list in the user center.
 */
open class UserForumAdapter : QuickRecycleAdapter<ForumVM, UserForumVH> {
    /**
     * Both constructors assign this, so every holder the adapter creates gets the same description
     * setting.
     */
    private val showDesc: Boolean
    private var onItemClick: ((View) -> Unit)? = null
    private var onItemLongClick: ((View) -> Boolean)? = null

    constructor(ctx: Context, showDesc: Boolean) : super(ctx) {
        this.showDesc = showDesc
    }

    constructor(ctx: Context, datas: List<ForumVM>, showDesc: Boolean) : super(ctx, datas) {
        this.showDesc = showDesc
    }

    fun setOnItemClick(onItemClick: ((View) -> Unit)?): UserForumAdapter {
        this.onItemClick = onItemClick
        return this
    }

    fun setOnItemLongClick(onItemLongClick: ((View) -> Boolean)?): UserForumAdapter {
        this.onItemLongClick = onItemLongClick
        return this
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): UserForumVH {
        // mCtx comes from the QuickRecycleAdapter base class.
        val inflater = mCtx.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        return UserForumVH(showDesc, inflater.inflate(R.layout.ygxy_user_center_question_list_item, parent, false)).apply {
            // A handler is attached only if one is set when the holder is created. Holders created
            // earlier keep their old listener or have none.
            onItemClick?.let { click ->
                itemView.setOnClickListener { click(it) }
            }
            // The long-click handler's Boolean result is returned to Android, which treats true as
            // the event being consumed.
            onItemLongClick?.let { longClick ->
                itemView.setOnLongClickListener { longClick(it) }
            }
        }
    }

    override fun onBindViewHolder(holder: UserForumVH, position: Int) {
        holder.bindData(getItem(position))
    }
}
