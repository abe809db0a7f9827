/*
 * Shows a paged, filterable list of material entries with pull-to-refresh, load-more, area and
 * category filters, and a back-to-top button. All filter and paging state lives in
 * materialFilterEntity, which the refresh, load-more, area-popup and type-popup handlers change
 * before each call to initMaterialData. That method adds the saved location, sends the filter
 * parameters and gives the adapter each successful page sorted by distance, along with whether it
 * was a load-more. Order matters on setup: the view is bound and configured in onChildCreateView,
 * then initData creates the adapter before the listeners that use it are added.
 */
package com.yk.daguan.fragment.square;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.alibaba.fastjson.JSON;
import com.amap.api.services.core.PoiItem;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.yk.daguan.R;
import com.yk.daguan.activity.material.MaterialPreviewActivity;
import com.yk.daguan.adapter.MaterialAdapter;
import com.yk.daguan.common.LogFragment;
import com.yk.daguan.common.MyBaseRecycleAdapter;
import com.yk.daguan.dialog.SquareSelectAddrDialog;
import com.yk.daguan.dialog.SquareSelectMaterialCategoryDialog;
import com.yk.daguan.entity.AppDictEntity;
import com.yk.daguan.entity.HttpResult;
import com.yk.daguan.entity.ITypeBean;
import com.yk.daguan.entity.filter.MaterialFilterEntity;
import com.yk.daguan.entity.material.DistanceComparator;
import com.yk.daguan.entity.material.MaterialEntity;
import com.yk.daguan.interfaces.CommonCallback;
import com.yk.daguan.network.CommonRequest;
import com.yk.daguan.utils.SpUtils;
import com.yk.daguan.utils.ToastUtils;
import com.yk.daguan.xutils.LogUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.stream.Collectors;

import org.apache.commons.lang3.StringUtils;

/*** 广场界面-物料 */

public class MaterialFragment extends LogFragment {
    @BindView(R.id.refresh_square_position_srl)
    SmartRefreshLayout mRefreshSquarePositionSrl;

    private ArrayList<Integer> imagePath = new ArrayList<>();
    private MaterialAdapter mMaterialAdapter;
    @BindView(R.id.rv_material)
    RecyclerView mRvMaterial;
    @BindView(R.id.publish_wrapper_tv)
    TextView mPublishWrapperTv;
    @BindView(R.id.return_top_iv)
    ImageView mReturnTopIv;
    @BindView(R.id.go_top_fl)
    FrameLayout mGoTopFl;
    @BindView(R.id.tv_area_choose)
    TextView mTvAreaChoose;
    @BindView(R.id.iv_area)
    ImageView mIvArea;
    @BindView(R.id.tv_type_choose)
    TextView mTvTypeChoose;
    @BindView(R.id.iv_type)
    ImageView mIvType;
    @BindView(R.id.ll_area_screen)
    LinearLayout mLlAreaScreen;
    @BindView(R.id.ll_type_screen)
    LinearLayout mLlTypeScreen;
    @BindView(R.id.dialog_shade_view)
    View mDialogShadeView;
    @BindView(R.id.ll_screen_view)
    RelativeLayout mLlScreenView;
    Unbinder unbinder;
    /**
     * Holds only the most recently parsed page and is replaced on every successful response.
     */
    private ArrayList<MaterialEntity> materialEntities;

    /**
     * Single source of the request parameters: page number, area strings, local address, category,
     * type and coordinates.
     */
    MaterialFilterEntity materialFilterEntity = new MaterialFilterEntity();

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // unbind sets the bound view fields back to null, so network callbacks that arrive later
        // check mRefreshSquarePositionSrl for null before using it.
        unbinder.unbind();
    }

    @Override
    public View onChildCreateView(LayoutInflater inflater, ViewGroup group, Bundle bundle) {
        View view = inflater.inflate(R.layout.fragment_square_material, group, false);
        // Binding must happen before initView, which configures mRvMaterial.
        unbinder = ButterKnife.bind(this, view);
        initView();
        return view;
    }

    private void initView() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        mRvMaterial.setLayoutManager(linearLayoutManager);
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        mRvMaterial.addItemDecoration(new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL));
        mRvMaterial.setItemAnimator(new DefaultItemAnimator());
    }

    /**
     * The adapter starts empty and must exist before initListener, which registers an item-click
     * listener on it. Disabling content during refresh and load-more keeps the list from being
     * touched while its data is replaced.
     */
    @Override
    protected void initData() {

        mMaterialAdapter = new MaterialAdapter(new ArrayList<>(), getContext(), false);
        mRvMaterial.setAdapter(mMaterialAdapter);

        mRefreshSquarePositionSrl.setDisableContentWhenLoading(true);
        mRefreshSquarePositionSrl.setDisableContentWhenRefresh(true);
        requestData();
        initListener();
    }

    private void initListener() {

        mRefreshSquarePositionSrl.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                //刷新时从第一页重新加载
                materialFilterEntity.setCurrentPage(1);
                initMaterialData(false);
            }
        });
        mRefreshSquarePositionSrl.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // The page is advanced before the request; if the request fails, the callbacks
                // step it back so the next attempt asks for the same page again. Example: page 2
                // becomes 3, an error sets it back to 2.
                materialFilterEntity.setCurrentPage(materialFilterEntity.getCurrentPage() + 1);
                initMaterialData(true);
            }
        });
        //点击物料条目进入预览界面
        mMaterialAdapter.setOnItemClickListener(new MyBaseRecycleAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View v, int pos) {
                // Only entries whose display type is 3 open the preview; taps on any other kind of
                // row are ignored.
                if (3 == ((ITypeBean) mMaterialAdapter.getList().get(pos)).getDisplayType()) {
                    Intent intent = new Intent(getActivity(), MaterialPreviewActivity.class);

                    //以JSON字符串形式传递物料数据
                    intent.putExtra("data", JSON.toJSONString(mMaterialAdapter.getList().get(pos)));
                    startActivity(intent);
                }
            }
        });
        mRvMaterial.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {

                super.onScrolled(recyclerView, dx, dy);

                RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
                if (manager instanceof LinearLayoutManager) {

                    // The back-to-top frame and icon show whenever the first visible row is not
                    // row 0, for example row 5; with no rows visible the position is -1, which
                    // also counts as not 0.
                    int firstItemPostion = ((LinearLayoutManager) manager).findFirstVisibleItemPosition();
                    mGoTopFl.setVisibility(firstItemPostion != 0 ? View.VISIBLE : View.GONE);
                    mReturnTopIv.setVisibility(firstItemPostion == 0 ? View.GONE : View.VISIBLE);
                }
            }
        });

        mReturnTopIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The jump is immediate and not animated, and the frame is hidden at once rather
                // than waiting for the next scroll callback.
                mRvMaterial.scrollToPosition(0);
                mGoTopFl.setVisibility(View.GONE);
            }
        });

        //地址筛选按钮
        mLlAreaScreen.setOnClickListener(view -> {
            // The shade stays visible until the popup's dismiss listener hides it.
            mDialogShadeView.setVisibility(View.VISIBLE);
            mTvAreaChoose.setTextColor(Color.parseColor("#F4BC27"));
            showSelectAddrPopupWindow();
        });
        //类型筛选按钮
        mLlTypeScreen.setOnClickListener(view -> {
            mDialogShadeView.setVisibility(View.VISIBLE);
            mTvTypeChoose.setTextColor(Color.parseColor("#F4BC27"));
            // The titles of the current category and type are passed to the dialog, or empty
            // strings when none is chosen.
            String materialCategory = "";
            String materialType = "";
            if (materialFilterEntity.getCurrentCategory() != null){
                materialCategory = materialFilterEntity.getCurrentCategory().getTitle();
            }
            if (materialFilterEntity.getCurrentType() != null){
                materialType = materialFilterEntity.getCurrentType().getTitle();
            }
            SquareSelectMaterialCategoryDialog dialog = new SquareSelectMaterialCategoryDialog();
            PopupWindow popupWindow = dialog.showSelectCategoryPopupWindow(getActivity(),mLlScreenView, materialCategory, materialType, new CommonCallback() {
                @Override
                public void done(Object e) {
                    // A null result leaves the filter as it was and sends no new request.
                    if (e != null){
                        HashMap<String,Object> result=(HashMap<String,Object>) e;
                        AppDictEntity category = (AppDictEntity) result.get("category");
                        AppDictEntity type = (AppDictEntity) result.get("type");
                        materialFilterEntity.setCurrentCategory(category);
                        materialFilterEntity.setCurrentType(type);
                        // The label shows the most specific choice: the type title if a type is
                        // set, otherwise the category title, otherwise the default "分类" in the
                        // neutral colour.
                        if (type!=null){
                            mTvTypeChoose.setText(type.getTitle());
                            mTvTypeChoose.setTextColor(Color.parseColor("#F4BC27"));
                        }else if(category!=null){
                            mTvTypeChoose.setText(category.getTitle());
                            mTvTypeChoose.setTextColor(Color.parseColor("#F4BC27"));
                        }else {
                            mTvTypeChoose.setText("分类");
                            mTvTypeChoose.setTextColor(Color.parseColor("#3D4553"));
                        }
                        // Any change of filter starts again from page 1 and replaces the list
                        // rather than appending to it.
                        materialFilterEntity.setCurrentPage(1);
                        initMaterialData(false);
                    }
                }
            });
            // The shade-hiding dismiss listener is attached only when the dialog returns a window.
            if (popupWindow != null) {
                popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        mDialogShadeView.setVisibility(View.GONE);
                    }
                });
            }
        });
    }




    /**
     * The first load is a replacing request, the same as a refresh.
     */
    private void requestData() {
        initMaterialData(false);

    }

    private void showSelectAddrPopupWindow() {
        // The stored province, city and area are the raw values last picked, so the popup is
        // reopened with them.
        String provinceStr = materialFilterEntity.getProvinceStr();
        String cityStr = materialFilterEntity.getCityStr();
        String area = materialFilterEntity.getArea();
        SquareSelectAddrDialog dialog=new SquareSelectAddrDialog();
        PopupWindow popupWindow =  dialog.showSelectAddrPopupWindow2(getActivity(),mLlScreenView, provinceStr, cityStr, area,new CommonCallback() {
            @Override
            public void done(Object e) {
                // A null result means no area was chosen and is treated as nationwide.
                ArrayList<String> addrList = null;
                if (e != null) {
                    addrList = (ArrayList<String>) e;
                }
                String addrShowStr;
                if (addrList == null) {
                    addrShowStr = "全国";
                } else {
                    // The list is read as province, city and zone by index, so it must hold at
                    // least three entries.
                    String province = addrList.get(0);
                    String city = addrList.get(1);
                    String zone = addrList.get(2);
                    // Raw picks are stored before any "全部" is blanked, so "全部" is kept for the
                    // next time the popup opens.
                    materialFilterEntity.setProvinceStr(province);
                    materialFilterEntity.setCityStr(city);
                    materialFilterEntity.setArea(zone);
                    // "全部" as city blanks only the city; "全部" as province blanks all three parts.
                    if ("全部".equals(city)) {
                        city = "";
                    }
                    if ("全部".equals(province)) {
                        province = "";
                        city = "";
                        zone = "";
                    }
                    // Joins the parts with slashes, removes "市辖区" and collapses the extra slashes
                    // left by blank parts. Example: province P, city "全部", zone empty gives "P//",
                    // then "P/", and the trailing slash is trimmed to "P". With province "全部",
                    // "//" becomes "/" and is then blanked.
                    addrShowStr = ((String) StringUtils.defaultIfEmpty(province, "") + "/" + ((String) StringUtils.defaultIfEmpty(city, "")) + "/" + ((String) StringUtils.defaultIfEmpty(zone, ""))).replaceAll("市辖区", "").replaceAll("///", "/").replaceAll("//", "/");
                    if (addrShowStr.length() > 1 && addrShowStr.endsWith("/")) {
                        addrShowStr = addrShowStr.substring(0, addrShowStr.length() - 1);
                    }
                    if ("/".equals(addrShowStr)) {
                        addrShowStr = "";
                    }

                }
                // The request uses the joined address without separators, so "P/C/Z" is sent as
                // "PCZ"; in the nationwide case this is "全国" itself.
                String localAddr = addrShowStr;
                if (localAddr.contains("/")) {
                    localAddr = localAddr.replace("/", "");
                }
                materialFilterEntity.setCurrentLocalAddr(localAddr);
                // Every callback, null included, resets to page 1 and reloads with the new local
                // address.
                materialFilterEntity.setCurrentPage(1);
                initMaterialData(false);

                //当本地地址不为空时显示变化，默认为全国
                if (!TextUtils.isEmpty(addrShowStr)) {
                    if (addrShowStr.contains("/")) {
                        // The label keeps only the last segment, so "P/C/Z" shows "Z"; a
                        // nationwide result is also non-empty and shows "全国" in the highlight
                        // colour.
                        addrShowStr = addrShowStr.substring(addrShowStr.lastIndexOf("/") + 1, addrShowStr.length());
                    }
                    mTvAreaChoose.setTextColor(Color.parseColor("#F4BC27"));
                    mTvAreaChoose.setText(addrShowStr);
                }
                else {
                    // Reached when the area was blanked by "全部", for example; the label goes back
                    // to "全国" in the neutral colour.
                    mTvAreaChoose.setText("全国");
                    mTvAreaChoose.setTextColor(Color.parseColor("#3D4553"));
                }
            }
        });
        if (popupWindow != null) {
            popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    mDialogShadeView.setVisibility(View.GONE);
                }
            });
        }
    }


    /**
     * isLoadMore is passed to the adapter to say whether this page is an extra page or a fresh
     * list, and it decides whether a failure steps the page number back.
     */
    public void initMaterialData(final boolean isLoadMore) {
        materialFilterEntity.setCurrentLocalAddr(materialFilterEntity.getCurrentLocalAddr());
        materialFilterEntity.setCurrentCategory(materialFilterEntity.getCurrentCategory());
        materialFilterEntity.setCurrentType(materialFilterEntity.getCurrentType());
        Context context = getContext();
        // With no context the fragment is not attached, so no request is sent.
        if (context == null){
            return;
        }
        // The saved POI is stored as JSON; when present and it has a point, its latitude and
        // longitude go into the filter. Otherwise the coordinates already in the filter are left
        // as they are.
        String current_poi = SpUtils.getString(context, "current_poi");
        if (!StringUtils.isEmpty(current_poi)) {
            Gson gson = new Gson();
            PoiItem poi = gson.fromJson(current_poi, PoiItem.class);
            if (poi.getLatLonPoint() != null) {
                materialFilterEntity.setLat(poi.getLatLonPoint().getLatitude());
                materialFilterEntity.setLng(poi.getLatLonPoint().getLongitude());
            }
        }
        // The parameters are built from materialFilterEntity when this call is made, so the page
        // and filters set by the caller just before are included.
        CommonRequest.requestSquareMaterialList(getContext(), materialFilterEntity.getMaterialFilterParams(), new CommonRequest.HttpCallback() {
            KProgressHUD kProgressHUD = null;
            @Override
            public void onSuccess(String response) {
                if (!TextUtils.isEmpty(response)) {
                    HttpResult httpResult = JSON.parseObject(response, HttpResult.class);
                    // Only code 0 with non-null data changes the list. Other responses end the
                    // refresh indicators and, on load-more, step the page number back.
                    if (httpResult != null && httpResult.getCode() == 0 && httpResult.getData() != null) {
                        Log.i("物料数据",httpResult.getData().toString());
                        Gson gson = new Gson();
                        Type type = new TypeToken<List<MaterialEntity>>(){}.getType();
                        //获取物料数据
                        materialEntities = gson.fromJson(httpResult.getData().toString(), type);
                        if(materialEntities != null){
                            DistanceComparator mc=new DistanceComparator();
                            // Only the entries of this response are sorted, in place and by
                            // DistanceComparator, before the adapter gets them.
                            Collections.sort(materialEntities, mc);
                            mMaterialAdapter.updateAllMaterial(materialEntities, isLoadMore);
                        }

                    } else if (isLoadMore) {
                        materialFilterEntity.setCurrentPage(materialFilterEntity.getCurrentPage() - 1);
                    }
                }
                // Ends both indicators whichever one started the request; the null check covers a
                // response that arrives after the view was unbound.
                if (mRefreshSquarePositionSrl != null) {
                    mRefreshSquarePositionSrl.finishRefresh();
                    mRefreshSquarePositionSrl.finishLoadMore();
                }
            }

            @Override
            public void onError(Throwable throwable) {
                LogUtils.e(throwable.toString());
                // The error is logged, the user gets a toast, and on load-more the page number is
                // stepped back so a retry asks for the same page.
                ToastUtils.showToast(getActivity(), "获取数据失败");
                if (isLoadMore) {
                    materialFilterEntity.setCurrentPage(materialFilterEntity.getCurrentPage() - 1);
                }
                if (mRefreshSquarePositionSrl != null) {
                    mRefreshSquarePositionSrl.finishRefresh();
                    mRefreshSquarePositionSrl.finishLoadMore();
                }
            }

            @Override
            public void onBefore() {

            }

            @Override
            public void onFinish() {
                if (kProgressHUD != null) {
                    kProgressHUD.dismiss();
                }
                if (mRefreshSquarePositionSrl != null) {
                    // Ends the indicators again here as well, the same as in onSuccess and
                    // onError.
                    mRefreshSquarePositionSrl.finishRefresh();
                    mRefreshSquarePositionSrl.finishLoadMore();
                }
            }
        });
    }

    private List MaterialSortByDistance(ArrayList<MaterialEntity> materialEntities){
        LinkedList<MaterialEntity> sortedElements = new LinkedList<>();
        materialEntities.stream().sorted(Comparator.comparing(MaterialEntity::getDistance, (e1, e2) -> {
            if (e1 == null && e2 != null) {
                return 1;
            }
            if (e1 != null && e2 == null) {
                return -1;
            }
            if (e1 == null && e2 == null) {
                return -1;
            }
            for (MaterialEntity material : materialEntities) {
                if (material.equals(e1) || material.equals(e2)) {
                    if (e1.equals(e2)) {
                        return 0;
                    }
                    if (material.equals(e1)) {
                        return -1;
                    }
                    return 1;
                }
            }
            return 0;
        })).collect(Collectors.toList()).forEach((material) -> {
            sortedElements.add(new MaterialEntity());
        });
        return sortedElements;
    }

}
