package ucux.mdl.common.dao

import ucux.entity.common.AD
import ucux.entity.common.ADResponse
import ucux.entity.common.ADType
import ucux.entity.dao.ADResponseDao
import ucux.frame.app.printDebug
import ucux.lib.convert.toJson
import ucux.lib.convert.toObjectList
import ucux.mgr.cache.PBCache
import ucux.mgr.db.DBManager
import java.util.Date

/**
 * Stores ads and ad responses through the shared DBManager session. Ad queries filter by type and
 * sort by SNO, optionally dropping ads outside their start–end window. Responses go to the
 * database when it reports a connection; otherwise they go into an in-memory list mirrored as JSON
 * in PBCache. queryUnUploadADResponseList moves that list into the database once a connection
 * exists. Connected writes keep one row per ADID and OpType by deleting matches before inserting.
 */
object ADDaoImpl : ADDao {

    private const val TAG = "AD DB"
    /**
     * Loaded lazily from the PBCache JSON on first use, so records kept while the database was
     * offline are restored from the cache; unreadable JSON yields an empty list instead of an
     * exception.
     */
    private val _ADResponsesTemp: MutableList<ADResponse> by lazy {
        val json = PBCache.getADResponsesTempJson()
        if (json.isNullOrEmpty()) {
            mutableListOf<ADResponse>()
        } else {
            try {
                json.toObjectList(ADResponse::class.java)?.toMutableList() ?: mutableListOf()
            } catch (e: Exception) {
                e.printStackTrace()
                mutableListOf()
            }

        }
    }

    override fun isDBConnecting(): Boolean {
        return DBManager.instance().isConnecting
    }

    override fun queryADList(@ADType adType: Int, filterInvalidTime: Boolean): List<AD> {
        val session = DBManager.instance().daoSession

        val list = session.adDao.queryBuilder().where(ucux.entity.dao.ADDao.Properties.TypeID.eq(adType))
                .orderAsc(ucux.entity.dao.ADDao.Properties.SNO).list()

        if (filterInvalidTime) {
            val now = System.currentTimeMillis()
            val fixedList = mutableListOf<AD>()

            list.forEach {
                val start = it.start
                val end = it.end
                // Both bounds are inclusive and both must be set: an ad running from 10:00 to
                // 12:00 is kept at exactly 12:00, while an ad missing either date is dropped.
                if (start != null && end != null && now in start.time..end.time) {
                    fixedList.add(it)
                }
            }

            return fixedList
        }

        // Unfiltered, the list keeps SNO order and includes expired or undated ads.
        return list
    }

    override fun insertOrReplaceAdList(ads: List<AD>?) {
        if (ads.isNullOrEmpty()) return

        val session = DBManager.instance().daoSession

        session.adDao.insertOrReplaceInTx(ads)
    }

    override fun deleteADList(typeID: Int) {
        val session = DBManager.instance().daoSession

        // Rows are removed by query, without detaching already-loaded entities from the session.
        session.adDao
                .queryBuilder()
                .where(ucux.entity.dao.ADDao.Properties.TypeID.eq(typeID))
                .buildDelete()
                .executeDeleteWithoutDetachingEntities()
    }

    override fun insertOrReplaceAdResponseForUploadSuccess(list: List<ADResponse>?) {
        if (list.isNullOrEmpty()) return

        // Marks each passed record as uploaded before saving, so queryUnUploadADResponseList stops
        // returning them; the caller's objects themselves are changed.
        list.forEach {
            it.setIsUpload(true)
        }

        val session = DBManager.instance().daoSession

        val dao = session.adResponseDao
        dao.insertOrReplaceInTx(list)

        val nowDate = Date()
        // Seven days is 604,800,000 ms, which still fits in an Int before widening. Records
        // created before that cutoff are purged whether uploaded or not.
        val outTimeDate = nowDate.time - (7 * 24 * 60 * 60 * 1000).toLong()
        dao.queryBuilder()
                .where(ADResponseDao.Properties.CreateDate.lt(outTimeDate))
                .buildDelete()
                .executeDeleteWithoutDetachingEntities()
    }

    override fun queryUnUploadADResponseList(): List<ADResponse> {
        //数据库未连接不会进行存储，一直留在临时列表中。数据库连接成功后亦有可能存在遗漏数据
        try {
            // Flushes the offline list only when connected. The list and its PBCache copy are
            // cleared after the write, so if the write throws, both stay intact for the next call.
            if (!_ADResponsesTemp.isNullOrEmpty() && isDBConnecting()) {
                printDebug("本地包含广告反馈记录，转存到数据库", TAG)
                insertOrReplaceADResponseList(_ADResponsesTemp)
                _ADResponsesTemp.clear()
                PBCache.setADResponsesTempJson("")
                printDebug("转存记录成功", TAG)
            }
        } catch (e: Exception) {
            e.printStackTrace()
            printDebug("转存记录成功失败：${e.message}", TAG)
        }

        // Records still held offline are not part of this result until a later call moves them
        // into the database.
        val session = DBManager.instance().daoSession

        return session.adResponseDao
                .queryBuilder()
                .where(ADResponseDao.Properties.IsUpload.eq(false))
                .list();
    }

    override fun queryADResponseList(adid: Long, optype: Int): List<ADResponse> {
        // Offline, the lookup falls back to the temporary list, matching ADID and opType in
        // memory.
        if (isDBConnecting()) {
            val session = DBManager.instance().daoSession

            val dao = session.adResponseDao
            return dao.queryBuilder()
                    .where(ADResponseDao.Properties.ADID.eq(adid),
                            ADResponseDao.Properties.OpType.eq(optype))
                    .list()
        }

        val list = mutableListOf<ADResponse>()
        _ADResponsesTemp.forEach {
            if (it.ADID == adid && it.opType == optype) {
                list.add(it)
            }
        }

        return list
    }

    override fun insertOrReplaceADResponse(adResponse: ADResponse) {
        if (isDBConnecting()) {
            val session = DBManager.instance().daoSession

            val dao = session.adResponseDao
            //删除原有相同上传记录
            dao.queryBuilder()
                    .where(ADResponseDao.Properties.ADID.eq(adResponse.ADID),
                            ADResponseDao.Properties.OpType.eq(adResponse.OpType))
                    .buildDelete()
                    .executeDeleteWithoutDetachingEntities()
            // insertOrReplace then writes by primary key, so with the delete above a pair such as
            // ADID 5 and OpType 1 ends with exactly this record.
            dao.insertOrReplace(adResponse)
        } else {
            // Offline records are appended without removing an earlier one for the same ADID and
            // OpType, and the whole list is rewritten to PBCache after each add.
            _ADResponsesTemp.add(adResponse)
            PBCache.setADResponsesTempJson(_ADResponsesTemp.toJson())
        }

    }

    override fun insertOrReplaceADResponseList(response: List<ADResponse>?) {
        if (response.isNullOrEmpty()) return

        if (isDBConnecting()) {
            val session = DBManager.instance().daoSession

            val dao = session.adResponseDao
            // Each record gets its own delete and insert with no surrounding transaction, unlike
            // the InTx calls used for ads.
            response.forEach {
                //删除原有相同上传记录
                dao.queryBuilder()
                        .where(ADResponseDao.Properties.ADID.eq(it.ADID),
                                ADResponseDao.Properties.OpType.eq(it.OpType))
                        .buildDelete()
                        .executeDeleteWithoutDetachingEntities()
                dao.insertOrReplace(it)
            }
        } else {
            // Duplicates kept here are resolved when the list is flushed through the connected
            // branch above, where the last record of each ADID and OpType pair wins.
            _ADResponsesTemp.addAll(response)
            PBCache.setADResponsesTempJson(_ADResponsesTemp.toJson())
        }

    }
}
