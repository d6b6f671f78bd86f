/*
 * Lets callers compose the encoding profile from individual fields rather than a fixed preset;
 * setup reads every field only when it runs, so any field changes must happen before setup is
 * called.
 */
package ucux.live.share.base.option

import com.qiniu.pili.droid.streaming.StreamingProfile

/**
 * 自定义：通过帧率、码率等参数自行组合音视频编码配置
 *
 * @see    LivePushOption
 */
class CustomOption : LivePushOption {

    /**
     * 帧率，每秒多少帧画面
     */
    var fps: Int = 30

    /**
     * 视频码率，单位bps
     */
    var vbps: Int = 819200

    /**
     * 音频编码码率
     */
    var abps: Int = 48 * 1024

    /**
     * 音频采样率
     */
    var ahz: Int = 44100

    /**
     * 最大关键帧间隔
     **/
    var maxKeyFrameInterval: Int = 60

    /**
     * H264编码等级，低中高
     **/
    var h264: StreamingProfile.H264Profile = StreamingProfile.H264Profile.HIGH

    /**
     * 分辨率等级
     **/
    var encodingSizeLevel: Int = 2

    override fun setup(profile: StreamingProfile) {
        super.setup(profile)

        val audioProfile = StreamingProfile.AudioProfile(ahz, abps)
        val videoProfile = StreamingProfile.VideoProfile(fps, vbps, maxKeyFrameInterval, h264)
        // Video and audio settings are bundled into one combined profile, and the size level is
        // applied separately afterward.
        val avProfile = StreamingProfile.AVProfile(videoProfile, audioProfile)
        profile.setAVProfile(avProfile)
        profile.setEncodingSizeLevel(encodingSizeLevel)
    }

}
