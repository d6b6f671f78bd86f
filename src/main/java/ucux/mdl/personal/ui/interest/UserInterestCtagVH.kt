/*
 * Shows one category of interests as a card with an optional title and a two-column grid of
 * checkboxes. The outer view holder owns a nested adapter and a RecyclerView, and each bind
 * replaces that adapter's items with the category's interest list. Each inner holder writes a
 * checkbox toggle straight into its UserInterest object and then passes that object to the
 * callback given to the outer holder, so whoever keeps the same list sees the new selection.
 */
package ucux.mdl.personal.ui.interest

import andme.core.widget.recycler.ItemDecorationGrid
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import halo.common.android.dimen
import halo.common.android.adapter.QuickRecycleAdapter
import ucux.mdl.personal.R
import ucux.mdl.personal.model.UserInterest
import ucux.mdl.personal.model.UserInterestCatg

/**
 * The onCheckChanged callback is handed unchanged to every inner holder, so a toggle in any
 * category goes to the same receiver.
 */
class UserInterestCtagVH(val inflater: LayoutInflater, parent: ViewGroup, val onCheckChanged: (UserInterest) -> Unit) : RecyclerView.ViewHolder(
        inflater.inflate(R.layout.user_interest_select_ctag_item, parent, false)) {


    /**
     * Created once per outer holder and reused. A rebind for another category only swaps its
     * items, so no new adapter is made on each scroll.
     */
    private val mInnerAdapter = object : QuickRecycleAdapter<UserInterest, InterestVH>(itemView.context) {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): InterestVH {
            return InterestVH(inflater, parent, onCheckChanged)
        }

        override fun onBindViewHolder(holder: InterestVH, position: Int) {
            holder.bindData(getItem(position))
        }

    }

    init {
        val recyclerView = itemView.findViewById<RecyclerView>(R.id.recycler).apply {
            // Two columns, and the span count given to the decoration below must match this value
            // for the spacing to line up.
            layoutManager = GridLayoutManager(context, 2)
            addItemDecoration(ItemDecorationGrid.Builder()
                    .setIncludeLREdge(false)
                    .setDrawLREdge(false)
                    .setDrawTBEdge(false)
                    .setIncludeTBEdge(false)
                    .setSpanCount(2).setSpaceSize(dimen(R.dimen.margin_view)).build())
        }

        recyclerView.adapter = mInnerAdapter

    }

    /**
     * Looks up the title view on every bind instead of caching it. When IsShow is false the title
     * is GONE, so it takes no space in the layout.
     */
    fun bindData(data: UserInterestCatg) {
        val nameTextview = itemView.findViewById<TextView>(R.id.nameText)
        if (data.IsShow) {
            nameTextview.text = data.CatgName
            nameTextview.visibility = View.VISIBLE
        } else {
            nameTextview.visibility = View.GONE
        }

        // The inner adapter receives the category's own UserInterest objects, so later checkbox
        // writes change those same objects.
        mInnerAdapter.replaceAll(data.Interestes)
    }

    /**
     * Binds one interest to a checkbox. It holds a reference to the bound object so later toggles
     * can update it in place.
     */
    private class InterestVH(inflater: LayoutInflater, parent: ViewGroup, val onCheckChanged: (UserInterest) -> Unit)
        : RecyclerView.ViewHolder(inflater.inflate(R.layout.user_interest_select_item, parent, false)), CompoundButton.OnCheckedChangeListener {

        private var mData: UserInterest? = null

        /**
         * The mData null check skips toggles that come before any bind. After IsSelect is set, the
         * callback gets the updated object.
         */
        override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
            mData?.apply {
                IsSelect = isChecked
                onCheckChanged(mData!!)
            }
        }

        fun bindData(data: UserInterest) {
            mData = data

            val cb = itemView.findViewById<CheckBox>(R.id.checkbox)
            cb.text = data.Name
            // detach the listener so restoring the checked state does not report a change
            cb.setOnCheckedChangeListener(null)
            cb.isChecked = data.IsSelect
            cb.setOnCheckedChangeListener(this)
        }

    }

}
