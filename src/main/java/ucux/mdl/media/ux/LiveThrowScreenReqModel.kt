/*
 * Request body reporting whether casting a live resource succeeded, with an error message.
 */
package ucux.mdl.media.ux

class LiveThrowScreenReqModel {
    // 直播录播Id
    var LiveResID: Long = 0

    // 投射播放是否成功
    var IsSuccess: Boolean = true
    var Msg: String? = null// 错误信息
}
