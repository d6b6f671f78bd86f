/*
 * Adapter for the list of interest categories. It creates one UserInterestCtagVH per row and
 * answers selection queries by scanning every category's interests. It relies on the holders
 * writing IsSelect into the same objects it holds in mDataList.
 */
package ucux.mdl.personal.ui.interest

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import halo.common.android.adapter.QuickRecycleAdapter
import ucux.mdl.personal.model.UserInterest
import ucux.mdl.personal.model.UserInterestCatg

class UserInterestSelectAdapter(ctx: Context, val onItemCheckedCountChanged: (Int) -> Unit) : QuickRecycleAdapter<UserInterestCatg, UserInterestCtagVH>(ctx) {

    val inflater = mCtx.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): UserInterestCtagVH {
        return UserInterestCtagVH(inflater, parent, this::onItemCheckChanged)
    }

    override fun onBindViewHolder(holder: UserInterestCtagVH, position: Int) {
        holder.bindData(getItem(position))
    }

    /**
     * The changed entity is not used. The whole total is counted again on every toggle and
     * reported through onItemCheckedCountChanged.
     */
    private fun onItemCheckChanged(entity: UserInterest) {
        onItemCheckedCountChanged(calSelectedCount())
    }

    fun fetchSelectedItems(): List<UserInterest> {
        // Flattens the selected interests across categories in list order. The result is empty
        // when nothing is selected or no data is loaded.
        return mDataList.flatMap { it.Interestes.filter { it.IsSelect } }
    }

    fun calSelectedCount(): Int {
        // Counts selections in all categories. For example, categories with 2 and 1 checked
        // interests give 3.
        return mDataList.sumBy { it.Interestes.filter { it.IsSelect }.size }
    }

}
