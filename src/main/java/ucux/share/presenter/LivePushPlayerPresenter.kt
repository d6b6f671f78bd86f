/*
 * Backs the broadcaster side of a live session by keeping the current quality tier (avType),
 * saving it per user, and publishing a matching push option through LiveData for the view to
 * observe. The tier starts from the user's saved value, is lowered to HD when the scene disables
 * full HD, and is changed through setAVType. Menu items and the menu icon follow the same tier and
 * scene, while the PlayerPresenter hooks fetch push info, report exit and request statistics by
 * sid.
 */
package ucux.share.presenter

import android.net.Uri

import androidx.lifecycle.MutableLiveData

import rx.Observable

import ucux.live.R
import ucux.live.activity.livepush.view.LiveMoreMenu
import ucux.live.api.LiveApi
import ucux.live.bean.temp.LivePushModel
import ucux.live.bean.temp.PlayerStatisModel
import ucux.live.share.base.BaseLivePushView.AVType
import ucux.live.share.base.Configs
import ucux.live.share.base.PlayerActivityView
import ucux.live.share.base.option.FHDPlusOption
import ucux.live.share.base.option.HDOption
import ucux.live.share.base.option.HDPlusOption
import ucux.live.share.base.option.LivePushOption
import ucux.live.share.base.option.SDOption
import ucux.mgr.cache.AppDataCache
import ucux.share.base.PlayerPresenter

class LivePushPlayerPresenter(data: Uri, view: PlayerActivityView<LivePushModel>) :
    PlayerPresenter<LivePushModel>(data, view) {

    /**
     * Holds the option for the current avType; it is set synchronously in init and later updated
     * with postValue, so setAVType can be called off the main thread.
     */
    val onPushOptionChanged = MutableLiveData<LivePushOption?>()
    var avType: AVType = Configs.getUserLiveAVType(AppDataCache.instance().uid)

    init {
        // A saved FHD choice becomes HD in scene 1, so the first option matches the menu, which
        // omits full HD there.
        if(!isEnableFHD() && avType == AVType.FHD)
            avType = AVType.HD
        onPushOptionChanged.value = createPushOption()
    }

    fun getScene(): String {
        // A missing or empty scene counts as "0", so only an explicit "1" disables full HD.
        return mData.getQueryParameter("scene").let {
            if(it.isNullOrEmpty()) "0" else it
        }
    }

    //场景1中禁用超高清
    private fun isEnableFHD(): Boolean {
        return getScene() != "1"
    }

    fun setAVType(avType: AVType){
        // Returns early on the same tier, skipping both the save and a repeated option post.
        if(this.avType == avType) return
        this.avType = avType
        Configs.saveUserAVType(AppDataCache.instance().uid, avType)
        onPushOptionChanged.postValue(createPushOption())
    }

    fun createAvSettingMenus(): List<LiveMoreMenu>{
        val list = mutableListOf<LiveMoreMenu>()
        list.add(LiveMoreMenu(R.id.mc_live_av_sd).apply {
            drawableId = R.drawable.ic_live_menu_sd
            text = "标清"
        })
        list.add(LiveMoreMenu(R.id.mc_live_av_hd).apply {
            drawableId = R.drawable.ic_live_menu_hd
            text = "高清"
        })
        list.add(LiveMoreMenu(R.id.mc_live_av_hd_plus).apply {
            drawableId = R.drawable.ic_live_menu_hd_plus
            text = "高清+"
        })
        // Full HD is added only when the scene allows it, so scene 1 gets three items.
        if(isEnableFHD()) {
            list.add(LiveMoreMenu(R.id.mc_live_av_fhd).apply {
                drawableId = R.drawable.ic_live_menu_fhd
                text = "超高清"
            })
        }
        return list
    }

    fun getAVSettingMenuImage(): Int{
        return when(avType){
            AVType.SD -> R.drawable.ic_live_menu_sd
            AVType.HD -> R.drawable.ic_live_menu_hd
            AVType.HD_PLUS -> R.drawable.ic_live_menu_hd_plus
            AVType.FHD -> R.drawable.ic_live_menu_fhd
            else -> R.drawable.ic_live_menu_hd
        }
    }

    private fun createPushOption(): LivePushOption{
        return when(avType){
            AVType.SD -> SDOption()
            AVType.HD -> HDOption()
            AVType.HD_PLUS -> HDPlusOption()
            // FHD maps to FHDPlusOption; any other tier falls back to HDOption, just as the menu
            // image falls back to the HD icon.
            AVType.FHD -> FHDPlusOption()
            else -> HDOption()
        }
    }

    fun getLiveStatisInfo(data: PlayerStatisModel): String {
        return String.format("参与人数:%d ", data.personCnt)
    }

    override fun createPlayInfoBySidRequest(sid: String): Observable<LivePushModel?> {
        return LiveApi.getPushLiveInfo(sid)
    }

    override fun createExitPlayerRequest(
        position: Long,
        maxPosition: Long,
        sid: String
    ): Observable<Any> {
        return LiveApi.exitPushLive(sid)
    }

    override fun createStatisTask(): Observable<PlayerStatisModel?> {
        return LiveApi.getLiveStatis(sid,
            view.getDuration().toLong(),
            view.getTotalDuration().toLong(),
            view.getCurrentPosition().toLong(),
            view.getMaxPosition(),
            extraparams)
    }

    override fun uriToModel(uri: Uri): LivePushModel? {
        // Returns null, so no model is built from the launch Uri for push sessions.
        return null
    }
}
