// Stand-in for the Qiniu PLDroid media streaming SDK (com.qiniu.pili.droid.streaming): receives recorded audio.
package com.qiniu.pili.droid.streaming;

import java.nio.ByteBuffer;

public interface AudioSourceCallback {
    void onAudioSourceAvailable(ByteBuffer buffer, int size, long timestamp, boolean endOfStream);
}
