// Stand-in for the SmartRefreshLayout library, 1.x API (com.scwang.smartrefresh.layout): told to refresh.
package com.scwang.smartrefresh.layout.listener;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

public interface OnRefreshListener {
    void onRefresh(RefreshLayout refreshLayout);
}
