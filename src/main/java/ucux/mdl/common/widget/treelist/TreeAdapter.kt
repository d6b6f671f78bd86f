/*
 * RecyclerView adapter for a flattened tree that keeps the full node list and a visible list
 * filtered by each node's isVisible, and binds rows from the visible list. A row tap reads the
 * node from the view tag set by TreeViewHolder.bindData. For a non-leaf node it toggles expansion,
 * rebuilds the visible list and redraws, then calls the optional item listener. Because filtering
 * keeps order, the full list must put parents before their children, as tileNodeList does.
 */
package ucux.mdl.common.widget.treelist

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import ucux.mdl.common.R
import ucux.mdl.common.widget.treelist.data.NodeVM

abstract class TreeAdapter<T : NodeVM, VH : TreeViewHolder<T>>(private val allNodeList: MutableList<T>)
    : RecyclerView.Adapter<VH>(), View.OnClickListener {

    constructor() : this(ArrayList())

    private val visibleList = ArrayList<T>()

    init {
        filterVisibleNodeList()
    }

    protected open fun getAllNodeList(): MutableList<T> = allNodeList
    protected open fun getVisibleList(): MutableList<T> = visibleList

    private var _itemClick: View.OnClickListener? = null
    /**设置列表项的集体点击监听事件*/
    fun setOnItemClickListener(onClick: View.OnClickListener): TreeAdapter<T,VH> {
        _itemClick = onClick
        return this
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH {
        val holder = onCreateViewHolderImpl(parent, viewType)
        // Every row shares this adapter as its listener, so expansion changes before the external
        // listener sees the click.
        holder.itemView.setOnClickListener(this)
        return holder
    }

    abstract fun onCreateViewHolderImpl(parent: ViewGroup, viewType: Int): VH

    override fun onClick(v: View?) {
        // A view without a node tag skips the toggle but still reaches the external listener.
        val data = v?.getTag(R.id.tag_data) as? NodeVM
        if(data != null && !data.isLeaf()) {
            data.setExpand(!data.isExpand())
            filterVisibleNodeList()
            notifyDataSetChanged()
        }
        _itemClick?.onClick(v)
    }

    /**
     * Null or empty input leaves both lists empty; otherwise the elements are copied into the
     * adapter's own list.
     */
    open fun replaceAll(list: List<T>?) {
        getAllNodeList().clear()
        getVisibleList().clear()
        if(!list.isNullOrEmpty()) {
            getAllNodeList().addAll(list)
            filterVisibleNodeList()
        }
        notifyDataSetChanged()
    }

    /**过滤显示的列表项，以[allNodeList]中为准*/
    protected fun filterVisibleNodeList() {
        getVisibleList().clear()
        // Example: full list [A, B, C, D], where A is a root with children B and C, and D is a
        // child of C. With A expanded and C collapsed, the visible list is [A, B, C].
        getVisibleList().addAll(getAllNodeList().filter { it.isVisible() })
    }

    override fun getItemCount(): Int = getVisibleList().size

    /**
     * The position indexes the visible list, not the full list.
     */
    fun getItem(position: Int): T = getVisibleList()[position]

    override fun onBindViewHolder(holder: VH, position: Int) {
        holder.bindData(getItem(position), position)
    }

}
