/*
 * Shows an editing screen for one project: it reads the project passed in the launching intent,
 * then fetches its full detail from the server before building any of the editing UI. On a
 * successful load it sets up a three-page ViewPager (intro form, info form, progress list), fills
 * the two forms from JSON config files in assets merged with the fetched company and project data,
 * and wires the tab and submit buttons. Page changes, whether by swipe or by tab button, move a
 * single visible tag marker. Submitting validates the name and dates, then posts a combined
 * project/company JSON and closes with RESULT_OK on success. A top-right menu popup offers a share
 * link for the project.
 */
package com.yk.daguan.activity;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.yk.daguan.R;
import com.yk.daguan.activity.form.FormController;
import com.yk.daguan.adapter.ProjectProgressAdapter;
import com.yk.daguan.biz.SharedBiz;
import com.yk.daguan.constant.AppUrlConstant;
import com.yk.daguan.entity.HttpResult;
import com.yk.daguan.entity.ProjectDetailEntity;
import com.yk.daguan.entity.ProjectManageEntity;
import com.yk.daguan.network.CommonRequest;
import com.yk.daguan.utils.ArrowIconUtils;
import com.yk.daguan.utils.FileUtils;
import com.yk.daguan.utils.TextUtil;
import com.yk.daguan.utils.ToastUtils;
import com.yk.daguan.xutils.ViewUtils;
import com.yk.daguan.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

/**
 * The tab buttons, the pager and the submit button are wired only inside the detail-load success
 * path, so until that load succeeds the screen shows just the project name and the intro tag.
 */
public class CreateProjectActivity extends BaseActivity {


    private ViewPager viewPager;

    /**
     * The pager adapter, created in initViewPager only after the detail loads.
     */
    private CreateProjectAdapter xiaohaoAdapter;

    /**
     * Page views in pager order; index 0, 1 and 2 must match the indices used in onPageSelected
     * and in the tab button handlers.
     */
    List<View> list_views = new ArrayList<View>();
    private View layout_info;
    private View layout_intro;
    private View layout_progress;

    private ListView list_progress;

    @ViewInject(R.id.tag_progress)
    private View tag_progress;

    @ViewInject(R.id.tag_info)
    private View tag_info;

    @ViewInject(R.id.tag_intro)
    private View tag_intro;

    @ViewInject(R.id.et_project_name)
    private EditText et_project_name;

    private ProjectProgressAdapter projectProgressAdapter;

    /**
     * Project summary taken from the intent extra "data"; its id drives both the detail request
     * and the share link.
     */
    private ProjectManageEntity projectManageEntity;
    /**
     * Full detail from the server; it stays null until initData succeeds, and submit does nothing
     * while it is null.
     */
    private ProjectDetailEntity projectDetailEntity;
    FormController introFormController;
    FormController infoFormController;
    /**
     * Points at the menu popup only while it is showing; the dismiss listener sets it back to
     * null.
     */
    private PopupWindow navigationRightWindow;
    /**
     * Menu labels; entry 0 is the one the click handler treats as share.
     */
    private List<String> rightBtnList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_create_project);
        setPageTitle("编辑项目");
        initNavigationRightBtns();
        // Injection must run before et_project_name is used on the next lines, or the field would
        // still be null.
        ViewUtils.inject(this);
        projectManageEntity = getIntent().getParcelableExtra("data");
        // Shows the name from the intent at once; initViews replaces it with the server's name
        // after the detail loads.
        et_project_name.setText(projectManageEntity.getProjectName());
        initData();
        // Starts with the intro tag visible to match pager page 0, even before the pager exists.
        trans2Intro();
    }

    private void initViewPager() {
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        initPagerItemViews();
        // With only three pages, a limit of 3 keeps every page attached, so form input on a page
        // is not lost when swiping away from it.
        viewPager.setOffscreenPageLimit(3);
        xiaohaoAdapter = new CreateProjectAdapter();
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                // Keeps the tag markers in step with the page, including swipes that bypass the
                // tab buttons.
                if (i == 0){
                    trans2Intro();
                }else if(i==1){
                    trans2Info();
                }else if(i==2){
                    trans2Progress();
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        viewPager.setAdapter(xiaohaoAdapter);
    }

    /**
     * The views are inflated with no parent because the pager adapter attaches them itself; intro
     * and info share the same blank form layout and are filled later by separate FormControllers.
     */
    public void initPagerItemViews() {
        layout_info = LayoutInflater.from(this).inflate(R.layout.view_blank_form, null);
        layout_progress = LayoutInflater.from(this).inflate(R.layout.view_project_progress, null);
        layout_intro = LayoutInflater.from(this).inflate(R.layout.view_blank_form, null);
        list_views.add(layout_intro);
        list_views.add(layout_info);
        list_views.add(layout_progress);
    }

    /**
     * Each trans2 method leaves exactly one tag visible; INVISIBLE rather than GONE keeps the tag
     * row's layout from shifting.
     */
    private void trans2Progress() {
        tag_intro.setVisibility(View.INVISIBLE);
        tag_info.setVisibility(View.INVISIBLE);
        tag_progress.setVisibility(View.VISIBLE);
    }

    private void trans2Info() {
        tag_intro.setVisibility(View.INVISIBLE);
        tag_info.setVisibility(View.VISIBLE);
        tag_progress.setVisibility(View.INVISIBLE);
    }

    private void trans2Intro() {
        tag_intro.setVisibility(View.VISIBLE);
        tag_info.setVisibility(View.INVISIBLE);
        tag_progress.setVisibility(View.INVISIBLE);
    }

    private void initNavigationRightBtns() {
        rightBtnList = new ArrayList<>();
        rightBtnList.add("分享");
    }
    @Override
    protected void setNavigation() {
        navigationRightIv.setImageResource(R.drawable.ic_more);
        navigationRightIv.setVisibility(View.VISIBLE);
        navigationRightIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showMorePopupWindow();
            }
        });
    }




    /**
     * Builds the popup entirely in code: a dark column of label buttons with 1dp white dividers
     * placed only between them, topped by a right-aligned arrow of the same colour. Any exception
     * while building or showing is printed and no popup appears.
     */
    private void showMorePopupWindow(){
        try {
            LinearLayout out = new LinearLayout(this);
            out.setOrientation(LinearLayout.VERTICAL);
            out.setBackgroundColor(Color.parseColor("#515151"));
            for (int i = 0; i < rightBtnList.size(); i++) {
                final String btnStr = rightBtnList.get(i);
                TextView btn = new TextView(this);
                LinearLayout.LayoutParams btnParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT);
                btnParams.width = (int) getResources().getDimension(R.dimen.dp_100);
                btnParams.height = (int) getResources().getDimension(R.dimen.dp_43);
                btn.setGravity(Gravity.CENTER);
                btn.setTextColor(Color.WHITE);
                btn.setText(btnStr);
                btn.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                btn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The label is compared with entry 0 instead of using the loop index, so
                        // only the share label opens the share sheet; every label closes the popup
                        // afterwards.
                        if (btnStr.equals(rightBtnList.get(0))){
                            SharedBiz biz = new SharedBiz();
                            biz.showShare(CreateProjectActivity.this, AppUrlConstant.MAIN_HOST+"/share/project/"+projectManageEntity.getProjectId(),"项目分享","工人求职，企业招聘，海量订单，尽在大观饰界！",null,null);
                        }
                        if (navigationRightWindow != null) {
                            navigationRightWindow.dismiss();
                        }
                    }
                });
                out.addView(btn, btnParams);
                // No divider goes after the last button; with the single share entry the loop adds
                // none.
                if (i != rightBtnList.size() - 1) {
                    View view = new View(this);
                    LinearLayout.LayoutParams viewParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.MATCH_PARENT);
                    viewParams.width = (int) getResources().getDimension(R.dimen.dp_100);
                    viewParams.height = (int) getResources().getDimension(R.dimen.dp_1);
                    view.setBackgroundColor(Color.WHITE);
                    out.addView(view, viewParams);
                }
            }

            LinearLayout outLin = new LinearLayout(this);
            outLin.setOrientation(LinearLayout.VERTICAL);
            ImageView topArr = new ImageView(this);
            LinearLayout.LayoutParams topArrParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            topArrParams.width = (int) getResources().getDimension(R.dimen.dp_16);
            topArrParams.height = (int) getResources().getDimension(R.dimen.dp_12);
            topArrParams.gravity = Gravity.RIGHT;
            topArrParams.rightMargin = (int) getResources().getDimension(R.dimen.dp_10);

            outLin.addView(topArr, topArrParams);
            topArr.setImageBitmap(ArrowIconUtils.getTopArrowBitmap(this, topArrParams.width, topArrParams.height,
                    Color.parseColor("#515151")));
            LinearLayout.LayoutParams outParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            outLin.addView(out, outParams);


            float pWidth = getResources().getDimension(R.dimen.dp_100);
            // Height is one dp_43 row per label plus the dp_12 arrow; with one label that is dp_43
            // + dp_12, and the divider heights are not counted.
            float pHeight = getResources().getDimension(R.dimen.dp_43) * rightBtnList.size()
                    + (int) getResources().getDimension(R.dimen.dp_12);

            navigationRightWindow = new PopupWindow((int) pWidth, (int) pHeight);
            navigationRightWindow.setContentView(outLin);
            navigationRightWindow.setFocusable(true);
            // A background drawable, here fully transparent, is set together with outside
            // touchable so a tap outside the popup dismisses it.
            navigationRightWindow.setBackgroundDrawable(new ColorDrawable(0));
            navigationRightWindow.setOutsideTouchable(true);
            navigationRightWindow.setClippingEnabled(false);
            navigationRightWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    navigationRightWindow = null;
                }
            });
            // The popup is dp_100 wide; shifting it left by dp_80 lets it hang mostly to the left
            // of the icon, where the right-aligned arrow points back up at it.
            int xOffset = -(int) getResources().getDimension(R.dimen.dp_80);
            navigationRightWindow.showAsDropDown(navigationRightIv, xOffset, 0, Gravity.BOTTOM);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Loads the project detail; only a response with code 0 whose data is a non-empty array with a
     * non-null stage list goes on to build the pager, forms and progress list. Error and empty
     * responses are ignored, leaving the screen unbuilt.
     */
    private void initData(){
        if (projectManageEntity!=null){
            addDisposable(CommonRequest.requestProjectDetail(this, projectManageEntity.getProjectId(), new CommonRequest.HttpCallback() {
                @Override
                public void onBefore() {

                }

                @Override
                public void onSuccess(String data) {
                    if (!TextUtils.isEmpty(data)) {
                        HttpResult result = JSON.parseObject(data, HttpResult.class);
                        if (result != null && result.getCode() == 0 && result.getData()!=null) {
                            // The data field is re-serialized and parsed as an array, and only its
                            // first element is used as the detail.
                            JSONArray jsonArray = JSON.parseArray(result.getData().toString());
                            if (jsonArray!=null && jsonArray.size()>0){
                                JSONObject jsonObject = jsonArray.getJSONObject(0);
                                projectDetailEntity = JSON.parseObject(jsonObject.toJSONString(), ProjectDetailEntity.class);
                                if (projectDetailEntity!=null && projectDetailEntity.getStage()!=null){
                                    projectProgressAdapter = new ProjectProgressAdapter(CreateProjectActivity.this,projectDetailEntity.getStage());
                                    if (projectDetailEntity!=null){
                                        // If the project or its stage id list cannot be read, the
                                        // exception is printed and the adapter is still used
                                        // without preselected stage ids.
                                        try {
                                            projectProgressAdapter.setupStageIds(projectDetailEntity.getProject().getStageIdList());
                                        }catch (Exception e){
                                            e.printStackTrace();
                                        }
                                    }
                                    // The order matters: initViews uses viewPager and the
                                    // layout_intro/layout_info views created here.
                                    initViewPager();
                                    initViews();
                                    // list_progress lives inside layout_progress, which the pager
                                    // has attached by this point, so it is looked up only now.
                                    list_progress = (ListView) findViewById(R.id.list_progress);
                                    list_progress.setAdapter(projectProgressAdapter);
                                }
                            }
                        }
                    }
                }

                @Override
                public void onError(Throwable throwable) {

                }

                @Override
                public void onFinish() {

                }
            }));
        }
    }

    private void initViews(){
        findViewById(R.id.btn_intro).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewPager.setCurrentItem(0);
            }
        });

        findViewById(R.id.btn_info).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewPager.setCurrentItem(1);
            }
        });

        findViewById(R.id.btn_progress).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewPager.setCurrentItem(2);
            }
        });
        findViewById(R.id.submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });

        // Each form is built from a JSON definition in assets plus the current values serialized
        // from the detail; if serializing or merging throws, the form is set up from the
        // definition alone and shows empty fields.
        introFormController = new FormController(this, layout_intro);
        String baseInfoJson = FileUtils.configFromAssets(this, "add_project_introduce.json");
        try{
            String baseJson = JSON.toJSONString(projectDetailEntity.getCompany());
            introFormController.setupFormData(baseInfoJson,baseJson);
        }catch (Exception e){
            e.printStackTrace();
            introFormController.setupFormData(baseInfoJson);
        }
        introFormController.drawViews();



        infoFormController = new FormController(this, layout_info);
        String infoJson = FileUtils.configFromAssets(this, "add_project_info.json");
        try{
            String infoJsonStr = JSON.toJSONString(projectDetailEntity.getProject());
            infoFormController.setupFormData(infoJson,infoJsonStr);
        }catch (Exception e){
            e.printStackTrace();
            infoFormController.setupFormData(infoJson);
        }
        infoFormController.drawViews();
        // Overwrites the intent's name with the server's current name.
        et_project_name.setText(projectDetailEntity.getProject().getProjectName());
    }



    /**
     * A view-based adapter: instantiateItem returns the page view itself as its key, so
     * isViewFromObject can compare by identity.
     */
    class CreateProjectAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return list_views.size();
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView(list_views.get(position));
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            container.addView(list_views.get(position));
            return list_views.get(position);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

    }

    /**
     * Validates the name, then the info form's start and end values, showing a toast and stopping
     * at the first failure. It then sends {"project": info form data plus name and stage ids,
     * "company": intro form data}.
     */
    private void submit(){
        if (projectDetailEntity!=null){
            if (!TextUtil.isValidate(et_project_name.getText().toString().trim())) {
                ToastUtils.showToast(getActivity(),"项目名称不能为空");
                return;
            }
            org.json.JSONObject totalJson = new org.json.JSONObject();
            org.json.JSONObject introJson = introFormController.getAllFormData();
            org.json.JSONObject infoJson = infoFormController.getAllFormData();
            if (!TextUtil.isValidate(infoJson.optString("projectDayFrom"))){
                ToastUtils.showToast(getActivity(),"项目开始时间不能为空");
                return;
            }
            if (!TextUtil.isValidate(infoJson.optString("projectDayTo"))){
                ToastUtils.showToast(getActivity(),"项目结束时间不能为空");
                return;
            }
            // The start and end values are compared as strings, so the check follows character
            // order; equal values pass.
            if (infoJson.optString("projectDayFrom").compareTo(infoJson.optString("projectDayTo"))>0) {
                ToastUtils.showToast(getActivity(),"项目开始时间不能大于项目结束时间");
                return;
            }

            try{
                // When the adapter has a stage id list, the form's stageIdList is replaced with
                // it, and an empty list is sent as an empty array.
                if(projectProgressAdapter!=null && projectProgressAdapter.getStageIdList()!=null){
                    org.json.JSONArray jsonArray = new  org.json.JSONArray();
                    if (projectProgressAdapter.getStageIdList().size()>0){
                        for (String id : projectProgressAdapter.getStageIdList()) {
                            jsonArray.put(id);
                        }
                    }
                    infoJson.put("stageIdList",jsonArray);
                }
                infoJson.put("projectName",et_project_name.getText().toString().trim());
                totalJson.put("project", infoJson);
                totalJson.put("company", introJson);
            }catch (JSONException e){
                e.printStackTrace();
            }
            // The progress dialog is closed in both the success branch and onError.
            showProgress();
            addDisposable(CommonRequest.requestEditProjectDetail(this, totalJson.toString(), new CommonRequest.HttpCallback() {
                @Override
                public void onBefore() {

                }

                @Override
                public void onSuccess(String data) {
                    if (!TextUtils.isEmpty(data)) {
                        HttpResult result = JSON.parseObject(data, HttpResult.class);
                        if (result != null && result.getCode() == 0) {
                            dismissProgress();
                            ToastUtils.showToast(getActivity(),"修改项目信息成功");
                            setResult(RESULT_OK);
                            // RESULT_OK lets the caller know the project changed before this
                            // screen closes.
                            finish();
                            return;
                        }
                    }
                    // An empty body or a non-zero code is routed through onError so the failure
                    // toast and progress dismissal are shared.
                    onError(null);
                }

                @Override
                public void onError(Throwable throwable) {
                    dismissProgress();
                    ToastUtils.showToast(getActivity(),"修改项目信息失败");
                }

                @Override
                public void onFinish() {

                }
            }));
        }
    }

}
