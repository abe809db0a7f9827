/*
 * Carries a filter choice as an int type plus a recruit filter and a resume filter.
 */
package com.yk.daguan.event;

import com.yk.daguan.entity.filter.RecruitFilterEntity;
import com.yk.daguan.entity.filter.ResumeFilterEntity;

public class ChooseEvent {
    /**
     * The meaning of each type value is set by senders and receivers. Nothing here links it to
     * which filter is set, and both filters stay null until their setters run.
     */
    private int type;
    private RecruitFilterEntity recruitFilterEntity;
    private ResumeFilterEntity resumeFilterEntity;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public RecruitFilterEntity getRecruitFilterEntity() {
        return recruitFilterEntity;
    }

    public void setRecruitFilterEntity(RecruitFilterEntity recruitFilterEntity) {
        this.recruitFilterEntity = recruitFilterEntity;
    }

    public ResumeFilterEntity getResumeFilterEntity() {
        return resumeFilterEntity;
    }

    public void setResumeFilterEntity(ResumeFilterEntity resumeFilterEntity) {
        this.resumeFilterEntity = resumeFilterEntity;
    }
}
