/*
 * Serializable data holder for one user's account: balances, counters for grabbed orders and sent
 * orders, two int flags and two timestamps. Amounts and timestamps are kept as strings, so parsing
 * or formatting them is left to callers. Every field has a plain getter and setter with no checks,
 * and the int fields hold 0 until they are set.
 */
package com.yk.daguan.entity;

import java.io.Serializable;

/**
 * Implementing Serializable lets a whole instance be stored in a Bundle or Intent extra.
 */
public class AccountEntity implements Serializable {

    private int id;
    private int userId; //用户ID
    /**
     * Stored as text, so an amount such as "12.50" keeps the form it arrived in, and no arithmetic
     * happens here.
     */
    private String usableAmount;    //可用金额
    private String rechargeAmount;  //充值金额
    private String awardAmount; //奖励金额
    private int version;
    /**
     * Nothing here ties this count to maxGrabNum; any comparison between the two is done by
     * callers.
     */
    private int currentGrabCount;   //当前订单抢单数
    private int maxGrabNum;     //最大同时抢单数量
    /**
     * A new instance holds 0 here until a setter or deserialization assigns a value; read 1 as yes
     * and 0 as no.
     */
    private int isCanGrabOrder; //能否抢单(0否 1是 默认1)
    private int isAlliance;     //是否缴纳联盟金(0否 1是)
    private String grabOrderDetail; //抢单细节
    private int totalGrabOrderCount;    //抢单总数
    private int successOrderCount;      //发单成功
    private int failOrderCount;         //发单失败
    /**
     * Both timestamps are plain strings with no parsing or format check.
     */
    private String createTime;          //创建活跃时间
    private String updateTime;  //更新活跃时间；


    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public String getUsableAmount() {
        return usableAmount;
    }

    public void setUsableAmount(String usableAmount) {
        this.usableAmount = usableAmount;
    }

    public String getRechargeAmount() {
        return rechargeAmount;
    }

    public void setRechargeAmount(String rechargeAmount) {
        this.rechargeAmount = rechargeAmount;
    }

    public String getAwardAmount() {
        return awardAmount;
    }

    public void setAwardAmount(String awardAmount) {
        this.awardAmount = awardAmount;
    }

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public int getCurrentGrabCount() {
        return currentGrabCount;
    }

    public void setCurrentGrabCount(int currentGrabCount) {
        this.currentGrabCount = currentGrabCount;
    }

    public int getIsCanGrabOrder() {
        return isCanGrabOrder;
    }

    public void setIsCanGrabOrder(int isCanGrabOrder) {
        this.isCanGrabOrder = isCanGrabOrder;
    }

    public int getIsAlliance() {
        return isAlliance;
    }

    public void setIsAlliance(int isAlliance) {
        this.isAlliance = isAlliance;
    }

    public String getGrabOrderDetail() {
        return grabOrderDetail;
    }

    public void setGrabOrderDetail(String grabOrderDetail) {
        this.grabOrderDetail = grabOrderDetail;
    }

    public int getTotalGrabOrderCount() {
        return totalGrabOrderCount;
    }

    public void setTotalGrabOrderCount(int totalGrabOrderCount) {
        this.totalGrabOrderCount = totalGrabOrderCount;
    }

    public int getSuccessOrderCount() {
        return successOrderCount;
    }

    public void setSuccessOrderCount(int successOrderCount) {
        this.successOrderCount = successOrderCount;
    }

    public int getFailOrderCount() {
        return failOrderCount;
    }

    public void setFailOrderCount(int failOrderCount) {
        this.failOrderCount = failOrderCount;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public int getMaxGrabNum() {
        return maxGrabNum;
    }

    public void setMaxGrabNum(int maxGrabNum) {
        this.maxGrabNum = maxGrabNum;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }
}
