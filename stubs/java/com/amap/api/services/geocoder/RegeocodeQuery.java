/*
 * Stand-in for the AMap search services' reverse-geocoding query (the services call AMap's
 * servers, which can't be had here).
 */
package com.amap.api.services.geocoder;

import com.amap.api.services.core.LatLonPoint;

/**
 * A point to describe, the radius in metres to look in and the coordinate system
 * ({@link GeocodeSearch#AMAP} or {@link GeocodeSearch#GPS}).
 */
public class RegeocodeQuery {

    private LatLonPoint point;
    private float radius;
    private String latLonType;

    public RegeocodeQuery(LatLonPoint point, float radius, String latLonType) {
        this.point = point;
        this.radius = radius;
        this.latLonType = latLonType;
    }

    public LatLonPoint getPoint() {
        return point;
    }

    public float getRadius() {
        return radius;
    }

    public String getLatLonType() {
        return latLonType;
    }
}
