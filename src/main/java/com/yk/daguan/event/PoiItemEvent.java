/*
 * Wraps one AMap PoiItem, a search point of interest, set by the constructor and read back through
 * getPoiItem.
 */
package com.yk.daguan.event;

import com.amap.api.services.core.PoiItem;

public class PoiItemEvent {
    private PoiItem mPoiItem;

    public PoiItem getPoiItem() {
        return mPoiItem;
    }

    public void setPoiItem(PoiItem poiItem) {
        mPoiItem = poiItem;
    }

    public PoiItemEvent(PoiItem poiItem) {
        mPoiItem = poiItem;

    }
}
