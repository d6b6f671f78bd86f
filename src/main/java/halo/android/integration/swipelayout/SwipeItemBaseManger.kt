/*
 * Records which item keys are open, as one key in Single mode or as a set in Multiple mode, along
 * with the SwipeLayout views registered with it. Listeners call addOpenedItem and removeOpenedItem
 * to record state without a refresh, while openItem and closeItem also call the subclass's
 * notifyStateChanged. closeAllItems and closeAllExcept close views directly through the registered
 * layouts. Changing mode wipes all recorded state.
 */
package halo.android.integration.swipelayout

import com.daimajia.swipe.SwipeLayout
import com.daimajia.swipe.util.Attributes

abstract class SwipeItemBaseManger : SwipeItemManger {

    protected var openedPrimaryKey = HaloSwipeLayout.INVALID_PRIMARY_KEY
    protected var openedPrimaryKeys: MutableSet<Long> = hashSetOf()
    protected var shownLayouts: MutableSet<SwipeLayout> = hashSetOf()

    override var mode = Attributes.Mode.Single
    set(value) {
        if(value == field)
            return

        field = value
        // Switching mode drops both key stores and forgets every registered layout, so for example
        // key 3 open in Single mode is no longer open after switching to Multiple.
        openedPrimaryKey = HaloSwipeLayout.INVALID_PRIMARY_KEY
        openedPrimaryKeys.clear()
        shownLayouts.clear()
    }

    override fun isOpen(primaryKey : Long): Boolean = if(mode == Attributes.Mode.Multiple){
        openedPrimaryKeys.contains(primaryKey)
    }else{
        openedPrimaryKey == primaryKey
    }

    override fun openItem(primaryKey: Long) {
        addOpenedItem(primaryKey)
        notifyStateChanged()
    }

    override fun addOpenedItem(primaryKey: Long) {
        if(mode == Attributes.Mode.Multiple){
            if(!openedPrimaryKeys.contains(primaryKey)){
                openedPrimaryKeys.add(primaryKey)
            }
        }else{
            openedPrimaryKey = primaryKey
        }
    }

    override fun closeItem(primaryKey: Long) {
        removeOpenedItem(primaryKey)
        notifyStateChanged()
    }

    override fun removeOpenedItem(primaryKey: Long) {
        if(mode == Attributes.Mode.Multiple){
            openedPrimaryKeys.remove(primaryKey)
        }else{
            if(openedPrimaryKey == primaryKey){
                openedPrimaryKey = HaloSwipeLayout.INVALID_PRIMARY_KEY
            }
        }
    }

    /**
     * In single mode the list holds the one open key, or is empty when nothing is open.
     */
    override fun getOpenedItems(): List<Long> = if(mode == Attributes.Mode.Multiple){
        openedPrimaryKeys.toList()
    }else{
        // Turns the sentinel into an empty list, so with key 5 open the result is [5], and with
        // nothing open it is [].
        listOfNotNull(openedPrimaryKey.takeIf { it != HaloSwipeLayout.INVALID_PRIMARY_KEY })
    }

    override fun closeAllItems() {
        if(mode == Attributes.Mode.Multiple){
            openedPrimaryKeys.clear()
        }else{
            openedPrimaryKey = HaloSwipeLayout.INVALID_PRIMARY_KEY
        }

        // Closes the views themselves, because clearing the keys alone leaves the visible layouts
        // open.
        shownLayouts.forEach { it.close() }
    }

    override fun closeAllExcept(layout: SwipeLayout?) {
        shownLayouts.forEach {
            // return@forEach skips only this layout; the loop goes on to the rest.
            if(it == layout) {
                return@forEach
            } else{
                it.close()
            }
        }
    }

    override fun getSwipeLayouts(): List<SwipeLayout> = shownLayouts.toList()

    override fun addSwipeLayout(layout: SwipeLayout) {
        shownLayouts.add(layout)
    }

    override fun removeSwipeLayout(layout: SwipeLayout) {
        shownLayouts.remove(layout)
    }

    abstract fun notifyStateChanged()
}
