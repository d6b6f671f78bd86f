// Stand-in for the PLDroid video player SDK (com.pili.pldroid.player): receives player errors.
package com.pili.pldroid.player;

public interface PLOnErrorListener {
    boolean onError(int errorCode);
}
