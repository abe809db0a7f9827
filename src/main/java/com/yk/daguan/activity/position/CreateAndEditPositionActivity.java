/*
 * Provides the form for creating or editing a job posting, with its project name, quantity and
 * unit, address, description, contact, images and employment settings. When the intent carries a
 * "data" entity, the full position is fetched by its positionId and written into the form;
 * otherwise a blank entity is created and the contact defaults to the user's mobile. The
 * employment list lives in employEntities, which is the same list object the chip adapter
 * displays, and it is refilled in place by the picker result and by the fetch. An address chosen
 * on the map screen arrives as a PoiItemEvent over EventBus, which is registered in onCreate and
 * unregistered in onDestroy. Publishing validates the form, copies the fields into
 * recruitSquareEntity, flattens it to a sorted map and calls the add or update endpoint, depending
 * on whether positionId is empty.
 */
package com.yk.daguan.activity.position;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.amap.api.services.core.PoiItem;
import com.google.android.flexbox.AlignItems;
import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.google.android.flexbox.JustifyContent;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;
import com.yk.daguan.DaguanApplication;
import com.yk.daguan.R;
import com.yk.daguan.activity.BaseActivity;
import com.yk.daguan.activity.ChooseAMapActivity;
import com.yk.daguan.activity.WorkerSettingSelectObjActivity;
import com.yk.daguan.adapter.WorkInfoImagesAdapter;
import com.yk.daguan.biz.AppDictBiz;
import com.yk.daguan.dialog.CommonDialogUtils;
import com.yk.daguan.entity.AppDictEntity;
import com.yk.daguan.entity.EmployEntity;
import com.yk.daguan.entity.HttpResult;
import com.yk.daguan.entity.RecruitSquareEntity;
import com.yk.daguan.event.PoiItemEvent;
import com.yk.daguan.interfaces.CommonCallback;
import com.yk.daguan.network.CommonRequest;
import com.yk.daguan.utils.ArrowIconUtils;
import com.yk.daguan.utils.DateUtils;
import com.yk.daguan.utils.DensityUtils;
import com.yk.daguan.utils.SoftKeyboardUtils;
import com.yk.daguan.utils.ToastUtils;
import com.yk.daguan.view.AddrPickerAreaView;
import com.yk.daguan.view.CustomGridView;
import com.yk.daguan.view.XRadioGroup;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

import org.apache.commons.lang3.StringUtils;
import org.devio.takephoto.app.TakePhoto;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 创建和修改岗位Activity
 */
public class CreateAndEditPositionActivity extends BaseActivity implements TakePhoto.TakeResultListener {
    /**
     * Intent extra read into status in onCreate; the three constants below are its expected
     * values.
     */
    public static final String KEY_STATUS = "key_status"; //状态,预览、创建、 修改
    public static final String STATUS_PREVIEW = "preview"; //预览
    public static final String STATUS_CREATE = "create"; //创建
    public static final String STATUS_EDIT = "edit"; //编辑
    @BindView(R.id.constraint_layout)
    ConstraintLayout contentLayout;
    @BindView(R.id.mSelectAddrRl)
    RelativeLayout mSelectAddrRl;
    @BindView(R.id.mProjectTitleEt)
    EditText mProjectTitleEt;
    @BindView(R.id.mProjectNumEt)
    EditText mProjectNumEt;
    @BindView(R.id.mSelectUnitIv)
    ImageView mSelectUnitIv;
    @BindView(R.id.mSelectUnitTv)
    TextView mSelectUnitTv;
    @BindView(R.id.mSelectAddrTv)
    TextView mSelectAddrTv;
    @BindView(R.id.mTvCurrentArea)
    TextView mTvCurrentArea;   //地址搜索
    @BindView(R.id.mSelectAddrIv)
    ImageView mSelectAddrIv;
    /**
     * Declared as a TextView although named like an input; selectAddressResult fills it from the
     * map pick, and publishing rejects an empty value.
     */
    @BindView(R.id.mDetailAddrEt)
    TextView mDetailAddrEt;

       /**
        * Tapping opens the description dialog; the text becomes the entity's directions on publish
        * and preview.
        */
       @BindView(R.id.mDescTv)
       TextView mDescTv;
    @BindView(R.id.mContactTv)
    EditText mContactTv;
    /**
     * Starts empty in the layout as far as this class goes; onCreate removes any children and
     * inflates two radio buttons at runtime.
     */
    @BindView(R.id.mIsGroupRg)
    XRadioGroup mIsGroupRg;
    @BindView(R.id.mYesCb)
    RadioButton mYesCb;
    @BindView(R.id.mNoCb)
    RadioButton mNoCb;
    /**
     * Shows one chip per employment entry, laid out by a wrapping FlexboxLayoutManager set up in
     * initData.
     */
    @BindView(R.id.mWorkerSettingRv)
    RecyclerView mWorkerSettingRv;
    @BindView(R.id.mAddWorkObjTv)
    TextView mAddWorkObjTv;
    @BindView(R.id.mPublishJobSv)
    ScrollView mPublishJobSv;
    @BindView(R.id.mPublisJobsBtn)
    Button mPublisJobsBtn;
    @BindView(R.id.mAddWorkObjRl)
    RelativeLayout mAddWorkObjRl;
    @BindView(R.id.mJobsFl)
    RelativeLayout mJobsFl;
    @BindView(R.id.previewPublishLl)
    LinearLayout mPreviewPublishLl;
    @BindView(R.id.navigation_title_iv)
    ImageView mNavigationTitleIv;
    @BindView(R.id.navigation_title_tv)
    TextView mNavigationTitleTv;
    @BindView(R.id.navigation_left_iv)
    ImageView mNavigationLeftIv;
    @BindView(R.id.navigation_right_iv)
    ImageView mNavigationRightIv;
    /**
     * Grid of position images; its adapter list may hold an "edits" marker entry, which publishing
     * strips out.
     */
    @BindView(R.id.mCustomGridView)
    CustomGridView mCustomGridView;
    private WorkerSettingAdapter workerSettingAdapter; //用工设置适配器
    private WorkInfoImagesAdapter workInfoImagesAdapter; //岗位图片适配器
    /**
     * Shared by reference with workerSettingAdapter's mData, so it is only ever cleared and
     * refilled, never reassigned; a new list here would leave the adapter showing the old one.
     */
    private ArrayList<EmployEntity> employEntities;      //用工设置的对象
    private ArrayList<String> imgUrls;
    /**
     * A result with this request code replaces recruitSquareEntity with the entity returned under
     * "data".
     */
    public static final int REQUEST_EMPLOY_CODE = 1000;
    public static final String PUBLISH_JOBS = "publish_jobs";
    public static final String PUBLISH_TYPE = "publish_type";

    /**
     * Popup and dialog fields are kept so their own callbacks can dismiss them, and they are reset
     * to null once dismissed.
     */
    private PopupWindow selectAddrPopupWindow;
    private Dialog selectUnitDialog; //选择工程数量单位
    private Dialog selectWorkerUnitDialog;  //选择计薪单位

    //数量单位
    private ArrayList<String> unitList;
    /**
     * Set by selectAddressResult. On publish, lat/lng are copied only when it is non-null, so an
     * edited position keeps the coordinates it already had unless a new place is picked.
     */
    private PoiItem mPoiItem; //地址对象

    private String status;

    /**
     * The draft being edited. It can be replaced by the fetched copy in initJobData or by an
     * activity result, so listeners read this field at click time rather than holding an earlier
     * reference.
     */
    private RecruitSquareEntity recruitSquareEntity;
    /**
     * Current user id, put into the request map as "uid" on publish.
     */
    private String uid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_publish_jobs);
        ButterKnife.bind(this);
        EventBus.getDefault().register(this);
        // navigationTitleTv and navigationRightTv come from BaseActivity; the right button, which
        // opens the preview, is set up here but hidden.
        navigationTitleTv.setText("发布岗位");
        navigationRightTv.setVisibility(View.GONE);
        navigationRightTv.setText("预览");
        status = getIntent().getStringExtra(KEY_STATUS);

        // A non-null entity here means edit mode; its positionId drives the detail fetch in
        // initJobData.
        recruitSquareEntity = getIntent().getParcelableExtra("data");
        uid = DaguanApplication.getInstance().getCurrentUserId();
        employEntities = new ArrayList<>();
        //清空子view
        mIsGroupRg.removeAllViews();
        // Builds an in-memory dictionary for the group: key "02" titled 是 is added first and key
        // "01" titled 否 second, so 是 appears first. Passing null as the checked entry leaves both
        // buttons unchecked.
        AppDictEntity appDictEntity = new AppDictEntity();
        appDictEntity.setChildren(new ArrayList<AppDictEntity>());
        AppDictEntity appDictYes = new AppDictEntity();
        appDictYes.setKey("01");
        appDictYes.setTitle("否");
        AppDictEntity appDiectNo = new AppDictEntity();
        appDiectNo.setKey("02");
        appDiectNo.setTitle("是");
        appDictEntity.getChildren().add(appDiectNo);
        appDictEntity.getChildren().add(appDictYes);
        addDictItemForXRadioGroup(mIsGroupRg, appDictEntity, null);

        // initJobData is asynchronous, so initData below runs before the fetch returns and builds
        // the image grid from the intent's entity, not from the fetched one.
        if (recruitSquareEntity != null) {
            initJobData();
        } else {
            recruitSquareEntity = new RecruitSquareEntity();
            // New posting: the contact field defaults to the signed-in user's mobile number.
            mContactTv.setText(DaguanApplication.getInstance().userInfoEntity.getMobile());
        }
        initData();
        initListener();
    }

    @Override
    protected void onDestroy() {
        // Unregistering pairs with the register call in onCreate; without it the bus would keep a
        // reference to this destroyed activity and deliver events to its views.
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Loads the unit titles from the "quantity_unit" dictionary, so a missing dictionary gives an
     * empty picker. It then wires the employment chips and the image grid to their adapters.
     */
    private void initData() {

        //获取工程数量单位
        AppDictEntity appDictEntity = AppDictBiz.getInstance().getAppDictEntityByKey("quantity_unit");
        unitList = new ArrayList<>();
        if (appDictEntity != null) {
            for (AppDictEntity child : appDictEntity.getChildren()) {
                unitList.add(child.getTitle());
            }
        }
        unitList = new ArrayList<>();
        if (appDictEntity != null) {
            for (AppDictEntity child : appDictEntity.getChildren()) {
                unitList.add(child.getTitle());
            }
        }


        // The adapter receives employEntities itself, so later in-place changes to that list show
        // after a notify.
        workerSettingAdapter = new WorkerSettingAdapter(employEntities);
        // Row direction with wrap puts chips left to right and moves them to the next line when a
        // row fills, centered vertically and packed to the start.
        FlexboxLayoutManager flexboxLayoutManager = new FlexboxLayoutManager(getActivity());
        //设置主轴排列方式
        flexboxLayoutManager.setFlexDirection(FlexDirection.ROW);
        //设置是否换行
        flexboxLayoutManager.setFlexWrap(FlexWrap.WRAP);
        //设置项目对齐方式
        flexboxLayoutManager.setAlignItems(AlignItems.CENTER);
        //设置内容对齐方式
        flexboxLayoutManager.setJustifyContent(JustifyContent.FLEX_START);
        mWorkerSettingRv.setLayoutManager(flexboxLayoutManager);
        mWorkerSettingRv.setAdapter(workerSettingAdapter);

        // The grid starts from the entity's positionImg list. When the adapter reports no edit
        // entry, the "edits" marker is appended once; publish filters every "edits" string back
        // out.
        workInfoImagesAdapter = new WorkInfoImagesAdapter(getActivity(), recruitSquareEntity.getPositionImg(), true);
        if (!workInfoImagesAdapter.containsEdit()) {
            workInfoImagesAdapter.addItem("edits");
        }
        mCustomGridView.setAdapter(workInfoImagesAdapter);
    }

    private void initListener() {
        //发布岗位
        mPublisJobsBtn.setOnClickListener(v -> {

            String projectName = mProjectTitleEt.getText().toString().trim();

            if (TextUtils.isEmpty(projectName)) {
                ToastUtils.showToast(this, "工程名称不能为空！");
                return;
            }

            String projectNum = mProjectNumEt.getText().toString().trim();
            String projectUnit = mSelectUnitTv.getText().toString().trim();

            // Checks the entity's employs, not employEntities; these only match after the picker
            // result, the fetch or a chip deletion has called setEmploys. A fresh form with
            // nothing picked therefore stops here.
            if (recruitSquareEntity.getEmploys() == null || recruitSquareEntity.getEmploys().size() == 0) {
                ToastUtils.showToast(this, "用工设置不能为空！");
                return;
            }

            if (StringUtils.isEmpty(mDetailAddrEt.getText().toString().trim())) {
                ToastUtils.showToast(this, "项目位置不能为空！");
                return;
            }

            recruitSquareEntity.setProjectName(projectName);
            recruitSquareEntity.setProjectSize(projectNum);
            recruitSquareEntity.setUnit(projectUnit);

            // Unlike the validation above, the stored address is not trimmed.
            String detailAddr = mDetailAddrEt.getText().toString();

            recruitSquareEntity.setAddr(detailAddr);
            recruitSquareEntity.setUnit(projectUnit);
            recruitSquareEntity.setDirections(mDescTv.getText().toString());

            // Coordinates come only from a map pick in this session; see mPoiItem.
            if (mPoiItem != null) {
                recruitSquareEntity.setLat(mPoiItem.getLatLonPoint().getLatitude());
                recruitSquareEntity.setLng(mPoiItem.getLatLonPoint().getLongitude());
            }

            //设置额外字段
            recruitSquareEntity.setType("");

            recruitSquareEntity.setContact(mContactTv.getText().toString());
            ArrayList<String> selfLabelValue = new ArrayList<>();
            recruitSquareEntity.setSelfLabelValue(selfLabelValue);
            recruitSquareEntity.setContact(mContactTv.getText().toString());

            // Copies every non-marker entry, e.g. [url1, url2, "edits"] becomes [url1, url2]. If
            // the adapter list is null or empty, positionImg keeps its previous value. Each kept
            // item is cast to String.
            List dataList = workInfoImagesAdapter.getList();
            if (dataList != null && dataList.size() > 0) {
                ArrayList<String> dataStrings = new ArrayList<>();
                for (int i = 0; i < dataList.size(); i++) {
                    if (!"edits".equals(dataList.get(i))) {
                        dataStrings.add((String) dataList.get(i));
                    }
                }
                recruitSquareEntity.setPositionImg(dataStrings);
            }

            // Serializing to JSON and parsing back into a TreeMap turns the entity into a
            // key-sorted map of its serialized properties. "uid" and "issuer" are then added,
            // replacing any same-named entries.
            TreeMap<String, Object> treeMap = JSON.parseObject(JSON.toJSONString(recruitSquareEntity), TreeMap.class);
            treeMap.put("uid", uid);
            treeMap.put("issuer", "");

            // Every exit path (success, error, finish) dismisses the progress HUD created in
            // onBefore, each guarded against a null HUD.
            CommonRequest.HttpCallback callback = new CommonRequest.HttpCallback() {
                private KProgressHUD dialog;

                @Override
                public void onBefore() {
                    dialog = showProgressDialog(true);
                }

                @Override
                public void onSuccess(String result) {

                    HttpResult httpResult = JSON.parseObject(result, HttpResult.class);

                    if (dialog != null) {
                        dialog.dismiss();
                    }
                    // Code 0 means success. A toast chosen by whether positionId is empty is
                    // shown, RESULT_OK is returned to the caller, and the screen closes. Any other
                    // code is routed to onError so the failure toast appears.
                    if (httpResult != null && httpResult.getCode() == 0) {
                        if (TextUtils.isEmpty(recruitSquareEntity.getPositionId())) {
                            ToastUtils.showToast(CreateAndEditPositionActivity.this, "新岗位发布成功！");
                        } else {
                            ToastUtils.showToast(CreateAndEditPositionActivity.this, "更新岗位成功！");
                        }
                        setResult(RESULT_OK);
                        finish();
                    } else {
                        onError(new RuntimeException("新岗位发布失败，请重试！"));
                    }
                }

                @Override
                public void onError(Throwable exception) {

                    if (dialog != null) {
                        dialog.dismiss();
                    }
                    if (TextUtils.isEmpty(recruitSquareEntity.getPositionId())) {
                        ToastUtils.showToast(CreateAndEditPositionActivity.this, "新岗位发布失败，请重试！");
                    } else {
                        ToastUtils.showToast(CreateAndEditPositionActivity.this, "更新岗位失败，请重试！");
                    }
                }

                @Override
                public void onFinish() {

                    if (dialog != null) {
                        dialog.dismiss();
                    }
                }
            };
            Disposable disposable = null;
            // An empty positionId means the position has never been saved, so it goes to the add
            // endpoint; an entity loaded for editing carries its id and goes to update.
            if (TextUtils.isEmpty(recruitSquareEntity.getPositionId())) {   //新岗位
                disposable = CommonRequest.requestPublishJobAdd(CreateAndEditPositionActivity.this,
                        treeMap, callback);
            } else {
                disposable = CommonRequest.requestPublishJobUpdate(CreateAndEditPositionActivity.this,
                        treeMap, callback);
            }
            // The subscription is handed to BaseActivity's addDisposable.
            addDisposable(disposable);
        });

        //编辑描述
        mDescTv.setOnClickListener(v -> {
            // The dialog opens with the current description; a null result leaves the text as it
            // was.
            Dialog positionDescDialog = CommonDialogUtils.createPositionDescDialog(CreateAndEditPositionActivity.this, mDescTv.getText().toString(), new CommonCallback() {
                @Override
                public void done(Object data) {
                    if (data != null) {
                        mDescTv.setText(data.toString());
                    }
                }
            });
            positionDescDialog.show();
        });

        //添加用工设置
        mAddWorkObjRl.setOnClickListener(v -> {
            // Sends the current list to the picker; the edited list comes back under request code
            // 1131 and is handled in onActivityResult.
            Intent intent = new Intent(CreateAndEditPositionActivity.this, WorkerSettingSelectObjActivity.class);
            intent.putExtra("data", employEntities);
            startActivityForResult(intent, 1131);
        });
        //项目选择数量单位
        mSelectUnitIv.setOnClickListener(v ->
                showSelectUnitPopupWindow(mSelectUnitTv, unitList, "请选择工程数量单位"));

        //数量单位选择tv
        mSelectUnitTv.setOnClickListener(v -> {
            showSelectUnitPopupWindow(mSelectUnitTv, unitList, "请选择工程数量单位");
        });

        mSelectAddrRl.setOnClickListener(v -> {
        });

        // Started with startActivity, not for a result; the chosen place comes back as a
        // PoiItemEvent handled by selectAddressResult.
        mTvCurrentArea.setOnClickListener((v) -> {

            startActivity(new Intent(getActivity(), ChooseAMapActivity.class));
        });

        // Preview runs no validation. It copies the name, size, unit, trimmed address, directions,
        // type and an empty label list into the entity, then opens ProjectDetailActivity in
        // "type_publish_preview" mode with the entity as "data".
        navigationRightTv.setOnClickListener(view -> {


            String projectName = mProjectTitleEt.getText().toString().trim();
            String projectNum = mProjectNumEt.getText().toString().trim();
            String projectUnit = mSelectUnitTv.getText().toString().trim();
            String detailAddr = mDetailAddrEt.getText().toString().trim();
            recruitSquareEntity.setProjectName(projectName);
            recruitSquareEntity.setProjectSize(projectNum);
            recruitSquareEntity.setUnit(projectUnit);
            recruitSquareEntity.setAddr(detailAddr);

            recruitSquareEntity.setDirections(mDescTv.getText().toString());
            recruitSquareEntity.setType("");
            ArrayList<String> selfLabelValue = new ArrayList<>();
            recruitSquareEntity.setSelfLabelValue(selfLabelValue);

            Intent intent = new Intent(this, ProjectDetailActivity.class);
            intent.putExtra("key_type", "type_publish_preview");
            intent.putExtra("data", recruitSquareEntity);
            startActivity(intent);
        });
    }


    /**
     * Fetches the position detail by the intent entity's positionId. The response data holds an
     * "employList" array and a "position" object: employs are enriched and appended to
     * employEntities, the position replaces recruitSquareEntity, and setJobData fills the form.
     * onError is empty, so a failed fetch shows no message.
     */
    private void initJobData() {
        CommonRequest.HttpCallback httpCallback = new CommonRequest.HttpCallback() {
            KProgressHUD kProgressHUD = null;

            @Override
            public void onBefore() {
                kProgressHUD = showProgressDialog(true);
            }

            @Override
            public void onSuccess(String result) {
                if (!TextUtils.isEmpty(result)) {
                    HttpResult httpResult = JSON.parseObject(result, HttpResult.class);
                    if (httpResult != null && httpResult.getCode() == 0 && httpResult.getData() != null) {
                        JSONObject jsonObject = JSONObject.parseObject(httpResult.getData().toString());
                        JSONArray employList = jsonObject.getJSONArray("employList");
                        JSONObject position = jsonObject.getJSONObject("position");

                        if (employList != null) {
                            List<EmployEntity> subContractorEntities = JSON.parseArray(employList.toJSONString(), EmployEntity.class);
                            if (subContractorEntities != null) {
                                for (int i = 0; i < subContractorEntities.size(); i++) {
                                    EmployEntity employEntity = subContractorEntities.get(i);
                                    //初始化数据
                                    String employment = employEntity.getEmployment();
                                    String employType = employEntity.getEmployType();

                                    // Fills in display labels. The category dictionary entry keyed
                                    // by employType supplies employTypeValue, and its first child
                                    // whose key equals employment supplies employmentValue. For
                                    // example, employment "03" picks the child keyed "03" and
                                    // stops there. If either lookup fails, the label stays unset.
                                    AppDictEntity categoryMap = AppDictBiz.getInstance().getCategoryAppDictEntityByKey(employType);
                                    if (categoryMap != null) {
                                        String itemTitle = categoryMap.getTitle();
                                        employEntity.setEmployTypeValue(itemTitle);

                                        ArrayList<AppDictEntity> children = categoryMap.getChildren();
                                        if (children != null && employment != null) {

                                            for (int j = 0; j < children.size(); j++) {
                                                AppDictEntity child = children.get(j);
                                                if (employment.equals(child.getKey())) {
                                                    employEntity.setEmploymentValue(child.getTitle());
                                                    break;
                                                }
                                            }
                                        }
                                    }

                                }

                                // Appends to the shared list rather than replacing it, so the
                                // adapter sees the entries once setJobData notifies.
                                employEntities.addAll(subContractorEntities);
                            }
                        }

                        if (position != null) {
                            // If "position" is absent, the intent's entity stays in place and
                            // still receives the employ list.
                            recruitSquareEntity = JSON.parseObject(position.toJSONString(), RecruitSquareEntity.class);
                        }
                        if (recruitSquareEntity != null) {
                            recruitSquareEntity.setEmploys(employEntities);
                            setJobData();
                        }
                    }
                }
            }

            @Override
            public void onFinish() {
                if (kProgressHUD != null) {
                    kProgressHUD.dismiss();
                }
            }

            @Override
            public void onError(Throwable exception) {

            }
        };

        Disposable disposable = CommonRequest.requestSquareRecruitPostionDetail(this, recruitSquareEntity.getPositionId(), httpCallback);
        addDisposable(disposable);
    }

    /**
     * Adds one RadioButton per child of category. Each button carries the child entity as its tag
     * and the entity's hashCode as its view id, so distinct ids rely on distinct hash codes. A
     * button starts checked only when its title equals checkedDictEntity's title. A null category
     * or child list adds nothing.
     */
    private void addDictItemForXRadioGroup(XRadioGroup radioGroup, AppDictEntity category, AppDictEntity checkedDictEntity) {
        if (category != null) {
            ArrayList<AppDictEntity> list = category.getChildren();
            if (list != null) {
                for (int i = 0; i < list.size(); i++) {
                    AppDictEntity entity = list.get(i);
                    RadioButton button = (RadioButton) LayoutInflater.from(this)
                            .inflate(R.layout.view_publish_job_cooperation_radio_button, radioGroup, false);
                    button.setText(entity.getTitle());
                    button.setTag(entity);
                    button.setId(entity.hashCode());
                    // With a non-null checkedDictEntity, a child whose title is null throws here.
                    if (checkedDictEntity != null && entity.getTitle().equals(checkedDictEntity.getTitle())) {
                        button.setChecked(true);
                    } else {
                        button.setChecked(false);
                    }

                    //设置图标大小
                    int drawableWidth = DensityUtils.dip2px(this, 16);
                    int drawableHeight = DensityUtils.dip2px(this, 14);
                    Drawable drawable = getResources().getDrawable(R.drawable.publish_jobs_cooperation_checkbox_selector);

                    Drawable drawableStart = getResources().getDrawable(R.drawable.publish_jobs_cooperation_checkbox_selector);

                    Drawable drawableEnd = getResources().getDrawable(R.drawable.publish_jobs_cooperation_checkbox_selector);

                    // setCompoundDrawables draws using the bounds already set on each drawable, so
                    // the 16x14 dp bounds must be applied first or the icon takes no size.
                    drawable.setBounds(0, 0, drawableWidth, drawableHeight);
                    drawableStart.setBounds(0, 0, drawableWidth, drawableHeight);
                    drawableEnd.setBounds(0, 0, drawableWidth, drawableHeight);
                    button.setCompoundDrawables(drawable, null, null, null);
                    // The first button keeps its inflated layout params; each later one gets a
                    // dp_20 left margin to space the options apart.
                    if (i != 0) {
                        XRadioGroup.LayoutParams layoutParams = (XRadioGroup.LayoutParams) button.getLayoutParams();
                        layoutParams.leftMargin = (int) getResources().getDimension(R.dimen.dp_20);
                        radioGroup.addView(button, layoutParams);
                    } else {
                        radioGroup.addView(button);
                    }
                }
            }
        }
    }


    /**
     * 用工设置适配器,Item
     */
    public class WorkerSettingAdapter extends RecyclerView.Adapter<WorkerSettingAdapter.VH> {

        public ArrayList<EmployEntity> getData() {
            return mData;
        }

        public void setData(ArrayList<EmployEntity> data) {
            this.mData = data;
        }

        /**
         * The list shown; when built from the activity it is the same object as employEntities, so
         * removals here change that list too.
         */
        private ArrayList<EmployEntity> mData;
        private Bitmap arrowIconBitmap;

        /**
         * A null argument is replaced with an empty list; a non-null one is kept by reference.
         */
        public WorkerSettingAdapter(ArrayList<EmployEntity> data) {
            if (data == null) {
                this.mData = new ArrayList<>();
            } else {
                this.mData = data;
            }

            // Builds a grey downward arrow bitmap, dp_10 square, once per adapter.
            int defaultSize = (int) getResources().getDimension(R.dimen.dp_10);
            arrowIconBitmap = ArrowIconUtils.getRotateBottomArrowBitmap(CreateAndEditPositionActivity.this,
                    defaultSize, defaultSize, Color.parseColor("#969696"));
        }

        @Override
        public void onBindViewHolder(VH holder, int position) {
            int size = mData != null ? mData.size() : 0;
            TextView workerSettingNameEt = (TextView) holder.workerSettingNameEt;
            EmployEntity entity = mData.get(position);
            holder.workerSettingNameEt.setText(entity.getEmploymentValue());
            holder.deleteBtn.setOnClickListener(v -> {
                //点击删除
                CommonDialogUtils.showDeleteAlertDailog(CreateAndEditPositionActivity.this, new QMUIDialogAction.ActionListener() {
                    @Override
                    public void onClick(QMUIDialog dialog, int index) {
                        dialog.dismiss();
                        mData.remove(entity);
                        notifyDataSetChanged();
                        recruitSquareEntity.setEmploys(mData);
                    }
                });

            });

        }

        @Override
        public int getItemCount() {
            return mData != null ? mData.size() : 0;
        }

        @Override
        public VH onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_worker_setting, parent, false);
            return new VH(v);
        }

        //设置EditText的事件监听,先移除
        public void setEidtTextListener(EditText editText, TextWatcher textWatcher) {
            if (editText.getTag() != null) {
                editText.removeTextChangedListener((TextWatcher) editText.getTag());
            }
            //再添加
            editText.addTextChangedListener(textWatcher);
            editText.setTag(textWatcher);
        }

        public class VH extends RecyclerView.ViewHolder {

            public final TextView workerSettingNameEt;
            public final TextView deleteBtn;

            /**
             * Looks up the two row views once per holder; the name text color is also set once, at
             * creation, so it survives rebinding.
             */
            public VH(View itemView) {
                super(itemView);
                workerSettingNameEt = itemView.findViewById(R.id.workerSettingNameEt);
                deleteBtn = itemView.findViewById(R.id.deleteBtn);

                workerSettingNameEt.setTextColor(getResources().getColor(R.color.yellow_bg));
            }


        }

    }

    /**
     * 显示选择工程数量单位弹窗
     */
    private void showSelectUnitPopupWindow(TextView resultTv, ArrayList<String> list, String title) {
        // Opens a bottom list dialog. Its first listener clears resultTv, and the done callback
        // receives the chosen index as a digit string. For example, "2" sets the text to
        // list.get(2). Null or non-digit data leaves the text alone. The try only covers building
        // and showing the dialog, not the later callback.
        try {
            selectUnitDialog = CommonDialogUtils.createBottomListDialog(CreateAndEditPositionActivity.this,
                    title, list, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            resultTv.setText("");
                        }
                    }, new CommonCallback() {
                        @Override
                        public void done(Object data) {

                            if (data != null) {
                                if (TextUtils.isDigitsOnly(data.toString())) {
                                    int index = Integer.parseInt(data.toString());
                                    String content = list.get(index);
                                    resultTv.setText(content);
                                }
                            }
                            selectUnitDialog.dismiss();
                            selectUnitDialog = null;
                        }
                    });
            selectUnitDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 显示选择地址弹窗
     */
    private void showSelectAddrPopupWindow(TextView resultTv) {
        // Hides the keyboard, then shows an area picker popup anchored at the bottom of
        // contentLayout. While it is open, the window is dimmed to alpha 0.4, and its dismiss
        // listener restores alpha 1 and clears the field. A selection of 全国 is written as an empty
        // string; an empty selection leaves the text unchanged. Selecting or closing dismisses the
        // popup.
        try {
            SoftKeyboardUtils.hideSoftInput(this);
            View popupView = LayoutInflater.from(this).inflate(R.layout.dialog_select_addr_area_pop_window, null);
            AddrPickerAreaView addrPickerAreaView = popupView.findViewById(R.id.addrPickerAreaView);
            addrPickerAreaView.setOnSelectAddrCallback(new AddrPickerAreaView.OnSelectAddrCallback() {
                @Override
                public void onSelected(String data) {

                    if (!TextUtils.isEmpty(data)) {
                        if (!TextUtils.isEmpty(data)) {
                            if ("全国".equals(data)) {
                                data = "";
                            }

                            resultTv.setText(data);

                        }
                    }
                    if (selectAddrPopupWindow != null) {
                        selectAddrPopupWindow.dismiss();
                    }
                }

                @Override
                public void onClose() {

                    if (selectAddrPopupWindow != null) {
                        selectAddrPopupWindow.dismiss();
                    }
                }
            });
            float width = getResources().getDimension(R.dimen.dp_360);
            float height = getResources().getDimension(R.dimen.dp_370);
            selectAddrPopupWindow = new PopupWindow((int) width, (int) height);
            selectAddrPopupWindow.setContentView(popupView);
            // Being focusable, the popup takes key input such as Back while open; outside touches
            // do not dismiss it.
            selectAddrPopupWindow.setFocusable(true);
            selectAddrPopupWindow.setOutsideTouchable(false);
            selectAddrPopupWindow.setClippingEnabled(true);
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.alpha = 0.4f;
            getWindow().setAttributes(lp);
            selectAddrPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    WindowManager.LayoutParams lp1 = getWindow().getAttributes();
                    lp1.alpha = 1f;
                    getWindow().setAttributes(lp1);
                    selectAddrPopupWindow = null;
                }
            });
            selectAddrPopupWindow.setAnimationStyle(R.style.BottomDialog_Animation);
            selectAddrPopupWindow.showAtLocation(contentLayout, Gravity.BOTTOM, 0, 0);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 设置岗位数据
     */
    private void setJobData() {
        //设置它的表单数据

        mProjectTitleEt.setText(StringUtils.defaultIfEmpty(recruitSquareEntity.getProjectName(), ""));
        // Writes the entity into the form; defaultIfEmpty turns a null field into "" so no view
        // shows the text "null". mSelectAddrTv gets getAddress while the detail field gets
        // getAddr.
        mProjectNumEt.setText(StringUtils.defaultIfEmpty(recruitSquareEntity.getProjectSize(), ""));
        mDetailAddrEt.setText(StringUtils.defaultIfEmpty(recruitSquareEntity.getAddr(), ""));
        mSelectAddrTv.setText(StringUtils.defaultIfEmpty(recruitSquareEntity.getAddress(), ""));
        mSelectUnitTv.setText(StringUtils.defaultIfEmpty(recruitSquareEntity.getUnit(), ""));

        Log.e("联系人", "setJobData: " + recruitSquareEntity.getContact());
        mContactTv.setText(StringUtils.defaultIfEmpty(recruitSquareEntity.getContact(), ""));
        String startDateStr = DateUtils.getFormatDateStr(recruitSquareEntity.getStartDate(), "yyyy-MM-dd");
        recruitSquareEntity.getType();
        mDescTv.setText(StringUtils.defaultIfEmpty(recruitSquareEntity.getDirections(), ""));
        //用工情况
        List<EmployEntity> employEntityList = recruitSquareEntity.getEmploys();
        // employEntities was already filled by initJobData, so this refresh is what makes the
        // fetched chips appear.
        workerSettingAdapter.notifyDataSetChanged();

    }

    /**
     * 弹窗显示选择计薪单位
     */
    private void showSelectWorkerUnit(WorkerUnitSelectedCallback callback) {
        // Lists the titles of the "wage_unit" dictionary. If that dictionary is missing, the
        // NullPointerException is caught and no dialog is shown. The first listener reports "" for
        // no limit; done receives an Integer index and reports that child's title. The dismiss
        // listener clears the field.
        try {
            //获取计薪单位字典
            AppDictEntity appDictEntityByKey = AppDictBiz.getInstance().getAppDictEntityByKey("wage_unit");
            ArrayList<AppDictEntity> children = appDictEntityByKey.getChildren();

            ArrayList<String> titleList = new ArrayList<>();
            for (AppDictEntity child : children) {
                titleList.add(child.getTitle());
            }
            selectWorkerUnitDialog = CommonDialogUtils.createBottomListDialog(CreateAndEditPositionActivity.this,
                    "请选择计薪单位", titleList, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            //不限制
                            if (callback != null) {
                                callback.onSelected("");
                            }

                        }
                    }, new CommonCallback() {
                        @Override
                        public void done(Object data) {
                            int index = (int) data;
                            AppDictEntity appDictEntity = children.get(index);
                            if (callback != null) {
                                callback.onSelected(appDictEntity.getTitle());
                            }
                            selectWorkerUnitDialog.dismiss();

                        }
                    });
            selectWorkerUnitDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    selectWorkerUnitDialog = null;
                }
            });
            selectWorkerUnitDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == REQUEST_EMPLOY_CODE && resultCode == RESULT_OK) {
            //编辑
            RecruitSquareEntity recruitSquareEntity = data.getParcelableExtra("data");
            this.recruitSquareEntity = recruitSquareEntity;

        } else if (1131 == requestCode && RESULT_OK == resultCode) {
            //编辑对象更新
            ArrayList<EmployEntity> list = (ArrayList<EmployEntity>) data.getSerializableExtra("data");
            employEntities.clear();
            employEntities.addAll(list);
            if (workerSettingAdapter != null) {
                workerSettingAdapter.notifyDataSetChanged();
            }
            recruitSquareEntity.setEmploys(employEntities);
            // The 100 ms delay lets the updated chip list lay out before the ScrollView jumps to
            // the bottom to show it.
            this.mPublishJobSv.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mPublishJobSv.fullScroll(ScrollView.FOCUS_DOWN);
                }
            }, 100);
        }
    }


    /**
     * 选择计薪单位回调
     */
    public interface WorkerUnitSelectedCallback {
        /**
         * Receives the chosen wage unit title, or "" when no limit is chosen.
         */
        void onSelected(String unit);
    }

    /**
     * Runs on the main thread, so it can update views. The address is built as province + city +
     * district (adName) + snippet, each missing part treated as "". For example, a city, a
     * district and a street snippet with no province give "CityDistrictStreet". The map point is
     * kept in mPoiItem for publish, and a null PoiItem inside the event would throw.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void selectAddressResult(PoiItemEvent event) {

        if (event != null) {
            //赋值地址
            mPoiItem = event.getPoiItem();
            String province = StringUtils.isEmpty(mPoiItem.getProvinceName()) ? "" : mPoiItem.getProvinceName();
            String city = StringUtils.isEmpty(mPoiItem.getCityName()) ? "" : mPoiItem.getCityName();
            String adName = StringUtils.isEmpty(mPoiItem.getAdName()) ? "" : mPoiItem.getAdName();
            String snippet = StringUtils.isEmpty(mPoiItem.getSnippet()) ? "" : mPoiItem.getSnippet();
            String address = province + city + adName + snippet;
            mDetailAddrEt.setText(address);
        }
    }


}
