/*
 * Connects SearchResultActivity's five view fields to the views with matching ids in a source
 * view, and later clears them. The constructor throws through findRequiredViewAsType when an id is
 * missing or of the wrong type. unbind nulls every bound field and then target, so calling it
 * twice throws IllegalStateException.
 */
package com.yk.daguan.activity.search;

import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.yk.daguan.R;

public class SearchResultActivity_ViewBinding<T extends SearchResultActivity> implements Unbinder {
    /**
     * Set to null by unbind; the check in unbind relies on that.
     */
    protected T target;

    @UiThread
    public SearchResultActivity_ViewBinding(T target, View source) {
        this.target = target;

        target.mTvSearch = Utils.findRequiredViewAsType(source, R.id.tv_search, "field 'mTvSearch'", AppCompatTextView.class);
        target.mLlChange = Utils.findRequiredViewAsType(source, R.id.ll_change, "field 'mLlChange'", LinearLayout.class);
        target.mLlSearch = Utils.findRequiredViewAsType(source, R.id.ll_search, "field 'mLlSearch'", LinearLayout.class);
        target.mRvMaterial = Utils.findRequiredViewAsType(source, R.id.rv_material, "field 'mRvMaterial'", RecyclerView.class);
        // The refresh layout is bound here; the loaders test it for null, because unbind sets it
        // to null.
        target.mRefreshSquarePositionSrl = Utils.findRequiredViewAsType(source, R.id.refresh_square_position_srl, "field 'mRefreshSquarePositionSrl'", SmartRefreshLayout.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        // Refuses a second unbind once target has been cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mTvSearch = null;
        target.mLlChange = null;
        target.mLlSearch = null;
        target.mRvMaterial = null;
        target.mRefreshSquarePositionSrl = null;

        this.target = null;
    }
}
