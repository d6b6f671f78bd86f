/*
 * Smallest preset shown: after the shared base setup it sets quality codes of 1 and encoding size
 * level 1.
 */
package ucux.live.share.base.option

import com.qiniu.pili.droid.streaming.StreamingProfile

/**
 * 直播标清
 *
 * @see    LivePushOption
 */
class SDOption : LivePushOption {
    override fun setup(profile: StreamingProfile) {
        super.setup(profile)

        profile.setVideoQuality(1)
        profile.setAudioQuality(1)
        profile.setEncodingSizeLevel(1)
    }
}
