package ucux.core.api.biz

import kotlin.jvm.JvmStatic

import ucux.entity.dao.AppSDDao
import ucux.entity.session.sd.AppSD
import ucux.enums.SDType
import ucux.mgr.db.DBManager

object AppSDBiz {

    //最近消息摘要替换文字
    const val NONE_RECENT_MESSAGE = "暂未有新的消息"

    //无摘要的机构类会话需补全最近消息文字
    private fun shouldCompleteAppSDRecentMessage(sd: AppSD): Boolean = sd.desc.isNullOrEmpty() && sd.isOrganAppSd()

    fun queryAppSd(sdid: Long): AppSD? {
        val sdList = DBManager.instance().daoSession.appSDDao
            .queryBuilder()
            .where(AppSDDao.Properties.SDID.eq(sdid))
            .limit(1)
            .list()

        return sdList.firstOrNull()
    }

    @JvmStatic
    fun mergeLocalAppSdField(sd: AppSD?, unreadIncrement: Int = 0) {

        sd ?: return

        // Stored row wins for summary, date, warning and sno; unread becomes stored count plus
        // increment, e.g. 3 + 1 = 4.
        queryAppSd(sd.sdid)?.run {
            sd.desc = this.sessionDesc
            sd.setDate(this.date)
            sd.sdWarn = this.sdWarn
            sd.unReadCnt = this.sessionUnreadCnt + unreadIncrement
            sd.sno = this.sno
        } ?: run {
            // With no stored row, the incoming unread count is kept, the increment is added and a
            // blank organ summary is filled.
            if (shouldCompleteAppSDRecentMessage(sd)) {
                sd.desc = NONE_RECENT_MESSAGE
            }
            sd.unReadCnt = sd.unReadCnt + unreadIncrement
        }
    }

    /**将[sds]合并本地字段后插入或替换到数据库*/
    @JvmStatic
    fun insertOrReplaceAppSDAndMergeLocalField(sds: List<AppSD>?) {
        if (sds.isNullOrEmpty())
            return

        DBManager.instance().daoSession.appSDDao.let { appSDDao ->

            if (appSDDao.count() <= 0) {
                // An empty table has nothing to merge, so rows only get filler summaries and are
                // inserted.
                sds.forEach { sd ->
                    if (shouldCompleteAppSDRecentMessage(sd)) {
                        sd.desc = NONE_RECENT_MESSAGE
                    }
                }
                appSDDao.insertInTx(sds)
            } else {
                // Merging first keeps local fields from being overwritten by the replace.
                sds.forEach { mergeLocalAppSdField(it) }
                appSDDao.insertOrReplaceInTx(sds)
            }
        }
    }

    private fun deleteAllCustomAppSD() {
        DBManager.instance().daoSession.appSDDao
                .queryBuilder()
                .where(AppSDDao.Properties.SDType.eq(SDType.Custom.value))
                .buildDelete()
                .executeDeleteWithoutDetachingEntities()
    }

    @JvmStatic
    fun updateCustomAppSDCaches(appSDs: List<AppSD>?) {
        //先删除所有自定义弹力应用
        deleteAllCustomAppSD()

        // A null or empty list stops after the delete.
        appSDs?.takeIf { it.any() }?.let {
            appSDs.forEach {

                try {
                    val customSD = DBManager.instance().daoSession.appSDDao
                            .queryBuilder()
                            .where(AppSDDao.Properties.SDID.eq(it.sdid), AppSDDao.Properties.SDType.eq(SDType.Custom.value))
                            .unique()

                    // No stored row counts as -1 and no new cusDate as 0; unequal times mark the
                    // session unread.
                    val cusDateTime = customSD?.cusDate?.time ?: -1
                    //若数据库保留的历史[AppSD.cusDate]与新接口拉取的[AppSD.cusDate]不等，则更新状态
                    if ((it.cusDate?.time ?: 0) != cusDateTime) {
                        it.unReadCnt = 1
                    }
                } catch (e: Exception) {
                    // Any query failure, such as unique() finding several rows, also marks it
                    // unread.
                    it.unReadCnt = 1
                    e.printStackTrace()
                }
            }
            insertOrReplaceAppSDAndMergeLocalField(appSDs)
        }
    }

    fun updateCloudSDCaches(sds: List<AppSD>?) {

        val appSDDao = DBManager.instance().daoSession.appSDDao

        // A null or empty list removes every cloud custom session.
        if (sds.isNullOrEmpty()) {
            appSDDao.queryBuilder()
                .where(AppSDDao.Properties.SDType.eq(SDType.CloudCustom))
                .buildDelete()
                .executeDeleteWithoutDetachingEntities()

            return
        }

        val sdIds = sds.map { it.sdid }

        // Cloud custom sessions missing from the new list are dropped before saving.
        appSDDao.queryBuilder()
            .where(AppSDDao.Properties.SDType.eq(SDType.CloudCustom), AppSDDao.Properties.SDID.notIn(sdIds))
            .buildDelete()
            .executeDeleteWithoutDetachingEntities()

        insertOrReplaceAppSDAndMergeLocalField(sds)
    }
}
