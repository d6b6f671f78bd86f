/*
 * Tree node contract for the tree list that adds expansion state, visibility and a drawable for
 * each state on top of Node, with links narrowed to NodeVM.
 */
package ucux.mdl.common.widget.treelist.data

import androidx.annotation.DrawableRes

/**
 * 树形结构数据对象接口
 */
interface NodeVM : Node {

    override val parent: NodeVM?
    override val children: List<NodeVM>?

    override fun isLeaf(): Boolean = children.isNullOrEmpty()
    override fun isRoot(): Boolean = parent == null

    /**只是记录状态*/
    fun isExpand():Boolean
    fun setExpand(expand: Boolean)
    /**根据折叠展开状态显示*/
    fun isVisible(): Boolean

    /**展开状态的图标*/
    @DrawableRes fun getExpandIcon(): Int
    /**折叠状态的图标*/
    @DrawableRes fun getCollapseIcon(): Int
}
