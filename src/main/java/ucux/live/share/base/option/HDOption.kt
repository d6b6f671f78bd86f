/*
 * Default preset: applies the shared status and rate-control setup, then fixed video and audio
 * quality codes with size level 2.
 */
package ucux.live.share.base.option

import com.qiniu.pili.droid.streaming.StreamingProfile

/**
 * 直播高清
 *
 * @see    LivePushOption
 */
class HDOption : LivePushOption {
    override fun setup(profile: StreamingProfile) {
        super.setup(profile)

        profile.setVideoQuality(10)
        profile.setAudioQuality(10)
        profile.setEncodingSizeLevel(2)
    }
}
