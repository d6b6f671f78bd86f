/*
 * Stores subject entries as StringTable rows of Type 100 in the shared DBManager session. Reads
 * return them highest Id first. Single saves first delete any Type 100 row with the same Val, so
 * each value is stored once.
 */
package ucux.mdl.common.dao

import ucux.entity.common.StringTable
import ucux.entity.dao.StringTableDao
import ucux.mgr.db.DBManager

object CommonDaoImpl : CommonDao {

    override fun querySubjectList(): List<StringTable> {
        val session = DBManager.instance().daoSession

        return session.stringTableDao.queryBuilder()
                .where(StringTableDao.Properties.Type.eq(100))
                .orderDesc(StringTableDao.Properties.Id)
                .list()
    }

    override fun insertOrReplaceSubjectList(subjects: List<StringTable>?) {
        // Bulk saves skip the Val de-duplication done in insertOrReplaceSubject and replace rows
        // only by key.
        if (subjects.isNullOrEmpty()) return

        val session = DBManager.instance().daoSession

        val dao = session.stringTableDao
        dao.insertOrReplaceInTx(subjects)
    }

    override fun insertOrReplaceSubject(subject: StringTable?) {
        if (subject == null) return

        val session = DBManager.instance().daoSession

        val dao = session.stringTableDao
        //删除原有相同记录
        dao.queryBuilder()
                .where(StringTableDao.Properties.Type.eq(100),
                        StringTableDao.Properties.Val.eq(subject.getVal()))
                .buildDelete()
                .executeDeleteWithoutDetachingEntities()
        // After the delete, each Val appears once among Type 100 rows. Any remaining row with
        // the same key is replaced.
        dao.insertOrReplace(subject)
    }

    override fun deleteSubject(subject: StringTable?) {
        if (subject == null) return

        val session = DBManager.instance().daoSession

        // Deletes by the entity's key, so the passed object must carry the stored Id.
        session.stringTableDao.delete(subject)
    }
}
