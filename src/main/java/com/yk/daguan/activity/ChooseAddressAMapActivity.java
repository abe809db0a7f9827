/*
 * Lets the user search for places and pick one. Each change of the search text starts a new
 * asynchronous place search and keeps its query in a field. When answers arrive, onPoiSearched
 * keeps only the one for that field's query and replaces the list with its places. The map view
 * receives each lifecycle call from the activity, as the map library requires.
 */
package com.yk.daguan.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import com.amap.api.maps.MapView;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.yk.daguan.DaguanApplication;
import com.yk.daguan.R;
import com.yk.daguan.activity.me.address.AddAddressActivity;
import com.yk.daguan.common.MyBaseRecycleAdapter;
import com.yk.daguan.common.MyViewHolder;

import java.util.ArrayList;

import org.apache.commons.lang3.StringUtils;

/**
 * The address map picker of AddAddressActivity: the map with a search box. The places found for
 * the typed words in the user's city (the one set in Settings) are listed, and the one tapped goes
 * back to the caller as the PoiItem extra AddAddressActivity.CHOOSE_ADDRESS.
 */
public class ChooseAddressAMapActivity extends BaseActivity implements PoiSearch.OnPoiSearchListener, TextWatcher {

    private MapView mMapView;
    private PoiSearch.Query query;
    private PlaceAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_amap);
        mMapView = findViewById(R.id.map);
        // The map view needs every activity lifecycle call: create here, and resume, pause,
        // destroy and save state in the overrides below.
        mMapView.onCreate(savedInstanceState);
        findViewById(R.id.img_btn_current_location).setVisibility(View.GONE);
        ((EditText) findViewById(R.id.et_search_location)).addTextChangedListener(this);
        mAdapter = new PlaceAdapter(new ArrayList<>());
        setProjectListData((RecyclerView) findViewById(R.id.rv_address), mAdapter, null);
        mAdapter.setOnItemClickListener((item, position) -> {
            // The tapped row's place is sent back whole as a Parcelable extra.
            setResult(RESULT_OK, new Intent().putExtra(AddAddressActivity.CHOOSE_ADDRESS, mAdapter.getList().get(position)));
            finish();
        });
    }

    @Override
    protected void setNavigation() {
        super.setNavigation();
        navigationTitleTv.setText("选择地址");
        // INVISIBLE rather than GONE hides the right button while keeping its space in the title
        // bar.
        navigationRightTv.setVisibility(View.INVISIBLE);
    }

    @Override
    protected void onResume() {
        super.onResume();
        mMapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mMapView.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mMapView.onDestroy();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mMapView.onSaveInstanceState(outState);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // The city is taken from the logged-in user's address field; a null address is passed as
        // an empty city.
        String city = DaguanApplication.getInstance().getUserInfoEntity().getAddress();
        // Replacing the field makes answers for older text stale, because onPoiSearched compares
        // the answer's query with this one by identity.
        query = new PoiSearch.Query(s.toString().trim(), "", StringUtils.defaultString(city));
        // Only the first page of up to 20 places is fetched.
        query.setPageSize(20);
        PoiSearch poiSearch = new PoiSearch(this, query);
        poiSearch.setOnPoiSearchListener(this);
        poiSearch.searchPOIAsyn();
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    @Override
    public void onPoiSearched(PoiResult result, int rCode) {
        // Only the answer to the latest words counts; 1000 is the service's success code.
        if (rCode == 1000 && result != null && result.getQuery() == query && result.getPois() != null) {
            // The list is replaced with a copy of the places, so an empty result clears it.
            mAdapter.setList(new ArrayList<>(result.getPois()));
        }
    }

    @Override
    public void onPoiItemSearched(PoiItem poiItem, int rCode) {
    }

    /**
     * One row per place: its name, and its city and street.
     */
    private class PlaceAdapter extends MyBaseRecycleAdapter<PoiItem> {

        PlaceAdapter(ArrayList<PoiItem> list) {
            super(list);
        }

        @Override
        protected void changeUI(MyViewHolder holder, int position) {
            // City and street are joined with no separator, and a missing part shows as nothing;
            // the picked-mark icon is hidden in every row.
            PoiItem poi = mList.get(position);
            holder.setText(poi.getTitle(), R.id.tv_name);
            holder.setText(StringUtils.defaultString(poi.getCityName()) + StringUtils.defaultString(poi.getSnippet()), R.id.tv_address);
            holder.setViewVisible(R.id.img_choose, View.GONE);
        }

        @Override
        public int getLayoutId(int viewType) {
            return R.layout.item_amap_search;
        }
    }
}
