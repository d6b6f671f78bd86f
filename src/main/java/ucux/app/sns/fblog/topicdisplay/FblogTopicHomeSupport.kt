/*
 * Guards entry to a room's topic home and tidies session state when that screen closes.
 * checkRoomValidation first runs the room's function-control check, then blocks unfollowed rooms
 * whose privacy is not 2 by showing an exit-only alert and throwing. onActivityFinish runs three
 * independent cleanup steps: clearing the unread count, refreshing the room's latest-topic summary
 * and caching the first page of topics. Each step is wrapped in catchAction, so a failure in one
 * step does not skip the others.
 */
package ucux.app.sns.fblog.topicdisplay

import andme.core.AMCore
import andme.lang.IgnoreException
import android.app.Activity
import ucux.app.dns.base.topic.TopicDisplayAdapter
import ucux.app.sns.fblog.FblogBiz
import ucux.app.sns.fblog.FblogSupport
import ucux.arch.content.AlertBuilder
import ucux.entity.session.blog.Room
import ucux.model.sns.fblog.FblogTopicDisplay
import ucux.model.sns.fblog.Topic

class FblogTopicHomeSupport {
    /**
     * Reports a blocked room by throwing rather than returning a flag, so callers stop at the
     * exception. The alert is shown before the throw, so it is already on screen while the
     * exception unwinds.
     */
    fun checkRoomValidation(activity: Activity, room: Room) {
        FblogBiz.checkRoomFuncControl(activity, room.gid, true)
        if (isRoomForbidEntry(room)) {
            showForbidEntryAlert(activity)
            throw IgnoreException("该圈子不允许查看")
        }
    }

    private fun showForbidEntryAlert(activity: Activity) {
        // The single exit button dismisses the dialog only if it is still showing, then finishes
        // the activity, so the user's only way out is to leave the room screen.
        AlertBuilder.buildAlert(
            activity,
            "此圈子为私密圈，不允许未关注人员查看。",
            null,
            "退出" to {
                if (it.isShowing)
                    it.dismiss()
                activity.finish()
            },
            null,
            false,
            false,
            true)
    }

    /**
     * Example: an unfollowed room with privacy 1 gives true (blocked), an unfollowed room with
     * privacy 2 gives false, and any followed room gives false.
     */
    private fun isRoomForbidEntry(room: Room): Boolean {
        return !room.isFollowed && room.privacy != 2
    }

    fun onActivityFinish(room: Room, adapter: TopicDisplayAdapter) {
        catchAction { FblogSupport.clearFblogSessionUnreadCount(room.roomID) }
        catchAction { updateFblogSessionInfo(room, adapter) }
        catchAction { cacheOnePageData(room.roomID, adapter) }
    }

    // Runs the action and hands any failure to the global exception handler.
    private inline fun catchAction(action: () -> Unit) {
        val debuggable = AMCore.isDebuggable()
        try {
            action()
        } catch (e: Throwable) {
            if (debuggable) {
                e.printStackTrace()
            }
            AMCore.getExceptionHandlerAM().handleCatchException(e)
        }
    }

    private fun updateFblogSessionInfo(room: Room, adapter: TopicDisplayAdapter) {
        // Only followed rooms get their latest-topic summary updated. The method also returns
        // silently when the list is null or empty, or when its first item is not an
        // FblogTopicDisplay.
        if (!room.isFollowed) return
        val data = adapter.datas?.firstOrNull() as? FblogTopicDisplay ?: return
        room.newTopicDesc = FblogSupport.getTopicDesc(data.data)
        room.newTopicDate = (data.date)
        FblogBiz.updateRoomAndNotifyUIChange(room)
    }

    private fun cacheOnePageData(roomId: Long, adapter: TopicDisplayAdapter) {
        val datas = fetchOnePageDatas(adapter)
        FblogBiz.insertOrReplaceTopicsDB(roomId, false, datas)
    }

    private fun fetchOnePageDatas(adapter: TopicDisplayAdapter): List<Topic>? {
        // Keeps only FblogTopicDisplay items and caps the result at the first 20 topics: 35
        // matching items give 20, and 7 give 7. A null adapter list yields null.
        return adapter.datas?.filterIsInstance<FblogTopicDisplay>()
            ?.map { it.data }
            ?.let { it.subList(0, minOf(it.size, 20)) }
    }
}
