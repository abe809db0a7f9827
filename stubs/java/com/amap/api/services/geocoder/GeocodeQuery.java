/*
 * Stand-in for the AMap search services' geocoding query (the services call AMap's servers,
 * which can't be had here).
 */
package com.amap.api.services.geocoder;

/**
 * A place name to locate and the city to look in ("" means anywhere).
 */
public class GeocodeQuery {

    private String locationName;
    private String city;

    public GeocodeQuery(String locationName, String city) {
        this.locationName = locationName == null ? "" : locationName;
        this.city = city == null ? "" : city;
    }

    public String getLocationName() {
        return locationName;
    }

    public String getCity() {
        return city;
    }
}
