/*
 * Shows one person's profile: nation, gender and self-description from a ResumeEntity, plus job
 * category, type, experience, level, team and address from a ResumeDetailEntity. onCreate reads
 * both objects from the fragment arguments and makes sure the detail has a ResumeDetailJob.
 * getView2 inflates the layout, lets ButterKnife fill the view fields and then calls updateUI.
 * updateUI resolves the category and type through AppDictBiz, switches the company and team rows
 * by category, and wires the navigation row to a NavigationDialog.
 */
package com.yk.daguan.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.amap.api.maps.model.LatLng;
import com.yk.daguan.R;
import com.yk.daguan.adapter.WorkInfoImagesAdapter;
import com.yk.daguan.biz.AppDictBiz;
import com.yk.daguan.dialog.DialogUtil;
import com.yk.daguan.dialog.NavigationDialog;
import com.yk.daguan.entity.AppDictEntity;
import com.yk.daguan.entity.ResumeDetailEntity;
import com.yk.daguan.entity.ResumeDetailJob;
import com.yk.daguan.entity.ResumeEntity;
import com.yk.daguan.utils.ShowToastUtil;

import java.util.ArrayList;

import org.apache.commons.lang3.StringUtils;

public class PersonalIntroFragment extends CacheViewBaseFrag {

    public static final String system_tag_appdic_key = "professional_comprehensive_credibility";

    // Bound by PersonalIntroFragment_ViewBinding
    TextView mNationTv;
    LinearLayout mLlBaseInfo;
    TextView mTxCategory;
    RelativeLayout mBtnCategory;
    TextView mTxType;
    TextView mTxWorkYears;
    TextView mGenderTv;
    TextView mTxWorkType;
    ImageView mIvWorkType;
    RelativeLayout mLayoutWorkType;
    TextView mTvLevel;
    TextView mTxWorkLevel;
    TextView mTxTeamInfo;
    TextView mTxTeamNum;
    TextView mTxAddr;
    TextView mTvIntro;
    TextView mTvPerIntro;
    LinearLayout mCompanyLl;
    RelativeLayout mBtnTeamNum;
    LinearLayout mBtnTeamInfo;
    RelativeLayout mBtnCompanyNum;
    TextView mTvCompanyNum;
    RelativeLayout mRlTeamStatus;
    RelativeLayout mRlNavigation;
    private String status;
    /**
     * Source of nation, gender, description and the map coordinates used by the navigation row. It
     * is null when the data argument is absent, and in that case updateUI skips those three text
     * fields.
     */
    private ResumeEntity resumeEntity;
    Unbinder unbinder;
    WorkInfoImagesAdapter workInfoImagesAdapter = null;
    AppDictEntity selectedType;
    AppDictEntity selectedCategory;
    private ResumeDetailEntity resumeDetailEntity;
    private View contentView;
    /**
     * Created on the first navigation tap and reused afterwards, so repeated taps show the same
     * dialog instance.
     */
    private NavigationDialog dialog;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            status = getArguments().getString("key_status");
            resumeEntity = getArguments().getParcelable("data");
            resumeDetailEntity = (ResumeDetailEntity) getArguments().getSerializable("detail");
            // An empty ResumeDetailJob replaces a missing one so that updateUI can call its
            // getters directly. This step expects the detail argument to be present.
            if (resumeDetailEntity.getResumeJob() == null) {
                ResumeDetailJob resumeDetailJob = new ResumeDetailJob();
                resumeDetailEntity.setResumeJob(resumeDetailJob);
            }
        }
    }

    @Nullable
    @Override
    protected View getView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return getView2(inflater, container, savedInstanceState);
    }

    public View getView2(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        contentView = inflater.inflate(R.layout.fragment_personal_info, container, false);
        // Binding must happen before updateUI, because updateUI writes straight into the bound
        // view fields.
        unbinder = ButterKnife.bind(this, contentView);
        updateUI(resumeDetailEntity);
        return contentView;
    }

    //更新UI
    private void updateUI(ResumeDetailEntity resumeDetailEntity) {
        ResumeDetailJob resumeJob = resumeDetailEntity.getResumeJob();
        if (resumeEntity != null) {
            mNationTv.setText(resumeEntity.getNation());
            // Only the string 1 selects the first label. Any other value, including null, selects
            // the second.
            mGenderTv.setText("1".equals(resumeEntity.getSex()) ? "男" : "女");
            // An empty or null description falls back to a fixed default sentence.
            mTvPerIntro.setText(StringUtils.isEmpty(resumeEntity.getDescription()) ? "这个人很懒，什么也没留下!" : resumeEntity.getDescription());
        }

        if (mTxCategory != null) {
            // The job type is resolved against the square_category dictionary. The children of the
            // returned entry are then the list in which the species is looked up below.
            selectedCategory = AppDictBiz.getInstance().getInfoBySubKey("square_category", resumeDetailEntity.getUserResumeTotal().getJobType());
            mTxCategory.setText(selectedCategory.getText());

            // Branches on the category's display text. The first label shows the company-size row
            // and hides the team rows. The second only hides team status. The last three share one
            // branch that shows the team rows and hides company size. Any other text leaves
            // visibility as the layout set it.
            switch (selectedCategory.getText()) {
                case "机构类":
                    mBtnCompanyNum.setVisibility(View.VISIBLE);
                    mBtnTeamInfo.setVisibility(View.GONE);
                    mRlTeamStatus.setVisibility(View.GONE);
                    mTvCompanyNum.setText(resumeJob.getTeamNum() + "人");
                    break;
                case "设计类":
                    mRlTeamStatus.setVisibility(View.GONE);
                    break;
                case "工种类":
                case "维修类":
                case "安装类":
                    mBtnCompanyNum.setVisibility(View.GONE);
                    mBtnTeamInfo.setVisibility(View.VISIBLE);
                    mRlTeamStatus.setVisibility(View.VISIBLE);

            }

            selectedType = AppDictBiz.getInstance().getInfoFromList(selectedCategory.getChildren(), resumeDetailEntity.getUserResumeTotal().getSpecies());
            mTxType.setText(selectedType.getText());
            // An experience value of 5 shows as 5 followed by the years suffix, while an empty or
            // null value shows nothing.
            mTxWorkYears.setText(StringUtils.isEmpty(resumeJob.getExperience()) ? "" : resumeJob.getExperience() + "工龄");
            mTxWorkLevel.setText(StringUtils.isEmpty(resumeJob.getLevel()) ? "" : resumeJob.getLevel());

            mTxTeamInfo.setText(StringUtils.isEmpty(resumeJob.getTeam()) ? "" : resumeJob.teamStr());
            mTxTeamNum.setText(!StringUtils.isEmpty(resumeJob.getTeamNum()) ? resumeJob.getTeamNum() : "");
            mTxAddr.setText(resumeDetailEntity.getUserResumeTotal().getLocal());

            // Replaces a null image list with an empty one, so later readers of the job can
            // iterate it without a null check.
            if (resumeJob.getResumeJobImgList() == null) {
                resumeJob.setResumeJobImgList(new ArrayList<>());
            }
        }

        mRlNavigation.setOnClickListener(v -> {
            // A tap while the dialog is already showing is ignored, so the same DialogFragment is
            // never shown twice.
            if (dialog != null && dialog.getDialog() != null && dialog.getDialog().isShowing()) {
                return;
            }
            if (dialog == null) {
                dialog = new NavigationDialog();
            }
            // A coordinate of exactly 0 counts as unknown, so both must be non-zero. For example,
            // lat 23.1 with lng 0 shows the toast instead of the dialog.
            if (0D != resumeEntity.getLat() && 0D != resumeEntity.getLng()) {
                Bundle bundle = new Bundle();
                bundle.putParcelable("key_latlng", new LatLng(resumeEntity.getLat(), resumeEntity.getLng()));
                bundle.putString("key_name", resumeEntity.getLocal());
                DialogUtil.showDialogFragment(getActivity(), dialog, bundle);
            } else {
                ShowToastUtil.ShowLongtoast(getContext(), "无法获取当前位置");
            }
        });
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the view fields that ButterKnife.bind set in getView2.
        unbinder.unbind();
    }

    @Override
    public void onRefresh() {

    }


}
