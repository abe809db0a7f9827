/*
 * Shows the leaderboards on a plain page: onCreate inflates the layout and hands its
 * frag_effect_rank view to an EffectiveRankController keyed "rank", and setNavigation sets the
 * bar's title and hides its right-hand text.
 */
package com.yk.daguan.activity;

import android.os.Bundle;
import android.view.View;

import com.yk.daguan.R;
import com.yk.daguan.fragment.me.EffectiveRankController;

/**
 * 排行榜, opened from the Me tab: the register, position and order leaderboards of
 * EffectiveRankController.
 */
public class EffectiveRankActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_effective_rank);
        new EffectiveRankController("rank", findViewById(R.id.frag_effect_rank)).show();
    }

    @Override
    protected void setNavigation() {
        super.setNavigation();
        navigationTitleTv.setText("排行榜");
        navigationRightTv.setVisibility(View.INVISIBLE);
    }
}
