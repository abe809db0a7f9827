/*
 * Stand-in for the AMap search services' suggested-city value class (the services call AMap's
 * servers, which can't be had here).
 */
package com.amap.api.services.core;

/**
 * A city where a keyword would have matches. The stand-in has no place data, so searches never
 * suggest one; the class exists for PoiResult.getSearchSuggestionCitys().
 */
public class SuggestionCity {

    private String cityName;

    public SuggestionCity(String cityName) {
        this.cityName = cityName;
    }

    public String getCityName() {
        return cityName;
    }
}
