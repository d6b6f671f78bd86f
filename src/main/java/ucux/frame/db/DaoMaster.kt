/*
 * Gives one shared access point to the app's DAO interfaces, each bound to its Impl class.
 */
package ucux.frame.db

import ucux.frame.db.dao.AppSdDao
import ucux.frame.db.dao.GroupDao
import ucux.frame.db.dao.InfoDao
import ucux.frame.db.dao.MemberDao
import ucux.frame.db.dao.PushMsgDao
import ucux.frame.db.dao.RelationExtDao
import ucux.frame.db.dao.RoomDao
import ucux.frame.db.impl.AppSdDaoImpl
import ucux.frame.db.impl.GroupDaoImpl
import ucux.frame.db.impl.InfoDaoImpl
import ucux.frame.db.impl.MemberDaoImpl
import ucux.frame.db.impl.PushMsgDaoImpl
import ucux.frame.db.impl.RelationExtDaoImpl
import ucux.frame.db.impl.RoomDaoImpl

object DaoMaster{
    /**
     * Kotlin's lazy is synchronized by default, so each Impl is built at most once, on first
     * access, even across threads.
     */
    val pushMsgDao: PushMsgDao by lazy { PushMsgDaoImpl() }
    val infoDao: InfoDao by lazy { InfoDaoImpl() }
    val appSdDao: AppSdDao by lazy { AppSdDaoImpl() }
    val groupDao: GroupDao by lazy { GroupDaoImpl() }
    val relationExtDao: RelationExtDao by lazy { RelationExtDaoImpl() }
    val memberDao: MemberDao by lazy { MemberDaoImpl() }
    val roomDao: RoomDao by lazy { RoomDaoImpl() }
}
