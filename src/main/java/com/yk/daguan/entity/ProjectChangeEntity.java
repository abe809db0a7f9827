/*
 * Carries one change request of a project: who raised it, its type, title and text, who must
 * approve it and where the approval stands. It is a plain bean with no logic. Every field is a
 * String, so ids, status and time arrive and leave as text, and none is checked or parsed here.
 */
package com.yk.daguan.entity;

/**
 * A project change (工程变更) request of a project, approved or refused by the project's creator.
 */
public class ProjectChangeEntity {

    /**
     * Id of this change request itself, apart from projectId, which names the project it belongs
     * to.
     */
    private String pcId;
    private String projectId;
    /** Who asked for the change */
    private String uid;
    /**
     * Display name paired with uid. The two are set independently, and nothing here keeps them in
     * step.
     */
    private String username;
    /** One of the app dictionary's project_change_type titles */
    private String changeType;
    private String changeTitle;
    private String content;
    /** Who approves it (the project's creator) */
    private String approve;
    /**
     * Display name paired with approve, set independently of it.
     */
    private String approveName;
    /** 审批中, 已通过 or 已驳回 */
    private String status;
    /**
     * Kept as the text it was read in; no format is enforced here.
     */
    private String createTime;

    public String getPcId() {
        return pcId;
    }

    public void setPcId(String pcId) {
        this.pcId = pcId;
    }

    public String getProjectId() {
        return projectId;
    }

    public void setProjectId(String projectId) {
        this.projectId = projectId;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getChangeType() {
        return changeType;
    }

    public void setChangeType(String changeType) {
        this.changeType = changeType;
    }

    public String getChangeTitle() {
        return changeTitle;
    }

    public void setChangeTitle(String changeTitle) {
        this.changeTitle = changeTitle;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getApprove() {
        return approve;
    }

    public void setApprove(String approve) {
        this.approve = approve;
    }

    public String getApproveName() {
        return approveName;
    }

    public void setApproveName(String approveName) {
        this.approveName = approveName;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }
}
