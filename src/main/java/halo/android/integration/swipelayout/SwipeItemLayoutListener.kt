/*
 * After each layout pass, snaps the SwipeLayout open or closed without animation to match the
 * manager's record for its current primaryKey.
 */
package halo.android.integration.swipelayout

import com.daimajia.swipe.SwipeLayout

/**
 *
 * 布局完成后按记录的状态恢复 swipe-layout 的开合。
 */
class SwipeItemLayoutListener(var primaryKey: Long, val manager: SwipeItemManger) : SwipeLayout.OnLayout{

    override fun onLayout(v : SwipeLayout?) {
        if(manager.isOpen(primaryKey)){
            v?.open(false, false)
        }else{
            v?.close(false, false)
        }
    }
}
