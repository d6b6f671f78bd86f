/*
 * Extends the player fields with audio size, playback progress and app callback actions.
 */
package ucux.live.bean.temp

import ucux.live.bean.video.VideoAct

class MediaPlayModel : PlayerModel() {

    //MP3文件大小
    var Size: Long = 0
    //最大播放进度
    var MaxPosition: Long? = null
    //当前播放进度
    var Position: Long? = null

    //应用回调数组
    var AppCallBackConfig: List<VideoAct>? = null
}
