/*
 * Keeps local copies of server-sent data in step with the latest responses: cloud settings, tabs,
 * app menus and ads live in tables reached through the DAO session from DBManager, and two cloud
 * setting values are also copied into PBCache. Each update method first deletes the affected rows
 * and then inserts the new list, so a null or empty list leaves that set of rows empty. Menu and
 * ad updates only clear rows of the given type, while cloud settings and tabs clear the whole
 * table. updateCloudSettingApiData is the coroutine entry point that runs the table replacement
 * and the PBCache sync side by side.
 */
package ucux.core.api.biz

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import org.json.JSONObject
import ucux.core.content.net.base.ApiResult
import ucux.entity.base.AppMenu
import ucux.entity.base.TabApiModel
import ucux.entity.common.AD
import ucux.entity.common.ADType
import ucux.entity.common.CloudSettingApiModel
import ucux.entity.dao.ADDao
import ucux.entity.dao.AppMenuDao
import ucux.entity.dao.CloudSettingApiModelDao
import ucux.entity.relation.user.UserSetting
import ucux.mgr.cache.PBCache
import ucux.mgr.db.DBManager

object CommonBiz {
    /************************************************************
     * 云设置
     */
    @JvmStatic
    fun queryCloudSetting(key: String): CloudSettingApiModel? {
        // Returns the row whose Key equals key, or null when none matches; limit(1) keeps unique()
        // from ever seeing more than one row.
        val session = DBManager.instance().daoSession
        return session.cloudSettingApiModelDao.queryBuilder()
                .where(CloudSettingApiModelDao.Properties.Key.eq(key))
                .limit(1)
                .unique()
    }

    @JvmStatic
    fun replaceCloudSettingCaches(settings: List<CloudSettingApiModel>?) {
        val session = DBManager.instance().daoSession
        val dao = session.cloudSettingApiModelDao
        // Clearing comes before the null check, so a null or empty list empties the table rather
        // than keeping the old settings.
        dao.deleteAll()
        if (settings.isNullOrEmpty()) {
            return
        }
        dao.insertInTx(settings)
    }


    /**
     * 同步某些云数据：客服电话和隐私链接
     */
    @JvmStatic
    fun updateSpecCloudSetting(settings: List<CloudSettingApiModel>) {
        // Keys must match exactly and settings with other keys are skipped; if a key appears
        // twice, each match is written in list order.
        for (it in settings) {
            if (it.key == "ServiceTel") {
                PBCache.setServiceTel(parseServiceTel(it))
            }
            if (it.key == "UserProtocolLink") {
                PBCache.setPrivacyLink(parsePrivacyUrl(it))
            }
        }
    }

    private fun parseServiceTel(setting: CloudSettingApiModel): String? {
        try {
            // Val must be JSON object text with a string field Tel, e.g. {"Tel":"123"} gives 123;
            // bad JSON or a missing field throws, the trace is printed and null is returned, which
            // updateSpecCloudSetting still passes on to PBCache.
            val jObj = JSONObject(setting.Val)
            return jObj.getString("Tel")
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
        return null
    }

    private fun parsePrivacyUrl(setting: CloudSettingApiModel): String? {
        try {
            // Same parsing as parseServiceTel, but reads the Url field.
            val jObj = JSONObject(setting.Val)
            return jObj.getString("Url")
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
        return null
    }


    suspend fun updateCloudSettingApiData(apiResult: ApiResult<List<CloudSettingApiModel>>): Unit = coroutineScope {
        // coroutineScope returns only after both launched jobs finish; the table replacement on
        // the IO dispatcher and the PBCache sync on Default run concurrently, and the replacement
        // runs even for null data, which clears the table.
        launch(Dispatchers.IO) {
            replaceCloudSettingCaches(apiResult.data)
        }

        apiResult.data?.let {
            // For null or empty data no PBCache setter is called.
            if (it.isNotEmpty()) {
                launch(Dispatchers.Default) {
                    updateSpecCloudSetting(apiResult.data!!)
                }
            }
        }
    }

    /**************************************************************
     * Tab
     */
    @JvmStatic
    fun updateTabCaches(tabs: List<TabApiModel>?) {
        val session = DBManager.instance().daoSession
        val dao = session.tabApiModelDao
        // All tab rows are removed first, so null or empty input leaves no tabs cached.
        dao.deleteAll()

        if (tabs.isNullOrEmpty()) {
            return
        }

        dao.insertOrReplaceInTx(tabs)
    }


    /****************************************************************
     * AppMenu
     */
    @JvmStatic
    fun queryAppMenusDB(menuType: Int): List<AppMenu> {
        val session = DBManager.instance().daoSession
        // Menus of one type, sorted by GSNO and then by SNO within equal GSNO, both ascending.
        return session.appMenuDao.queryBuilder()
                .where(AppMenuDao.Properties.MenuType.eq(menuType))
                .orderAsc(
                        AppMenuDao.Properties.GSNO,
                        AppMenuDao.Properties.SNO
                )
                .list()
    }

    /**
     * 通讯录的App Menu
     */
    @JvmStatic
    fun queryContactAppMenusDB(): List<AppMenu> {
        return queryAppMenusDB(2)
    }

    /**
     * 个人中心的App Menu
     */
    @JvmStatic
    fun queryUserCenterAppMenusDB(): List<AppMenu> {
        return queryAppMenusDB(1)
    }

    fun updateAppMenuCaches(menuType: Int, menus: List<AppMenu>?) {
        val session = DBManager.instance().daoSession
        val dao = session.appMenuDao
        // Only rows of this menuType are deleted and other types keep theirs; the delete runs as a
        // direct query, so entities already loaded in the session are not detached.
        dao.queryBuilder()
                .where(AppMenuDao.Properties.MenuType.eq(menuType))
                .buildDelete()
                .executeDeleteWithoutDetachingEntities()

        if (menus.isNullOrEmpty()) {
            return
        }

        // insertOrReplace overwrites a row that has the same key instead of failing on it.
        dao.insertOrReplaceInTx(menus)
    }


    /*************************************************
     * AD 广告
     */
    @JvmStatic
    fun updateADCaches(ads: List<AD>?, @ADType adType: Int) {
        val session = DBManager.instance().daoSession
        val dao = session.adDao
        // Same per-type replacement as updateAppMenuCaches, keyed by TypeID, so rows of other ad
        // types are kept.
        dao.queryBuilder()
                .where(ADDao.Properties.TypeID.eq(adType))
                .buildDelete()
                .executeDeleteWithoutDetachingEntities()

        if (ads.isNullOrEmpty()) {
            return
        }

        dao.insertOrReplaceInTx(ads)
    }


    @JvmStatic
    private fun createUserSetting(key: String, value: String): UserSetting {
        val s = UserSetting()
        s.key = key
        s.`val` = value
        return s
    }

    @JvmStatic
    fun createUserSetting(
            settingId: Long,
            key: String,
            value: String
    ): UserSetting {
        // Sets key and value through the private overload, then adds the setting id.
        val s = createUserSetting(key, value)
        s.settingID = settingId
        return s
    }

}
