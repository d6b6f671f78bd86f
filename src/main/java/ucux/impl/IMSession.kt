/*
 * Read-only session contract exposing identifiers, a date, an SDType, a badge type, an unread
 * count, a description and a background color.
 */
package ucux.impl

import java.util.Date

import ucux.enums.SDType

interface IMSession {
    val BID: Long
    val ID: Long
    val SNO: Int
    val date: Date
    val sessionType: SDType
    val sessionBadgeType: Int
    val sessionUnreadCnt: Int
    val sessionDesc: String
    val sessionBgColor: Int
}
