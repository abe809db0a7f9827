/*
 * Shows job management and resume management as two pages of a ViewPager kept in step with an
 * XRadioGroup: checking a radio switches the page without animation, and selecting a page checks
 * the matching radio. Each page's controller is built and initialised on first use and then
 * cached, so its content view is reused whenever the pager re-adds the page. An intent string
 * extra "data" can choose the initial page.
 */
package com.yk.daguan.activity.me;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;

import com.yk.daguan.R;
import com.yk.daguan.activity.BaseActivity;
import com.yk.daguan.fragment.manage.JobManageController;
import com.yk.daguan.fragment.manage.ResumeManageController;
import com.yk.daguan.fragment.me.BaseSubViewController;
import com.yk.daguan.view.XRadioGroup;
import com.yk.daguan.xutils.ViewUtils;
import com.yk.daguan.xutils.view.annotation.ViewInject;

import org.apache.commons.lang3.StringUtils;

public class MeManageActitity extends BaseActivity {
    /**
     * The only value of the "data" extra that makes initData change the starting page.
     */
    private static final String ORDER_MANAGE_INDEX="2";
    private BaseSubViewController mJobManageController;
    private BaseSubViewController mResumeManageController;
    private BaseSubViewController mOrderManageController;
    @ViewInject(R.id.manage_viewPager)
    ViewPager mManageViewPager;
    @ViewInject(R.id.radio1)
    RadioButton mRadio1;
    @ViewInject(R.id.radio2)
    RadioButton mRadio2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_me_manage);
        ViewUtils.inject(this);
        XRadioGroup radioGroup = (XRadioGroup) findViewById(R.id.xRadioGroup);
        radioGroup.setOnCheckedChangeListener(new XRadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(XRadioGroup group, int checkedId) {
                // Passing false to setCurrentItem switches pages immediately instead of scrolling.
                switch (checkedId) {
                    case R.id.radio1:
                        mManageViewPager.setCurrentItem(0,false);
                        break;
                    case R.id.radio2:
                        mManageViewPager.setCurrentItem(1,false);
                        break;
                    default:
                        break;
                }
            }
        });
        ManagePageAdapter managePageAdapter=new ManagePageAdapter();
        mManageViewPager.setAdapter(managePageAdapter);
        mManageViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // The reverse direction of the radio listener, so swiping the pager also updates
                // the radios.
                if(position==0){
                    mRadio1.setChecked(true);
                }else if(position == 1){
                    mRadio2.setChecked(true);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        initData();
    }

    /**
     * Returns early for a missing extra or any value other than ORDER_MANAGE_INDEX, leaving the
     * pager on page 0; otherwise the parsed number is passed straight to setCurrentItem.
     */
    private void initData() {
        String data = getIntent().getStringExtra("data");
        if(StringUtils.isEmpty(data)||!ORDER_MANAGE_INDEX.equals(data)){
            return;
        }
        int index = Integer.parseInt(data);
        mManageViewPager.setCurrentItem(index,false);
    }

    class ManagePageAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return 2;
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            return view == o;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View view = null;
            // Position modulo the page count picks the controller, e.g. position 1 gives remainder
            // 1 and the resume page.
            int remainder = position % getCount();
            if (remainder == 0) {
                // The controller and its inflated layout are created once; later calls reuse the
                // same view and do not run initData again.
                if(mJobManageController == null){
                    mJobManageController = new JobManageController("job",LayoutInflater.from(getActivity()).inflate(R.layout.fragment_jobs_manage, null));
                    ((JobManageController)mJobManageController).initData();
                }
                view = mJobManageController.getContentView();
            } else if (remainder == 1) {
                if(mResumeManageController == null){
                    mResumeManageController = new ResumeManageController("resume",LayoutInflater.from(getActivity()).inflate(R.layout.fragment_resumes_manage, null));
                    ((ResumeManageController)mResumeManageController).initData();
                }
                view = mResumeManageController.getContentView();
            }
            // Adding the cached view relies on destroyItem having removed it from the container
            // first, since a View can have only one parent.
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            View viewToRemove = null;
            int remainder = position % getCount();
            if (remainder == 0) {
                // instantiateItem always runs for a position before destroyItem, so the controller
                // for that remainder already exists here.
                viewToRemove = mJobManageController.getContentView();
            } else if (remainder == 1) {
                viewToRemove = mResumeManageController.getContentView();
            }
            container.removeView(viewToRemove);
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes the pager treat every page as changed and rebuild it when
            // notifyDataSetChanged is called.
            return POSITION_NONE;
        }

    }
}
