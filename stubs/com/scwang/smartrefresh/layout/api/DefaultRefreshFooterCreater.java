// Stand-in for the SmartRefreshLayout library, 1.x API (com.scwang.smartrefresh.layout): makes the footer of every new layout.
package com.scwang.smartrefresh.layout.api;

import android.content.Context;

public interface DefaultRefreshFooterCreater {
    RefreshFooter createRefreshFooter(Context context, RefreshLayout layout);
}
