/*
 * Joins a public room with one follow request and forwards the start, success and failure to the
 * view; the code presenter reuses its subscriber.
 */
package ucux.app.sns.fblog.room.join

import android.content.Context

import ucux.app.sns.fblog.FblogBiz
import ucux.arch.exception.UxException
import ucux.core.content.net.base.apiScheduler
import ucux.entity.session.blog.Room
import ucux.frame.api.FBlogApi
import ucux.frame.api.base.ApiSubscriber

/**
 * view is open so that a subclass can override it with a narrower type, and createJoinSubscriber
 * then reads the overridden property.
 */
open class RoomPublicJoinPresenter(open val view: RoomPublicJoinView) : BaseRoomJoinPresenter {

    override fun execJoin(ctx: Context, room: Room) {

        FblogBiz.checkRoomFuncControl(ctx, room.gid, true)

        apiScheduler(FBlogApi.applyFollowAsync(room.roomID))
                .subscribe(createJoinSubscriber())
    }

    /**
     * Builds a fresh subscriber for each request; a null result calls nothing, and a null error
     * becomes a default exception.
     */
    protected fun createJoinSubscriber(): ApiSubscriber<Room> {
        return object : ApiSubscriber<Room>() {

            override fun onError(e: Throwable?) {
                super.onError(e)

                    view.onRoomJoinFailed(e ?: UxException("关注失败"))
            }

            override fun onNext(t: Room?) {
                super.onNext(t)

                t?.apply {
                    view.onRoomJoinSuccess(this)
                }
            }

            override fun onStart() {
                super.onStart()

                view.onRoomJoinStart("正在处理，请稍后...")
            }

        }
    }
}
