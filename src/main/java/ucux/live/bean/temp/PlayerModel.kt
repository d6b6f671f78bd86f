package ucux.live.bean.temp

/**
 * Shared fields for live and media playback; ID defaults to 0 and both flags default to false.
 */
open class PlayerModel {

    //直播 ID
    var ID: Long = 0
    //直播标题
    var Title: String? = null
    //直播描述
    var Desc: String? = null
    //图片 URL
    var Pic: String? = null
    //直播地址
    var Url: String? = null
    //应用回调URL
    var CallbackUrl: String? = null

    //直播群 ID
    var ChatRoomID: String? = null
    //讲师是否能够说话
    var ChatRoomAllowSpeak: Boolean = false

    //是否可用。在 lst 接口，有用到。
    var IsEnable: Boolean = false
}
