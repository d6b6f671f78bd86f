/*
 * Fetches settings, sub-app, plugin, menu and ad data from the remote service, passes each
 * response through checkResult from BaseApi, writes the payload into local caches through the biz
 * helpers or UserCache, and returns the result. The combined sync methods launch independent
 * fetches inside coroutineScope, which suspends until every child finishes; a failure in one child
 * cancels its siblings and is rethrown to the caller. Menu sync pulls a list out of a map-shaped
 * payload and sorts it before caching, and ad sync can post an update event after caching.
 */
package ucux.core.api

import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import ucux.arch.BaseApi
import ucux.core.api.biz.CommonBiz
import ucux.core.api.biz.SnsBiz
import ucux.core.api.biz.SubAppBiz
import ucux.core.content.net.base.ApiResult
import ucux.core.content.net.client.ApiCreator
import ucux.core.eventcenter.EventCenter
import ucux.entity.base.AppMenu
import ucux.entity.common.AD
import ucux.entity.common.ADType
import ucux.entity.common.CloudSettingApiModel
import ucux.entity.common.ExtPlugin
import ucux.entity.common.FuncControl
import ucux.entity.common.HomeWebPage
import ucux.entity.common.PlugScense
import ucux.entity.common.SubAppDetail
import ucux.entity.common.SubAppFullModel
import ucux.mgr.cache.AppDataCache
import ucux.mgr.cache.UserCache
import ucux.mgr.cpt.Comparators

object CommonApi : BaseApi() {

    /**
     * Obtained through the ApiCreator property delegate; every sync method calls its endpoints on
     * this service.
     */
    val service: CommonApiService by ApiCreator(CommonApiService::class.java)

    suspend fun getAllPushMsgConfirms(lastMaxID: Long, firstGet: Boolean, cnt: Int) {
    }

    /**
     * 从服务器同步云设置参数数据
     */
    suspend fun syncCloudSettings(): ApiResult<List<CloudSettingApiModel>> {
        val result = checkResult(service.getCloudSettings())
        // Unlike the other sync methods, the whole checked ApiResult is handed to the biz layer
        // rather than only its data.
        CommonBiz.updateCloudSettingApiData(result)
        return result
    }

    /**
     * 从服务器同步公众号详细信息到本地缓存
     * @param subAppId uc号的uniqueId
     */
    suspend fun syncSubAppDetail(subAppId: Long): ApiResult<List<SubAppDetail>> {
        val result = checkResult(service.getSubAppDetail(subAppId))
        SubAppBiz.updateSubAppDetails(subAppId, result.data)
        return result
    }

    /**
     * 从服务器同步当前用户会话列表上的所有公众号和插件到本地缓存
     */
    suspend fun syncSubAppAndExtPlugin(): ApiResult<SubAppFullModel> {
        val result = checkResult(service.getAllSubAppAndExtPlugin())
        // A null payload skips the cache update, so existing cached sub-apps and plugins stay as
        // they are.
        result.data?.let { SubAppBiz.updateSubAppByFullModel(it) }
        return result
    }

    suspend fun syncSubAppForInitLogin() {
        // Both fetches run concurrently, and this call returns only after both have completed.
        coroutineScope {
            launch { syncSubAppAndExtPlugin() }
            launch { syncSubAppDetail(0L) }
        }
    }

    /**
     * 从服务器同步所有插件批量执行场景数据到本地缓存
     */
    suspend fun syncPluginScenes(): ApiResult<List<PlugScense>> {
        val result = checkResult(service.getAllScenses())
        SubAppBiz.updatePluginSceneCaches(result.data)
        return result
    }

    /**
     * 从服务器同步所有第三方插件列表数据到本地缓存
     */
    suspend fun syncExtPlugins(): ApiResult<List<ExtPlugin>> {
        val result = checkResult(service.getExtPlugins())
        SubAppBiz.updateExtPluginCaches(result.data)
        return result
    }

    suspend fun syncExtPluginAndScenes() {
        coroutineScope {
            launch { syncPluginScenes() }
            launch { syncExtPlugins() }
        }
    }

    /**
     * 同步首页Web地址缓存到APP缓存
     */
    suspend fun syncHomeWebPage(): ApiResult<HomeWebPage> {
        val result = checkResult(service.getHomeWebPage())
        // The home page is cached under the uid of the current user held in AppDataCache.
        val AC = AppDataCache.instance()
        UserCache.saveHomeWebPage(AC.uid, result.data)
        return result
    }

    /**
     * 同步功能控制缓存到APP缓存
     */
    suspend fun syncFuncControl(): ApiResult<List<FuncControl>> {
        val result = checkResult(service.getGroupFuncControlInfos())
        SnsBiz.updateFuncControlCaches(result.data)
        return result
    }

    /**
     * 同步UserTabs用户标签数据到缓存
     */
    suspend fun syncUseTabs() {
        val result = checkResult(service.getUserTabs())
        // Tabs must be non-null and non-empty to be cached; otherwise an IllegalArgumentException
        // is thrown, so an empty response never overwrites the tab cache and callers must handle
        // the exception.
        if (result.data != null && result.data?.tabs.isNullOrEmpty().not()) {
            CommonBiz.updateTabCaches(result.data?.tabs)
        } else {
            throw IllegalArgumentException("UserTabs is null.")
        }
    }

    /**
     * 从服务器同步App菜单数据到本地缓存
     * @param menuType 1. 个人中心 2. 通讯录好友无标签部分菜单，即好友/群 排在潜在好友之上的菜单部分，
     *             或者当通讯录好友/群有标签时，则排在所有好友/群标签组之上的菜单部分；
     *             3. 通讯录好友/群 且有标签时，排在好友/群标签组之下，潜在好友之上的菜单部分
     */
    suspend fun syncAppMenus(menuType: Int): ApiResult<List<AppMenu>> {
        val result = checkResult(service.getUserAppMenus(menuType))
        // The payload is treated as a map, and the menu list is read from its "AppMenus" entry; a
        // null payload or a missing key leaves ms null.
        var ms: List<AppMenu>? = (result.data as Map<String, Any>?)?.get("AppMenus") as List<AppMenu>?
        if (!ms.isNullOrEmpty()) ms = ms.sortedWith(Comparators.TWO_SNO_CPT_ASC)
        CommonBiz.updateAppMenuCaches(menuType, ms)
        // A new ApiResult wrapping the extracted, sorted list is returned instead of the server's
        // map-shaped result.
        return ApiResult.ok(ms)
    }

    /**
     *  同步“个人中心”页面的菜单数据
     */
    suspend fun syncUserCenterMenu(): ApiResult<List<AppMenu>> {
        return syncAppMenus(1)
    }

    /**
     *  同步“通讯录”页面初始好友无“标签”部分的菜单数据
     */
    suspend fun syncContactMenu(): ApiResult<List<AppMenu>> {
        return syncAppMenus(2)
    }

    /**
     *  同步“通讯录”页面初始好友有“标签”部分的菜单数据
     */
    suspend fun syncContactTopMenu(): ApiResult<List<AppMenu>> {
        return syncAppMenus(3)
    }

    /**
     *  同步所有菜单数据
     */
    suspend fun syncAllAppMenus() {
        // Menu types 1, 2 and 3 are fetched concurrently, each updating its own cache entry.
        coroutineScope {
            launch { syncUserCenterMenu() }
            launch { syncContactMenu() }
            launch { syncContactTopMenu() }
        }
    }

    /**
     * [type]
     * AD广告类型：1 表示UXTab首页的右下角广告； 2 表示UXTab首页的顶部广告；11
     * 表示发现页（CXTab首页）的顶部图片广告；21 表示通讯录页面（UXTab的其中一种标签下的列表）的顶部图片广告；
     * 22 表示通讯录页面（UXTab的所有标签下的列表）的顶部图片广告；31 表示FBlog首页顶部图片广告
     */
    suspend fun syncADsByType(@ADType type: Int, count: Int, postEvent: Boolean = true): ApiResult<List<AD>> {
        val result = checkResult(service.getADListByType(type, count))
        CommonBiz.updateADCaches(result.data, type)
        // The event is posted only after the cache update, so listeners that read the cache see
        // the new ads.
        if (postEvent) EventCenter.postADUpdatedEvent(type)
        return result
    }

    /**
     * For example, a call with no argument requests up to 10 ads of type 2 and posts the update
     * event.
     */
    suspend fun syncUXTabTopBannerADs(count: Int = 10): ApiResult<List<AD>> {
        return syncADsByType(2, count)
    }

    suspend fun syncFBlogTabTopBannerADs(count: Int = 10): ApiResult<List<AD>> {
        return syncADsByType(31, count)
    }
}
