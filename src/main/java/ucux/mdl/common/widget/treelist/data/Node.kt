/*
 * Minimal tree node whose leaf and root tests come from its children and parent links.
 */
package ucux.mdl.common.widget.treelist.data

/**
 * 树形结构数据对象接口
 */
interface Node {

    val parent: Node?
    val children: List<Node>?

    /**只有无子节点才算叶子节点，根节点不一定是叶子节点*/
    fun isLeaf(): Boolean = children.isNullOrEmpty()
    fun isRoot(): Boolean = parent == null
}
