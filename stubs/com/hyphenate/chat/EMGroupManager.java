// Stand-in for the Easemob/Hyphenate IM SDK (com.hyphenate): groups. The app keeps its groups itself; the
// stand-in has no group server, so there is nothing to load and no group event reaches the listeners.
package com.hyphenate.chat;

import com.hyphenate.EMGroupChangeListener;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class EMGroupManager {
    EMGroupManager() {
    }

    public void loadAllGroups() {
    }

    private final List<EMGroupChangeListener> groupChangeListeners = new CopyOnWriteArrayList<>();

    public void addGroupChangeListener(EMGroupChangeListener listener) {
        if (listener != null && !groupChangeListeners.contains(listener)) {
            groupChangeListeners.add(listener);
        }
    }

    public void removeGroupChangeListener(EMGroupChangeListener listener) {
        groupChangeListeners.remove(listener);
    }
}
