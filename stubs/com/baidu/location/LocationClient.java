// Stand-in for the Baidu map and location SDK (com.baidu.mapapi / com.baidu.location): the location client. There is no
// positioning device or service here: the fix comes from the system property "stubs.location", given as
// "latitude,longitude[,address[,province[,city[,district[,street[,streetNumber]]]]]]" (for example
// -Dstubs.location=30.6586,104.0648,Tianfu Square). Without it every fix reports failure (both coordinates
// Double.MIN_VALUE). Fixes are delivered on the main thread, once, or every scanSpan ms (>= 1000) while
// listeners remain, until stop().
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class LocationClient {
    public static final String LOCATION_PROPERTY = "stubs.location";

    private final List<BDLocationListener> listeners = new CopyOnWriteArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private LocationClientOption option = new LocationClientOption();
    private boolean started;

    private final Runnable deliver = new Runnable() {
        @Override
        public void run() {
            if (!started) {
                return;
            }
            BDLocation location = currentLocation();
            for (BDLocationListener listener : listeners) {
                listener.onReceiveLocation(location);
            }
            if (started && !listeners.isEmpty() && option.getScanSpan() >= 1000) {
                handler.postDelayed(this, option.getScanSpan());
            }
        }
    };

    public LocationClient(Context context) {
    }

    static BDLocation currentLocation() {
        String setting = System.getProperty(LOCATION_PROPERTY);
        if (setting == null || setting.trim().isEmpty()) {
            return new BDLocation();
        }
        String[] parts = setting.split(",");
        try {
            double lat = Double.parseDouble(parts[0].trim());
            double lng = Double.parseDouble(parts[1].trim());
            String[] address = new String[Math.max(0, parts.length - 2)];
            for (int i = 0; i < address.length; i++) {
                address[i] = parts[i + 2].trim();
            }
            return new BDLocation(lat, lng, 10f, BDLocation.TypeGpsLocation, address);
        } catch (RuntimeException e) {
            return new BDLocation();
        }
    }

    public void registerLocationListener(BDLocationListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void unRegisterLocationListener(BDLocationListener listener) {
        listeners.remove(listener);
    }

    public LocationClientOption getLocOption() {
        return option;
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public void start() {
        if (!started) {
            started = true;
            handler.post(deliver);
        }
    }

    public void stop() {
        started = false;
        handler.removeCallbacks(deliver);
    }

}
