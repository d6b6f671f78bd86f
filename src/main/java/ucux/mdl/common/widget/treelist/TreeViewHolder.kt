/*
 * Base holder that records the bound node and its visible position, and tags the row view with the
 * node so TreeAdapter.onClick can find it; subclasses only draw in bindDataImpl.
 */
package ucux.mdl.common.widget.treelist

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import ucux.mdl.common.R
import ucux.mdl.common.widget.treelist.data.NodeVM

abstract class TreeViewHolder<T : NodeVM>(view: View) : RecyclerView.ViewHolder(view) {

    private var nodeData: T? = null
    /**在[TreeAdapter.getVisibleList]中的索引位置*/
    internal var position: Int = -1

    /**将数据绑定到视图*/
    abstract fun bindDataImpl(data: T)

    internal fun bindData(data: T, position: Int) {
        nodeData = data
        this.position = position
        itemView.setTag(R.id.tag_data, data)
        bindDataImpl(data)
    }

}
