/*
 * Binds three views of the preview fragment by id. The constructor looks each view up in source
 * and assigns it to the target's field, and findRequiredViewAsType fails when an id is absent or
 * its view has another type. unbind sets those fields to null and drops the target.
 */
package com.yk.daguan.fragment;

import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.yk.daguan.R;
import com.yk.daguan.linkedListView.PinnedHeaderListView;
import com.yk.daguan.view.CustomGridView;

public class ExperienceWorkCasePreviewFragment_ViewBinding<T extends ExperienceWorkCasePreviewFragment> implements Unbinder {
  protected T target;

  public ExperienceWorkCasePreviewFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.mListImgs = Utils.findRequiredViewAsType(source, R.id.list_imgs, "field 'mListImgs'", CustomGridView.class);
    target.mListViewLeft = Utils.findRequiredViewAsType(source, R.id.list_view_left, "field 'mListViewLeft'", ListView.class);
    target.mListViewRight = Utils.findRequiredViewAsType(source, R.id.list_view_right, "field 'mListViewRight'", PinnedHeaderListView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A cleared target means unbind already ran, so a second call throws IllegalStateException
    // instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mListImgs = null;
    target.mListViewLeft = null;
    target.mListViewRight = null;

    this.target = null;
  }
}
