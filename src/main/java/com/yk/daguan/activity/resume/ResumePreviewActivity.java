/*
 * Shows a resume passed in the launching Intent as JSON under "data" and fills the header (avatar,
 * name, identity, job type, experience, score, cooperation count, sex icon). When a resume is
 * present it then fetches the full detail by resume id, and only after that builds a two-page
 * ViewPager: page 0 holds the work-case fragment and page 1 the personal intro. Each page's
 * fragment receives the entity, the detail, the uid and the "key_status" value. The radio tab
 * group and the pager's page listener keep each other in step. Chat and call hand the resume to
 * CommunicationHelper with different actions, and the top-right popup offers share and report;
 * report collects text in a dialog and posts it to the server.
 */
package com.yk.daguan.activity.resume;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.InputType;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;
import com.yk.daguan.DaguanApplication;
import com.yk.daguan.R;
import com.yk.daguan.activity.BaseActivity;
import com.yk.daguan.biz.SharedBiz;
import com.yk.daguan.chat.call.CommunicationHelper;
import com.yk.daguan.constant.AppUrlConstant;
import com.yk.daguan.entity.Communication;
import com.yk.daguan.entity.ResumeDetailEntity;
import com.yk.daguan.entity.ResumeEntity;
import com.yk.daguan.fragment.ExperienceWorkCasePreviewFragment;
import com.yk.daguan.fragment.PersonalIntroFragment;
import com.yk.daguan.network.CommonRequest;
import com.yk.daguan.utils.ArrowIconUtils;
import com.yk.daguan.utils.TextUtil;
import com.yk.daguan.utils.ToastUtils;
import com.yk.daguan.view.RoundedImageView;
import com.yk.daguan.view.XRadioGroup;

import java.util.ArrayList;
import java.util.HashMap;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 简历预览
 */

public class ResumePreviewActivity extends BaseActivity {
    private ImageView navigationLeftIv;
    private ImageView navigationRightIv;
    private TextView experienceNameTv;
    private TextView workerTypeTv;
    private TextView experienceNumTv;
    private TextView appraiseScoreTv;
    private TextView cooperateCountTv;
    private TextView praiseCountTv;
    private XRadioGroup workExperienceTabRb;
    private RadioButton workInfoRbt;
    private RadioButton workCaseRbt;
    private RadioButton syntheticInfoRbt;

    private View workInfoLine;
    private View workCaseLine;
    private View syntheticInfoLine;
    private TextView chatTv;
    private TextView callTv;
    private ViewPager workExperienceVp;

    // 主界面右上角菜单弹框
    private ArrayList<String> rightBtnList;
    private PopupWindow navigationRightWindow;
    private FragmentPagerAdapter adapter;
    /**
     * Fragments already built, keyed by pager position; getItem fills it on first request and
     * returns the stored instance afterwards, so each position's fragment is created with
     * arguments only once per activity.
     */
    private HashMap<Integer, Fragment> fragments = new HashMap<>();

    private ResumeEntity resumeEntity;
    /**
     * Set from the server response in requestDetail, or to an empty instance when no resume was
     * passed in; the adapter reads it when building fragment arguments, so it must be assigned
     * before initViewPager runs.
     */
    private ResumeDetailEntity resumeDetailEntity;

    /**
     * Value of the "key_status" extra, replaced by "preview" when TextUtil.isValidate rejects it;
     * it is forwarded unchanged to both fragments.
     */
    private String status;

    private ImageView iv_sex;
    private RoundedImageView iv_user_head;
    private TextView tx_idendity_status;
    /**
     * Returns the entity parsed in onCreate, which can be null; onCreate checks for null before
     * filling the header.
     */
    private ResumeEntity getResumeData(){
        return resumeEntity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_work_experience);

        initNavigationRightBtns();
        // Prepares progressHUD, which requestDetail and reportResume show and dismiss, so this
        // call has to come before either request starts.
        initProgressDialog();

        status = getIntent().getStringExtra("key_status");
        if(!TextUtil.isValidate(status)){
            status = "preview";
        }


        // Everything else on the screen, including the header, the detail request and the share
        // URL, is driven by this parsed entity.
        resumeEntity = JSON.parseObject(getIntent().getStringExtra("data"), ResumeEntity.class);

        navigationRightIv = findViewById(R.id.navigationRightIv);
        iv_user_head = findViewById(R.id.iv_user_head);
        // The avatar is loaded only for a non-empty path, which AppUrlConstant.getFileUri turns
        // into a loadable URI; otherwise the view keeps its layout image.
        if(resumeEntity != null && StringUtils.isNotEmpty(resumeEntity.getAvatar())){
            Glide.with(this).setDefaultRequestOptions(DaguanApplication.requestOptions).load(AppUrlConstant.getFileUri(resumeEntity.getAvatar())).into(iv_user_head);
        }
        navigationRightIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showMorePopupWindow();
            }
        });

        chatTv = findViewById(R.id.chatTv);
        chatTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Chat and call differ only in the action: both copy the resume into a
                // Communication and let CommunicationHelper start it, here with CHAR_to_EMP and
                // below with CALL_to_EMP.
                CommunicationHelper comHelper = new CommunicationHelper(ResumePreviewActivity.this);
                Communication communication = new Communication();
                communication.resumeEntitytoCommunication(resumeEntity);
                communication.setAction(Communication.Action.CHAR_to_EMP);
                comHelper.start(communication);
            }
        });
        callTv = findViewById(R.id.callTv);

        callTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommunicationHelper comHelper = new CommunicationHelper(ResumePreviewActivity.this);
                Communication communication = new Communication();
                communication.resumeEntitytoCommunication(resumeEntity);
                communication.setAction(Communication.Action.CALL_to_EMP);
                comHelper.start(communication);
            }
        });
        iv_sex = findViewById(R.id.iv_sex);
        getIntent().getIntExtra("hideChat", 0);

        navigationLeftIv = findViewById(R.id.navigationLeftIv);
        tx_idendity_status = findViewById(R.id.tx_idendity_status);
        navigationLeftIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        workExperienceVp = findViewById(R.id.workExperienceVp);
        // With only two pages, any limit of one or more keeps both fragments alive, so switching
        // tabs does not destroy and rebuild them.
        workExperienceVp.setOffscreenPageLimit(5);
        workExperienceTabRb = findViewById(R.id.workExperienceTabRb);

        // Every check change first hides all three underlines. If the adapter does not exist yet,
        // because the detail is still loading, it returns with no underline shown. Otherwise
        // workInfoRbt maps to page 1 and workCaseRbt to page 0, each without animation; any other
        // id leaves the underlines hidden and the page unchanged.
        workExperienceTabRb.setOnCheckedChangeListener(new XRadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(XRadioGroup group, int checkedId) {
                hideTabLines();
                if(adapter == null){
                    return;
                }
                if(checkedId == R.id.workInfoRbt){
                    workInfoLine.setVisibility(View.VISIBLE);
                    workExperienceVp.setCurrentItem(1,false);
                }else if(checkedId == R.id.workCaseRbt){
                    workCaseLine.setVisibility(View.VISIBLE);
                    workExperienceVp.setCurrentItem(0,false);
                }
            }
        });
        workInfoRbt = findViewById(R.id.workInfoRbt);
        workCaseRbt = findViewById(R.id.workCaseRbt);
        syntheticInfoRbt = findViewById(R.id.syntheticInfoRbt);

        workInfoLine = findViewById(R.id.workInfoLine);
        workCaseLine = findViewById(R.id.workCaseLine);
        syntheticInfoLine = findViewById(R.id.syntheticInfoLine);

        experienceNameTv = findViewById(R.id.experienceNameTv);
        workerTypeTv = findViewById(R.id.workerTypeTv);
        experienceNumTv = findViewById(R.id.experienceNumTv);
        appraiseScoreTv = findViewById(R.id.appraiseScoreTv);
        cooperateCountTv = findViewById(R.id.cooperateCountTv);
        praiseCountTv = findViewById(R.id.praiseCountTv);
        // These header fields come from the passed entity before the detail arrives; the name may
        // be overwritten once the detail loads.
        if (resumeEntity != null) {
            experienceNameTv.setText(resumeEntity.getUsername());
            tx_idendity_status.setText(resumeEntity.getSpeciesValue());
            workerTypeTv.setText(resumeEntity.getJobTypeValue());  //工种
            experienceNumTv.setText(resumeEntity.getExperience());  //工龄
            appraiseScoreTv.setText(resumeEntity.getScore());  //综合评分
            cooperateCountTv.setText(resumeEntity.getCooperationNum());   //合作数
            if("1".equals(resumeEntity.getSex())){
                //1，男；其他，女。
                iv_sex.setBackgroundResource(R.drawable.casestudy_icon_boy);
            }else{
                iv_sex.setBackgroundResource(R.drawable.casestudy_icon_girl);
            }
        }

        // With a resume, the pager is built only after the detail request succeeds. Without one,
        // an empty detail is used and the pager is built at once.
        if (resumeEntity != null) {
            requestDetail();
        } else {
            resumeDetailEntity = new ResumeDetailEntity();
            initViewPager();
        }

    }

    /**
     * Shows the progress HUD and requests the resume's base info by its id. On success it stores
     * the parsed detail, updates the displayed name and builds the pager; any failure closes the
     * activity.
     */
    private void requestDetail() {
        progressHUD.show();
        CommonRequest.requestResumeBaseInfo(this, resumeEntity.getResumeId() + "", new CommonRequest.HttpCallback() {
            @Override
            public void onBefore() {

            }

            @Override
            public void onSuccess(String result) {
                if (progressHUD != null) {
                    progressHUD.dismiss();
                }
                if (!TextUtils.isEmpty(result)) {
                    try {
                        JSONObject obj = new JSONObject(result);
                        // A missing "code" defaults to -1 here, so only an explicit 0 counts as
                        // success.
                        if (obj.optInt("code", -1) == 0) {
                            resumeDetailEntity = JSON.parseObject(obj.optString("data"), ResumeDetailEntity.class);
                            // When the detail's job type is "05", the company name replaces the
                            // username in the name field.
                            if ("05".equals(resumeDetailEntity.getUserResumeTotal().getJobType())) {
                                experienceNameTv.setText(resumeDetailEntity.getUserResumeTotal().getCompany());
                            } else {
                                experienceNameTv.setText(resumeDetailEntity.getUserResumeTotal().getUsername());
                            }
                            initViewPager();
                            return;
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // Every path that does not return above ends here: an empty body, a non-zero code,
                // or a parse or null error during handling. onError then toasts and finishes, so
                // the screen never stays open without a pager.
                onError(null);
            }

            @Override
            public void onError(Throwable e) {
                if (progressHUD != null) {
                    progressHUD.dismiss();
                }
                ToastUtils.showToast(ResumePreviewActivity.this, "获取简历信息失败");
                finish();
            }

            @Override
            public void onFinish() {

            }
        });
    }

    /**
     * Creating the adapter also lets the tab listener start paging, since that listener returns
     * early while adapter is null. The page listener maps swipes back to the radios (0 to work
     * case, 1 to work info), keeping tabs and pages in step in both directions.
     */
    private void initViewPager() {
        adapter = new WorkExperienceAdapter(getSupportFragmentManager());
        workExperienceVp.setAdapter(adapter);
        workExperienceVp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                if(i == 0){
                    workCaseRbt.setChecked(true);
                }
                else if(i == 1){
                    workInfoRbt.setChecked(true);
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }

    /**
     * The popup's click handler compares each clicked item's text with these same labels, so
     * changing a label here requires changing the matching string in that handler.
     */
    private void initNavigationRightBtns() {
        rightBtnList = new ArrayList<>();
        rightBtnList.add("分享");
        rightBtnList.add("举报");
    }

    /**
     * Uses INVISIBLE rather than GONE, so the underlines keep their space and the tab row does not
     * shift when one is shown.
     */
    private void hideTabLines() {
        workInfoLine.setVisibility(View.INVISIBLE);
        workCaseLine.setVisibility(View.INVISIBLE);
        syntheticInfoLine.setVisibility(View.INVISIBLE);
    }

    /**
     * Public accessor for the loaded detail; it stays null until requestDetail succeeds, except in
     * the no-resume case, where it is an empty instance.
     */
    public ResumeDetailEntity getDetailEntity() {
        return resumeDetailEntity;
    }

    /**
     * Supplies the two pages from the fragments cache, building each one on first request with the
     * shared argument bundle.
     */
    public class WorkExperienceAdapter extends FragmentPagerAdapter {

        public WorkExperienceAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // A stored entry is returned as is, including a null stored for an unknown position,
            // so the argument bundle below is only built once per position.
            if (fragments.containsKey(position)) {
                return fragments.get(position);
            }
            android.support.v4.app.Fragment fragment = null;
            Bundle bundle = new Bundle();
            bundle.putParcelable("data", resumeEntity);
            bundle.putSerializable("detail",resumeDetailEntity);
            // Assumes the detail has a user resume total; the uid is read from it for both pages.
            bundle.putSerializable("uid",resumeDetailEntity.getUserResumeTotal().getUid());
            bundle.putString("key_status", status);
            switch (position) {
                case 0:
                    fragment = new ExperienceWorkCasePreviewFragment();
                    break;
                case 1:
                    fragment = new PersonalIntroFragment();
                    break;
                // Only positions 0 and 1 are requested, because getCount reports two pages; any
                // other position would store and return null.
                default:
                    break;
            }
            if (fragment != null) {
                fragment.setArguments(bundle);
            }
            fragments.put(position, fragment);
            return fragment;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            Fragment fragment = (Fragment)super.instantiateItem(container, position);
            return fragment;
        }

        @Override
        public int getCount() {
            return 2;
        }

        /**
         * POSITION_NONE makes the pager treat every page as changed whenever notifyDataSetChanged
         * is called on this adapter.
         */
        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }
    }

    /**
     * Builds the menu popup in code on every open. It stacks a dp_16 by dp_12 arrow above a column
     * of dp_100 by dp_43 labels separated by dp_1 white lines, then shows it below the right
     * navigation icon, shifted left by dp_80.
     */
    private void showMorePopupWindow() {
        try {

            // 最下面容器填充的整个窗口
            LinearLayout all_view = new LinearLayout(this);
            all_view.setOrientation(LinearLayout.VERTICAL);
            // #515151
            all_view.setBackgroundColor(Color.parseColor("#515151"));
            for (int i = 0; i < rightBtnList.size(); i++) {
                String name_str = rightBtnList.get(i);
                TextView tv = new TextView(this);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT);
                params.width = (int) getResources().getDimension(R.dimen.dp_100);
                params.height = (int) getResources().getDimension(R.dimen.dp_43);
                tv.setGravity(Gravity.CENTER);
                tv.setTextColor(Color.WHITE);
                tv.setText(name_str);
                tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                // 设置每个弹出菜单的点击事件
                tv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The action is picked from the clicked view's own text rather than from
                        // the loop index, because the listener is created inside the loop.
                        String name_str = ((TextView) v).getText().toString();
                        if ("分享".equals(name_str)) {
                            SharedBiz businessHelper = new SharedBiz();
                            // The share link is MAIN_HOST followed by "/share/resume/" and the
                            // resume id; the last two arguments are passed as null.
                            String sharedUrl = AppUrlConstant.MAIN_HOST + "/share/resume/" + resumeEntity.getResumeId();
                            businessHelper.showShare(ResumePreviewActivity.this, sharedUrl, "简历分享", "工人求职，企业招聘，海量订单，尽在大观饰界！",null,null);
                        } else if ("举报".equals(name_str)) {
                            showReportDialog();
                        }
                        // Dismissing fires the dismiss listener, which clears the field so the
                        // next open builds a fresh window.
                        if (navigationRightWindow != null) {
                            navigationRightWindow.dismiss();
                        }
                    }
                });
                all_view.addView(tv, params);

                // 添加中间的分割线
                if (i != rightBtnList.size() - 1) {
                    View v_line = new View(this);
                    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.MATCH_PARENT);
                    lp.width = (int) getResources().getDimension(R.dimen.dp_100);
                    lp.height = (int) getResources().getDimension(R.dimen.dp_1);
                    v_line.setBackgroundColor(Color.WHITE);
                    all_view.addView(v_line, lp);
                }
            }

            // 最外层容器
            LinearLayout main_view = new LinearLayout(this);
            main_view.setOrientation(LinearLayout.VERTICAL);
            // 添加顶部的三角形
            ImageView iv_triangle = new ImageView(this);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            params.width = (int) getResources().getDimension(R.dimen.dp_16);
            params.height = (int) getResources().getDimension(R.dimen.dp_12);
            params.gravity = Gravity.RIGHT;
            params.rightMargin = (int) getResources().getDimension(R.dimen.dp_10);
            main_view.addView(iv_triangle, params);
            // The arrow bitmap is drawn in the same #515151 as the menu background so that it
            // reads as part of the box.
            Bitmap bitmap = ArrowIconUtils.getTopArrowBitmap(this, params.width,
                    params.height, Color.parseColor("#515151"));
            iv_triangle.setImageBitmap(bitmap);
            // 在内部容器的底部位置，动态添加每一个动作的菜单
            main_view.addView(all_view,
                    new LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.WRAP_CONTENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT));
            float popupWidth = getResources().getDimension(R.dimen.dp_100);
            // For two items the height is 2 × dp_43 + dp_12: the label rows plus the arrow. The
            // width matches the dp_100 label width.
            float popupHeight = getResources().getDimension(R.dimen.dp_43)
                    * rightBtnList.size()
                    + (int) getResources().getDimension(R.dimen.dp_12);
            navigationRightWindow = new PopupWindow((int) popupWidth,
                    (int) popupHeight);
            navigationRightWindow.setContentView(main_view);
            navigationRightWindow.setFocusable(true);
            // A non-null background together with outside-touchable and focusable lets a tap
            // outside the window or the back key dismiss it.
            navigationRightWindow.setBackgroundDrawable(new ColorDrawable(0));
            navigationRightWindow.setOutsideTouchable(true);
            navigationRightWindow.setClippingEnabled(false);
            navigationRightWindow
                    .setOnDismissListener(new PopupWindow.OnDismissListener() {
                        @Override
                        public void onDismiss() {
                            // 设置对象为空，下次重新生成。
                            navigationRightWindow = null;
                        }
                    });

            int offsetX = -(int) getResources().getDimension(R.dimen.dp_80);
            int offsetY = 0;
            // 显示窗口
            navigationRightWindow.showAsDropDown(navigationRightIv, offsetX,
                    offsetY, Gravity.BOTTOM);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }


    /**
     * Opens a one-line text dialog. Confirming with empty text shows a toast and keeps the dialog
     * open; non-empty text closes the dialog and sends the report. Cancel only closes it.
     */
    public void showReportDialog() {
        QMUIDialog.EditTextDialogBuilder builder = new QMUIDialog.EditTextDialogBuilder(this);
        builder.setTitle("举报简历");
        builder.setPlaceholder("在此输入举报内容").setInputType(InputType.TYPE_CLASS_TEXT);
        builder.addAction("确定", new QMUIDialogAction.ActionListener() {
            @Override
            public void onClick(QMUIDialog dialog, int index) {
                CharSequence text = builder.getEditText().getText();
                if (text != null && text.length() > 0) {
                    dialog.cancel();
                    reportResume(text.toString());
                } else {
                    Toast.makeText(ResumePreviewActivity.this, "请输入举报内容", Toast.LENGTH_SHORT).show();
                }
            }
        });
        builder.addAction("取消", new QMUIDialogAction.ActionListener() {
            @Override
            public void onClick(QMUIDialog dialog, int index) {
                dialog.cancel();
            }
        });
        builder.create().show();
    }

    /**
     * Sends the current user's id, type code "02", the resume id and the entered text. It does
     * nothing when no resume was passed in.
     */
    private void reportResume(String content) {

        if (resumeEntity == null) {
            return;
        }
        progressHUD.show();
        CommonRequest.requestReport(this, DaguanApplication.getInstance().getCurrentUserId(), "02", resumeEntity.getResumeId() + "", content, new CommonRequest.HttpCallback() {
            @Override
            public void onBefore() {

            }

            @Override
            public void onSuccess(String result) {
                if (progressHUD != null) {
                    progressHUD.dismiss();
                }
                if (!TextUtils.isEmpty(result)) {
                    try {
                        JSONObject resultObject = new JSONObject(result);
                        // Unlike the detail request, optInt defaults to 0 here, so a response
                        // without "code" is treated as a successful report.
                        int code = resultObject.optInt("code");
                        if (code == 0) {
                            ToastUtils.showToast(ResumePreviewActivity.this, "举报成功");
                            // Success marks the activity result as RESULT_OK but leaves the screen
                            // open; the caller sees it only after the user leaves.
                            setResult(RESULT_OK);
                            return;
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                // Empty or unparseable bodies and non-zero codes fall through to onError, which
                // only toasts. Unlike a failed detail load, it does not close the activity.
                onError(null);
            }

            @Override
            public void onError(Throwable ex) {
                if (progressHUD != null) {
                    progressHUD.dismiss();
                }
                ToastUtils.showToast(ResumePreviewActivity.this, "举报失败");
            }

            @Override
            public void onFinish() {

            }
        });

    }
}
