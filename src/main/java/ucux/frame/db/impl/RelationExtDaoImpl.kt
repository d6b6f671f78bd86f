/*
 * Stores and queries MemberType rows through the greenDAO MemberTypeDao taken from DBManager's
 * session. resetMemberTypes replaces the whole table. The read methods share one query filtered by
 * GTypeID, and one of them narrows it further by MTypeID.
 */
package ucux.frame.db.impl

import org.greenrobot.greendao.query.QueryBuilder
import ucux.entity.dao.MemberTypeDao
import ucux.entity.relation.contact.MemberType
import ucux.frame.db.dao.RelationExtDao
import ucux.mgr.db.DBManager

internal class RelationExtDaoImpl : RelationExtDao {

    /**
     * Has no backing field, so each access asks DBManager and gets the session current at that
     * moment.
     */
    private val memberTypeDao: MemberTypeDao
        get() = DBManager.instance().daoSession.memberTypeDao


    override fun resetMemberTypes(datas: List<MemberType>) {
        // Every row is deleted first, so a null or empty list leaves the table empty.
        memberTypeDao.deleteAll()
        if (datas != null && !datas.isEmpty()) {
            // insertInTx writes the whole list in one transaction.
            memberTypeDao.insertInTx(datas)
        }
    }

    private fun buildMemberTypeByGTypeIdQuery(gTypeId: Long): QueryBuilder<MemberType> {
        return memberTypeDao
                .queryBuilder()
                .where(MemberTypeDao.Properties.GTypeID.eq(gTypeId))
    }

    override fun getMemberTypeCount(gTypeId: Long): Long {
        return buildMemberTypeByGTypeIdQuery(gTypeId)
                .count()
    }

    override fun queryMemberTypeByGTypeId(gTypeId: Long): List<MemberType> {
        return buildMemberTypeByGTypeIdQuery(gTypeId).list()
    }

    override fun queryMemberTypeByGTypeIdExcludeMTypeId(gTypeId: Long, mTypeId: Long): List<MemberType> {
        // greenDAO ANDs this second where with the GTypeID condition. The result is the group
        // type's rows minus the one MTypeID.
        return buildMemberTypeByGTypeIdQuery(gTypeId)
                .where(MemberTypeDao.Properties.MTypeID.notEq(mTypeId))
                .list()
    }

    override fun queryMemberTypeByMTypeId(mTypeId: Long): List<MemberType> {
        return memberTypeDao
                .queryBuilder()
                .where(MemberTypeDao.Properties.MTypeID.eq(mTypeId))
                .list()
    }

}
