package halo.android.integration.swipelayout

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.daimajia.swipe.SwipeLayout

/**
 * SwipeRecyclerAdapter the recycler adapter for mange swipe items
 **/

abstract class SwipeRecyclerAdapter<VH : RecyclerView.ViewHolder> : RecyclerView.Adapter<VH>(), SwipeAdapter{
    /**
     * Built in the initializer around this adapter; open and close notifications come back here.
     */
    val swipeManager : SwipeItemManger = HaloSwipeLayout.newManager(this)

    override fun onBindViewHolder(holder: VH, position: Int) {
        // Positions that are not swipeable get no listeners and no key update.
        if(isPositionSwipeEnable(position)) {
            val id = getSwipeLayoutId()
            // A missing or wrong-typed view throws rather than binding without swipe tracking.
            val layout = holder.itemView.findViewById<View>(id) as? SwipeLayout
                    ?: throw IllegalStateException("can not find SwipeLayout in target view")
            val primaryKey = getPositionItemPrimaryKey(position)
            // The tag is stored under the layout id itself, so it cannot clash with tags stored
            // under other ids.
            val tag = layout.getTag(id) as? SwipeItemTag
            // First bind of this view: attach the listeners once and register the layout with the
            // manager.
            if (tag == null) {
                val layoutListener = SwipeItemLayoutListener(primaryKey, swipeManager)
                val swipeListener = SwipeItemSwipeListener(primaryKey, swipeManager)
                layout.addSwipeListener(swipeListener)
                layout.addOnLayoutListener(layoutListener)
                val swipeItemTag = SwipeItemTag(primaryKey, layoutListener, swipeListener)
                layout.setTag(id, swipeItemTag)
                swipeManager.addSwipeLayout(layout)
            } else {
                tag.layoutListener.primaryKey = primaryKey
                tag.swipeListener.primaryKey = primaryKey
                tag.primaryKey = primaryKey
            }
        }
        // Subclass binding runs after the listener keys are updated.
        onBindViewHolderImpl(holder, position)
    }

    /**
     * Implement this method and use the helper to adapt the view to the given position.
     * @param holder The ViewHolder which should be updated to represent the contents of the
     *               item at the given position in the data set.
     * @param position The position of the item within the adapter's data set.
     */
    abstract fun onBindViewHolderImpl(holder: VH, position: Int)

    /**
     * Override this method if you want to provide primary key.
     * if you don't provide primary key, position will be used as primary key.
     *
     *
     * Do not over write this method to change primary key from stable,
     * which makes the layout wrong.
     *
     */
    override fun getPositionItemPrimaryKey(position: Int): Long = position.toLong()

    /**
     * Returning false for a position leaves its layout untracked by the manager.
     */
    override fun isPositionSwipeEnable(position: Int): Boolean = true
}
