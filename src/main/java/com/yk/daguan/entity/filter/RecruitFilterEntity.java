/*
 * Collects recruitment filter choices (dictionary entries, location text, paging and coordinates)
 * and flattens them into request parameter maps. getRecruitFilterParams builds the full set,
 * including employSetting, paging and lat/lng. getResumeFilterParams builds a subset with the same
 * address, dictionary and label keys. Both read only the current field values, so the setters must
 * be called before a map is built. Null selections become empty strings rather than missing keys,
 * except "label", which appears only when at least one entry is selected.
 */
package com.yk.daguan.entity.filter;

import android.util.Log;

import com.yk.daguan.entity.AppDictEntity;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

import org.apache.commons.lang3.StringUtils;

public class RecruitFilterEntity {


    private AppDictEntity clearAppraise;

    private AppDictEntity projectNumFilter;

    private List<AppDictEntity> selectTotalAppraise;

    private AppDictEntity currentCategory;

    private AppDictEntity currentType;

    private AppDictEntity cooperattion;

    private AppDictEntity salarySort;

    private String employSetting;

    private String provinceStr;

    private String cityStr;

    private String area;

    /**
     * The first page and a page size of 55 are sent as-is by getRecruitFilterParams; nothing here
     * advances the page.
     */
    private int pageSize = 55;

    private int currentPage = 1;

    /**
     * Starts empty, so an untouched filter sends an empty address.
     */
    private String currentLocalAddr = "";

    public String getEmploySetting() {
        return employSetting;
    }

    public void setEmploySetting(String employSetting) {
        this.employSetting = employSetting;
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

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public int getCurrentPage() {
        return currentPage;
    }

    public void setCurrentPage(int currentPage) {
        this.currentPage = currentPage;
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

    public AppDictEntity getCooperattion() {
        return cooperattion;
    }

    public void setCooperattion(AppDictEntity cooperattion) {
        this.cooperattion = cooperattion;
    }

    public AppDictEntity getSalarySort() {
        return salarySort;
    }

    public void setSalarySort(AppDictEntity salarySort) {
        this.salarySort = salarySort;
    }

    public AppDictEntity getClearAppraise() {
        return clearAppraise;
    }

    public void setClearAppraise(AppDictEntity clearAppraise) {
        this.clearAppraise = clearAppraise;
    }

    public AppDictEntity getProjectNumFilter() {
        return projectNumFilter;
    }

    public void setProjectNumFilter(AppDictEntity projectNumFilter) {
        this.projectNumFilter = projectNumFilter;
    }

    public List<AppDictEntity> getSelectTotalAppraise() {
        return selectTotalAppraise;
    }

    public void setSelectTotalAppraise(List<AppDictEntity> selectTotalAppraise) {
        this.selectTotalAppraise = selectTotalAppraise;
    }

    /**
     * The TreeMap yields keys alphabetically: address, clear, currentPage, employSetting,
     * employType, employment, label, lat, lng, pageSize, sortField, sortOrder, type. Dictionary
     * choices send different fields: clear, type, sortField and sortOrder send getTitle(), while
     * employType and employment send getKey().
     */
    public TreeMap<String,Object> getRecruitFilterParams(){

        TreeMap<String,Object> map = new TreeMap<String, Object>();
        Log.d("aaaaaaaaaaaaa",String.valueOf(currentLocalAddr));
        // The nationwide value "全国" means no location constraint, so it goes out as an empty
        // address. Null also becomes "" through defaultIfEmpty.
        if("全国".equals(currentLocalAddr)){
            map.put("address",  "");
        }else{
            map.put("address",  StringUtils.defaultIfEmpty(currentLocalAddr, ""));
        }

        map.put("clear", clearAppraise!=null? clearAppraise.getTitle() : "");
        map.put("employType", currentCategory!=null? currentCategory.getKey() : "");
        map.put("employment", currentType!=null? currentType.getKey() : "");
        map.put("employSetting", employSetting==null? "" : employSetting);

        // The titles of all selected entries go into one list under "label". A null or empty
        // selection leaves the key out entirely, unlike every other key here, which is always
        // present.
        if(selectTotalAppraise!=null){
            List<String> otherTotal = new ArrayList<String>();
            for (AppDictEntity appDictEntity : selectTotalAppraise) {
                otherTotal.add(appDictEntity.getTitle());
            }
            if(otherTotal.size()>0){
                map.put("label", otherTotal);
            }
        }
        map.put("type", cooperattion!=null? cooperattion.getTitle() : "");
        map.put("sortField", projectNumFilter!=null? projectNumFilter.getTitle() : "");
        map.put("sortOrder", salarySort!=null? salarySort.getTitle() : "");
         map.put("currentPage", currentPage);
        map.put("pageSize", pageSize);

        // lat and lng are primitives, so values that were never set are sent as 0.0.
        map.put("lat", lat);
        map.put("lng", lng);

        return map;
    }

    /**
     * Uses the same address, clear, employType, employment, label, type and sort keys as
     * getRecruitFilterParams, but sends no employSetting, paging or coordinates.
     */
    public TreeMap<String,Object> getResumeFilterParams(){

        TreeMap<String,Object> map = new TreeMap<String, Object>();

        if("全国".equals(currentLocalAddr)){
            map.put("address",  "");
        }else{
            map.put("address",  StringUtils.defaultIfEmpty(currentLocalAddr, ""));
        }
        map.put("clear", clearAppraise!=null? clearAppraise.getTitle() : "");
        map.put("employType", currentCategory!=null? currentCategory.getKey() : "");
        map.put("employment", currentType!=null? currentType.getKey() : "");
        if(selectTotalAppraise!=null){
            List<String> otherTotal = new ArrayList<String>();
            for (AppDictEntity appDictEntity : selectTotalAppraise) {
                otherTotal.add(appDictEntity.getTitle());
            }
            if(otherTotal.size()>0){
                map.put("label", otherTotal);
            }
        }

        map.put("type", cooperattion!=null? cooperattion.getTitle() : "");
        map.put("sortField", projectNumFilter!=null? projectNumFilter.getTitle() : "");
        map.put("sortOrder", salarySort!=null? salarySort.getTitle() : "");
        return map;
    }

    /**
     * Latitude is read only by getRecruitFilterParams. It is set independently of the address
     * text, so the two can describe different places.
     */
    private double lat;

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

    private double lng;



}
