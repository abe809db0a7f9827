package com.yk.daguan.entity.filter;

import java.util.TreeMap;

/**
 * Keyword, position and paging of a search; the record lists use only its paging.
 */
public class SearchKeywordFilterEntity {

    private String keyword;
    /**
     * Pages count from 1 with 20 rows each. The record lists send only these two values.
     */
    private int currentPage = 1;
    private int pageSize = 20;
    /** Position the distances are measured from; 0 when unknown */
    private double lat;
    private double lng;

    /**
     * The keyword query: keyword ("" when unset), lat, lng, currentPage and pageSize.
     */
    public TreeMap<String, Object> getFilterParams() {
        // A TreeMap gives sorted keys, so the parameter order is stable between calls.
        TreeMap<String, Object> map = new TreeMap<String, Object>();
        // Null becomes "", so "keyword" is always present. An empty keyword is passed on
        // unchanged.
        map.put("keyword", keyword == null ? "" : keyword);
        map.put("lat", lat);
        map.put("lng", lng);
        map.put("currentPage", currentPage);
        map.put("pageSize", pageSize);
        return map;
    }

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public int getCurrentPage() {
        return currentPage;
    }

    public void setCurrentPage(int currentPage) {
        this.currentPage = currentPage;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public double getLat() {
        return lat;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public double getLng() {
        return lng;
    }

    public void setLng(double lng) {
        this.lng = lng;
    }
}
