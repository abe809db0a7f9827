/*
 * Connects RecordFragment's two view fields to their views in an inflated layout and clears them
 * again on unbind. Each instance binds one target and may be unbound only once.
 */
package com.yk.daguan.fragment.search;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.yk.daguan.R;

public class RecordFragment_ViewBinding<T extends RecordFragment> implements Unbinder {
  protected T target;

  public RecordFragment_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType looks the view up by id and casts it; it fails when the layout lacks
    // the id, naming the field in the error.
    target.mIvClear = Utils.findRequiredViewAsType(source, R.id.iv_clear, "field 'mIvClear'", ImageView.class);
    target.mRecycleHistory = Utils.findRequiredViewAsType(source, R.id.recycle_history, "field 'mRecycleHistory'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A null target means unbind already ran, so a second call fails instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mIvClear = null;
    target.mRecycleHistory = null;

    this.target = null;
  }
}
