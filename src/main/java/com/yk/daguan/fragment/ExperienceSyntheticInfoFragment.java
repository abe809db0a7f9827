/*
 * Shows a user's rating profile: an overall score, four per-category scores with rank numbers, and
 * the list of five-star comments. onCreate reads the target user id from the arguments. getView2
 * binds the views and then fires two independent requests, one for grades and one for comments,
 * whose callbacks fill the views in whatever order they return. Each callback stores its parsed
 * list in a field and passes it to updateUI or updateCommentsUI, so the views must be bound before
 * either request starts.
 */
package com.yk.daguan.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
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

public class ExperienceSyntheticInfoFragment extends CacheViewBaseFrag {
    private TextView professionalScoreTv;
    private TextView syntheticScoreTv;
    private TextView tx_rank1;
    private TextView tx_rank2;
    private TextView tx_rank3;
    private TextView tx_rank4;
    private TextView efficiencyScoreTv;
    private TextView trustScoreTv;
    private TextView seviceScoreTv;
    private String status;
    private String userId;
    private TextView appraiseTv;//好评数
    private LinearLayout appraiseLl;//好评
    private ListView list_comments;
    private CommentsAdapter commentsAdapter;
    /**
     * Last comment list received from requestComments, kept alongside the adapter built from it.
     */
    private List<CommentEntity> commentEntityList;

    /**
     * Last grade list received from requestData; it is replaced as a whole on each response that
     * contains gradeList.
     */
    private List<PersonalGradeInfo> personalGradeInfoList;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // Both arguments default to an empty string when absent, and the fields stay null if
            // the fragment has no arguments at all; userId is passed as-is to both requests.
            status = getArguments().getString("key_status","");
            userId = getArguments().getString("uid","");
        }
    }
    @Override
    protected View getView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return getView2(inflater, container, savedInstanceState);
    }



    public View getView2(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_experience_synthetic_data,
                container, false);
        ScrollView fragmentMeLl = (ScrollView) view.findViewById(R.id.fragmentMeLl);
        professionalScoreTv = (TextView) view.findViewById(R.id.professionalScoreTv);
        syntheticScoreTv = (TextView) view.findViewById(R.id.syntheticScoreTv);
        efficiencyScoreTv = (TextView) view.findViewById(R.id.efficiencyScoreTv);
        trustScoreTv = (TextView) view.findViewById(R.id.trustScoreTv);
        seviceScoreTv = (TextView) view.findViewById(R.id.seviceScoreTv);
        appraiseTv = (TextView) view.findViewById(R.id.appraiseTv);
        appraiseLl = (LinearLayout) view.findViewById(R.id.appraiseLl);
        list_comments = (ListView) view.findViewById(R.id.list_comments);
        view.findViewById(R.id.btn_more_comment).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        tx_rank1 = (TextView) view.findViewById(R.id.rank1);
        tx_rank2 = (TextView) view.findViewById(R.id.rank2);
        tx_rank3 = (TextView) view.findViewById(R.id.rank3);
        tx_rank4 = (TextView) view.findViewById(R.id.rank4);
        // The padding goes on the ScrollView's first child, so the layout must keep a LinearLayout
        // in that position or this cast fails.
        LinearLayout llt = (LinearLayout) fragmentMeLl.getChildAt(0);
        llt.setPadding((int) getResources().getDimension(R.dimen.dp_10),
                (int) getResources().getDimension(R.dimen.dp_10),
                (int) getResources().getDimension(R.dimen.dp_10),
                (int) getResources().getDimension(R.dimen.dp_10));

        // The two requests run independently; neither waits for the other, and a failure in one
        // leaves the other's views untouched.
        requestData();
        requestComments();
        return view;

    }


    private void requestData() {
        CommonRequest.requestUserGradeRankInfo(getActivity(), userId, new CommonRequest.HttpCallback() {
            @Override
            public void onSuccess(String response) {
                if (!TextUtils.isEmpty(response)) {
                    HttpResult httpResult = JSON.parseObject(response, HttpResult.class);
                    if (httpResult != null && httpResult.getCode() == 0) {
                        try {
                            // The data payload is parsed again with org.json rather than fastjson,
                            // so a malformed payload lands in the JSONException catch and leaves
                            // every score view unchanged.
                            JSONObject dataJsonObj = new JSONObject(httpResult.getData().toString());
                            // A missing overall score shows as a dash, giving the heading
                            // 综合评分（-分）.
                            String scoreAll = dataJsonObj.optString("scoreAll", "-");
                            syntheticScoreTv.setText("综合评分（" + scoreAll + "分）");
                            if (dataJsonObj.has("gradeList")) {
                                String gradeList = dataJsonObj.optString("gradeList");
                                List<PersonalGradeInfo> personalGradeInfoList = JSON.parseArray(gradeList, PersonalGradeInfo.class);
                                ExperienceSyntheticInfoFragment.this.personalGradeInfoList = personalGradeInfoList;
                                // A response without gradeList, or one that parses to null, leaves
                                // the four category rows as they were.
                                if (personalGradeInfoList != null) {
                                    updateUI(personalGradeInfoList);
                                }
                            }


                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }

            @Override
            public void onError(Throwable throwable) {
                ToastUtils.showToast(getActivity(), "接口请求失败");
            }

            @Override
            public void onFinish() {

            }

            @Override
            public void onBefore() {

            }
        });
    }
    private void requestComments() {
        CommonRequest.requestUser5starComments(getActivity(), userId, new CommonRequest.HttpCallback() {
            @Override
            public void onSuccess(String response) {
                if (!TextUtils.isEmpty(response)) {
                    DataHttpResult httpResult = JSON.parseObject(response, DataHttpResult.class);
                    if (httpResult != null && httpResult.getCode() == 0) {
                        // The list is cast unchecked to CommentEntity; the header count and the
                        // adapter are refreshed only when it is non-null.
                        List<CommentEntity> commentEntityList = (List<CommentEntity>) httpResult.getFormedDataList(CommentEntity.class);
                        if (commentEntityList != null) {
                            ExperienceSyntheticInfoFragment.this.commentEntityList = commentEntityList;
                            updateCommentsUI(commentEntityList);
                        }
                    }
                }
            }
            @Override
            public void onError(Throwable throwable) {
                ToastUtils.showToast(getActivity(), "接口请求失败");
            }

            @Override
            public void onFinish() {

            }

            @Override
            public void onBefore() {

            }
        });
    }

    private void updateCommentsUI(List<CommentEntity> commentEntityList) {
        if (commentEntityList != null) {
            appraiseTv.setText("五星好评（"+commentEntityList.size()+"条）");
            // A new adapter is built for every response instead of updating the old one, so the
            // list shows exactly the latest comments.
            commentsAdapter = new CommentsAdapter(getActivity(), commentEntityList);
            list_comments.setAdapter(commentsAdapter);
        }
    }

    private void updateUI(List<PersonalGradeInfo> personalGradeInfoList) {
        // Each category name must match the server's gradeType text exactly; a category with no
        // matching entry keeps whatever its two views showed before.
        getInfoByName(personalGradeInfoList,"专业技术",professionalScoreTv,tx_rank1);
        getInfoByName(personalGradeInfoList,"工作效率",efficiencyScoreTv,tx_rank2);
        getInfoByName(personalGradeInfoList,"诚实守信",trustScoreTv,tx_rank3);
        getInfoByName(personalGradeInfoList,"服务态度",seviceScoreTv,tx_rank4);

    }

    /**
     * Scans the whole list for entries whose gradeType equals name and writes the grade and rank
     * into the given views; if several entries match, the last one wins.
     */
    private void getInfoByName(List<PersonalGradeInfo> personalGradeInfoList,String name,TextView grade,TextView ranktv) {
        for (PersonalGradeInfo personalGradeInfo : personalGradeInfoList) {
            String gradeType = personalGradeInfo.getGradeType();
            if (name.equals(gradeType)) {
                grade.setText(personalGradeInfo.getGrade()+"分");
                String gradeNum = personalGradeInfo.getGradeNum() == null ? "" : personalGradeInfo.getGradeNum();
                // The rank number is left-padded with zeros to six characters: gradeNum "42" gives
                // "000000".substring(0, 4) + "42" = "000042", shown as 专业技术（000042）. A null
                // gradeNum becomes "000000", and a value of six or more characters is shown
                // unpadded because Math.max clamps the pad length to zero.
                ranktv.setText(personalGradeInfo.getGradeType()+"（"+"000000".substring(0,Math.max(0,6-gradeNum.length()))+gradeNum+"）");
            }
        }
    }

    @Override
    public void onRefresh() {

    }
}
