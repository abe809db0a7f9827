/*
 * Shows one resume's personal and job details as read-only text. onCreate reads the status, the
 * resume and the resume detail from the fragment arguments, and gives the detail an empty job
 * record when it has none. getView inflates the layout, binds the annotated views through
 * ButterKnife, and then calls updateUI, which fills the basic info from the resume. updateUI then
 * looks up the category and type in the app dictionary; the category text decides which of the
 * company-count, team-info and team-status rows are shown. onDestroy releases the bindings made in
 * getView2.
 */
package com.yk.daguan.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.yk.daguan.R;
import com.yk.daguan.adapter.WorkInfoImagesAdapter;
import com.yk.daguan.biz.AppDictBiz;
import com.yk.daguan.entity.AppDictEntity;
import com.yk.daguan.entity.ResumeDetailEntity;
import com.yk.daguan.entity.ResumeDetailJob;
import com.yk.daguan.entity.ResumeEntity;
import com.yk.daguan.utils.DateUtils;
import com.yk.daguan.view.CustomGridView;

import java.util.ArrayList;

import org.apache.commons.lang3.StringUtils;

/**
 * 个人介绍
 */
public class PersonalIntroFragment_beifen extends CacheViewBaseFrag {

    public static final String system_tag_appdic_key = "professional_comprehensive_credibility";

    @BindView(R.id.tv_level)
    TextView mTvLevel;
    @BindView(R.id.tx_work_years)
    TextView mTxWorkYears;
    @BindView(R.id.tx_work_type)
    TextView mTxWorkType;
    @BindView(R.id.tx_work_level)
    TextView mTxWorkLevel;

    @BindView(R.id.tx_good_at)
    TextView mTxGoodAt;


    @BindView(R.id.tx_img_skill)
    TextView mTxImgSkill;
    @BindView(R.id.list_imgs)
    CustomGridView mListImgs;
    @BindView(R.id.tx_addr)
    TextView mTxAddr;
    @BindView(R.id.tv_per_intro)
    TextView mTvPerIntro;

    @BindView(R.id.btn_company_num)
    RelativeLayout mBtnCompanyNum;
    @BindView(R.id.tv_company_num)
    TextView mTvCompanyNum;

    @BindView(R.id.btn_category)
    RelativeLayout mBtnCategory;
    @BindView(R.id.tx_category)
    TextView mTxCategory;

    @BindView(R.id.tx_type)
    TextView mTxType;


    @BindView(R.id.btn_team_num)
    RelativeLayout mBtnTeamNum;
    @BindView(R.id.btn_team_info)
    LinearLayout mBtnTeamInfo;
    @BindView(R.id.tx_team_info)
    TextView mTxTeamInfo;
    @BindView(R.id.tx_team_num)
    TextView mTxTeamNum;


    @BindView(R.id.iv_work_type)
    ImageView mIvWorkType;
    @BindView(R.id.layout_work_type)
    RelativeLayout mLayoutWorkType;
    @BindView(R.id.experienceNameTv)
    TextView mExperienceNameTv;
    @BindView(R.id.btn_birthday)
    RelativeLayout mBtnBirthday;
    @BindView(R.id.genderTv)
    TextView mGenderTv;
    @BindView(R.id.nationTv)
    TextView mNationTv;
    @BindView(R.id.birthdayTv)
    TextView mBirthdayTv;
    @BindView(R.id.localIv)
    ImageView mLocalIv;
    @BindView(R.id.localTv)
    TextView mLocalTv;
    @BindView(R.id.btn_local)
    RelativeLayout mBtnLocal;
    @BindView(R.id.ll_base_info)
    LinearLayout mLlBaseInfo;
    @BindView(R.id.companyLl)
    LinearLayout mCompanyLl;


    @BindView(R.id.sericeAreaLableTv)
    TextView mSericeAreaLableTv;
    @BindView(R.id.rl_team_status)
    RelativeLayout mRlTeamStatus;
    @BindView(R.id.tv_intro)
    TextView mTvIntro;

    /**
     * Read from the "key_status" argument in onCreate.
     */
    private String status;

    WorkInfoImagesAdapter workInfoImagesAdapter = null;

    /**
     * Root of the inflated layout; getView2 binds the views against it and returns it.
     */
    private View contentView;
    /**
     * Set by ButterKnife.bind in getView2 and released in onDestroy, so getView2 must run before
     * onDestroy.
     */
    Unbinder unbinder;

    /**
     * Deserialized from the "detail" argument; updateUI reads its job record and its user resume
     * total.
     */
    private ResumeDetailEntity resumeDetailEntity;
    private ResumeEntity resumeEntity;

    /**
     * Dictionary entries resolved in updateUI; they stay null when the lookup finds no match.
     */
    AppDictEntity selectedCategory;
    AppDictEntity selectedType;


    /**
     * Reads the arguments before any view exists, so updateUI later has its data in place.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            status = getArguments().getString("key_status");
            resumeEntity = getArguments().getParcelable("data");
            resumeDetailEntity = (ResumeDetailEntity) getArguments().getSerializable("detail");

            // updateUI dereferences getResumeJob() without a check. An empty ResumeDetailJob makes
            // every job field blank, where a null job would fail.
            if (resumeDetailEntity.getResumeJob() == null) {
                ResumeDetailJob job = new ResumeDetailJob();
                resumeDetailEntity.setResumeJob(job);
            }
        }
    }


    @Override
    protected View getView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return getView2(inflater, container, savedInstanceState);
    }

    /**
     * Binding must come before updateUI, because updateUI writes to the bound fields. The layout
     * is inflated with attachToRoot false, because the caller attaches the returned root itself.
     */
    public View getView2(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView = inflater.inflate(R.layout.fragment_personal_info_beifen, container, false);
        unbinder = ButterKnife.bind(this, contentView);
        updateUI(resumeDetailEntity);
        return contentView;

    }


    /**
     * Writes the resume and detail data into the bound views. It does nothing to the views until
     * the bind in getView2 has run, and it reads the job record that onCreate guarantees.
     */
    private void updateUI(ResumeDetailEntity resumeDetailEntity) {
        ResumeDetailJob resumeDetailJob = resumeDetailEntity.getResumeJob();

        // The "data" argument is optional; without it the basic-info texts keep their layout
        // defaults.
        if (resumeEntity != null) {
            mExperienceNameTv.setText(resumeEntity.getResumeName()); // 履历名
            // Only the exact string "1" gives 男. Any other value, null included, gives 女.
            mGenderTv.setText("1".equals(resumeEntity.getSex()) ? "男" : "女"); // 性别
            mNationTv.setText(resumeEntity.getNation());    // 民族
            mBirthdayTv.setText(DateUtils.getFormatDateStr(resumeEntity.getBirthday(), "yyyy-MM-dd")); // 生日
            mLocalTv.setText(resumeEntity.getAddress());  // 籍贯
            // An empty or null description falls back to a fixed placeholder sentence.
            mTvPerIntro.setText(StringUtils.isEmpty(resumeEntity.getDescription()) ? "这个人很懒，什么也没留下!" : resumeEntity.getDescription()); // 个人介绍
        }

        // mTxCategory is non-null only while the views are bound, so this block is skipped when no
        // binding exists.
        if(mTxCategory != null){
            // The category comes from the "square_category" dictionary by the job type; a failed
            // lookup leaves the category and type texts empty.
            selectedCategory = AppDictBiz.getInstance().getInfoBySubKey("square_category", resumeDetailEntity.getUserResumeTotal().getJobType());
            mTxCategory.setText(selectedCategory == null ? "" : selectedCategory.getText());
            // A missing category maps to "", which matches no case, so all three rows keep their
            // layout visibility. For "机构类" with teamNum "12", the company row shows "12人" and both
            // team rows are hidden.
            switch (selectedCategory == null ? "" : selectedCategory.getText()) {
                case "设计类":
                    mRlTeamStatus.setVisibility(View.GONE);
                    break;
                case "工种类":
                case "维修类":
                case "安装类":
                    mBtnCompanyNum.setVisibility(View.GONE);
                    mBtnTeamInfo.setVisibility(View.VISIBLE);
                    mRlTeamStatus.setVisibility(View.VISIBLE);
                    break;
                case "机构类":
                    mBtnCompanyNum.setVisibility(View.VISIBLE);
                    mBtnTeamInfo.setVisibility(View.GONE);
                    mRlTeamStatus.setVisibility(View.GONE);
                    mTvCompanyNum.setText(resumeDetailJob.getTeamNum() + "人");
                    break;
            }

            // The type is searched only among the chosen category's children, using the species
            // code. Without a category no type lookup is made.
            selectedType = selectedCategory == null ? null : AppDictBiz.getInstance().getInfoFromList(selectedCategory.getChildren(), resumeDetailEntity.getUserResumeTotal().getSpecies());
            mTxType.setText(selectedType == null ? "" : selectedType.getText());
            mTxWorkYears.setText(StringUtils.isEmpty(resumeDetailJob.getExperience()) ? "" : resumeDetailJob.getExperience());
            mTxWorkLevel.setText(StringUtils.isEmpty(resumeDetailJob.getLevel()) ? "" : resumeDetailJob.getLevel());
            // The raw team value decides whether the row is empty, while the displayed text comes
            // from teamStr().
            mTxTeamInfo.setText(StringUtils.isEmpty(resumeDetailJob.getTeam()) ? "" : resumeDetailJob.teamStr());
            mTxTeamNum.setText(StringUtils.isEmpty(resumeDetailJob.getTeamNum()) ? "" : resumeDetailJob.getTeamNum());
            // The list's toString with brackets removed gives a comma list: [木工, 瓦工] becomes "[木工,
            // 瓦工]" and then "木工, 瓦工". Brackets inside items are removed too.
            mTxGoodAt.setText(resumeDetailJob.getPerfectList() == null ? "" : resumeDetailJob.getPerfectList().toString().replace("[", "").replace("]", ""));
            mTxImgSkill.setText(StringUtils.isEmpty(resumeDetailJob.getDrawingSkills()) ? "" : resumeDetailJob.getDrawingSkills());
            mTxAddr.setText(resumeDetailEntity.getUserResumeTotal().getLocal());

            // After updateUI the job's image list is never null; a missing list becomes an empty
            // ArrayList.
            if (resumeDetailJob.getResumeJobImgList() == null) {
                resumeDetailJob.setResumeJobImgList(new ArrayList<>());
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unbinder.unbind();
    }

    @Override
    public void onRefresh() {

    }
}
