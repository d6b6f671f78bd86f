package halo.android.integration.swipelayout

import androidx.annotation.IdRes

/**
 * Primary keys identify open state across rebinds, so each must stay stable for its item.
 */
interface SwipeAdapter {
    @IdRes
    fun getSwipeLayoutId() : Int

    /**
     * should return a unique primary key fot identity an item ,
    **/
    fun getPositionItemPrimaryKey(position :Int) : Long

    /**
     * @return true if this item in position can be swipe
     */
    fun isPositionSwipeEnable(position :Int) : Boolean
}
