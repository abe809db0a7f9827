/*
 * Builds the screen for publishing a new job posting or editing an existing one. The form collects
 * a project name, size and unit, an address, a description, a contact, images and a list of
 * employment rows, then posts them to the server. onCreate reads an optional RecruitSquareEntity;
 * when one is passed, initJobData fetches its details and setJobData fills the form, otherwise a
 * fresh entity is used. The fields recruitSquareEntity and employEntities are shared state: the
 * inner WorkerSettingAdapter writes row edits straight into the same EmployEntity objects, and the
 * publish and preview handlers copy the form fields into the entity before sending it. Rows arrive
 * from WorkerSettingSelectObjActivity through onActivityResult, and a picked place arrives as a
 * PoiItemEvent on the EventBus, which is registered in onCreate and unregistered in onDestroy.
 */
package com.yk.daguan.activity.position;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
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
import com.yk.daguan.biz.RecyclerViewHelper;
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
import com.yk.daguan.view.SlideRecyclerView;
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

public class CreateAndEditPositionActivity_beifen extends BaseActivity implements TakePhoto.TakeResultListener {


    /**
     * Intent extra key; its string value is read into status during onCreate, and the STATUS_
     * constants below are the values it is compared against.
     */
    public static final String KEY_STATUS = "key_status";
    public static final String PUBLISH_JOBS = "publish_jobs";
    public static final String PUBLISH_TYPE = "publish_type";
    public static final String STATUS_CREATE = "create";
    public static final String STATUS_EDIT = "edit";
    public static final String STATUS_PREVIEW = "preview";
    /**
     * When a RESULT_OK result arrives with this request code, onActivityResult replaces the whole
     * entity with the parcelable under the "data" extra.
     */
    public static final int REQUEST_EMPLOY_CODE = 1000;
    @BindView(R.id.contentLayout)
    ConstraintLayout contentLayout;
    private String status;
    private PopupWindow selectAddrPopupWindow;
    private Dialog selectUnitDialog;
    /**
     * The place last picked on the map, set by selectAddressResult. When it is non-null,
     * publishing copies its latitude and longitude into the entity; while it is null, the entity
     * keeps whatever coordinates it already had.
     */
    private PoiItem mPoiItem;
    /**
     * The current user's id, read once in onCreate and added under the "uid" key of every publish
     * request.
     */
    private String uid;
    /**
     * The single list behind the worker setting adapter, also attached to the entity as its
     * employs. Other code clears and refills it rather than replacing it, so the adapter and the
     * entity keep seeing the same rows.
     */
    private ArrayList<EmployEntity> employEntities;

    /**
     * Set in onCreate from the "data" extra or newly created. It may later be replaced by the
     * server copy in initJobData or by an activity result, so code should read the field each time
     * instead of caching it.
     */
    private RecruitSquareEntity recruitSquareEntity;

    /**
     * Titles of the "quantity_unit" dictionary children, in dictionary order. The index that the
     * bottom list dialog reports maps straight into this list. If the dictionary is missing, the
     * list stays empty.
     */
    private ArrayList<String> unitList;
    /**
     * Kept in a field so the item callback can dismiss the dialog; the dismiss listener sets it
     * back to null.
     */
    private Dialog selectWorkerUnitDialog;


    @BindView(R.id.mDetailAddrEt)
    TextView mDetailAddrEt;

    @BindView(R.id.mTvCurrentArea)
    TextView mTvCurrentArea;

    @BindView(R.id.mNavigationRightIv)
    ImageView mNavigationRightIv;


    @BindView(R.id.mProjectTitleEt)
    EditText mProjectTitleEt;

    @BindView(R.id.mProjectNumEt)
    EditText mProjectNumEt;

    @BindView(R.id.mSelectUnitTv)
    TextView mSelectUnitTv;

    @BindView(R.id.mSelectAddrTv)
    TextView mSelectAddrTv;

    @BindView(R.id.mDescTv)
    TextView mDescTv;

    @BindView(R.id.mNavigationLeftIv)
    ImageView mNavigationLeftIv;

    @BindView(R.id.mNavigationTitleIv)
    ImageView mNavigationTitleIv;

    @BindView(R.id.mNavigationTitleTv)
    TextView mNavigationTitleTv;

    @BindView(R.id.mSelectAddrRl)
    RelativeLayout mSelectAddrRl;

    @BindView(R.id.mSelectUnitIv)
    ImageView mSelectUnitIv;


    @BindView(R.id.mSelectAddrIv)
    ImageView mSelectAddrIv;



    @BindView(R.id.mContactTv)
    EditText mContactTv;

    @BindView(R.id.mJobsFl)
    RelativeLayout mJobsFl;

    @BindView(R.id.mPublisJobsBtn)
    Button mPublisJobsBtn;

    @BindView(R.id.mPublishJobSv)
    ScrollView mPublishJobSv;

    @BindView(R.id.mAddWorkObjRl)
    RelativeLayout mAddWorkObjRl;

    @BindView(R.id.mAddWorkObjTv)
    TextView mAddWorkObjTv;

    @BindView(R.id.mWorkerSettingRv)
    SlideRecyclerView mWorkerSettingRv;

    @BindView(R.id.mWorkerSettingHeaderLl)
    LinearLayout mWorkerSettingHeaderLl;

    @BindView(R.id.mPreviewPublishLl)
    LinearLayout mPreviewPublishLl;




    @BindView(R.id.mIsGroupRg)
    XRadioGroup mIsGroupRg;

    @BindView(R.id.mYesCb)
    RadioButton mYesCb;

    @BindView(R.id.mNoCb)
    RadioButton mNoCb;


    @BindView(R.id.mCustomGridView)
    CustomGridView mCustomGridView;

    private WorkerSettingAdapter workerSettingAdapter;
    private ArrayList<String> imgUrls;
    /**
     * Image grid adapter whose list holds the image strings plus one "edits" marker entry.
     * Publishing strips that marker before sending. setJobData replaces this adapter once the
     * server data arrives.
     */
    private WorkInfoImagesAdapter workInfoImagesAdapter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.fragment_publish_jobs);
        // The bind call must follow setContentView, because it looks the views up in the layout
        // that was just inflated.
        ButterKnife.bind(this);

        // Registers before any map screen can be opened, so selectAddressResult receives the
        // PoiItemEvent posted while ChooseAMapActivity is in front.
        EventBus.getDefault().register(this);

        navigationTitleTv.setText("发布岗位");

        navigationRightTv.setVisibility(View.VISIBLE);
        // navigationTitleTv and navigationRightTv are inherited from BaseActivity. The right text
        // becomes the preview trigger that initListener wires up.
        navigationRightTv.setText("预览");

        // 设置右滑操作，删除按钮的宽度
        int px = (int) getResources().getDimension(R.dimen.dp_80);
        mWorkerSettingRv.setMenuViewWidth(px);


        status = getIntent().getStringExtra(KEY_STATUS);
        // A null "data" extra means a new posting; a non-null one means its positionId is used to
        // load the full details from the server.
        recruitSquareEntity = (RecruitSquareEntity) getIntent().getParcelableExtra("data");

        uid = DaguanApplication.getInstance().getCurrentUserId();
        employEntities = new ArrayList<>();

        // Clears any buttons the layout put in the group, then builds a two-item dictionary in
        // code: key "02" titled 是 comes first, then key "01" titled 否. Because null is passed as
        // the selected entry, neither button starts checked.
        mIsGroupRg.removeAllViews();
        AppDictEntity appDictEntity = new AppDictEntity();
        appDictEntity.setChildren(new ArrayList<>());

        AppDictEntity noDictEntity = new AppDictEntity();
        noDictEntity.setKey("01");
        noDictEntity.setTitle("否");


        AppDictEntity yesDictEntity = new AppDictEntity();
        yesDictEntity.setKey("02");
        yesDictEntity.setTitle("是");

        appDictEntity.getChildren().add(yesDictEntity);
        appDictEntity.getChildren().add(noDictEntity);

        addDictItemForXRadioGroup(mIsGroupRg, appDictEntity, null);


        // Both branches leave recruitSquareEntity non-null before initData reads its image list.
        // In edit mode the form fields are filled later, when the detail request returns and calls
        // setJobData.
        if(recruitSquareEntity!=null) {
            initJobData();
        } else {
            recruitSquareEntity = new RecruitSquareEntity();
            mContactTv.setText(DaguanApplication.getInstance().userInfoEntity.getMobile());
        }

        // 初始化页面
        initData();
        // Listeners are attached after initData, because the handlers use workerSettingAdapter,
        // workInfoImagesAdapter and unitList, which initData creates.
        initListener();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the register call in onCreate, so a finished activity no longer receives address
        // events.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Builds the unit choices, the employment row list and the image grid. It runs once from
     * onCreate.
     */
    private void initData() {
        //初始化工程数量单位列表
        AppDictEntity appDictEntity = AppDictBiz.getInstance().getAppDictEntityByKey("quantity_unit");

        unitList = new ArrayList<>();
        if (appDictEntity != null) {
            ArrayList<AppDictEntity> keyValues = appDictEntity.getChildren();
            for (AppDictEntity dictEntity : keyValues) {
                unitList.add(dictEntity.getTitle());
            }
        }

        unitList = new ArrayList<>();
        if (appDictEntity != null) {
            ArrayList<AppDictEntity> keyValues = appDictEntity.getChildren();
            for (AppDictEntity dictEntity : keyValues) {
                unitList.add(dictEntity.getTitle());
            }
        }

        // 分割线
        Drawable drawable = getResources().getDrawable(R.drawable.shape_select_addr_list_gray_recycle_item_divider);
        // 岗位设置adapter
        workerSettingAdapter = new WorkerSettingAdapter(employEntities);
        // The helper receives the recycler view, the row adapter and the gray divider drawable.
        RecyclerViewHelper.setProjectListData(CreateAndEditPositionActivity_beifen.this, mWorkerSettingRv, workerSettingAdapter, drawable);

        // 设置禁用滑动列表最后一项
        mWorkerSettingRv.setDisableScrollPosition(workerSettingAdapter.getItemCount() - 1);



        // Built from the entity's current image list. The "edits" marker is appended only when
        // containsEdit reports it is absent, so the grid holds at most one.
        workInfoImagesAdapter =new WorkInfoImagesAdapter(getActivity(), recruitSquareEntity.getPositionImg(),  true);

        if (!workInfoImagesAdapter.containsEdit())
            workInfoImagesAdapter.addItem("edits");


        mCustomGridView.setAdapter(workInfoImagesAdapter);
    }

    private void initListener() {
        // 发布新岗位，提交数据的按钮
        mPublisJobsBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in this order: project name, employment rows, address, then each
                // row's head count. The first failure shows a toast and returns, so no request is
                // sent.
                String projectName = mProjectTitleEt.getText().toString().trim();
                if (TextUtils.isEmpty(projectName)) {
                    ToastUtils.showToast(CreateAndEditPositionActivity_beifen.this, "工程名称不能为空！");
                    return;
                }

                // Project size and unit are optional; whatever trimmed text they hold, including
                // an empty string, is stored as is.
                String projectNum = mProjectNumEt.getText().toString().trim();

                String unit = mSelectUnitTv.getText().toString().trim();

                // Reads the entity's employs, which is the shared employEntities list once rows
                // are chosen or loaded. In a new posting before any row is picked, the value is
                // null and this check stops the publish.
                if (recruitSquareEntity.getEmploys() == null || recruitSquareEntity.getEmploys().size() == 0) {
                    ToastUtils.showToast(CreateAndEditPositionActivity_beifen.this, "用工设置不能为空！");
                    return;
                }

                String address = mDetailAddrEt.getText().toString().trim();

                if (StringUtils.isEmpty(address)) {
                    ToastUtils.showToast(CreateAndEditPositionActivity_beifen.this, "项目位置不能为空！");
                    return;
                }

                // 每个岗位的用工数量不为空和 0
                for (int i = 0; i < recruitSquareEntity.getEmploys().size(); i++) {
                    EmployEntity employEntity = recruitSquareEntity.getEmploys().get(i);
                    String numStr = employEntity.getNum();
                    if (TextUtils.isEmpty(numStr)) {
                        ToastUtils.showToast(CreateAndEditPositionActivity_beifen.this, "用工设置人数不能为空！");
                        return;
                    }

                    // A value that cannot be parsed, such as "abc" or "99999999999" (which
                    // overflows int), leaves num at 0 and so shows the zero-count toast. "-3"
                    // parses and hits the negative branch. "5" passes.
                    int num = 0;
                    try {
                        num = Integer.parseInt(numStr);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (num == 0) {
                        ToastUtils.showToast(CreateAndEditPositionActivity_beifen.this, "用工设置人数不能为0！");
                        return;
                    } else if (num < 0) {
                        ToastUtils.showToast(CreateAndEditPositionActivity_beifen.this, "用工设置人数不能为负数！");
                        return;
                    }
                }


                // 1. 更新数据
                recruitSquareEntity.setProjectName(projectName);
                recruitSquareEntity.setProjectSize(projectNum);
                recruitSquareEntity.setUnit(unit);


                // The raw address text is stored; the trimmed copy above is used only for the
                // emptiness check.
                String addr = mDetailAddrEt.getText().toString();
                recruitSquareEntity.setAddr(addr);

                recruitSquareEntity.setUnit(unit);

                recruitSquareEntity.setDirections(mDescTv.getText().toString());

                if (mPoiItem != null) {
                    recruitSquareEntity.setLat(mPoiItem.getLatLonPoint().getLatitude());
                    recruitSquareEntity.setLng(mPoiItem.getLatLonPoint().getLongitude());
                }


                // Every publish sets the type to an empty string and the self labels to a new
                // empty list, whatever they held before.
                recruitSquareEntity.setType("");

                recruitSquareEntity.setContact(mContactTv.getText().toString());



                ArrayList<String> selfLabelValue = new ArrayList<>();
                recruitSquareEntity.setSelfLabelValue(selfLabelValue);

                recruitSquareEntity.setContact(mContactTv.getText().toString());


                // Removes every "edits" marker and keeps the real entries in order; for example
                // [a, b, edits] becomes [a, b]. When the adapter list is null or empty,
                // positionImg keeps its previous value.
                List<String> listObjs = workInfoImagesAdapter.getList();
                if (listObjs != null && listObjs.size() > 0) {
                    List<String> list = new ArrayList<>();
                    for (int j = 0; j < listObjs.size(); j++) {
                        if (!"edits".equals(listObjs.get(j))) {
                            list.add((String) listObjs.get(j));
                        }
                    }

                    recruitSquareEntity.setPositionImg((ArrayList<String>)list);
                }


                // 保存岗位信息辅助工具
                TreeMap<String, String> treeMap = JSON.parseObject(JSON.toJSONString(recruitSquareEntity), TreeMap.class);
                treeMap.put("uid", uid);

                treeMap.put("issuer", "");


                // One callback object per tap; it holds its own progress HUD. Each handler checks
                // the HUD for null before dismissing it, so the HUD is safe to dismiss again in
                // onFinish after onSuccess or onError.
                CommonRequest.HttpCallback httpCallback = new CommonRequest.HttpCallback() {
                    private KProgressHUD dialog;

                    @Override
                    public void onBefore() {
                        dialog = showProgressDialog(true);
                    }

                    @Override
                    public void onSuccess(String data) {

                        HttpResult httpResult = JSON.parseObject(data, HttpResult.class);
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                        // Only a parsed result with code 0 counts as success. The toast text
                        // depends on whether the posting had a positionId, and the activity closes
                        // with RESULT_OK. Any other result is routed into onError, which shows the
                        // matching failure toast.
                        if (httpResult != null && httpResult.getCode() == 0) {
                            if (TextUtils.isEmpty(recruitSquareEntity.getPositionId())) {
                                ToastUtils.showToast(CreateAndEditPositionActivity_beifen.this, "新岗位发布成功！");
                            } else {
                                ToastUtils.showToast(CreateAndEditPositionActivity_beifen.this, "更新岗位成功！");
                            }

                            setResult(RESULT_OK);
                            finish();
                        } else {
                            onError(new RuntimeException("新岗位发布失败，请重试！"));
                        }
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        if (dialog != null) {
                            dialog.dismiss();
                        }

                        if (TextUtils.isEmpty(recruitSquareEntity.getPositionId())) {
                            ToastUtils.showToast(CreateAndEditPositionActivity_beifen.this, "新岗位发布失败，请重试！");
                        } else {
                            ToastUtils.showToast(CreateAndEditPositionActivity_beifen.this, "更新岗位失败，请重试！");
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
                // An empty positionId selects the add endpoint; any other value selects the update
                // endpoint, which receives the same map.
                if (TextUtils.isEmpty(recruitSquareEntity.getPositionId())) {
                    disposable = CommonRequest.requestPublishJobAdd(CreateAndEditPositionActivity_beifen.this, treeMap, httpCallback);
                } else {
                    disposable = CommonRequest.requestPublishJobUpdate(CreateAndEditPositionActivity_beifen.this, treeMap, httpCallback);
                }

                // The subscription is handed to addDisposable from BaseActivity instead of being
                // kept locally.
                addDisposable(disposable);
            }
        });

        // 岗位描述
        mDescTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is seeded with the current description. A null result leaves the text
                // unchanged; any other result replaces it with its toString.
                CommonDialogUtils.createPositionDescDialog(CreateAndEditPositionActivity_beifen.this, mDescTv.getText().toString(), new CommonCallback() {
                    @Override
                    public void done(Object o) {
                        if (o != null) {
                            mDescTv.setText(o.toString());
                        }
                    }
                }).show();
            }
        });


        // 打开选择员工界面
        mAddWorkObjRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends the current rows under "data" and uses request code 1131, which
                // onActivityResult matches to replace the rows.
                Intent intent = new Intent(CreateAndEditPositionActivity_beifen.this, WorkerSettingSelectObjActivity.class);
                intent.putExtra("data", employEntities);
                startActivityForResult(intent, 1131);
            }
        });


        // 工程数量单位
        mSelectUnitIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                showSelectUnitPopupWindow(mSelectUnitTv, unitList , "请选择工程数量单位");

            }
        });


        mSelectUnitTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSelectUnitPopupWindow(mSelectUnitTv, unitList , "请选择工程数量单位");
            }
        });


        mSelectAddrRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        mTvCurrentArea.setOnClickListener(v ->{
            // The map screen reports back through a PoiItemEvent on the EventBus, not through an
            // activity result, so a plain startActivity is enough.
            startActivity(new Intent(getActivity(), ChooseAMapActivity.class));
        });

        // 导航栏右侧点击，预览
        navigationRightTv.setOnClickListener(v ->{
            // Unlike publishing, the preview validates nothing, and it does not copy the contact,
            // images or coordinates. It copies the text fields into the entity and opens the
            // detail screen with key_type "type_publish_preview".
            String projectName = mProjectTitleEt.getText().toString().trim();

            String addr = mDetailAddrEt.getText().toString().trim();


            String projectNum = mProjectNumEt.getText().toString().trim();

            String unit = mSelectUnitTv.getText().toString().trim();

            // 1. 更新数据
            recruitSquareEntity.setProjectName(projectName);
            recruitSquareEntity.setProjectSize(projectNum);
            recruitSquareEntity.setUnit(unit);

            recruitSquareEntity.setAddr(addr);

            recruitSquareEntity.setDirections(mDescTv.getText().toString());


            recruitSquareEntity.setType("");

            ArrayList<String> selfLabelValue = new ArrayList<>();
            recruitSquareEntity.setSelfLabelValue(selfLabelValue);


            Intent intent = new Intent(CreateAndEditPositionActivity_beifen.this, ProjectDetailActivity.class);
            intent.putExtra("key_type", "type_publish_preview");
            intent.putExtra("data", recruitSquareEntity);
            startActivity(intent);
        });
    }

    /**
     * Loads a saved posting by positionId. The response data is expected to hold an "employList"
     * array and a "position" object. Empty data, an unparsable result, a non-zero code or null
     * data all return without touching the form.
     */
    private void initJobData() {
        Disposable disposable = CommonRequest.requestSquareRecruitPostionDetail(this, recruitSquareEntity.getPositionId(), new CommonRequest.HttpCallback() {

            KProgressHUD kProgressHUD = null;

            @Override
            public void onBefore() {
                kProgressHUD = showProgressDialog(true);
            }

            @Override
            public void onSuccess(String data) {
                if(TextUtils.isEmpty(data)) {
                    return;
                }

                HttpResult httpResult = JSON.parseObject(data, HttpResult.class);
                if (httpResult == null || httpResult.getCode() != 0 || httpResult.getData()==null ) {
                    return;
                }



                JSONObject jsonObject = JSON.parseObject(httpResult.getData().toString());
                JSONArray employJsonArray = jsonObject.getJSONArray("employList");
                JSONObject positionJsonObject = jsonObject.getJSONObject("position");



                if (employJsonArray != null) {
                    List<EmployEntity> entities = JSON.parseArray(employJsonArray.toJSONString(), EmployEntity.class);

                    if (entities != null) {
                        // For each row, the category dictionary entry found by employType supplies
                        // the type title. The child whose key equals the row's employment supplies
                        // the employment title that the row name shows. For example, employment
                        // "03" takes the title of the child keyed "03"; if no child matches, the
                        // value is left unset.
                        for(int i=0; i< entities.size(); i++) {

                            EmployEntity employ = entities.get(i);
                            String employtype = employ.getEmployment();
                            String type = employ.getEmployType();
                            AppDictEntity dictEntity = AppDictBiz.getInstance().getCategoryAppDictEntityByKey(type);
                            if(dictEntity!=null) {
                                employ.setEmployTypeValue(dictEntity.getTitle());
                                 ArrayList<AppDictEntity> children = dictEntity.getChildren();
                               if(children!=null && type!=null) {

                                   for(int index =0; index<children.size(); index++) {
                                        AppDictEntity childEntity = children.get(index);
                                        if(employtype.equals(childEntity.getKey())) {
                                            employ.setEmploymentValue(childEntity.getTitle());
                                            break;
                                        }
                                   }
                               }
                            }
                        }

                        // Appends into the shared list instead of replacing it, so
                        // workerSettingAdapter, which holds the same list, sees the rows.
                        employEntities.addAll(entities);
                    }
                }



                if (positionJsonObject != null) {
                   // The entity is replaced by the one parsed from the server; setJobData then
                   // rebuilds the images adapter from its image list.
                   recruitSquareEntity =  JSON.parseObject(positionJsonObject.toJSONString(), RecruitSquareEntity.class);

                }

                // Attaching the shared list keeps the entity, the adapter and later row edits all
                // pointing at the same objects. setJobData then fills the form and refreshes the
                // list.
                if (recruitSquareEntity != null) {
                    recruitSquareEntity.setEmploys(employEntities);
                    setJobData();
                }


            }

            @Override
            public void onFinish() {
                if (kProgressHUD != null) {
                    kProgressHUD.dismiss();
                }
            }

            @Override
            public void onError(Throwable throwable) {

            }
        });

        addDisposable(disposable);
    }

    /**
     * Adds one radio button per child of the parent entry. Each button carries its dictionary
     * entry as its tag and an id taken from the entry's hashCode. A button starts checked only
     * when its title equals the title of childAppDictEntity; a null child leaves every button
     * unchecked.
     */
    private void addDictItemForXRadioGroup(XRadioGroup radioGroup, AppDictEntity parentAppDictEntity, AppDictEntity childAppDictEntity) {
        if (parentAppDictEntity != null) {
            ArrayList<AppDictEntity> appDictEntities = parentAppDictEntity.getChildren();
            if (appDictEntities != null) {
                for (int i = 0; i < appDictEntities.size(); i++) {
                    AppDictEntity appDictEntity = appDictEntities.get(i);
                    // Inflating with the group as parent but without attaching gives the button
                    // layout params generated by the group, which the cast further down relies on.
                    RadioButton rb = (RadioButton) LayoutInflater.from(this).inflate(R.layout.view_publish_job_cooperation_radio_button, radioGroup, false);
                    rb.setText(appDictEntity.getTitle());
                    rb.setTag(appDictEntity);
                    rb.setId(appDictEntity.hashCode());

                    // 默认选中
                    if (childAppDictEntity != null && appDictEntity.getTitle().equals(childAppDictEntity.getTitle())) {
                        rb.setChecked(true);
                    } else {
                        rb.setChecked(false);
                    }

                    int width = DensityUtils.dip2px(this, 16);
                    int height = DensityUtils.dip2px(this, 14);
                    Drawable drawable1 = getResources().getDrawable(R.drawable.publish_jobs_cooperation_checkbox_selector);
                    Drawable drawable2 = getResources().getDrawable(R.drawable.publish_jobs_cooperation_checkbox_selector);
                    Drawable drawable3 = getResources().getDrawable(R.drawable.publish_jobs_cooperation_checkbox_selector);
                    // Each selector drawable is sized to 16 by 14 dp in pixels, because
                    // setCompoundDrawables uses the bounds as given.
                    drawable1.setBounds(0, 0, width, height);
                    drawable2.setBounds(0, 0, width, height);
                    drawable3.setBounds(0, 0, width, height);
                    rb.setCompoundDrawables(drawable1, null, null, null);


                    // Every button after the first gets a dp_20 left margin, which spaces the
                    // buttons along the row.
                    if (i != 0) {
                        XRadioGroup.LayoutParams layoutParams = (XRadioGroup.LayoutParams) rb.getLayoutParams();
                        layoutParams.leftMargin = (int) getResources().getDimension(R.dimen.dp_20);
                        radioGroup.addView(rb, layoutParams);
                    } else {
                        radioGroup.addView(rb);
                    }
                }
            }
        }
    }






    /**
     * 显示选择数量单位的弹出框
     */
    private void showSelectUnitPopupWindow(TextView contentTv, ArrayList<String> keyValues, String title) {
        // The plain click listener empties the target field. The item callback receives the chosen
        // index as a digit string; for example "2" selects keyValues.get(2). A null or non-digit
        // value leaves the text as it was. Either way the dialog is dismissed and the field
        // cleared, and any exception is caught and printed.
        try {
            selectUnitDialog = CommonDialogUtils.createBottomListDialog(this, title, keyValues, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    contentTv.setText("");
                }
            }, new CommonCallback() {
                @Override
                public void done(Object o) {
                    if (o != null && TextUtils.isDigitsOnly(o.toString())) {
                        int position = Integer.parseInt(o.toString());

                        contentTv.setText(keyValues.get(position));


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
     * 显示选择地址的弹出框
     */
    private void showSelectAddrPopupWindow(TextView contentTv) {
        // Hides the keyboard, then shows a 360 by 370 dp area picker at the bottom of
        // contentLayout while the window behind it is dimmed to alpha 0.4.
        try {
            SoftKeyboardUtils.hideSoftInput(this);

            View contentView = LayoutInflater.from(this).inflate(R.layout.dialog_select_addr_area_pop_window, null);
            AddrPickerAreaView addrPickerAreaView = (AddrPickerAreaView) contentView.findViewById(R.id.addrPickerAreaView);
            addrPickerAreaView.setOnSelectAddrCallback(new AddrPickerAreaView.OnSelectAddrCallback() {
                @Override
                public void onSelected(String addr) {
                    if (!TextUtils.isEmpty(addr) && !TextUtils.isEmpty(addr)) {
                        // Picking 全国 empties the field; any other non-empty area name is shown as
                        // is.
                        contentTv.setText("全国".equals(addr) ? "" : addr);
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
            selectAddrPopupWindow.setContentView(contentView);
            selectAddrPopupWindow.setFocusable(true);
            selectAddrPopupWindow.setOutsideTouchable(false);
            selectAddrPopupWindow.setClippingEnabled(true);

            final WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.alpha = 0.4f;
            getWindow().setAttributes(lp);

            // Restores full window alpha and clears the field on every dismissal, whether it came
            // from a selection, the close callback or the system.
            selectAddrPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {

                    final WindowManager.LayoutParams lp = getWindow().getAttributes();
                    lp.alpha = 1.0f;
                    getWindow().setAttributes(lp);

                    selectAddrPopupWindow = null;
                }
            });

            selectAddrPopupWindow.setAnimationStyle(R.style.BottomDialog_Animation);
            selectAddrPopupWindow.showAtLocation(contentLayout, Gravity.BOTTOM, 0, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }



    /*
        设置岗位数据到页面
     */
    private void setJobData() {

        // Each value falls back to an empty string when it is null or empty, so the form never
        // shows "null".
        mProjectTitleEt.setText(StringUtils.defaultIfEmpty(recruitSquareEntity.getProjectName(), ""));
        mProjectNumEt.setText(StringUtils.defaultIfEmpty(recruitSquareEntity.getProjectSize(), ""));

        mDetailAddrEt.setText(StringUtils.defaultIfEmpty(recruitSquareEntity.getAddr(), ""));

        mSelectAddrTv.setText(StringUtils.defaultIfEmpty(recruitSquareEntity.getAddress(), ""));

        mSelectUnitTv.setText(StringUtils.defaultIfEmpty(recruitSquareEntity.getUnit(), ""));


        Log.e("联系人", "setJobData: " +recruitSquareEntity.getContact() );
        mContactTv.setText(StringUtils.defaultIfEmpty(recruitSquareEntity.getContact(), ""));

        String date = DateUtils.getFormatDateStr(recruitSquareEntity.getStartDate(),"yyyy-MM-dd");

        String type = recruitSquareEntity.getType();


        mDescTv.setText(StringUtils.defaultIfEmpty(recruitSquareEntity.getDirections(), ""));

        // Builds a new image adapter from the server image list, replacing the one from initData,
        // and again appends a single "edits" marker when it is missing.
        workInfoImagesAdapter = new WorkInfoImagesAdapter(getActivity(), recruitSquareEntity.getPositionImg(), true);
        if (!workInfoImagesAdapter.containsEdit())
            workInfoImagesAdapter.addItem("edits");
        mCustomGridView.setAdapter(workInfoImagesAdapter);

        List<EmployEntity> employs = recruitSquareEntity.getEmploys();




        // The rows were already added to employEntities, the adapter's own list, so a notify is
        // enough to show them.
        workerSettingAdapter.notifyDataSetChanged();


    }


    /**
     * 岗位处理的Adapter
     */
    public class WorkerSettingAdapter extends RecyclerView.Adapter<WorkerSettingAdapter.VH> {
        private ArrayList<EmployEntity> mData;

        private Bitmap arrowIconBitmap;

        public ArrayList<EmployEntity> getData() {
            return mData;
        }

        public void setData(ArrayList<EmployEntity> mData) {
            this.mData = mData;
        }

        /**
         * A null list is replaced by a new private list, which is then no longer shared with the
         * activity. The gray down arrow is rendered once at 10 by 10 dp and reused for every row.
         */
        public WorkerSettingAdapter(ArrayList<EmployEntity> data) {
            if (data == null) {
                mData = new ArrayList<>();
            } else {
                mData = data;
            }

            int iconWidth = (int) getResources().getDimension(R.dimen.dp_10);
            int iconHeight = (int) getResources().getDimension(R.dimen.dp_10);
            this.arrowIconBitmap = ArrowIconUtils.getRotateBottomArrowBitmap(CreateAndEditPositionActivity_beifen.this, iconWidth, iconHeight, Color.parseColor("#969696"));
        }


        @Override
        public void onBindViewHolder(final VH holder, int position) {
            int size = mData != null ? mData.size() : 0;

            final TextView workerSettingNameEt = holder.workerSettingNameEt;
            final EditText workerSettingNum = holder.workerSettingNumEt;
            final EditText workerSettingSalaryStart = holder.workerSettingSalaryStartEt;
            final EditText workerSettingSalaryEnd = holder.workerSettingSalaryEndEt;

            final EmployEntity entity = mData.get(position);


            // A watcher is attached before the fields are filled, so the setText calls below also
            // run it and write the trimmed text back into the entity. For example, a null num is
            // shown as empty and stored back as "". A lone "0" is cleared and stored as "", while
            // "05" or "10" are kept.
            setEidtTextListener(workerSettingNum, new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int befors, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    String str = s.toString().trim();
                    if (str != null && str.length() == 1 && str.equals("0")) {
                        workerSettingNum.setText("");
                        str = "";
                    }
                    entity.setNum(str);
                }
            });

            setEidtTextListener(workerSettingSalaryStart, new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    String str = s.toString().trim();

                    if (str != null && str.length() == 1 && str.equals("0")) {
                        workerSettingSalaryStart.setText("");
                        str = "";
                    }
                    entity.setSalaryFrom(str);
                }
            });

            setEidtTextListener(workerSettingSalaryEnd, new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    String str = s.toString().trim();
                    if (str != null && str.length() == 1 && str.equals("0")) {
                        workerSettingSalaryEnd.setText("");
                        str = "";
                    }
                    entity.setSalaryTo(str);
                }
            });






            holder.workerSettingNameEt.setText(entity.getEmploymentValue());
            holder.workerSettingNumEt.setText(entity.getNum());
            // A null salary is shown as an empty field.
            holder.workerSettingSalaryStartEt.setText(entity.getSalaryFrom() == null ? "" : "" + entity.getSalaryFrom());
            holder.workerSettingSalaryEndEt.setText(entity.getSalaryTo() == null ? "" : "" + entity.getSalaryTo());
            holder.unitTv.setText(entity.getPaidWay());

            // After confirmation, the menu is closed and the entity removed from mData, then the
            // list is redrawn. The same list is stored back as the entity's employs.
            holder.deleteBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CommonDialogUtils.showDeleteAlertDailog(CreateAndEditPositionActivity_beifen.this,
                            new QMUIDialogAction.ActionListener() {
                                @Override
                                public void onClick(QMUIDialog dialog, int index) {
                                    dialog.dismiss();
                                    mWorkerSettingRv.closeMenu();
                                    mData.remove(entity);



                                    WorkerSettingAdapter.this.notifyDataSetChanged();
                                    recruitSquareEntity.setEmploys(mData);
                                }
                            });
                }
            });

            // 计薪单位选择
            holder.unitIv.setImageBitmap(arrowIconBitmap);
            holder.unitTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    SoftKeyboardUtils.hideSoftInput(CreateAndEditPositionActivity_beifen.this);
                    showSelectWorkerUnit(new WorkerUnitSelectedCallback() {
                        @Override
                        public void onSelected(String workerUnit) {
                            ((TextView) v).setText(workerUnit);
                            entity.setPaidWay(workerUnit);
                        }
                    });
                }
            });
        }

        @Override
        public int getItemCount() {
            if (mData != null) {
                return mData.size();
            }
            return 0;
        }

        @Override
        public VH onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_worker_setting_beifen, parent, false);
            VH vh = new VH(view);
            return vh;
        }


        /**
         * Recycled views keep the watcher of the row they showed before. The tag holds the current
         * watcher so it can be removed first; otherwise typing would also write into the old row's
         * entity. This relies on nothing else using the EditText tag.
         */
        public void setEidtTextListener(EditText editText, TextWatcher textWatcher) {
            if (editText.getTag() != null) {
                editText.removeTextChangedListener((TextWatcher) editText.getTag());
            }
            editText.addTextChangedListener(textWatcher);
            editText.setTag(textWatcher);
        }

        /**
         * Looks up the row views once per holder and colors every text field with yellow_bg.
         */
        public class VH extends RecyclerView.ViewHolder {
            public final TextView workerSettingNameEt;
            public final EditText workerSettingNumEt;
            public final EditText workerSettingSalaryStartEt;
            public final EditText workerSettingSalaryEndEt;
            public final TextView unitTv;
            public final Button deleteBtn;
            public final ImageView unitIv;

            public VH(View itemView) {
                super(itemView);
                workerSettingNameEt = (TextView) itemView.findViewById(R.id.workerSettingNameEt);
                workerSettingNumEt = (EditText) itemView.findViewById(R.id.workerSettingNumEt);
                workerSettingSalaryStartEt = (EditText) itemView.findViewById(R.id.workerSettingSalaryStartEt);
                workerSettingSalaryEndEt = (EditText) itemView.findViewById(R.id.workerSettingSalaryEndEt);
                unitTv = (TextView) itemView.findViewById(R.id.unitTv);
                deleteBtn = (Button) itemView.findViewById(R.id.deleteBtn);
                unitIv = (ImageView) itemView.findViewById(R.id.unitIv);

                workerSettingNameEt.setTextColor(getResources().getColor(R.color.yellow_bg));
                workerSettingNumEt.setTextColor(getResources().getColor(R.color.yellow_bg));
                workerSettingSalaryStartEt.setTextColor(getResources().getColor(R.color.yellow_bg));
                workerSettingSalaryEndEt.setTextColor(getResources().getColor(R.color.yellow_bg));
                unitTv.setTextColor(getResources().getColor(R.color.yellow_bg));

            }
        }
    }

    public interface WorkerUnitSelectedCallback {
        void onSelected(String workUnit);
    }


    /**
     * 显示选择计薪单位的弹出框
     */
    private void showSelectWorkerUnit(final WorkerUnitSelectedCallback callback) {
        try {
            AppDictEntity appDictEntity = AppDictBiz.getInstance().getAppDictEntityByKey("wage_unit");
            final ArrayList<AppDictEntity> appDictEntities = appDictEntity.getChildren();

            ArrayList<String> keyValues = new ArrayList<>();
            for (AppDictEntity dictEntity : appDictEntities) {
                keyValues.add(dictEntity.getTitle());
            }

            selectWorkerUnitDialog = CommonDialogUtils.createBottomListDialog(this, "请选择计薪单位", keyValues, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (callback != null) {
                        callback.onSelected("");
                    }

                }
            }, new CommonCallback() {
                @Override
                public void done(Object o) {
                    int position = (int) o;
                    AppDictEntity dictEntity = appDictEntities.get(position);

                    if (callback != null) {
                        callback.onSelected(dictEntity.getTitle());
                    }

                    selectWorkerUnitDialog.dismiss();
                }
            });
            // Clears the field on every dismissal so the next call starts from a fresh dialog.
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
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_EMPLOY_CODE && resultCode == RESULT_OK) {


            recruitSquareEntity = (RecruitSquareEntity) data.getParcelableExtra("data");

        } else  if (1131 == requestCode && RESULT_OK == resultCode) {
            // Replaces the contents of the shared list instead of the list itself, so both the
            // adapter and the entity keep pointing at it.
            ArrayList<EmployEntity> employList = (ArrayList<EmployEntity>) data.getSerializableExtra("data");
            employEntities.clear();
            employEntities.addAll(employList);

            if (workerSettingAdapter != null) {
                workerSettingAdapter.notifyDataSetChanged();
            }

            recruitSquareEntity.setEmploys(employEntities);

            // 新增岗位信息后，将页面滚动到底部
            mPublishJobSv.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mPublishJobSv.fullScroll(View.FOCUS_DOWN);
                }
            }, 100);
        }


    }

    /**
     * Runs on the main thread, so it may write to views directly. The place is kept in mPoiItem
     * for its coordinates at publish time.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void selectAddressResult(PoiItemEvent event) {

        if (event != null) {
            mPoiItem = event.getPoiItem();


            String provice= StringUtils.isEmpty(mPoiItem.getProvinceName()) ? "" : mPoiItem.getProvinceName();
            String city = StringUtils.isEmpty(mPoiItem.getCityName()) ? "" : mPoiItem.getCityName();
            String distance = StringUtils.isEmpty(mPoiItem.getAdName()) ? "" :  mPoiItem.getAdName();
            String stress = !StringUtils.isEmpty(mPoiItem.getSnippet()) ?  mPoiItem.getSnippet() : "";


            // Parts are joined without separators, and an empty or null part contributes nothing.
            // For example, province A, city B, district C and snippet D give "ABCD".
            mDetailAddrEt.setText(provice + city + distance + stress);
        }



    }
}
