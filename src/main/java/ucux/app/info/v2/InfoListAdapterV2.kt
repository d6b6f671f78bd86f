/*
 * Binds Info items to InfoViewHolder views, and each holder receives the same view model. Its
 * helper methods let the activity update the list in place, and each one tolerates missing input
 * or missing items.
 */
package ucux.app.info.v2

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import ucux.arch.BaseAdapter
import ucux.entity.session.sd.Info

class InfoListAdapterV2(ctx: Context, val viewModel: InfoListVM,
                        data: MutableList<Info>? = null) : BaseAdapter<Info, InfoViewHolder>(ctx, 0, data) {

    override fun onCreateCustomViewHolder(inflater: LayoutInflater, parent: ViewGroup, viewType: Int): InfoViewHolder {
        return InfoViewHolder(viewModel, inflater, parent)
    }

    /**
     * This returns the infoID of the last item, or 0 when the list is empty.
     */
    fun getMinId() = data.lastOrNull()?.infoID ?: 0L


    fun changeBean(info: Info) {
        // The match uses Info equality, and an item that is not found is left untouched.
        val idx = data.indexOf(info)
        if (idx >= 0)
            setData(idx, info)
    }


    fun deleteBean(info: Info?) {
        if (info == null)
            return
        remove(info)
    }

    fun addBeans(datas: List<Info>?) {
        if (datas != null && datas.isNotEmpty())
            addData(datas)
    }
}
