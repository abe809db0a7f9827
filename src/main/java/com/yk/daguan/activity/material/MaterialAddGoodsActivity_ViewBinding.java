/*
 * Fills the four view fields of a MaterialAddGoodsActivity from a root view, and clears them
 * again. The constructor looks up each view by id as the field's declared type;
 * findRequiredViewAsType throws when a view is missing or has another type, naming the field in
 * its message.
 */
package com.yk.daguan.activity.material;

import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.yk.daguan.R;

public class MaterialAddGoodsActivity_ViewBinding<T extends MaterialAddGoodsActivity> implements Unbinder {
  protected T target;

  public MaterialAddGoodsActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.mRvGoods = Utils.findRequiredViewAsType(source, R.id.rv_goods, "field 'mRvGoods'", RecyclerView.class);
    target.mBtnAddGoods = Utils.findRequiredViewAsType(source, R.id.btn_add_goods, "field 'mBtnAddGoods'", AppCompatButton.class);
    target.mNavigationPub = Utils.findRequiredViewAsType(source, R.id.tv_navigation_pub, "field 'mNavigationPub'", TextView.class);
    target.mBtnDelGoods = Utils.findRequiredViewAsType(source, R.id.btn_del_goods, "field 'mBtnDelGoods'", AppCompatButton.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A null target means unbind already ran, so a second call throws, and clearing target last is
    // what arms this check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mRvGoods = null;
    target.mBtnAddGoods = null;
    target.mNavigationPub = null;
    target.mBtnDelGoods = null;

    this.target = null;
  }
}
