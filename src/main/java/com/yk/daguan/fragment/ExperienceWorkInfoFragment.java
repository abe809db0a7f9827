/*
 * Builds, fills and checks the work-information page of a resume. The key_status argument sets the
 * mode: "create" starts with a blank form and "edit" fills it from the resume passed in; pickers
 * in both modes write choices straight into the job part of the argument detail entity and the
 * base part of the host activity's detail entity. onUpdateData checks the required fields and
 * writes them into the caller's JSONObject. The avatar goes through the host BaseActivity's photo
 * picker and doUpload, and the address comes back from ChooseAMapActivity as an EventBus
 * PoiItemEvent. The job type key decides which rows updateFormVisibility shows and which fields
 * onUpdateData requires.
 */
package com.yk.daguan.fragment;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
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
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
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
 * 三、工作信息
 */
public class ExperienceWorkInfoFragment extends CacheViewBaseFrag implements TakePhoto.TakeResultListener, OnResumeEditUpdateListener {


    public static final String system_tag_appdic_key = "professional_comprehensive_credibility";
    TagAdapter addTagAdapter;
    @ViewInject(R.id.btn_head_img)
    private LinearLayout btn_head_img;
    @ViewInject(R.id.btn_team_num)
    private View btn_team_num;
    @ViewInject(R.id.layout_gongzhong)
    private LinearLayout mRlCompanyModel;
    /**
     * Root of the inflated layout; showSelectAddrPopupWindow also uses it as the anchor view for
     * the popup.
     */
    private View contentView;
    private ResumeEntity resumeEntity;
    /**
     * Mode string from the key_status argument; the code compares it with "create", "edit" and
     * "preview", and null matches none of them.
     */
    private String status;
    private ImageView iv_category;
    private ImageView iv_type;
    private ImageView iv_good_at;
    private TextView iv_addr;
    private CustomGridView customGridView;
    private EditText et_add_tag;
    private TagFlowLayout layout_flow_add_tag;

    /**
     * Chosen entry from the square_category dictionary and its chosen child; onUpdateData returns
     * false while either is null, and the type picker refuses to open until a category exists.
     */
    AppDictEntity selectedCategory;
    AppDictEntity selectedType;
    /**
     * Last place delivered by selectAddress; while it is non-null, onUpdateData adds its latitude
     * and longitude as lat and lng.
     */
    private PoiItem mPoiItem;
    /**
     * Detail entity from the "detail" argument; the pickers write into its job part, and
     * onUpdateData serializes that job part as resumeJob.
     */
    private ResumeDetailEntity resumeDetailEntity;

    private TagAdapter<String> systemTagAdapter;
    private TagFlowLayout systemTagFlowlayout;
    private List<String> defaultSystemTags;
    private TextView tx_category;
    private TextView tx_type;
    private TextView tx_addr;

    @ViewInject(R.id.iv_work_type)
    private ImageView iv_work_type;
    @ViewInject(R.id.tx_work_type)
    private TextView tx_work_type;
    @ViewInject(R.id.layout_work_type)
    private View layout_work_type;
    @ViewInject(R.id.iv_work_level)
    private ImageView iv_work_level;
    @ViewInject(R.id.tx_work_level)
    private TextView tx_work_level;
    @ViewInject(R.id.layout_work_years)
    private View layout_work_years;
    @ViewInject(R.id.iv_work_years)
    private ImageView iv_work_years;
    @ViewInject(R.id.tx_work_years)
    private TextView tx_work_years;
    @ViewInject(R.id.iv_team_info)
    private ImageView iv_team_info;
    @ViewInject(R.id.tx_team_info)
    private TextView tx_team_info;
    @ViewInject(R.id.tx_team_num)
    private TextView tx_team_num;
    @ViewInject(R.id.iv_team_num)
    private View iv_team_num;
    @ViewInject(R.id.layout_company_form)
    private View layout_company_form;
    @ViewInject(R.id.layout_imgs)
    private View layout_imgs;
    @ViewInject(R.id.iv_head)
    private RoundedImageView iv_head;

    private RelativeLayout mBtnSex;
    private ImageView mGenderIv;
    TextView mGenderTv;
    private RelativeLayout mContactRow;
    private RelativeLayout mBtnNation;
    private ImageView mNationIv;
    TextView mNationTv;
    TextView mMyDescEt;
    private EditText mExperienceNameTv;
    private EditText mExperiencePhone;
    private RelativeLayout mBtnLevel;
    private RelativeLayout mBtnTeamInfo;
    private RelativeLayout rl_company_model;                    //公司模式
    /**
     * Options for the company-scale picker, appended from R.array.pub_resume_company_scale in
     * getView2; the picker returns an index into this list.
     */
    private ArrayList<String> companyScaleList = new ArrayList<>();
    private Dialog selectCompanyScaleDialog;
    private TextView mTvCompanyScale;
    /**
     * Fixed options for the nation picker; the picker's key argument is what ends up on the label
     * and in the base entity.
     */
    private String[] nations = {"汉族", "蒙古族", "回族", "藏族", "维吾尔族", "苗族", "彝族", "壮族", "布依族", "朝鲜族", "满族", "侗族", "瑶族", "白族", "土家族", "哈尼族", "哈萨克族", "傣族", "黎族", "傈僳族", "佤族", "畲族", "高山族", "拉祜族", "水族", "东乡族", "纳西族", "景颇族", "柯尔克孜族", "土族", "达斡尔族", "仫佬族", "羌族", "布朗族", "撒拉族", "毛南族", "仡佬族", "锡伯族", "阿昌族", "普米族", "塔吉克族", "怒族", " 乌孜别克族", "俄罗斯族", "鄂温克族", "德昂族", "保安族", "裕固族", "京族", "塔塔尔族", "独龙族", "鄂伦春族", "赫哲族", "门巴族", "珞巴族", "基诺族"};

    /**
     * Address popup while it is open, otherwise null; its dismiss listener sets the field back to
     * null, so the select and close callbacks check for null before dismissing.
     */
    private PopupWindow selectAddrPopupWindow;

    /**
     * Image grid adapter, built in getView2 for create mode or in updateUI for edit mode; the
     * "edits" entry is an add cell, not an image, and onUpdateData removes it before sending
     * mainImg.
     */
    MainImagesAdapter workInfoImagesAdapter = null;


    /**
     * Returns the detail entity held by the host activity when that host is a
     * CreateAndEditResumeActivity or a ResumePreviewActivity, and null for any other host; the
     * sex, nation and description handlers and onCreate reach the base part through this.
     */
    final ResumeDetailEntity getDetailEntity() {
        if (getActivity() instanceof CreateAndEditResumeActivity) {
            Log.e(TAG, "getDetailEntity: " + "123" + ((CreateAndEditResumeActivity) getActivity()).getDetailEntity());
            return ((CreateAndEditResumeActivity) getActivity()).getDetailEntity();
        } else if (getActivity() instanceof ResumePreviewActivity) {
            Log.e(TAG, "getDetailEntity: " + "124");
            return ((ResumePreviewActivity) getActivity()).getDetailEntity();
        }
        return null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering in onCreate and not with the view keeps selectAddress able to receive the
        // PoiItemEvent while ChooseAMapActivity is in front; onDestroy unregisters.
        EventBus.getDefault().register(this);
        if (getArguments() != null) {
            status = getArguments().getString("key_status");
            resumeEntity = getArguments().getParcelable("data");
            // "data" carries the list-level resume used for name, sex, nation, contact,
            // description and images, and "detail" carries the job, base and total sections.
            resumeDetailEntity = (ResumeDetailEntity) getArguments().getSerializable("detail");
            // A new job starts with avatar "1", the same default onUpdateData sends when no avatar
            // is set, so later calls to getResumeJob() setters always find a job object.
            if (resumeDetailEntity.getResumeJob() == null) {
                ResumeDetailJob job = new ResumeDetailJob();
                job.setAvatar("1");
                resumeDetailEntity.setResumeJob(job);
            }
            // The base part is read from the host activity's entity; creating it here lets the
            // sex, nation and description handlers call its setters without their own null checks.
            if (getDetailEntity().getResumeBase() == null) {
                getDetailEntity().setResumeBase(new ResumeDetailBase());
            }
        }
    }

    /**
     * The layout building is delegated to getView2.
     */
    @Override
    protected View getView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return getView2(inflater, container, savedInstanceState);
    }

    /**
     * Inflates the layout, binds every view, sets row visibility, fills the form for the current
     * mode and, unless in preview, installs every picker and click handler. The result depends on
     * status and on the entities read in onCreate, so it must run after onCreate.
     */
    public View getView2(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView = inflater.inflate(R.layout.fragment_experience_company_work_info, container, false);
        // Must precede any use of the @ViewInject fields, and updateFormVisibility below depends
        // on it through those fields.
        ViewUtils.inject(this, contentView);
        iv_category = contentView.findViewById(R.id.iv_category);
        iv_type = contentView.findViewById(R.id.iv_type);
        iv_good_at = contentView.findViewById(R.id.iv_good_at);
        iv_addr = contentView.findViewById(R.id.iv_addr);
        tx_category = contentView.findViewById(R.id.tx_category);
        tx_type = contentView.findViewById(R.id.tx_type);
        tx_addr = contentView.findViewById(R.id.tx_addr);
        layout_flow_add_tag = contentView.findViewById(R.id.layout_flow_add_tag);
        customGridView = contentView.findViewById(R.id.list_imgs);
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

        String[] companyScaleArray = getResources().getStringArray(R.array.pub_resume_company_scale);
        // The list is appended to on each call of this method.
        companyScaleList.addAll(Arrays.asList(companyScaleArray));

        // With no job type yet, updateFormVisibility takes its default branch, which shows team
        // info and level and hides the company-scale row.
        if (resumeDetailEntity != null) {
            //设置默认控件显示与否
            updateFormVisibility();
        }

        if ("create".equals(status)) {

            tx_category.setText("");
            mExperienceNameTv.setText("");
            mExperienceNameTv.setEnabled(true);
            tx_type.setText("");
            mMyDescEt.setEnabled(true);

            // Create mode starts with an empty job image list and an empty grid.
            resumeDetailEntity.getResumeJob().setResumeJobImgList(new ArrayList<>());
            workInfoImagesAdapter = new MainImagesAdapter(getActivity(), new ArrayList<>(), true);

            // The single "edits" entry gives the empty grid its add cell; the containsEdit check
            // keeps the grid from getting a second one.
            if (!workInfoImagesAdapter.containsEdit()) {
                workInfoImagesAdapter.addItem("edits");
            }
            customGridView.setAdapter(workInfoImagesAdapter);
            //设置用户性别
            mBtnSex.setOnClickListener(view ->
                    DialogUtils.showAppDicChooseDialog(getActivity(), "sex", new DialogUtils.SpinDialogResultListner() {
                        @Override
                        public void onClick(String key, String text) {
                            // The dictionary key is stored on the entity, but onUpdateData
                            // rebuilds sex from this label: "男" becomes "1" and any other text
                            // "0".
                            mGenderTv.setText(text);
                            getDetailEntity().getResumeBase().setSex(key);
                        }
                    }));
            //民族
            mBtnNation.setOnClickListener(view ->
                    DialogUtils.showOptionsSelectDialog(getActivity(), nations, new DialogUtils.SpinDialogResultListner() {
                        @Override
                        public void onClick(String key, String text) {
                            // The key argument is written to both the label and the entity; the
                            // text argument is not read.
                            mNationTv.setText(key);
                            getDetailEntity().getResumeBase().setNation(key);
                        }
                    })
            );
            //描述自己
            mMyDescEt.setOnClickListener(view ->
                    CommonDialogUtils.createPositionDescDialog(getActivity(), mMyDescEt.getText().toString(), new CommonCallback() {
                        @Override
                        public void done(Object data) {
                            // A null result leaves the description alone; a non-null one goes
                            // through setText, which fires the watcher below and copies the text
                            // into the base entity.
                            if (data != null) {
                                mMyDescEt.setText(data.toString());
                            }
                        }
                    }).show()
            );
            mMyDescEt.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void afterTextChanged(Editable editable) {
                    // The text is stored trimmed, the same way onUpdateData reads the description.
                    getDetailEntity().getResumeBase().setDescription(editable.toString().trim());
                }
            });
            // Create mode fills in the logged-in user's mobile number as the contact; edit mode
            // shows the resume's own contact in updateUI instead.
            mExperiencePhone.setText(DaguanApplication.getInstance().userInfoEntity.getMobile());

            // The label and its icon both open the map picker; the chosen place arrives as a
            // PoiItemEvent in selectAddress, not as an activity result.
            tx_addr.setOnClickListener(view -> {
                startActivity(new Intent(getContext(), ChooseAMapActivity.class));
            });
            iv_addr.setOnClickListener(view -> {
                startActivity(new Intent(getContext(), ChooseAMapActivity.class));
            });
        } else if ("edit".equals(status)) {
            // Edit mode fills the fields from the detail entity and installs its own sex, nation,
            // description and address handlers inside updateUI.
            updateUI(resumeDetailEntity);

        }

        // Preview skips this whole block, so its rows get no click handlers and the page cannot be
        // edited; create and edit share everything below.
        if (!"preview".equals(status)) {
            contentView.findViewById(R.id.btn_head_img).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DialogUtils.showMenuChooseDialog(getActivity(), new String[]{"相册", "拍照"}, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.cancel();
                            // Index 0 is the album entry and 1 the camera; BaseActivity.takePhoto
                            // reports back through takeSuccess, takeFail or takeCancel on this
                            // fragment.
                            if (which == 0) {
                                ((BaseActivity) getActivity()).takePhoto(false, ExperienceWorkInfoFragment.this);
                            } else {
                                ((BaseActivity) getActivity()).takePhoto(true, ExperienceWorkInfoFragment.this);
                            }
                        }
                    });
                }
            });

            contentView.findViewById(R.id.btn_category).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AppDictEntity cateList;
                    cateList = AppDictBiz.getInstance().getAppDictEntityByKey("square_category");
                    QMUIBottomSheet.BottomListSheetBuilder builder = new QMUIBottomSheet.BottomListSheetBuilder(getActivity());
                    List<KeyValuePair> data = new ArrayList<>();
                    // A missing dictionary or one with no children gives an empty sheet.
                    if (cateList != null && cateList.getChildren() != null) {
                        for (AppDictEntity appDictEntity : cateList.getChildren()) {
                            data.add(new KeyValuePair(appDictEntity.getKey(), appDictEntity.getText()));
                        }
                    }
                    for (KeyValuePair keyValuePair : data) {
                        // Items are added in dictionary order with the label as text and the key
                        // as tag, so the position in the click handler indexes the same children
                        // list.
                        builder.addItem(keyValuePair.getV(), keyValuePair.getK());
                    }
                    builder.setOnSheetItemClickListener(new QMUIBottomSheet.BottomListSheetBuilder.OnSheetItemClickListener() {
                        @Override
                        public void onClick(QMUIBottomSheet dialog, View itemView, int position, String tag) {
                            dialog.dismiss();
                            AppDictEntity temp = cateList.getChildren().get(position);
                            // Changing to a different category resets the type to the new
                            // category's first child and writes it to the job: with category "A"
                            // selected, tapping category "B" sets B's first child as the type. The
                            // first category pick, when selectedCategory is still null, leaves the
                            // type unset.
                            if (selectedCategory != null && !selectedCategory.getKey().equals(temp.getKey())) {
                                selectedType = temp.getChildren().get(0);
                                tx_type.setText(selectedType.getText());
                                resumeDetailEntity.getResumeJob().setSpecies(selectedType.getKey());
                                resumeDetailEntity.getResumeJob().setSpeciesValue(selectedType.getText());
                            }
                            selectedCategory = temp;
                            // The job type is written before updateFormVisibility runs, because
                            // that method reads it from the entity.
                            resumeDetailEntity.getResumeJob().setJobType(selectedCategory.getKey());
                            tx_category.setText(selectedCategory.getText());

                            updateFormVisibility();
                        }
                    });
                    builder.build().show();
                }
            });
            contentView.findViewById(R.id.layout_work_years).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The label text, not the dictionary key, is saved as experience, and updateUI
                    // shows it back as it is.
                    DialogUtils.showAppDicChooseDialog(getActivity(), "length_of_service", new DialogUtils.SpinDialogResultListner() {
                        @Override
                        public void onClick(String key, String text) {
                            tx_work_years.setText(text);
                            resumeDetailEntity.getResumeJob().setExperience(text);
                        }
                    });
                }
            });
            mBtnLevel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // As with work years, the level is stored as its label text, and onUpdateData
                    // checks the label, not the entity.
                    DialogUtils.showAppDicChooseDialog(getActivity(), "work_level", new DialogUtils.SpinDialogResultListner() {
                        @Override
                        public void onClick(String key, String text) {
                            tx_work_level.setText(text);
                            resumeDetailEntity.getResumeJob().setLevel(text);
                        }
                    });
                }
            });


            contentView.findViewById(R.id.btn_team_info).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The team is stored as label text; updateUI shows it again through teamStr().
                    DialogUtils.showAppDicChooseDialog(getActivity(), "team_status", new DialogUtils.SpinDialogResultListner() {
                        @Override
                        public void onClick(String key, String text) {
                            tx_team_info.setText(text);
                            resumeDetailEntity.getResumeJob().setTeam(text);

                            if ("班组".equals(text)) {
                                btn_team_num.setVisibility(View.GONE);
                            } else {
                                btn_team_num.setVisibility(View.GONE);
                            }
                        }
                    });
                }
            });
            btn_team_num.setOnClickListener(new
                        View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                            }
                        });

            contentView.findViewById(R.id.btn_type).setOnClickListener(new
                        View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Types are children of the category, so the sheet cannot be built
                                // until a category is chosen.
                                if (selectedCategory == null) {
                                    ToastUtils.showToast(getActivity(), "请先选择类别");
                                    return;
                                }
                                QMUIBottomSheet.BottomListSheetBuilder builder =
                                        new QMUIBottomSheet.BottomListSheetBuilder(getActivity());
                                List<KeyValuePair> data = new ArrayList<>();
                                if (selectedCategory != null && selectedCategory.getChildren() != null) {
                                    for (AppDictEntity appDictEntity : selectedCategory.getChildren()) {
                                        data.add(new KeyValuePair(appDictEntity.getKey(), appDictEntity.getText()));
                                    }
                                }
                                for (KeyValuePair keyValuePair : data) {
                                    builder.addItem(keyValuePair.getV(), keyValuePair.getK());
                                }
                                builder.setOnSheetItemClickListener(new QMUIBottomSheet.BottomListSheetBuilder.OnSheetItemClickListener() {
                                    @Override
                                    public void onClick(QMUIBottomSheet dialog, View itemView, int position, String tag) {
                                        dialog.dismiss();
                                        // The position indexes the category's children because the
                                        // items were added from that list in order.
                                        selectedType = selectedCategory.getChildren().get(position);
                                        resumeDetailEntity.getResumeJob().setSpecies(selectedType.getKey());
                                        tx_type.setText(selectedType.getText());
                                        resumeDetailEntity.getResumeJob().setSpeciesValue(selectedType.getText());
                                    }
                                });

                                builder.build().

                                        show();
                            }
                        });
            //选择公司模式
            rl_company_model.setOnClickListener(view -> {
                // The chosen option is written to mTvCompanyScale, and its watcher below copies it
                // into the job.
                showSelectUnitPopupWindow(mTvCompanyScale, companyScaleList, "请选择人数");
            });
            mTvCompanyScale.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void afterTextChanged(Editable editable) {
                    // The company-scale label is mirrored into teamNum, so for job type "1115" the
                    // team-number field carries the scale text; updateUI reads it back into this
                    // label for that type.
                    resumeDetailEntity.getResumeJob().setTeamNum(editable.toString());

                }
            });
            new SimpleDateFormat("yyyy-MM-dd");
        }
        return contentView;
    }

    /**
     * Prompts for a team size with a numeric keyboard. Empty input keeps the dialog open and shows
     * a toast; otherwise the dialog closes first and the text is parsed, so "012" is stored and
     * shown as "12". Input that does not parse as an int, such as a value past the int range,
     * prints the exception and shows a toast after the dialog has already closed.
     */
    private void showTeamNumDialog() {
        QMUIDialog.EditTextDialogBuilder builder = new
                QMUIDialog.EditTextDialogBuilder(getActivity());
        builder.setTitle("队伍人数");
        builder.setPlaceholder("在此输入队伍人数").setInputType(InputType.TYPE_CLASS_NUMBER);
        builder.addAction("确定", new QMUIDialogAction.ActionListener() {
            @Override
            public void onClick(QMUIDialog dialog, int index) {
                CharSequence text = builder.getEditText().getText();
                if (text != null && text.length() > 0) {
                    dialog.cancel();
                    try {
                        int item = Integer.parseInt(text.toString());
                        resumeDetailEntity.getResumeJob().setTeamNum("" + item);
                        tx_team_num.setText("" + item);

                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                        Toast.makeText(getActivity(), "输入不正确", Toast.LENGTH_SHORT).show();
                    }


                } else {
                    Toast.makeText(getActivity(), "请输入队伍人数", Toast.LENGTH_SHORT).show();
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
     * Sets the rows for the current job type: "1114" shows level and hides team info and company
     * scale, "1115" shows company scale and hides level and team info, and any other value, null
     * included, shows team info and level and hides company scale. The work-type row is hidden in
     * every case. onUpdateData requires the same fields for each branch.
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
        layout_work_type.setVisibility(View.GONE);
    }

    @Override
    public void onRefresh() {
    }

    /**
     * Fills the form in edit mode. Name, sex, nation, contact, description and images come from
     * the list-level ResumeEntity; category and type come from the detail's total section, matched
     * against the square_category dictionary; avatar, team, level, years and team number come from
     * the job section. It also installs the same address, sex, nation and description handlers
     * that create mode installs in getView2.
     */
    private void updateUI(ResumeDetailEntity detailEntity) {

        ResumeDetailJob resumeJob = detailEntity.getResumeJob();
        ResumeDetailBase resumeBase = detailEntity.getResumeBase();
        ResumeDetailTotal resumeTotal = detailEntity.getUserResumeTotal();
        if (resumeEntity != null) {
            mExperienceNameTv.setText(resumeEntity.getResumeName());
            // Sex "1" shows as "男" and any other value, null included, as "女"; onUpdateData maps
            // the label back the same way.
            mGenderTv.setText("1".equals(resumeEntity.getSex()) ? "男" : "女");
            mNationTv.setText(resumeEntity.getNation());
            mExperiencePhone.setText(StringUtils.isEmpty(resumeEntity.getContact()) ? "" : resumeEntity.getContact());
            mMyDescEt.setText(resumeEntity.getDescription());
        }
        if (tx_category != null) {

            // Setting selectedCategory and selectedType here means a resume being edited already
            // passes the null checks at the top of onUpdateData without the user opening either
            // picker.
            selectedCategory = AppDictBiz.getInstance().getInfoBySubKey("square_category", resumeTotal.getJobType());
            tx_category.setText(selectedCategory.getText());
            selectedType = AppDictBiz.getInstance().getInfoFromList(selectedCategory.getChildren(), resumeTotal.getSpecies());
            tx_type.setText(selectedType.getText());
            // An empty avatar keeps the layout's default image.
            if (StringUtils.isNotEmpty(resumeJob.getAvatar())) {
                Glide.with(getActivity()).setDefaultRequestOptions(DaguanApplication.requestOptions)
                        .load(AppUrlConstant.getFileUri(resumeJob.getAvatar())).into(iv_head);
            }
            // The address label comes from the total section; mPoiItem stays null until a new
            // place is picked, so lat and lng are sent only after a fresh pick.
            tx_addr.setText(resumeTotal.getLocal());
            tx_team_info.setText(StringUtils.isEmpty(resumeJob.getTeam()) ? "" : resumeJob.teamStr());
            tx_work_level.setText(StringUtils.isEmpty(resumeJob.getLevel()) ? "" : resumeJob.getLevel());
            tx_work_years.setText(StringUtils.isEmpty(resumeJob.getExperience()) ? "" : resumeJob.getExperience());
            tx_team_num.setText(StringUtils.isEmpty(resumeJob.getTeamNum()) ? "" : resumeJob.getTeamNum());
            // Only for the company type does teamNum hold the scale text, so only then is it shown
            // in the scale row.
            if ("1115".equals(resumeJob.getJobType())) {
                mTvCompanyScale.setText(!StringUtils.isEmpty(resumeJob.getTeamNum()) ? resumeJob.getTeamNum() : "");
            }
            if (resumeJob.getTeam() != null && "班组".equals(resumeJob.teamStr())) {
                btn_team_num.setVisibility(View.GONE);
            } else {
                btn_team_num.setVisibility(View.GONE);
            }
            // Keeps the job's image list non-null for the fastjson serialization in onUpdateData.
            if (resumeJob.getResumeJobImgList() == null) {
                resumeJob.setResumeJobImgList(new ArrayList<>());
            }
            // Without a list-level resume an empty one is made, so the adapter below still gets a
            // ResumeEntity to read getMainImg() from.
            if (resumeEntity == null) {
                resumeEntity = new ResumeEntity();
            }
            workInfoImagesAdapter = new MainImagesAdapter(getActivity(), resumeEntity.getMainImg(), true);
            // The add cell is appended only while fewer than three images exist in edit mode: two
            // images give three cells with the add cell last, while three images give three cells
            // and no add cell.
            if (((resumeEntity.getMainImg().size() < 3)) && status.equals("edit")) {
                if (!workInfoImagesAdapter.containsEdit()) {
                    workInfoImagesAdapter.addItem("edits");
                }
            }
            customGridView.setAdapter(workInfoImagesAdapter);
            tx_addr.setOnClickListener(view -> {
                startActivity(new Intent(getContext(), ChooseAMapActivity.class));
            });
            iv_addr.setOnClickListener(view -> {
                startActivity(new Intent(getContext(), ChooseAMapActivity.class));
            });
            //设置用户性别
            mBtnSex.setOnClickListener(view ->
                    DialogUtils.showAppDicChooseDialog(getActivity(), "sex", new DialogUtils.SpinDialogResultListner() {
                        @Override
                        public void onClick(String key, String text) {
                            mGenderTv.setText(text);
                            getDetailEntity().getResumeBase().setSex(key);
                        }
                    }));
            //民族
            mBtnNation.setOnClickListener(view ->
                    DialogUtils.showOptionsSelectDialog(getActivity(), nations, new DialogUtils.SpinDialogResultListner() {
                        @Override
                        public void onClick(String key, String text) {
                            mNationTv.setText(key);
                            getDetailEntity().getResumeBase().setNation(key);
                        }
                    })
            );
            //描述自己
            mMyDescEt.setOnClickListener(view ->
                    CommonDialogUtils.createPositionDescDialog(getActivity(), mMyDescEt.getText().toString(), new CommonCallback() {
                        @Override
                        public void done(Object data) {
                            if (data != null) {
                                mMyDescEt.setText(data.toString());
                            }
                        }
                    }).show()
            );

        }
    }

    /**
     * Opens an area picker in a bottom popup sized by the dp_360 and dp_370 dimensions and dims
     * the activity window to 0.4 alpha while it is open. A non-empty selection is passed to the
     * listener as both key and text; a selection or a close dismisses the popup. Any exception
     * while building or showing it is printed and not rethrown.
     */
    private void showSelectAddrPopupWindow(DialogUtils.SpinDialogResultListner spinDialogResultListner) {
        try {
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_select_addr_area_pop_window, null);
            AddrPickerAreaView addrPickerAreaView = view.findViewById(R.id.addrPickerAreaView);
            addrPickerAreaView.setOnSelectAddrCallback(new AddrPickerAreaView.OnSelectAddrCallback() {

                @Override
                public void onSelected(String selectedStr) {
                    if (!TextUtils.isEmpty(selectedStr)) {
                        spinDialogResultListner.onClick(selectedStr, selectedStr);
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

            float popupWidth = getResources().getDimension(R.dimen.dp_360);
            float popupHeight = getResources().getDimension(R.dimen.dp_370);

            selectAddrPopupWindow = new PopupWindow((int) popupWidth, (int) popupHeight);
            selectAddrPopupWindow.setContentView(view);
            selectAddrPopupWindow.setFocusable(true);
            // With focus on and outside touches off, the popup closes only through the picker's
            // own select and close callbacks or the back key.
            selectAddrPopupWindow.setOutsideTouchable(false);
            selectAddrPopupWindow.setClippingEnabled(true);

            // The dim is set before the popup shows and undone only in the dismiss listener, so
            // every close path has to go through dismiss() to bring the window back to full alpha.
            WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
            lp.alpha = 0.4f;
            getActivity().getWindow().setAttributes(lp);

            // 添加pop窗口关闭事件
            selectAddrPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

                @Override
                public void onDismiss() {
                    WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
                    lp.alpha = 1f;
                    getActivity().getWindow().setAttributes(lp);
                    // Clearing the field after dismissal makes the null checks in the picker
                    // callbacks skip a popup that is already gone.
                    selectAddrPopupWindow = null;
                }
            });
            selectAddrPopupWindow.setAnimationStyle(R.style.BottomDialog_Animation);
            selectAddrPopupWindow.showAtLocation(contentView, Gravity.BOTTOM, 0, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void takeSuccess(TResult result) {
        // Only a result with a non-empty compressed path is uploaded; doUpload is posted to the UI
        // thread because it shows the progress HUD.
        if (result != null && !TextUtils.isEmpty(result.getImage().getCompressPath())) {
            ((BaseActivity) getActivity()).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    doUpload(result);
                }
            });
        }
    }

    /**
     * Created on the first upload and reused for later ones; its bar is driven from 0 to 100 by
     * onProgressChange.
     */
    KProgressHUD progressHUD = null;

    /**
     * Uploads the compressed image and, for a response whose code is 0, stores data.fileId as the
     * job's avatar and loads it into the head image. Every callback is run on the UI thread
     * through the host BaseActivity; a non-zero code, an unreadable body or malformed JSON all go
     * to onUploadFail, which closes the HUD and shows the failure toast.
     */
    void doUpload(TResult result) {
        if (progressHUD == null) {
            progressHUD =
                    KProgressHUD.create(getActivity())
                            .setStyle(KProgressHUD.Style.BAR_DETERMINATE)
                            .setCancellable(false);
        }
        progressHUD.show();
        // A reused HUD would otherwise start at the last upload's progress.
        progressHUD.setProgress(0);
        CommonRequest.uploadFile(result.getImage().getCompressPath(), new FileUploadObserver<ResponseBody>() {
            @Override
            public void onUploadSuccess(ResponseBody responseBody) {

                ((BaseActivity) getActivity()).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (progressHUD != null) {
                            progressHUD.dismiss();
                        }
                        try {
                            // The body can be read only once, so it is read into a string before
                            // parsing.
                            String string = responseBody.string();
                            JSONObject jsonObject = new JSONObject(string);
                            String data = null;
                            // optInt gives 0 when code is missing, so a body without code counts
                            // as success; a missing data object then makes getJSONObject throw,
                            // which lands in the JSONException branch. For
                            // {"code":0,"data":{"fileId":"f1"}} the avatar becomes "f1".
                            if (jsonObject.optInt("code") == 0) {
                                data = jsonObject.getJSONObject("data").optString("fileId");

                                ToastUtils.showToast(getActivity(), "上传成功");
                                resumeDetailEntity.getResumeJob().setAvatar(data);
                                Glide.with(getActivity()).setDefaultRequestOptions(DaguanApplication.requestOptions)
                                        .load(AppUrlConstant.getFileUri(data)).into(iv_head);
                            } else {

                                // onUploadFail posts its own UI runnable, so the failure toast
                                // comes after the HUD has already been closed here.
                                onUploadFail(null);
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                            onUploadFail(null);
                        } catch (JSONException e) {
                            e.printStackTrace();
                            onUploadFail(null);
                        }

                    }
                });

            }

            @Override
            public void onUploadFail(Throwable e) {
                ((BaseActivity) getActivity()).runOnUiThread(new Runnable() {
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
            public void onProgressChange(long progress, long max) {
                ((BaseActivity) getActivity()).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Progress is turned into a percent with integer math: 512 of 2048 bytes
                        // gives 25.
                        progressHUD.setProgress((int) (progress * 100 / max));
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

    @Override
    public void takeFail(TResult result, String msg) {
        // Only a toast is shown; the avatar and the head image keep their current values.
        ToastUtils.showToast(getActivity(), "获取图片失败");
    }

    @Override
    public void takeCancel() {

    }

    /**
     * Checks the page and writes it into the caller's JSONObject, returning false after a toast at
     * the first missing field. The order is category, type, name, description, then the fields for
     * the job type, work years and address; keys put before a failed check stay in the object. A
     * JSONException is printed and the method then returns true.
     */
    @Override
    public boolean onUpdateData(JSONObject object) {
        if (selectedCategory == null) {
            ToastUtils.showToast(getActivity(), "类别不能为空");
            return false;
        }
        if (selectedType == null) {
            ToastUtils.showToast(getActivity(), "种类不能为空");
            return false;
        }
        try {
            if (mExperienceNameTv != null) {
                // Only edit mode puts the existing resumeId.
                if (status.equals("edit")) {
                    object.put("resumeId", resumeEntity.getResumeId() + "");
                }
                object.put("uid", DaguanApplication.getInstance().getCurrentUserId());
                // An empty avatar is sent as "1", the same default onCreate gives a new job.
                object.put("avatar", StringUtils.defaultIfEmpty(resumeDetailEntity.getResumeJob().getAvatar(), "1"));
                // The name and description must pass TextUtil.isValidate before any of the form
                // fields are put into the object.
                if(!TextUtil.isValidate(mExperienceNameTv.getText().toString())){
                    ToastUtils.showToast(getActivity(), "姓名不能为空");
                    return false;
                }
                if(!TextUtil.isValidate(mMyDescEt.getText().toString().trim())){
                    ToastUtils.showToast(getActivity(), "擅长说明不能为空");
                    return false;
                }
                object.put("username", mExperienceNameTv.getText().toString().trim());
                // The sex value is rebuilt from the label, not from the stored key: "男" gives "1"
                // and any other text, an empty label included, gives "0".
                object.put("sex", "男".equals(mGenderTv.getText().toString().trim()) ? "1" : "0");
                object.put("nation", mNationTv.getText().toString().trim());
                object.put("description", mMyDescEt.getText().toString().trim());
                object.put("contact", mExperiencePhone.getText().toString());
                // Coordinates are sent only after a place has been picked while this fragment is
                // alive; a resume edited without a new pick sends no lat or lng.
                if (mPoiItem != null) {
                    object.put("lat", mPoiItem.getLatLonPoint().getLatitude());
                    object.put("lng", mPoiItem.getLatLonPoint().getLongitude());
                }
                // The "edits" add cell is left out, so ["a.jpg", "edits"] is sent as ["a.jpg"]; a
                // null or empty list leaves mainImg out.
                List<String> imgs = workInfoImagesAdapter.getList();
                if (imgs != null && imgs.size() > 0) {
                    JSONArray jsonArray = new JSONArray();
                    for (int i = 0; i < imgs.size(); i++) {
                        if (!"edits".equals(imgs.get(i))) {
                            jsonArray.put(imgs.get(i));
                        }
                    }
                    object.put("mainImg", jsonArray);
                }
            }

            // jobType is put only when the dictionary knows the category; species is put only when
            // one of its children's keys equals the job's species, and the search stops at the
            // first match. Both display values use getTitle, while the pickers fill speciesValue
            // with getText.
            AppDictEntity appDictEntity = AppDictBiz.getInstance().getCategoryAppDictEntityByKey(resumeDetailEntity.getResumeJob().getJobType());
            if (appDictEntity != null) {
                resumeDetailEntity.getResumeJob().setJobTypeValue(appDictEntity.getTitle());
                object.put("jobType", resumeDetailEntity.getResumeJob().getJobType());
                ArrayList<AppDictEntity> species = appDictEntity.getChildren();
                if (species != null && resumeDetailEntity.getResumeJob().getSpecies() != null) {
                    for (int j = 0; j < species.size(); j++) {
                        AppDictEntity temp = species.get(j);
                        if (resumeDetailEntity.getResumeJob().getSpecies().equals(temp.getKey())) {
                            resumeDetailEntity.getResumeJob().setSpeciesValue(temp.getTitle());
                            object.put("species", resumeDetailEntity.getResumeJob().getSpecies());
                            break;
                        }
                    }
                }
            }

            // These checks follow updateFormVisibility: "1114" requires the level, "1115" the
            // company scale, and any other type both the level and the team info.
            if ("1114".equals(resumeDetailEntity.getResumeJob().getJobType())) {
              if (! TextUtil.isValidate( tx_work_level.getText().toString().trim())){
                  ToastUtils.showToast(getActivity(), "级别不能为空");
                  return false;
              }
            } else if ("1115".equals(resumeDetailEntity.getResumeJob().getJobType())) {
                //公司规模判断
                if (!TextUtil.isValidate(mTvCompanyScale.getText().toString().trim())) {
                    ToastUtils.showToast(getActivity(), "公司规模不能为空");
                    return false;
                }
            } else {
                if (! TextUtil.isValidate( tx_work_level.getText().toString().trim())){
                    ToastUtils.showToast(getActivity(), "级别不能为空");
                    return false;
                }
                if (! TextUtil.isValidate(  tx_team_info.getText().toString().trim())){
                    ToastUtils.showToast(getActivity(), "队伍情况不能为空");
                    return false;
                }

            }
            // The work years and the address are required for every job type.
            if (! TextUtil.isValidate(tx_work_years.getText().toString().trim())){
                ToastUtils.showToast(getActivity(), "从业时长不能为空");
                return false;
            }
            if (! TextUtil.isValidate( tx_addr.getText().toString().trim())){
                ToastUtils.showToast(getActivity(), "服务区域不能为空");
                return false;
            }
            // The address is read from the label, so a value filled by updateUI or by
            // selectAddress is sent the same way.
            resumeDetailEntity.getResumeJob().setLocale(tx_addr.getText().toString().trim());
            object.put("local", tx_addr.getText().toString().trim());
            // The job is serialized with fastjson and parsed again with org.json so it can be
            // nested in object; any "edits" entry in resumeJobImgList is dropped the same way as
            // in mainImg.
            String jobJson = JSON.toJSONString(resumeDetailEntity.getResumeJob());
            JSONObject jsonObject = new JSONObject(jobJson);
            JSONArray jsonArray = jsonObject.optJSONArray("resumeJobImgList");
            if (jsonArray != null) {
                JSONArray newArray = new JSONArray();
                for (int i = 0; i < jsonArray.length(); i++) {
                    if (!"edits".equals(jsonArray.getString(i))) {
                        newArray.put(jsonArray.getString(i));
                    }
                }
                jsonObject.put("resumeJobImgList", newArray);
            }
            object.put("resumeJob", jsonObject);
            Log.i("发布简历信息", object.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate, so no event reaches the fragment after it is
        // destroyed.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Runs on the main thread. It keeps the PoiItem for the coordinates sent by onUpdateData and
     * builds the label by joining province, city, ad name and snippet with no separator, an empty
     * part counting as "": province "P", city "C", empty ad name and snippet "S" give "PCS".
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void selectAddress(PoiItemEvent poiItem) {
        if (poiItem != null) {
            mPoiItem = poiItem.getPoiItem();
            String mPoiProvince = StringUtils.isEmpty(mPoiItem.getProvinceName()) ? "" : mPoiItem.getProvinceName();
            String mPoiCity = StringUtils.isEmpty(mPoiItem.getCityName()) ? "" : mPoiItem.getCityName();
            String mPoiArea = StringUtils.isEmpty(mPoiItem.getAdName()) ? "" : mPoiItem.getAdName();
            String mPoiAddr = StringUtils.isEmpty(mPoiItem.getSnippet()) ? "" : mPoiItem.getSnippet();
            tx_addr.setText(mPoiProvince + mPoiCity + mPoiArea + mPoiAddr);
        }
    }


    /**
     * Shows a bottom list dialog titled with str over unitList. The first listener clears the
     * label; the callback gets the chosen index as a digit string, so "2" sets the label to
     * unitList.get(2), while null or non-digit data leaves the label as it is. Each callback
     * dismisses the dialog and clears the field. For mTvCompanyScale, setting the label fires its
     * watcher, which copies the text into teamNum.
     */
    private void showSelectUnitPopupWindow(TextView textView, ArrayList<String> unitList, String str) {
        try {
            selectCompanyScaleDialog = CommonDialogUtils.createBottomListDialog(getActivity(), str, unitList, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    textView.setText("");
                }
            }, new CommonCallback() {
                @Override
                public void done(Object data) {
                    if (data != null && TextUtils.isDigitsOnly(data.toString())) {
                        int item = Integer.parseInt(data.toString());
                        textView.setText(unitList.get(item));
                    }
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
