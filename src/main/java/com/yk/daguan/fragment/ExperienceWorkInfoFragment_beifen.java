/*
 * Drives a resume work-info form inside a host activity, in one of three modes read from the
 * "key_status" argument: "create" clears the fields, "edit" fills them from the resume data
 * through updateUI, and "preview" leaves the picker and upload click handlers unwired. Picker
 * dialogs write each choice both to a label and to the job or base part of the resume detail
 * entity. The avatar is picked through the host BaseActivity, uploaded with a progress bar, and
 * its returned file id is stored on the job. The service address comes back from the map screen as
 * an EventBus event, which is why the fragment registers in onCreate and unregisters in onDestroy.
 * onUpdateData later validates the form and copies it into the JSON object that is sent.
 */
package com.yk.daguan.fragment;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.amap.api.services.core.PoiItem;
import com.bumptech.glide.Glide;
import com.codbking.widget.DatePickDialog;
import com.codbking.widget.OnSureLisener;
import com.codbking.widget.bean.DateType;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.qmuiteam.qmui.widget.dialog.QMUIBottomSheet;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;
import com.yk.daguan.DaguanApplication;
import com.yk.daguan.R;
import com.yk.daguan.activity.BaseActivity;
import com.yk.daguan.activity.ChooseAMapActivity;
import com.yk.daguan.activity.resume.CreateAndEditResumeActivity;
import com.yk.daguan.activity.resume.ResumePreviewActivity;
import com.yk.daguan.adapter.MainImagesAdapter;
import com.yk.daguan.biz.AppDictBiz;
import com.yk.daguan.constant.AppUrlConstant;
import com.yk.daguan.dialog.CommonDialogUtils;
import com.yk.daguan.entity.AppDictEntity;
import com.yk.daguan.entity.KeyValuePair;
import com.yk.daguan.entity.ResumeDetailBase;
import com.yk.daguan.entity.ResumeDetailEntity;
import com.yk.daguan.entity.ResumeDetailJob;
import com.yk.daguan.entity.ResumeDetailTotal;
import com.yk.daguan.entity.ResumeEntity;
import com.yk.daguan.event.PoiItemEvent;
import com.yk.daguan.interfaces.CommonCallback;
import com.yk.daguan.interfaces.OnResumeEditUpdateListener;
import com.yk.daguan.network.CommonRequest;
import com.yk.daguan.network.FileUploadObserver;
import com.yk.daguan.utils.DialogUtils;
import com.yk.daguan.utils.TextUtil;
import com.yk.daguan.utils.ToastUtils;
import com.yk.daguan.view.AddrPickerAreaView;
import com.yk.daguan.view.CustomGridView;
import com.yk.daguan.view.RoundedImageView;
import com.yk.daguan.xutils.ViewUtils;
import com.yk.daguan.xutils.view.annotation.ViewInject;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import okhttp3.ResponseBody;

import org.apache.commons.lang3.StringUtils;
import org.devio.takephoto.app.TakePhoto;
import org.devio.takephoto.model.TResult;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Takes photo results through TakePhoto.TakeResultListener, which the host BaseActivity calls back
 * after takePhoto. It also takes save requests through OnResumeEditUpdateListener, whose
 * onUpdateData returns false to stop a save.
 */
public class ExperienceWorkInfoFragment_beifen extends CacheViewBaseFrag implements TakePhoto.TakeResultListener, OnResumeEditUpdateListener {

    public static final   String   system_tag_appdic_key                  = "professional_comprehensive_credibility";//发布简历选的系统标签：个人综合信用评级
    @ViewInject(R.id.btn_head_img)
    private               LinearLayout   btn_head_img;//头像上传按钮
    @ViewInject(R.id.layout_company_form)
    private               View                layout_company_form;//公司信息表单
    private               ImageView                iv_company_head;//单位附件图片显示
    @ViewInject(R.id.iv_work_level)
    private               ImageView iv_work_level;//级别
    @ViewInject(R.id.tx_work_level)
    private               TextView                tx_work_level;
    private               ImageView                iv_category;//类别icon
    private               TextView                tx_category;//类别modify
    private               ImageView                iv_type;//种类icon
    private               TextView                tx_type;//种类modify
    private               TextView et_company_name;//公司名称
    private               ImageView                iv_register_time;//注册时间icon
    private               TextView                tx_register_time;//注册时间modify
    private               ImageView                iv_good_at;
    private               TextView                iv_addr;//服务区域icon
    private               TextView                tx_addr;//服务区域modify
    private               TagFlowLayout           layout_flow_add_tag;//单位标签
    TagAdapter                                    addTagAdapter;//单位标签Flowlayout 适配器
    private               View            layout_add_tag;//添加标签
    @ViewInject(R.id.addTagsTv)
    private               TextView                addTagsTv;
    private               EditText              et_add_tag;//添加标签输入清空
    private               CustomGridView        customGridView;//单位多图片 显示
    AppDictEntity                                 selectedCategory;//记录选中的类别
    AppDictEntity                                 selectedType;//记录选中的种类
    /**
     * Resume summary read from the "data" argument; updateUI replaces a null value with an empty
     * ResumeEntity so that the image adapter can read its main image list.
     */
    private               ResumeEntity           resumeEntity;
    /**
     * Detail entity read from the "detail" argument; the job-type pickers, tags, avatar upload and
     * onUpdateData all read or change its ResumeJob.
     */
    private               ResumeDetailEntity     resumeDetailEntity;
    /**
     * Mode string compared with "create", "edit" and "preview"; initTagLayouts and
     * updateAddTagLayout call equals on it, so the fragment needs the "key_status" argument before
     * its view is built.
     */
    private               String                 status;
    private               View                   contentView;
    private               RelativeLayout         mBtnLevel;
    private               TextView               mTvCompanyScale;
    private               RelativeLayout         mBtnSex;
    private               ImageView              mGenderIv;
    TextView                                     mGenderTv;
    private               RelativeLayout         mBtnNation;
    private               ImageView              mNationIv;
    TextView                                     mNationTv;
    TextView                                     mMyDescEt;
    private               EditText               mExperienceNameTv;
    private               EditText               mExperiencePhone;
    private               RelativeLayout         mContactRow;
    private               RelativeLayout         rl_company_model;
    @ViewInject(R.id.layout_gongzhong)
    private               LinearLayout           mRlCompanyModel;
    @ViewInject(R.id.iv_head)
    private               RoundedImageView       iv_head;

    @ViewInject(R.id.layout_work_years)                   //从业时长
    private               View                layout_work_years;
    @ViewInject(R.id.tx_work_years)
    private               TextView                  tx_work_years;
    @ViewInject(R.id.layout_work_type)
    private               View                layout_work_type;
    @ViewInject(R.id.iv_work_years)
    private               ImageView                iv_work_years;
    @ViewInject(R.id.iv_work_type)
    private               ImageView                iv_work_type;
    @ViewInject(R.id.tx_work_type)
    private               TextView                tx_work_type;
    @ViewInject(R.id.iv_team_info)
    private               ImageView                iv_team_info;
    @ViewInject(R.id.tx_team_info)
    private               TextView                tx_team_info;
    @ViewInject(R.id.btn_salary)                    //工资待遇
    private               View                btn_salary;
    @ViewInject(R.id.tx_salary)
    private               TextView                tx_salary;
    @ViewInject(R.id.btn_team_num)                    //队伍人数
    private               View                btn_team_num;
    @ViewInject(R.id.tx_team_num)                    //队伍人数
    private               TextView                tx_team_num;
    @ViewInject(R.id.iv_team_num)
    private               View                iv_team_num;
    @ViewInject(R.id.iv_company_head_add)
    private               ImageView          iv_company_head_add;
    @ViewInject(R.id.layout_imgs)
    private               View                layout_imgs;
    private               RelativeLayout         mBtnTeamInfo;
    @ViewInject(R.id.layout_system_tag)
    private               View                layout_system_tag;//系统标签
    private               TagFlowLayout          systemTagFlowlayout;//系统标签flowlayout
    private               List<String>           defaultSystemTags;//默认的系统标签
    private               TagAdapter<String>     systemTagAdapter;//系统标签适配器
    /**
     * Non-null only while the address popup is open; the popup's dismiss listener clears it, and
     * the select and close callbacks check it before they dismiss.
     */
    private               PopupWindow            selectAddrPopupWindow;
    /**
     * Choices for the company-scale list, loaded from the pub_resume_company_scale array when the
     * view is built; the bottom list's callback returns an index into this list.
     */
    private ArrayList<String> companyScaleList = new ArrayList<String>();   // 公司规模
    /**
     * Last map point received through selectAddress; onUpdateData sends its latitude and longitude
     * only when it is set, so they are missing until a point is chosen.
     */
    private PoiItem mPoiItem;
    /**
     * Created on the first upload and reused for later ones; the upload callbacks check it for
     * null before they dismiss it.
     */
    KProgressHUD progressHUD = null;

    /**
     * Options passed to the nation dialog; the chosen string is used both as the shown text and as
     * the stored nation value.
     */
    private String[] nations = new String[]{
            "汉族", "蒙古族", "回族", "藏族", "维吾尔族", "苗族", "彝族", "壮族", "布依族", "朝鲜族",
            "满族", "侗族", "瑶族", "白族", "土家族", "哈尼族", "哈萨克族", "傣族", "黎族", "傈僳族",
            "佤族", "畲族", "高山族", "拉祜族", "水族", "东乡族", "纳西族", "景颇族", "柯尔克孜族",
            "土族", "达斡尔族", "仫佬族", "羌族", "布朗族", "撒拉族", "毛南族", "仡佬族", "锡伯族",
            "阿昌族", "普米族", "塔吉克族", "怒族", " 乌孜别克族", "俄罗斯族", "鄂温克族",
            "德昂族", "保安族", "裕固族", "京族", "塔塔尔族", "独龙族", "鄂伦春族", "赫哲族",
            "门巴族", "珞巴族", "基诺族"
    };

    /**
     * Returns the detail entity held by the host, but only when the host is
     * CreateAndEditResumeActivity or ResumePreviewActivity, and null for any other host. Callers
     * such as the sex, nation and description handlers dereference the result directly, so the
     * fragment must sit in one of those two activities.
     */
    final ResumeDetailEntity getDetailEntity(){
        if(this.getActivity() instanceof CreateAndEditResumeActivity) {
            Log.e(TAG, "getDetailEntity: 123"+((CreateAndEditResumeActivity) this.getActivity()).getDetailEntity() );
            return ((CreateAndEditResumeActivity)this.getActivity()).getDetailEntity();
        }
        if(this.getActivity() instanceof ResumePreviewActivity) {
            Log.e(TAG, "getDetailEntity: 124" );
            return ((ResumePreviewActivity)this.getActivity()).getDetailEntity();
        }
        return null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration is needed for selectAddress to receive the PoiItemEvent posted after the
        // map screen; onDestroy removes it.
        EventBus.getDefault().register(this);

        if (getArguments() != null) {
            status = getArguments().getString("key_status");
            resumeEntity = getArguments().getParcelable("data");
            resumeDetailEntity = (ResumeDetailEntity) getArguments().getSerializable("detail");
            // When arguments are present, a "detail" entry is also required, because
            // resumeDetailEntity is dereferenced here. An empty job is attached so that later
            // setters such as setJobType never see a null job.
            if(this.resumeDetailEntity.getResumeJob()==null){
                ResumeDetailJob job = new ResumeDetailJob();
                this.resumeDetailEntity.setResumeJob(job);
            }

            // The base part is read from the host's entity rather than from the argument, so the
            // sex, nation and description setters called through getDetailEntity always find a
            // base object.
            if(this.getDetailEntity().getResumeBase()==null){
                this.getDetailEntity().setResumeBase(new ResumeDetailBase());
            }
        }
    }

    @Override
    protected View getView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            return getView2(inflater,container,savedInstanceState);

    }

    public View getView2(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        contentView = inflater.inflate(R.layout.fragment_experience_company_work_info_beifen, container, false);
        // Fills every field marked with @ViewInject from contentView; the findViewById calls that
        // follow cover the fields without the annotation.
        ViewUtils.inject(this, contentView);
        iv_category = (ImageView) contentView.findViewById(R.id.iv_category);
        iv_type = (ImageView) contentView.findViewById(R.id.iv_type);
        iv_register_time = (ImageView) contentView.findViewById(R.id.iv_register_time);
        iv_good_at = (ImageView) contentView.findViewById(R.id.iv_good_at);
        iv_addr = (TextView) contentView.findViewById(R.id.iv_addr);
        tx_category = (TextView) contentView.findViewById(R.id.tx_category);
        tx_type = (TextView) contentView.findViewById(R.id.tx_type);
        et_company_name = (TextView) contentView.findViewById(R.id.et_company_name);
        tx_register_time = (TextView) contentView.findViewById(R.id.tx_register_time);
        tx_addr = (TextView) contentView.findViewById(R.id.tx_addr);
        layout_flow_add_tag = contentView.findViewById(R.id.layout_flow_add_tag);
        layout_add_tag = contentView.findViewById(R.id.layout_add_tag);
        iv_company_head = contentView.findViewById(R.id.iv_company_head);
        customGridView = contentView.findViewById(R.id.list_imgs);
        et_add_tag = contentView.findViewById(R.id.et_tag_add);
        mBtnTeamInfo = contentView.findViewById(R.id.btn_team_info);
        mBtnSex = contentView.findViewById(R.id.btn_sex);
        mGenderIv = contentView.findViewById(R.id.genderIv);
        mGenderTv = contentView.findViewById(R.id.genderTv);
        mBtnNation = contentView.findViewById(R.id.btn_nation);
        mNationIv = contentView.findViewById(R.id.nationIv);
        mNationTv = contentView.findViewById(R.id.nationTv);
        mMyDescEt = contentView.findViewById(R.id.myDescEt);
        mExperienceNameTv = contentView.findViewById(R.id.experienceNameTv);
        mExperiencePhone = contentView.findViewById(R.id.experiencePhone);
        mContactRow = contentView.findViewById(R.id.contact_row);
        rl_company_model = contentView.findViewById(R.id.rl_company_model);
        mTvCompanyScale = contentView.findViewById(R.id.tv_company_scale);
        mBtnLevel = contentView.findViewById(R.id.btn_level);

        // The scale strings must be loaded before any click can open showSelectUnitPopupWindow,
        // which indexes companyScaleList by the chosen position.
        String[] companyScales = getResources().getStringArray(R.array.pub_resume_company_scale);
        companyScaleList.addAll(Arrays.asList(companyScales));

        // Sets which rows are shown for the current job type before any mode-specific filling;
        // updateFormVisibility itself reads the job through resumeDetailEntity.
        if (resumeDetailEntity != null) {
            updateFormVisibility();
        }
        // Create mode blanks the visible fields and starts an empty image list. It also wires the
        // personal fields here, because updateUI wires them only in edit mode.
        if("create".equals(status)){
            this.tx_category.setText("");
            this.mExperienceNameTv.setText("");
            this.mExperienceNameTv.setEnabled(true);
            this.tx_type.setText("");
            this.et_company_name.setText("");
            this.tx_register_time.setText("");
            this.mMyDescEt.setEnabled(true);
            iv_company_head.setImageDrawable(new ColorDrawable(Color.TRANSPARENT));
            // Gives the job an empty image list, so the resumeJobImgList array built in
            // onUpdateData holds no stale entries.
            resumeDetailEntity.getResumeJob().setResumeJobImgList(new ArrayList<String>());
            // The adapter starts empty plus the "edits" marker entry, which onUpdateData filters
            // out again before images are sent.
            workInfoImagesAdapter = new MainImagesAdapter(this.getActivity(), new ArrayList<String>(), true);
            if(!workInfoImagesAdapter.containsEdit())
                workInfoImagesAdapter.addItem("edits");
            customGridView.setAdapter(workInfoImagesAdapter);

            // The sex dialog returns a dictionary key and its text; the label shows the text,
            // while the base stores the key. onUpdateData rebuilds sex from the label, treating
            // "男" as "1" and anything else as "0".
            mBtnSex.setOnClickListener((view)-> DialogUtils.showAppDicChooseDialog(getActivity(), "sex", new DialogUtils.SpinDialogResultListner() {
                @Override
                public void onClick(String key, String text) {
                    mGenderTv.setText(text);
                    getDetailEntity().getResumeBase().setSex(key);
                }
            }));
            // For the options dialog the key is used both as the label and as the stored nation,
            // and it comes from the nations array.
            mBtnNation.setOnClickListener((view) -> DialogUtils.showOptionsSelectDialog(getActivity(), nations, new DialogUtils.SpinDialogResultListner() {
                @Override
                public void onClick(String key, String text) {
                    mNationTv.setText(key);
                    getDetailEntity().getResumeBase().setNation(key);
                }
            }));
            // Tapping the description opens an editing dialog seeded with the current text; a
            // non-null result replaces the text, which then fires the watcher below.
            mMyDescEt.setOnClickListener((view)->{
                CommonDialogUtils.createPositionDescDialog(getActivity(), mMyDescEt.getText().toString(), new CommonCallback() {
                    @Override
                    public void done(Object result) {
                        if (result != null) {
                            mMyDescEt.setText(result.toString());
                        }
                    }
                }).show();
            });
            // The watcher keeps the base description in step with every change, trimmed, including
            // changes made by the dialog result above.
            this.mMyDescEt.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    getDetailEntity().getResumeBase().setDescription(s.toString().trim());
                }
            });
            // The contact number is prefilled from the signed-in user's mobile; onUpdateData sends
            // whatever the field holds then, untrimmed.
            this.mExperiencePhone.setText(DaguanApplication.getInstance().userInfoEntity.getMobile());
            // Both the address text and its icon open the map screen; the chosen point arrives
            // later in selectAddress, not as an activity result.
            tx_addr.setOnClickListener((view)->{
                startActivity(new Intent(getContext(), ChooseAMapActivity.class));
            });
            iv_addr.setOnClickListener((view)->{
                startActivity(new Intent(getContext(), ChooseAMapActivity.class));
            });

        } else if("edit".equals(status)){
            // Edit mode fills the form from the same detail entity read in onCreate, and
            // resumeEntity supplies the name, sex, nation, contact and description.
            updateUI(resumeDetailEntity);
        }

        // Runs in every mode, so preview also gets the tag list, with editing turned off inside
        // initTagLayouts.
        initTagLayouts();

        // Preview is read-only, so none of the pickers, the avatar upload or the date dialog below
        // are attached in that mode.
        if (!"preview".equals(status)) {
            //! 上传头像
            contentView.findViewById(R.id.btn_head_img).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DialogUtils.showMenuChooseDialog(getActivity(), new String[]{
                            "相册", "拍照"}, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.cancel();
                            // Index 0 is the first menu entry ("相册", the album) and calls
                            // takePhoto(false); any other index calls takePhoto(true). Results
                            // come back to takeSuccess, takeFail or takeCancel on this fragment.
                            if (which == 0) {
                                ((BaseActivity) getActivity()).takePhoto(false, ExperienceWorkInfoFragment_beifen.this);
                            } else {
                                ((BaseActivity) getActivity()).takePhoto(true, ExperienceWorkInfoFragment_beifen.this);
                            }
                        }
                    });
                }
            });
            //! 类别
            contentView.findViewById(R.id.btn_category).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Category choices are the children of the "square_category" dictionary entry;
                    // when the entry or its children are missing, the sheet opens with no items.
                    final AppDictEntity cateList = AppDictBiz.getInstance().getAppDictEntityByKey("square_category");


                    QMUIBottomSheet.BottomListSheetBuilder builder = new QMUIBottomSheet.BottomListSheetBuilder(getActivity());
                    List<KeyValuePair> list = new ArrayList<>();
                    if(cateList!=null && cateList.getChildren()!=null)
                        for (AppDictEntity entity : cateList.getChildren()) {
                            list.add(new KeyValuePair(entity.getKey(), entity.getText()));
                        }
                    // Items are added in the same order as the dictionary children, so the
                    // position given to the click listener indexes cateList.getChildren()
                    // directly.
                    for (KeyValuePair value : list) {
                        builder.addItem(value.getV(), value.getK());
                    }
                    builder.setOnSheetItemClickListener(new QMUIBottomSheet.BottomListSheetBuilder.OnSheetItemClickListener() {
                        @Override
                        public void onClick(QMUIBottomSheet dialog, View itemView, int position, String tag) {
                            dialog.dismiss();
                            // The position indexes cateList.getChildren(), matching the order in
                            // which the items were added.
                            AppDictEntity selectedCategory2 = cateList.getChildren().get(position);
                            // The type is reset only when an earlier, different category was
                            // chosen: it becomes the first child of the new category, which must
                            // have at least one child. On the first pick, with selectedCategory
                            // still null, the type stays unset until btn_type is used.
                            if(selectedCategory!=null && !selectedCategory.getKey().equals(selectedCategory2.getKey())) {
                                selectedType = selectedCategory2.getChildren().get(0);
                                tx_type.setText(selectedType.getText());
                                resumeDetailEntity.getResumeJob().setSpecies(selectedType.getKey());
                                resumeDetailEntity.getResumeJob().setSpeciesValue(selectedType.getText());
                            }
                            selectedCategory = selectedCategory2;
                            tx_category.setText(selectedCategory.getText());
                            // The category key becomes the job type, and updateFormVisibility then
                            // switches the level, team and company-scale rows to match it.
                            resumeDetailEntity.getResumeJob().setJobType(selectedCategory.getKey());

                            updateFormVisibility();


                        }
                    });
                    builder.build().show();
                }
            });
            contentView.findViewById(R.id.layout_work_years).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The "length_of_service" dialog returns a key and a display value; the
                    // display value, not the key, is both shown and stored as the job experience.
                    DialogUtils.showAppDicChooseDialog(getActivity(), "length_of_service", new DialogUtils.SpinDialogResultListner() {
                        @Override
                        public void onClick(String key, String value) {
                            tx_work_years.setText(value);
                            resumeDetailEntity.getResumeJob().setExperience(value);
                        }
                    });
                }
            });
            mBtnLevel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DialogUtils.showAppDicChooseDialog(getActivity(), "work_level", new DialogUtils.SpinDialogResultListner() {
                        @Override
                        public void onClick(String key, String value) {
                            tx_work_level.setText(value);
                            // The level is stored as its display text, which onUpdateData later
                            // checks through the same label for the non-company job types.
                            resumeDetailEntity.getResumeJob().setLevel(value);
                        }
                    });
                }
            });
            contentView.findViewById(R.id.btn_team_info).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DialogUtils.showAppDicChooseDialog(getActivity(), "team_status", new DialogUtils.SpinDialogResultListner() {
                        @Override
                        public void onClick(String key, String value) {
                            tx_team_info.setText(value);
                            // The team field also stores the display text; updateUI shows it back
                            // through info.teamStr().
                            resumeDetailEntity.getResumeJob().setTeam(value);
                            if("班组".equals(value))
                                btn_team_num.setVisibility(View.GONE);
                            else
                                btn_team_num.setVisibility(View.GONE);
                        }
                    });
                }
            });
            btn_team_num.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
            contentView.findViewById(R.id.btn_type).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The type list comes from the chosen category's children, so without a
                    // category there is nothing to list and the handler stops with a toast.
                    if (selectedCategory == null) {
                        ToastUtils.showToast(getActivity(), "请先选择类别");
                        return;
                    }
                    QMUIBottomSheet.BottomListSheetBuilder builder = new QMUIBottomSheet.BottomListSheetBuilder(getActivity());
                    List<KeyValuePair> list = new ArrayList<>();
                    if(selectedCategory!=null && selectedCategory.getChildren()!=null)
                        for (AppDictEntity entity : selectedCategory.getChildren()) {
                            list.add(new KeyValuePair(entity.getKey(), entity.getText()));
                        }
                    for (KeyValuePair value : list) {
                        builder.addItem(value.getV(), value.getK());
                    }
                    builder.setOnSheetItemClickListener(new QMUIBottomSheet.BottomListSheetBuilder.OnSheetItemClickListener() {
                        @Override
                        public void onClick(QMUIBottomSheet dialog, View itemView, int position, String tag) {
                            dialog.dismiss();
                            // The position indexes selectedCategory's children in the same order
                            // the items were added. Both the type key (species) and its text
                            // (speciesValue) are written to the job.
                            selectedType = selectedCategory.getChildren().get(position);
                            resumeDetailEntity.getResumeJob().setSpecies(selectedType.getKey());
                            tx_type.setText(selectedType.getText());
                            resumeDetailEntity.getResumeJob().setSpeciesValue(selectedType.getText());
                        }
                    });

                    builder.build().show();
                }
            });
            //! 注册时间
            contentView.findViewById(R.id.btn_register_time).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The picker opens on today's date and allows 50 years either side. The chosen
                    // date is shown and stored as a yyyy-MM-dd string: a four-digit year, a
                    // two-digit month and a two-digit day.
                    DatePickDialog dialog = new DatePickDialog(getContext());
                    //设置上下年分限制
                    dialog.setYearLimt(50);
                    //设置标题
                    dialog.setTitle("选择时间");
                    //设置类型
                    dialog.setType(DateType.TYPE_YMD);
                    //设置消息体的显示格式，日期格式
                    dialog.setStartDate(new Date());
                    dialog.setMessageFormat("yyyy-MM-dd");
                    //设置选择回调
                    dialog.setOnChangeLisener(null);
                    //设置点击确定按钮回调
                    dialog.setOnSureLisener(new OnSureLisener() {
                        @Override
                        public void onSure(Date date) {
                            @SuppressLint("SimpleDateFormat") SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
                            String dataString = simpleDateFormat.format(date);
                            tx_register_time.setText(dataString);
                            resumeDetailEntity.getResumeJob().setRegisterTime(dataString);
                        }
                    });
                    dialog.show();
                }
            });
            // Company scale is chosen from companyScaleList in a bottom list;
            // showSelectUnitPopupWindow writes the chosen entry into mTvCompanyScale.
            rl_company_model.setOnClickListener((view)-> showSelectUnitPopupWindow(mTvCompanyScale, companyScaleList, "请选择人数"));
            // Company scale shares the job's teamNum field: every change to the scale label,
            // including a clear from the list dialog, is written to teamNum. updateUI reads
            // teamNum back into this label for the "1115" job type.
            this.mTvCompanyScale.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    resumeDetailEntity.getResumeJob().setTeamNum(s.toString());
                }
            });
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        }
        return contentView;
    }

    /**
     * Asks for a team size in a number-only text dialog. On confirm, empty input gives a toast and
     * keeps the dialog open; otherwise the dialog closes and the parsed value is stored and shown.
     */
    private void showTeamNumDialog() {
        final QMUIDialog.EditTextDialogBuilder builder = new QMUIDialog.EditTextDialogBuilder(getActivity());
        builder.setTitle("队伍人数")
                .setPlaceholder("在此输入队伍人数")
                .setInputType(InputType.TYPE_CLASS_NUMBER)
                .addAction("确定", new QMUIDialogAction.ActionListener() {
                    @Override
                    public void onClick(QMUIDialog dialog, int index) {
                        CharSequence text = builder.getEditText().getText();
                        if (text != null && text.length() > 0) {
                            dialog.cancel();
                            try {
                                // Parsing normalises the text: "007" is stored and shown as "7". A
                                // value beyond the int range, such as "99999999999", throws
                                // NumberFormatException and shows the error toast instead.
                                int checkNum = Integer.parseInt(text.toString());
                                resumeDetailEntity.getResumeJob().setTeamNum(checkNum + "");
                                tx_team_num.setText(checkNum+"");
                            } catch (NumberFormatException e1) {
                                e1.printStackTrace();
                                Toast.makeText(getActivity(), "输入不正确", Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            Toast.makeText(getActivity(), "请输入队伍人数", Toast.LENGTH_SHORT).show();
                        }
                    }
                })
                .addAction("取消", new QMUIDialogAction.ActionListener() {
                    @Override
                    public void onClick(QMUIDialog dialog, int index) {
                        dialog.cancel();
                    }
                });
        builder.create().show();
    }

    /**
     * Picks which rows show from the job type: "1114" shows only the level row, "1115" shows only
     * the company-scale row, and any other value, null included, shows the level and team rows.
     * onUpdateData checks the same three cases, so the two must change together.
     */
    void updateFormVisibility() {

            if ("1114".equals(resumeDetailEntity.getResumeJob().getJobType())) {
                rl_company_model.setVisibility(View.GONE);
                mBtnTeamInfo.setVisibility(View.GONE);
                mBtnLevel.setVisibility(View.VISIBLE);
            } else if ("1115".equals(resumeDetailEntity.getResumeJob().getJobType())) {
                rl_company_model.setVisibility(View.VISIBLE);
                mBtnLevel.setVisibility(View.GONE);
                mBtnTeamInfo.setVisibility(View.GONE);
            } else {
                mBtnTeamInfo.setVisibility(View.VISIBLE);
                mBtnLevel.setVisibility(View.VISIBLE);
                rl_company_model.setVisibility(View.GONE);
            }
            // The work-type row is hidden in every case, whatever the job type.
            layout_work_type.setVisibility(View.GONE);
    }

    /**
     * Sets up the tag rows for the current mode and then draws the tag list; status must be
     * non-null here.
     */
    void initTagLayouts() {

        // Preview keeps the tag row visible but turns the input off and hides the system-tag
        // section, so tags can be seen but not added.
        if (status.equals("preview")) {
            layout_add_tag.setVisibility(View.VISIBLE);

            et_add_tag.setHint("");
            et_add_tag.setEnabled(false);

            layout_system_tag.setVisibility(View.GONE);
            et_add_tag.setHint("");
            et_add_tag.setEnabled(false);
            addTagsTv.setText("");
        }


        // Builds the adapter and its click and editor listeners; the same method runs again after
        // each add or delete to redraw the list.
        updateAddTagLayout();

    }

    /**
     * Rebuilds the tag adapter from the job's label list. In preview the system labels are
     * appended as well, and fresh click and editor listeners are attached on each call.
     */
    private void updateAddTagLayout() {

        List<String> mVals = this.resumeDetailEntity.getResumeJob().getLabelValue();
        // With no label list on the job, a local empty list is drawn; it is not stored back, so
        // onAddTag creates the job's list itself before adding.
        if (mVals == null) {
            mVals = new ArrayList<>();
        }

        // System labels appear only in preview; in the other modes only the user's own labels are
        // listed and can be deleted.
        if (status.equals("preview") && this.resumeDetailEntity.getResumeJob().getSysLabelValue() != null) {
            mVals.addAll(this.resumeDetailEntity.getResumeJob().getSysLabelValue());
        }


        addTagAdapter = new TagAdapter<String>(
                mVals) {
            @Override
            public View getView(FlowLayout parent, int position, String o) {
                TextView tv = (TextView) LayoutInflater.from(ExperienceWorkInfoFragment_beifen.this.getActivity()).inflate(R.layout.item_experience_work_info_tag3,
                        layout_flow_add_tag, false);
                tv.setText(o);

                return tv;
            }
        };
        // A new adapter is set on each rebuild, and onChanged redraws the flow layout from it.
        layout_flow_add_tag.setAdapter(addTagAdapter);
        layout_flow_add_tag.onChanged();

        layout_flow_add_tag.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {

                // In preview a tap does nothing, and returning false lets the layout handle the
                // tap itself.
                if (status.equals("preview")) {
                    return false;
                }

                new QMUIDialog.MessageDialogBuilder(getActivity())
                        .setMessage("是否删除标签  " + addTagAdapter.getItem(position))
                        .setTitle("删除标签")
                        .addAction("取消", new QMUIDialogAction.ActionListener() {
                            @Override
                            public void onClick(QMUIDialog dialog, int index) {
                                dialog.cancel();
                            }
                        })
                        .addAction("确定", new QMUIDialogAction.ActionListener() {
                            @Override
                            public void onClick(QMUIDialog dialog, int index) {
                                dialog.cancel();
                                // Removes the first label equal to the tapped text from the job's
                                // list, then rebuilds the adapter so positions match the list
                                // again.
                                resumeDetailEntity.getResumeJob().getLabelValue().remove(addTagAdapter.getItem(position));
                                updateAddTagLayout();
                            }
                        }).create().show();
                return false;
            }
        });

        this.et_add_tag.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the IME Done action adds a tag; the text is trimmed first, so input made
                // only of spaces reaches onAddTag as empty and is rejected.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    String text = ExperienceWorkInfoFragment_beifen.this.et_add_tag.getText().toString().trim();
                    onAddTag(text);
                }
                return false;
            }
        });

    }

    /**
     * Adds a label to the job's list and redraws the tags. Empty text is refused with a toast, and
     * a missing list is created first.
     */
    private void onAddTag(String v) {
        if (TextUtils.isEmpty(v)) {
            ToastUtils.showToast(getActivity(), "标签不能为空");
            return;
        }
        if (resumeDetailEntity.getResumeJob().getLabelValue() == null) {
            resumeDetailEntity.getResumeJob().setLabelValue(new ArrayList<>());
        }
        // Duplicates are matched by exact text: if "A" is already listed, entering "A" again only
        // shows a toast, and the input is left as typed.
        if (resumeDetailEntity.getResumeJob().getLabelValue().contains(v)) {
            //exists
            ToastUtils.showToast(getActivity(), "已经添加过该标签");
        } else {
            this.et_add_tag.setText("");
            resumeDetailEntity.getResumeJob().getLabelValue().add(v);

            updateAddTagLayout();
        }
    }

    /**
     * Set in create mode or by updateUI; onUpdateData reads its list to build mainImg, skipping
     * the "edits" marker entry.
     */
    MainImagesAdapter workInfoImagesAdapter = null;

    /**
     * Fills the form for edit mode. A null category or type lookup throws when its text is read.
     * The avatar branch is skipped when resumeEntity is null, before the later null
     * replacement.
     */
    private void updateUI(ResumeDetailEntity data) {


        final ResumeDetailJob info = data.getResumeJob();
        final ResumeDetailBase base = data.getResumeBase();
        final ResumeDetailTotal resumeDetailTotal = data.getUserResumeTotal();
        if(resumeEntity!=null){
            this.mExperienceNameTv.setText(resumeEntity.getResumeName());
            // Any sex value other than "1", including null, shows as "女".
            this.mGenderTv.setText("1".equals(resumeEntity.getSex())?"男":"女");
            this.mNationTv.setText(resumeEntity.getNation());
            this.mExperiencePhone.setText(StringUtils.isEmpty(resumeEntity.getContact()) ? "" : resumeEntity.getContact());
            this.mMyDescEt.setText(resumeEntity.getDescription());
        }

        if (tx_category != null) {
            // The category and type are looked up from the total part of the detail, not the job,
            // so the pickers start from the saved jobType and species values.
            selectedCategory = (AppDictBiz.getInstance()
                    .getInfoBySubKey("square_category", resumeDetailTotal.getJobType()));
            tx_category.setText(selectedCategory.getText());

            selectedType = AppDictBiz.getInstance()
                    .getInfoFromList(selectedCategory.getChildren(), resumeDetailTotal.getSpecies());
            tx_type.setText(selectedType.getText());
            et_company_name.setText(StringUtils.isEmpty(info.getCompany()) ? "" : info.getCompany());
            // The avatar is loaded only when the summary has one, through the app's shared Glide
            // request options.
            if(resumeEntity!=null && StringUtils.isNotEmpty(resumeEntity.getAvatar())) {
                Glide.with(this.getActivity()).setDefaultRequestOptions(DaguanApplication.requestOptions).load(AppUrlConstant.getFileUri(resumeEntity.getAvatar())).into(iv_head);
            }


            tx_addr.setText(resumeDetailTotal.getLocal());
            tx_team_info.setText(StringUtils.isEmpty(info.getTeam()) ? "" : info.teamStr());
            tx_work_level.setText(StringUtils.isEmpty(info.getLevel()) ? "" : info.getLevel());
            tx_work_years.setText(StringUtils.isEmpty(info.getExperience()) ? "" : info.getExperience());
            tx_team_num.setText(StringUtils.isEmpty(info.getTeamNum()) ? "" : info.getTeamNum());
            // For the "1115" job type the company-scale label shows the stored teamNum, because
            // that label and the team size share the field.
            if ("1115".equals(info.getJobType())) {
                this.mTvCompanyScale.setText(StringUtils.isEmpty(info.getTeamNum()) ? "" : info.getTeamNum());
            }
            if (info.getTeam() != null && "班组".equals(info.teamStr())) {
                btn_team_num.setVisibility(View.GONE);
            } else {
                btn_team_num.setVisibility(View.GONE);
            }
            if (info.getResumeJobImgList() == null) {
                info.setResumeJobImgList(new ArrayList<>());
            }
            // The empty summary makes getMainImg callable; the adapter then starts from whatever
            // list a new ResumeEntity returns.
            if(resumeEntity==null)
                resumeEntity = new ResumeEntity();
            workInfoImagesAdapter = new MainImagesAdapter(this.getActivity(), resumeEntity.getMainImg(), true);

            // The "edits" marker is added only in edit mode and only below three images: with 2
            // images it is added, with 3 it is not.
            if (resumeEntity.getMainImg().size() < 3 && this.status.equals("edit")) {
                if(!workInfoImagesAdapter.containsEdit())
                    workInfoImagesAdapter.addItem("edits");
            }
            customGridView.setAdapter(workInfoImagesAdapter);
            tx_addr.setOnClickListener((view)->{
                startActivity(new Intent(getContext(), ChooseAMapActivity.class));
            });
            iv_addr.setOnClickListener((view)->{
                startActivity(new Intent(getContext(), ChooseAMapActivity.class));
            });
            // The personal-field handlers are attached again here because getView2 wires them only
            // in create mode; they behave the same way.
            mBtnSex.setOnClickListener((view)->DialogUtils.showAppDicChooseDialog(getActivity(), "sex", new DialogUtils.SpinDialogResultListner() {
                @Override
                public void onClick(String key, String text) {
                    mGenderTv.setText(text);
                    getDetailEntity().getResumeBase().setSex(key);
                }
            }));
            mBtnNation.setOnClickListener((view)->DialogUtils.showOptionsSelectDialog(getActivity(), nations, new DialogUtils.SpinDialogResultListner() {
                @Override
                public void onClick(String key, String text) {
                    mNationTv.setText(key);
                    getDetailEntity().getResumeBase().setNation(key);
                }
            }));
            mMyDescEt.setOnClickListener((view)->{
                CommonDialogUtils.createPositionDescDialog(getActivity(), mMyDescEt.getText().toString(), new CommonCallback() {
                    @Override
                    public void done(Object result) {
                        if (result != null) {
                            mMyDescEt.setText(result.toString());
                        }
                    }
                }).show();
            });

        }
    }


    /**
     * Shows an area picker as a bottom popup and passes the chosen text to the listener as both
     * key and text. Empty text is not passed on, but the popup still closes, and any exception
     * while building it is only logged.
     */
    private void showSelectAddrPopupWindow(final DialogUtils.SpinDialogResultListner nation) {
        try {
            LayoutInflater inflater = LayoutInflater.from(getActivity());
            View popListView = inflater.inflate(R.layout.dialog_select_addr_area_pop_window, null);
            AddrPickerAreaView addrPickerAreaView = (AddrPickerAreaView) popListView.findViewById(R.id.addrPickerAreaView);
            addrPickerAreaView.setOnSelectAddrCallback(new AddrPickerAreaView.OnSelectAddrCallback() {
                @Override
                public void onSelected(String txt) {
                    if (!TextUtils.isEmpty(txt)) {
                        nation.onClick(txt, txt);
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

            selectAddrPopupWindow.setContentView(popListView);
            selectAddrPopupWindow.setFocusable(true);
            selectAddrPopupWindow.setOutsideTouchable(false);
            selectAddrPopupWindow.setClippingEnabled(true);
            // The whole activity window is dimmed to 40% opacity while the popup is open; the
            // dismiss listener sets it back to full and clears the popup field.
            WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
            lp.alpha = 0.4f;
            getActivity().getWindow().setAttributes(lp);
            selectAddrPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
                    lp.alpha = 1.0f;
                    getActivity().getWindow().setAttributes(lp);
                    selectAddrPopupWindow = null;
                }
            });
            selectAddrPopupWindow.setAnimationStyle(R.style.BottomDialog_Animation);

            selectAddrPopupWindow.showAtLocation(contentView, Gravity.BOTTOM, 0, 0);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Photos whose compressed path is empty are ignored; otherwise the upload is started on the UI
     * thread, since doUpload shows a progress bar.
     */
    @Override
    public void takeSuccess(final TResult result) {
        if(result!=null && !TextUtils.isEmpty(result.getImage().getCompressPath())) {
            ((BaseActivity)getActivity()).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    doUpload(result);
                }
            });
        }
    }

    /**
     * Uploads the compressed photo while the progress bar tracks it. On a response with code 0 the
     * data.fileId is stored as the job avatar and shown in iv_head; any other result ends in the
     * failure toast.
     */
    void doUpload(final TResult result){
        // The bar is created once, cannot be cancelled, and is reset to 0 for each upload.
        if(progressHUD==null){
            progressHUD = KProgressHUD.create(getActivity())
                    .setStyle(KProgressHUD.Style.BAR_DETERMINATE)
                    .setCancellable(false);
        }
        progressHUD.show();
        progressHUD.setProgress(0);
        // The upload callbacks may not arrive on the UI thread, so each one moves its work to the
        // host activity's UI thread.
        CommonRequest.uploadFile(result.getImage().getCompressPath(), new FileUploadObserver<ResponseBody>() {

            @Override
            public void onUploadSuccess(final ResponseBody responseBody) {
                ((BaseActivity)getActivity()).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (progressHUD != null) {
                            progressHUD.dismiss();
                        }
                        try {
                            String ret = responseBody.string();
                            JSONObject jsonObject = new JSONObject(ret);

                            int code = jsonObject.optInt("code");
                            // Only code 0 counts as success; the early return skips the failure
                            // path below.
                            if (code == 0) {
                                JSONObject data = jsonObject.getJSONObject("data");
                                String fileId = data.optString("fileId");

                                ToastUtils.showToast(getActivity(), "上传成功");

                                resumeDetailEntity.getResumeJob().setAvatar(fileId);

                                Glide.with(getActivity()).setDefaultRequestOptions(DaguanApplication.requestOptions).load(AppUrlConstant.getFileUri(fileId)).into(iv_head);
                                return;
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // A non-zero code, an unreadable body or malformed JSON all reach this
                        // line and share the failure toast.
                        onUploadFail(null);
                    }
                });
            }

            @Override
            public void onUploadFail(Throwable e) {
                ((BaseActivity)getActivity()).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (progressHUD != null) {
                            progressHUD.dismiss();
                        }
                        ToastUtils.showToast(getActivity(), "上传失败");
                    }
                });
            }

            @Override
            public void onProgressChange(final long progress, final long total) {
                ((BaseActivity)getActivity()).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The percentage uses integer division: 512 of 2048 bytes gives
                        // 512*100/2048 = 25. The division is by total, so a total of 0 would
                        // throw.
                        progressHUD.setProgress((int)(progress*100/total));
                    }
                });
            }

            @Override
            public void onFinish() {

            }

            @Override
            public void start() {

            }

        });
    }

    /**
     * A failed pick only shows a toast, and nothing on the form changes.
     */
    @Override
    public void takeFail(TResult result, String s) {
        ToastUtils.showToast(getActivity(), "获取图片失败");
    }

    @Override
    public void takeCancel() {

    }

    @Override
    public void onRefresh() {

    }

    /**
     * Validates the form in a fixed order and copies it into data: category, type, name,
     * description, then the rows for the job type, work years and address. The first missing value
     * shows a toast and returns false, but fields written before that point stay in data. A
     * JSONException is only logged, and the method then still returns true.
     */
    @Override
    public boolean onUpdateData(JSONObject data) {

        // Both the category and the type must have been chosen; they are set by the pickers or by
        // updateUI in edit mode.
        if(this.selectedCategory==null){
            ToastUtils.showToast(getActivity(), "类别不能为空");
            return false;
        } else if(this.selectedType==null){
            ToastUtils.showToast(getActivity(), "种类不能为空");
            return false;
        }
            try {
                    if (mExperienceNameTv != null) {
                        // Only edit mode sends resumeId, and it reads resumeEntity, which updateUI
                        // has made non-null by then.
                        if(status.equals("edit")){
                            data.put("resumeId", "" + resumeEntity.getResumeId());
                        }
                        data.put("uid", DaguanApplication.getInstance().getCurrentUserId());
                        data.put("avatar", DaguanApplication.getInstance().getUserInfoEntity().getAvatar());
                        if (!TextUtil.isValidate(this.mExperienceNameTv.getText().toString())){
                            ToastUtils.showToast(getActivity(), "姓名不能为空");
                            return false;
                        }
                        if (!TextUtil.isValidate(this.mMyDescEt.getText().toString().trim())){
                            ToastUtils.showToast(getActivity(), "擅长说明不能为空");
                            return false;
                        }
                        data.put("username", this.mExperienceNameTv.getText().toString().trim());
                        // Sex is rebuilt from the label text: "男" gives "1", and any other text,
                        // including an empty label, gives "0".
                        data.put("sex", "男".equals(this.mGenderTv.getText().toString().trim()) ? "1" : "0");
                        data.put("nation", this.mNationTv.getText().toString().trim());
                        data.put("description", this.mMyDescEt.getText().toString().trim());
                        data.put("contact", this.mExperiencePhone.getText().toString());
                        // The coordinates are sent only when a map point was chosen in this
                        // session; an address loaded by updateUI sends none.
                        if (mPoiItem != null) {
                            data.put("lat", mPoiItem.getLatLonPoint().getLatitude());
                            data.put("lng", mPoiItem.getLatLonPoint().getLongitude());
                        }
                        // The "edits" marker is dropped from the image list; an empty adapter list
                        // adds no mainImg key at all.
                        final List<String> imgs = workInfoImagesAdapter.getList();
                        if (imgs != null && imgs.size() > 0) {
                            JSONArray imgarr = new JSONArray();
                            for(int ii=0;ii<imgs.size();ii++){
                                if(!"edits".equals(imgs.get(ii)))
                                    imgarr.put(imgs.get(ii));
                            }
                            data.put("mainImg", imgarr);
                        }
                    }
                // jobType is sent only when the dictionary knows the key. Species is sent only
                // when it matches a child key, and the matched child's title replaces
                // speciesValue.
                AppDictEntity info1 = AppDictBiz.getInstance().getCategoryAppDictEntityByKey(this.resumeDetailEntity.getResumeJob().getJobType());
                    if (info1 != null ) {
                        resumeDetailEntity.getResumeJob().setJobTypeValue(info1.getTitle());
                        data.put("jobType", resumeDetailEntity.getResumeJob().getJobType());
                        ArrayList<AppDictEntity> children = info1.getChildren();
                        if(children!=null && resumeDetailEntity.getResumeJob().getSpecies()!=null){
                            for(int i1=0;i1<children.size();i1++){
                                AppDictEntity app1 = children.get(i1);
                                if(resumeDetailEntity.getResumeJob().getSpecies().equals(app1.getKey())){
                                    resumeDetailEntity.getResumeJob().setSpeciesValue(app1.getTitle());
                                    data.put("species", resumeDetailEntity.getResumeJob().getSpecies());
                                    break;
                                }
                            }
                        }

                    }
                // The required rows follow updateFormVisibility: "1114" needs a level, "1115"
                // needs a company scale, and any other type needs both a level and a team state.
                if ("1114".equals(this.resumeDetailEntity.getResumeJob().getJobType())) {
                    if (!TextUtil.isValidate(this.tx_work_level.getText().toString().trim())){
                        ToastUtils.showToast(getActivity(), "级别不能为空");
                        return false;
                    }
                } else if ("1115".equals(this.resumeDetailEntity.getResumeJob().getJobType())) {
                    if (!TextUtil.isValidate(this.mTvCompanyScale.getText().toString().trim())){
                        ToastUtils.showToast(getActivity(), "公司规模不能为空");
                        return false;
                    }
                } else {
                    if (!TextUtil.isValidate(this.tx_work_level.getText().toString().trim())){
                        ToastUtils.showToast(getActivity(), "级别不能为空");
                        return false;
                    }
                    if (!TextUtil.isValidate(this.tx_team_info.getText().toString().trim())){
                        ToastUtils.showToast(getActivity(), "队伍情况不能为空");
                        return false;
                    }
                }
                // The labels are read as shown, so a value picked earlier or loaded by updateUI
                // both pass.
                if (!TextUtil.isValidate(this.tx_work_years.getText().toString().trim())){
                    ToastUtils.showToast(getActivity(), "从业时长不能为空");
                    return false;
                }
                if (!TextUtil.isValidate(this.tx_addr.getText().toString().trim())){
                    ToastUtils.showToast(getActivity(), "服务区域不能为空");
                    return false;
                }
                // The trimmed address is stored on the job as locale and sent as local.
                resumeDetailEntity.getResumeJob().setLocale(this.tx_addr.getText().toString().trim());
                data.put("local", this.tx_addr.getText().toString().trim());

                // The job is serialised with fastjson and reparsed into org.json so it can be
                // nested in data, and the "edits" marker is removed from its image list on the
                // way.
                final String jobInfoStr = JSON.toJSONString(resumeDetailEntity.getResumeJob());
                final JSONObject jobInfo = new JSONObject(jobInfoStr);
                JSONArray arr = jobInfo.optJSONArray("resumeJobImgList");
                if(arr!=null){
                    JSONArray narr = new JSONArray();
                    for(int i=0;i<arr.length();i++){
                        if(!"edits".equals(arr.getString(i)))
                            narr.put(arr.getString(i));
                    }
                    jobInfo.put("resumeJobImgList", narr);
                }
                data.put("resumeJob", jobInfo);
                Log.i("发布简历信息", data.toString());
            } catch (JSONException e) {
                // A JSON error is only logged, so the method can return true with data only partly
                // filled.
                e.printStackTrace();
            }
        return true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Undoes the registration made in onCreate, so no address events reach the fragment after
        // it is destroyed.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Runs on the main thread when the map screen posts its chosen point. The point is kept for
     * the coordinates in onUpdateData, and the address label is set from its parts.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void selectAddress(PoiItemEvent event) {
        if (event != null) {
            mPoiItem = event.getPoiItem();
            String addrProvince = StringUtils.isEmpty(mPoiItem.getProvinceName()) ? "" : mPoiItem.getProvinceName();
            String addrCity = StringUtils.isEmpty(mPoiItem.getCityName()) ? "" : mPoiItem.getCityName();
            String addrArea = StringUtils.isEmpty(mPoiItem.getAdName()) ? "" : mPoiItem.getAdName();
            String addrPlace = StringUtils.isEmpty(mPoiItem.getSnippet()) ? "" : mPoiItem.getSnippet();
            // Missing parts become empty, so a province "A", city "B", no district and snippet "C"
            // give "ABC", with no separators.
            this.tx_addr.setText(addrProvince + addrCity + addrArea + addrPlace);
        }
    }

    /**
     * Non-null only while the scale list is open; the selection callback dismisses it and clears
     * the field.
     */
    private Dialog selectCompanyScaleDialog;

    /**
     * Shows a bottom list of the given strings for a label. The first listener clears the label,
     * and a selection sets the label to the chosen entry; each label change then reaches the
     * label's own watchers, here the teamNum one.
     */
    private void showSelectUnitPopupWindow(final TextView view, final ArrayList<String> list, String title) {
        try {

            selectCompanyScaleDialog = CommonDialogUtils.createBottomListDialog(getActivity(), title, list, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    view.setText("");
                }
            }, new CommonCallback() {
                @Override
                public void done(Object o) {
                    if (o != null) {
                        // The callback result is read as a list index only when it is all digits;
                        // any other result leaves the label as it was.
                        if (TextUtils.isDigitsOnly(o.toString())) {
                            int index = Integer.parseInt(o.toString());
                            view.setText(list.get(index));
                        }
                    }
                    // The dialog is closed and forgotten after every callback, whether or not an
                    // entry was set.
                    selectCompanyScaleDialog.dismiss();
                    selectCompanyScaleDialog = null;
                }
            });
            selectCompanyScaleDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
