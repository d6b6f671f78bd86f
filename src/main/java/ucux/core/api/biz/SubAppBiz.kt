/*
 * Keeps the local database copy of subscribed apps and their categories, details, scene plugins
 * and extension plugins in step with server data. updateSubAppByFullModel clears the app table,
 * inserts the merged app lists in one transaction, then hands the same list to
 * updateSubAppCategory, which upserts categories without clearing old ones. The other update
 * methods delete existing rows before writing.
 */
package ucux.core.api.biz

import andme.core.AMCore
import ucux.entity.common.ExtPlugin
import ucux.entity.common.PlugScense
import ucux.entity.common.SubApp
import ucux.entity.common.SubAppCategory
import ucux.entity.common.SubAppDetail
import ucux.entity.common.SubAppFullModel
import ucux.entity.dao.SubAppDetailDao
import ucux.mgr.db.DBManager

/**
 * 应用、类别、附加应用、扩展插件
 */
object SubAppBiz {

    /**
     * 插入订阅应用
     */
    @JvmStatic
    fun updateSubAppByFullModel(model: SubAppFullModel) {
        // Read before the try so the catch block can decide whether to print the stack trace.
        val debug = AMCore.isDebuggable()
        try {
            val session = DBManager.instance().daoSession
            session.subAppDao.deleteAll()

            val subApps = mutableListOf<SubApp>()
            // Order is user, then group, then found apps; a null list is skipped and duplicates
            // are not removed.
            model.userSubApps?.run { subApps.addAll(this) }
            model.grpSubApps?.run { subApps.addAll(this) }
            model.foundSubApps?.run { subApps.addAll(this) }
            if (subApps.isNotEmpty()) {
                session.subAppDao.insertInTx(subApps)
            }

            //subapp category
            updateSubAppCategory(subApps)
        } catch (e: Throwable) {
            if (debug) e.printStackTrace()
            // Any failure, including one from the insert, ends here and is not rethrown; the table
            // cleared above stays cleared.
            AMCore.getExceptionHandlerAM().handleCatchException(e)
        }
    }

    @JvmStatic
    fun updateSubAppCategory(subApps: List<SubApp>?) {
        if (subApps.isNullOrEmpty()) return

        val catgMap = mutableMapOf<Long, SubAppCategory>()
        subApps.forEach {
            val catg = it.getCategory()
            // The first category seen for an ID wins: apps A(cat 1), B(cat 1) and C(cat 2) yield
            // two entries, taken from A and C.
            if (catg != null && !catgMap.containsKey(catg.catgID)) {
                catgMap[catg.catgID] = catg
            }
        }

        if (catgMap.isNotEmpty()) {
            DBManager.instance().daoSession.subAppCategoryDao.insertOrReplaceInTx(catgMap.values)
        }
    }

    /**
     * 更新订阅应用详情
     */
    @JvmStatic
    fun updateSubAppDetails(subAppId: Long, subAppDetails: List<SubAppDetail>?) {
        val dao = DBManager.instance().daoSession.subAppDetailDao
        // An ID of 0 clears the details of every app, otherwise only rows whose SubAppID matches;
        // the list inserted below is not filtered by that ID.
        if (subAppId == 0L) {
            dao.deleteAll()
        } else {
            dao.queryBuilder().where(SubAppDetailDao.Properties.SubAppID.eq(subAppId))
                    .buildDelete().executeDeleteWithoutDetachingEntities()
        }
        if (!subAppDetails.isNullOrEmpty()) {
            dao.insertOrReplaceInTx(subAppDetails)
        }
    }

    /**
     * 更新场景插件缓存
     */
    @JvmStatic
    fun updatePluginSceneCaches(scenes: List<PlugScense>?) {
        val dao = DBManager.instance().daoSession.plugScenseDao
        dao.deleteAll()
        if (scenes.isNullOrEmpty()) return

        dao.insertOrReplaceInTx(scenes)
    }

    /**
     * 更新扩展插件缓存
     */
    @JvmStatic
    fun updateExtPluginCaches(plugins: List<ExtPlugin>?) {
        val dao = DBManager.instance().daoSession.extPluginDao
        dao.deleteAll()
        if (plugins.isNullOrEmpty()) return

        dao.insertOrReplaceInTx(plugins)
    }
}
