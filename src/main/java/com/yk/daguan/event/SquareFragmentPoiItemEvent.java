/*
 * Carries an AMap PoiItem like PoiItemEvent, but as a distinct class, so a receiver subscribed to
 * one type does not get the other.
 */
package com.yk.daguan.event;

import com.amap.api.services.core.PoiItem;

public class SquareFragmentPoiItemEvent {
    private PoiItem mPoiItem;

    public PoiItem getPoiItem() {
        return mPoiItem;
    }

    public void setPoiItem(PoiItem poiItem) {
        mPoiItem = poiItem;
    }

    public SquareFragmentPoiItemEvent(PoiItem poiItem) {
        mPoiItem = poiItem;

    }
}
