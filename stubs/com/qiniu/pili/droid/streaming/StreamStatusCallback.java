// Stand-in for the Qiniu PLDroid media streaming SDK (com.qiniu.pili.droid.streaming): told the status of a running stream.
package com.qiniu.pili.droid.streaming;

public interface StreamStatusCallback {
    void notifyStreamStatusChanged(StreamingProfile.StreamStatus status);
}
