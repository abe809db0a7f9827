/*
 * Carries a resume's job details as thirteen String fields with plain getters and setters and no
 * other logic. Because it implements Serializable and marks no field transient, Java serialization
 * writes and reads every field. No serialVersionUID is declared, so the runtime derives one from
 * the class structure, and changing fields or methods makes copies serialized earlier unreadable.
 */
package com.yk.daguan.entity;

import java.io.Serializable;

public class ResumeJobInfo implements Serializable {
    /**
     * Every field is a String, so values such as registerTime and experience are kept as text, and
     * this class does not parse or validate them.
     */
    private String resumeJobImg;
    private String registerTime;
    private String company;
    private String jobType;
    private String species;
    private String experience;
    private String level;
    private String perfect;
    private String team;
    private String locale;
    private String papers;
    /**
     * label and sysLabel are separate fields with independent setters, and nothing here merges
     * them or checks one against the other.
     */
    private String label;
    private String sysLabel;

    public String getRegisterTime() {
        return registerTime;
    }

    public void setRegisterTime(String registerTime) {
        this.registerTime = registerTime;
    }

    public String getCompany() {
        return company;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public String getJobType() {
        return jobType;
    }

    public void setJobType(String jobType) {
        this.jobType = jobType;
    }

    public String getSpecies() {
        return species;
    }

    public void setSpecies(String species) {
        this.species = species;
    }

    public String getExperience() {
        return experience;
    }

    public void setExperience(String experience) {
        this.experience = experience;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public String getPerfect() {
        return perfect;
    }

    public void setPerfect(String perfect) {
        this.perfect = perfect;
    }

    public String getTeam() {
        return team;
    }

    public void setTeam(String team) {
        this.team = team;
    }

    public String getLocale() {
        return locale;
    }

    public void setLocale(String locale) {
        this.locale = locale;
    }

    public String getPapers() {
        return papers;
    }

    public void setPapers(String papers) {
        this.papers = papers;
    }

    public String getResumeJobImg() {
        return resumeJobImg;
    }

    public void setResumeJobImg(String resumeJobImg) {
        this.resumeJobImg = resumeJobImg;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getSysLabel() {
        return sysLabel;
    }

    public void setSysLabel(String sysLabel) {
        this.sysLabel = sysLabel;
    }
}
