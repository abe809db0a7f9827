/*
 * Holds one grade given to a work-plan node in one of the four grade categories, together with the
 * node and the written comment, and travels in a Parcel as four strings.
 */
package com.yk.daguan.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One grade given to a work-plan node. gradeId "01" to "04" are 专业技能, 工作效率, 诚实守信 and
 * 服务态度; its fields are sent as the appraise request's parameters.
 */
public class NodeGradesEntity implements Parcelable {

    private String gradeId;
    /** Stars, as text */
    private String grade;
    private String nodeId;
    /** The comment that goes with the grades */
    private String content;

    public NodeGradesEntity() {
    }

    /**
     * Reads gradeId, grade, nodeId and content in the order writeToParcel writes them; a change to
     * one side must be matched on the other, or the values land in the wrong fields.
     */
    protected NodeGradesEntity(Parcel in) {
        gradeId = in.readString();
        grade = in.readString();
        nodeId = in.readString();
        content = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(gradeId);
        dest.writeString(grade);
        dest.writeString(nodeId);
        dest.writeString(content);
    }

    /**
     * Returns 0 because the parcel carries no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The creator Android uses to rebuild a grade, or an array of grades, from a Parcel.
     */
    public static final Creator<NodeGradesEntity> CREATOR = new Creator<NodeGradesEntity>() {
        @Override
        public NodeGradesEntity createFromParcel(Parcel in) {
            return new NodeGradesEntity(in);
        }

        @Override
        public NodeGradesEntity[] newArray(int size) {
            return new NodeGradesEntity[size];
        }
    };

    public String getGradeId() {
        return gradeId;
    }

    public void setGradeId(String gradeId) {
        this.gradeId = gradeId;
    }

    public String getGrade() {
        return grade;
    }

    public void setGrade(String grade) {
        this.grade = grade;
    }

    public String getNodeId() {
        return nodeId;
    }

    public void setNodeId(String nodeId) {
        this.nodeId = nodeId;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
