/*
 * Assigns the two radio buttons, their two underline views and the pager of a MyGrabOrdersActivity
 * from its view tree, and unbind clears them again. Every lookup is required, so the layout must
 * contain all five ids.
 */
package com.yk.daguan.activity.order;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RadioButton;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.yk.daguan.R;

public class MyGrabOrdersActivity_ViewBinding<T extends MyGrabOrdersActivity> implements Unbinder {
  protected T target;

  public MyGrabOrdersActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.mRbtSchedule = Utils.findRequiredViewAsType(source, R.id.rbt_schedule, "field 'mRbtSchedule'", RadioButton.class);
    // The underline views are fetched as plain View, so any view type under these ids is accepted.
    target.mScheduleView = Utils.findRequiredView(source, R.id.schedule_view, "field 'mScheduleView'");
    target.mRbtHistory = Utils.findRequiredViewAsType(source, R.id.rbt_history, "field 'mRbtHistory'", RadioButton.class);
    target.mHistoryView = Utils.findRequiredView(source, R.id.history_view, "field 'mHistoryView'");
    // Throws if the viewPager id is absent or its view is not a ViewPager.
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'mViewPager'", ViewPager.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Fails on a second call, since the first one nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");


    target.mRbtSchedule = null;
    target.mScheduleView = null;
    target.mRbtHistory = null;
    target.mHistoryView = null;
    target.mViewPager = null;

    this.target = null;
  }
}
