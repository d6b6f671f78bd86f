/*
 * Joins a room by invitation code: it asks the view for a code, then sends that code with the
 * follow request and reuses the public presenter's subscriber for feedback.
 */
package ucux.app.sns.fblog.room.join

import android.content.Context

import ucux.app.sns.fblog.FblogBiz
import ucux.core.content.net.base.apiScheduler
import ucux.entity.session.blog.Room
import ucux.frame.api.FBlogApi

open class RoomCodeJoinPresenter(override val view: RoomCodeJoinView) : RoomPublicJoinPresenter(view) {

    override fun execJoin(ctx: Context, room: Room) {

        FblogBiz.checkRoomFuncControl(ctx, room.gid, true)

        // The request is sent only from this callback, after the view hands back a code.
        view.showJoinCodeInput {
            execCodeJoinRequest(room, it)
        }

    }

    fun execCodeJoinRequest(room: Room, code: String) {

        apiScheduler(FBlogApi.applyFollowAsync(room.roomID, code))
                .subscribe(createJoinSubscriber())
    }


}
