/*
 * Keeps the group-entrance sub apps in the local database in step with the server, and turns
 * categories into display rows. requestUpdateGrpSubApp() fetches a group's apps and, while
 * mapping, replaces that group's stored rows through saveGroupSubAppsDB(). That method also stores
 * each distinct category. syncGrpSubApp() blocks on the same Observable, and hasGroupSubApps()
 * counts the stored rows. mapToSubAppWrapper() flattens categories into header, app, fold and
 * separator rows.
 */
package ucux.mdl.subapp

import rx.Observable
import ucux.app.v4.activitys.home.index.SubAppWrapper
import ucux.core.content.net.base.apiScheduler
import ucux.entity.common.SubApp
import ucux.entity.common.SubAppCategory
import ucux.entity.dao.SubAppDao
import ucux.enums.EntranceType
import ucux.frame.api.SubAppApi
import ucux.mgr.db.DBManager

object SubAppBiz {

    @JvmStatic
    fun syncGrpSubApp(gid: Long): List<SubApp>? {
        // This call blocks the calling thread until the first emission. toBlocking().first()
        // rethrows an error from the stream.
        return requestUpdateGrpSubApp(gid).apiScheduler().toBlocking().first()
    }

    fun hasGroupSubApps(gid: Long): Boolean {
        return DBManager.instance().daoSession.subAppDao.queryBuilder().where(SubAppDao.Properties.GID.eq(gid), SubAppDao.Properties.EntrType.eq(EntranceType.Grp.value)).count() > 0
    }

    fun requestUpdateGrpSubApp(gid: Long): Observable<List<SubApp>> {
        // The database write runs inside map, so it happens once for each subscription to the
        // returned Observable.
        return SubAppApi.getGrpSavedSubAppsAsync(gid).map { subApps ->
            //同步更新数据库
            saveGroupSubAppsDB(gid, subApps)
            //同步结果返回
            subApps
        }
    }

    @JvmStatic
    fun saveGroupSubAppsDB(gid: Long, subApps: List<SubApp>?) {
        val subAppDao = DBManager.instance().daoSession.subAppDao
        // A gid of 0 deletes group-entrance rows for every group. Any other gid deletes only that
        // group's rows.
        if (gid == 0L) {
            subAppDao.queryBuilder().where(SubAppDao.Properties.EntrType.eq(EntranceType.Grp.value)).buildDelete().executeDeleteWithoutDetachingEntities()
        } else {
            subAppDao.queryBuilder().where(SubAppDao.Properties.GID.eq(gid), SubAppDao.Properties.EntrType.eq(EntranceType.Grp.value)).buildDelete().executeDeleteWithoutDetachingEntities()
        }

        // The delete runs before this check, so a null or empty result still clears the stored
        // rows.
        if (subApps == null || subApps.isEmpty()) return

        //新结果保存入库
        subAppDao.insertOrReplaceInTx(subApps)
        saveSubAppCategoryDB(subApps)
    }

    private fun saveSubAppCategoryDB(subApps: List<SubApp>) {
        if (subApps.isEmpty()) return

        // Categories are de-duplicated by catgID, keeping the first one seen. For example, apps in
        // categories 5, 5 and 7 store two categories. Apps with no category are skipped.
        val map = HashMap<Long, SubAppCategory>()
        subApps.forEach {
            val category = it.category ?: return@forEach
            if (!map.containsKey(category.catgID)) {
                map.put(category.catgID, category)
            }
        }
        DBManager.instance().daoSession.subAppCategoryDao.insertOrReplaceInTx(map.values)
    }

    @JvmStatic
    fun mapToSubAppWrapper(subAppCategories: List<SubAppCategory>): List<SubAppWrapper> {
        val wrapperList = ArrayList<SubAppWrapper>()
        subAppCategories.forEachIndexed { i, item ->
            val subAppList = item.subAppList ?: return@forEachIndexed
            if (subAppList.isEmpty()) return@forEachIndexed

            if (item.isFold) {
                // A separator goes before a folded category only when the previous input category
                // is unfolded. For example, [open A, folded B, folded C] gives A header, A apps,
                // line, B, C. The check looks at the input index even when that previous category
                // added no rows.
                if (i > 0 && !subAppCategories[i - 1].isFold)
                    wrapperList.add(SubAppWrapper.covertWrapLine())
                wrapperList.add(SubAppWrapper.covertFoldSubApp(item))
            } else {
                wrapperList.add(SubAppWrapper.convertCategory(item))
                wrapperList.addAll(SubAppWrapper.convertSubAppList(subAppList))
            }
        }
        return wrapperList
    }
}
