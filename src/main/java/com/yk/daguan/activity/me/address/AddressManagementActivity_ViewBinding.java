/*
 * ButterKnife binder that assigns the address list view of AddressManagementActivity from the root
 * view and clears it on unbind; a second unbind throws.
 */
package com.yk.daguan.activity.me.address;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.yk.daguan.R;
import com.yk.daguan.view.SlideRecyclerView;

public class AddressManagementActivity_ViewBinding<T extends AddressManagementActivity> implements Unbinder {
  protected T target;

  public AddressManagementActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Throws if rv_address is absent or is not a SlideRecyclerView.
    target.mRvAddress = Utils.findRequiredViewAsType(source, R.id.rv_address, "field 'mRvAddress'", SlideRecyclerView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mRvAddress = null;

    this.target = null;
  }
}
