// Stand-in for the SmartRefreshLayout library, 1.x API (com.scwang.smartrefresh.layout): the view shown below the content while loading more.
package com.scwang.smartrefresh.layout.api;

import android.view.View;

public interface RefreshFooter {
    View getView();

    /** Shows the state: 0 = pull, 1 = release to load, 2 = loading, 3 = done, 4 = no more data. */
    void onStateChanged(int state);
}
