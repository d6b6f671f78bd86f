package ucux.impl

import java.util.Date

/**
 * Gives the date by which items of a list are sorted, and the direction.
 */
interface DateComparator {

    val date: Date?

    val isAsc: Boolean
}
