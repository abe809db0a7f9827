/*
 * Hosts three order pages in a ViewPager and keeps them in step with a group of radio-button tabs.
 * The three-argument constructor binds the views and stores the fragment manager. initData then
 * builds the pages and the pager adapter and wires three links. Tapping a tab's row checks its
 * radio button, a change of checked button moves the pager, and swiping to a page checks the
 * matching button. As a result, whichever control the user touches, the other follows.
 */
package com.yk.daguan.fragment.manage;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import com.yk.daguan.R;
import com.yk.daguan.adapter.OrderManageFragmentAdapter;
import com.yk.daguan.fragment.manage.order.MyOrdersFragment;
import com.yk.daguan.fragment.manage.order.MyRecommendFragment;
import com.yk.daguan.fragment.me.BaseSubViewController;
import com.yk.daguan.fragment.square.OrderSquareFragment;
import com.yk.daguan.view.XRadioGroup;

import java.util.ArrayList;
import java.util.List;

public class OrderManageController extends BaseSubViewController {
    private ViewPager mViewPager;
    private RadioButton mOrderSquareRbt;
    private RadioButton mMyRecommendRbt;
    private RadioButton mMyOrderRbt;
    private XRadioGroup mOrderRadioGroup;
    private OrderManageFragmentAdapter mOrderManageFragmentAdapter;

    private LinearLayout mOrderSquareLl;
    private LinearLayout mOrderRecommednLl;
    private LinearLayout mOrderMyLl;
    /**
     * Returns the content view's Context, not an Activity, despite the method name.
     */
    private Context getActivity() {
        return contentView.getContext();
    }
    /**
     * Passed to the pager adapter to host the page fragments; only the three-argument constructor
     * sets it.
     */
    private FragmentManager mFragmentManager;

    /**
     * Only the three-argument constructor prepares the fragment manager and views that initData
     * uses.
     */
    public OrderManageController(String resName, View contentView) {
        super(resName, contentView);

    }

    /**
     * Looks up the pager, the three radio buttons, their group and the three clickable rows around
     * them in contentView.
     */
    public OrderManageController(String resName, View contentView, FragmentManager fragmentManager) {
        super(resName, contentView);
        mFragmentManager = fragmentManager;
        mViewPager = contentView.findViewById(R.id.order_manage_vp);
        mOrderSquareRbt = contentView.findViewById(R.id.order_square_rbt);
        mMyRecommendRbt = contentView.findViewById(R.id.my_recommend_rbt);
        mMyOrderRbt = contentView.findViewById(R.id.my_order_rbt);
        mOrderRadioGroup = contentView.findViewById(R.id.order_radio_group);
        mOrderSquareLl = contentView.findViewById(R.id.order_square_ll);
        mOrderRecommednLl = contentView.findViewById(R.id.order_recommend_ll);
        mOrderMyLl = contentView.findViewById(R.id.order_my_ll);
    }

    public void initData() {


        List<Fragment> fragments = new ArrayList<>();

        // One page for each radio button, in the order the handlers below select them.
        fragments.add(new OrderSquareFragment());
        fragments.add(new MyRecommendFragment());
        fragments.add(new MyOrdersFragment());
        // The list index of each fragment is the pager position used by the switch and by
        // onPageSelected below.
        mOrderManageFragmentAdapter = new OrderManageFragmentAdapter(mFragmentManager,fragments);
        mViewPager.setAdapter(mOrderManageFragmentAdapter);



        // Each row forwards a tap to its radio button, so the whole row acts as the tab, and the
        // group listener then turns the page.
        mOrderSquareLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mOrderSquareRbt.setChecked(true);
            }
        });

        mOrderRecommednLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mMyRecommendRbt.setChecked(true);
            }
        });

        mOrderMyLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mMyOrderRbt.setChecked(true);
            }
        });

        mOrderRadioGroup.setOnCheckedChangeListener(new XRadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(XRadioGroup group, int checkedId) {
                switch (checkedId) {
                    // The jump is not animated, so checking my_order_rbt goes straight from page 0
                    // to page 2 without scrolling past page 1.
                    case R.id.order_square_rbt:
                        mViewPager.setCurrentItem(0, false);
                        break;
                    case R.id.my_recommend_rbt:
                        mViewPager.setCurrentItem(1, false);
                        break;
                    case R.id.my_order_rbt:
                        mViewPager.setCurrentItem(2, false);
                        break;
                }
            }
        });


        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Swiping updates the tab to match; positions outside 0 to 2 are ignored, and the
                // adapter holds exactly three pages.
                if (position == 0) {
                    mOrderSquareRbt.setChecked(true);
                } else if (position == 1) {
                    mMyRecommendRbt.setChecked(true);
                } else if (position == 2) {
                    mMyOrderRbt.setChecked(true);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        // Opens on the first page, the order square.
        mViewPager.setCurrentItem(0);
    }
}
