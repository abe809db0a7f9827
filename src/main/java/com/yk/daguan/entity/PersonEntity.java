/*
 * Plain bean holding six string profile fields, each with a direct getter and setter. It
 * implements no serialization interface and holds no logic, so every value, including null, is
 * returned exactly as it was set.
 */
package com.yk.daguan.entity;

/**
 * 负责人
 */
public class PersonEntity {

    private String company;
    /**
     * The accessors use this same spelling, getIndtroduction and setIndtroduction, so name-based
     * bean mapping expects it as written.
     */
    private String indtroduction;
    private String experience;
    private String caseShow;
    private String expert;
    private String tag;

    public String getCompany() {
        return company;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public String getIndtroduction() {
        return indtroduction;
    }

    public void setIndtroduction(String indtroduction) {
        this.indtroduction = indtroduction;
    }

    public String getExperience() {
        return experience;
    }

    public void setExperience(String experience) {
        this.experience = experience;
    }

    public String getCaseShow() {
        return caseShow;
    }

    public void setCaseShow(String caseShow) {
        this.caseShow = caseShow;
    }

    public String getExpert() {
        return expert;
    }

    public void setExpert(String expert) {
        this.expert = expert;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }
}
