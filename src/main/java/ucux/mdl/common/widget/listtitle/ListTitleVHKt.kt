/*
 * Inflates the list row layout for ListTitleVH, taking layout params from the parent when one is
 * given.
 */
@file:JvmName("ListTitleVHKt")

package ucux.mdl.common.widget.listtitle

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import ucux.mdl.common.R

fun createListTitleView(ctx: Context, parent: ViewGroup?): View{
    val inflater = ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
    return if (parent != null) {
        // attachToRoot is false: the parent only supplies layout params, and RecyclerView attaches
        // the view itself.
        inflater.inflate(R.layout.share_item_list_title_line, parent, false)
    }else {
        // Inflated without a parent, so the layout params have to be set by hand
        inflater.inflate(R.layout.share_item_list_title_line, null).apply {
            layoutParams = ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT)
        }
    }
}
