/*
 * Maps the server's ActType numbers to NativeTab classes and, through them, to the fragment class
 * and arguments each tab is shown with. It also reads a single tab row from the cache by ID and
 * supplies the skin's tab colours.
 */
package ucux.app.v4.activitys.home.tab

import android.content.Context
import android.content.res.ColorStateList
import android.os.Bundle
import androidx.fragment.app.Fragment
import ucux.app.v4.activitys.home.HomeActivity
import ucux.app.v4.activitys.home.tab.nativetab.*
import ucux.entity.base.TabApiModel
import ucux.frame.manager.SkinRes
import ucux.mgr.db.DBManager

/**
 * The server gives each home tab an ActType; this maps it to the NativeTab that shows it.
 */
object TabUtil {

    /**
     * These values are what createNativeTab matches against a model's actType; for example, 7
     * gives a ZXTab.
     */
    const val ACT_HOME = 1
    const val ACT_MSG = 2
    const val ACT_CONTACT = 3
    const val ACT_SUB_APP = 4
    const val ACT_MINE = 5
    const val ACT_BROWSER = 6
    const val ACT_ZIXUN = 7
    const val ACT_FBLOG = 8
    const val ACT_INFO_FLOW = 9
    const val ACT_HOME_APP = 10
    const val ACT_HOME_MSG = 11
    const val ACT_FORUMS = 12
    const val ACT_GTA_FORUMS = 13
    const val ACT_GTA_STUDY = 14
    const val ACT_GTA_MINE = 15

    /**
     * An unknown ActType gives null, and such a tab is not shown.
     */
    @JvmStatic
    fun createNativeTab(model: TabApiModel): NativeTab? {
        return when (model.actType) {
            ACT_HOME -> HomeTab(model)
            ACT_MSG -> MsgTab(model)
            ACT_CONTACT -> ContactTab(model)
            ACT_SUB_APP -> SubAppTab(model)
            ACT_MINE -> MineTab(model)
            ACT_BROWSER -> InnerBrowserTab(model)
            ACT_ZIXUN -> ZXTab(model)
            ACT_FBLOG -> FblogTab(model)
            ACT_INFO_FLOW -> InfoFlowTab(model)
            ACT_HOME_APP -> HomeAppTab(model)
            ACT_HOME_MSG -> HomeMsgTab(model)
            ACT_FORUMS -> ForumsTab(model)
            ACT_GTA_FORUMS -> GtaForumsTab(model)
            ACT_GTA_STUDY -> GtaStudyTab(model)
            ACT_GTA_MINE -> GtaMineTab(model)
            else -> null
        }
    }

    @JvmStatic
    fun getTabFragClassByActType(actType: Int): Class<out Fragment> {
        // A bare model carrying only the ActType is built just to learn the fragment class. An
        // unknown type throws IllegalArgumentException.
        val tab = createNativeTab(TabApiModel().apply { this.actType = actType })
                ?: throw IllegalArgumentException("不支持的Tab类型：$actType")
        return tab.getFragmentClass()
    }

    @JvmStatic
    fun getTabFragArgsByTabModel(tabModel: TabApiModel): Bundle? {
        // This is null for a model of unknown type.
        return createNativeTab(tabModel)?.getFragmentArguments()
    }

    @JvmStatic
    fun queryTabDB(tabId: Long): TabApiModel? {
        // Loads every cached tab and returns the first with this ID, or null when none matches.
        return DBManager.instance().daoSession.tabApiModelDao.loadAll().firstOrNull { it.tabID == tabId }
    }

    @JvmStatic
    fun getTabImageColorStateList(context: Context): ColorStateList {
        return SkinRes.buildMainTabSelectColorState(context)
    }

    /**
     * True when the fragment is shown as a tab of the home screen rather than on its own screen.
     */
    @JvmStatic
    fun isAttachToHomeActivity(fragment: Fragment): Boolean {
        return fragment.activity is HomeActivity
    }
}
