/*
 * Sends a join request for a room that needs administrator approval, and reports the start, the
 * pending-review result or the failure to the view.
 */
package ucux.app.sns.fblog.room.join

import android.content.Context

import ucux.arch.exception.UxException
import ucux.core.content.net.base.apiScheduler
import ucux.entity.session.blog.Room
import ucux.frame.api.FBlogApi
import ucux.frame.api.base.ApiSubscriber

class RoomAdmPermitJoinPresenter(val view: RoomAdmPermitJoinView) : BaseRoomJoinPresenter {
    override fun execJoin(ctx: Context, room: Room) {
        apiScheduler(FBlogApi.applyFollowAsync(room.roomID))
                .subscribe(object : ApiSubscriber<Room>() {

                    override fun onError(e: Throwable?) {
                        super.onError(e)

                        // A null error is replaced with a default exception, so the view always
                        // receives a Throwable.
                        view.onRoomJoinFailed(e ?: UxException("发送请求失败"))
                    }

                    override fun onNext(t: Room?) {
                        super.onNext(t)

                        // A null result reports nothing; otherwise the view gets a fixed
                        // awaiting-approval message, not the returned room.
                        t?.apply { view.onRoomJoinRequestSuccess("成功发送请求，等待管理员审核。") }
                    }

                    override fun onStart() {
                        super.onStart()
                        view.onRoomJoinStart("正在发送请求，请稍后...")
                    }
                })
    }

}
