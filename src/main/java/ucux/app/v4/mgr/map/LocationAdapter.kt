/*
 * Shows location entries in a RecyclerView with single selection: each row shows a name and a
 * description, and a check icon appears only on the row whose position equals the adapter's stored
 * selection index.
 */
package ucux.app.v4.mgr.map

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import ucux.app.R
import ucux.app.adapters.base.BaseRecyclerAdapter
import ucux.entity.content.LocationContent

class LocationAdapter(context: Context) : BaseRecyclerAdapter<LocationContent, LocationAdapter.Holder>() {

    private val inflater: LayoutInflater = LayoutInflater.from(context)
    /**
     * -1 means nothing is selected; getSelectedItem returns null for it and for any index past the
     * end, e.g. 5 in a list of 3.
     */
    private var selectPos: Int = -1

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
        val itemView = inflater.inflate(R.layout.adapter_map_location, parent, false)
        return Holder(itemView)
    }

    override fun onBindViewHolder(holder: Holder, position: Int) {
        super.onBindViewHolder(holder, position)
        holder.bindData(getItem(position))
    }

    fun selectPos(pos: Int) {
        selectPos = pos
        // Rebinds every row because the previously checked row must also hide its icon, not only
        // the newly selected one.
        notifyDataSetChanged()
    }

    fun getSelectedItem(): LocationContent? {
        return if (itemCount == 0) {
            null
        } else if (selectPos < 0 || selectPos >= itemCount) {
            null
        } else {
            getItem(selectPos)
        }
    }

    inner class Holder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val tvLocationName: TextView
        private val tvLocationAddress: TextView
        private val icCheck: ImageView

        init {
            tvLocationName = itemView.findViewById(R.id.tv_location_name)
            tvLocationAddress = itemView.findViewById(R.id.tv_location_address)
            icCheck = itemView.findViewById(R.id.ic_check)
        }

        fun bindData(data: LocationContent) {
            tvLocationName.text = data.name
            tvLocationAddress.text = data.desc
            // INVISIBLE rather than GONE keeps the icon's space, so the row layout does not shift
            // when the selection moves.
            icCheck.visibility = if (adapterPosition == selectPos) View.VISIBLE else View.INVISIBLE
        }
    }
}
