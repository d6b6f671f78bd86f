/*
 * Check state that keeps a subtree consistent. Setting a node pushes the value down to all
 * descendants. Ancestors then recompute their own state as "all children checked".
 */
package ucux.mdl.common.widget.treelist.data

abstract class NodeCheckImpl : NodeImpl(), NodeCheckVM {

    protected var _isCheck = false

    override fun isCheckUnion(): Boolean = true

    /**
     * Both NodeImpl and NodeCheckVM supply isLeaf, so Kotlin requires choosing one explicitly.
     */
    override fun isLeaf(): Boolean = super<NodeImpl>.isLeaf()

    override fun isRoot(): Boolean = super<NodeImpl>.isRoot()

    override fun setCheck(check: Boolean) {
        _isCheck = check
        //向连通树结构下所有子节点更新选中状态
        if (!isLeaf() && isCheckUnion()) children?.forEach { it.setCheck(check) }
        //向连通树结构上所有父节点更新所有子节点选中状态
        parent?.onChildCheckChanged()
    }

    override fun isCheck(): Boolean = _isCheck

    override fun onChildCheckChanged() {
        if(isLeaf() || !isCheckUnion()) return

        // Example: children checked, checked, unchecked give false. Propagation upward stops at
        // the first parent whose state does not change.
        val check = children?.all { it.isCheck() } ?: return
        if (isCheck() != check) {
            _isCheck = check
            parent?.onChildCheckChanged()
        }
    }

}
