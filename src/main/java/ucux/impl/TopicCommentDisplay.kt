/*
 * Read-only comment display values: ids, user name, text, a Long sno and a date.
 */
package ucux.impl

import java.util.Date

interface TopicCommentDisplay {
    open val displayId: Long
    open val displayGid: Long
    open val displayUid: Long
    open val displayUserName: String
    open val displayText: String
    open val displaySno: Long
    open val displayDate: Date
}
