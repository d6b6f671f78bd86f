// Stand-in for the PLDroid video player SDK (com.pili.pldroid.player): receives player events (what: 3 = rendering started).
package com.pili.pldroid.player;

public interface PLOnInfoListener {
    int MEDIA_INFO_VIDEO_RENDERING_START = 3;

    void onInfo(int what, int extra);
}
