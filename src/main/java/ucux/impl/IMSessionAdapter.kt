/*
 * Extends IMSession with the display strings and colors for a session.
 */
package ucux.impl

import ucux.enums.SDType

interface IMSessionAdapter : IMSession {
    /**
     * Custom sessions return Int.MAX_VALUE, which sorts them last in ascending order; other
     * sessions return SNO.
     */
    open val sessionSNO: Int
        get() = if (sessionType == SDType.Custom) Int.MAX_VALUE else SNO

    val sessionKey: String
    val sessionTitle: String
    val sessionTitleColor: String
    val sessionIconUrl: String
    val sessionMarkText: String
    val sessionMarkBackgroundColor: String?
    val sessionDateText: String
}
