/*
 * Flattens trees by walking each root depth-first, adding every node before its children. The
 * result is either a new list or appended to a caller's list. Null input returns null or adds
 * nothing.
 */
package ucux.mdl.common.widget.treelist.data

/**将树形结构按深度优先平铺为列表，父节点在其子节点之前*/
fun <T : Node> List<T>?.tileNodeList(): List<T>? {
    if (this == null) return null
    val list = ArrayList<T>()
    forEach { node -> recursiveAddToList(list, node) }
    return list
}

fun <T : Node> List<T>?.tileNodeListTo(target: MutableList<T>) {
    if (this == null) return
    forEach { node -> recursiveAddToList(target, node) }
}

fun <T : Node> recursiveAddToList(target: MutableList<T>, item: T) {
    target.add(item)
    item.children?.forEach { recursiveAddToList(target, it as T) }
}
