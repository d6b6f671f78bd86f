/*
 * Ties swipe state to a BaseAdapter, redrawing the whole list after openItem or closeItem.
 */
package halo.android.integration.swipelayout

import android.widget.BaseAdapter

class SwipeItemListViewAdapterMangerImpl(val adapter: BaseAdapter) : SwipeItemBaseManger() {

    override fun notifyStateChanged() {
        adapter.notifyDataSetChanged()
    }
}
