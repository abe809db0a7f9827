/*
 * Shows, edits or creates the basic record of a material entry (name, sex, nation, phone, work
 * years, level, address, description, category and type, main images) and writes it into a JSON
 * object when asked. onCreate reads a mode string and the entity from the arguments. getView fills
 * the views from the entity in preview and edit modes, and wires the pickers and image grid in
 * edit and create modes. Map picks arrive by EventBus in selectAddress, and category and type
 * picks are written straight into the entity. onUpdateData later checks the form and copies views
 * and entity fields into the caller's JSON.
 */
package com.yk.daguan.fragment.material;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.amap.api.services.core.PoiItem;
import com.qmuiteam.qmui.widget.dialog.QMUIBottomSheet;
import com.yk.daguan.DaguanApplication;
import com.yk.daguan.R;
import com.yk.daguan.activity.ChooseAMapActivity;
import com.yk.daguan.adapter.MainImagesAdapter;
import com.yk.daguan.biz.AppDictBiz;
import com.yk.daguan.dialog.CommonDialogUtils;
import com.yk.daguan.entity.AppDictEntity;
import com.yk.daguan.entity.KeyValuePair;
import com.yk.daguan.entity.material.MaterialEntity;
import com.yk.daguan.event.PoiItemEvent;
import com.yk.daguan.fragment.CacheViewBaseFrag;
import com.yk.daguan.interfaces.CommonCallback;
import com.yk.daguan.interfaces.OnResumeEditUpdateListener;
import com.yk.daguan.utils.DialogUtils;
import com.yk.daguan.utils.TextUtil;
import com.yk.daguan.utils.ToastUtils;
import com.yk.daguan.view.CustomGridView;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 编辑基本信息
 */
public class EditBaseMaterialInfoFragment extends CacheViewBaseFrag implements OnResumeEditUpdateListener {


    /**
     * Root view inflated in getView; ButterKnife binds the annotated fields against it.
     */
    private View contentView;
    @BindView(R.id.tvNation)
    TextView mTvNation;
    @BindView(R.id.ivCurrentAddr)
    TextView mIvCurrentAddr;
    @BindView(R.id.et_phonenum)
    EditText mEtPhoneNum;
    @BindView(R.id.gridview)
    CustomGridView mCustomGridView;
    @BindView(R.id.rl_contact_row)
    LinearLayout mRlContactRow;
    /**
     * Returned by ButterKnife.bind and released in onDestroyView, after which the bound views must
     * not be touched.
     */
    Unbinder unbinder;

    @BindView(R.id.tvWorkLevel)
    TextView mTvWorkLevel;
    @BindView(R.id.ivWorkLevel)
    ImageView mIvWorkLevel;
    @BindView(R.id.btnLevel)
    RelativeLayout mBtnLevel;
    @BindView(R.id.tvAddress)
    TextView mTvAddress;
    @BindView(R.id.et_desc)
    TextView mEtDesc;

    @BindView(R.id.tvCategory)
    TextView mTvCategory;
    @BindView(R.id.btnCategory)
    RelativeLayout mBtnCategory;
    @BindView(R.id.tvType)
    TextView mTvType;
    @BindView(R.id.btnType)
    RelativeLayout mBtnType;
    @BindView(R.id.ivCategory)
    ImageView mIvCategory;
    @BindView(R.id.ivType)
    ImageView mIvType;
    @BindView(R.id.et_material_name)
    EditText mTvMaterialName;

    @BindView(R.id.tvGender)
    TextView mTvGender;
    @BindView(R.id.btnSex)
    RelativeLayout mBtnSex;
    @BindView(R.id.genderIv)
    ImageView mGenderIv;
    @BindView(R.id.nationIv)
    ImageView mNationIv;
    @BindView(R.id.btnNation)
    RelativeLayout mBtnNation;
    @BindView(R.id.tvWorkYears)
    TextView mTvWorkYears;
    @BindView(R.id.ivWorkYears)
    ImageView mIvWorkYears;
    @BindView(R.id.layout_edit_work_years)
    RelativeLayout mLayoutWorkYears;

    /**
     * Dictionary nodes picked in this view. Both are null until the user picks, even in edit mode,
     * and the type picker refuses to open while selectedCategory is null.
     */
    AppDictEntity selectedCategory, selectedType;
    /**
     * Mode string from the "key_status" argument: "preview", "edit" or "create". It is "" when the
     * key is absent and stays null when the fragment has no arguments at all.
     */
    private String status;
    /**
     * Entity passed under "data". getView reads its image list in edit and create modes, so it
     * must be present there. The category, type and map handlers write into it.
     */
    MaterialEntity mMaterialEntity;
    /**
     * Last place chosen on the map; null until selectAddress receives an event.
     */
    private PoiItem mPoiItem;

    /**
     * Backs the image grid in edit and create modes. A literal "edits" entry may sit in its list
     * as a marker, and onUpdateData drops it before sending.
     */
    private MainImagesAdapter workInfoImagesAdapter;

    /**
     * Options for the nation picker. The chosen entry arrives as dictKey and is shown as is.
     */
    private String[] nations = new String[]{
            "汉族",
            "蒙古族",
            "回族",
            "藏族",
            "维吾尔族",
            "苗族",
            "彝族",
            "壮族",
            "布依族",
            "朝鲜族",
            "满族",
            "侗族",
            "瑶族",
            "白族",
            "土家族",
            "哈尼族",
            "哈萨克族",
            "傣族",
            "黎族",
            "傈僳族",
            "佤族",
            "畲族",
            "高山族",
            "拉祜族",
            "水族",
            "东乡族",
            "纳西族",
            "景颇族",
            "柯尔克孜族",
            "土族",
            "达斡尔族",
            "仫佬族",
            "羌族",
            "布朗族",
            "撒拉族",
            "毛南族",
            "仡佬族",
            "锡伯族",
            "阿昌族",
            "普米族",
            "塔吉克族",
            "怒族",
            " 乌孜别克族",
            "俄罗斯族",
            "鄂温克族",
            "德昂族",
            "保安族",
            "裕固族",
            "京族",
            "塔塔尔族",
            "独龙族",
            "鄂伦春族",
            "赫哲族",
            "门巴族",
            "珞巴族",
            "基诺族"
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy.
        EventBus.getDefault().register(this);
        if (null != getArguments()) {
            // getString falls back to "" when the key is missing, so the mode checks in getView
            // simply match nothing.
            status = getArguments().getString("key_status", "");
            mMaterialEntity = getArguments().getParcelable("data");
        }

    }

    @Override
    public void onRefresh() {

    }

    @Override
    protected View getView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView = inflater.inflate(R.layout.fragment_material_base_info, container, false);
        unbinder = ButterKnife.bind(this, contentView);

        //edit or show same code
        if ("preview".equals(status) || "edit".equals(status)) {
            updateUI();
        }
        //edit or create can edit
        if ("edit".equals(status) || "create".equals(status)) {
            // The phone field is prefilled with the signed-in user's mobile only when creating;
            // edit mode keeps the contactNum that updateUI set just before.
            if ("create".equals(status)) {
                mEtPhoneNum.setText(DaguanApplication.getInstance().userInfoEntity.getMobile());
            }
            // Listeners are wired before the adapter is set. In create mode, fields not prefilled
            // stay empty until picked.
            initListener();

            workInfoImagesAdapter = new MainImagesAdapter(getActivity(), mMaterialEntity.getMainImg(),
                    true);
            // The marker is added only below three images. For example, 2 images gives a list of 2
            // plus "edits", while 3 images adds nothing. The containsEdit check keeps a second
            // marker out when the list already holds one.
            if (mMaterialEntity.getMainImg().size() < 3) {
                if (!workInfoImagesAdapter.containsEdit()) {
                    workInfoImagesAdapter.addItem("edits");
                }
            }
            mCustomGridView.setAdapter(workInfoImagesAdapter);
        }

        return contentView;
    }

    /**
     * Wires every picker. The sex, nation, work-years, level and description pickers only change
     * their text views, and onUpdateData reads those texts back. The category and type pickers
     * also update the entity.
     */
    private void initListener() {
        mTvMaterialName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // The dialog opens with the current description. A null result leaves the text unchanged.
        mEtDesc.setOnClickListener(v -> {
            CommonDialogUtils.createPositionDescDialog(getActivity(), mEtDesc.getText().toString(), new CommonCallback() {
                @Override
                public void done(Object result) {
                    if (result != null) {
                        mEtDesc.setText(result.toString());
                    }
                }
            }).show();
        });

        //性别
        mBtnSex.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the "sex" dictionary and shows its display text. onUpdateData turns "男"
                // into "1" and any other text into "0".
                DialogUtils.showAppDicChooseDialog(getActivity(), "sex",
                        new DialogUtils.SpinDialogResultListner() {

                            @Override
                            public void onClick(String dictKey, String dictValue) {
                                mTvGender.setText(dictValue);
                            }
                        });
            }
        });
        //民族
        mBtnNation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike the dictionary pickers, this one shows dictKey, which holds the chosen
                // nation string.
                DialogUtils.showOptionsSelectDialog(getActivity(),
                        nations,
                        new DialogUtils.SpinDialogResultListner() {

                            @Override
                            public void onClick(String dictKey, String dictValue) {
                                mTvNation.setText(dictKey);
                            }
                        });
            }
        });
        //从业年限
        mLayoutWorkYears.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The displayed work-years text is what gets sent as "workHours".
                DialogUtils.showAppDicChooseDialog(getActivity(), "length_of_service",
                        new DialogUtils.SpinDialogResultListner() {

                            @Override
                            public void onClick(String dictKey, String dictValue) {
                                mTvWorkYears.setText(dictValue);
                            }
                        });
            }
        });

        mBtnLevel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The displayed level text is what gets sent as "roleType".
                DialogUtils.showAppDicChooseDialog(getActivity(),
                        "material_level",
                        new DialogUtils.SpinDialogResultListner() {

                            @Override
                            public void onClick(String dictKey, String dictValue) {
                                mTvWorkLevel.setText(dictValue);
                            }
                        });
            }
        });
        // Both the icon and the address text open the map screen. The chosen place comes back as a
        // PoiItemEvent handled by selectAddress, not as an activity result.
        mIvCurrentAddr.setOnClickListener(v -> startActivity(new Intent(getContext(), ChooseAMapActivity.class)));
        mTvAddress.setOnClickListener(v -> startActivity(new Intent(getContext(), ChooseAMapActivity.class)));

        mBtnCategory.setOnClickListener(v -> {
            // Builds one sheet item per child of the "material_type" dictionary. If the dictionary
            // or its children are missing, the sheet is empty and no click can follow.
            AppDictEntity categoryDict = AppDictBiz.getInstance().getAppDictEntityByKey("material_type");
            QMUIBottomSheet.BottomListSheetBuilder builder = new QMUIBottomSheet.BottomListSheetBuilder(getActivity());
            List<KeyValuePair> list = new ArrayList<>();
            if (categoryDict != null && categoryDict.getChildren() != null) {
                for (AppDictEntity child : categoryDict.getChildren()) {
                    list.add(new KeyValuePair(child.getKey(), child.getText()));
                }
            }

            for (KeyValuePair kv : list) {
                // Item label is the child's text and its tag is the key.
                builder.addItem(kv.getV(), kv.getK());
            }

            builder.setOnSheetItemClickListener(new QMUIBottomSheet.BottomListSheetBuilder.OnSheetItemClickListener() {
                @Override
                public void onClick(QMUIBottomSheet dialog, View itemView, int position, String tag) {
                    dialog.dismiss();
                    // Position indexes the dictionary children directly. This works because the
                    // sheet items were added in the same order as those children.
                    AppDictEntity selected = categoryDict.getChildren().get(position);
                    // Changing to a different category resets the type to that category's first
                    // child so the species never belongs to the previous category; this assumes
                    // every category has at least one child. On the first selection the entity's
                    // stored category is compared; with none stored the type is left unset.
                    String currentKey = selectedCategory != null ? selectedCategory.getKey() : mMaterialEntity.getMaterialType();
                    if (currentKey != null && !currentKey.equals(selected.getKey())) {
                        selectedType = selected.getChildren().get(0);
                        mTvType.setText(selectedType.getText());

                        mMaterialEntity.setSpecies(selectedType.getKey());
                        mMaterialEntity.setSpeciesValue(selectedType.getText());

                    }
                    // Remembered so the type picker can list this category's children and later
                    // category changes compare against it.
                    selectedCategory = selected;
                    mTvCategory.setText(selectedCategory.getText());

                    // Stored in the entity because onUpdateData reads category fields from there,
                    // not from the text view.
                    mMaterialEntity.setMaterialType(selectedCategory.getKey());
                    mMaterialEntity.setMaterialTypeValue(selectedCategory.getText());
                }
            });
            builder.build().show();
        });

        mBtnType.setOnClickListener(v -> {
            // Only a category picked in this view counts. In edit mode the stored category is not
            // loaded into selectedCategory, so a category must be picked again before the type can
            // change.
            if (selectedCategory == null) {
                ToastUtils.showToast(getActivity(), "请先选择类别");
                return;
            }
            QMUIBottomSheet.BottomListSheetBuilder builder = new QMUIBottomSheet.BottomListSheetBuilder(getActivity());
            List<KeyValuePair> list = new ArrayList<>();
            if (selectedCategory != null && selectedCategory.getChildren() != null) {
                for (AppDictEntity child : selectedCategory.getChildren()) {
                    list.add(new KeyValuePair(child.getKey(), child.getText()));
                }
            }

            for (KeyValuePair kv : list) {
                builder.addItem(kv.getV(), kv.getK());
            }

            builder.setOnSheetItemClickListener(new QMUIBottomSheet.BottomListSheetBuilder.OnSheetItemClickListener() {
                @Override
                public void onClick(QMUIBottomSheet dialog, View itemView, int position, String tag) {
                    dialog.dismiss();
                    // Position maps to selectedCategory's children in the order the sheet items
                    // were added.
                    selectedType = selectedCategory.getChildren().get(position);
                    mTvType.setText(selectedType.getText());
                    //设置种类
                    mMaterialEntity.setSpecies(selectedType.getKey());
                    mMaterialEntity.setSpeciesValue(selectedType.getText());
                }
            });
            builder.build().show();
        });

    }

    /**
     * Copies entity fields into the views for preview and edit. Sex "1" shows "男", and any other
     * value, including null, shows "女".
     */
    private void updateUI() {
        mTvMaterialName.setText(mMaterialEntity.getMaterialName());
        mTvGender.setText("1".equals(mMaterialEntity.getSex()) ? "男" : "女");
        mTvNation.setText(mMaterialEntity.getNation());
        mEtPhoneNum.setText(mMaterialEntity.getContactNum());
        mTvWorkYears.setText(mMaterialEntity.getWorkHours());
        mTvWorkLevel.setText(mMaterialEntity.getRoleType());
        mTvAddress.setText(mMaterialEntity.getLocation());
        mEtDesc.setText(mMaterialEntity.getDescription());
    }

    /**
     * Returns true without writing anything when the views are not bound yet. It returns false
     * after a toast when name or address is blank, and true otherwise. A JSONException is only
     * printed, and true is still returned.
     */
    @Override
    public boolean onUpdateData(JSONObject jsonObject) {
        if (null == mTvMaterialName) {
            return true;
        }
        try {
            if (status.equals("edit")) {
                // In edit mode the id goes in as a string and is written before validation, so it
                // can already be in the object when false is returned.
                jsonObject.put("id", "" + mMaterialEntity.getId());
            }
            // Name and address are the only fields checked. The raw text is checked, while the
            // trimmed text is what gets sent.
            if (!TextUtil.isValidate(mTvMaterialName.getText().toString())) {
                ToastUtils.showToast(getActivity(), "姓名不能为空");
                return false;
            }
            if (!TextUtil.isValidate(mTvAddress.getText().toString())) {
                ToastUtils.showToast(getActivity(), "地址不能为空");
                return false;
            }

            jsonObject.put("materialName", mTvMaterialName.getText().toString().trim());

            // The displayed text maps back to a code. For example, "男" gives "1", and "女" or an
            // empty label gives "0".
            jsonObject.put("sex", "男".equals(mTvGender.getText().toString().trim()) ? "1" : "0");
            jsonObject.put("nation", mTvNation.getText().toString().trim());
            // The phone number is sent without trimming, unlike the other text fields.
            jsonObject.put("contactNum", mEtPhoneNum.getText().toString());
            jsonObject.put("description", mEtDesc.getText().toString().trim());
            jsonObject.put("workHours", mTvWorkYears.getText().toString().trim());
            jsonObject.put("roleType", mTvWorkLevel.getText().toString().trim());

            jsonObject.put("location", mTvAddress.getText().toString().trim());
            // Category and type come from the entity, which the pickers update. In edit mode they
            // stay at the stored values unless the user picks again.
            jsonObject.put("materialType", mMaterialEntity.getMaterialType());
            jsonObject.put("species", mMaterialEntity.getSpecies());

            jsonObject.put("materialTypeValue", mMaterialEntity.getMaterialTypeValue());
            jsonObject.put("speciesValue", mMaterialEntity.getSpeciesValue());

            if ("edit".equals(status)) {
                // Edit mode sends the entity's stored coordinates; selectAddress writes a newly
                // picked location into the entity, and the area is rebuilt from a newly picked
                // mPoiItem, so a changed address still reaches these fields.
                jsonObject.put("lat", mMaterialEntity.getLat());
                jsonObject.put("lng", mMaterialEntity.getLng());
                jsonObject.put("area", mPoiItem == null ? mMaterialEntity.getArea()
                        : StringUtils.defaultString(mPoiItem.getProvinceName()) + StringUtils.defaultString(mPoiItem.getCityName()) + StringUtils.defaultString(mPoiItem.getAdName()));

                jsonObject.put("viewNum", mMaterialEntity.getViewNum());
                jsonObject.put("likeNum", mMaterialEntity.getLikeNum());
            } else {
                jsonObject.put("lat", mPoiItem.getLatLonPoint().getLatitude() + "");
                jsonObject.put("lng", mPoiItem.getLatLonPoint().getLongitude() + "");
                jsonObject.put("viewNum", 0);
                jsonObject.put("likeNum", 0);

                String province = StringUtils.isEmpty(mPoiItem.getProvinceName()) ? "" : mPoiItem.getProvinceName();
                String city = StringUtils.isEmpty(mPoiItem.getCityName()) ? "" : mPoiItem.getCityName();
                String area = StringUtils.isEmpty(mPoiItem.getAdName()) ? "" : mPoiItem.getAdName();
                String desc = StringUtils.isEmpty(mPoiItem.getSnippet()) ? "" : mPoiItem.getSnippet();
                jsonObject.put("area", province + city + area);
            }

            // The "edits" marker is skipped. When the list is null or empty, "mainImg" is not
            // written at all.
            List<String> pics = workInfoImagesAdapter.getList();
            if (pics != null && pics.size() > 0) {
                JSONArray jsonImgArray = new JSONArray();
                for (int i = 0; i < pics.size(); i++) {
                    if (!"edits".equals(pics.get(i))) {
                        jsonImgArray.put(pics.get(i));
                    }
                }
                // Images go out as a JSON array of the remaining list entries in their current
                // order.
                jsonObject.put("mainImg", jsonImgArray);
            }

        } catch (JSONException e) {
            e.printStackTrace();

        }

        return true;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Views are released here while the fragment lives on, so onUpdateData's null check on
        // mTvMaterialName guards later calls.
        unbinder.unbind();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the register call in onCreate, so events keep arriving while the view is
        // destroyed and recreated.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Delivered on the main thread because the handler sets the address text view.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void selectAddress(PoiItemEvent event) {
        if (event != null) {
            mPoiItem = event.getPoiItem();

            // Each part falls back to "" when empty. The shown address also appends the place
            // snippet, which the area string sent in onUpdateData leaves out.
            String province = StringUtils.isEmpty(mPoiItem.getProvinceName()) ? "" : mPoiItem.getProvinceName();
            String city = StringUtils.isEmpty(mPoiItem.getCityName()) ? "" : mPoiItem.getCityName();
            String area = StringUtils.isEmpty(mPoiItem.getAdName()) ? "" : mPoiItem.getAdName();
            String desc = StringUtils.isEmpty(mPoiItem.getSnippet()) ? "" : mPoiItem.getSnippet();
            mTvAddress.setText(province + city + area + desc);
            // Only the coordinates are copied into the entity; area is rebuilt from mPoiItem when
            // a request is built.
            if (mMaterialEntity != null) {
                // Written only when an entity exists. In edit mode these are the lat and lng
                // values that onUpdateData sends.
                mMaterialEntity.setLat(mPoiItem.getLatLonPoint().getLatitude());
                mMaterialEntity.setLng(mPoiItem.getLatLonPoint().getLongitude());
            }
        }
    }
}
