// Stand-in for the Easemob/Hyphenate IM SDK (com.hyphenate): audio/video calls. No call can be placed
// here, so there is never a call to end.
package com.hyphenate.chat;

public class EMCallManager {
    EMCallManager() {
    }

    public void endCall() {
    }
}
