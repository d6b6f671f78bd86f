/*
 * Picks the swipe-state manager for the adapter kind, RecyclerView or BaseAdapter; each manager
 * calls its adapter's notifyDataSetChanged after openItem or closeItem.
 */
package halo.android.integration.swipelayout

import android.widget.BaseAdapter
import androidx.recyclerview.widget.RecyclerView
import kotlin.jvm.JvmStatic

object HaloSwipeLayout {

    /**
     * Marks that no item is open.
     */
    const val INVALID_PRIMARY_KEY = -1L
    const val SWIPE_ITEM_POSITION_TAG = 85

    @JvmStatic
    fun newManager(adapter: RecyclerView.Adapter<*>) : SwipeItemManger {
        return SwipeItemRecyclerViewAdapterMangerImpl(adapter)
    }

    @JvmStatic
    fun newManager(adapter: BaseAdapter) : SwipeItemManger {
        return SwipeItemListViewAdapterMangerImpl(adapter)
    }
}
