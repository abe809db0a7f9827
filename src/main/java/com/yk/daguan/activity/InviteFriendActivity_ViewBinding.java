package com.yk.daguan.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.yk.daguan.R;

/**
 * Binds the @BindView field of InviteFriendActivity by id, as butterknife's generated bindings
 * beside the other screens do.
 */
public class InviteFriendActivity_ViewBinding<T extends InviteFriendActivity> implements Unbinder {
  protected T target;

  public InviteFriendActivity_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if tv_share is missing from the layout or is not a TextView.
    target.mTvShare = Utils.findRequiredViewAsType(source, R.id.tv_share, "field 'mTvShare'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because the first one clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTvShare = null;

    this.target = null;
  }
}
