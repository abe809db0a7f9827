package com.yk.daguan.entity;

import com.yk.daguan.biz.AppDictBiz;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Work part of a resume detail; the edit screen sends it back as the "resumeJob" JSON object.
 */
public class ResumeDetailJob implements Serializable {

    /** Dictionary key of the team states */
    public static final String DICT_TEAM_STATUS = "team_status";

    /** File id of the avatar */
    private String avatar;
    /** Category key (square_category) */
    private String jobType;
    /**
     * The label of jobType; this class never derives it from the key.
     */
    private String jobTypeValue;
    /** Type key within the category */
    private String species;
    /**
     * The label of species; this class never derives it from the key.
     */
    private String speciesValue;
    /** Years in the trade */
    private String experience;
    private String level;
    /** Team state (team_status), as its key or its label */
    private String team;
    /** Team size; company scale for job type "1115" */
    private String teamNum;
    private String company;
    private String drawingSkills;
    /** Service area */
    private String locale;
    private String registerTime;
    /** Labels the user added */
    private List<String> labelValue;
    /** Labels the system gave */
    private List<String> sysLabelValue;
    /** What the user is good at */
    private List<String> perfectList;
    /** File ids of the work photos */
    private ArrayList<String> resumeJobImgList;

    /**
     * The team state as its label: looked up in the team_status dictionary when team is a key,
     * otherwise team itself.
     */
    public String teamStr() {
        // A null team returns "" before the lookup, so the dictionary is never asked for a null
        // key.
        if (team == null) {
            return "";
        }
        // A RuntimeException from the lookup is swallowed, so the screen still shows team while
        // the dictionary is unavailable.
        try {
            // team may already hold a label rather than a key. The lookup then finds nothing, and
            // team itself is returned below.
            AppDictEntity entity = AppDictBiz.getInstance().getInfoBySubKey(DICT_TEAM_STATUS, team);
            // An entry with no text falls through to team rather than showing null.
            if (entity != null && entity.getText() != null) {
                return entity.getText();
            }
        } catch (RuntimeException e) {
            // The dictionary has not been loaded yet.
        }
        // Reached for a label, an unknown key, an entry without text, or a failed lookup.
        return team;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getJobType() {
        return jobType;
    }

    public void setJobType(String jobType) {
        this.jobType = jobType;
    }

    public String getJobTypeValue() {
        return jobTypeValue;
    }

    public void setJobTypeValue(String jobTypeValue) {
        this.jobTypeValue = jobTypeValue;
    }

    public String getSpecies() {
        return species;
    }

    public void setSpecies(String species) {
        this.species = species;
    }

    public String getSpeciesValue() {
        return speciesValue;
    }

    public void setSpeciesValue(String speciesValue) {
        this.speciesValue = speciesValue;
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

    public String getTeam() {
        return team;
    }

    public void setTeam(String team) {
        this.team = team;
    }

    public String getTeamNum() {
        return teamNum;
    }

    public void setTeamNum(String teamNum) {
        this.teamNum = teamNum;
    }

    public String getCompany() {
        return company;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public String getDrawingSkills() {
        return drawingSkills;
    }

    public void setDrawingSkills(String drawingSkills) {
        this.drawingSkills = drawingSkills;
    }

    public String getLocale() {
        return locale;
    }

    public void setLocale(String locale) {
        this.locale = locale;
    }

    public String getRegisterTime() {
        return registerTime;
    }

    public void setRegisterTime(String registerTime) {
        this.registerTime = registerTime;
    }

    /**
     * Returns the stored list itself; it is null when the server sent no labels.
     */
    public List<String> getLabelValue() {
        return labelValue;
    }

    public void setLabelValue(List<String> labelValue) {
        this.labelValue = labelValue;
    }

    public List<String> getSysLabelValue() {
        return sysLabelValue;
    }

    public void setSysLabelValue(List<String> sysLabelValue) {
        this.sysLabelValue = sysLabelValue;
    }

    public List<String> getPerfectList() {
        return perfectList;
    }

    public void setPerfectList(List<String> perfectList) {
        this.perfectList = perfectList;
    }

    /**
     * Returns the stored list itself, so changes made through it change this entity and what is
     * sent back as "resumeJob".
     */
    public ArrayList<String> getResumeJobImgList() {
        return resumeJobImgList;
    }

    public void setResumeJobImgList(ArrayList<String> resumeJobImgList) {
        this.resumeJobImgList = resumeJobImgList;
    }
}
