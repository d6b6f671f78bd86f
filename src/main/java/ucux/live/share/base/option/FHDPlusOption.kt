/*
 * Applies the shared base setup, then fixed video and audio quality codes and the largest size
 * level shown, 4.
 */
package ucux.live.share.base.option

import com.qiniu.pili.droid.streaming.StreamingProfile

/**
 * 直播超超超清
 *
 * @see    LivePushOption
 */
class FHDPlusOption : LivePushOption {
    override fun setup(profile: StreamingProfile) {
        super.setup(profile)

        profile.setVideoQuality(22)
        profile.setAudioQuality(21)
        profile.setEncodingSizeLevel(4)
    }
}
