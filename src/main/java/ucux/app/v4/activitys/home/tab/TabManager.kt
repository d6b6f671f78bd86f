package ucux.app.v4.activitys.home.tab

import kotlinx.coroutines.runBlocking
import rx.Observable
import ucux.app.v4.activitys.home.tab.nativetab.NativeTab
import ucux.core.api.CommonApi
import ucux.entity.base.TabApiModel
import ucux.mgr.db.DBManager

/**
 * Holds the home tabs read from the tab cache, ordered by their SNO as a number.
 */
object TabManager {

    @Volatile
    private var availableTabs: List<NativeTab>? = null

    @JvmStatic
    fun getAvailableTabs(): List<NativeTab> {
        return availableTabs ?: updateAvailableTabs()
    }

    /**
     * Reloads the tabs from the cache; tabs of an unknown type are left out.
     */
    @JvmStatic
    fun updateAvailableTabs(): List<NativeTab> {
        val models = DBManager.instance().daoSession.tabApiModelDao.loadAll()
                .sortedBy { it.getSNO()?.trim()?.toIntOrNull() ?: Int.MAX_VALUE }
        val tabs = models.mapNotNull { TabUtil.createNativeTab(it) }
        availableTabs = tabs
        return tabs
    }

    @JvmStatic
    fun getTabTitleByTabPosition(position: Int): String? {
        return getAvailableTabs().getOrNull(position)?.data?.name
    }

    @JvmStatic
    fun getTabTitleByID(tabId: Long): String? {
        return getAvailableTabs().firstOrNull { it.data.tabID == tabId }?.data?.name
    }

    /**
     * Fetches the user's tabs from the server into the cache and emits the cached tabs.
     */
    @JvmStatic
    fun createTabSyncTask(): Observable<List<TabApiModel>> {
        return Observable.fromCallable {
            runBlocking { CommonApi.syncUseTabs() }
            updateAvailableTabs().map { it.data }
        }
    }
}
