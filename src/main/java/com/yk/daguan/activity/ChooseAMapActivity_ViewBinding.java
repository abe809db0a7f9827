/*
 * Connects ChooseAMapActivity to its layout. It looks up the map, search box, address list,
 * address text and current-location button by id in the given root view, and assigns each one to
 * the matching field of the activity. unbind clears those fields and the kept target.
 */
package com.yk.daguan.activity;

import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.amap.api.maps.MapView;
import com.yk.daguan.R;

public class ChooseAMapActivity_ViewBinding<T extends ChooseAMapActivity> implements Unbinder {
    protected T target;

    /**
     * Every lookup is required and typed, so a view that is missing from the layout or has the
     * wrong class fails at construction, naming the field.
     */
    public ChooseAMapActivity_ViewBinding(T target, View source) {
        this.target = target;

        target.mMapView = Utils.findRequiredViewAsType(source, R.id.map, "field 'mMapView'", MapView.class);
        target.mEtSearchLocation = Utils.findRequiredViewAsType(source, R.id.et_search_location, "field 'mEtSearchLocation'", AutoCompleteTextView.class);
        target.mRvAddress = Utils.findRequiredViewAsType(source, R.id.rv_address, "field 'mRvAddress'", RecyclerView.class);
        target.mTvCurrentAddress = Utils.findRequiredViewAsType(source, R.id.tv_current_address, "field 'mTvCurrentAddress'", TextView.class);
        target.mImageButtonCurrentLocation = Utils.findRequiredViewAsType(source, R.id.img_btn_current_location, "field 'mImageButtonCurrentLocation'", AppCompatButton.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        // A second unbind call throws, because the target is cleared at the end of the first one.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mMapView = null;
        target.mEtSearchLocation = null;
        target.mRvAddress = null;
        target.mTvCurrentAddress = null;
        target.mImageButtonCurrentLocation = null;

        this.target = null;
    }
}
