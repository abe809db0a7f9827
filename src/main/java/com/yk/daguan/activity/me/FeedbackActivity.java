package com.yk.daguan.activity.me;

import android.os.Bundle;
import android.view.View;

import com.yk.daguan.R;
import com.yk.daguan.activity.BaseActivity;
import com.yk.daguan.fragment.me.FeedDataController;

/**
 * 意见反馈, opened from the Me tab: the feedback form of the tab's Feedback page on its own screen.
 */
public class FeedbackActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        // The controller gets the form's root view and is not kept in a field.
        new FeedDataController("feedback", findViewById(R.id.view_feedback));
    }

    @Override
    protected void setNavigation() {
        // Title and right button are set after the base setup, so they replace what it put there.
        super.setNavigation();
        navigationTitleTv.setText("意见反馈");
        navigationRightTv.setVisibility(View.INVISIBLE);
    }
}
