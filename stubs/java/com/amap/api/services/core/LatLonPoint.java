/*
 * Stand-in for the AMap search services' point value class (the services call AMap's servers,
 * which can't be had here).
 */
package com.amap.api.services.core;

public class LatLonPoint {

    private double latitude;
    private double longitude;

    public LatLonPoint(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    @Override
    public String toString() {
        return latitude + "," + longitude;
    }
}
