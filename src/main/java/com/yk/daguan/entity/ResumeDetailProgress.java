/*
 * Holds one progress stage shown on a resume, with its identifiers, plan name and completion time
 * kept as strings.
 */
package com.yk.daguan.entity;

import java.io.Serializable;

public class ResumeDetailProgress implements Serializable {
    private String stageId;
    private String jdid;
    private String uid;
    private String resumeId;
    private String planName;

    /**
     * Stored as a string, so its format is whatever the data source supplies.
     */
    private String completeTime;

    /**
     * 标志一个stage是否被用户选中当作简历显示的进度
     */
    public boolean isSelected = false;

    public String getStageId() {
        return stageId;
    }

    public void setStageId(String stageId) {
        this.stageId = stageId;
    }

    public String getJdid() {
        return jdid;
    }

    public void setJdid(String jdid) {
        this.jdid = jdid;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getResumeId() {
        return resumeId;
    }

    public void setResumeId(String resumeId) {
        this.resumeId = resumeId;
    }

    public String getCompleteTime() {
        return completeTime;
    }

    public void setCompleteTime(String completeTime) {
        this.completeTime = completeTime;
    }

    public String getPlanName() {
        return planName;
    }

    public void setPlanName(String planName) {
        this.planName = planName;
    }
}
