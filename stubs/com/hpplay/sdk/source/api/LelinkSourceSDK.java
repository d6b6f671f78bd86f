// Stand-in for the Lelink screen-casting SDK (com.hpplay.sdk.source): the casting client. There are no
// receivers (TVs) here: browsing finds none unless a test adds one with addDevice. Connecting to an added
// receiver succeeds, anything else fails with 212010; playing on a connected receiver reports loading and
// start (the receiver shows nothing), stopPlay reports stop. Listeners are called on the calling thread.
package com.hpplay.sdk.source.api;

import android.content.Context;

import com.hpplay.sdk.source.browse.api.IBrowseListener;
import com.hpplay.sdk.source.browse.api.LelinkServiceInfo;

import java.util.ArrayList;
import java.util.List;

public class LelinkSourceSDK {
    public static final int BROWSE_SUCCESS = 1;
    public static final int CONNECT_ERROR = 212010;
    public static final int DISCONNECTED = 212000;
    public static final int PLAY_ERROR_NOT_CONNECTED = -1;

    private static final LelinkSourceSDK INSTANCE = new LelinkSourceSDK();

    private final List<LelinkServiceInfo> devices = new ArrayList<>();
    private IBindSdkListener bindListener;
    private IBrowseListener browseListener;
    private IConnectListener connectListener;
    private ILelinkPlayerListener playListener;
    private LelinkServiceInfo connected;
    private boolean bound;
    private boolean playing;

    private LelinkSourceSDK() {
    }

    public static LelinkSourceSDK getInstance() {
        return INSTANCE;
    }

    /** A receiver that browsing will find (for tests; the network has none here). */
    public synchronized void addDevice(LelinkServiceInfo info) {
        devices.add(info);
    }

    public LelinkSourceSDK setDebugMode(boolean debug) {
        return this;
    }

    public LelinkSourceSDK setOption(int option, Object... values) {
        return this;
    }

    public LelinkSourceSDK setSdkInitInfo(Context context, String appId, String appSecret) {
        return this;
    }

    public LelinkSourceSDK setBindSdkListener(IBindSdkListener listener) {
        bindListener = listener;
        return this;
    }

    public void bindSdk() {
        // Binding always succeeds and is reported before bindSdk returns, whatever app id and
        // secret were set; the SDK binds its service asynchronously and can report a failure.
        bound = true;
        if (bindListener != null) {
            bindListener.onBindCallback(true);
        }
    }

    public void unBindSdk() {
        bound = false;
        stopPlay();
        connected = null;
    }

    public void setBrowseResultListener(IBrowseListener listener) {
        browseListener = listener;
    }

    public void setConnectListener(IConnectListener listener) {
        connectListener = listener;
    }

    public void setPlayListener(ILelinkPlayerListener listener) {
        playListener = listener;
    }

    public void startBrowse() {
        List<LelinkServiceInfo> found;
        synchronized (this) {
            found = new ArrayList<>(devices);
        }
        if (browseListener != null) {
            browseListener.onBrowse(BROWSE_SUCCESS, found);
        }
    }

    /**
     * Browsing reports once inside startBrowse, so there is nothing to stop here; the SDK keeps
     * searching the network until stopBrowse is called.
     */
    public void stopBrowse() {
    }

    public void connect(LelinkServiceInfo info) {
        boolean known;
        synchronized (this) {
            known = devices.contains(info);
        }
        if (known) {
            connected = info;
            if (connectListener != null) {
                connectListener.onConnect(info, 1);
            }
        } else if (connectListener != null) {
            connectListener.onDisconnect(info, CONNECT_ERROR, 0);
        }
    }

    public void disconnect(LelinkServiceInfo info) {
        if (info != null && info == connected) {
            stopPlay();
            connected = null;
            if (connectListener != null) {
                connectListener.onDisconnect(info, DISCONNECTED, 0);
            }
        }
    }

    public void startPlayMedia(LelinkPlayerInfo info) {
        if (playListener == null) {
            return;
        }
        if (connected == null || info == null || info.source() == null) {
            playListener.onError(PLAY_ERROR_NOT_CONNECTED, 0);
            return;
        }
        playing = true;
        playListener.onLoading();
        playListener.onStart();
    }

    public void stopPlay() {
        if (playing) {
            playing = false;
            if (playListener != null) {
                playListener.onStop();
            }
        }
    }
}
