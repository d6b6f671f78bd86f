/*
 * Reads and deletes Room rows through the greenDAO dao supplied by the RoomDao base class. Rooms
 * that are both Approved and followed are the set that queryFollowedRooms returns and
 * deleteAllFollowedRooms removes.
 */
package ucux.frame.db.impl

import ucux.entity.session.blog.Room
import ucux.enums.RoomStatus
import ucux.frame.db.dao.RoomDao

internal class RoomDaoImpl : RoomDao() {

    /**
     * limit(1) keeps unique() from failing when several rows share a RoomID. It returns the first
     * match, or null when there is none.
     */
    override fun queryRoom(roomId: Long): Room? {
        return getDao().queryBuilder()
                .where(ucux.entity.dao.RoomDao.Properties.RoomID.eq(roomId))
                .limit(1)
                .unique()
    }

    override fun queryFollowedRooms(): List<Room> {
        return getDao().queryBuilder()
                .where(ucux.entity.dao.RoomDao.Properties.Status.eq(RoomStatus.Approved),
                        ucux.entity.dao.RoomDao.Properties.IsFollowed.eq(true))
                .list()
    }

    override fun deleteAllFollowedRooms() {
        getDao()
                .queryBuilder()
                .where(ucux.entity.dao.RoomDao.Properties.Status.eq(RoomStatus.Approved),
                        ucux.entity.dao.RoomDao.Properties.IsFollowed.eq(true))
                .buildDelete()
                .executeDeleteWithoutDetachingEntities()
    }

}
