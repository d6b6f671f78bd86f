/*
 * Generic contract for entity stores: write operations that accept null input, plus access to the
 * greenDAO AbstractDao they run on.
 */
package ucux.frame.db.dao

import org.greenrobot.greendao.AbstractDao

interface BaseDao<T> {

    fun insertOrReplace(item: T?): Long

    fun insertOrReplaceInTx(items: List<T>?)

    fun update(entity: T?)

    fun updateInTx(entities: Iterable<T>?)

    fun delete(item: T?)

    fun deleteAll()

    fun getDao(): AbstractDao<T, *>
}
