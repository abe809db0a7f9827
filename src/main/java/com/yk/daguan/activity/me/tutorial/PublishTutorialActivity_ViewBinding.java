/*
 * Assigns the four row fields of a PublishTutorialActivity from its inflated view tree, and unbind
 * clears them again. The binding is found by its class name, so the field names here must match
 * those declared in the activity.
 */
package com.yk.daguan.activity.me.tutorial;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.yk.daguan.R;

public class PublishTutorialActivity_ViewBinding<T extends PublishTutorialActivity> implements Unbinder {
  protected T target;

  public PublishTutorialActivity_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent from the layout or the view is not a
    // RelativeLayout; the quoted field name appears in that error message.
    target.mRlPubResumeIntro = Utils.findRequiredViewAsType(source, R.id.rl_pub_resume_intro, "field 'mRlPubResumeIntro'", RelativeLayout.class);
    target.mRlPubPositionIntro = Utils.findRequiredViewAsType(source, R.id.rl_pub_position_intro, "field 'mRlPubPositionIntro'", RelativeLayout.class);
    target.mRlPubOrderIntro = Utils.findRequiredViewAsType(source, R.id.rl_pub_order_intro, "field 'mRlPubOrderIntro'", RelativeLayout.class);
    target.mRlPubMaterialIntro = Utils.findRequiredViewAsType(source, R.id.rl_pub_material_intro, "field 'mRlPubMaterialIntro'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind fails here because the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");


    target.mRlPubResumeIntro = null;
    target.mRlPubPositionIntro = null;
    target.mRlPubOrderIntro = null;
    target.mRlPubMaterialIntro = null;

    this.target = null;
  }
}
