/*
 * Shows the user-center list of forum items, with an optional footer row at the end that holds a
 * "more" button. It extends the forum list adapter and keeps its content rows as they are. It adds
 * one extra position when the interaction's showMoreAction is true. View type 0 inflates a content
 * row wired to onItemClick, and type 1 inflates the footer, whose label and click handler come
 * from the interaction.
 */
package ucux.mdl.ygxy.mine.question

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.Button

import ucux.app.R
import ucux.mdl.ygxy.forum.ui.user.UserForumAdapter
import ucux.mdl.ygxy.forum.ui.user.UserForumVH
import ucux.mdl.ygxy.forum.viewmodel.ForumVM

class QuestionUserCenterAdapter : UserForumAdapter {

    private val mInteraction: QuestionUserCenterAdapterInteraction

    /**
     * Counts only the data rows, without the footer; footer positions are measured against this
     * count.
     */
    val contentItemCount: Int
        get() = super.getItemCount()

    // one extra footer row holds the "more" button
    override fun getItemCount(): Int {
        return if (mInteraction.showMoreAction) contentItemCount + 1 else contentItemCount
    }

    constructor(interaction: QuestionUserCenterAdapterInteraction,
                ctx: Context) : super(ctx, interaction.showDesc) {
        mInteraction = interaction
    }

    constructor(interaction: QuestionUserCenterAdapterInteraction,
                ctx: Context, datas: List<ForumVM>) : super(ctx, datas, interaction.showDesc) {
        mInteraction = interaction
    }

    /**
     * True only for positions at or past the content count while the footer is enabled; with 3
     * items and showMoreAction true, position 3 is the footer.
     */
    fun isMoreActionPosition(position: Int): Boolean {
        return if (mInteraction.showMoreAction) {
            position >= contentItemCount
        } else {
            false
        }
    }

    /**
     * Type 1 marks the footer, and onCreateViewHolder treats any type other than 0 as a footer.
     */
    override fun getItemViewType(position: Int): Int {
        return if (isMoreActionPosition(position)) {
            1
        } else {
            0
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, itemViewType: Int): UserForumVH {
        return when (itemViewType) {
            0 -> {
                val showDesc = mInteraction.showDesc
                val inflater = mCtx.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
                val view = inflater.inflate(R.layout.ygxy_user_center_question_list_item, parent, false)
                val holder = UserForumVH(showDesc, view)
                holder.itemView.setOnClickListener(mInteraction::onItemClick)
                holder
            }
            else -> {
                val inflater = mCtx.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
                val view = inflater.inflate(R.layout.ygxy_user_center_question_list_more, parent, false)
                // The footer holder is never bound, so its button text and click listener are set
                // only once, here at creation.
                object : UserForumVH(false, view) {}.apply {
                    itemView.findViewById<Button>(R.id.moreAction).text = mInteraction.moreActionText
                    itemView.findViewById<Button>(R.id.moreAction).setOnClickListener(mInteraction::onMoreActionClick)
                }
            }
        }
    }

    override fun onBindViewHolder(holder: UserForumVH, position: Int) {
        // The footer has no data item behind it, so binding stops here; calling getItem at the
        // footer position would read past the content rows.
        if (isMoreActionPosition(position)) {
            return
        }
        holder.bindData(getItem(position))
    }
}
