/*
 * Shows a resume's header (avatar, name, location, counters) above four tabbed pages for its
 * sections, then gathers the pages' input and sends it to the server. onCreate reads the status
 * and resume from the intent and seeds resumeDetailJsonData with the current user id. In create
 * status it builds an empty detail and the pager at once; otherwise requestDetail loads the detail
 * first and builds the pager only on success. The adapter caches each page by position in
 * fragments, and onPublish walks that map so every page implementing OnResumeEditUpdateListener
 * writes into the shared JSON before it is posted to the edit or add endpoint. A popup menu on the
 * right navigation button offers sharing, and a dialog path files a report.
 */
package com.yk.daguan.activity.resume;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Log;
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
import com.yk.daguan.constant.AppUrlConstant;
import com.yk.daguan.entity.ResumeDetailEntity;
import com.yk.daguan.entity.ResumeEntity;
import com.yk.daguan.event.EventResumeUpdate;
import com.yk.daguan.fragment.BaseExperienceInfoFragment;
import com.yk.daguan.fragment.ExperienceSyntheticInfoFragment;
import com.yk.daguan.fragment.ExperienceWorkCaseFragment;
import com.yk.daguan.fragment.ExperienceWorkInfoFragment;
import com.yk.daguan.interfaces.OnResumeEditUpdateListener;
import com.yk.daguan.network.CommonRequest;
import com.yk.daguan.utils.ArrowIconUtils;
import com.yk.daguan.utils.ToastUtils;
import com.yk.daguan.view.XRadioGroup;
import com.yk.daguan.xutils.ViewUtils;
import com.yk.daguan.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class CreateAndEditResumeActivity_beifen extends BaseActivity {


    /**
     * Values expected under KEY_STATUS. Create skips the detail request and zeroes the counters.
     * Edit picks the edit endpoint when publishing. Any other value, preview included, takes the
     * add endpoint in onPublish. KEY_STATUS is also copied into every page's arguments.
     */
    public static final String STATUS_EDIT = "edit";
    public static final String STATUS_PREVIEW = "preview";
    public static final String STATUS_CREATE = "create";
    public static final String KEY_STATUS = "key_status";
    /**
     * Read once from the intent in onCreate; later read by onPublish and by the adapter when it
     * builds page arguments.
     */
    private String status;

    private ViewPager   workExperienceVp;
    private ImageView   navigationLeftIv;
    private XRadioGroup workExperienceTabRb;
    private TextView publishCountTv;
    private TextView browseCountTv;
    private TextView contactCountTv;
    private TextView cooperationTv;

    private TextView scoreTv;
    private TextView oneKeyPublistTv;


    private ImageView iv_user_head;

    // 导航条右菜单按钮
    private ImageView      navigationRightIv;
    /**
     * Non-null only while the popup is showing; its dismiss listener resets it to null.
     */
    private PopupWindow    navigationRightWindow;
    /**
     * Labels for the popup rows; the click handler dispatches on the row's visible text, so a
     * label and its branch must match exactly.
     */
    private ArrayList<String>  rightBtnList;



    // 基本信息
    private RadioButton baseInfoRbt;
    // 从业信息
    private RadioButton workInfoRbt;
    // 作品案例
    private RadioButton workCaseRbt;
    // 综合信息
    private RadioButton                                      syntheticInfoRbt;
    /**
     * Underlines under the four tabs; after each tab change only the checked tab's line is
     * visible.
     */
    private View                                             baseInfoLine;
    private View                                             workInfoLine;
    private View                                             workCaseLine;
    private View                                             syntheticInfoLine;
    /**
     * Created only in initPager, so it stays null until detail data exists.
     */
    private EidtWorkExperienceAdapter adapter;



    // -------------发布简历
    private JSONObject resumeDetailJsonData = new JSONObject();
    /**
     * Page position to fragment, filled by getItem and instantiateItem. onPublish iterates only
     * this map, so only pages the pager has already created contribute fields.
     */
    private HashMap<Integer, Fragment> fragments = new HashMap<>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before ViewUtils.inject and the findViewById calls below, or
        // there are no views to bind.
        setContentView(R.layout.activity_edit_work_experience_beifen);
        initProgressDialog();
        ViewUtils.inject(this);

        status = getIntent().getStringExtra(KEY_STATUS);
        // Falls back to an empty entity when the "data" extra is missing, for example in create
        // mode, so later getResumeId, setUid and getAvatar calls have an object.
        resumeEntity = getIntent().getParcelableExtra("data");

        if(resumeEntity == null){
            resumeEntity = new ResumeEntity();
        }

        try {
            // Put first so the body always carries the current user's id, even before any page
            // adds fields; a JSONException here is only logged.
            resumeDetailJsonData.put("uid", DaguanApplication.getInstance().getCurrentUserId());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        initNavigationRightBtns();
        navigationRightIv = (ImageView) findViewById(R.id.navigationRightIv);
        navigationRightIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showMorePopupWindow();
            }
        });

        publishCountTv = (TextView) findViewById(R.id.publishCountTv);
        browseCountTv = (TextView) findViewById(R.id.browseCountTv);
        contactCountTv = (TextView) findViewById(R.id.contactCountTv);
        cooperationTv = (TextView) findViewById(R.id.cooperationTv);
        iv_user_head = (ImageView) findViewById(R.id.iv_user_head);
        scoreTv = (TextView)findViewById(R.id.scoreTv);
        oneKeyPublistTv = (TextView)findViewById(R.id.oneKeyPublistTv);
        oneKeyPublistTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onPublish();
            }
        });


        // A new resume has no server-side statistics, so the counters show "0" and the avatar
        // comes from the logged-in user's profile. Otherwise the passed resume's avatar shows
        // until requestDetail replaces it.
        if(STATUS_CREATE.equals(status)){
            publishCountTv.setText("0");
            browseCountTv.setText("0");
            contactCountTv.setText("0");
            cooperationTv.setText("0");
            scoreTv.setText("0");
            Glide.with(this)
                    .setDefaultRequestOptions(DaguanApplication.requestOptions)
                    .load(AppUrlConstant.getFileUri(DaguanApplication.getInstance().getUserInfoEntity().getAvatar()))
                    .into(iv_user_head);
        }else{
            Glide.with(this)
                    .setDefaultRequestOptions(DaguanApplication.requestOptions)
                    .load(AppUrlConstant.getFileUri(resumeEntity.getAvatar()))
                    .into(iv_user_head);


        }


        navigationLeftIv = (ImageView) findViewById(R.id.navigationLeftIv);
        navigationLeftIv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });


        workExperienceVp = (ViewPager) findViewById(R.id.workExperienceVp);
        workExperienceTabRb = (XRadioGroup) findViewById(R.id.workExperienceTabRb);
        // Hides every underline before showing the checked one, then switches page without
        // animation (false). Without hideTabLines first, the previous tab's line would stay
        // visible.
        workExperienceTabRb.setOnCheckedChangeListener(new XRadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(XRadioGroup xRadioGroup, int checkedID) {
                hideTabLines();
                if (checkedID == R.id.baseInfoRbt) {
                    baseInfoLine.setVisibility(View.VISIBLE);
                    workExperienceVp.setCurrentItem(0, false);
                } else if (checkedID == R.id.workInfoRbt) {
                    workInfoLine.setVisibility(View.VISIBLE);
                    workExperienceVp.setCurrentItem(1, false);
                } else if (checkedID == R.id.workCaseRbt) {
                    workCaseLine.setVisibility(View.VISIBLE);
                    workExperienceVp.setCurrentItem(2, false);
                } else if (checkedID == R.id.syntheticInfoRbt) {
                    syntheticInfoLine.setVisibility(View.VISIBLE);
                    workExperienceVp.setCurrentItem(3, false);
                }
            }
        });

        baseInfoRbt = (RadioButton) findViewById(R.id.baseInfoRbt);
        workInfoRbt = (RadioButton) findViewById(R.id.workInfoRbt);
        workCaseRbt = (RadioButton) findViewById(R.id.workCaseRbt);
        syntheticInfoRbt = (RadioButton) findViewById(R.id.syntheticInfoRbt);

        baseInfoLine = findViewById(R.id.baseInfoLine);
        workInfoLine = findViewById(R.id.workInfoLine);
        workCaseLine = findViewById(R.id.workCaseLine);
        syntheticInfoLine = findViewById(R.id.syntheticInfoLine);

        // 默认选中基本信息tab
        baseInfoRbt.setChecked(true);

        // Pages receive resumeDetailEntity in their arguments, so the pager is built only after
        // the detail exists: at once when creating, otherwise from requestDetail's success
        // callback.
        if(STATUS_CREATE.equals(status)){
            // 新建简历，不需要网络请求
            resumeDetailEntity = new ResumeDetailEntity();
            initPager();
        }else {
            requestDetail();
        }
    }

    /**
     * 发布简历
    * */
    private void onPublish(){
        // Asks each page that implements the listener to copy its input into resumeDetailJsonData.
        // The first page that returns false stops the publish and no request is sent. Pages
        // without the listener are skipped. HashMap order is not tied to tab position.
        for (Integer key : fragments.keySet()) {
            Fragment fragment = fragments.get(key);
            if(!(fragment instanceof OnResumeEditUpdateListener))
                continue;
            boolean update = ((OnResumeEditUpdateListener)fragment).onUpdateData(resumeDetailJsonData);
            if(!update){
                // 有不符合条件的，直接return;
                return;
            }

        }
        Log.e("发布简历", "onPublish: "+resumeDetailJsonData.toString() );
        progressHUD.show();
        // Both callbacks share one rule. Only a non-empty response that parses to an object whose
        // code reads 0 counts as success. optInt("code") defaults to 0, so a body of {} also
        // succeeds. An empty, unparsable or non-zero response falls through to onError(null) and a
        // failure toast.
        if(status.equals(STATUS_EDIT)){
            //修改
        CommonRequest.requestPostResumeEdit(this, resumeDetailJsonData.toString(), new CommonRequest.HttpCallback() {
            @Override
            public void onSuccess(String response) {
                if(progressHUD!=null){
                    progressHUD.dismiss();
                }

                if(!TextUtils.isEmpty(response)){
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        if(jsonObject.optInt("code") == 0){

                            ToastUtils.showToast(CreateAndEditResumeActivity_beifen.this,"发布成功");
                            // RESULT_OK tells the launching screen the resume changed before this
                            // screen closes.
                            setResult(RESULT_OK);
                            finish();
                            return;
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                onError(null);
            }

            @Override
            public void onError(Throwable throwable) {
                progressHUD.dismiss();
                ToastUtils.showToast(CreateAndEditResumeActivity_beifen.this, "发布失败");
            }

            @Override
            public void onBefore() {

            }

            @Override
            public void onFinish() {

            }
        });
        }else {//新增
            CommonRequest.requestPostResumeAdd(this, resumeDetailJsonData.toString(), new CommonRequest.HttpCallback() {
                @Override
                public void onSuccess(String response) {
                    progressHUD.dismiss();
                    if(!TextUtils.isEmpty(response)){
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            if(jsonObject.optInt("code") == 0){

                                ToastUtils.showToast(CreateAndEditResumeActivity_beifen.this,"发布成功");
                                setResult(RESULT_OK);
                                // Only the add path posts this event. It is sticky, so subscribers
                                // that register after this screen closes still receive it.
                                EventBus.getDefault().postSticky(new EventResumeUpdate());
                                finish();
                                return;
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    onError(null);
                }

                @Override
                public void onError(Throwable throwable) {
                    progressHUD.dismiss();
                    ToastUtils.showToast(CreateAndEditResumeActivity_beifen.this, "发布失败");
                }

                @Override
                public void onBefore() {

                }

                @Override
                public void onFinish() {

                }
            });
        }
    }

    /**
     * Null until the create branch or a successful requestDetail sets it; handed to each page and
     * exposed through getDetailEntity.
     */
    private ResumeDetailEntity resumeDetailEntity;
    /**
     * Never null after onCreate, because a missing extra is replaced with an empty entity.
     */
    ResumeEntity resumeEntity;
    /**
     * These two views are bound by ViewUtils.inject in onCreate rather than by findViewById.
     */
    @ViewInject(R.id.experienceNameTv)
   TextView experienceNameTv;
    @ViewInject(R.id.experienceAddrTv)
    TextView experienceAddrTv;

    private void requestDetail() {
        progressHUD.show();
        // The resume id is turned into a string by concatenation for the request.
        CommonRequest.requestResumeBaseInfo(this, resumeEntity.getResumeId()+"", new CommonRequest.HttpCallback() {
            @Override
            public void onSuccess(String response) {
                progressHUD.dismiss();
                if(!TextUtils.isEmpty(response)){
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        // Unlike the publish and report callbacks, a missing code defaults to -1
                        // here, so a response without it counts as failure.
                        if(jsonObject.optInt("code", -1) == 0){
                            resumeDetailEntity = JSON.parseObject(jsonObject.optString("data"), ResumeDetailEntity.class);
                            Log.e("简历", "onSuccess: "+resumeDetailEntity.toString());
                            // A job type of exactly "05" shows the company name in the header;
                            // every other value shows the username.
                            if("05".equals(resumeDetailEntity.getUserResumeTotal().getJobType())){
                                experienceNameTv.setText(resumeDetailEntity.getUserResumeTotal().getCompany());
                            }else{
                                experienceNameTv.setText(resumeDetailEntity.getUserResumeTotal().getUsername());
                            }

                            experienceAddrTv.setText(resumeDetailEntity.getUserResumeTotal().getLocal());

                            publishCountTv.setText(resumeDetailEntity.getUserResumeTotal().getReleaseNum());
                            browseCountTv.setText(resumeDetailEntity.getUserResumeTotal().getViewNum());
                            contactCountTv.setText(resumeDetailEntity.getUserResumeTotal().getContactNum());
                            cooperationTv.setText(resumeDetailEntity.getUserResumeTotal().getCooperationNum());
                            scoreTv.setText(resumeDetailEntity.getUserResumeTotal().getScore());
                            Glide.with((Context) getActivity())
                                    .setDefaultRequestOptions(DaguanApplication.requestOptions)
                                    .load(AppUrlConstant.getFileUri(resumeDetailEntity.getUserResumeTotal().getAvatar()))
                                    .into(iv_user_head);
                            // The pager is built only here, after resumeDetailEntity is filled, so
                            // the pages receive the loaded detail.
                            initPager();
                            return;
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                // Any failure closes the screen, because the pages cannot be built without the
                // detail.
                onError(null);
            }

            @Override
            public void onError(Throwable throwable) {
                progressHUD.dismiss();
                ToastUtils.showToast(CreateAndEditResumeActivity_beifen.this, "获取简历信息失败");
                finish();
            }

            @Override
            public void onBefore() {

            }

            @Override
            public void onFinish() {
            }
        });
    }






    private void initPager() {
        // Keeps tabs in step with swipes. Selecting page 2 checks workCaseRbt, which fires the tab
        // listener to show workCaseLine and request page 2, the page already showing.
        workExperienceVp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                if (position == 0) {
                    baseInfoRbt.setChecked(true);
                } else if (position == 1) {
                    workInfoRbt.setChecked(true);
                } else if (position == 2) {
                    workCaseRbt.setChecked(true);
                } else if (position == 3) {
                    syntheticInfoRbt.setChecked(true);
                }
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }
        });
        adapter = new EidtWorkExperienceAdapter(getSupportFragmentManager());
        workExperienceVp.setAdapter(adapter);
    }

    /**
     * Fills the popup labels; it must run before showMorePopupWindow reads the list.
     */
    private void initNavigationRightBtns() {
        rightBtnList = new ArrayList<String>();
        rightBtnList.add("分享");
    }

    private void hideTabLines(){
        baseInfoLine.setVisibility(View.GONE);
        workInfoLine.setVisibility(View.GONE);
        workCaseLine.setVisibility(View.GONE);
        syntheticInfoLine.setVisibility(View.GONE);
    }


    /**
     * Lets the hosted pages read the loaded detail; returns null before it is set.
     */
    public ResumeDetailEntity getDetailEntity(){
        return resumeDetailEntity;
    }



    /**
     * 导航条菜单点击
     */
    private void showMorePopupWindow() {
        // Builds the popup in code: one 100dp by 43dp row per label, a thin white line between
        // rows, and an arrow image above the menu. Any exception is only logged, and then no popup
        // appears.
        try {
            LinearLayout menuLayout = new LinearLayout(this);
            menuLayout.setOrientation(LinearLayout.VERTICAL);
            menuLayout.setBackgroundColor(Color.parseColor("#515151"));
            for (int i = 0; i < rightBtnList.size(); i++) {
                final String menuName = rightBtnList.get(i);
                TextView tv = new TextView(this);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT);
                // The MATCH_PARENT values given to the constructor are overwritten here with fixed
                // sizes from dimension resources.
                params.width = (int) getResources().getDimension(R.dimen.dp_100);
                params.height = (int) getResources().getDimension(R.dimen.dp_43);
                tv.setGravity(Gravity.CENTER);
                tv.setTextColor(Color.WHITE);
                tv.setText(menuName);
                tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                tv.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View arg0) {

                        String text = ((TextView) arg0).getText().toString();
                        if("分享".equals(text)){
                            SharedBiz sharedBiz = new SharedBiz();
                            // The share link is the main host plus "/share/resume/" plus the
                            // resume id.
                            String shareUrl =  AppUrlConstant.MAIN_HOST + "/share/resume/"+resumeEntity.getResumeId();
                            sharedBiz.showShare(CreateAndEditResumeActivity_beifen.this,shareUrl,"简历分享","工人求职，企业招聘，海量订单，尽在大观饰界！",null,null);
                        }else if("举报".equals(text)){
                            showReportDialog();
                        }

                        // Every row click closes the popup; the dismiss listener then clears the
                        // field.
                        if (null != navigationRightWindow) {
                            navigationRightWindow.dismiss();
                        }
                    }

                });

                menuLayout.addView(tv, params);

                // A separator goes only between rows. With the single "分享" label, no line is
                // added.
                if (i != rightBtnList.size() - 1) {
                    View line = new View(this);
                    LinearLayout.LayoutParams lineLayoutParams = new LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.MATCH_PARENT);
                    lineLayoutParams.width = (int) getResources().getDimension(R.dimen.dp_100);
                    lineLayoutParams.height = (int) getResources().getDimension(R.dimen.dp_1);
                    line.setBackgroundColor(Color.WHITE);
                    menuLayout.addView(line, lineLayoutParams);
                }
            }
            LinearLayout mainLayout = new LinearLayout(this);
            mainLayout.setOrientation(LinearLayout.VERTICAL);
            // 向上的箭头
            ImageView topIv = new ImageView(this);
            LinearLayout.LayoutParams arrowLayoutParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            arrowLayoutParams.width = (int) getResources().getDimension(R.dimen.dp_16);
            arrowLayoutParams.height = (int) getResources().getDimension(R.dimen.dp_12);
            arrowLayoutParams.gravity = Gravity.RIGHT;
            arrowLayoutParams.rightMargin = (int) getResources().getDimension(R.dimen.dp_10);
            mainLayout.addView(topIv, arrowLayoutParams);
            // The arrow is drawn at the same size as its layout params and in the menu's
            // background colour, so it reads as the menu's pointer.
            topIv.setImageBitmap(ArrowIconUtils.getTopArrowBitmap(this,
                    arrowLayoutParams.width, arrowLayoutParams.height,
                    Color.parseColor("#515151")));
            mainLayout.addView(menuLayout, new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            // Height is rows × 43dp plus the 12dp arrow; with one label that gives 43 + 12 = 55dp
            // at a width of 100dp.
            float w = getResources().getDimension(R.dimen.dp_100);
            float h = (getResources().getDimension(R.dimen.dp_43) * rightBtnList.size())
                    + (int) getResources().getDimension(R.dimen.dp_12);
            navigationRightWindow = new PopupWindow((int) w, (int) h);
            navigationRightWindow.setContentView(mainLayout);
            // Focusable, with a background drawable and outside touch enabled, so a tap outside
            // the popup or the back key dismisses it.
            navigationRightWindow.setFocusable(true);
            navigationRightWindow.setBackgroundDrawable(new ColorDrawable(0));
            navigationRightWindow.setOutsideTouchable(true);
            // Turning clipping off lets the popup extend past the screen edge instead of being
            // pushed back inside it.
            navigationRightWindow.setClippingEnabled(false);
            navigationRightWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

                @Override
                public void onDismiss() {
                    navigationRightWindow = null;
                }

            });
            // Shifts the 100dp-wide popup 80dp left so it hangs under the right-side button
            // instead of running off the screen.
            int xPos = -(int) getResources().getDimension(R.dimen.dp_80);
            navigationRightWindow.showAsDropDown(navigationRightIv, xPos, 0, Gravity.BOTTOM);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 弹出举报界面
     */
    public void showReportDialog(){

        QMUIDialog.EditTextDialogBuilder builder = new QMUIDialog.EditTextDialogBuilder(CreateAndEditResumeActivity_beifen.this);
        builder.setTitle("举报简历")
                .setPlaceholder("在此输入举报内容")
                .setInputType(InputType.TYPE_CLASS_TEXT);
        // Empty input keeps the dialog open and shows a toast; non-empty input closes it and sends
        // the report.
        builder.addAction("确定", new QMUIDialogAction.ActionListener() {
            @Override
            public void onClick(QMUIDialog dialog, int index) {
                CharSequence text = builder.getEditText().getText();
                if (text != null && text.length() > 0) {
                    dialog.cancel();
                    reportResume(text.toString());
                } else {
                    Toast.makeText(CreateAndEditResumeActivity_beifen.this, "请输入举报内容", Toast.LENGTH_SHORT).show();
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

    // 举报简历
    private void reportResume(String content){
        if(resumeEntity == null){
            return;
        }
        progressHUD.show();
        // Sends the reporter's user id, the fixed type code "02", the resume id as a string and
        // the entered text.
        CommonRequest.requestReport(this, DaguanApplication.getInstance().getCurrentUserId(), "02", resumeEntity.getResumeId()+"", content, new CommonRequest.HttpCallback() {
            @Override
            public void onSuccess(String response) {
                progressHUD.dismiss();
                if(!TextUtils.isEmpty(response)){
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        // optInt("code") defaults to 0 here, so a response object without a code
                        // field is treated as a successful report.
                        if(jsonObject.optInt("code")==0){
                            ToastUtils.showToast(CreateAndEditResumeActivity_beifen.this, "举报成功");
                            setResult(RESULT_OK);
                            // A successful report closes the screen with RESULT_OK, the same as a
                            // successful publish.
                            finish();
                            return;
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                onError(null);
            }

            @Override
            public void onError(Throwable throwable) {
                progressHUD.dismiss();
                ToastUtils.showToast(CreateAndEditResumeActivity_beifen.this, "举报失败");
            }

            @Override
            public void onBefore() {

            }

            @Override
            public void onFinish() {

            }
        });
    }

    /**
     * Four pages, one per tab. Each page fragment is created at most once per position and kept in
     * fragments.
     */
    public class EidtWorkExperienceAdapter extends FragmentPagerAdapter {

        public EidtWorkExperienceAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Reuses a cached fragment, so each position keeps a single instance and its entered
            // data.
            if(fragments.containsKey(position)){
                return fragments.get(position);
            }
            Fragment fragment = null;

            Bundle bundle = new Bundle();
            bundle.putParcelable("data", resumeEntity);
            bundle.putSerializable("detail", resumeDetailEntity);
            // In create and edit status the resume's uid is overwritten with the current user
            // before being copied into the arguments; other statuses pass the resume's own uid.
            if(STATUS_CREATE.equals(status) || STATUS_EDIT.equals(status)){
                // 创建或编辑时设置一下uid
                resumeEntity.setUid(DaguanApplication.getInstance().getCurrentUserId());
            }
            bundle.putSerializable("uid", resumeEntity.getUid());
            bundle.putString(KEY_STATUS, status);
            if (position == 0) {
                fragment = new BaseExperienceInfoFragment();
            } else if (position == 1) {
                fragment = new ExperienceWorkInfoFragment();
            } else if (position == 2) {
                fragment = new ExperienceWorkCaseFragment();
            } else if (position == 3) {
                fragment = new ExperienceSyntheticInfoFragment();
            }
            if(fragment != null) {
                fragment.setArguments(bundle);
            }

            // Positions stay within 0 to 3 because getCount returns 4, so the stored value is
            // always one of the four pages.
            fragments.put(position,fragment);
            return fragment;
        }

        @Override
        public Object instantiateItem(ViewGroup arg0, int arg1) {
            // FragmentPagerAdapter may return a fragment the FragmentManager already holds, such
            // as one restored after recreation, without calling getItem. Recording it here keeps
            // fragments pointing at the page actually shown, which onPublish relies on.
            Fragment fragment = (Fragment) super.instantiateItem(arg0, arg1);
            fragments.put(arg1, fragment);
            return fragment;
        }

        @Override
        public int getCount() {
            // Matches the four radio tabs and the positions 0 to 3 used by both listeners.
            return 4;
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes the ViewPager treat every page as changed whenever the adapter
            // reports a data change.
            return POSITION_NONE;
        }
    }


}
