/*
 * Groups the sections of one resume's details. plans2Array and case2Array turn the progress and
 * case lists into org.json arrays. Each element is serialized to a string with fastjson and then
 * parsed back into a JSONObject, so the result contains the fields fastjson writes for that type.
 * A null or empty list gives an empty array.
 */
package com.yk.daguan.entity;

import com.alibaba.fastjson.JSON;

import java.io.Serializable;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ResumeDetailEntity implements Serializable {

    private ResumeDetailTotal userResumeTotal;
    private ResumeDetailJob resumeJob;
    private ResumeDetailBase resumeBase;
    private List<ResumeDetailProgress> resumePlanList;
    private List<ResumeDetailCase> resumeJobCaseList;
    private List<CommentEntity> evaluates;

    public ResumeDetailTotal getUserResumeTotal() {
        return userResumeTotal;
    }

    public void setUserResumeTotal(ResumeDetailTotal userResumeTotal) {
        this.userResumeTotal = userResumeTotal;
    }

    public ResumeDetailJob getResumeJob() {
        return resumeJob;
    }

    public void setResumeJob(ResumeDetailJob resumeJob) {
        this.resumeJob = resumeJob;
    }

    public ResumeDetailBase getResumeBase() {
        return resumeBase;
    }

    public void setResumeBase(ResumeDetailBase resumeBase) {
        this.resumeBase = resumeBase;
    }

    public List<ResumeDetailProgress> getResumePlanList() {
        return resumePlanList;
    }

    public void setResumePlanList(List<ResumeDetailProgress> resumePlanList) {
        this.resumePlanList = resumePlanList;
    }

    public List<ResumeDetailCase> getResumeJobCaseList() {
        return resumeJobCaseList;
    }

    public void setResumeJobCaseList(List<ResumeDetailCase> resumeJobCaseList) {
        this.resumeJobCaseList = resumeJobCaseList;
    }

    public List<CommentEntity> getEvaluates() {
        return evaluates;
    }

    public void setEvaluates(List<CommentEntity> evaluates) {
        this.evaluates = evaluates;
    }

    /**
     * Keeps list order. A JSONException on one element prints its stack trace and leaves that
     * element out, while the rest are still added, so the array can be shorter than the list.
     */
    public JSONArray plans2Array() {
        JSONArray array = new JSONArray();
        if (resumePlanList != null && resumePlanList.size() > 0) {
            for (ResumeDetailProgress rdp : resumePlanList) {
                try {
                    JSONObject jsonObject = new JSONObject(JSON.toJSONString(rdp));
                    array.put(jsonObject);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        return array;
    }

    /**
     * Same conversion for resumeJobCaseList. For ResumeDetailCase, the output includes editTag and
     * proImgList, since both have getters.
     */
    public JSONArray case2Array() {
        JSONArray array = new JSONArray();
        if (resumeJobCaseList != null && resumeJobCaseList.size() > 0) {
            for (ResumeDetailCase rdc : resumeJobCaseList) {
                try {
                    JSONObject jsonObject = new JSONObject(JSON.toJSONString(rdc));
                    array.put(jsonObject);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        return array;
    }

    @Override
    public String toString() {
        return "ResumeDetailEntity{" +
                "userResumeTotal=" + userResumeTotal +
                ", resumeJob=" + resumeJob +
                ", resumeBase=" + resumeBase +
                ", resumePlanList=" + resumePlanList +
                ", resumeJobCaseList=" + resumeJobCaseList +
                ", evaluates=" + evaluates +
                '}';
    }
}
