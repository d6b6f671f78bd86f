/*
 * Builds the MediaPlayModel for the player from a launch Uri. It reads the url and title query
 * parameters, resets the saved positions, and parses the act list from the "businessparams"
 * parameter. Parsing tries the VideoAct list format first. If that fails or yields nothing, the
 * same string is read again in the older BusinessParams format and each entry is converted. When
 * play info is fetched by sid, the Uri's act list replaces the server's whenever it is non-empty.
 * The exit and statistics requests read positions and durations from the view when they are
 * created.
 */
package ucux.share.mediaplayer

import andme.core.AMCore
import android.net.Uri
import rx.Observable
import ucux.lib.convert.toObjectList
import ucux.live.api.LiveApi
import ucux.live.bean.temp.BusinessParams
import ucux.live.bean.temp.MediaPlayModel
import ucux.live.bean.temp.PlayerStatisModel
import ucux.live.bean.video.VideoAct
import ucux.live.bean.video.VideoActCont
import ucux.live.bean.video.VideoActStyle
import ucux.live.share.base.PlayerActivityView
import ucux.share.base.PlayerPresenter

class MediaPlayerPresenter(data: Uri, view: PlayerActivityView<MediaPlayModel>)
    : PlayerPresenter<MediaPlayModel>(data, view) {

    override fun uriToModel(uri: Uri): MediaPlayModel {
        val data = MediaPlayModel()
        data.Url = uri.getQueryParameter("url")
        data.Title = uri.getQueryParameter("title")
        data.MaxPosition = -1   //上次播放到的最大位置
        data.Position = 0       //上次播放到的位置
        data.AppCallBackConfig = parseBusinessParams(mData)
        return data
    }

    //解析业务参数：先按VideoAct解析，失败或为空时按旧的BusinessParams格式解析并转换
    private fun parseBusinessParams(uri: Uri): MutableList<VideoAct>? {
        var businessParams: MutableList<VideoAct>? = null
        val debuggable = AMCore.isDebuggable
        try {
            val paramValue = uri.getQueryParameter("businessparams")
            // A missing or empty parameter returns null before any parsing, so the model's act
            // list stays null.
            if (paramValue.isNullOrEmpty()) return null
            val parseDebuggable = AMCore.isDebuggable
            try {
                businessParams = toObjectList(paramValue!!, VideoAct::class.java)
            } catch (e: Throwable) {
                // A failed VideoAct parse is reported but not rethrown, so businessParams stays
                // null and the old-format fallback below still runs.
                if (parseDebuggable) e.printStackTrace()
                AMCore.exceptionHandlerAM.handleCatchException(e)
            }
            if (businessParams.isNullOrEmpty()) {
                // A failure in this second parse lands in the outer catch, which returns whatever
                // businessParams holds, null or empty.
                val oldParams :MutableList<BusinessParams>? = toObjectList(paramValue!!, BusinessParams::class.java)
                if(!oldParams.isNullOrEmpty()){
                    businessParams = oldParams!!.map {
                        toVideoAct(it)
                    }.toMutableList()
                }
            }
        } catch (e: Throwable) {
            if (debuggable) e.printStackTrace()
            AMCore.exceptionHandlerAM.handleCatchException(e)
        }
        return businessParams
    }

    private fun toVideoAct(businessParams: BusinessParams) : VideoAct{
        val  result : VideoAct = VideoAct()
        // Converted old-format entries always get CondType 0, so the act presenter fires them when
        // its Time equals the current playback position.
        result.CondType = 0
        result.Time = businessParams.Time
        result.Pause =businessParams.Pause

        val style = VideoActStyle()
        val cont   = VideoActCont()
        cont.Msg = businessParams.Msg
        cont.ContType = if(businessParams.Msg.isNullOrEmpty() || !businessParams.Msg.startsWith("http")) 0 else 2
        style.ActCont = cont
        result.ActStyle = style
        return  result
    }

    private fun replaceDataAppCallBackConfig(data: MediaPlayModel): MediaPlayModel {
        val businessParams = parseBusinessParams(mData)
        // A null or empty parse keeps the act list that came with the server model.
        if (!businessParams.isNullOrEmpty()) {
            data.AppCallBackConfig = businessParams
        }
        return data
    }

    override fun createPlayInfoBySidRequest(sid: String): Observable<MediaPlayModel?> {
        val api = LiveApi.getVideoPlayInfo(sid)
        return api.map {
            var data = it
            // A null server result passes through unchanged, with no act list applied.
            if (data != null) {
                data = replaceDataAppCallBackConfig(it)
            }
            data
        }
    }

    override fun createExitPlayerRequest(position:Long,maxPosition:Long,sid:String): Observable<Any>{
       return LiveApi.exitVideoPlay(sid,position,maxPosition,view.getDuration());
    }

    override fun createStatisTask(): Observable<PlayerStatisModel?> {
        return LiveApi.getVideoStatis(sid, view.getDuration(), view.getTotalDuration(), view.getCurrentPosition(), view.getMaxPosition(), extraparams);
    }
}
