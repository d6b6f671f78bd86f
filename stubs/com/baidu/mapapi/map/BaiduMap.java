// Stand-in for the Baidu map and location SDK (com.baidu.mapapi): the map controller. No map is drawn
// (there are no map tiles here); it keeps the map state and own-location data and reports state changes to
// its listener on the main thread.
package com.baidu.mapapi.map;

import android.os.Handler;
import android.os.Looper;

public class BaiduMap {
    public static final int REASON_DEVELOPER_CHANGE = 3;

    public interface OnMapStatusChangeListener {
        void onMapStatusChangeStart(MapStatus status);

        void onMapStatusChangeStart(MapStatus status, int reason);

        void onMapStatusChange(MapStatus status);

        void onMapStatusChangeFinish(MapStatus status);
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final UiSettings uiSettings = new UiSettings();
    private MapStatus mapStatus = new MapStatus.Builder().build();
    private MyLocationConfiguration myLocationConfiguration;
    private MyLocationData myLocationData;
    private boolean myLocationEnabled;
    private OnMapStatusChangeListener listener;

    BaiduMap() {
    }

    public void setMyLocationConfigeration(MyLocationConfiguration configuration) {
        myLocationConfiguration = configuration;
    }

    public void setOnMapStatusChangeListener(OnMapStatusChangeListener listener) {
        this.listener = listener;
    }

    public boolean isMyLocationEnabled() {
        return myLocationEnabled;
    }

    public void setMyLocationEnabled(boolean enabled) {
        myLocationEnabled = enabled;
    }

    public void setMyLocationData(MyLocationData data) {
        myLocationData = data;
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    /**
     * The change arrives in one main-thread post that sets the status and calls start, change and
     * finish back to back, with no animation frames in between. The SDK animates the map and
     * reports changes while it moves.
     */
    public void animateMapStatus(MapStatusUpdate update) {
        final MapStatus status = update.status;
        handler.post(new Runnable() {
            @Override
            public void run() {
                mapStatus = status;
                OnMapStatusChangeListener l = listener;
                if (l != null) {
                    l.onMapStatusChangeStart(status);
                    l.onMapStatusChangeStart(status, REASON_DEVELOPER_CHANGE);
                    l.onMapStatusChange(status);
                    l.onMapStatusChangeFinish(status);
                }
            }
        });
    }
}
