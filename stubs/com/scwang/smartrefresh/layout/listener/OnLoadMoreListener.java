// Stand-in for the SmartRefreshLayout library, 1.x API (com.scwang.smartrefresh.layout): told to load more.
package com.scwang.smartrefresh.layout.listener;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

public interface OnLoadMoreListener {
    void onLoadMore(RefreshLayout refreshLayout);
}
