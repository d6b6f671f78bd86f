/*
 * Passes a room list only when it is non-null and holds at least one room.
 */
package ucux.app.sns.fblog.room.session

import rx.functions.Func1

import ucux.entity.session.blog.Room

internal object RoomSessionIndexHasDataFilter : Func1<List<Room>, Boolean> {
    override fun call(t: List<Room>?): Boolean {
        return t != null && t.isNotEmpty()
    }
}
