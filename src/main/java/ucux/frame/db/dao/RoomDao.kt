/*
 * Ties Room records to the roomDao of the DBManager session and declares queries for followed
 * rooms and single rooms by id.
 */
package ucux.frame.db.dao

import org.greenrobot.greendao.AbstractDao
import ucux.entity.session.blog.Room
import ucux.mgr.db.DBManager

abstract class RoomDao : BaseDaoImpl<Room>() {

    override fun getDao(): AbstractDao<Room, *> {
        return DBManager.instance().daoSession.roomDao
    }

    abstract fun queryFollowedRooms(): List<Room>

    abstract fun deleteAllFollowedRooms()

    abstract fun queryRoom(roomId: Long): Room?
}
