/*
 * Looks up the four required views by id in the inflated layout and assigns them to the fragment's
 * fields. unbind sets those fields and the stored target to null, so a second unbind throws.
 */
package com.yk.daguan.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.yk.daguan.R;

public class ExperienceWorkCaseFragment_ViewBinding<T extends ExperienceWorkCaseFragment> implements Unbinder {
  protected T target;

  @UiThread
  public ExperienceWorkCaseFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.mRvResumeItem = Utils.findRequiredViewAsType(source, R.id.rv_resume_item, "field 'mRvResumeItem'", RecyclerView.class);
    target.mBtnDelCategory = Utils.findRequiredViewAsType(source, R.id.btn_del_category, "field 'mBtnDelCategory'", AppCompatButton.class);
    target.mBtnAddCategory = Utils.findRequiredViewAsType(source, R.id.btn_add_category, "field 'mBtnAddCategory'", AppCompatButton.class);
    target.mContentLayout = Utils.findRequiredViewAsType(source, R.id.contentLayout, "field 'mContentLayout'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A cleared target means unbind already ran; this throws instead of unbinding twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mRvResumeItem = null;
    target.mBtnDelCategory = null;
    target.mBtnAddCategory = null;
    target.mContentLayout = null;

    this.target = null;
  }
}
