package ucux.share.mediaplayer

import ucux.live.bean.video.VideoAct

/**
 * What [MediaPlayerFragment] plays, passed to it as JSON: the url, whether to start at once, the start and furthest
 * allowed positions in milliseconds (-1: no limit), whether seeking forward is allowed, and the video acts.
 */
data class PlayerData(
    var url: String? = null,
    var autoStart: Boolean = true,
    var position: Long = 0,
    var maxPosition: Long = -1,
    var canforward: Boolean = true,
    var extraParams: List<VideoAct>? = null
)
