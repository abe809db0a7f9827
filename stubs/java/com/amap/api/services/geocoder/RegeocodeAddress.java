/*
 * Stand-in for the AMap search services' reverse-geocoding address (the services call AMap's
 * servers, which can't be had here).
 */
package com.amap.api.services.geocoder;

/**
 * The address answered for a point. Without AMap's data the formatted text names the point's
 * coordinates and the administrative names are "" (never null, so joining them is safe).
 */
public class RegeocodeAddress {

    private String formatAddress;
    private String province;
    private String city;
    private String district;
    private String township;

    RegeocodeAddress(String formatAddress, String province, String city, String district, String township) {
        this.formatAddress = formatAddress;
        this.province = province;
        this.city = city;
        this.district = district;
        this.township = township;
    }

    public String getFormatAddress() {
        return formatAddress;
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

    public String getTownship() {
        return township;
    }
}
