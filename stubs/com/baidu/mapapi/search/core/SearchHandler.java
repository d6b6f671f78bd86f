// Stand-in for the Baidu map SDK's search services (com.baidu.mapapi.search): delivers search results on the main
// thread, as the real services answer asynchronously.
package com.baidu.mapapi.search.core;

import android.os.Handler;
import android.os.Looper;

public final class SearchHandler {
    private static Handler handler;

    private SearchHandler() {
    }

    public static synchronized void post(Runnable r) {
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
        }
        handler.post(r);
    }
}
