/*
 * Shows a membership screen: a three-page pager holding the silver, gold and black-gold member
 * fragments in that order, with an HTML-formatted introduction above it. After the layout is set,
 * the views are looked up and the adapter is attached. Only then is the starting page chosen from
 * the signed-in user's isAlliance value, read through the application instance.
 */
package com.yk.daguan.activity.me;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.yk.daguan.DaguanApplication;
import com.yk.daguan.R;
import com.yk.daguan.activity.BaseActivity;
import com.yk.daguan.adapter.OrderManageFragmentAdapter;
import com.yk.daguan.fragment.member.BlackGoldMemberFragment;
import com.yk.daguan.fragment.member.GoldMemberFragment;
import com.yk.daguan.fragment.member.SilverMemberFragment;

import java.util.ArrayList;

public class MemberActivity extends BaseActivity {
    private ViewPager viewPager;
    private OrderManageFragmentAdapter memberFragmentAdapter;
    private ArrayList<Fragment> fragments;
    private SilverMemberFragment silverMemberFragment;
    private BlackGoldMemberFragment blackGoldMemberFragment;
    private GoldMemberFragment goldMemberFragment;
    private TextView tv_member_introduce;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_member_detail);
        ButterKnife.bind(this);
        navigationTitleTv.setText("会员中心");
        navigationRightTv.setVisibility(View.GONE);
        initListener();
    }

    /**
     * Sets up views and pages rather than listeners. initData runs last because ViewPager ignores
     * setCurrentItem while it has no adapter.
     */
    private void initListener() {
        viewPager = ((ViewPager) this.findViewById(R.id.view_pager));
        tv_member_introduce = ((TextView) this.findViewById(R.id.tv_member_introduce));
        // Html.fromHtml turns the br tag into a line break inside the text view.
        tv_member_introduce.setText(Html.fromHtml("置换订单：即置换订单的可接触数量=有效的置换订单的已发布数量。<br/>加入条件：认可共享共建、互惠互利的联盟精神，每周发布5个 \"置换订单\" 和3个 \"招工岗位\" "));

        fragments = new ArrayList<Fragment>();
        silverMemberFragment = new SilverMemberFragment();
        goldMemberFragment = new GoldMemberFragment();
        blackGoldMemberFragment = new BlackGoldMemberFragment();

        // Insertion order fixes these fragments at page indices 0, 1 and 2, which initData relies
        // on.
        fragments.add(silverMemberFragment);
        fragments.add(goldMemberFragment);
        fragments.add(blackGoldMemberFragment);

        memberFragmentAdapter = new OrderManageFragmentAdapter(getSupportFragmentManager(), fragments);

        viewPager.setAdapter(memberFragmentAdapter);

        initData();
    }

    // Opens the page matching the user's current membership level
    private void initData() {
        int isAlliance = DaguanApplication.getInstance().getUserInfoEntity().getIsAlliance();
        // Any value other than 0, 1 or 2 makes no call, so the pager stays on its first page.
        if(isAlliance == 0)
            viewPager.setCurrentItem(0);
        else if(isAlliance == 1)
            viewPager.setCurrentItem(1);
        else if (isAlliance == 2){
            viewPager.setCurrentItem(2);
        }
    }
}
