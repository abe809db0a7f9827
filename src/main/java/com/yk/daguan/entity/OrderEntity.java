package com.yk.daguan.entity;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.List;

/**
 * An order (工单) of the order square and of "my recommended orders"; also the row model of the
 * publish-order form, whose list is sent to the server as JSON.
 */
public class OrderEntity implements ITypeBean, Serializable {

    private String orderNum;
    private String contactUser;
    /** "先生" or "女士" */
    private String sex;
    /** How the publisher knows the customer, e.g. "熟人", "一般" */
    private String relation;
    private String phoneNum;
    private String area;
    /**
     * lat and lng stay 0.0 when the server leaves them out, which cannot be told apart from a true
     * 0 coordinate.
     */
    private double lat;
    private double lng;
    /** "家装" or "工装" */
    private String projectType;
    private String budget;
    private String remark;
    /** User id of the publisher */
    private long pubUserId;
    /** 观点 the publisher is paid when the order is signed */
    private String awardAmount;
    private String createTime;
    /** 0 free, 1 high quality, 2 comprehensive, 3 strictly selected */
    private int isQuality;
    /** Status of the order in "my recommended orders" */
    private int orderStatusTemp;
    /** Metres from the user's position, as the server computed it */
    private float distance;
    /** True when no one can grab the order any more */
    private boolean isFull;
    /** Per-status counts of the order ("my recommended orders") */
    private List<TypeInfoEntity> typeInfoList;

    public OrderEntity() {
    }

    /**
     * A new row of the publish form with its preset choices.
     */
    public OrderEntity(String sex, String relation, String projectType) {
        // Only the three preset choices are set; contact, phone and the other fields stay null
        // until the user fills them.
        this.sex = sex;
        this.relation = relation;
        this.projectType = projectType;
    }

    /**
     * Kept out of JSON so the publish-order list sent to the server carries no display type.
     */
    @JSONField(serialize = false)
    @Override
    public int getDisplayType() {
        return TYPE_HOT_ORDER;
    }

    public String getOrderNum() {
        return orderNum;
    }

    public void setOrderNum(String orderNum) {
        this.orderNum = orderNum;
    }

    public String getContactUser() {
        return contactUser;
    }

    public void setContactUser(String contactUser) {
        this.contactUser = contactUser;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getRelation() {
        return relation;
    }

    public void setRelation(String relation) {
        this.relation = relation;
    }

    public String getPhoneNum() {
        return phoneNum;
    }

    public void setPhoneNum(String phoneNum) {
        this.phoneNum = phoneNum;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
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

    public String getProjectType() {
        return projectType;
    }

    public void setProjectType(String projectType) {
        this.projectType = projectType;
    }

    public String getBudget() {
        return budget;
    }

    public void setBudget(String budget) {
        this.budget = budget;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public long getPubUserId() {
        return pubUserId;
    }

    public void setPubUserId(long pubUserId) {
        this.pubUserId = pubUserId;
    }

    public String getAwardAmount() {
        return awardAmount;
    }

    public void setAwardAmount(String awardAmount) {
        this.awardAmount = awardAmount;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public int getIsQuality() {
        return isQuality;
    }

    public void setIsQuality(int isQuality) {
        this.isQuality = isQuality;
    }

    public int getOrderStatusTemp() {
        return orderStatusTemp;
    }

    public void setOrderStatusTemp(int orderStatusTemp) {
        this.orderStatusTemp = orderStatusTemp;
    }

    public float getDistance() {
        return distance;
    }

    public void setDistance(float distance) {
        this.distance = distance;
    }

    public boolean isFull() {
        return isFull;
    }

    /**
     * With the accessors named isFull/setFull, fastjson writes this property as "full", not
     * "isFull".
     */
    public void setFull(boolean full) {
        isFull = full;
    }

    public List<TypeInfoEntity> getTypeInfoList() {
        return typeInfoList;
    }

    /**
     * The list object must be Serializable too (ArrayList is); any other kind makes serializing
     * the OrderEntity throw NotSerializableException.
     */
    public void setTypeInfoList(List<TypeInfoEntity> typeInfoList) {
        this.typeInfoList = typeInfoList;
    }

    /**
     * How many people an order has in one status, and when that last changed.
     */
    public static class TypeInfoEntity implements Serializable {

        /** Same codes as OrderRequest.orderStatus */
        private int orderStatus;
        /** The status as text */
        private String orderStatusContent;
        /**
         * Number of people in orderStatus; 0 when the server omits it.
         */
        private int typeCount;
        private String updateDateTime;

        public int getOrderStatus() {
            return orderStatus;
        }

        public void setOrderStatus(int orderStatus) {
            this.orderStatus = orderStatus;
        }

        public String getOrderStatusContent() {
            return orderStatusContent;
        }

        public void setOrderStatusContent(String orderStatusContent) {
            this.orderStatusContent = orderStatusContent;
        }

        public int getTypeCount() {
            return typeCount;
        }

        public void setTypeCount(int typeCount) {
            this.typeCount = typeCount;
        }

        public String getUpdateDateTime() {
            return updateDateTime;
        }

        public void setUpdateDateTime(String updateDateTime) {
            this.updateDateTime = updateDateTime;
        }
    }
}
