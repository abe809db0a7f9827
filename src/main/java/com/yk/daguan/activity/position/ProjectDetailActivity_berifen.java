/*
 * Shows the details of one recruitment project and its open positions, starting from a
 * RecruitSquareEntity passed in the intent extras. onCreate binds the views, wires the chat and
 * call buttons, then picks a path. One path renders the passed entity directly, and the other
 * fetches fresh detail by position id and then renders. initRecruitPostionDetail replaces
 * recruitSquareEntity with the server copy, resolves dictionary titles for each employ entry and
 * then calls setData, which fills the text fields, tag flow, worker list and image grid. The chat
 * and call actions share one Communication object. The overflow popup on the navigation's right
 * icon leads to sharing, or to showReportDialog and then reportJob.
 */
package com.yk.daguan.activity.position;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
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
import android.text.Spannable;
import android.text.SpannableString;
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
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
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
import com.yk.daguan.entity.AppDictEntity;
import com.yk.daguan.entity.Communication;
import com.yk.daguan.entity.EmployEntity;
import com.yk.daguan.entity.HttpResult;
import com.yk.daguan.entity.RecruitSquareEntity;
import com.yk.daguan.network.CommonRequest;
import com.yk.daguan.utils.ArrowIconUtils;
import com.yk.daguan.utils.DateUtils;
import com.yk.daguan.utils.TextUtil;
import com.yk.daguan.utils.ToastUtils;
import com.yk.daguan.view.CustomGridView;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

import org.apache.commons.lang3.StringUtils;

/**
 * Uses members it inherits rather than declares, such as the navigation views, setNavigation,
 * showProgressDialog, addDisposable, getActivity and setProjectListData.
 */
public class ProjectDetailActivity_berifen extends BaseActivity {
    /**
     * Value of the KEY_TYPE extra that turns on preview mode: the title becomes "发布预览", the
     * navigation icons are hidden, the back text is shown and the chat button stays hidden.
     */
    public static final String TYPE_PUBLISH_PREVIEW = "type_publish_preview";
    public static final String POSITION_CHAT_STATUS_CREATE = "1";
    public static final String POSITION_CHAT_STATUS_ASK = "2";
    public static final String POSITION_CHAT_STATUS_REFUSE = "3";
    public static final String POSITION_CHAT_STATUS_AGREE = "4";
    public static final String KEY_TYPE = "key_type";
    /**
     * Request code passed to requestPermissions for CALL_PHONE and matched again in
     * onRequestPermissionsResult.
     */
    private static final int MY_PERMISSIONS_REQUEST_CALL_PHONE = 1;
    private ScrollView contentSv;
    private TextView projectTitleTv;
    private TextView projectNumTv;
    private TextView projectDescTv;
    private TextView projectAddrTv;
    private TextView projectDetailAddrTv;
    private TextView startDateTv;
    private TextView workTagsDisableTv;
    private TagFlowLayout workTagsTfl;
    private RecyclerView workerDetailRv;
    private TextView chatBtn;
    private TextView cooperateWayTv;
    private Drawable dividerDrawable;
    private RecruitPositionBiz recruitSquareBiz;
    /**
     * Built once in onCreate from the entity the activity was started with, before any server
     * refresh. Each button sets its own Action on it just before calling
     * communicationHelper.start.
     */
    private Communication communication;
    /**
     * Comes from the "data" extra. It can be replaced entirely by the parsed "position" object in
     * initRecruitPostionDetail, so always read it through this field rather than caching it.
     */
    private RecruitSquareEntity recruitSquareEntity;
    private CommunicationHelper communicationHelper;
    private TextView callphone;
    private TextView noticeDetailTv;//信息来源提示
    private TextView tv_preview_back;//返回

    private CustomGridView customGridView;//图片
    private TextView tv_image;//图片
    /**
     * Rebuilt from scratch on every setData call.
     */
    private ArrayList<String> tagList;
    private MaterialRightImagesAdapter materialImgAdapter;
    /**
     * Read in onCreate from the KEY_TYPE extra and checked again in setNavigation to choose
     * between preview and normal navigation.
     */
    private String type;

    /**
     * Reads the extras, binds the views and wires the listeners, then either renders the passed
     * data directly (preview or "hide") or loads the position detail from the server.
     */
    @Override//onCreate
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.yk.daguan.R.layout.activity_project_detail_beifen);
        // Fills rightBtnList first, so the list exists before the overflow popup can be opened.
        initNavigationRightBtns();
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            recruitSquareEntity = bundle.getParcelable("data");
            type = bundle.getString(KEY_TYPE);
        }

        Log.e("工程详情", "onCreate: " + recruitSquareEntity);
        // A true "hide" extra gets the same treatment as preview mode: the passed data is rendered
        // at once and the chat button stays hidden.
        boolean isAbnormalNavigation = getIntent().getBooleanExtra("hide", false);
        recruitSquareBiz = new RecruitPositionBiz();

        contentSv = findViewById(com.yk.daguan.R.id.contentSv);
        projectTitleTv = findViewById(com.yk.daguan.R.id.projectTitleTv);
        projectNumTv = findViewById(com.yk.daguan.R.id.projectNumTv);
        cooperateWayTv = findViewById(com.yk.daguan.R.id.cooperateWayTv);
        projectAddrTv = findViewById(com.yk.daguan.R.id.projectAddrTv);
        projectDetailAddrTv = findViewById(com.yk.daguan.R.id.projectDetailAddrTv);
        startDateTv = findViewById(com.yk.daguan.R.id.startDateTv);
        projectDescTv = findViewById(com.yk.daguan.R.id.projectDescTv);

        noticeDetailTv = findViewById(R.id.noticeDetailTv);//信息来源提示
        customGridView = findViewById(R.id.list_imgs);//图片
        tv_preview_back = findViewById(R.id.tv_preview_back);//返回
        // The back text starts hidden and is shown only on the preview path below. tv_image starts
        // hidden and is shown by setData when there are no images.
        tv_preview_back.setVisibility(View.GONE);//返回
        tv_image = findViewById(R.id.tv_image);//图片
        tv_image.setVisibility(View.GONE);//图片

        //富文本
        SpannableString sp = new SpannableString("此信息由平台实名用户提供，但联系时仍需注意识别信息真假，如果发现此信息不真实，请立即举报");
        sp.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.main_text_color)), 0, 44, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        //设置文字颜色
        noticeDetailTv.append(sp);
        SpannableString sp1 = new SpannableString("立即举报");
        sp1.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.yellow_bg)), 0, 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        //设置文字颜色
        noticeDetailTv.append(sp1);
        // 把内容set到textview中
        noticeDetailTv.setText("此信息由平台实名用户提供，但联系时仍需注意识别信息真假，如果发现此信息不真实，请立即举报");

        workTagsDisableTv = findViewById(com.yk.daguan.R.id.workTagsDisableTv);
        // Setting an empty listener makes the view clickable, so taps on it are consumed here and
        // not passed to the views behind it.
        workTagsDisableTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //nothing to do
            }
        });

        communicationHelper = new CommunicationHelper(this);
        communication = new Communication();
        // Copies the entity's fields into the Communication once. A later server refresh replaces
        // recruitSquareEntity but does not rebuild this object.
        communication.recruitSquareEntitytoCommunication(recruitSquareEntity);

        materialImgAdapter = new MaterialRightImagesAdapter(getActivity(), new ArrayList<>(), false);
        customGridView.setAdapter(materialImgAdapter);

        chatBtn = findViewById(com.yk.daguan.R.id.chatBtn);
        chatBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Blocks chat when the entity reports itself full, using the same toast as the
                // count check below.
                if (null != recruitSquareEntity && recruitSquareEntity.isFull()) {
                    ToastUtils.showToast(getActivity(), "岗位已招满，不能进行会话聊天！");
                    return;
                }

                // parseInt throws on a non-numeric thisComm. The catch prints the error and lets
                // chat go ahead. For example, "12" blocks chat because 12 > 10, while "abc" falls
                // into the catch.
                try {
                    //数量大于10
                    if (null != recruitSquareEntity && !TextUtils.isEmpty(recruitSquareEntity.getThisComm()) &&
                            Integer.parseInt(recruitSquareEntity.getThisComm()) > 10) {
                        ToastUtils.showToast(getActivity(), "岗位已招满，不能进行会话聊天！");
                        return;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // The chat target must have a non-empty imId that is different from the logged-in
                // NIM UIKit account. Otherwise a toast is shown and nothing starts.
                String imId = recruitSquareEntity.getImId();
                if (TextUtil.isValidate(imId)) {
                    if (imId.equals(NimUIKit.getAccount())) {
                        ToastUtils.showToast(getActivity(), "不能与自己聊天");
                        return;
                    }
                } else {
                    ToastUtils.showToast(getActivity(), "imId为空");
                    return;
                }

                // Records the position id on the application object before the chat starts.
                DaguanApplication.getInstance().setMessagesPostionId(recruitSquareEntity.getPositionId());
                communication.setAction(Communication.Action.CHAR_to_BOSS);
                communicationHelper.start(communication);
            }
        });
        // Hidden by default, and made visible only on the normal (non-preview) path at the end of
        // onCreate.
        chatBtn.setVisibility(View.GONE);
        callphone = findViewById(com.yk.daguan.R.id.callphone);
        callphone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Three outcomes. If permission is missing and a rationale should be shown, the
                // app's system settings page opens. If permission is missing and no rationale is
                // needed, permission is requested and the result arrives in
                // onRequestPermissionsResult. If permission is granted, the call to the poster
                // starts at once.
                if (ContextCompat.checkSelfPermission(ProjectDetailActivity_berifen.this,
                        Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                    // shouldShowRequestPermissionRationale returns true after an earlier denial,
                    // so here the user is sent to the app details settings screen instead of being
                    // asked again.
                    if (ActivityCompat.shouldShowRequestPermissionRationale(ProjectDetailActivity_berifen.this, Manifest.permission.CALL_PHONE)) {
                        Toast.makeText(ProjectDetailActivity_berifen.this, "请授权！", Toast.LENGTH_LONG).show();
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        Uri uri = Uri.fromParts("package", getPackageName(), null);
                        intent.setData(uri);
                        startActivity(intent);

                    } else {
                        ActivityCompat.requestPermissions(ProjectDetailActivity_berifen.this, new String[]{Manifest.permission.CALL_PHONE}, MY_PERMISSIONS_REQUEST_CALL_PHONE);
                    }
                } else {
                    communication.setAction(Communication.Action.CALL_to_BOSS);
                    communicationHelper.start(communication);
                }
            }
        });
        Log.e("灰色", "onCreate: " + recruitSquareEntity.getContact());
        // A null or empty contact only grays the button's background. The click listener above
        // stays attached.
        if (recruitSquareEntity.getContact() == null || "".equals(recruitSquareEntity.getContact())) {
            callphone.setBackgroundResource(R.color.callphone_gray);
        }


        // The preview and "hide" path renders the passed data first, and fetches from the server
        // only when the employ list is missing. The normal path always fetches.
        if (TYPE_PUBLISH_PREVIEW.equals(type) || isAbnormalNavigation) {
            chatBtn.setVisibility(View.GONE);//没pos数据 不能聊天
            tv_preview_back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
            // Runs before any fetch so the page shows the passed data at once. If a fetch follows,
            // setData runs again with the server copy.
            setData();
            tv_preview_back.setVisibility(View.VISIBLE);
            //只显示部分数据 查询岗位
            if (recruitSquareEntity.getEmploys() == null || recruitSquareEntity.getEmploys().size() == 0) {
                initRecruitPostionDetail();
            }
        } else {
            tv_preview_back.setVisibility(View.GONE);
            chatBtn.setVisibility(View.VISIBLE);
            // setData runs later, from the request callback, or right away inside
            // initRecruitPostionDetail when there is no position id.
            initRecruitPostionDetail();
        }
    }

    /**
     * Handles only the CALL_PHONE request code. A granted result starts the same call action as
     * the button, and any other code is ignored.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case MY_PERMISSIONS_REQUEST_CALL_PHONE:
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    communication.setAction(Communication.Action.CALL_to_BOSS);
                    communicationHelper.start(communication);
                } else {
                    // Permission was denied. Display an error message.
                    Toast.makeText(this, "授权失败！", Toast.LENGTH_LONG).show();
                }
                return;
        }
    }

    //设置数据
    private void setData() {
        // Does nothing when the entity is null. It can run more than once (preview path, then
        // after a fetch), and each run resets every field and builds new adapters from the current
        // recruitSquareEntity.
        if (null != recruitSquareEntity) {
            projectTitleTv.setText(recruitSquareEntity.getProjectName());
            projectNumTv.setText(recruitSquareEntity.getProjectSize());
            String unit = recruitSquareEntity.getUnit();//工程规模单位
            // Replaces the text set just above and appends the unit, with a null unit turned into
            // "". For example, size "500" and unit "m" give "500m".
            projectNumTv.setText(recruitSquareEntity.getProjectSize() + StringUtils.defaultString(unit, ""));

            String cooperateWay = StringUtils.defaultString(recruitSquareEntity.getType(), "");
            // Formats the start date with the pattern yyyy-MM-dd through DateUtils.
            startDateTv.setText(DateUtils.getFormatDateStr(recruitSquareEntity.getStartDate(), "yyyy-MM-dd"));

            String addressText = StringUtils.defaultString(recruitSquareEntity.getAddress(), "");
            projectAddrTv.setText(addressText);
            projectDetailAddrTv.setText(StringUtils.defaultString(recruitSquareEntity.getAddr(), ""));
            projectDescTv.setText(recruitSquareEntity.getDirections());


            List<String> labelValue = recruitSquareEntity.getLabelValue();
            List<String> segment = recruitSquareEntity.getSelfLabelValue();
            // System labels come first and self labels after them, each wrapped in brackets. For
            // example, labels ["A"] and self labels ["B"] give "[A]" then "[B]". A null list adds
            // nothing.
            tagList = new ArrayList<String>();
            if (labelValue != null) {
                for (String exndexed : labelValue) {
                    tagList.add("[" + exndexed + "]");
                }
            }
            if (segment != null) {
                for (String exndexed : segment) {
                    tagList.add("[" + exndexed + "]");
                }
            }
            workTagsTfl = findViewById(com.yk.daguan.R.id.workTagsTfl);
            // Inflates one bold TextView per tag into workTagsTfl, without attaching it, because
            // the flow layout adds it itself.
            workTagsTfl.setAdapter(new TagAdapter<String>(tagList) {
                @Override
                public View getView(FlowLayout parent, int position, String s) {
                    TextView tv = (TextView) LayoutInflater.from(ProjectDetailActivity_berifen.this)
                            .inflate(R.layout.view_item_flowlayout_tag,
                                    workTagsTfl, false);
                    tv.setText(s);
                    tv.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                    return tv;
                }
            });


            workerDetailRv = findViewById(com.yk.daguan.R.id.workerDetailRv);
            dividerDrawable = getResources().getDrawable(com.yk.daguan.R.drawable.shape_project_detail_gray_recycle_item_divider);
            // Builds a new adapter over the entity's employ list on each call. A null list shows
            // zero rows, because getItemCount checks for null.
            setProjectListData(workerDetailRv, new ProjectDetailAdapter(recruitSquareEntity.getEmploys()), dividerDrawable);
            // With images, the grid adapter gets the list. Without images, tv_image is shown in
            // place of the grid's content.
            if (recruitSquareEntity.getPositionImg() != null && !recruitSquareEntity.getPositionImg().isEmpty() && recruitSquareEntity.getPositionImg().size() > 0) {
                materialImgAdapter.setDataList(recruitSquareEntity.getPositionImg());
            } else {
                tv_image.setVisibility(View.VISIBLE);
            }
            customGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Reads getPositionImg when the tap happens, so the viewer gets the current
                    // entity's full image list plus the index that was tapped.
                    Intent intent = new Intent(getActivity(), ShowPicActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putStringArrayList(
                            "IMG_LIST",
                            recruitSquareEntity.getPositionImg());

                    bundle.putInt("IMG_INDEX",
                            position);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            });
        }
    }

    /**
     * Binds each EmployEntity to one row: work type, head count, salary range and pay method.
     */
    public class ProjectDetailAdapter extends RecyclerView.Adapter<ProjectDetailAdapter.VH> {
        private List<EmployEntity> mDatas;
        private final RecruitPositionBiz recruitSquareBiz;

        public ProjectDetailAdapter(List<EmployEntity> data) {
            mDatas = data;
            recruitSquareBiz = new RecruitPositionBiz();
        }

        @Override
        public void onBindViewHolder(VH viewHolder, int position) {
            // employmentValue is filled from the dictionary only for entries that came through
            // initRecruitPostionDetail. Entries passed in the intent show whatever value they
            // already carry.
            EmployEntity entity = mDatas.get(position);
            viewHolder.workTypeTv.setText(entity.getEmploymentValue());
            viewHolder.numberTv.setText(entity.getNum());
            viewHolder.salaryRangeMinTv.setText(entity.getSalaryFrom());
            viewHolder.salaryRangeMaxTv.setText(entity.getSalaryTo());
            viewHolder.unitTv.setText(entity.getPaidWay());
        }

        @Override
        public int getItemCount() {
            // A null list gives zero rows instead of throwing.
            return mDatas != null ? mDatas.size() : 0;
        }

        @Override
        public VH onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(com.yk.daguan.R.layout.item_project_detail_work_type, parent, false);
            return new VH(view);
        }

        /**
         * Caches the five row TextViews so onBindViewHolder does not call findViewById for each
         * bind.
         */
        public class VH extends RecyclerView.ViewHolder {

            private final TextView workTypeTv;
            private final TextView numberTv;
            private final TextView salaryRangeMinTv;
            private final TextView salaryRangeMaxTv;
            private final TextView unitTv;

            public VH(View itemView) {
                super(itemView);
                workTypeTv = itemView.findViewById(com.yk.daguan.R.id.workTypeTv);
                numberTv = itemView.findViewById(com.yk.daguan.R.id.numberTv);
                salaryRangeMinTv = itemView.findViewById(R.id.salaryRangeMinTv);
                salaryRangeMaxTv = itemView.findViewById(R.id.salaryRangeMaxTv);
                unitTv = itemView.findViewById(R.id.unitTv);
            }
        }
    }


    //------------初始化岗位详情-----------
    private void initRecruitPostionDetail() {
        // With no position id, it renders the local entity and sends no request. Otherwise the
        // request is registered through addDisposable, and the page is rendered from the response.
        final String positionId = recruitSquareEntity.getPositionId();
        if (TextUtils.isEmpty(positionId)) {
            setData();
            return;
        }
        addDisposable(CommonRequest.requestSquareRecruitPostionDetail(this, positionId, new CommonRequest.HttpCallback() {
            // One progress HUD per request. It is shown in onBefore and dismissed in onFinish if
            // it was created.
            private KProgressHUD kProgressHUD = null;

            @Override
            public void onBefore() {
                kProgressHUD = showProgressDialog(true);
            }

            @Override
            public void onSuccess(String result) {
                // Rendering needs four things: a non-empty body, code 0, non-null data, and a
                // non-null entity after parsing. If any check fails, control falls through to
                // onError.
                if (!TextUtils.isEmpty(result)) {
                    HttpResult httpResult = JSON.parseObject(result, HttpResult.class);
                    if (null != httpResult && httpResult.getCode() == 0) {
                        if (null != httpResult.getData()) {
                            JSONObject jsonObject = JSON.parseObject(httpResult.getData().toString());
                            // The response data is expected to hold the array "employList" and the
                            // object "position". Either one may be missing.
                            JSONArray employsJsonArray = jsonObject.getJSONArray("employList");
                            JSONObject positionJsonObject = jsonObject.getJSONObject("position");

                            ArrayList<EmployEntity> employs = new ArrayList<>();
                            if (employsJsonArray != null) {
                                List<EmployEntity> data = JSON.parseArray(employsJsonArray.toJSONString(), EmployEntity.class);
                                if (data != null) {
                                    for (int i = 0; i < data.size(); i++) {
                                        EmployEntity entity = data.get(i);
                                        final String employment = entity.getEmployment();//专业
                                        final String employType = entity.getEmployType();//工种

                                        // employType is looked up as a category key, and that
                                        // entry's title becomes employTypeValue. employment is
                                        // then matched against the category's child keys, and the
                                        // first match's title becomes employmentValue. For
                                        // example, type "T" with a child whose key is "E" and
                                        // title "X" gives employmentValue "X". An unknown type
                                        // leaves both values as parsed.
                                        AppDictEntity employTyeAppDictEntity = AppDictBiz.getInstance().getCategoryAppDictEntityByKey(employType);
                                        if (employTyeAppDictEntity != null) {
                                            entity.setEmployTypeValue(employTyeAppDictEntity.getTitle());

                                            ArrayList<AppDictEntity> employmentList = employTyeAppDictEntity.getChildren();
                                            if (employmentList != null && employment != null) {
                                                for (int j = 0; j < employmentList.size(); j++) {
                                                    //如果相等 获取对应专业集合中相应的专业 设置专业
                                                    AppDictEntity children = employmentList.get(j);
                                                    if (employment.equals(children.getKey())) {
                                                        entity.setEmploymentValue(children.getTitle());
                                                        break;
                                                    }
                                                }
                                            }

                                        }
                                    }
                                    // Every parsed entry is added, whether or not its dictionary
                                    // lookup succeeded.
                                    employs.addAll(data);
                                }
                            }
                            if (positionJsonObject != null) {
                                // Replaces the whole entity with the server copy. When "position"
                                // is missing, the current entity is kept and only gets the new
                                // employ list below.
                                recruitSquareEntity = JSON.parseObject(positionJsonObject.toJSONString(), RecruitSquareEntity.class);
                            }

                            if (recruitSquareEntity != null) {
                                //工种
                                recruitSquareEntity.setEmploys(employs);
                                //设置布局数据
                                setData();
                                // Returns so that the fall-through onError call below is skipped.
                                return;
                            }
                        }
                    }
                }
                // Every failed check above ends here. onError is empty in this callback, so the
                // page keeps whatever it already shows.
                onError(new RuntimeException("请求失败"));
            }

            // Shows no message, so a failed load leaves the current content on screen.
            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onFinish() {
                if (null != kProgressHUD) kProgressHUD.dismiss();
            }
        }));
    }

    //    ----------------------------右上角详情按钮-------

    private PopupWindow navigationRightWindow;
    /**
     * Order matters: the click handler treats index 0 as share and index 1 as report, and the
     * popup height is computed from the list size.
     */
    private List<String> rightBtnList;

    @Override
    protected void setNavigation() {
        if (TYPE_PUBLISH_PREVIEW.equals(type)) {
            navigationTitleTv.setText("发布预览");
            navigationLeftIv.setVisibility(View.GONE);
            navigationRightIv.setVisibility(View.GONE);
            navigationRightTv.setVisibility(View.GONE);

        } else {
            navigationTitleTv.setText("工程详情");
            navigationTitleIv.setVisibility(View.GONE);
            navigationRightTv.setVisibility(View.GONE);

            navigationRightIv.setVisibility(View.VISIBLE);
            navigationRightIv.setImageDrawable(getResources().getDrawable(com.yk.daguan.R.drawable.ic_more));
            navigationRightIv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showMorePopupWindow();
                }
            });
        }
    }

    /**
     * Labels for the overflow popup, in the order the click handler expects.
     */
    private void initNavigationRightBtns() {
        rightBtnList = new ArrayList<>();
        rightBtnList.add("分享");
        rightBtnList.add("举报");
    }

    //分享,举报
    private void showMorePopupWindow() {
        // Builds the popup in code: a dark vertical list of buttons with white dividers, placed
        // under a small arrow bitmap in one vertical container. Any exception is printed and no
        // popup appears.
        try {
            LinearLayout mPopLayout = new LinearLayout(this);
            mPopLayout.setOrientation(LinearLayout.VERTICAL);
            mPopLayout.setBackgroundColor(Color.parseColor("#515151"));

            for (int i = 0; i < rightBtnList.size(); i++) {
                final String btnStr = rightBtnList.get(i);
                TextView btnTv = new TextView(this);
                LinearLayout.LayoutParams btnTvLp = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
                btnTvLp.width = (int) getResources().getDimension(R.dimen.dp_100);
                btnTvLp.height = (int) getResources().getDimension(R.dimen.dp_43);
                btnTv.setGravity(Gravity.CENTER);
                btnTv.setTextColor(Color.WHITE);
                btnTv.setText(btnStr);
                btnTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                btnTv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // Picks the action by comparing this button's label with the list entries.
                        // If two labels were equal, both buttons would run the first action.
                        if (btnStr.equals(rightBtnList.get(0))) {
                            //分享
                            SharedBiz sharedBiz = new SharedBiz();
                            // The share link is MAIN_HOST + "/share/position/" + positionId. For
                            // example, id "42" gives MAIN_HOST/share/position/42.
                            String url = AppUrlConstant.MAIN_HOST
                                    + "/share/position/"
                                    + recruitSquareEntity.getPositionId();
                            sharedBiz.showShare(ProjectDetailActivity_berifen.this, url, "岗位分享", "工人求职，企业招聘，海量订单，尽在大观饰界！", null, null);

                        } else if (btnStr.equals(rightBtnList.get(1))) {

                            showReportDialog();//举报
                        }
                        // Closes the popup after either action. The dismiss listener then clears
                        // the field.
                        if (null != navigationRightWindow)
                            navigationRightWindow.dismiss();
                    }
                });
                mPopLayout.addView(btnTv, btnTvLp);

                //分隔线
                if (i != rightBtnList.size() - 1) {
                    View divider = new View(this);
                    LinearLayout.LayoutParams dividerLp = new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
                    dividerLp.width = (int) getResources().getDimension(R.dimen.dp_100);
                    dividerLp.height = (int) getResources().getDimension(R.dimen.dp_1);
                    divider.setBackgroundColor(Color.WHITE);

                    mPopLayout.addView(divider, dividerLp);
                }
            }

            //------------右侧箭头--------------
            LinearLayout arrowIconLayout = new LinearLayout(this);
            arrowIconLayout.setOrientation(LinearLayout.VERTICAL);
            //向上的箭头
            ImageView topArrowIcon = new ImageView(this);
            LinearLayout.LayoutParams topArrowIconLp = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
            topArrowIconLp.width = (int) getResources().getDimension(R.dimen.dp_16);
            topArrowIconLp.height = (int) getResources().getDimension(R.dimen.dp_12);
            // The arrow is right-aligned with a 10dp right margin, placing it near the popup's
            // right edge, below the anchor icon.
            topArrowIconLp.gravity = Gravity.RIGHT;
            topArrowIconLp.rightMargin = (int) getResources().getDimension(R.dimen.dp_10);

            arrowIconLayout.addView(topArrowIcon,topArrowIconLp);

            Bitmap topArrowBitmap = ArrowIconUtils.getTopArrowBitmap(
                    this, topArrowIconLp.width, topArrowIconLp.height,Color.parseColor("#515151"));
            topArrowIcon.setImageBitmap(topArrowBitmap);

            arrowIconLayout.addView(mPopLayout, new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));

            float popupWidth, popupHeight;
            popupWidth = getResources().getDimension(R.dimen.dp_100);
            // Height is 43dp per button plus 12dp for the arrow. With two buttons that is 86dp +
            // 12dp, converted to pixels by getDimension.
            popupHeight = getResources().getDimension(R.dimen.dp_43) * rightBtnList.size()
                    + (int)getResources().getDimension(R.dimen.dp_12);

            navigationRightWindow = new PopupWindow((int) popupWidth, (int) popupHeight);
            navigationRightWindow.setContentView(arrowIconLayout);

            navigationRightWindow.setFocusable(true);
            // A transparent background, together with setOutsideTouchable, lets a touch outside
            // the popup dismiss it.
            navigationRightWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));

            navigationRightWindow.setOutsideTouchable(true);
            navigationRightWindow.setClippingEnabled(false);
            navigationRightWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    // Clears the reference so that the null check in the click handler sees no
                    // open window.
                    navigationRightWindow = null;
                }
            });
//设置Pop窗体在整个窗体中显示位置  并设置x，y的偏移量
            int offsetX = - (int) getResources().getDimension(R.dimen.dp_80) ;
            navigationRightWindow.showAsDropDown(navigationRightIv, offsetX, 0, Gravity.BOTTOM);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The confirm button needs non-empty text. With text, it closes the dialog and calls
     * reportJob. With empty text, it shows a toast and leaves the dialog open. Cancel only closes
     * the dialog.
     */
    public void showReportDialog() {
        final QMUIDialog.EditTextDialogBuilder builder = new QMUIDialog.EditTextDialogBuilder(this);
        builder.setTitle("举报岗位")
                .setPlaceholder("在此输入举报内容")
                .setInputType(InputType.TYPE_CLASS_TEXT);
        builder.addAction("确定", new QMUIDialogAction.ActionListener() {
            @Override
            public void onClick(QMUIDialog dialog, int index) {
                CharSequence text = builder.getEditText().getText();
                if (text != null && text.length() > 0) {
                    dialog.cancel();
                    reportJob(text.toString());
                } else {
                    Toast.makeText(ProjectDetailActivity_berifen.this, "请输入举报内容", Toast.LENGTH_SHORT).show();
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

    //举报工单
    public void reportJob(String text) {
        // A TreeMap keeps the parameters sorted by key. The item being reported is the current
        // entity's position id.
        TreeMap<String, String> params = new TreeMap<String, String>();
        params.put("uid", "");
        params.put("reportType", "01");
        params.put("itemId", recruitSquareEntity.getPositionId());
        params.put("content", StringUtils.defaultIfEmpty(text, ""));

        // Registered directly, without addDisposable, unlike the detail request.
        CommonRequest.requestSquareReport(this, params, new CommonRequest.HttpCallback() {
            private KProgressHUD kProgressHUD = null;

            @Override
            public void onBefore() {
                kProgressHUD = showProgressDialog(true);
            }

            @Override
            public void onSuccess(String result) {
                // Success needs a non-empty body and code 0. Anything else goes through onError,
                // which shows the failure toast.
                if (!TextUtils.isEmpty(result)) {
                    HttpResult httpResult = JSON.parseObject(result, HttpResult.class);
                    if (null != httpResult && httpResult.getCode() == 0) {
                        ToastUtils.showToast(ProjectDetailActivity_berifen.this, "举报成功！");
                        return;
                    }
                }
                onError(new RuntimeException("举报失败！"));
            }

            @Override
            public void onError(Throwable e) {
                ToastUtils.showToast(ProjectDetailActivity_berifen.this, "举报失败！");
            }

            @Override
            public void onFinish() {
                // Dismisses the HUD only if onBefore created one.
                if (null != kProgressHUD) kProgressHUD.dismiss();
            }
        });

    }
}
