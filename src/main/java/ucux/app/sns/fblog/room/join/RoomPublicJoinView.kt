/*
 * View for public joins, adding the callback that receives the joined room.
 */
package ucux.app.sns.fblog.room.join

import ucux.entity.session.blog.Room

interface RoomPublicJoinView : BaseRoomJoinView {

    fun onRoomJoinSuccess(room: Room)
}
