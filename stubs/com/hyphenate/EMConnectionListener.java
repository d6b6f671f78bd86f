// Stand-in for the Easemob/Hyphenate IM SDK (com.hyphenate): connection state listener.
package com.hyphenate;

public interface EMConnectionListener {
    void onConnected();

    void onDisconnected(int error);
}
