/*
 * Posts message-setting changes through the EventObserver base, tagged with the
 * EVENT_MSG_SETTING_CHANGED key.
 */
package ucux.mdl.personal.content

import ucux.core.content.EventObserver
import ucux.entity.relation.user.UserMsgSetting

object UserEvent : EventObserver() {

    const val EVENT_MSG_SETTING_CHANGED = "MSG_SETTING_CHANGED"

    @JvmStatic
    fun notifyMessageSettingChanged(setting: UserMsgSetting) {
        post(setting, EVENT_MSG_SETTING_CHANGED)
    }
}
