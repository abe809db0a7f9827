/*
 * Shows the goods of a material case as a swipeable image gallery, together with the name, price
 * and model text of the goods that owns the current image. initData reads the case and a start
 * index from the Intent and flattens the goods into two parallel lists, holding one image URL and
 * its owning entity per slot. initView then fills the text for the start slot, builds one zoomable
 * view per URL and hands them to a ViewPager. Swiping updates the text from the entity list at the
 * new slot, so both lists must keep the same length and order.
 */
package com.yk.daguan.activity.material;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.github.chrisbanes.photoview.PhotoView;
import com.yk.daguan.R;
import com.yk.daguan.activity.BaseActivity;
import com.yk.daguan.constant.AppUrlConstant;
import com.yk.daguan.entity.material.MaterialCaseEntity;
import com.yk.daguan.entity.material.MaterialGoodsEntity;

import java.util.ArrayList;

import org.apache.commons.lang3.StringUtils;

public class MaterialGoodDetailActivity extends BaseActivity {

    public static final String IMG_LIST = "IMG_LIST";
    public static final String IMG_INDEX = "IMG_INDEX";
    @BindView(R.id.iv_user_head)
    ImageView mIvUserHead;
    @BindView(R.id.experienceImgLl)
    LinearLayout mExperienceImgLl;
    @BindView(R.id.tv_company_name)
    TextView mTvCompanyName;
    @BindView(R.id.tv_worker_type)
    TextView mTvWorkerType;
    @BindView(R.id.tv_idendity_status)
    TextView mTvIdendityStatus;
    @BindView(R.id.tv_company_addr)
    TextView mTvCompanyAddr;
    @BindView(R.id.tv_distance)
    TextView mTvDistance;
    @BindView(R.id.experienceAddrLl)
    LinearLayout mExperienceAddrLl;
    @BindView(R.id.experienceNumTv)
    TextView mExperienceNumTv;
    @BindView(R.id.appraiseScoreTv)
    TextView mAppraiseScoreTv;
    @BindView(R.id.praiseCountTv)
    TextView mPraiseCountTv;
    @BindView(R.id.cooperateCountTv)
    TextView mCooperateCountTv;
    @BindView(R.id.experienceHeaderRl)
    RelativeLayout mExperienceHeaderRl;
    @BindView(R.id.vp_material_good)
    ViewPager mVpMaterialGood;
    @BindView(R.id.tv_good_name)
    TextView mTvGoodName;
    @BindView(R.id.tv_good_prince)
    TextView mTvGoodPrince;
    @BindView(R.id.tv_good_param)
    TextView mTvGoodParam;
    private MaterialCaseEntity materialCaseEntity;
    @BindView(R.id.ll_param)
    LinearLayout mLlParam;
    private ArrayList<String> mImgList = new ArrayList<>();
    @BindView(R.id.callTv)
    TextView mCallTv;
    @BindView(R.id.chatTv)
    TextView mChatTv;
    @BindView(R.id.contact_ll)
    LinearLayout mContactLl;
    /**
     * Start slot in the flattened image list, not an index into the goods list.
     */
    private int position;
    /**
     * Parallel to mImgList: slot i holds the entity that owns image i.
     */
    private ArrayList<MaterialGoodsEntity> goodsEntityList = new ArrayList<>();
    private MaterialGoodsEntity goodsEntity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_material_good_detail);
        ButterKnife.bind(this);
        initData();

    }

    private void initData() {

        Intent intent = getIntent();
        materialCaseEntity = intent.getParcelableExtra("data");
        position = intent.getIntExtra("index", 0);

        if (materialCaseEntity != null) {

            ArrayList<MaterialGoodsEntity> goodsList = materialCaseEntity.getGoodsList();
            if (goodsList != null && goodsList.size() > 0) {
                // One entry per image, so a pager page maps back to its goods
                for (MaterialGoodsEntity entity : goodsList) {
                    // Example: goods A with two images and B with three give five slots owned by
                    // A, A, B, B, B, so an index of 3 shows B's text over B's second image. A
                    // goods entry with no images gets no slot.
                    for (String url : entity.getGoodsImgList()) {
                        mImgList.add(url);
                        goodsEntityList.add(entity);
                    }
                }
            }
        }
        // Runs whether or not the case was found; with nothing flattened, the pager gets no pages
        // and the text stays as laid out.
        initView();
    }

    private void initView() {
        // No entry is shown when the case is missing, has no images, or position is out of range,
        // because the list is empty or too short.
        MaterialGoodsEntity materialGoodsEntity = position >= 0 && position < goodsEntityList.size() ? goodsEntityList.get(position) : null;
        if (materialGoodsEntity != null) {
            mTvGoodName.setText(StringUtils.isEmpty(materialGoodsEntity.getGoodsName()) ? "" : materialGoodsEntity.getGoodsName());
            mTvGoodPrince.setText(StringUtils.isEmpty(materialGoodsEntity.getGoodsPrice()) ? "" : materialGoodsEntity.getGoodsPrice());
            mTvGoodParam.setText(StringUtils.isEmpty(materialGoodsEntity.getGoodsParam()) ? "" : materialGoodsEntity.getGoodsParam());
        }


        ArrayList<ImageView> imageViews = new ArrayList<>();

        for (int i = 0; i < mImgList.size(); i++) {
            // Each view is built on the application context and loads its image with Glide from
            // the address that AppUrlConstant.getFileUri returns for the stored value.
            PhotoView photoView = new PhotoView(getApplicationContext());
            Glide.with(photoView).load(AppUrlConstant.getFileUri(mImgList.get(i))).into(photoView);
            imageViews.add(photoView);

        }
        MyImgAdapter myImgAdapter = new MyImgAdapter(imageViews);
        mVpMaterialGood.setAdapter(myImgAdapter);
        // Called after setAdapter so the pager has pages to move to. The listener is added
        // afterwards, so this first selection does not fire onPageSelected, which is why the text
        // for the start slot is set directly above.
        mVpMaterialGood.setCurrentItem(position);
        mVpMaterialGood.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {


            }

            @Override
            public void onPageSelected(int position) {
                // Page numbers match slots because the pager has exactly one page per entry of
                // mImgList, and goodsEntityList has the same length.
                MaterialGoodsEntity materialGoodsEntity = goodsEntityList.get(position);
                if (materialGoodsEntity != null) {
                    mTvGoodName.setText(StringUtils.isEmpty(materialGoodsEntity.getGoodsName()) ? "" : materialGoodsEntity.getGoodsName());
                    mTvGoodPrince.setText(StringUtils.isEmpty(materialGoodsEntity.getGoodsPrice()) ? "" : materialGoodsEntity.getGoodsPrice());
                    mTvGoodParam.setText(StringUtils.isEmpty(materialGoodsEntity.getGoodsParam()) ? "" : materialGoodsEntity.getGoodsParam());
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Serves the prebuilt image views, one per page, instead of creating views on demand.
     */
    private class MyImgAdapter extends PagerAdapter {

        private ArrayList<ImageView> imageViews;

        public MyImgAdapter(ArrayList<ImageView> imageViews) {
            this.imageViews = imageViews;
        }

        @Override
        public int getCount() {
            return imageViews == null ? 0 : imageViews.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Identity comparison works because instantiateItem returns the page view itself as
            // the page key.
            return view == object;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            // The same view instance is added each time its page is shown; destroyItem removes it
            // from the container when the page leaves, so it is free to be added again later.
            ImageView photoView = imageViews.get(position);
            container.addView(photoView);
            return photoView;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }
    }

}
