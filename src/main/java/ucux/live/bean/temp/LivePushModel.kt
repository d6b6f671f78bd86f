/*
 * Extends the shared player fields with an optional live duration in seconds.
 */
package ucux.live.bean.temp

class LivePushModel : PlayerModel() {

    /**
     * 直播视频时长。单位秒
     */
    var Duration: Long? = null
}
