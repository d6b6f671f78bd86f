/*
 * Posts the new-comment event through EventObserver, tagged with a group id that may be null.
 */
package ucux.app.info

import ucux.core.content.EventObserver

/**
 * 通知事件委托
 *
 */
object InfoEvent : EventObserver() {

    const val EVENT_NEW_INFO_COMMENT = "NEW_INFO_COMMENT"

    /**
     * 发布 通知新增评论事件
     * @param gid
     */
    @JvmStatic fun notifyInfoNewComment(gid: Long?) {
        post(gid, EVENT_NEW_INFO_COMMENT)
    }

}
