package com.yk.daguan.entity.filter;

import com.yk.daguan.entity.AppDictEntity;

import java.util.TreeMap;

/**
 * Filter state of the material square (address, category, type, position, paging), turned into
 * its request parameters.
 */
public class MaterialFilterEntity {

    /** The picker's raw choices, kept so it reopens on them ("全部" included) */
    private String provinceStr;
    private String cityStr;
    private String area;

    /** Province, city and district run together; "" or "全国" for the whole country */
    private String currentLocalAddr = "";

    /** Material category (material_type entry) */
    private AppDictEntity currentCategory;
    /** Type within the category */
    private AppDictEntity currentType;

    /**
     * Pages count from 1; a page holds 20 rows unless set otherwise.
     */
    private int currentPage = 1;
    private int pageSize = 20;

    /**
     * Stays 0 until a position is set, and 0 is sent as is rather than left out.
     */
    private double lat;
    private double lng;

    /**
     * The material list query. The address goes out as "area" (the key a material stores its
     * province+city+district under), the category and type keys as "materialType" and
     * "species"; unset values are sent as "".
     */
    public TreeMap<String, Object> getMaterialFilterParams() {
        // A TreeMap keeps the keys sorted, so the parameters always come out in the same
        // alphabetical order.
        TreeMap<String, Object> map = new TreeMap<String, Object>();
        // A null address counts as the whole country too, as does the default "". Either way
        // "area" goes out as "", which means no address filter.
        boolean wholeCountry = currentLocalAddr == null || "全国".equals(currentLocalAddr);
        map.put("area", wholeCountry ? "" : currentLocalAddr);
        map.put("materialType", keyOf(currentCategory));
        map.put("species", keyOf(currentType));
        map.put("lat", lat);
        map.put("lng", lng);
        map.put("currentPage", currentPage);
        map.put("pageSize", pageSize);
        return map;
    }

    /**
     * A missing entry and an entry without a key both give "". The parameter is still sent, only
     * empty.
     */
    private static String keyOf(AppDictEntity entity) {
        return entity == null || entity.getKey() == null ? "" : entity.getKey();
    }

    public String getProvinceStr() {
        return provinceStr;
    }

    public void setProvinceStr(String provinceStr) {
        this.provinceStr = provinceStr;
    }

    public String getCityStr() {
        return cityStr;
    }

    public void setCityStr(String cityStr) {
        this.cityStr = cityStr;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public String getCurrentLocalAddr() {
        return currentLocalAddr;
    }

    public void setCurrentLocalAddr(String currentLocalAddr) {
        this.currentLocalAddr = currentLocalAddr;
    }

    public AppDictEntity getCurrentCategory() {
        return currentCategory;
    }

    public void setCurrentCategory(AppDictEntity currentCategory) {
        this.currentCategory = currentCategory;
    }

    public AppDictEntity getCurrentType() {
        return currentType;
    }

    public void setCurrentType(AppDictEntity currentType) {
        this.currentType = currentType;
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
