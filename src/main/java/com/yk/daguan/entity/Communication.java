/*
 * Carries what one contact attempt, a call or a chat, needs: the target's phone, ids, messaging
 * id, limits and the Action that picks the flow. It is filled either by the full constructor or by
 * one of four converters, and each converter copies a different subset of fields from its source
 * entity. Fields a converter does not copy keep what they held before, so a reused instance can
 * mix values from earlier sources. Being Serializable lets the whole object travel between
 * screens.
 */
package com.yk.daguan.entity;

import com.yk.daguan.entity.material.MaterialEntity;

import java.io.Serializable;

public class Communication implements Serializable {
    /**
     * The converters never set the action; it comes only from the full constructor or setAction.
     */
    public static enum Action{
        /**
         *  按类型列举的4种Action
         */
        CALL_to_BOSS,           //打工类型 - 1.呼叫
        CHAR_to_BOSS,           //打工类型 - 2.聊天

        CALL_to_EMP,            //招工类型 - 1.呼叫
        CHAR_to_EMP;            //招工类型 - 2.聊天
    }
    /**
     * 判断企业是否已加入联盟
     */
    private boolean isFull;

    /**
     * 这个公司使用的通信方式
     */
    private String thisComm;

    /**
     * 最大每月通信次数
     */
    private String maxComm;

    //这个公司的环信id
    private String imId;

    /**
     *  招聘广场点赞的 position_id
     */
    private String positionId;

    /**
     * 本次TA的通话电话
     */
    private String contact;

    /**
     * 打工类型,求职者简历id,点赞resume_id
     */
    private int resumeId;

    /**
     * 打工类型, TA的用户id, 点赞uid
     */
    private String uid;

    /**
     * 根据 这个 Action 判断走哪个流程
     */
    private Action action;

    /**
     * 自己的手机，本次调用的隐私号
     */
    private String numberA;


    /**
     * 移动调用A号绑定的云通信 线路ID
     */
    private String orderNum;

    //是否已经验证了电话，true表示未验证，false表示已验证
    private boolean isCheckNum=true;

    public Communication() {
    }

    /**
     * Leaves numberA and orderNum null and isCheckNum at its initial true.
     */
    public Communication(boolean isFull, String thisComm, String maxComm, String imId, String positionId,
                         String contact, int resumeId, String uid, Action action) {
        this.isFull = isFull;
        this.thisComm = thisComm;
        this.maxComm = maxComm;
        this.imId = imId;
        this.positionId = positionId;
        this.contact = contact;
        this.resumeId = resumeId;
        this.uid = uid;
        this.action = action;
    }

    /**
     * 招聘广场RecruitSquareEntity转换成单次通信Communication对象
     * @param entity  招聘广场实体
     */
    public void recruitSquareEntitytoCommunication(RecruitSquareEntity entity){
        // Copies six contact fields from a square entity; resumeId, uid, action and isCheckNum are
        // left untouched.
        this.isFull = entity.isFull();
        this.thisComm = entity.getThisComm();
        this.maxComm = entity.getMaxComm();
        this.imId = entity.getImId();
        this.positionId = entity.getPositionId();
        this.contact = entity.getContact();
    }

    /**
     * 求职者简历库ResumeEntity转换成单次通信Communication对象
     * @param entity  求职者
     */
    public void resumeEntitytoCommunication(ResumeEntity entity){
        // Unlike the square converter, this one sets isCheckNum to false and leaves isFull, the
        // limits, imId and positionId as they were.
        this.resumeId = entity.getResumeId();
        this.contact = entity.getContact();
        this.uid = entity.getUid();
        this.isCheckNum = false;    //已经验证了，就为false
    }

    /**
     * 抢单订单对象OrderRequest转换成单次通信Communication对象
     * @param entity  抢单订单
     */
    public void orderRequestToCommunication(OrderRequest entity){
        // The order id goes into resumeId and the publisher's user id into uid as text, so 57
        // becomes "57"; isCheckNum keeps its current value.
        this.resumeId = entity.getId();
        this.contact = entity.getPhoneNum();
        this.uid = entity.getPubUserId()+"";
    }

    public void materialRequestToCommunication(MaterialEntity material){
        // Math.toIntExact throws ArithmeticException when the material id lies outside the int
        // range, for example 3000000000, so this converter can fail on large ids.
        this.resumeId = Math.toIntExact(material.getId());
        this.contact = material.getContactNum();
        this.uid = material.getUid()+"";
        this.isCheckNum = false;    //已经验证了，就为false
    }

    public boolean isFull() {
        return isFull;
    }

    public void setFull(boolean full) {
        isFull = full;
    }

    public String getThisComm() {
        return thisComm;
    }

    public void setThisComm(String thisComm) {
        this.thisComm = thisComm;
    }

    public String getMaxComm() {
        return maxComm;
    }

    public void setMaxComm(String maxComm) {
        this.maxComm = maxComm;
    }

    public String getImId() {
        return imId;
    }

    public void setImId(String imId) {
        this.imId = imId;
    }

    public String getPositionId() {
        return positionId;
    }

    public void setPositionId(String positionId) {
        this.positionId = positionId;
    }

    public String getContact() {
        return contact;
    }

    public void setContact(String contact) {
        this.contact = contact;
    }

    public int getResumeId() {
        return resumeId;
    }

    public void setResumeId(int resumeId) {
        this.resumeId = resumeId;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public Action getAction() {
        return action;
    }

    public void setAction(Action action) {
        this.action = action;
    }

    public String getNumberA() {
        return numberA;
    }

    public void setNumberA(String numberA) {
        this.numberA = numberA;
    }

    public String getOrderNum() {
        return orderNum;
    }

    public void setOrderNum(String orderNum) {
        this.orderNum = orderNum;
    }

    public boolean isCheckNum() {
        return isCheckNum;
    }

    public void setCheckNum(boolean checkNum) {
        isCheckNum = checkNum;
    }

    @Override
    public String toString() {
        return "Communication{" +
                "isFull=" + isFull +
                ", thisComm='" + thisComm + '\'' +
                ", maxComm='" + maxComm + '\'' +
                ", imId='" + imId + '\'' +
                ", positionId='" + positionId + '\'' +
                ", contact='" + contact + '\'' +
                ", resumeId=" + resumeId +
                ", uid='" + uid + '\'' +
                ", action=" + action +
                '}';
    }
}
