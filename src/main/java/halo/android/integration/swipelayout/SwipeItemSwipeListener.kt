/*
 * Passes user swipes to the manager: a finished open or close adds or drops primaryKey without
 * refreshing the adapter, and in Single mode the start of an open closes every other registered
 * layout.
 */
package halo.android.integration.swipelayout

import com.daimajia.swipe.SimpleSwipeListener
import com.daimajia.swipe.SwipeLayout
import com.daimajia.swipe.util.Attributes

/**
 *
 * 自己用于修正不同状态的swipe-layout的主要监听器
 */
class SwipeItemSwipeListener(var primaryKey: Long, val manger: SwipeItemManger) : SimpleSwipeListener(){

    override fun onClose(layout: SwipeLayout?) {
        manger.removeOpenedItem(primaryKey)
    }

    override fun onStartOpen(layout: SwipeLayout?) {
        if(manger.mode == Attributes.Mode.Single){
            manger.closeAllExcept(layout)
        }
    }
    override fun onOpen(layout: SwipeLayout?) {
        manger.addOpenedItem(primaryKey)
    }
}
