/*
 * Stand-in for the NIM UI kit (the kit is not served): tells a TAdapter which view holder makes
 * each row.
 */
package com.netease.nim.uikit.common.adapter;

public interface TAdapterDelegate {

    int getViewTypeCount();

    Class<? extends TViewHolder> viewHolderAtPosition(int position);

    boolean enabled(int position);
}
