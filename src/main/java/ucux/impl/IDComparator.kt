package ucux.impl

/**
 * Gives the id by which items of a list are told apart.
 */
interface IDComparator {

    val comparatorID: Long
}
