package com.yk.daguan.entity;

/**
 * A project change (工程变更) request.
 */
public class ProjectChangeEntity {

    private String pcId;

    public String getPcId() {
        return pcId;
    }

    public void setPcId(String pcId) {
        this.pcId = pcId;
    }
}
