/*
 * Copies a list of subtype elements into a new list typed as supertype.
 */
package halo.common.util

/**
 * [tClass]用于类型推断
 */
fun <T> List<out T>?.toSuperList(tClass: Class<T>): List<T>? {
    if (this == null) return null
    return mutableListOf<T>().apply { this@toSuperList.forEach { add(it) } }
}
