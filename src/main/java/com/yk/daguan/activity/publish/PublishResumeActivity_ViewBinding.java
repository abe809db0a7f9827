/*
 * Connects PublishResumeActivity's list view and publish button to views inside a given root. The
 * constructor looks each view up by id and type and fails if one is absent; unbind clears both
 * fields and the target.
 */
package com.yk.daguan.activity.publish;

import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.yk.daguan.R;

public class PublishResumeActivity_ViewBinding<T extends PublishResumeActivity> implements Unbinder {
    protected T target;

    public PublishResumeActivity_ViewBinding(T target, View source) {
        this.target = target;

        target.mPublishIntroductionRv = Utils.findRequiredViewAsType(source, R.id.publishIntroductionRv, "field 'mPublishIntroductionRv'", RecyclerView.class);
        target.mBtnPublishResume = Utils.findRequiredViewAsType(source, R.id.btn_publish_resume, "field 'mBtnPublishResume'", AppCompatButton.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        // A second unbind throws, because the first one clears the target at its end.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mPublishIntroductionRv = null;
        target.mBtnPublishResume = null;

        this.target = null;
    }
}
