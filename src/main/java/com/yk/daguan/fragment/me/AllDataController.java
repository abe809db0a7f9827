/*
 * Drives the current user's grading summary view. The constructor binds the score and rank
 * TextViews and the comment list once. The data comes from two CommonRequest calls, each keyed by
 * the current user id from DaguanApplication: the grade and rank info, and the five-star comments.
 * show() fetches only while nothing has loaded yet, while onRefresh() always refetches. Both
 * responses are parsed with fastjson and written straight into the bound views, and either success
 * sets the shared hasDataLoaded flag.
 */
package com.yk.daguan.fragment.me;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.yk.daguan.DaguanApplication;
import com.yk.daguan.R;
import com.yk.daguan.adapter.CommentsAdapter;
import com.yk.daguan.entity.CommentEntity;
import com.yk.daguan.entity.DataHttpResult;
import com.yk.daguan.entity.HttpResult;
import com.yk.daguan.entity.PersonalGradeInfo;
import com.yk.daguan.network.CommonRequest;
import com.yk.daguan.utils.ToastUtils;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class AllDataController extends BaseSubViewController {


    private TextView professionalScoreTv;
    private TextView syntheticScoreTv;
    private TextView efficiencyScoreTv;
    private TextView trustScoreTv;
    private TextView seviceScoreTv;
    private TextView appraiseTv;
    private LinearLayout appraiseLl;
    private ListView list_comments;

    /**
     * Last lists received from the server; updateUI and updateCommentsUI draw from them.
     */
    private List<PersonalGradeInfo> personalGradeInfoList;
    private List<CommentEntity> commentEntityList;
    private CommentsAdapter commentsAdapter;

    /**
     * Looks up every child view in the contentView held by the base class, so that layout must
     * contain all these ids; the rank fields declared further down are also bound here.
     */
    public AllDataController(String id, View contentView) {
        super(id, contentView);

        professionalScoreTv = this.contentView.findViewById(R.id.professionalScoreTv);
        syntheticScoreTv = this.contentView.findViewById(R.id.syntheticScoreTv);
        efficiencyScoreTv = this.contentView.findViewById(R.id.efficiencyScoreTv);
        trustScoreTv = this.contentView.findViewById(R.id.trustScoreTv);
        seviceScoreTv = this.contentView.findViewById(R.id.seviceScoreTv);
        appraiseTv = this.contentView.findViewById(R.id.appraiseTv);
        appraiseLl = this.contentView.findViewById(R.id.appraiseLl);
        list_comments = this.contentView.findViewById(R.id.list_comments);
        this.contentView.findViewById(R.id.btn_more_comment).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the full comments screen from the clicked view's context, with no extras.
                v.getContext().startActivity(new Intent(v.getContext(), CommentsActivity.class));
            }
        });
        tx_rank1 = this.contentView.findViewById(R.id.rank1);
        tx_rank2 = this.contentView.findViewById(R.id.rank2);
        tx_rank3 = this.contentView.findViewById(R.id.rank3);
        tx_rank4 = this.contentView.findViewById(R.id.rank4);
    }

    /**
     * Refetches both sets whatever hasDataLoaded says; the null check skips the requests when the
     * service score view was not found in the layout.
     */
    public void onRefresh() {
        if (seviceScoreTv != null) {
            requestData();
            requestComments();
        }
    }

    /**
     * Loads only while hasDataLoaded is false; since either request sets it on success, a later
     * call makes no request even if the other one had failed.
     */
    public void show() {
        if (!hasDataLoaded) {
            requestData();
            requestComments();
        }
    }

    /**
     * Fetches the user's overall score and the per-type grade list, then fills the score and rank
     * views from it.
     */
    private void requestData() {
        CommonRequest.requestUserGradeRankInfo(contentView.getContext(), DaguanApplication.getInstance().getCurrentUserId(), new CommonRequest.HttpCallback() {
            @Override
            public void onBefore() {

            }

            @Override
            public void onSuccess(String response) {
                // A null or empty response is ignored, leaving the views as they were.
                if (!TextUtils.isEmpty(response)) {
                    HttpResult httpResult = JSON.parseObject(response, HttpResult.class);
                    if (httpResult == null || httpResult.getData() == null) {
                        return;
                    }
                    try {
                        // data is turned back into text with toString() and parsed by org.json, so
                        // optString can supply defaults for missing keys.
                        JSONObject obj = new JSONObject(httpResult.getData().toString());
                        // For example, scoreAll 87 shows 综合评分（87分）; a missing key shows a dash in
                        // place of the number.
                        syntheticScoreTv.setText("综合评分（" + obj.optString("scoreAll", "-") + "分）");
                        // Without gradeList the per-type scores stay unchanged and hasDataLoaded
                        // is not set by this response.
                        if (obj.has("gradeList")) {
                            String gradeList = obj.optString("gradeList");
                            List<PersonalGradeInfo> personalGradeInfoList = JSON.parseArray(gradeList, PersonalGradeInfo.class);
                            AllDataController.this.personalGradeInfoList = personalGradeInfoList;
                            AllDataController.this.updateUI(AllDataController.this.personalGradeInfoList);
                            hasDataLoaded = true;
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                // Shows a request-failed toast; the views keep their previous text.
                ToastUtils.showToast(getActivity(), "接口请求失败");
            }

            @Override
            public void onFinish() {

            }
        });
    }

    /**
     * Context of the content view, used for toasts, requests and the comments adapter.
     */
    private Context getActivity() {
        return contentView.getContext();
    }

    /**
     * Fetches the current user's five-star comments; only a response with code 0 updates the list.
     */
    private void requestComments() {
        CommonRequest.requestUser5starComments(getActivity(), DaguanApplication.getInstance().getCurrentUserId(), new CommonRequest.HttpCallback() {
            @Override
            public void onBefore() {

            }

            @Override
            public void onSuccess(String response) {
                if (!TextUtils.isEmpty(response)) {
                    DataHttpResult dataHttpResult = JSON.parseObject(response, DataHttpResult.class);
                    Log.d("abc", String.valueOf(dataHttpResult.getCode()));
                    if (dataHttpResult != null && dataHttpResult.getCode() == 0) {
                        // getFormedDataList converts the data payload into CommentEntity items; a
                        // null result leaves the list and views untouched.
                        List<CommentEntity> commentEntityList = dataHttpResult.getFormedDataList(CommentEntity.class);
                        if (commentEntityList != null) {
                            AllDataController.this.commentEntityList = commentEntityList;
                            updateCommentsUI(AllDataController.this.commentEntityList);
                            hasDataLoaded = true;
                        }
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                ToastUtils.showToast(getActivity(), "接口请求失败");
            }

            @Override
            public void onFinish() {

            }
        });
    }

    /**
     * Puts the count into the header, so 3 items give 五星好评（3条）. The adapter is created on first
     * use; after that it only receives the new list.
     */
    private void updateCommentsUI(List<CommentEntity> commentEntityList) {
        if (commentEntityList != null) {
            appraiseTv.setText("五星好评（" + commentEntityList.size() + "条）");
            if (commentsAdapter == null) {
                commentsAdapter = new CommentsAdapter(getActivity(), commentEntityList);
                list_comments.setAdapter(commentsAdapter);
            } else {
                commentsAdapter.setDataList(commentEntityList);
            }
        }
    }

    /**
     * Each grade type name maps to one score view and one rank view; a type absent from the list
     * leaves its two views as they were.
     */
    private void updateUI(List<PersonalGradeInfo> personalGradeInfoList) {
        getInfoByName(personalGradeInfoList, "专业技术", professionalScoreTv, tx_rank1);
        getInfoByName(personalGradeInfoList, "工作效率", efficiencyScoreTv, tx_rank2);
        getInfoByName(personalGradeInfoList, "诚实守信", trustScoreTv, tx_rank3);
        getInfoByName(personalGradeInfoList, "服务态度", seviceScoreTv, tx_rank4);
    }

    /**
     * Rank labels bound in the constructor, in the same order as the four grade types in updateUI.
     */
    private TextView tx_rank1;
    private TextView tx_rank2;
    private TextView tx_rank3;
    private TextView tx_rank4;

    /**
     * Scans the whole list for entries whose grade type equals name, so if a type appears twice
     * the last match is what stays shown.
     */
    private void getInfoByName(List<PersonalGradeInfo> personalGradeInfoList, String name, TextView textView1, TextView rankTv) {
        for (PersonalGradeInfo personalGradeInfo : personalGradeInfoList) {
            if (name.equals(personalGradeInfo.getGradeType())) {
                // The score appears as the grade followed by 分. The rank appears as the type plus
                // the padded number: gradeNum "123" takes 5 zeros, giving 00000123.
                textView1.setText(personalGradeInfo.getGrade() + "分");
                // rank number is left-padded with zeros to 8 digits
                rankTv.setText(personalGradeInfo.getGradeType() + "（" + "00000000".substring(0, 8 - personalGradeInfo.getGradeNum().length()) + personalGradeInfo.getGradeNum() + "）");
            }
        }
    }

}
