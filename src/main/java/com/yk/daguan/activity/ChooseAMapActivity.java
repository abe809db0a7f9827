/*
 * Lets the user pick a location on an AMap map and hands it back to whoever opened the screen.
 * Each time the camera stops moving, a pin at the screen centre jumps and a POI search within 500
 * m of the centre fills the list. Typing in the search box instead fills the same list with input
 * tips. List clicks and the adapter's highlighted row both write mChoosePoi, the shared selection.
 * The title bar's right button then returns that selection either as a sticky EventBus event or as
 * an updated order inside the publish_order_list extra of the result intent.
 */
package com.yk.daguan.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Interpolator;
import android.widget.AutoCompleteTextView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.maps.model.animation.Animation;
import com.amap.api.maps.model.animation.TranslateAnimation;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.core.SuggestionCity;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.amap.api.services.help.Inputtips;
import com.amap.api.services.help.InputtipsQuery;
import com.amap.api.services.help.Tip;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.yk.daguan.R;
import com.yk.daguan.common.MyBaseRecycleAdapter;
import com.yk.daguan.common.MyViewHolder;
import com.yk.daguan.entity.OrderEntity;
import com.yk.daguan.event.PoiItemEvent;
import com.yk.daguan.event.SquareFragmentPoiItemEvent;
import com.yk.daguan.utils.ShowToastUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.greenrobot.eventbus.EventBus;

public class ChooseAMapActivity extends BaseActivity implements AMap.OnCameraChangeListener,
        AMap.OnMapLoadedListener, GeocodeSearch.OnGeocodeSearchListener, PoiSearch.OnPoiSearchListener,
        Inputtips.InputtipsListener, TextWatcher {

    MapView mMapView;
    AutoCompleteTextView mEtSearchLocation;
    RecyclerView mRvAddress;
    TextView mTvCurrentAddress;
    AppCompatButton mImageButtonCurrentLocation;

    private AMap aMap;
    private GeocodeSearch geocoderSearch;

    private MyLocationStyle myLocationStyle;
    private UiSettings mUiSettings;

    //当前位置,地图中心点对应标记位置
    Marker screenMarker = null;
    /**
     * Shared selection. It is written by a row click and by the adapter whenever it draws the
     * highlighted row, and read by the done button and by the input-tip city filter.
     */
    private PoiItem mChoosePoi;

    //根据地图中点Poi返回的数据源
    private ArrayList<PoiItem> adapterDataList;

    private SearchLocationAdapter mAdapter;

    private PoiResult poiResult; // poi返回的结果
    /**
     * Latest POI query, replaced on every camera stop; onPoiSearched only accepts a result whose
     * query equals this one, so results for an older map centre are dropped.
     */
    private PoiSearch.Query query;// Poi查询条件类
    private PoiSearch poiSearch;// POI搜索
    private List<PoiItem> poiItems;// poi数据
    private String keyWord = "";
    private int currentPage = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_amap);
        ButterKnife.bind(this);
        // The MapView must get onCreate with the saved state before getMap is called; onResume,
        // onPause, onDestroy and onSaveInstanceState below forward to it the same way.
        mMapView.onCreate(savedInstanceState);
        // aMap and mUiSettings must exist before initView runs, because initView configures both.
        if (aMap == null) {
            aMap = mMapView.getMap();
            mUiSettings = aMap.getUiSettings();
            setUpMap();
        }
        initView();
        initData();
    }


    @Override
    protected void onResume() {
        super.onResume();
        //在activity执行onResume时执行mMapView.onResume (),实现地图生命周期管理
        mMapView.onResume();
    }

    /**
     * 方法必须重写
     */
    @Override
    protected void onPause() {
        super.onPause();
        mMapView.onPause();

    }

    /**
     * 方法必须重写
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        mMapView.onDestroy();
    }

    private void setUpMap() {
        aMap.setOnCameraChangeListener(this);
        aMap.setMyLocationEnabled(true);                                        // 设置为true表示启动显示定位蓝点，false表示隐藏定位蓝点并不进行定位，默认是false。
        mUiSettings.setMyLocationButtonEnabled(false);                          // 设置默认定位按钮是否显示，非必需设置。
    }

    private void initData() {
        adapterDataList = new ArrayList<>();
        mAdapter = new SearchLocationAdapter(adapterDataList);
        setProjectListData(mRvAddress, mAdapter, null);
        mAdapter.setOnItemClickListener(new MyBaseRecycleAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View item, int position) {
                // A click also makes this row the current selection, the same as the highlighted
                // row.
                mChoosePoi = adapterDataList.get(position);
                String provinceName = StringUtils.isEmpty(mChoosePoi.getProvinceName()) ? "" : mChoosePoi.getProvinceName();
                String cityName = StringUtils.isEmpty(mChoosePoi.getCityName()) ? "" : mChoosePoi.getCityName();
                String districtName = StringUtils.isEmpty(mChoosePoi.getAdName()) ? "" : mChoosePoi.getAdName();
                String streetName = StringUtils.isEmpty(mChoosePoi.getSnippet()) ? "" : mChoosePoi.getSnippet();

                // The address is province, city, district and snippet joined with no separator; a
                // null or empty part becomes an empty string, so the text never contains "null".
                mTvCurrentAddress.setText(provinceName + cityName + districtName + streetName);
                mAdapter.updateUI(position);
                if (mChoosePoi.getLatLonPoint() != null) {
                    // Moving the camera ends in onCameraChangeFinish, which searches POIs around
                    // this point; when that search returns, the list is replaced and its first row
                    // becomes the selection again. The camera uses zoom 16 with tilt and bearing
                    // 0.
                    changeCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition(
                            new LatLng(mChoosePoi.getLatLonPoint().getLatitude(), mChoosePoi.getLatLonPoint().getLongitude()), 16, 0, 0)));
                    if (mAdapter.getItemCount() > 0) {
                        mRvAddress.scrollToPosition(0);
                    }
                } else {
                    ShowToastUtil.ShowLongtoast(getActivity(), "无法获取当前选择位置经纬度，请重新选择");
                }
            }
        });
    }

    private void initView() {
        navigationTitleTv.setText("当前定位");

        navigationRightTv.setText("完成");

        // 设置一些amap的属性
        mUiSettings.setZoomControlsEnabled(false);  //不显示默认的缩放按钮
        mUiSettings.setCompassEnabled(false);
        mUiSettings.setScrollGesturesEnabled(true);

        myLocationStyle = new MyLocationStyle();
        // 定位蓝点的定位模式
        myLocationStyle.myLocationType(1);
        aMap.setMyLocationStyle(myLocationStyle);
        aMap.setMyLocationEnabled(true);                              // 可触发定位并显示定位层
        aMap.moveCamera(CameraUpdateFactory.zoomTo(16));//设置缩放级别
        geocoderSearch = new GeocodeSearch(this);
        geocoderSearch.setOnGeocodeSearchListener(this);

        mEtSearchLocation.addTextChangedListener(this);

        // Done button: returns the current selection to the caller and closes the screen.
        navigationRightTv.setOnClickListener(v -> {
            // Both outgoing paths need coordinates, so nothing is sent until a selection with a
            // point exists.
            if (mChoosePoi == null || mChoosePoi.getLatLonPoint() == null) {
                ShowToastUtil.ShowLongtoast(getActivity(), "无法获取该地点经纬度，请重新选择位置");
                return;
            }
            Intent data = getIntent();

            String typeIsCurrentFragment = data.getStringExtra("current_square_fragment");
            // Only the exact extra value "current_square_fragment" takes the square-fragment event
            // path.
            if (!StringUtils.isEmpty(typeIsCurrentFragment) && typeIsCurrentFragment.equals("current_square_fragment")) {
                EventBus.getDefault().postSticky(new SquareFragmentPoiItemEvent(mChoosePoi));
            } else {
                String listStr = data.getStringExtra("publish_order_list");
                if (!StringUtils.isEmpty(listStr)) {
                    List<OrderEntity> list = JSON.parseArray(listStr, OrderEntity.class);
                    // Without publish_order_index the last order is edited; for example, a list of
                    // 3 orders gives index 2.
                    int publishOrderIndex = data.getIntExtra("publish_order_index", list.size() - 1);
                    OrderEntity orderEntity = list.get(publishOrderIndex);
                    String provinceName = StringUtils.isEmpty(mChoosePoi.getProvinceName()) ? "" : mChoosePoi.getProvinceName();
                    String cityName = StringUtils.isEmpty(mChoosePoi.getCityName()) ? "" : mChoosePoi.getCityName();
                    String districtName = StringUtils.isEmpty(mChoosePoi.getAdName()) ? "" : mChoosePoi.getAdName();
                    String streetName = StringUtils.isEmpty(mChoosePoi.getSnippet()) ? "" : mChoosePoi.getSnippet();
                    orderEntity.setArea(provinceName + cityName + districtName + streetName);
                    orderEntity.setLat(mChoosePoi.getLatLonPoint().getLatitude());
                    orderEntity.setLng(mChoosePoi.getLatLonPoint().getLongitude());

                    // The edited list is written back as JSON into the intent that started this
                    // activity, and that intent becomes the result.
                    data.putExtra("publish_order_list", JSON.toJSONString(list));
                    setResult(Activity.RESULT_OK, data);
                }

                EventBus.getDefault().postSticky(new PoiItemEvent(mChoosePoi));
            }
            finish();
        });

        // 回到我的位置
        mImageButtonCurrentLocation.setOnClickListener(v -> {
            // getMyLocation returns null until a location is known, and in that case the button
            // does nothing; changeLatLng moves the centre and keeps the zoom.
            if (aMap.getMyLocation() != null) {
                aMap.moveCamera(CameraUpdateFactory.changeLatLng(new LatLng(aMap.getMyLocation().getLatitude(), aMap.getMyLocation().getLongitude())));
            }
        });

        Intent data = getIntent();
        // 获取上一个选择结果
        final LatLonPoint latLonPoint = data.getParcelableExtra("current_latlng");
        if (latLonPoint != null) {
            // When a previous result was passed in, the camera moves to it after a delay of 1500
            // ms, at zoom 16.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    changeCamera(CameraUpdateFactory.newCameraPosition(
                            new CameraPosition(
                                    new LatLng(latLonPoint.getLatitude(), latLonPoint.getLongitude()),
                                    16, 0, 0)));
                }
            }, 1500);
        }

        // Back arrow: re-serialises the incoming order list unchanged and returns it with
        // RESULT_OK, so the caller still gets a result when the user leaves without confirming.
        navigationLeftIv.setOnClickListener(v -> {
            String listStr = data.getStringExtra("publish_order_list");
            if (StringUtils.isNotEmpty(listStr)) {
                List<OrderEntity> orderEntities = JSON.parseArray(listStr, OrderEntity.class);
                int publishOrderIndex = data.getIntExtra("publish_order_index", orderEntities.size() - 1);
                OrderEntity orderEntity = orderEntities.get(publishOrderIndex);
                data.putExtra("publish_order_list", JSON.toJSONString(orderEntities));
                setResult(Activity.RESULT_OK, data);
            }
            finish();
        });
    }

    /**
     * 通过设置Camera位置更改视角
     */
    private void changeCamera(CameraUpdate update) {
        aMap.moveCamera(update);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Runs for every key, not only back; if an order list was passed in, it is returned
        // unchanged before the default key handling.
        String listStr = getIntent().getStringExtra("publish_order_list");
        if (StringUtils.isNotEmpty(listStr)) {
            List<OrderEntity> orderEntities = JSON.parseArray(listStr, OrderEntity.class);
            int publishOrderIndex = getIntent().getIntExtra("publish_order_index", orderEntities.size() - 1);
            OrderEntity orderEntity = orderEntities.get(publishOrderIndex);
            getIntent().putExtra("publish_order_list", JSON.toJSONString(orderEntities));
            setResult(Activity.RESULT_OK, getIntent());
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 方法必须重写
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mMapView.onSaveInstanceState(outState);
    }

    @Override
    public void onMapLoaded() {

    }

    @Override
    public void onCameraChange(CameraPosition position) {
    }

    @Override
    public void onCameraChangeFinish(CameraPosition position) {
        // Only one centre marker is ever created; later camera stops reuse it.
        if (screenMarker == null) {
            addMarkerInScreenCenter(new LatLng(position.target.latitude, position.target.longitude));
        }
        // The jump runs after every camera stop, including the stop that first created the marker.
        startJumpAnimation(); //为标记点加上一个动画

        //搜索地图中心点周围的POI
        getAddresses(new LatLonPoint(position.target.latitude, position.target.longitude));

    }

    /**
     * 在屏幕中心添加一个 Marker
     */
    private void addMarkerInScreenCenter(LatLng locationLatLng) {
        // The centre coordinate is turned into a screen pixel so the marker can be placed by pixel
        // rather than by coordinate.
        Point curScreenPosition = aMap.getProjection().toScreenLocation(locationLatLng);
        screenMarker = aMap.addMarker(new MarkerOptions()
                .anchor(0.5f, 0.5f)
                .icon(BitmapDescriptorFactory.
                        fromResource(R.drawable.purple_pin)));
        screenMarker.setPositionByPixels(curScreenPosition.x, curScreenPosition.y);
    }

    @Override
    public void onGeocodeSearched(GeocodeResult geocodeResult, int rCode) {

    }

    @Override
    public void onRegeocodeSearched(RegeocodeResult result, int rCode) {

    }

    public void startJumpAnimation() {
        if (screenMarker != null) {
            //根据屏幕距离计算需要移动的目标点
            final LatLng latLng = screenMarker.getPosition();
            Point point = aMap.getProjection().toScreenLocation(latLng);
            // The jump target lies 125 dp above the marker; for example, at density 2 that is 250
            // px higher on screen, converted back to a LatLng.
            point.y -= dip2px(this, 125);
            LatLng target = aMap.getProjection()
                    .fromScreenLocation(point);
            //使用TranslateAnimation,填写一个需要移动的目标点
            Animation animation = new TranslateAnimation(target);
            // The curve rises and returns. Input 0 gives 0, input 0.5 gives 0.5 - 0 = 0.5, and
            // input 1 gives 0.5 - sqrt(0.5 * 0.5) = 0, so the marker reaches the midpoint of the
            // jump and comes back to where it started.
            animation.setInterpolator(new Interpolator() {
                @Override
                public float getInterpolation(float input) {
                    // 模拟重加速度的interpolator
                    if (input <= 0.5) {
                        return (float) (0.5f - 2 * (0.5 - input) * (0.5 - input));
                    } else {
                        return (float) (0.5f - Math.sqrt((input - 0.5f) * (1.5f - input)));
                    }
                }
            });
            //整个移动所需要的时间
            animation.setDuration(600);
            //设置动画
            screenMarker.setAnimation(animation);
            //开始动画
            screenMarker.startAnimation();
        } else {
            Log.e("amap", "screenMarker is null");
        }
    }

    private static int dip2px(Context context, float dip) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncation rounds to the nearest pixel; for example, 125 dp at density
        // 1.5 gives 187.5 + 0.5 = 188.
        return (int) (dip * scale + 0.5f);
    }

    /**
     * 搜索该点周围的POI
     */
    private void getAddresses(LatLonPoint latLonPoint) {
        // The search box text doubles as the POI keyword; an empty box searches around the point
        // with no keyword.
        keyWord = mEtSearchLocation.getText().toString().trim();
        currentPage = 0;
        query = new PoiSearch.Query(keyWord, "", "");// 第一个参数表示搜索字符串，第二个参数表示poi搜索类型，第三个参数表示poi搜索区域（空字符串代表全国）
        query.setPageSize(20);// 设置每页最多返回多少条poiitem
        query.setPageNum(currentPage);// 设置查第一页

        poiSearch = new PoiSearch(this, query);
        poiSearch.setOnPoiSearchListener(this);
        // The search covers a circle of radius 500 m around the map centre, and only the first
        // page of up to 20 items is requested.
        poiSearch.setBound(new PoiSearch.SearchBound(latLonPoint, 500, true));// 设置搜索区域为以lp点为圆心，其周围500米范围
        poiSearch.searchPOIAsyn();// 异步搜索

    }

    @Override
    public void onPoiSearched(PoiResult result, int rCode) {
        // Only result code 1000 is handled; any other code leaves the list as it was.
        if (rCode == 1000) {
            if (result != null && result.getQuery() != null) {// 搜索poi的结果
                if (result.getQuery().equals(query)) {// 是否是同一条
                    poiResult = result;
                    // 取得搜索到的poiitem数据
                    poiItems = poiResult.getPois();
                    // 取得建议城市
                    List<SuggestionCity> suggestionCities = poiResult
                            .getSearchSuggestionCitys();
                    if (poiItems != null && poiItems.size() > 0) {

                        // The list is replaced only when the search found POIs; an empty result
                        // keeps the previous rows.
                        adapterDataList.clear();
                        for (PoiItem poi : poiItems) {
                            Collections.addAll(adapterDataList, poi);
                        }
                        // Resetting current to 0 makes changeUI highlight the first POI on redraw,
                        // and that POI becomes mChoosePoi and the shown address.
                        mAdapter.current = 0;
                        mAdapter.setList(adapterDataList);

                    } else if (suggestionCities != null) {
                        suggestionCities.size();
                    }
                }
            }
        }
    }

    @Override
    public void onPoiItemSearched(PoiItem poiItem, int i) {

    }

    @Override
    public void onGetInputtips(List<Tip> tipList, int rCode) {
        if (rCode == 1000) {// 正确返回
            // Unlike the POI path, a successful tip response clears the list even when tipList is
            // null, which leaves it empty.
            adapterDataList.clear();
            if (tipList != null) {
                for (Tip tip : tipList) {
                    if (tip != null) {
                        // Each tip is converted to a PoiItem, with its district stored as the ad
                        // name so a row shows district plus address.
                        PoiItem item = new PoiItem(tip.getPoiID(), tip.getPoint(), tip.getName(), tip.getAddress());
                        item.setAdName(tip.getDistrict());
                        adapterDataList.add(item);
                    }
                }
            }
            mAdapter.setList(adapterDataList);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        String editable = charSequence.toString().trim();
        // Every text change sends a new async tip request, limited to the city of the current
        // selection, or with an empty city when nothing is selected yet.
        InputtipsQuery inputquery = new InputtipsQuery(editable, mChoosePoi == null ? "" : mChoosePoi.getCityName());
        inputquery.setCityLimit(true);//限制在当前城市
        Inputtips inputTips = new Inputtips(this, inputquery);
        inputTips.setInputtipsListener(this);
        inputTips.requestInputtipsAsyn();
    }

    @Override
    public void afterTextChanged(Editable editable) {

    }

    class SearchLocationAdapter extends MyBaseRecycleAdapter<PoiItem> {

        /**
         * Index of the highlighted row; it is set by row clicks through updateUI and reset to 0
         * after each POI search.
         */
        public int current = 0;

        public SearchLocationAdapter(ArrayList<PoiItem> mList) {
            super(mList);
        }

        @Override
        protected void changeUI(MyViewHolder holder, int position) {
            // A row shows the POI title, then ad name and snippet concatenated.
            PoiItem bean = mList.get(position);
            holder.setText(bean.getTitle(), R.id.tv_name);
            holder.setText(bean.getAdName() + bean.getSnippet(), R.id.tv_address);
            if (position == current) {
                holder.getView(R.id.img_choose).setVisibility(View.VISIBLE);
                // Drawing the highlighted row also writes mChoosePoi and the address text, so the
                // selection follows whichever row is current when the list is redrawn.
                mChoosePoi = mList.get(position);
                String provinceName = StringUtils.isEmpty(mChoosePoi.getProvinceName()) ? "" : mChoosePoi.getProvinceName();
                String cityName = StringUtils.isEmpty(mChoosePoi.getCityName()) ? "" : mChoosePoi.getCityName();
                String districtName = StringUtils.isEmpty(mChoosePoi.getAdName()) ? "" : mChoosePoi.getAdName();
                String streetName = StringUtils.isEmpty(mChoosePoi.getSnippet()) ? "" : mChoosePoi.getSnippet();

                mTvCurrentAddress.setText(provinceName + cityName + districtName + streetName);
            } else {
                holder.getView(R.id.img_choose).setVisibility(View.GONE);
            }
        }

        public void updateUI(int position) {
            current = position;
            // The whole list is redrawn, so the old highlight is hidden and the new one shown.
            notifyDataSetChanged();
        }

        @Override
        public int getLayoutId(int viewType) {
            return R.layout.item_amap_search;
        }
    }

}
