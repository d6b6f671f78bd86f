/*
 * Implements the BaseDao writes by forwarding each one to getDao(), which subclasses supply, after
 * screening out null input so that no null entity reaches greenDAO.
 */
package ucux.frame.db.dao

abstract class BaseDaoImpl<T> : BaseDao<T> {

    /**
     * Returns -1 for a null item instead of a row id; otherwise it returns greenDAO's row id.
     */
    override fun insertOrReplace(item: T?): Long {
        if (item == null) {
            return -1
        }
        return getDao().insertOrReplace(item)
    }

    @Deprecated("")
    override fun insertOrReplaceInTx(items: List<T>?) {
        // A null or empty list returns early, so no transaction is opened.
        if (items == null || items.isEmpty()) {
            return
        }
        getDao().insertOrReplaceInTx(items)
    }

    override fun updateInTx(entities: Iterable<T>?) {
        if (entities != null) {
            getDao().updateInTx(entities)
        }
    }

    override fun update(entity: T?) {
        if (entity != null) {
            getDao().update(entity)
        }
    }


    override fun delete(item: T?) {
        if (item != null) {
            getDao().delete(item)
        }
    }

    override fun deleteAll() {
        getDao().deleteAll()
    }

}
