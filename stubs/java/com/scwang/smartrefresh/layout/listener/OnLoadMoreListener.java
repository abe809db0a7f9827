/*
 * Stand-in for SmartRefreshLayout's load-more listener (the library is not served for the
 * android.support build).
 */
package com.scwang.smartrefresh.layout.listener;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

public interface OnLoadMoreListener {
    void onLoadMore(RefreshLayout refreshLayout);
}
