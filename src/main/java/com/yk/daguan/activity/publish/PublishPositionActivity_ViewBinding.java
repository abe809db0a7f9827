/*
 * Connects a PublishPositionActivity to its position list, the return button and the refresh
 * layout. The constructor looks up each id in the source view with Utils.findRequiredViewAsType,
 * which throws if the view is absent or of the wrong type. unbind nulls the three fields and then
 * the target.
 */
package com.yk.daguan.activity.publish;

import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.yk.daguan.R;

public class PublishPositionActivity_ViewBinding<T extends PublishPositionActivity> implements Unbinder {
  protected T target;

  public PublishPositionActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.mPublishIntroductionRv = Utils.findRequiredViewAsType(source, R.id.publishIntroductionRv, "field 'mPublishIntroductionRv'", RecyclerView.class);
    target.mBtnPublishResume = Utils.findRequiredViewAsType(source, R.id.btn_publish_resume, "field 'mBtnPublishResume'", AppCompatButton.class);
    target.mRefreshSquarePositionSrl = Utils.findRequiredViewAsType(source, R.id.refresh_square_position_srl, "field 'mRefreshSquarePositionSrl'", SmartRefreshLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Calling unbind a second time finds target null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mPublishIntroductionRv = null;
    target.mBtnPublishResume = null;
    target.mRefreshSquarePositionSrl = null;

    // Clearing target is what makes any later unbind call fail.
    this.target = null;
  }
}
