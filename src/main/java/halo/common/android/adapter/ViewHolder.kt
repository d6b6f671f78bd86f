package halo.common.android.adapter

import android.view.View
import androidx.recyclerview.widget.RecyclerView

/** A holder for a fixed view (a header, a footer or the empty view). */
class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    companion object {
        @JvmStatic
        fun createViewHolder(itemView: View?): ViewHolder = ViewHolder(requireNotNull(itemView))
    }
}
