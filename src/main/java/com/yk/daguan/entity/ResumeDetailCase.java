/*
 * Holds one portfolio case of a resume, and works with Java serialization, Android Parcels and
 * fastjson. editTag() gives each case a key for editing: caseId when present, otherwise a
 * timestamp created once and then kept. proImageJsonArray turns the image list into an org.json
 * array. The Parcel constructor and writeToParcel share one field order.
 */
package com.yk.daguan.entity;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.io.Serializable;
import java.util.List;

import org.json.JSONArray;

public class ResumeDetailCase implements Serializable, Parcelable {
    private String caseId;//主键
    private String resumeId;//外键 简历id
    private String projectName;//项目名称
    private String projectTime;//项目年限
    private String proAddress;//项目地点
    private String proState;//完工状态
    /**
     * 标识作品集条目：有caseId时取caseId，否则为本地生成的时间戳
     */
    private String editTag = "";
    private List<String> proImgList;

    /**
     * Reads in the order writeToParcel writes. editTag is carried along, so a timestamp key
     * survives the trip. proImgList comes back null when null was written.
     */
    protected ResumeDetailCase(Parcel in) {
        caseId = in.readString();
        resumeId = in.readString();
        projectName = in.readString();
        projectTime = in.readString();
        proAddress = in.readString();
        proState = in.readString();
        editTag = in.readString();
        proImgList = in.createStringArrayList();
    }

    public static final Creator<ResumeDetailCase> CREATOR = new Creator<ResumeDetailCase>() {
        @Override
        public ResumeDetailCase createFromParcel(Parcel in) {
            return new ResumeDetailCase(in);
        }

        @Override
        public ResumeDetailCase[] newArray(int size) {
            return new ResumeDetailCase[size];
        }
    };

    public ResumeDetailCase() {
    }

    /**
     * Builds a case with only its image list. caseId stays null, so editTag() falls back to a
     * timestamp.
     */
    public ResumeDetailCase(List<String> proImgList) {
        this.proImgList = proImgList;
    }

    public String getResumeId() {
        return resumeId;
    }

    public void setResumeId(String resumeId) {
        this.resumeId = resumeId;
    }

    public String getEditTag() {
        return editTag;
    }

    public void setEditTag(String editTag) {
        this.editTag = editTag;
    }

    /**
     * Returns caseId whenever it is non-empty, overwriting the stored tag. Otherwise it keeps the
     * stored tag, or assigns the current System.currentTimeMillis() as a string if the stored tag
     * is empty. Later calls return that same value until caseId is filled in, after which caseId
     * replaces it.
     */
    public String editTag() {
        if (TextUtils.isEmpty(caseId)) {
            editTag = TextUtils.isEmpty(editTag) ? "" + System.currentTimeMillis() : editTag;
        } else {
            editTag = caseId;
        }
        return editTag;
    }

    public String getCaseId() {
        return caseId;
    }

    public void setCaseId(String caseId) {
        this.caseId = caseId;
    }

    public String getProjectName() {
        return projectName;
    }

    public void setProjectName(String projectName) {
        this.projectName = projectName;
    }

    public String getProjectTime() {
        return projectTime;
    }

    public void setProjectTime(String projectTime) {
        this.projectTime = projectTime;
    }

    public String getProAddress() {
        return proAddress;
    }

    public void setProAddress(String proAddress) {
        this.proAddress = proAddress;
    }

    public String getProState() {
        return proState;
    }

    public void setProState(String proState) {
        this.proState = proState;
    }

    public List<String> getProImgList() {
        return proImgList;
    }

    public void setProImgList(List<String> proImgList) {
        this.proImgList = proImgList;
    }

    /**
     * Copies proImgList into a new org.json array, skipping every element equal to "edits". A null
     * or empty list gives an empty array. For example, ["a.jpg", "edits", "b.jpg"] yields
     * ["a.jpg", "b.jpg"].
     */
    public JSONArray proImageJsonArray() {
        JSONArray array = new JSONArray();
        if (proImgList != null && proImgList.size() > 0) {
            for (String s : proImgList) {
                if (!"edits".equals(s))
                    array.put(s);
            }
        }

        return array;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(caseId);
        dest.writeString(resumeId);
        dest.writeString(projectName);
        dest.writeString(projectTime);
        dest.writeString(proAddress);
        dest.writeString(proState);
        dest.writeString(editTag);
        dest.writeStringList(proImgList);
    }
}
