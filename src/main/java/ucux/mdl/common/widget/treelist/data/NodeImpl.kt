/*
 * Default expansion state for tree nodes. Collapsing a node also collapses all its descendants, so
 * a later expand shows only direct children. A node is visible when it is a root or its parent is
 * expanded, which is what TreeAdapter filters on.
 */
package ucux.mdl.common.widget.treelist.data

abstract class NodeImpl : NodeVM {

    private var _isExpand = false

    override fun isLeaf(): Boolean = super.isLeaf()
    override fun isRoot(): Boolean = super.isRoot()

    override fun isExpand(): Boolean = _isExpand

    override fun setExpand(expand: Boolean) {
        _isExpand = expand
        //如果是折叠则将所有子节点一并折叠
        //向子树下更新所有层级节点展开状态
        if (!expand) children?.forEach { it.setExpand(expand) }
    }

    override fun isVisible(): Boolean {
        //自己是根节点，或者父节点是展开的
        return isRoot() || (parent?.isExpand() ?: false)
    }

    fun getIcon(): Int {
        // A leaf is never toggled by the adapter, so it shows the collapse icon unless expanded
        // elsewhere.
        return if(isExpand()) getExpandIcon() else getCollapseIcon()
    }

}
