package com.yk.daguan.entity;

/**
 * One score of a user (e.g. "工作效率") and the user's rank number for it.
 */
public class PersonalGradeInfo {

    /** Score name, e.g. "专业技能" */
    private String gradeType;
    /**
     * Score as text; parse it before comparing two grades.
     */
    private String grade;
    /** Rank number, shown zero-padded */
    private String gradeNum;

    public String getGradeType() {
        return gradeType;
    }

    public void setGradeType(String gradeType) {
        this.gradeType = gradeType;
    }

    public String getGrade() {
        return grade;
    }

    public void setGrade(String grade) {
        this.grade = grade;
    }

    public String getGradeNum() {
        return gradeNum;
    }

    public void setGradeNum(String gradeNum) {
        this.gradeNum = gradeNum;
    }
}
