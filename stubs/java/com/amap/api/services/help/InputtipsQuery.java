/*
 * Stand-in for the AMap search services' input-tips query (the services call AMap's servers,
 * which can't be had here).
 */
package com.amap.api.services.help;

/**
 * What was typed and the city to look in ("" means anywhere).
 */
public class InputtipsQuery {

    private String keyword;
    private String city;
    private boolean cityLimit;

    public InputtipsQuery(String keyword, String city) {
        this.keyword = keyword == null ? "" : keyword;
        this.city = city == null ? "" : city;
    }

    public String getKeyword() {
        return keyword;
    }

    public String getCity() {
        return city;
    }

    /**
     * Inputtips here never reads this; AMap keeps tips inside the city when set.
     */
    public void setCityLimit(boolean cityLimit) {
        this.cityLimit = cityLimit;
    }

    public boolean getCityLimit() {
        return cityLimit;
    }
}
