/*
 * Inflates the list grid item layout that ListGridVH wraps.
 */
@file:JvmName("ListGridVHKt")

package ucux.mdl.common.widget.listgrid

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import ucux.mdl.common.R

fun createListGridView(ctx: Context, parent: ViewGroup?):View {
	if(parent != null) {
		val inflater = ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
		// Passing the parent without attaching it gives the view layout params from the parent's
		// type.
		return inflater.inflate(R.layout.share_item_list_grid, parent, false)
	}else{
		val inflater = ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
		val view: View = inflater.inflate(R.layout.share_item_list_grid, null)
		// A null root leaves the inflated view with no layout params, so they are set here.
		view.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT)
		return view
	}
}
