/*
 * Connects MaterialCaseFragment's three view fields to the views with matching ids in the inflated
 * layout and clears them again on unbind; the field description strings feed the error raised when
 * a required view is missing.
 */
package com.yk.daguan.fragment.material;

import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.yk.daguan.R;
import com.yk.daguan.linkedListView.PinnedHeaderListView;
import com.yk.daguan.view.CustomGridView;

public class MaterialCaseFragment_ViewBinding<T extends MaterialCaseFragment> implements Unbinder {
  protected T target;

  public MaterialCaseFragment_ViewBinding(T target, View view) {
    this.target = target;

    target.mListImgs = Utils.findRequiredViewAsType(view, R.id.list_imgs, "field 'mListImgs'", CustomGridView.class);
    target.mListViewLeft = Utils.findRequiredViewAsType(view, R.id.list_view_left, "field 'mListViewLeft'", ListView.class);
    target.mListViewRight = Utils.findRequiredViewAsType(view, R.id.list_view_right, "field 'mListViewRight'", PinnedHeaderListView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind finds target already null and throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mListImgs = null;
    target.mListViewLeft = null;
    target.mListViewRight = null;

    this.target = null;
  }
}
