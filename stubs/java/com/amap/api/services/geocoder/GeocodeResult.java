/*
 * Stand-in for the AMap search services' geocoding result (the services call AMap's servers,
 * which can't be had here).
 */
package com.amap.api.services.geocoder;

import java.util.List;

/**
 * The query and the places answered for it.
 */
public class GeocodeResult {

    private final GeocodeQuery query;
    private final List<GeocodeAddress> addresses;

    GeocodeResult(GeocodeQuery query, List<GeocodeAddress> addresses) {
        this.query = query;
        this.addresses = addresses;
    }

    public GeocodeQuery getGeocodeQuery() {
        return query;
    }

    public List<GeocodeAddress> getGeocodeAddressList() {
        return addresses;
    }
}
