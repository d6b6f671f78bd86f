/*
 * Entry points that make UnreadHelper recount unread marks. They also clear a sub-app's new flag
 * before its entry is recounted and its event posted.
 */
package ucux.app.v4.mgr.unread

import ucux.app.biz.SubAppBiz
import ucux.app.managers.UnreadHelper
import ucux.entity.common.SubApp
import ucux.frame.manager.EventCenter

/**
 * Recounts the unread marks shown on the home tabs and sub-app entries.
 */
object UnreadManager {

    /**
     * After logout: every mark is recounted from the (cleared) cache.
     */
    fun reset() {
        resetMessageUnread()
        resetUserAppUnread()
        UnreadHelper.instance().resetFoundAppUnread()
    }

    /**
     * Session and message marks are recounted by the same postUpdateAllAppSD call.
     */
    fun resetSessionMenu() {
        UnreadHelper.instance().postUpdateAllAppSD()
    }

    fun resetMessageUnread() {
        UnreadHelper.instance().postUpdateAllAppSD()
    }

    fun resetUserAppUnread() {
        UnreadHelper.instance().resetUserAppUnread()
    }

    fun clearUserSubAppTip(subApp: SubApp) {
        clearNew(subApp)
        resetUserAppUnread()
        EventCenter.OtherEvent.updateUserSubAppEvent()
    }

    fun clearFoundSubAppTip(subApp: SubApp) {
        clearNew(subApp)
        UnreadHelper.instance().resetFoundAppUnread()
        EventCenter.OtherEvent.updateFoundSubAppEvent()
    }

    private fun clearNew(subApp: SubApp) {
        // Saves only when the flag was set, so clearing an already-seen sub-app writes nothing;
        // callers still recount and post the event.
        if (subApp.getIsNew()) {
            subApp.setIsNew(false)
            SubAppBiz.saveSubApp(subApp)
        }
    }
}
