// Stand-in for the Qiniu PLDroid media streaming SDK (com.qiniu.pili.droid.streaming): the states a stream goes through.
package com.qiniu.pili.droid.streaming;

public enum StreamingState {
    UNKNOWN, PREPARING, READY, CONNECTING, STREAMING, SHUTDOWN, IOERROR, DISCONNECTED, OPEN_CAMERA_FAIL,
    AUDIO_RECORDING_FAIL, CAMERA_SWITCHED, TORCH_INFO, SENDING_BUFFER_EMPTY, SENDING_BUFFER_FULL,
    INVALID_STREAMING_URL, UNAUTHORIZED_STREAMING_URL
}
