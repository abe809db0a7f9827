package com.yk.daguan.entity.filter;

import java.util.TreeMap;

/**
 * Paging and position of the order square list, turned into its request parameters.
 */
public class OrderFilterEntity {

    /**
     * Pages count from 1. The setters take any int without a range check.
     */
    private int currentPage = 1;
    private int pageSize = 20;
    /** Position the distances are measured from; 0 when unknown */
    private double lat;
    private double lng;

    /**
     * The order list query: currentPage, pageSize, lat and lng.
     */
    public TreeMap<String, Object> getOrderFilterParams() {
        // TreeMap keeps the keys in sorted order, so the query is built the same way every time.
        TreeMap<String, Object> map = new TreeMap<String, Object>();
        map.put("currentPage", currentPage);
        map.put("pageSize", pageSize);
        // An unknown position goes out as 0, 0 rather than being left out of the query.
        map.put("lat", lat);
        map.put("lng", lng);
        return map;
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
