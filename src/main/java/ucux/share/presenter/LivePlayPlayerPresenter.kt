/*
 * Supplies the viewer-side hooks of PlayerPresenter for a live stream: it builds a MediaPlayModel
 * from the launch Uri's query parameters, fetches play info by sid, reports exit, and requests
 * statistics using durations and positions read from the view.
 */
package ucux.share.presenter

import android.net.Uri

import rx.Observable

import ucux.live.api.LiveApi
import ucux.live.bean.temp.MediaPlayModel
import ucux.live.bean.temp.PlayerStatisModel
import ucux.live.share.base.PlayerActivityView
import ucux.share.base.PlayerPresenter

class LivePlayPlayerPresenter : PlayerPresenter<MediaPlayModel> {
    constructor(data: Uri, view: PlayerActivityView<MediaPlayModel>) : super(data, view)

    override fun uriToModel(uri: Uri): MediaPlayModel {
        val model = MediaPlayModel()
        model.Title = uri.getQueryParameter("title")
        model.Url = uri.getQueryParameter("url")
        model.ChatRoomID = uri.getQueryParameter("chatroomid")
        // Speaking is allowed unless chatforbid is exactly "1"; a missing parameter gives null,
        // which differs from "1", so speaking stays allowed.
        model.ChatRoomAllowSpeak = uri.getQueryParameter("chatforbid") != (1).toString() // 禁言
        return model
    }

    override fun createPlayInfoBySidRequest(sid: String): Observable<MediaPlayModel?> {
        return LiveApi.getPlayLiveInfo(sid)
    }

    override fun createExitPlayerRequest(
        position: Long, maxPosition: Long, sid: String
    ): Observable<Any> {
        return LiveApi.exitPlayLive(sid)
    }

    override fun createStatisTask(): Observable<PlayerStatisModel?> {
        return LiveApi.getLiveStatis(
            sid,
            view.getDuration().toLong(),
            view.getTotalDuration().toLong(),
            view.getCurrentPosition().toLong(),
            view.getMaxPosition(), extraparams
        )
    }

    fun getLiveStatisInfo(data: PlayerStatisModel): String {
        // %d needs an integral personCnt; for example 12 gives "参与人数:12 " with the trailing space
        // kept.
        return String.format("参与人数:%d ", data.personCnt)
    }
}
