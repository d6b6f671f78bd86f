/*
 * Adds check state to the expandable node, and narrows parent and children to checkable nodes so
 * propagation can call the check methods on them directly.
 */
package ucux.mdl.common.widget.treelist.data

interface NodeCheckVM : NodeVM {
    override val parent: NodeCheckVM?
    override val children: List<NodeCheckVM>?

    override fun isLeaf(): Boolean = children.isNullOrEmpty()
    override fun isRoot(): Boolean = parent == null

    /**节点连通结构下，所有上下级节点是否拥有相同的选中状态*/
    fun isCheckUnion(): Boolean
    fun isCheck(): Boolean

    /**向连通树结构下所有子节点更新选中状态*/
    fun setCheck(check: Boolean)

    /**向连通树结构上所有父节点更新所有子节点选中状态*/
    fun onChildCheckChanged()

}
