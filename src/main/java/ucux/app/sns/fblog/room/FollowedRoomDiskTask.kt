/*
 * Supplies the followed rooms stored on disk as a one-shot Observable source, which queries the
 * room DAO on subscription, emits one list and completes.
 */
package ucux.app.sns.fblog.room

import rx.Observable
import rx.Subscriber

import ucux.entity.session.blog.Room
import ucux.frame.db.DaoMaster

internal object FollowedRoomDiskTask : Observable.OnSubscribe<List<Room>> {
    override fun call(t: Subscriber<in List<Room>>) {
        t.onStart()

        val queryDisk = DaoMaster.roomDao.queryFollowedRooms()

        t.onNext(queryDisk)
        t.onCompleted()
    }
}
