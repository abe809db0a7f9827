/*
 * Stand-in for the AMap search services' geocoding address (the services call AMap's servers,
 * which can't be had here).
 */
package com.amap.api.services.geocoder;

import com.amap.api.services.core.LatLonPoint;

/**
 * One place answered for a name: the name as given (after the city, when one was given), the
 * point found for it, the query's city and "" for province and district.
 */
public class GeocodeAddress {

    private String formatAddress;
    private LatLonPoint latLonPoint;
    private String province;
    private String city;
    private String district;

    GeocodeAddress(String formatAddress, LatLonPoint latLonPoint, String province, String city, String district) {
        this.formatAddress = formatAddress;
        this.latLonPoint = latLonPoint;
        this.province = province;
        this.city = city;
        this.district = district;
    }

    public String getFormatAddress() {
        return formatAddress;
    }

    public LatLonPoint getLatLonPoint() {
        return latLonPoint;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getDistrict() {
        return district;
    }
}
