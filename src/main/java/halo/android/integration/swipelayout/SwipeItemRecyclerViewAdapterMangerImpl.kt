/*
 * Ties swipe state to a RecyclerView adapter, rebinding every item after openItem or closeItem.
 */
package halo.android.integration.swipelayout

import androidx.recyclerview.widget.RecyclerView

class SwipeItemRecyclerViewAdapterMangerImpl(val adapter: RecyclerView.Adapter<*>) : SwipeItemBaseManger() {

    override fun notifyStateChanged() {
        adapter.notifyDataSetChanged()
    }
}
