/*
 * Caches room lists for the signed-in user: recommended rooms go to UserCache under the uid from
 * AppDataCache, and followed rooms are kept in the room table. Updating followed rooms first
 * deletes the rows that are both approved and followed, then inserts the new list, so a null or
 * empty list leaves none of them.
 */
package ucux.core.api.biz

import ucux.entity.dao.RoomDao
import ucux.entity.session.blog.Room
import ucux.enums.RoomStatus
import ucux.mgr.cache.AppDataCache
import ucux.mgr.cache.UserCache
import ucux.mgr.db.DBManager

/**
 * Room Cache
 */
object FBlogBiz {
    /**
     * 推荐群Caches
     */
    fun updateRecommendRoomCaches(rooms: List<Room>?) {
        val ads = AppDataCache.instance()
        UserCache.setRecommandRooms(ads.uid, rooms)
    }

    fun deleteAllFollowedRooms() {
        val daoSession = DBManager.instance().daoSession
        // Both conditions must hold, so rows that are followed but not approved, or approved but
        // not followed, survive this delete.
        val where = daoSession.roomDao.queryBuilder()
                .where(RoomDao.Properties.Status.eq(RoomStatus.Approved), RoomDao.Properties.IsFollowed.eq(true))
                .buildDelete()

        where.executeDeleteWithoutDetachingEntities()
    }

    /**
     * 已加入群Caches
     */
    @JvmStatic
    fun updateFollowedRoomCaches(rooms: List<Room>?) {
        deleteAllFollowedRooms()

        if (rooms.isNullOrEmpty()) {
            return
        }

        val daoSession = DBManager.instance().daoSession
        daoSession.roomDao.insertOrReplaceInTx(rooms)
    }


}
