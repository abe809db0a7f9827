/*
 * Shows the detail page for one recruitment position and lets the viewer chat with or call the
 * poster, open map navigation, share the position or report it. onCreate reads the parcelable
 * entity from the "data" extra and builds the views. It then either fetches the full detail by
 * position id or, in publish-preview or "hide" mode, binds the intent data at once. Every fetch
 * outcome ends in setData, which binds title, description, tags, work types and images from
 * whatever recruitSquareEntity holds at that moment. The chat and call actions use a Communication
 * built once from the entity the intent carried.
 */
package com.yk.daguan.activity.position;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.InputType;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.amap.api.maps.model.LatLng;
import com.google.android.flexbox.AlignItems;
import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.google.android.flexbox.JustifyContent;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.netease.nim.uikit.api.NimUIKit;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;
import com.yk.daguan.DaguanApplication;
import com.yk.daguan.R;
import com.yk.daguan.activity.BaseActivity;
import com.yk.daguan.activity.ShowPicActivity;
import com.yk.daguan.adapter.MaterialRightImagesAdapter;
import com.yk.daguan.biz.AppDictBiz;
import com.yk.daguan.biz.RecruitPositionBiz;
import com.yk.daguan.biz.SharedBiz;
import com.yk.daguan.chat.call.CommunicationHelper;
import com.yk.daguan.constant.AppUrlConstant;
import com.yk.daguan.dialog.DialogUtil;
import com.yk.daguan.dialog.NavigationDialog;
import com.yk.daguan.entity.AppDictEntity;
import com.yk.daguan.entity.Communication;
import com.yk.daguan.entity.EmployEntity;
import com.yk.daguan.entity.HttpResult;
import com.yk.daguan.entity.RecruitSquareEntity;
import com.yk.daguan.network.CommonRequest;
import com.yk.daguan.utils.ArrowIconUtils;
import com.yk.daguan.utils.ShowToastUtil;
import com.yk.daguan.utils.TextUtil;
import com.yk.daguan.utils.ToastUtils;
import com.yk.daguan.view.CustomGridView;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.Formatter;
import java.util.List;
import java.util.TreeMap;

import org.apache.commons.lang3.StringUtils;

/**
 * 岗位详情
 */
public class ProjectDetailActivity extends BaseActivity {

    public static final String POSITION_CHAT_STATUS_CREATE = "1";//创建
    public static final String POSITION_CHAT_STATUS_ASK = "2";//询问
    public static final String POSITION_CHAT_STATUS_REFUSE = "3";//拒绝
    public static final String POSITION_CHAT_STATUS_AGREE = "4";//同意
    private ScrollView contentSv;
    private RelativeLayout mRlNavigation;
    private TextView projectTitleTv;
    private TextView projectDescTv;
    private TextView noticeDetailTv;
    private TextView workTagsDisableTv;
    private TagFlowLayout workTagsTfl;
    private RecyclerView workerDetailRv;
    /**
     * Comes from the "data" extra and is replaced by the parsed server position after a successful
     * fetch. onCreate and most click handlers read it without a null check, so the activity needs
     * this extra to be present.
     */
    private RecruitSquareEntity recruitSquareEntity;
    private TextView chatBtn;
    private TextView callphone;
    /**
     * Filled from the intent entity in onCreate and never rebuilt, so chat and call keep using the
     * intent's contact data even after the fetch replaces recruitSquareEntity.
     */
    private Communication communication;
    private CommunicationHelper communicationHelper;

    private CustomGridView customGridView;
    private MaterialRightImagesAdapter materialImgAdapter;

    /**
     * Popup menu labels. The popup's click handler dispatches by comparing a label with index 0
     * (share) and index 1 (report), so reordering this list swaps the actions.
     */
    private List<String> rightBtnList;
    /**
     * Reset to null by its dismiss listener, so a non-null value means the popup is currently
     * showing.
     */
    private PopupWindow navigationRightWindow;

    /**
     * Rebuilt from scratch on each setData call, with every label wrapped in square brackets.
     */
    private ArrayList<String> tagList;
    private RecruitPositionBiz recruitSquareBiz;
    private Drawable dividerDrawable;
    /**
     * Holds the KEY_TYPE extra. Only an exact match with TYPE_PUBLISH_PREVIEW turns on preview
     * behaviour; any other value, including null, is the normal mode.
     */
    private String type;    //是否是预览工程
    public static final String TYPE_PUBLISH_PREVIEW = "type_publish_preview";//发布工程预览

    private TextView tv_preview_back;
    private TextView tv_image;
    private TextView tv_address;
    private ImageView mIvReport;
    private TextView mTvDistance;
    /**
     * Created lazily on the first navigation click and reused afterwards.
     */
    private NavigationDialog dialog;
    private View infoWindow = null;
    /**
     * Extra key under which the launcher passes the mode string stored in type.
     */
    public static final String KEY_TYPE = "key_type";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_project_detail);

        // Fills the popup labels before any view setup, so rightBtnList is never null when the
        // popup is built.
        initNavigationRightBtns();
        //获取Intent参数
        Bundle bundle = this.getIntent().getExtras();
        if (bundle != null) {
            recruitSquareEntity = bundle.getParcelable("data");
            type = bundle.getString(KEY_TYPE);
        }
        Log.e("工程详情", "onCreate: " + recruitSquareEntity);
        Intent intent = getIntent();
        // A true "hide" extra sends onCreate down the same branch as publish preview: the intent
        // data is bound at once and the chat button stays hidden.
        boolean isShowReport = intent.getBooleanExtra("hide", false);
        recruitSquareBiz = new RecruitPositionBiz();
        mTvDistance = findViewById(R.id.tv_distance);
        contentSv = findViewById(R.id.contentSv);
        projectTitleTv = findViewById(R.id.projectTitleTv);
        projectDescTv = findViewById(R.id.projectDescTv);
        noticeDetailTv = findViewById(R.id.noticeDetailTv);
        customGridView = findViewById(R.id.list_imgs);
        tv_preview_back = findViewById(R.id.tv_preview_back);
        mRlNavigation = findViewById(R.id.rl_navigation);
        tv_preview_back.setVisibility(View.GONE);
        tv_image = findViewById(R.id.tv_image);

        mIvReport = findViewById(R.id.iv_report);


        tv_image.setVisibility(View.GONE);
        tv_address = findViewById(R.id.tv_address);


        // The span end of 40 is exactly this sentence's length in characters; setSpan throws if
        // the end exceeds the text length, so editing the text requires adjusting the index.
        SpannableString spannableString1 = new SpannableString("此信息由平台实名用户提供，但联系时仍需注意识别信息真假，如果发现此信息不真实，请");
        spannableString1.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.main_text_color))
                , 0, 40, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        noticeDetailTv.append(spannableString1);
        // The span covers all 4 characters of this label. It is appended after the grey sentence,
        // so the notice reads as one line with a highlighted tail that opens the report dialog.
        SpannableString spannableString2 = new SpannableString("立即投诉");
        spannableString2.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.yellow_bg))
                , 0, 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        noticeDetailTv.append(spannableString2);

        workTagsDisableTv = findViewById(R.id.workTagsDisableTv);
        workTagsDisableTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });

        // Both helpers are built before the click handlers that use them.
        // recruitSquareEntitytoCommunication reads the entity, so it must already be set from the
        // extras.
        communicationHelper = new CommunicationHelper(this);
        communication = new Communication();
        communication.recruitSquareEntitytoCommunication(recruitSquareEntity);


        materialImgAdapter = new MaterialRightImagesAdapter(getActivity(), new ArrayList<>(), false);
        customGridView.setAdapter(materialImgAdapter);

        chatBtn = findViewById(R.id.chatBtn);
        chatBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reads imId from the current entity, which may already be the server copy. An id
                // equal to the logged-in NIM account is rejected so users cannot open a chat with
                // themselves.
                String imId = recruitSquareEntity.getImId();
                if (TextUtil.isValidate(imId)) {
                    if (imId.equals(NimUIKit.getAccount())) {
                        ToastUtils.showToast(getActivity(), "不能与自己聊天");
                        return;
                    }
                    //记录会话类型
                    DaguanApplication.getInstance().setMessagesPostionId(recruitSquareEntity.getPositionId());
                    communication.setAction(Communication.Action.CHAR_to_BOSS);
                    communicationHelper.start(communication);

                } else {
                    ToastUtils.showToast(getActivity(), "imId为空");
                }
            }
        });
        // Hidden by default and shown only in the normal branch below, so preview and "hide"
        // launches never offer chat.
        chatBtn.setVisibility(View.GONE);
        callphone = findViewById(R.id.callphone);
        callphone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Three paths. If the permission is already granted, the call starts at once. If
                // the system says a rationale should be shown, the user gets a toast and is sent
                // to this app's settings screen without a request. Otherwise a request is made
                // with code 1, and the call is placed later from onRequestPermissionsResult.
                if (ContextCompat.checkSelfPermission(ProjectDetailActivity.this,
                        Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                    //申请权限
                    if (ActivityCompat.shouldShowRequestPermissionRationale(ProjectDetailActivity.this, Manifest.permission.CALL_PHONE)) {
                        //提示用户开启权限
                        Toast.makeText(ProjectDetailActivity.this, "请授权！", Toast.LENGTH_LONG).show();
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        Uri uri = Uri.fromParts("package", getPackageName(), null);
                        intent.setData(uri);
                        startActivity(intent);
                    } else {
                        //申请授权
                        ActivityCompat.requestPermissions(ProjectDetailActivity.this, new String[]{Manifest.permission.CALL_PHONE}, MY_PERMISSIONS_REQUEST_CALL_PHONE);
                    }
                } else {
                    //拨打电话
                    communication.setAction(Communication.Action.CALL_to_BOSS);
                    communicationHelper.start(communication);
                }
            }
        });
        Log.e("灰色", "onCreate: " + recruitSquareEntity.getContact() );
        // A null or empty contact only greys the button's background; the click handler above
        // stays active.
        if (recruitSquareEntity.getContact() == null || "".equals(recruitSquareEntity.getContact())) {
            callphone.setBackgroundResource(R.color.callphone_gray);
        }

        // Normal mode fetches the detail, and setData runs from the request callbacks. Preview or
        // "hide" mode binds the intent data immediately and shows the back text. It fetches only
        // when no employ list came with the intent, and that fetch binds the views a second time
        // when it returns.
        if (!TYPE_PUBLISH_PREVIEW.equals(type) && !isShowReport) {
            tv_preview_back.setVisibility(View.GONE);
            chatBtn.setVisibility(View.VISIBLE);
            initRecruitPostionDetail();

        } else {
            chatBtn.setVisibility(View.GONE);
            tv_preview_back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
            setData();
            tv_preview_back.setVisibility(View.VISIBLE);
            if (recruitSquareEntity.getEmploys() == null || recruitSquareEntity.getEmploys().size() == 0) {
                initRecruitPostionDetail();
            }
        }


        // Tapping the notice text and tapping the report icon open the same dialog.
        noticeDetailTv.setOnClickListener(view -> {
            showReportDialog();
        });
        mIvReport.setOnClickListener(v -> {
            showReportDialog();
        });
        // Read once from the intent entity, so a later fetch does not change the shown distance.
        // The value is treated as metres: 850 shows "850.0米", and 1500 is divided by 1000 and
        // shows "1.5公里". Formatter uses the default locale, so the decimal separator can differ by
        // device.
        float distance = recruitSquareEntity.getDistance();
        if (distance < 1000) {
            Formatter formatter = new Formatter();
            formatter.format("%.1f", distance);
            mTvDistance.setText(formatter + "米");
        } else {
            Formatter formatter = new Formatter();
            formatter.format("%.1f", distance / 1000);
            mTvDistance.setText(formatter + "公里");
        }
        // The report icon is hidden only in publish preview; a "hide" launch still shows it.
        if (TYPE_PUBLISH_PREVIEW.equals(type)) {
            mIvReport.setVisibility(View.GONE);
        } else {
            mIvReport.setVisibility(View.VISIBLE);
        }
        // Uses getAddr, set once from the intent entity, while setData reads getAddress into an
        // unused local.
        tv_address.setText(StringUtils.isEmpty(recruitSquareEntity.getAddr()) ? "暂未获取详细位置" : recruitSquareEntity.getAddr());
        mRlNavigation.setOnClickListener(v -> {
            // Returns early while the navigation dialog is already on screen, so repeated taps do
            // not stack a second copy.
            if (dialog != null) {
                if (dialog.getDialog() != null) {
                    if (dialog.getDialog().isShowing()) {
                        return;
                    }
                }
            }
            if (dialog == null) {
                dialog = new NavigationDialog();
            }
            //没有经纬度则无法导航
            if (0D == recruitSquareEntity.getLat() || 0D == recruitSquareEntity.getLng()) {
                ShowToastUtil.ShowLongtoast(getActivity(), "无法获取当前位置");
                return;
            }
            // The coordinates and address are passed to the dialog as its arguments under the keys
            // "key_latlng" and "key_name".
            Bundle bundle1 = new Bundle();
            bundle1.putParcelable("key_latlng", new LatLng(recruitSquareEntity.getLat(), recruitSquareEntity.getLng()));
            bundle1.putString("key_name", recruitSquareEntity.getAddr());

            DialogUtil.showDialogFragment(this, dialog, bundle1);

        });

    }


    /**
     * Handles only request code 1. An empty grantResults array, as when the request is
     * interrupted, is treated the same as a denial.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == MY_PERMISSIONS_REQUEST_CALL_PHONE) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                communication.setAction(Communication.Action.CALL_to_BOSS);
                communicationHelper.start(communication);
            } else {
                Toast.makeText(this, "授权失败！", Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Request code that links the requestPermissions call in the call-button handler to the check
     * in onRequestPermissionsResult.
     */
    private static final int MY_PERMISSIONS_REQUEST_CALL_PHONE = 1;

    /**
     * Binds the current entity to the views and may run more than once, first before and again
     * after a fetch. Each run installs a new tag adapter, work-type adapter and image click
     * listener, replacing the previous ones. The local type below shadows the field, so the
     * preview mode flag is unaffected.
     */
    private void setData() {
        if (recruitSquareEntity != null) {
            //标题
            projectTitleTv.setText(recruitSquareEntity.getProjectName());
            //所属单位
            String unit = recruitSquareEntity.getUnit();
            //项目类型
            String type = StringUtils.defaultString(recruitSquareEntity.getType(), "");
            //地址
            String address = StringUtils.defaultString(recruitSquareEntity.getAddress(), "");
            projectDescTv.setText(StringUtils.isEmpty(recruitSquareEntity.getDirections()) ? "暂无说明" : recruitSquareEntity.getDirections());

            //加载标签列表
            List<String> tagList1 = recruitSquareEntity.getLabelValue();
            List<String> tagList2 = recruitSquareEntity.getSelfLabelValue();
            tagList = new ArrayList<>();
            if (tagList1 != null) {
                for (String tag : tagList1) {
                    tagList.add("[" + tag + "]");
                }
            }
            if (tagList2 != null) {
                for (String tag : tagList2) {
                    tagList.add("[" + tag + "]");
                }
            }
            workTagsTfl = findViewById(R.id.workTagsTfl);
            workTagsTfl.setAdapter(new TagAdapter<String>(tagList) {
                @Override
                public View getView(FlowLayout parent, int position, String s) {
                    TextView tv = (TextView) LayoutInflater.from(ProjectDetailActivity.this)
                            .inflate(R.layout.view_item_flowlayout_tag, workTagsTfl, false);
                    tv.setText(s);
                    tv.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                    return tv;
                }
            });
            workerDetailRv = findViewById(R.id.workerDetailRv);
            // Lays the work-type chips out left to right, wrapping to a new row when a row is full
            // and centring items vertically within each row.
            FlexboxLayoutManager flexboxLayoutManager = new FlexboxLayoutManager(getActivity());
            flexboxLayoutManager.setFlexDirection(FlexDirection.ROW);
            flexboxLayoutManager.setFlexWrap(FlexWrap.WRAP);
            flexboxLayoutManager.setAlignItems(AlignItems.CENTER);
            flexboxLayoutManager.setJustifyContent(JustifyContent.FLEX_START);
            workerDetailRv.setLayoutManager(flexboxLayoutManager);
            ProjectDetailAdapter adapter = new ProjectDetailAdapter(recruitSquareEntity.getEmploys());
            workerDetailRv.setAdapter(adapter);

            // With no images, the "no image" text is shown and the grid adapter keeps whatever
            // list it already had. Otherwise the adapter receives the entity's list.
            if (recruitSquareEntity.getPositionImg() == null || recruitSquareEntity.getPositionImg().isEmpty() || recruitSquareEntity.getPositionImg().size() <= 0) {
                tv_image.setVisibility(View.VISIBLE);
            } else {
                materialImgAdapter.setDataList(recruitSquareEntity.getPositionImg());

            }
            customGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int i,
                                        long id) {
                    // Opens the picture viewer with the whole image list and the tapped position,
                    // so the viewer can page through all images starting from the tapped one.
                    Intent intent = new Intent(getActivity(), ShowPicActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putStringArrayList("IMG_LIST", recruitSquareEntity.getPositionImg());
                    bundle.putInt("IMG_INDEX", i);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            });
        }
    }

    /**
     * Without a position id there is nothing to fetch, so the local entity is bound directly.
     * Otherwise the request is registered through addDisposable, and each callback path finishes
     * with setData.
     */
    private void initRecruitPostionDetail() {
        String positionNo = recruitSquareEntity.getPositionId();
        if (TextUtils.isEmpty(positionNo)) {
            setData();
            return;
        }
        addDisposable(CommonRequest.requestSquareRecruitPostionDetail(this, positionNo, new CommonRequest.HttpCallback() {

            KProgressHUD kProgressHUD = null;

            @Override
            public void onBefore() {
                // The progress HUD is kept in the callback object so onFinish can dismiss the same
                // instance.
                kProgressHUD = showProgressDialog(true);
            }

            @Override
            public void onSuccess(String info) {
                if (!TextUtils.isEmpty(info)) {
                    // Success requires code 0 and non-null data; any other shape ends in onError,
                    // which shows a message and binds the entity already held.
                    HttpResult httpResult = JSON.parseObject(info, HttpResult.class);
                    if (httpResult != null && httpResult.getCode() == 0 && httpResult.getData() != null) {
                        // The data payload is turned back into a JSON string and parsed again, so
                        // it can be read as a JSONObject whatever type HttpResult holds it as.
                        JSONObject data = JSON.parseObject(httpResult.getData().toString());   //转换json
                        JSONArray employList = data.getJSONArray("employList");      //获取数组
                        JSONObject positionJson = data.getJSONObject("position");      //获取岗位
                        //雇佣工种
                        ArrayList<EmployEntity> employEntityList = new ArrayList<>();
                        if (employList != null) {
                            List<EmployEntity> employEntities = JSON.parseArray(employList.toJSONString(), EmployEntity.class);
                            if (employEntities != null) {
                                for (int i = 0; i < employEntities.size(); i++) {
                                    EmployEntity employEntity = employEntities.get(i);
                                    String employment = employEntity.getEmployment(); //雇佣工种
                                    String employType = employEntity.getEmployType();
                                    // Two-level dictionary lookup. The category entry found by
                                    // employType supplies the type's display title, and its child
                                    // whose key equals employment supplies the work-type title the
                                    // adapter shows. An employ with no matching entry or child is
                                    // still added, but its display values stay unset.
                                    AppDictEntity appDictEntity = AppDictBiz.getInstance().getCategoryAppDictEntityByKey(employType);
                                    if (appDictEntity != null) {
                                        employEntity.setEmployTypeValue(appDictEntity.getTitle());
                                        ArrayList<AppDictEntity> children = appDictEntity.getChildren();
                                        if (children != null) {
                                            if (employment != null) {
                                                for (int j = 0; j < children.size(); j++) {
                                                    AppDictEntity entity = children.get(j);
                                                    // A null employment skips this lookup and leaves
                                                    // the display value unset.
                                                    if (employment.equals(entity.getKey()))//工种值相同
                                                    {
                                                        employEntity.setEmploymentValue(entity.getTitle());
                                                        break;
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                                employEntityList.addAll(employEntities);
                            }
                        }
                        if (positionJson != null) {
                            // The whole entity is replaced by the parsed position. Fields missing
                            // from that JSON take default values. Views that onCreate filled from
                            // the old entity, such as distance and address, are not refreshed.
                            recruitSquareEntity = JSON.parseObject(positionJson.toJSONString(), RecruitSquareEntity.class);
                        }
                        // When "position" is absent, the existing entity is kept and only its
                        // employ list is replaced.
                        if (recruitSquareEntity != null) {
                            recruitSquareEntity.setEmploys(employEntityList);
                            setData();
                            return;
                        }
                    }
                }
                // Reached for an empty body, a non-zero code, null data or a null entity. All of
                // them route to onError, which still binds the views.
                onError(new RuntimeException("请求失败"));
            }

            @Override
            public void onError(Throwable throwable) {
                ToastUtils.showToast(ProjectDetailActivity.this, "请求失败");
                // Binds the entity already held so the page is not left blank after a failure.
                setData();
            }

            @Override
            public void onFinish() {
                if (kProgressHUD != null) {
                    kProgressHUD.dismiss();
                }
            }
        }));
    }


    @Override
    protected void setNavigation() {
        if (TYPE_PUBLISH_PREVIEW.equals(type)) {
            navigationTitleTv.setText("发布预览");
            navigationLeftIv.setVisibility(View.GONE);
            navigationRightIv.setVisibility(View.GONE);
            navigationRightTv.setVisibility(View.GONE);
        } else {
            navigationTitleTv.setText("招工详情");
            navigationTitleIv.setVisibility(View.GONE);
            //初始化右上角功能按钮
            navigationRightTv.setVisibility(View.GONE);
            navigationRightIv.setVisibility(View.VISIBLE);
            navigationRightIv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    SharedBiz shared = new SharedBiz();
                    String positionId = recruitSquareEntity.getPositionId();
                    String url = AppUrlConstant.MAIN_HOST + "/share/position/" + positionId;
                    shared.showShare(ProjectDetailActivity.this, url, "岗位分享", "工人求职，企业招聘，海量订单，尽在大观饰界！", null, null);
                }
            });

        }
    }


    /**
     * Order is significant: showMorePopupWindow treats index 0 as share and index 1 as report.
     */
    private void initNavigationRightBtns() {
        rightBtnList = new ArrayList<>();
        rightBtnList.add("分享");
        rightBtnList.add("举报");
    }

    /**
     * Builds a dark vertical menu with one 100x43dp button per label and a 1dp white divider
     * between buttons, but none after the last. A 16x12dp arrow image sits on top. Any exception
     * during construction is caught and printed, so no popup appears in that case.
     */
    private void showMorePopupWindow() {
        try {
            LinearLayout moreBtnsLayout = new LinearLayout(this);
            moreBtnsLayout.setOrientation(LinearLayout.VERTICAL);
            moreBtnsLayout.setBackgroundColor(Color.parseColor("#515151"));

            for (int i = 0; i < rightBtnList.size(); i++) {
                final String btnStr = rightBtnList.get(i);
                final TextView moreBtn = new TextView(this);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                layoutParams.width = (int) getResources().getDimension(R.dimen.dp_100);
                layoutParams.height = (int) getResources().getDimension(R.dimen.dp_43);
                moreBtn.setGravity(Gravity.CENTER);
                moreBtn.setTextColor(Color.WHITE);
                moreBtn.setText(btnStr);
                moreBtn.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                moreBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Dispatch is by label text, so two identical labels would both trigger
                        // the first matching action. Every tap also dismisses the popup.
                        if (btnStr.equals(rightBtnList.get(0))) {
                            SharedBiz shared = new SharedBiz();
                            String positionId = recruitSquareEntity.getPositionId();
                            String url = AppUrlConstant.MAIN_HOST + "/share/position/" + positionId;
                            shared.showShare(ProjectDetailActivity.this, url, "岗位分享", "工人求职，企业招聘，海量订单，尽在大观饰界！", null, null);
                        } else if (btnStr.equals(rightBtnList.get(1))) {
                            showReportDialog();
                        }
                        if (navigationRightWindow != null) {
                            navigationRightWindow.dismiss();
                        }
                    }
                });
                moreBtnsLayout.addView(moreBtn, layoutParams);

                // The last button gets no divider, so n buttons produce n-1 dividers.
                if (i != rightBtnList.size() - 1) {
                    View divider = new View(this);
                    LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                    layoutParams2.width = (int) getResources().getDimension(R.dimen.dp_100);
                    layoutParams2.height = (int) getResources().getDimension(R.dimen.dp_1);
                    divider.setBackgroundColor(Color.WHITE);
                    moreBtnsLayout.addView(divider, layoutParams2);
                }
            }

            LinearLayout menuLayout = new LinearLayout(this);
            menuLayout.setOrientation(LinearLayout.VERTICAL);

            ImageView topIv = new ImageView(this);
            LinearLayout.LayoutParams viewParam = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            viewParam.width = (int) getResources().getDimension(R.dimen.dp_16);
            viewParam.height = (int) getResources().getDimension(R.dimen.dp_12);
            viewParam.gravity = Gravity.RIGHT;
            viewParam.rightMargin = (int) getResources().getDimension(R.dimen.dp_10);
            menuLayout.addView(topIv, viewParam);
            topIv.setImageBitmap(ArrowIconUtils.getTopArrowBitmap(this, viewParam.width, viewParam.height, Color.parseColor("#515151")));

            menuLayout.addView(moreBtnsLayout, new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

            int width = (int) getResources().getDimension(R.dimen.dp_100);
            // Window height is 43dp per button plus 12dp for the arrow; with 2 buttons that is
            // 98dp. The 1dp dividers are not included in this sum.
            int height = (int) (getResources().getDimension(R.dimen.dp_43) * rightBtnList.size() + (int) getResources().getDimension(R.dimen.dp_12));
            navigationRightWindow = new PopupWindow(width, height);
            navigationRightWindow.setContentView(menuLayout);
            // A focusable window with a transparent background and outside touch enabled closes
            // when the user taps outside it.
            navigationRightWindow.setFocusable(true);
            navigationRightWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            navigationRightWindow.setOutsideTouchable(true);
            navigationRightWindow.setClippingEnabled(false);

            navigationRightWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    navigationRightWindow = null;
                }
            });

            // Shifts the popup 80dp to the left of the anchor icon so the 100dp menu lines up
            // under the right edge of the screen.
            int offsetX = -(int) getResources().getDimension(R.dimen.dp_80);
            int offsetY = 0;
            navigationRightWindow.showAsDropDown(navigationRightIv, offsetX, offsetY, Gravity.BOTTOM);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 举报对话框
     */
    public void showReportDialog() {
        // Uses a single-line text input. Pressing confirm with empty text keeps the dialog open
        // and shows a toast. Any non-empty text, including spaces only, closes the dialog and
        // sends the report.
        final QMUIDialog.EditTextDialogBuilder builder = new QMUIDialog.EditTextDialogBuilder(this);
        builder.setTitle("举报岗位")
                .setPlaceholder("在此输入举报内容")
                .setInputType(InputType.TYPE_CLASS_TEXT);
        builder.addAction("确定", new QMUIDialogAction.ActionListener() {
            @Override
            public void onClick(QMUIDialog dialog, int index) {
                CharSequence text = builder.getEditText().getText();
                if (null != text && text.length() > 0) {
                    dialog.cancel();
                    reportJob(text.toString());
                } else {
                    Toast.makeText(ProjectDetailActivity.this, "请输入举报内容", Toast.LENGTH_SHORT).show();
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
     * 举报岗位
     */
    public void reportJob(String content) {
        // A TreeMap keeps the keys in alphabetical order (content, itemId, reportType, uid). uid
        // is sent as an empty string and reportType as the fixed "01". A null content becomes "".
        TreeMap<String, Object> params = new TreeMap<>();
        params.put("uid", "");
        params.put("reportType", "01");
        params.put("itemId", recruitSquareEntity.getPositionId());
        params.put("content", StringUtils.defaultIfEmpty(content, ""));

        CommonRequest.requestSquareReport(this, params, new CommonRequest.HttpCallback() {
            KProgressHUD kProgressHUD = null;

            @Override
            public void onBefore() {
                kProgressHUD = showProgressDialog(true);
            }

            @Override
            public void onSuccess(String info) {
                // Only code 0 counts as success. An empty body, unparsable result or any other
                // code falls through to onError, which shows the failure toast. Nothing on the
                // page is rebound.
                if (!TextUtils.isEmpty(info)) {
                    HttpResult httpResult = JSON.parseObject(info, HttpResult.class);
                    if (httpResult != null && httpResult.getCode() == 0) {
                        ToastUtils.showToast(ProjectDetailActivity.this, "举报成功！");
                        return;
                    }
                }
                onError(new RuntimeException("举报失败！"));
            }

            @Override
            public void onError(Throwable throwable) {
                ToastUtils.showToast(ProjectDetailActivity.this, "举报失败！");
            }

            @Override
            public void onFinish() {
                if (kProgressHUD != null) {
                    kProgressHUD.dismiss();
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    /**
     * Shows one chip per employ entry using its work-type display value. It keeps the list
     * reference it was given, and a null list gives zero items. As an inner class it holds a
     * reference to the activity.
     */
    public class ProjectDetailAdapter extends RecyclerView.Adapter<ProjectDetailAdapter.VH> {

        private List<EmployEntity> mDatas;
        private final RecruitPositionBiz recruitSquareBiz;

        public ProjectDetailAdapter(List<EmployEntity> employs) {
            this.mDatas = employs;
            this.recruitSquareBiz = new RecruitPositionBiz();
        }

        @Override
        public void onBindViewHolder(VH vh, int i) {
            // The display value is set by the dictionary lookup in initRecruitPostionDetail.
            // Entries that came from the intent or had no dictionary match may show no text.
            EmployEntity employEntity = mDatas.get(i);
            vh.workTypeTv.setText(employEntity.getEmploymentValue());
        }

        @Override
        public int getItemCount() {
            return mDatas != null ? mDatas.size() : 0;
        }

        @Override
        public VH onCreateViewHolder(ViewGroup viewGroup, int i) {
            View inflate = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_project_detail_work_type, viewGroup, false);
            return new VH(inflate);
        }

        /**
         * Caches the work-type text view so binding does not repeat the view lookup.
         */
        public class VH extends RecyclerView.ViewHolder {
            private final TextView workTypeTv;

            public VH(View itemView) {
                super(itemView);
                workTypeTv = itemView.findViewById(R.id.workTypeTv);
            }
        }
    }
}
