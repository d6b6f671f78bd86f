/*
 * Shows a list of MenuDisplay items as RecyclerView rows, with every row holder given the same
 * click callback.
 */
package ucux.app.v4.activitys.common.menudisplay

import android.content.Context
import android.view.ViewGroup

import halo.common.android.adapter.QuickRecycleAdapter

import java.util.ArrayList

import ucux.impl.MenuDisplay

/**
 * datas defaults to an empty list.
 */
class MenuDisplayAdapter(val ctx: Context, val onItemClick: (MenuDisplay) -> Unit, datas: List<MenuDisplay> = ArrayList()) : QuickRecycleAdapter<MenuDisplay, MenuDisplayVH>(ctx, datas) {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MenuDisplayVH {
        return MenuDisplayVH(ctx, onItemClick, parent)
    }

    /**
     * The item at position is fetched with getItem and handed to the holder to display.
     */
    override fun onBindViewHolder(holder: MenuDisplayVH, position: Int) {
        holder.bindValue(getItem(position))
    }
}
