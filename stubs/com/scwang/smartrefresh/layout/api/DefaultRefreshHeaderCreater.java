// Stand-in for the SmartRefreshLayout library, 1.x API (com.scwang.smartrefresh.layout): makes the header of every new layout.
package com.scwang.smartrefresh.layout.api;

import android.content.Context;

public interface DefaultRefreshHeaderCreater {
    RefreshHeader createRefreshHeader(Context context, RefreshLayout layout);
}
