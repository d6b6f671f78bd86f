// Stand-in for the Qiniu PLDroid media streaming SDK (com.qiniu.pili.droid.streaming): the encoder kinds.
package com.qiniu.pili.droid.streaming;

public enum AVCodecType {
    SW_VIDEO_WITH_SW_AUDIO_CODEC, HW_VIDEO_WITH_HW_AUDIO_CODEC, SW_VIDEO_CODEC
}
