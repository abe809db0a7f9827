/*
 * Stand-in for the AMap search services' reverse-geocoding result (the services call AMap's
 * servers, which can't be had here).
 */
package com.amap.api.services.geocoder;

/**
 * The query and the address answered for it.
 */
public class RegeocodeResult {

    private final RegeocodeQuery query;
    private final RegeocodeAddress address;

    RegeocodeResult(RegeocodeQuery query, RegeocodeAddress address) {
        this.query = query;
        this.address = address;
    }

    public RegeocodeQuery getRegeocodeQuery() {
        return query;
    }

    public RegeocodeAddress getRegeocodeAddress() {
        return address;
    }
}
