/*
 * Shows the profile details of one material entity and opens a navigation dialog for its location.
 * onCreate takes the entity from the "data" argument, getView2 inflates and binds the layout, and
 * updateUI fills the text fields and wires the navigation row's click handler. The dialog is
 * created on the first click and reused afterwards.
 */
package com.yk.daguan.fragment.material;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.amap.api.maps.model.LatLng;
import com.yk.daguan.R;
import com.yk.daguan.adapter.WorkInfoImagesAdapter;
import com.yk.daguan.dialog.DialogUtil;
import com.yk.daguan.dialog.NavigationDialog;
import com.yk.daguan.entity.AppDictEntity;
import com.yk.daguan.entity.material.MaterialEntity;
import com.yk.daguan.fragment.CacheViewBaseFrag;
import com.yk.daguan.utils.ShowToastUtil;

import org.apache.commons.lang3.StringUtils;

public class MaterialIntroFragment extends CacheViewBaseFrag {

    RelativeLayout mLayoutWorkType;
    TextView mTvLevel;
    TextView mTxWorkYears;
    TextView mTxWorkType;
    ImageView mIvWorkType;
    TextView mTxWorkLevel;
    TextView mTxAddr;
    TextView mTvIntro;
    TextView mTvPerIntro;
    LinearLayout mCompanyLl;
    TextView mTxCategory;
    RelativeLayout mBtnCategory;
    TextView mTxType;

    public MaterialIntroFragment() {
    }

    RelativeLayout mRlNavigation;

    Unbinder unbinder;
    RelativeLayout mBtnTeamInfo;
    TextView mGenderTv;
    TextView mNationTv;
    WorkInfoImagesAdapter workInfoImagesAdapter = null;
    /**
     * Created lazily on the first navigation click and kept for later clicks.
     */
    private NavigationDialog dialog;
    private MaterialEntity mMaterialEntity;
    private View contentView;
    private String status;
    public static final String system_tag_appdic_key = "professional_comprehensive_credibility";
    AppDictEntity selectedCategory;
    AppDictEntity selectedType;

    /**
     * getView2 passes the entity to updateUI, so the fragment needs a "data" parcelable in its
     * arguments.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mMaterialEntity = getArguments().getParcelable("data");
        }
    }

    @Override
    protected View getView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return getView2(inflater, container,savedInstanceState);
    }

    /**
     * The view is bound before updateUI because updateUI writes to the bound text views.
     */
    public View getView2(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView = inflater.inflate(R.layout.fragment_material_info, container, false);
        unbinder = ButterKnife.bind(this, contentView);
        updateUI(mMaterialEntity);
        return contentView;
    }

    /**
     * A sex value of "1" shows 男, and every other value, null included, shows 女. Null or empty
     * text fields become an empty string, and an empty description falls back to a placeholder
     * line.
     */
    private void updateUI(MaterialEntity mMaterialEntity) {
        mGenderTv.setText("1".equals(mMaterialEntity.getSex())?"男":"女");
        mNationTv.setText(StringUtils.isEmpty(mMaterialEntity.getNation()) ? "" : mMaterialEntity.getNation());
        mTxWorkYears.setText(StringUtils.isEmpty(mMaterialEntity.getWorkHours()) ? "" : mMaterialEntity.getWorkHours() );
        mTxWorkLevel.setText(StringUtils.isEmpty(mMaterialEntity.getRoleType()) ? "" : mMaterialEntity.getRoleType());
        mTxAddr.setText(StringUtils.isEmpty(mMaterialEntity.getLocation()) ? "" : mMaterialEntity.getLocation());
        mTvPerIntro.setText(StringUtils.isEmpty(mMaterialEntity.getDescription()) ? "这个人很懒，什么也没有留下" : mMaterialEntity.getDescription());

        mRlNavigation.setOnClickListener(v -> {
            // A click while the dialog is already showing does nothing, so repeated taps do not
            // stack dialogs.
            if (dialog != null && dialog.getDialog() != null && dialog.getDialog().isShowing()) {
                return;
            }
            if (dialog == null) {
                dialog = new NavigationDialog();
            }
            // Both coordinates must be non-zero: a latitude of 0 with a longitude of 116 shows a
            // toast instead. Otherwise the point and the place name go into the bundle under
            // key_latlng and key_name.
            if ((0D != mMaterialEntity.getLat()) && (0D != mMaterialEntity.getLng())) {
                Bundle bundle = new Bundle();
                bundle.putParcelable("key_latlng", new LatLng(mMaterialEntity.getLat(), mMaterialEntity.getLng()));
                bundle.putString("key_name",mMaterialEntity.getLocation());
                DialogUtil.showDialogFragment(getActivity(), dialog, bundle);
            } else {
                ShowToastUtil.ShowLongtoast(getContext(), "无法获取当前位置");
            }

        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The binding is released here, in onDestroy, after super; the bound fields are null from
        // then on.
        unbinder.unbind();
    }
    @Override
    public void onRefresh() {
    }

}
