/*
 * Stand-in for SmartRefreshLayout's RefreshLayout interface (the library is not served for the
 * android.support build): the refresh state calls that SmartRefreshLayout implements; the app
 * gets it as the argument of its refresh and load-more listeners.
 */
package com.scwang.smartrefresh.layout.api;

public interface RefreshLayout {

    /** Ends a refresh and returns the content to its place. */
    RefreshLayout finishRefresh();

    /** Ends a load-more and returns the content to its place. */
    RefreshLayout finishLoadMore();

    /** Starts a refresh as if the list had been pulled down; false when one is already running. */
    boolean autoRefresh();

    /** Starts a load-more as if the list had been pulled up; false when it is off or busy. */
    boolean autoLoadMore();

    RefreshLayout setEnableLoadMore(boolean enabled);

    RefreshLayout setDisableContentWhenRefresh(boolean disable);

    RefreshLayout setDisableContentWhenLoading(boolean disable);
}
