/*
 * Every quality option implements setup, which writes encoding settings into a streaming profile.
 * The default body sets status reporting and quality-priority rate control, and each implementing
 * class shown calls it through super before its own settings. Companion factories return either
 * the preset HD option or preconfigured CustomOption instances.
 */
package ucux.live.share.base.option

import com.qiniu.pili.droid.streaming.StreamingProfile

/**
 * 编码配置的基类
 *
 * @see    HDPlusOption
 * @see    HDOption
 * @see    SDOption
 * @see    CustomOption
 */
interface LivePushOption {

    /**
     * 配置流状态信息统计的相关参数及编码码率控制模式
     *
     * @param profile 配置
     */
    fun setup(profile: StreamingProfile) {
        profile.setStreamStatusConfig(StreamingProfile.StreamStatusConfig(5))
        profile.setEncoderRCMode(StreamingProfile.EncoderRCModes.QUALITY_PRIORITY)
    }

    companion object {

        fun createDefaultOption(): LivePushOption = HDOption()

        /**
         * Typed as CustomOption, so callers can still change fields; sample rate and key frame
         * interval keep their defaults of 44100 and 60.
         */
        fun createCustomSDOption(): CustomOption = CustomOption().apply {
            encodingSizeLevel = 1
            vbps = 264 * 1024
            fps = 15
            abps = 24 * 1024
            h264 = StreamingProfile.H264Profile.BASELINE
        }

        fun createCustomHDOption(): LivePushOption = CustomOption().apply {
            encodingSizeLevel = 2
            vbps = 512 * 1024
            fps = 24
            abps = 32 * 1024
            h264 = StreamingProfile.H264Profile.MAIN
        }

        fun createCustomHDPlusOption(): LivePushOption = CustomOption().apply {
            encodingSizeLevel = 4
            vbps = 1200 * 1024
            fps = 24
            abps = 96 * 1024
            h264 = StreamingProfile.H264Profile.MAIN
        }

        fun createCustomFHDPlusOption(): LivePushOption = CustomOption().apply {
            encodingSizeLevel = 4
            vbps = 2000 * 1024
            fps = 30
            abps = 128 * 1024
            h264 = StreamingProfile.H264Profile.HIGH
        }
    }
}
