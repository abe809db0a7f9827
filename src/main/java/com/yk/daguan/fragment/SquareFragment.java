/*
 * Hosts a tabbed pager of four child lists (RecruitFragment, PositionFragment,
 * OrderSquareFragment, MaterialFragment), with tab titles read from a string array, plus a filter
 * bar whose popups write their choices into two filter entities. The selected pager index is kept
 * in currentPage, and the type and "more" filters use it to pick which entity to edit. Views are
 * bound and the EventBus subscription is opened in onChildCreateView, then both are released in
 * onDestroyView. A location chosen in ChooseAMapActivity comes back as a
 * SquareFragmentPoiItemEvent. It is saved to shared preferences as JSON and every child list is
 * asked to reload.
 */
package com.yk.daguan.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.AppCompatButton;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.flyco.tablayout.SlidingTabLayout;
import com.google.gson.Gson;
import com.yk.daguan.R;
import com.yk.daguan.activity.ChooseAMapActivity;
import com.yk.daguan.activity.search.SearchActivity;
import com.yk.daguan.adapter.ManageFragmentAdapter;
import com.yk.daguan.common.LogFragment;
import com.yk.daguan.dialog.SquareRecruitMoreDialog;
import com.yk.daguan.dialog.SquareResumeMoreDialog;
import com.yk.daguan.dialog.SquareSelectAddrDialog;
import com.yk.daguan.dialog.SquareSelectCategoryDialog;
import com.yk.daguan.dialog.SquareSelectCooperationDialog;
import com.yk.daguan.entity.AppDictEntity;
import com.yk.daguan.entity.filter.RecruitFilterEntity;
import com.yk.daguan.entity.filter.ResumeFilterEntity;
import com.yk.daguan.event.SquareFragmentPoiItemEvent;
import com.yk.daguan.event.UpdateFragmentDataEvent;
import com.yk.daguan.fragment.square.MaterialFragment;
import com.yk.daguan.fragment.square.OrderSquareFragment;
import com.yk.daguan.fragment.square.PositionFragment;
import com.yk.daguan.fragment.square.RecruitFragment;
import com.yk.daguan.interfaces.CommonCallback;
import com.yk.daguan.utils.DensityUtils;
import com.yk.daguan.utils.SpUtils;

import java.util.ArrayList;
import java.util.HashMap;

import org.apache.commons.lang3.StringUtils;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * initData uses the bound mViewPager and mTabLayout, so it must run only after onChildCreateView
 * has bound the views.
 */
public class SquareFragment extends LogFragment {

    @BindView(R.id.tabLayout)
    SlidingTabLayout mTabLayout;
    @BindView(R.id.viewPager)
    ViewPager mViewPager;
    @BindView(R.id.fl_choose_condition)
    FrameLayout mFlChooseCondition;
    Unbinder unbinder;

    /**
     * Shared-preferences key under which the last chosen PoiItem is stored as Gson JSON;
     * chooseAreaResult writes it and the current-area click reads it back.
     */
    public static final String CURRENT_LOCATION = "current_poi";
    /**
     * Intent extra key carrying the stored location's LatLonPoint to ChooseAMapActivity; it is
     * only added when a location has been saved.
     */
    public static final String CURRENT_LATLNG = "current_latlng";
    /**
     * Sent to ChooseAMapActivity as an extra whose key and value are both this same string.
     */
    public static final String CURRENT_SQUARE_FRAGMENT = "current_square_fragment";

    /**
     * Pager pages in tab order, so list index equals tab index and equals the value compared
     * against currentPage; stays null until initData runs.
     */
    private ArrayList<Fragment> fragments;

    private LinearLayout mCategoryLl;
    private TextView mAddrSelectTv;
    TextView mCategorySelectTv;
    TextView mTypeSelectTv;
    private TextView mMoreTv;
    private ManageFragmentAdapter mManageFragment;
    /**
     * Index of the selected pager page, written by onPageSelected; the type and more filters act
     * only when it is 1 or 2, and for any other value a click opens nothing.
     */
    private int currentPage;
    /**
     * Location from the most recent SquareFragmentPoiItemEvent.
     */
    private PoiItem poiItem;
    /**
     * Recruit filter state: address, category, type and cooperation; each popup result that
     * touches it resets its current page to 1.
     */
    RecruitFilterEntity recruitFilterEntity = new RecruitFilterEntity();
    /**
     * Resume filter state: address and partner title; popup results reset its current page to 1 in
     * the same way.
     */
    ResumeFilterEntity resumeFilterEntity = new ResumeFilterEntity();
    private static final String TAG = "SquareFragment";

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding first nulls the view fields; unregistering next mirrors the register in
        // onChildCreateView, so each view lifetime holds one registration, since EventBus rejects
        // a second register of the same subscriber.
        unbinder.unbind();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public View onChildCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View inflate = inflater.inflate(R.layout.fragment_square, container, false);
        // Binding must come before initView, which dereferences mFlChooseCondition, mViewPager,
        // mLlCurrentArea and mLlHistory.
        unbinder = ButterKnife.bind(this, inflate);
        // Registers chooseAreaResult and updateFragmentDatas, both delivered on the main thread.
        EventBus.getDefault().register(this);
        initView();
        return inflate;
    }

    /**
     * Bound along with the fields above; of these four, only the two LinearLayout rows get click
     * listeners in initView.
     */
    @BindView(R.id.btn_current_area)
    AppCompatButton mBtnCurrentArea;
    @BindView(R.id.btn_history)
    AppCompatButton mBtnHistory;
    @BindView(R.id.ll_current_area)
    LinearLayout mLlCurrentArea;
    @BindView(R.id.ll_history)
    LinearLayout mLlHistory;

    /**
     * Wires the pager listener that keeps currentPage in step, and the two header rows that launch
     * the map chooser and the search screen.
     */
    private void initView() {

        mFlChooseCondition.setOnClickListener((view) -> {
        });

        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Kept so the filter popups know whether the resume page (1) or the page at index
                // 2 is showing.
                currentPage = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // When a location was saved earlier, it is parsed back from JSON and its coordinates are
        // attached as CURRENT_LATLNG; with nothing stored, the activity starts without that extra.
        mLlCurrentArea.setOnClickListener((v) -> {
            Intent i = new Intent(getContext(), ChooseAMapActivity.class);
            i.putExtra(CURRENT_SQUARE_FRAGMENT, CURRENT_SQUARE_FRAGMENT);
            String currentLocation = SpUtils.getString(getContext(), CURRENT_LOCATION);
            if (!StringUtils.isEmpty(currentLocation)) {
                Gson gson = new Gson();
                PoiItem poi = gson.fromJson(currentLocation, PoiItem.class);
                LatLonPoint llp = poi.getLatLonPoint();
                i.putExtra(CURRENT_LATLNG, llp);
            }
            getContext().startActivity(i);
        });

        mLlHistory.setOnClickListener((v) -> {
            Intent i = new Intent(getContext(), SearchActivity.class);
            startActivity(i);
        });


    }

    /**
     * Inflates the filter bar into mFlChooseCondition and wires its four controls; mCategoryLl is
     * passed to every popup as its anchor view.
     */
    private void initChooseLayout() {
        View shaixuan = View.inflate(getContext(), R.layout.fragment_square_shaixuan, null);
        mCategoryLl = shaixuan.findViewById(R.id.categoryLl);
        mAddrSelectTv = shaixuan.findViewById(R.id.addrSelectTv);
        mCategorySelectTv = shaixuan.findViewById(R.id.categorySelectTv);
        mTypeSelectTv = shaixuan.findViewById(R.id.typeSelectTv);
        mMoreTv = shaixuan.findViewById(R.id.moreTv);
        mFlChooseCondition.addView(shaixuan);


        mAddrSelectTv.setOnClickListener(view -> showSelectAddrPopupWindow());

        // The current category and type titles, or empty strings when unset, are handed to the
        // dialog; its result is a HashMap keyed "category" and "type".
        mCategorySelectTv.setOnClickListener(view -> {
            SquareSelectCategoryDialog dialog = new SquareSelectCategoryDialog();
            String category = recruitFilterEntity.getCurrentCategory() != null ? recruitFilterEntity.getCurrentCategory().getTitle() : "";
            String type = recruitFilterEntity.getCurrentType() != null ? recruitFilterEntity.getCurrentType().getTitle() : "";
            PopupWindow p = dialog.showSelectCategoryPopupWindow(getActivity(), mCategoryLl, category, type, new CommonCallback() {
                @Override
                public void done(Object unRead) {
                    // A null result leaves both filters and the label unchanged.
                    if (unRead != null) {
                        HashMap<String, AppDictEntity> selectCategory = (HashMap<String, AppDictEntity>) unRead;
                        AppDictEntity categoryDO = selectCategory.get("category");
                        AppDictEntity typeDO = selectCategory.get("type");
                        recruitFilterEntity.setCurrentCategory(categoryDO);
                        recruitFilterEntity.setCurrentType(typeDO);
                        // The label shows the narrowest choice: the type title if set, else the
                        // category title, else the 全类 default; e.g. category X with no type shows
                        // X.
                        if (typeDO != null) {
                            mCategorySelectTv.setText(typeDO.getTitle());
                        } else if (categoryDO != null) {
                            mCategorySelectTv.setText(categoryDO.getTitle());
                        } else {
                            mCategorySelectTv.setText("全类");
                        }
                        // Both entities restart at page 1 even though only the recruit entity
                        // stores the category.
                        recruitFilterEntity.setCurrentPage(1);
                        resumeFilterEntity.setCurrentPage(1);
                    }

                }
            });
            if (p != null) {
                p.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                    }
                });
            }

        });

        // Page 2 edits the recruit cooperation as an AppDictEntity; page 1 edits the resume
        // partner, stored only as its title string; on any other page p stays null and nothing is
        // shown.
        mTypeSelectTv.setOnClickListener(view -> {
            SquareSelectCooperationDialog dialog = new SquareSelectCooperationDialog();

            PopupWindow p = null;
            if (currentPage == 2) {
                String currentRecruitCooperattionTitle = recruitFilterEntity.getCooperattion() != null ? recruitFilterEntity.getCooperattion().getTitle() : "";
                p = dialog.showSelectRecruitCooperationPopupWindow(getActivity(), mCategoryLl, currentRecruitCooperattionTitle, new CommonCallback() {
                    @Override
                    public void done(Object unRead) {
                        if (unRead != null) {
                            AppDictEntity type = (AppDictEntity) unRead;
                            recruitFilterEntity.setCooperattion(type);
                            mTypeSelectTv.setText(type.getTitle());
                        } else {
                            recruitFilterEntity.setCooperattion(null);
                            mTypeSelectTv.setText("方式");
                        }
                        recruitFilterEntity.setCurrentPage(1);
                    }
                });
            } else if (currentPage == 1) {
                String currentPartner = resumeFilterEntity.getPartner() != null ? resumeFilterEntity.getPartner() : "";
                p = dialog.showSelectResumeCooperationPopupWindow(getActivity(), mCategoryLl, currentPartner, new CommonCallback() {
                    @Override
                    public void done(Object unRead) {
                        if (unRead != null) {
                            AppDictEntity type = (AppDictEntity) unRead;
                            resumeFilterEntity.setPartner(type.getTitle());
                            mTypeSelectTv.setText(type.getTitle());
                        } else {
                            resumeFilterEntity.setPartner("");
                            mTypeSelectTv.setText("方式");
                        }
                        resumeFilterEntity.setCurrentPage(1);
                    }
                });
            }
            if (p != null) {
                p.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                    }
                });
            }
        });

        // Page 1 opens the resume "more" popup, page 2 the recruit one; other pages ignore the
        // click.
        mMoreTv.setOnClickListener(view -> {
            if (currentPage == 1) {
                showMoreResumePopupWindow();
            } else if (currentPage == 2) {
                showMoreRecruitPopupWindow();
            }

        });
    }

    /**
     * Preselection comes only from recruitFilterEntity, although a result is written into both
     * entities.
     */
    private void showSelectAddrPopupWindow() {
        SquareSelectAddrDialog dialog = new SquareSelectAddrDialog();
        String selectProvince = recruitFilterEntity.getProvinceStr();
        String selectCity = recruitFilterEntity.getCityStr();
        String selectArea = recruitFilterEntity.getArea();

        PopupWindow p = dialog.showSelectAddrPopupWindow2(getActivity(), mCategoryLl, selectProvince, selectCity, selectArea, new CommonCallback() {
            @Override
            public void done(Object unRead) {
                // A non-null result is read as a list of at least three strings: province, city,
                // area; null means no region, shown as 全国.
                ArrayList<String> addrList = null;
                if (unRead != null) {
                    addrList = (ArrayList<String>) unRead;
                }

                String thisAddr;
                if (addrList == null) {
                    thisAddr = "全国";
                } else {
                    String province = addrList.get(0);
                    String city = addrList.get(1);
                    String area = addrList.get(2);
                    String provinceNew = province;
                    String cityNew = city;
                    String areaNew = area;

                    // Raw values, including any 全部 marker, go into both entities before the label
                    // text is normalised.
                    recruitFilterEntity.setProvinceStr(province);
                    recruitFilterEntity.setCityStr(city);
                    recruitFilterEntity.setArea(area);

                    resumeFilterEntity.setProvinceStr(province);
                    resumeFilterEntity.setCityStr(city);
                    resumeFilterEntity.setAreaStr(area);

                    // 全部 as the city blanks only the city; 全部 as the province blanks all three
                    // parts.
                    if ("全部".equals(cityNew)) {
                        cityNew = "";
                    }

                    if ("全部".equals(provinceNew)) {
                        provinceNew = "";
                        cityNew = "";
                        areaNew = "";
                    }
                    // Build "province/city/area", dropping empty parts and the "市辖区" placeholder
                    thisAddr = (String) StringUtils.defaultIfEmpty(provinceNew, "") + "/"
                            + (String) StringUtils.defaultIfEmpty(cityNew, "") + "/"
                            + (String) StringUtils.defaultIfEmpty(areaNew, "");
                    thisAddr = thisAddr.replaceAll("市辖区", "");
                    // Triple slashes must collapse first: replacing only "//" would turn "///"
                    // into "//"; e.g. province 全部 gives "//", which becomes "/" and is then
                    // emptied below.
                    thisAddr = thisAddr.replaceAll("///", "/");
                    thisAddr = thisAddr.replaceAll("//", "/");
                    // The length check keeps a lone "/" for the next test; e.g. province A with
                    // city 全部 gives "A//", then "A/", then "A".
                    if (thisAddr.length() > 1 && thisAddr.endsWith("/")) {
                        thisAddr = thisAddr.substring(0, thisAddr.length() - 1);
                    }
                    if ("/".equals(thisAddr)) {
                        thisAddr = "";
                    }
                }
                // Only the recruit entity stores the joined path; the resume entity keeps just the
                // separate parts set above.
                recruitFilterEntity.setCurrentLocalAddr(thisAddr);
                recruitFilterEntity.setCurrentPage(1);
                if (!TextUtils.isEmpty(thisAddr)) {
                    // The label shows only the last segment, e.g. "A/B/C" shows "C"; an empty path
                    // shows 全国.
                    if (thisAddr.contains("/")) {
                        thisAddr = thisAddr.substring(thisAddr.lastIndexOf("/") + 1, thisAddr.length());
                    }
                    mAddrSelectTv.setText(thisAddr);
                } else {
                    mAddrSelectTv.setText("全国");
                }
            }
        });
        if (p != null) {
            p.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                }
            });
        }

    }

    /**
     * The recruit entity itself is passed to the dialog; the second callback resets its page to 1.
     */
    private void showMoreRecruitPopupWindow() {
        SquareRecruitMoreDialog dialog = new SquareRecruitMoreDialog();
        PopupWindow p = dialog.showMoreRecruitPopupWindow(getActivity(), mCategoryLl, recruitFilterEntity, new CommonCallback() {
            @Override
            public void done(Object unRead) {


            }
        }, new CommonCallback() {
            @Override
            public void done(Object unRead) {
                recruitFilterEntity.setCurrentPage(1);
            }
        });
        if (p != null) {
            p.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                }
            });
        }

    }

    /**
     * Resume counterpart of showMoreRecruitPopupWindow: passes resumeFilterEntity and resets its
     * page in the second callback.
     */
    private void showMoreResumePopupWindow() {
        SquareResumeMoreDialog dialog = new SquareResumeMoreDialog();
        PopupWindow p = dialog.showMoreResumePopupWindow(getActivity(), mCategoryLl, resumeFilterEntity, new CommonCallback() {
            @Override
            public void done(Object unRead) {

            }
        }, new CommonCallback() {
            @Override
            public void done(Object unRead) {
                resumeFilterEntity.setCurrentPage(1);
            }
        });
        if (p != null) {
            p.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                }
            });
        }

    }

    @Override
    protected void initData() {
        // Titles are paired with the pages by position in setViewPager, so the array order must
        // match the add order below.
        String[] titles = getResources().getStringArray(R.array.tab_titles);
        fragments = new ArrayList<>();

        RecruitFragment recruitCategoryFrag = new RecruitFragment();
        PositionFragment resumeCategoryFrag = new PositionFragment();

        OrderSquareFragment orderCategoryFrag = new OrderSquareFragment();
        MaterialFragment materialCategoryFrag = new MaterialFragment();

        // Fixes tab indexes: 0 recruit, 1 position, 2 order, 3 material; currentPage checks rely
        // on this order.
        fragments.add(recruitCategoryFrag);
        fragments.add(resumeCategoryFrag);
        fragments.add(orderCategoryFrag);
        fragments.add(materialCategoryFrag);


        // The child fragment manager keeps the pages nested under this fragment's lifecycle.
        mManageFragment = new ManageFragmentAdapter(getChildFragmentManager(), fragments);
        mViewPager.setAdapter(mManageFragment);
        mTabLayout.setViewPager(mViewPager, titles);
        // Opens on tab 1, the PositionFragment page.
        mTabLayout.setCurrentTab(1);
    }

    /**
     * Sets the title at position to 22dp and every other title to 18dp; COMPLEX_UNIT_PX is used
     * because dip2px has already converted to pixels.
     */
    private void updateTabView(int position) {
        for (int i = 0; i < mTabLayout.getTabCount(); i++) {
            TextView titleView = mTabLayout.getTitleView(i);
            if (i == position) {
                titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtils.dip2px(getActivity(), 22));
            } else {
                titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtils.dip2px(getActivity(), 18));
            }
        }
    }

    /**
     * Persists the chosen location as JSON under CURRENT_LOCATION, so the next map launch can pass
     * its coordinates, then reloads every child list.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void chooseAreaResult(SquareFragmentPoiItemEvent event) {
        if (event != null) {
            poiItem = event.getPoiItem();
            poiItem.getAdName();
            SpUtils.setString(getContext(), CURRENT_LOCATION, new Gson().toJson(poiItem));
            updateFragmentData();
        }
    }

    private void updateFragmentData() {
        // fragments stays null until initData, hence the guard; each type gets its own reload
        // call, with false for the order and material lists.
        if (fragments != null && fragments.size() > 0) {
            for (Fragment fragment : fragments) {
                if (fragment instanceof RecruitFragment) {
                    ((RecruitFragment) fragment).requestData();
                } else if (fragment instanceof PositionFragment) {
                    ((PositionFragment) fragment).requestData();
                } else if (fragment instanceof OrderSquareFragment) {
                    ((OrderSquareFragment) fragment).requestOrderData(false);
                } else if (fragment instanceof MaterialFragment) {
                    ((MaterialFragment) fragment).initMaterialData(false);
                }
            }
        }
    }

    /**
     * Reloads every page like updateFragmentData, but the order list uses requestData instead;
     * fragments must already be set by initData when this event arrives.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateFragmentDatas(UpdateFragmentDataEvent event) {
        if (event != null) {
            event.getCurrentFrag();
            for (Fragment fragment : fragments) {
                if (fragment instanceof RecruitFragment) {
                    ((RecruitFragment) fragment).requestData();
                }
                if (fragment instanceof PositionFragment) {
                    ((PositionFragment) fragment).requestData();
                }
                if (fragment instanceof MaterialFragment) {
                    ((MaterialFragment) fragment).initMaterialData(false);
                }
                if (fragment instanceof OrderSquareFragment) {
                    ((OrderSquareFragment) fragment).requestData();
                }
            }
        }
    }
}
