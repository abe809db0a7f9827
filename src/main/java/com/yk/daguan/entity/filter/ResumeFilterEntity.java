/*
 * Holds resume search filters and turns them into one request parameter map. The filters are
 * location text, dictionary choices for category and type, text codes for team, order count,
 * score, experience, drawing skills and level, extra tags, paging and coordinates.
 * getResumeFilterParams sends every key even when unset, using "" for missing text, and adds
 * "label" only when tags are selected. reset clears the secondary filters but keeps location,
 * category, type, level, drawing skills, paging and coordinates, so a caller can drop those
 * choices and rebuild the map.
 */
package com.yk.daguan.entity.filter;

import com.yk.daguan.entity.AppDictEntity;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

import org.apache.commons.lang3.StringUtils;

public class ResumeFilterEntity {


    private String areaStr;
    private String cityStr;
    private String provinceStr;
    private String level;
    private String drawingSkills;
    private String partner;//合作状态
    private String orderCount;//完单量
    private String appraiseScore;//评价
    private String experience;//年限

    private List<AppDictEntity> resumeOtherFilter;


    /**
     * Starts empty. getResumeFilterParams overwrites "全国" here with "", so after the first build
     * the getter no longer returns "全国".
     */
    private String currentLocalAddr = "";

    private AppDictEntity currentCategory;

    private AppDictEntity currentType;

    /**
     * Defaults to the first page with 50 per page; both values are sent unchanged.
     */
    private int currentPage = 1;
    private int pageSize = 50;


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

    public String getAreaStr() {
        return areaStr;
    }

    public void setAreaStr(String areaStr) {
        this.areaStr = areaStr;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public String getDrawingSkills() {
        return drawingSkills;
    }

    public void setDrawingSkills(String drawingSkills) {
        this.drawingSkills = drawingSkills;
    }

    public List<AppDictEntity> getResumeOtherFilter() {
        return resumeOtherFilter;
    }

    public void setResumeOtherFilter(List<AppDictEntity> resumeOtherFilter) {
        this.resumeOtherFilter = resumeOtherFilter;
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

    public String getPartner() {
        return partner;
    }

    public void setPartner(String partner) {
        this.partner = partner;
    }

    public String getOrderCount() {
        return orderCount;
    }

    public void setOrderCount(String orderCount) {
        this.orderCount = orderCount;
    }

    public String getAppraiseScore() {
        return appraiseScore;
    }

    public void setAppraiseScore(String appraiseScore) {
        this.appraiseScore = appraiseScore;
    }

    public String getExperience() {
        return experience;
    }

    public void setExperience(String experience) {
        this.experience = experience;
    }

    /**
     * Reads fields in place, with one side effect on currentLocalAddr. For example,
     * currentLocalAddr "全国", partner null and appraiseScore "4" produce local "", team "",
     * scoreAll "4" and scoreField "". Keys iterate alphabetically because the map is a TreeMap.
     */
    public TreeMap<String,Object> getResumeFilterParams(){

        TreeMap<String,Object> map = new TreeMap<String, Object>();

        // This rewrites the field itself, not only the map entry, so the nationwide choice is lost
        // for later reads and builds.
        if("全国".equals(currentLocalAddr)){
            currentLocalAddr = "";
        }
        map.put("local", StringUtils.defaultIfEmpty(currentLocalAddr, ""));
        // Category and type contribute their dictionary keys, not titles; a null selection sends
        // "".
        map.put("jobType", StringUtils.defaultIfEmpty(currentCategory!=null? currentCategory.getKey() : "", ""));
        map.put("species", StringUtils.defaultIfEmpty(currentType!=null? currentType.getKey() : "", ""));
        map.put("team", StringUtils.defaultIfEmpty(partner, ""));
        map.put("numField", StringUtils.defaultIfEmpty(orderCount, ""));
        // scoreField always goes out empty; the chosen score travels under scoreAll instead.
        map.put("scoreField", "");
        map.put("scoreAll", StringUtils.defaultIfEmpty(appraiseScore, ""));
        map.put("experience", StringUtils.defaultIfEmpty(experience, ""));
        map.put("drawingSkills", StringUtils.defaultIfEmpty(drawingSkills, ""));
        map.put("level", StringUtils.defaultIfEmpty(level, ""));
        // The coordinates are primitives, so unset values are sent as 0.0.
        map.put("lat", lat);
        map.put("lng",lng);
        // Sends the titles of the selected tags; a null or empty selection omits "label" from the
        // map.
        if(resumeOtherFilter!=null){
            List<String> otherTotal = new ArrayList<String>();
            for (AppDictEntity appDictEntity : resumeOtherFilter) {
                otherTotal.add(appDictEntity.getTitle());
            }
            if(otherTotal.size()>0){
                map.put("label", otherTotal);
            }
        }

        map.put("currentPage", currentPage);
        map.put("pageSize", pageSize);
        return map;
    }

    /**
     * The four text filters are set to "" rather than null, but defaultIfEmpty sends both as "",
     * so the map comes out the same either way. The tag list returns to null, which drops "label"
     * on the next build.
     */
    public void reset() {
        this.partner = "";
        this.orderCount ="";
        this.appraiseScore="";
        this.experience="";
        this.resumeOtherFilter=null;
    }

    public double getLng() {
        return lng;
    }

    public void setLng(double lng) {
        this.lng = lng;
    }

    private double lng;

    public double getLat() {
        return lat;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    private double lat;


}
