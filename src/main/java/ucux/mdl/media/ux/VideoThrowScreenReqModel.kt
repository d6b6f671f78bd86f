/*
 * Request body reporting whether casting a video resource succeeded, with an error message.
 */
package ucux.mdl.media.ux

class VideoThrowScreenReqModel {
    // 视频Id
    var VideoResID: Long = 0

    // 投射播放是否成功
    var IsSuccess: Boolean = true
    var Msg: String? = null// 错误信息
}
