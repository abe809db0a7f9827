/*
 * Balance-detail screen with three record tabs (recharge, award, consume), each a fragment shown
 * in a ViewPager. The radio group and the pager are kept in step both ways. Checking a radio
 * button jumps the pager to its page without animation. Selecting a page checks the matching
 * button and shows only that tab's indicator view. ButterKnife.bind must run before initData and
 * initListener, because both use the bound views.
 */
package com.yk.daguan.activity.recharge;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RadioButton;

import butterknife.ButterKnife;

import com.yk.daguan.R;
import com.yk.daguan.activity.BaseActivity;
import com.yk.daguan.adapter.OrderManageFragmentAdapter;
import com.yk.daguan.fragment.recharge.AwardRecordFragment;
import com.yk.daguan.fragment.recharge.ConsumeRecordFragment;
import com.yk.daguan.fragment.recharge.RechargeRecordFragment;
import com.yk.daguan.view.XRadioGroup;

import java.util.ArrayList;

/**
 * 账号流水
 */

public class AccountFlowActivity extends BaseActivity {
    /**
     * Each tab pairs a radio button with a separate indicator view that onPageSelected shows or
     * hides.
     */
    RadioButton mRechargeListRb;
    View mRechargeRecordView;
    RadioButton mAwardListBtn;
    View mAwardRecordView;
    RadioButton mConsumeListBtn;
    View mConsumeREcordView;
    XRadioGroup mExchangeXrg;
    ViewPager mRechargeVp;

    private FragmentManager mFragmentManager;
    private ArrayList<Fragment> fragments;
    private OrderManageFragmentAdapter mOrderManageFragmentAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_flow);
        ButterKnife.bind(this);
        navigationTitleTv.setText("余额明细");
        navigationRightTv.setVisibility(View.GONE);
        initData();
        initListener();
    }

    private void initData() {
        mFragmentManager = getSupportFragmentManager();
        fragments = new ArrayList<>();
        RechargeRecordFragment rechargeRecordFragment = new RechargeRecordFragment();
        AwardRecordFragment awardRecordFragment = new AwardRecordFragment();
        ConsumeRecordFragment consumeRecordFragment = new ConsumeRecordFragment();
        // The order of adds fixes the page indices 0, 1 and 2 that both listeners rely on;
        // reordering here without changing them would mismatch tabs and pages.
        fragments.add(rechargeRecordFragment);
        fragments.add(awardRecordFragment);
        fragments.add(consumeRecordFragment);
        mOrderManageFragmentAdapter = new OrderManageFragmentAdapter(mFragmentManager, fragments);
        mRechargeVp.setAdapter(mOrderManageFragmentAdapter);
    }

    private void initListener() {
        mExchangeXrg.setOnCheckedChangeListener(new XRadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(XRadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.recharge_list_rb:
                        // Passing false switches pages without the smooth-scroll animation.
                        mRechargeVp.setCurrentItem(0,false);
                        break;
                    case R.id.award_list_btn:
                        mRechargeVp.setCurrentItem(1,false);
                        break;
                    case R.id.consume_list_btn:
                        mRechargeVp.setCurrentItem(2,false);
                        break;
                    default:
                        break;
                }
            }
        });
        mRechargeVp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Exactly one indicator is VISIBLE; the others are INVISIBLE rather than GONE, so
                // they keep their space and the tab row does not shift.
                if (position==0){
                    mRechargeListRb.setChecked(true);
                    mRechargeRecordView.setVisibility(View.VISIBLE);
                    mAwardRecordView.setVisibility(View.INVISIBLE);
                    mConsumeREcordView.setVisibility(View.INVISIBLE);
                }else if (position==1){
                    mAwardListBtn.setChecked(true);
                    mAwardRecordView.setVisibility(View.VISIBLE);
                    mRechargeRecordView.setVisibility(View.INVISIBLE);
                    mConsumeREcordView.setVisibility(View.INVISIBLE);
                }else if (position==2){
                    mConsumeListBtn.setChecked(true);
                    mConsumeREcordView.setVisibility(View.VISIBLE);
                    mAwardRecordView.setVisibility(View.INVISIBLE);
                    mRechargeRecordView.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

}
