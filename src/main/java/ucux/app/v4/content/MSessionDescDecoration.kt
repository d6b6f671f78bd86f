package ucux.app.v4.content

import android.content.Context
import ucux.impl.IMSessionAdapter

/**
 * How a session row shows its description and unread count.
 * @param descLines lines of description shown under the title; 0 hides it
 * @param showUnread whether the unread badge is shown
 */
class MSessionDescDecoration(val ctx: Context, val descLines: Int, val showUnread: Boolean) {

    fun getDesc(session: IMSessionAdapter): CharSequence = if (descLines > 0) session.sessionDesc else ""

    /**
     * Null when no badge is shown; an empty text is a plain dot.
     */
    fun getBadgeText(session: IMSessionAdapter): String? {
        if (!showUnread || session.sessionUnreadCnt <= 0) return null
        if (session.sessionBadgeType == BADGE_DOT) return ""
        return if (session.sessionUnreadCnt > 99) "99+" else session.sessionUnreadCnt.toString()
    }

    companion object {
        const val BADGE_DOT = 1
    }
}
