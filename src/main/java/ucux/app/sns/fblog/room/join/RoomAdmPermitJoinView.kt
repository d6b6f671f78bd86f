/*
 * View for approval-based joins, adding the request-sent callback.
 */
package ucux.app.sns.fblog.room.join

interface RoomAdmPermitJoinView : BaseRoomJoinView {

    fun onRoomJoinRequestSuccess(msg: String)
}
