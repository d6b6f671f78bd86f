/*
 * Supplies the chat SDK option flags. The chatroom-owner-leave flag comes from stored preferences,
 * and the others are fixed, with read acknowledgements turned on.
 */
package ucux.mdl.im

import ucux.mdl.im.util.HXPreferenceUtils

class EMModel {
    val isChatRoomOwnerLeaveAllowed: Boolean
        get() {
            return HXPreferenceUtils.getInstance().settingAllowChatroomOwnerLeave
        }

    val acceptInvitationAlways: Boolean
        get() = false

    val requireDeliveryAck: Boolean
        get() = false

    val requireReadAck: Boolean
        get() = true

    val isEnableFCM: Boolean
        get() = false
}
