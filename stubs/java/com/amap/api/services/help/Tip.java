/*
 * Stand-in for the AMap search services' input-tip value class (the services call AMap's
 * servers, which can't be had here).
 */
package com.amap.api.services.help;

import com.amap.api.services.core.LatLonPoint;

/**
 * One suggestion answered by {@link Inputtips}.
 */
public class Tip {

    private String poiID;
    private LatLonPoint point;
    private String name;
    private String district;
    private String address;

    Tip(String poiID, LatLonPoint point, String name, String district, String address) {
        this.poiID = poiID;
        this.point = point;
        this.name = name;
        this.district = district;
        this.address = address;
    }

    public String getPoiID() {
        return poiID;
    }

    public LatLonPoint getPoint() {
        return point;
    }

    public String getName() {
        return name;
    }

    public String getDistrict() {
        return district;
    }

    public String getAddress() {
        return address;
    }

    @Override
    public String toString() {
        return name;
    }
}
