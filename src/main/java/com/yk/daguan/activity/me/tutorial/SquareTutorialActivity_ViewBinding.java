/*
 * Assigns the five row fields of a SquareTutorialActivity from its view tree and sets them back to
 * null on unbind. Each lookup is required, so a layout missing any of the five ids fails while the
 * activity is being created rather than later on a click.
 */
package com.yk.daguan.activity.me.tutorial;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.yk.daguan.R;

public class SquareTutorialActivity_ViewBinding<T extends SquareTutorialActivity> implements Unbinder {
  protected T target;

  public SquareTutorialActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Throws if the id is missing or the view is not a RelativeLayout; the quoted text names the
    // field in the error.
    target.mRlResumeIntro = Utils.findRequiredViewAsType(source, R.id.rl_resume_intro, "field 'mRlResumeIntro'", RelativeLayout.class);
    target.mRlPositionIntro = Utils.findRequiredViewAsType(source, R.id.rl_position_intro, "field 'mRlPositionIntro'", RelativeLayout.class);
    target.mRlMaterialIntro = Utils.findRequiredViewAsType(source, R.id.rl_material_intro, "field 'mRlMaterialIntro'", RelativeLayout.class);
    target.mRlPushIntro = Utils.findRequiredViewAsType(source, R.id.rl_push_intro, "field 'mRlPushIntro'", RelativeLayout.class);
    target.mRlLocationIntro = Utils.findRequiredViewAsType(source, R.id.rl_location_intro, "field 'mRlLocationIntro'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Guards against a double unbind, since target is cleared at the end of the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");


    target.mRlResumeIntro = null;
    target.mRlPositionIntro = null;
    target.mRlMaterialIntro = null;
    target.mRlPushIntro = null;
    target.mRlLocationIntro = null;

    this.target = null;
  }
}
