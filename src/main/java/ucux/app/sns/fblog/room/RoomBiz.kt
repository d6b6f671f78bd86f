/*
 * Builds Observables for the followed-room list, either read from disk or fetched over the network
 * and written back to the cache.
 */
package ucux.app.sns.fblog.room

import rx.Observable

import ucux.core.api.biz.FBlogBiz
import ucux.entity.session.blog.Room
import ucux.frame.api.FBlogApi

object RoomBiz {

    /**
     * concat emits the disk list first and subscribes to the network fetch only after the disk
     * source completes.
     */
    fun followedRoomDiskThenNetworkTask(): Observable<List<Room>> =
            Observable.concat(followedRoomDiskTask(), followedRoomNetworkAndSaveTask())

    @Deprecated("")
    fun followedRoomNetworkAndSaveTask(): Observable<List<Room>> {
        return FBlogApi.getFollowedRoomsAsync()
                .doOnNext {
                    diskFollowedRooms(it)
                }
    }
    fun followedRoomDiskTask(): Observable<List<Room>> = Observable.create(FollowedRoomDiskTask)

    fun diskFollowedRooms(rooms: List<Room>) {
        FBlogBiz.updateFollowedRoomCaches(rooms)
    }
}
