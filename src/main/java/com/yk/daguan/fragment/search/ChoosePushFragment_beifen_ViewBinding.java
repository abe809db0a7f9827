/*
 * Connects the fragment's four view fields to views in the inflated layout by id and clears them
 * again; ButterKnife.bind finds this class by name and returns it as the fragment's Unbinder.
 */
package com.yk.daguan.fragment.search;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.yk.daguan.R;

public class ChoosePushFragment_beifen_ViewBinding<T extends ChoosePushFragment_beifen> implements Unbinder {
  protected T target;

  public ChoosePushFragment_beifen_ViewBinding(T target, View source) {
    this.target = target;

    // Throws if the id is missing or the view has another type, naming the field in the message.
    target.mClearTv = Utils.findRequiredViewAsType(source, R.id.clearTv, "field 'mClearTv'", TextView.class);
    target.mSelectObjTv = Utils.findRequiredViewAsType(source, R.id.selectObjTv, "field 'mSelectObjTv'", TextView.class);
    target.mBottomBtnsLl = Utils.findRequiredViewAsType(source, R.id.bottomBtnsLl, "field 'mBottomBtnsLl'", LinearLayout.class);
    target.mSelectObjRv = Utils.findRequiredViewAsType(source, R.id.selectObjRv, "field 'mSelectObjRv'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws instead of running quietly.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mClearTv = null;
    target.mSelectObjTv = null;
    target.mBottomBtnsLl = null;
    target.mSelectObjRv = null;

    // Drops the fragment reference so the binding no longer holds it.
    this.target = null;
  }
}
