/*
 * Contract that every join strategy implements to run a join for one room.
 */
package ucux.app.sns.fblog.room.join

import android.content.Context

import ucux.entity.session.blog.Room

interface BaseRoomJoinPresenter {

    fun execJoin(ctx: Context, room: Room)
}
