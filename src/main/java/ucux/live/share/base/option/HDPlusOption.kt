/*
 * Applies the shared base setup, then preset quality code 20 for video and audio and encoding size
 * level 3.
 */
package ucux.live.share.base.option

import com.qiniu.pili.droid.streaming.StreamingProfile

/**
 * 直播超清
 *
 * @see    LivePushOption
 */
class HDPlusOption : LivePushOption {
    override fun setup(profile: StreamingProfile) {
        super.setup(profile)

        profile.setVideoQuality(20)
        profile.setAudioQuality(20)
        profile.setEncodingSizeLevel(3)
    }
}
