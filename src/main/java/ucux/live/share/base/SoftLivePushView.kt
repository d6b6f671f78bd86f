/*
 * A live push view that differs from BaseLivePushView only in its codec choice: software encoding
 * for both video and audio. Every constructor delegates to the three-argument one.
 */
package ucux.live.share.base

import android.content.Context
import android.util.AttributeSet
import com.qiniu.pili.droid.streaming.AVCodecType

internal class SoftLivePushView : BaseLivePushView {

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    override val defaultAVCodecType: AVCodecType
        get() = AVCodecType.SW_VIDEO_WITH_SW_AUDIO_CODEC

}
