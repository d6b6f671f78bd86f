// Stand-in for the PLDroid video player SDK (com.pili.pldroid.player): told when playback reaches the end.
package com.pili.pldroid.player;

public interface PLOnCompletionListener {
    void onCompletion();
}
