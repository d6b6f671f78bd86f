/*
 * Reads contact data from the local database and builds the contact home list.
 * getContactHomeDataList gets menus through contactAppMenuList, which checks the cached current
 * uid with isStudentOrParent. It then appends organization and social groups, and finally friends,
 * so the order is menus, groups, friends. Nothing is cached, and each call queries the database
 * again.
 */
package ucux.mdl.contact.biz

import ucux.core.api.biz.CommonBiz
import ucux.entity.base.AppMenu
import ucux.entity.dao.MemberDao
import ucux.entity.relation.contact.UserFriend
import ucux.enums.PushCmd
import ucux.frame.db.DaoMaster
import ucux.impl.IContactBook
import ucux.mdl.contact.model.AppMenuContactWrapper
import ucux.mgr.cache.AppDataCache
import ucux.mgr.db.DBManager

object ContactBizImpl : ContactBiz {

    override fun queryUserFriendList(): List<UserFriend> {
        return DBManager.instance().daoSession.userFriendDao.loadAll()
    }

    // Member type ids 12 and 13 mark a student or a parent
    override fun isStudentOrParent(uid: Long): Boolean {
        // Counts rows that match the uid AND either type id, because greenDAO joins the whereOr
        // group to the where clause with AND. One matching row is enough to return true.
        return DBManager.instance().daoSession.memberDao.queryBuilder()
            .where(MemberDao.Properties.UID.eq(uid))
            .whereOr(MemberDao.Properties.MTypeID.eq(12.toShort()), MemberDao.Properties.MTypeID.eq(13.toShort()))
            .buildCount().forCurrentThread().count() > 0
    }

    // Contact menus (type 3); menus with action type 21 are only kept for students and parents
    private val contactAppMenuList: List<AppMenu>?
        get() {
            val isStudent = isStudentOrParent(AppDataCache.instance().uid)
            var menus = CommonBiz.queryAppMenusDB(3)
            if (menus != null)
                menus = menus.filter {
                    !(it.ActType == 21
                            && !isStudent)
                }
            return menus
        }

    override fun getContactHomeDataList(): List<IContactBook> {
        val cells = mutableListOf<IContactBook>()
        var menus = contactAppMenuList
        if (menus != null) {
            val nfn = PushCmd.NewFriendNotify

            for (m in menus) {
                val wrapper = AppMenuContactWrapper(m)

                // Action type 18 gets a tip when a new friend notification is pending
                if (m.ActType == 18
                    && DaoMaster.pushMsgDao.hasSendingStatePushMsg(nfn)) {
                    wrapper.unreadCnt = 1
                    wrapper.tipLevel = 0
                }
                cells.add(wrapper)
            }

        }

        // Groups are appended only when the query returns a non-empty list.
        val groups = DaoMaster.groupDao.queryOrganAndSocialGroups()
        if (!groups.isNullOrEmpty()) { cells.addAll(groups) }

        val contacts = this.queryUserFriendList()
        if (contacts != null) { cells.addAll(contacts) }
        return cells
    }
}
