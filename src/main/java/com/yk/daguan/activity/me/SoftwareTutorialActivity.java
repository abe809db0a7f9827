/*
 * Lists two tutorials under 软件教程. Tapping a row opens either the square tutorial or the publishing
 * tutorial screen, with no extras passed.
 */
package com.yk.daguan.activity.me;

import android.os.Bundle;
import android.view.View;

import com.yk.daguan.R;
import com.yk.daguan.activity.BaseActivity;
import com.yk.daguan.activity.me.tutorial.PublishTutorialActivity;
import com.yk.daguan.activity.me.tutorial.SquareTutorialActivity;

/**
 * 软件教程, opened from About us: the square's and the publishing pages' tutorials.
 */
public class SoftwareTutorialActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_software_tutorial);
        navigationTitleTv.setText("软件教程");
        navigationRightTv.setVisibility(View.INVISIBLE);
        // startActivity(Class) is the base class's helper, which takes the target class directly.
        findViewById(R.id.rl_square_tutorial).setOnClickListener(view -> startActivity(SquareTutorialActivity.class));
        findViewById(R.id.rl_publish_tutorial).setOnClickListener(view -> startActivity(PublishTutorialActivity.class));
    }
}
