/*
 * Binds EditMaterialCaseFragment's views: the constructor finds the RecyclerView and both category
 * buttons by id in the inflated view and assigns them to the fragment's fields, and unbind clears
 * those fields.
 */
package com.yk.daguan.fragment.material;

import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.yk.daguan.R;

public class EditMaterialCaseFragment_ViewBinding<T extends EditMaterialCaseFragment> implements Unbinder {
  protected T target;

  public EditMaterialCaseFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.mRvMaterialItem = Utils.findRequiredViewAsType(source, R.id.rv_material_item, "field 'mRvMaterialItem'", RecyclerView.class);
    target.mBtnAddCategory = Utils.findRequiredViewAsType(source, R.id.btn_add_category, "field 'mBtnAddCategory'", AppCompatButton.class);
    target.mBtnDelCategory = Utils.findRequiredViewAsType(source, R.id.btn_del_category, "field 'mBtnDelCategory'", AppCompatButton.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because target is cleared at the end of the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mRvMaterialItem = null;
    target.mBtnAddCategory = null;
    target.mBtnDelCategory = null;

    this.target = null;
  }
}
