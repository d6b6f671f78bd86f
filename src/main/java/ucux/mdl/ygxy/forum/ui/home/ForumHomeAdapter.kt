/*
 * Shows forum posts in a list, choosing one of four row layouts by how many images a post has.
 * getItemViewType turns the image count into a view type, onCreateViewHolder inflates the matching
 * layout and holder and attaches the caller's click callbacks, and onBindViewHolder passes the
 * post at that position to the holder.
 */
package ucux.mdl.ygxy.forum.ui.home

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import halo.common.android.adapter.QuickRecycleAdapter
import ucux.app.R
import ucux.mdl.ygxy.forum.viewmodel.ForumVM

class ForumHomeAdapter : QuickRecycleAdapter<ForumVM, ForumHomeVH> {
    companion object {
        private const val ITEM_VIEW_TYPE_IMAGE_1 = 1
        private const val ITEM_VIEW_TYPE_IMAGE_2 = 2
        private const val ITEM_VIEW_TYPE_IMAGE_3 = 3
        private const val ITEM_VIEW_TYPE_IMAGE_NONE = 0
    }

    /**
     * Property initializers run after the base constructor, so mCtx is read only once the chosen
     * super constructor has finished.
     */
    private val inflater = mCtx.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
    private var onItemViewClick: (View) -> Unit
    private var onItemViewLongClick: (View) -> Boolean

    constructor(ctx: Context,
                onItemViewClick: (View) -> Unit,
                datas: List<ForumVM>,
                onItemViewLongClick: (View) -> Boolean) : super(ctx, datas) {
        this.onItemViewClick = onItemViewClick
        this.onItemViewLongClick = onItemViewLongClick
    }

    constructor(ctx: Context,
                onItemViewClick: (View) -> Unit,
                onItemViewLongClick: (View) -> Boolean) : super(ctx) {
        this.onItemViewClick = onItemViewClick
        this.onItemViewLongClick = onItemViewLongClick
    }

    override fun getItemViewType(position: Int): Int {
        val item = getItem(position)
        // A null image list counts as zero and gets the no-image type; for example, 5 images give
        // type 3 and 0 images give type 0.
        when (item.vmImageContents?.size ?: 0) {
            1 -> {
                return ITEM_VIEW_TYPE_IMAGE_1
            }
            2 -> {
                return ITEM_VIEW_TYPE_IMAGE_2
            }
            // three or more images share the three-image layout
            in 3..Int.MAX_VALUE -> {
                return ITEM_VIEW_TYPE_IMAGE_3
            }
            else -> {
                return ITEM_VIEW_TYPE_IMAGE_NONE
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ForumHomeVH {
        println("onCreateViewHolder viewType=${viewType}")
        val holder = when (viewType) {
            ITEM_VIEW_TYPE_IMAGE_1 -> {
                val view = inflater.inflate(R.layout.ygxy_forum_home_item_image1, parent, false)
                ForumHomeOneImageVH(view)
            }
            ITEM_VIEW_TYPE_IMAGE_2 -> {
                val view = inflater.inflate(R.layout.ygxy_forum_home_item_image2, parent, false)
                ForumHomeTwoImageVH(view)
            }
            ITEM_VIEW_TYPE_IMAGE_3 -> {
                val view = inflater.inflate(R.layout.ygxy_forum_home_item_image3, parent, false)
                ForumHomeThreeImageVH(view)
            }
            else -> {
                val view = inflater.inflate(R.layout.ygxy_forum_home_item_image0, parent, false)
                ForumHomeNoImageVH(view)
            }
        }
        // Listeners are set once per created holder, not on each bind, so recycled rows keep them;
        // each callback receives the row's root view.
        holder.itemView.setOnClickListener {
            onItemViewClick(it)
        }
        // If the callback returns true, the long click is consumed and no ordinary click follows.
        holder.itemView.setOnLongClickListener {
            onItemViewLongClick(it)
        }
        return holder
    }

    override fun onBindViewHolder(holder: ForumHomeVH, position: Int) {
        // The holder's class was fixed by the view type, so it fits this post's image count.
        holder.bindValue(getItem(position))
    }
}
