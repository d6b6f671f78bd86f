// Stand-in for the Easemob/Hyphenate IM SDK (com.hyphenate): groups. The app keeps its groups itself; the
// stand-in has no group server, so there is nothing to load.
package com.hyphenate.chat;

public class EMGroupManager {
    EMGroupManager() {
    }

    public void loadAllGroups() {
    }
}
