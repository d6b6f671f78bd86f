/*
 * Holds one menu row inflated from item_app_menu and fills it from a MenuDisplay: the icon goes
 * through ImageLoader, the name is set, and each description line is shown only when it has text.
 * bindValue stores the item in tagData, and the row's click listener later hands that stored item
 * to onItemClick. Clicks before the first bind therefore do nothing.
 */
package ucux.app.v4.activitys.common.menudisplay

import andme.core.AMCore
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import ucux.app.R
import ucux.core.integration.imageloader.ImageLoader
import ucux.impl.MenuDisplay

/**
 * parent is used only to size the inflated row; passing false leaves attaching it to the
 * RecyclerView.
 */
class MenuDisplayVH(val ctx : Context, val onItemClick: (data:MenuDisplay) -> Unit, parent: ViewGroup? = null)
    : RecyclerView.ViewHolder((ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater)
        .inflate(R.layout.item_app_menu, parent, false))
        ,View.OnClickListener {

    val menuIcon: ImageView = itemView.findViewById(R.id.menu_icon)
    val menuName: TextView = itemView.findViewById(R.id.menu_name)
    val menuDesc: TextView = itemView.findViewById(R.id.menu_desc)
    val menuExtraDesc: TextView = itemView.findViewById(R.id.menu_extra_desc)
    var tagData : MenuDisplay? = null

    init {
        itemView.setOnClickListener(this)
    }

    fun bindValue(data: MenuDisplay){
        this.tagData = data
        ImageLoader.load(menuIcon, data.menuDisplayDefaultIcon, data.menuDisplayIcon)
        menuName.text = data.menuDisplayName
        val desc = data.menuDisplayDesc
        // Visibility is set in both branches on every bind because a recycled holder may still
        // have this line hidden from an earlier item.
        if(desc.isNullOrEmpty()){
            menuDesc.visibility = View.GONE
        }else{
            menuDesc.visibility = View.VISIBLE
            menuDesc.text = desc
        }

        val extDesc = data.menuDisplayExtraDesc
        if(extDesc.isNullOrEmpty()){
            menuExtraDesc.visibility = View.GONE
        }else{
            menuExtraDesc.visibility = View.VISIBLE
            menuExtraDesc.text = extDesc
        }
    }

    override fun onClick(v: View) {
        // Any Throwable thrown by the callback goes to the shared UI exception handler with ctx
        // instead of escaping the click.
        try {
            tagData?.let {
                onItemClick.invoke(it)
            }
        } catch (e: Throwable) {
           AMCore.exceptionHandlerAM.handleUIException(ctx, e)
        }
    }
}
