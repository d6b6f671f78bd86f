// Stand-in for the SmartRefreshLayout library, 1.x API (com.scwang.smartrefresh.layout): the view shown above the content while refreshing.
package com.scwang.smartrefresh.layout.api;

import android.view.View;

public interface RefreshHeader {
    View getView();

    /** Shows the state: 0 = pull, 1 = release to refresh, 2 = refreshing, 3 = done. */
    void onStateChanged(int state);
}
