/*
 * Backs the home index screen by publishing, through LiveData, the title (a group name plus a
 * multi-group flag), the banner ad list and the visibility of the banner container. bindTab must
 * run first, because the tab model is lateinit and getTabActType reads it directly. The banner
 * flow checks the tab's JSON config, creates an ADPresenter once and receives ads back through
 * renderNewAdList. The group-scene flow picks a group from the saved choice or the first
 * organ/social group, stores the choice through SkinBiz, posts the title and loads that group's
 * skin from the API. Any earlier skin request is cancelled first, and the last one is cancelled
 * again in onCleared.
 */
package ucux.app.v4.activitys.home.index

import android.app.Application
import android.util.Log
import android.view.View

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.viewpager.widget.ViewPager

import org.json.JSONObject

import rx.Subscription
import rx.functions.Action1
import rx.functions.Func1

import ucux.app.biz.SkinBiz
import ucux.app.v4.activitys.home.tab.TabManager
import ucux.app.v4.activitys.home.tab.TabUtil
import ucux.core.content.net.base.ApiScheduler
import ucux.entity.base.SkinPack
import ucux.entity.base.TabApiModel
import ucux.entity.common.AD
import ucux.entity.relation.contact.Groups
import ucux.frame.api.PublicApi
import ucux.frame.db.DaoMaster
import ucux.impl.ISingleLine
import ucux.mdl.common.ad.ADPresenter
import ucux.mdl.common.ad.ADPresenterView

/**
 * .desc: 首页viewModel
 */
class IndexViewModel(application: Application) : AndroidViewModel(application), ADPresenterView {

    /**
     * first is the chosen group's name, or null when there is none; second is true only when more
     * than one organ/social group exists.
     */
    val onTitleValueEvent = MutableLiveData<Pair<String?, Boolean>>()
    val onBannerValueEvent = MutableLiveData<List<AD>>()
    /**
     * Carries View.GONE or View.VISIBLE for the banner container.
     */
    val onBannerContainerVisibleEvent = MutableLiveData<Int>()

    private lateinit var tabModel: TabApiModel

    fun bindTab(tabId: Long) {
        // Throws when the tab id is not found in the database, leaving tabModel unset.
        tabModel = TabUtil.queryTabDB(tabId) ?: throw IllegalArgumentException("绑定的tab为null")
    }

    private fun getOrganAndSocialGroups(): List<Groups>? {
        return DaoMaster.groupDao.queryOrganAndSocialGroups()
    }

    fun getTabActType(): Int {
        return tabModel.actType
    }


    /**
     * An id of -1 yields the first tab's title, and any other id whose title is null or empty also
     * falls back to it.
     */
    fun getTabDisplayName(tabId: Long): String? {
        return if (tabId == -1L) {
            TabManager.getTabTitleByTabPosition(0)
        } else {
            var name = TabManager.getTabTitleByID(tabId)
            if (name.isNullOrEmpty()) {
                name = TabManager.getTabTitleByTabPosition(0)
            }
            return name
        }
    }

    /**
     * Passed to ADPresenter and matched against incoming ad type ids, so updates for other ad
     * types are ignored.
     */
    val ADType = 2

    private lateinit var _AdPresenter: ADPresenter

    /**banner初始化*/
    fun initBanner(bannerView: ViewPager){
        // When the banner is disabled, the container is hidden and no presenter is created.
        if (!isBannerEnable()){
            onBannerContainerVisibleEvent.postValue(View.GONE)
            return
        }
        // The presenter is created once and reused, but it is attached to whichever pager is
        // passed on each call.
        if(!::_AdPresenter.isInitialized){
            _AdPresenter = ADPresenter(ADType,this)
        }
        _AdPresenter.attachToViewPager(bannerView)
        _AdPresenter.startRefreshThirdPartIntervalTask()
    }

    /**
     * 当Banner启用时，才会更新
     */
    fun invokeBannerUpdateIfEnabled() {
        invokeBannerUpdateIfEnabled(ADType)
    }

    fun invokeBannerUpdateIfEnabled(adTypeId: Int) {
        // Once the banner is enabled, initBanner must already have run, since _AdPresenter is
        // lateinit and reading it uninitialized throws.
        if (adTypeId==ADType && isBannerEnable()) {
            _AdPresenter.updateADListBySelf()
        }
    }

    fun onDetach(){
        if (::_AdPresenter.isInitialized) {
            _AdPresenter.onDetach()
        }
    }

    /**
     * Called back by the presenter; a null or empty list only hides the container, so observers of
     * onBannerValueEvent keep the previous list.
     */
    override fun renderNewAdList(ads: MutableList<AD>?) {
        if (ads.isNullOrEmpty()){
            onBannerContainerVisibleEvent.postValue(View.GONE)
        }else{
            onBannerContainerVisibleEvent.postValue(View.VISIBLE)
            onBannerValueEvent.postValue(ads)
        }
    }

    /**
     * Config {"HasBanner":"1"} gives true (a numeric 1 also reads as "1" through getString), while
     * "0", a missing key, blank config or malformed JSON gives false. An unbound tabModel throws a
     * RuntimeException, which the catch also turns into false.
     */
    fun isBannerEnable(): Boolean {
        try {
           val config = tabModel.Config
            if (config.isNullOrEmpty()) return false
            val json = JSONObject(tabModel.Config)
            if (json.has("HasBanner")) {
                return json.getString("HasBanner") == "1"
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return false
    }

    /**
     * 场景化切换
     */
    internal fun initGroupScene() {
        try {
            val organGroups = getOrganAndSocialGroups()
            val hasMultiGroup = (organGroups?.size ?: 0) > 1
            val gid = SkinBiz.getCurrentChoiceGid(getApplication())
            // A saved gid of 12 whose group still exists in the database is used even if it is not
            // in the organ list. If it was deleted, or the gid is 0, the first organ/social group
            // is used instead.
            val target: Groups? = if (gid > 0) {
                val dbGroup = DaoMaster.groupDao.queryByGid(gid)
                if (dbGroup != null) {
                    dbGroup
                } else {
                    organGroups?.firstOrNull()
                }
            } else {
                organGroups?.firstOrNull()
            }
            if (target == null) {
                setNoneGroupScene()
            } else {
                setGroupScene(target, hasMultiGroup)
            }
        } catch (e: Exception) {
            e.printStackTrace()
            setNoneGroupScene()
        }
    }

    /**
     * do not have GroupScene
     * set default skin and reset group switch
     */
    private fun setNoneGroupScene() {
        // 0 marks "no group chosen", which is the same value tryChangeSkinByGid treats as a
        // request for the default skin.
        SkinBiz.setCurrentChoiceGid(getApplication(), 0)
        onTitleValueEvent.postValue(Pair<String?, Boolean>(null, false))
        SkinBiz.loadDefaultSkinPack(getApplication())
    }

    fun setGroupScene(group: Groups?, hasMultiGroup: Boolean) {
        if (group == null) {
            setNoneGroupScene()
            return
        }
        val gid = group.gid
        SkinBiz.setCurrentChoiceGid(getApplication(), gid)
        onTitleValueEvent.postValue(Pair<String?, Boolean>(group.name, hasMultiGroup))
        // Called after the title is posted, so the title does not wait for the skin request.
        tryChangeSkinByGid(gid)
    }

    private var _skinLoadSubs: Subscription? = null

    override fun onCleared() {
        this._skinLoadSubs?.unsubscribe()
        super.onCleared()
    }

    private fun tryChangeSkinByGid(gid: Long) {
        Log.d("IndexFragmentPresenter", "tryChangeSkinByGid:" + gid)
        // A gid of 0 loads the default skin without any network call.
        if (gid == 0L) {
            SkinBiz.loadDefaultSkinPack(getApplication())
            return
        }
        // Cancelling first keeps a slower response for a previous group from applying its skin
        // after a newer choice.
        this._skinLoadSubs?.unsubscribe()
        this._skinLoadSubs = PublicApi.getSkinPackByGidApi(gid)
                .map(Func1 { source ->
                    if (source != null) {
                        // A non-null pack is persisted before the subscriber decides whether to
                        // load its file.
                        SkinBiz.saveEntity(source)
                    }
                    source
                }).compose(ApiScheduler<SkinPack>())
                .subscribe(Action1 { skinPack ->
                    if (skinPack != null && !skinPack.url.isNullOrEmpty()) {
                        SkinBiz.startLoadSkinFileAsync(getApplication(), skinPack)
                    } else {
                        SkinBiz.loadDefaultSkinPack(getApplication())
                    }
                }, {})
    }

    /**
     * 判断班级资格
     */
    fun hasGroupIdentity(): Boolean {
        val organGroups = getOrganAndSocialGroups()
        return !organGroups.isNullOrEmpty()
    }

    /**
     * Returns null when no picker is needed. With no groups the scene is reset, and with exactly
     * one group it is applied directly. Otherwise it returns the longest name with a wrapper per
     * group, so for "A" and "Bcd" it returns "Bcd", and on equal lengths the first name is kept
     * because the comparison is strict.
     */
    fun getSelectOrgans(): Pair<String, List<OrganNameWrapper>>? {
        val organGroups = getOrganAndSocialGroups()
        if (organGroups.isNullOrEmpty()) {
            setNoneGroupScene()
            return null
        }
        if (organGroups.size == 1) {
            setGroupScene(organGroups[0], false)
            return null
        }
        var longestName = ""
        val list = ArrayList<OrganNameWrapper>(organGroups.size)
        for (g in organGroups) {
            if (g.name.length > longestName.length) {
                longestName = g.name
            }
            list.add(OrganNameWrapper(g))
        }
        return Pair(longestName, list)
    }

    /**
     * Exposes a group through ISingleLine, with its gid as the key and its name as the title.
     */
    class OrganNameWrapper(val target: Groups) : ISingleLine {
        override fun getPrimaryKey(): Long {
            return target.gid
        }

        override fun getTitle(): String {
            return target.name
        }
    }

}
