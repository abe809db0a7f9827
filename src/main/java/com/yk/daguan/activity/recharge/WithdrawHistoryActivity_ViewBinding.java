/*
 * Binds the activity's six views from a root view by resource id and expected type, and clears
 * them again on unbind. The constructor throws through findRequiredViewAsType when a view is
 * missing or has the wrong type. unbind works once; a second call throws because target is already
 * null.
 */
package com.yk.daguan.activity.recharge;

import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.yk.daguan.R;

public class WithdrawHistoryActivity_ViewBinding<T extends WithdrawHistoryActivity> implements Unbinder {
  /**
   * Set by the constructor and nulled in unbind, which also serves as the already-unbound flag.
   */
  protected T target;

  public WithdrawHistoryActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.mStartDateTv = Utils.findRequiredViewAsType(source, R.id.start_date_tv, "field 'mStartDateTv'", TextView.class);
    target.mEndDateTv = Utils.findRequiredViewAsType(source, R.id.end_date_tv, "field 'mEndDateTv'", TextView.class);
    target.mSpinner = Utils.findRequiredViewAsType(source, R.id.spinner, "field 'mSpinner'", Spinner.class);
    target.mHistoryRv = Utils.findRequiredViewAsType(source, R.id.history_rv, "field 'mHistoryRv'", RecyclerView.class);
    target.mRefreshLayoutHistory = Utils.findRequiredViewAsType(source, R.id.refresh_layout_history, "field 'mRefreshLayoutHistory'", SmartRefreshLayout.class);
    target.mSearchBtn = Utils.findRequiredViewAsType(source, R.id.search_btn, "field 'mSearchBtn'", AppCompatButton.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mStartDateTv = null;
    target.mEndDateTv = null;
    target.mSpinner = null;
    target.mHistoryRv = null;
    target.mRefreshLayoutHistory = null;
    target.mSearchBtn = null;

    // Nulling the target makes a repeated unbind fail at once instead of clearing fields twice.
    this.target = null;
  }
}
