package com.yk.daguan.entity;

/**
 * An order as the grab/follow-up screens read it. The status summaries ("grabType") are read into
 * it as well; those entries carry only orderStatus and num.
 */
public class OrderRequest {

    private int id;
    private String orderNum;
    /**
     * 0 waiting, 1 grabbed, 2 invite failed, 3 invited, 4 measuring, 5 quoting, 6 signed,
     * 7 sign failed, 8 paid
     */
    private int orderStatus;
    /** Number of orders in orderStatus, in status summaries */
    private int num;
    /** User id of the publisher */
    private String pubUserId;
    private String contactUser;
    private String phoneNum;
    private String area;
    private String projectType;
    private String budget;
    private String remark;
    /** 观点 paid to the publisher for the order */
    private String awardAmount;
    /** yyyy-MM-dd HH:mm:ss */
    private String createDateTime;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getOrderNum() {
        return orderNum;
    }

    public void setOrderNum(String orderNum) {
        this.orderNum = orderNum;
    }

    public int getOrderStatus() {
        return orderStatus;
    }

    public void setOrderStatus(int orderStatus) {
        this.orderStatus = orderStatus;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public String getPubUserId() {
        return pubUserId;
    }

    public void setPubUserId(String pubUserId) {
        this.pubUserId = pubUserId;
    }

    public String getContactUser() {
        return contactUser;
    }

    public void setContactUser(String contactUser) {
        this.contactUser = contactUser;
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

    public String getAwardAmount() {
        return awardAmount;
    }

    public void setAwardAmount(String awardAmount) {
        this.awardAmount = awardAmount;
    }

    public String getCreateDateTime() {
        return createDateTime;
    }

    public void setCreateDateTime(String createDateTime) {
        this.createDateTime = createDateTime;
    }
}
