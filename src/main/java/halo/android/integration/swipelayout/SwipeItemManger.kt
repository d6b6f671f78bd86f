package halo.android.integration.swipelayout

import com.daimajia.swipe.SwipeLayout
import com.daimajia.swipe.util.Attributes

/**
 * Open state is keyed by adapter primary keys; add and remove only record it, while open and close
 * also refresh the adapter.
 */
interface SwipeItemManger {

    /**
     * determine if multiple items can be opened or only one item at a time can be opened
     **/
    var mode : Attributes.Mode

    /**
     * @return whether or not the item is opened
     **/
    fun isOpen(primaryKey: Long) : Boolean

    /**
     * open a item
     **/
    fun openItem(primaryKey: Long)

    /**
     * add a item to opened list
     **/
    fun addOpenedItem(primaryKey: Long)

    /**
     * remove a item from opened list
     **/
    fun removeOpenedItem(primaryKey: Long)

    /**
     * close a oepn item
     **/
    fun closeItem(primaryKey: Long)

    /**
     * @return opened item primary key list
     **/
    fun getOpenedItems() : List<Long>

    /**
     *  close all items of list or recyclerview
     **/
    fun closeAllItems()

    /**
     * @param layout this layout will no be closed
     **/
    fun closeAllExcept(layout: SwipeLayout?)

    /**
     * Only layouts registered here are closed by closeAllItems and closeAllExcept.
     */
    fun getSwipeLayouts() : List<SwipeLayout>

    fun addSwipeLayout(layout :SwipeLayout)

    fun removeSwipeLayout(layout: SwipeLayout)
}
