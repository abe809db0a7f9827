/*
 * Shows the current user's usage details: a header filled from one summary request and a paged
 * area whose list is filled from a second request. onCreate builds the pager and its list views,
 * gives each list an empty adapter, then starts the summary request and switches to the contact
 * tab, which fetches the contact-count list because its adapter is still empty. The tab switchers
 * toggle two marker views and then call updateTip, which picks the tip text from whichever marker
 * is visible, so the marker state and currenRank are shared between the header request and the tab
 * code. A failed or empty summary response closes the screen.
 */
package com.yk.daguan.activity.me;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.yk.daguan.DaguanApplication;
import com.yk.daguan.R;
import com.yk.daguan.activity.BaseActivity;
import com.yk.daguan.adapter.MeContactCountListAdapter;
import com.yk.daguan.adapter.MePositionListAdapter;
import com.yk.daguan.entity.DataHttpResult;
import com.yk.daguan.entity.MeContactCountListEntity;
import com.yk.daguan.entity.MeContactInfo;
import com.yk.daguan.entity.MePositionListEntity;
import com.yk.daguan.network.CommonRequest;
import com.yk.daguan.utils.TextUtil;
import com.yk.daguan.utils.ToastUtils;
import com.yk.daguan.xutils.ViewUtils;
import com.yk.daguan.xutils.view.annotation.ViewInject;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

public class XiaoHaoDetailActivity extends BaseActivity {

    @ViewInject(R.id.tx_job_start_date)
     TextView tx_job_start_date;
    @ViewInject(R.id.tx_times_end_date)
     TextView tx_times_end_date;
    @ViewInject(R.id.tx_left_times)
    TextView tx_left_times;
    @ViewInject(R.id.tx_tips)
    TextView tx_tips;
    @ViewInject(R.id.tx_left_job)
    TextView tx_left_job;
    @ViewInject(R.id.btn_left_time)
    View btn_left_time;


    @ViewInject(R.id.tag_times)
    View tag_times;
    @ViewInject(R.id.tag_jobs)
    View tag_jobs;

    private ViewPager viewPager;
    private XiaohaoAdapter xiaohaoAdapter;

    /**
     * Both list views are inflated in initPagerItemViews rather than injected, so they exist only
     * after initViewPager has run.
     */
    ListView list_contact;
    ListView list_position;

    /**
     * Disposed in onDestroy when set; the requests in this class pass their subscriptions to
     * addDisposable.
     */
    Disposable disposable;

    private MePositionListAdapter mePositionListAdapter;
    private MeContactCountListAdapter meContactCountListAdapter;

    /**
     * The ViewPager's pages in order; XiaohaoAdapter takes its count and views from here, so only
     * views added to this list can be shown.
     */
    List<View> list_views = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_xiaohao_detail);
        // Must run before any injected view is touched below.
        ViewUtils.inject(this);
        // Creates list_contact and list_position, so it has to come before the setAdapter calls
        // that use them.
        initViewPager();
        initProgressDialog();

        // Both adapters start empty, and the tab switchers treat a count of zero as "not loaded
        // yet" and fetch.
        meContactCountListAdapter = new MeContactCountListAdapter(this,new ArrayList<MeContactCountListEntity>());
        mePositionListAdapter = new MePositionListAdapter(this,new ArrayList<MePositionListEntity>());


        list_contact.setAdapter(meContactCountListAdapter);
        list_position.setAdapter(mePositionListAdapter);

        btn_left_time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                viewPager.setCurrentItem(0);
            }
        });

        // This starts the summary request and, through onTransContacts, the contact-count request;
        // each shows the progress dialog, and each of its success and error paths dismisses it.
        requestAllInfo();
        // Called directly because setting the adapter shows page 0 without a page-change callback,
        // so the contact tab's markers, tip and first fetch would otherwise not happen.
        onTransContacts();
    }


    /**
     * Marks the contact tab as active and loads its list at most once per non-empty result: while
     * the adapter holds data no request is sent, but an empty server list leaves it empty, so the
     * next call asks again. updateTip comes last because it reads tag_times visibility.
     */
    private void onTransContacts(){
        tag_jobs.setVisibility(View.INVISIBLE);
        tag_times.setVisibility(View.VISIBLE);
        if(meContactCountListAdapter.getCount() == 0){
            requestContactCount();
        }
        updateTip();
    }

    /**
     * Marks the position tab as active and fetches positions only while mePositionListAdapter is
     * empty; updateTip then shows the rank because tag_times is now hidden.
     */
    private void onTrans2Jobs(){
        tag_jobs.setVisibility(View.VISIBLE);
        tag_times.setVisibility(View.INVISIBLE);
        if(mePositionListAdapter.getCount() == 0){
            requestPositions();
        }
        updateTip();
    }

    private void initViewPager() {
        viewPager = (ViewPager)findViewById(R.id.viewpager);
        initPagerItemViews();
        xiaohaoAdapter = new XiaohaoAdapter();
        // Every page selection, whatever its index, switches to the contact tab.
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                onTransContacts();
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        viewPager.setAdapter(xiaohaoAdapter);
    }

    /**
     * 初始化页面数据
     */
    public void initPagerItemViews() {
         // Inflated with a null parent, so the root of the item layout must itself be a ListView
         // for the cast to succeed; the same layout backs both lists.
         list_contact = (ListView) LayoutInflater.from(this).inflate(R.layout.layout_xiaohao_pager_item_view, null);
         list_position = (ListView) LayoutInflater.from(this).inflate(R.layout.layout_xiaohao_pager_item_view, null);
        // Only list_contact is added, so the pager holds a single page at index 0.
        list_views.add(list_contact);
    }

    /**
     * Fetches the current user's position list and, on result code 0 with a non-empty list, hands
     * it to mePositionListAdapter.
     */
    private void requestPositions() {
        showProgress();
        addDisposable(CommonRequest.requestMeContactCount_position_list(this, DaguanApplication.getInstance().getCurrentUserId(), new CommonRequest.HttpCallback() {
            @Override
            public void onBefore() {

            }

            @Override
            public void onFinish() {
                
            }

            @Override
            public void onSuccess(String result) {
                dismissProgress();
                // A blank or invalid body, or a non-zero code, falls through to onError(null),
                // which only closes the progress dialog.
                if(TextUtil.isValidate(result)){
                    DataHttpResult dataHttpResult = JSON.parseObject(result, DataHttpResult.class);
                    if(dataHttpResult.getCode() == 0){
                        List<MePositionListEntity> list = dataHttpResult.getFormedDataList(MePositionListEntity.class);
                        if(list != null && list.size() >0){
                            mePositionListAdapter.setDataList(list);
                        }
                        // Returns on code 0 even when the list is empty, so an empty result is not
                        // treated as an error and the adapter keeps what it had.
                        return;
                    }

                }
                onError(null);
            }

            @Override
            public void onError(Throwable e) {
                dismissProgress();
            }
        }));
    }

    /**
     * Same flow as requestPositions, but the list goes to meContactCountListAdapter, which backs
     * the pager's visible page.
     */
    private void requestContactCount() {
        showProgress();
        addDisposable(CommonRequest.requestMeContactCount_contact_list(this, DaguanApplication.getInstance().getCurrentUserId(), new CommonRequest.HttpCallback() {
            @Override
            public void onBefore() {

            }

            @Override
            public void onFinish() {
                
            }

            @Override
            public void onSuccess(String result) {
                dismissProgress();
                if(TextUtil.isValidate(result)){
                    DataHttpResult dataHttpResult = JSON.parseObject(result, DataHttpResult.class);
                    if(dataHttpResult.getCode() == 0){
                        List<MeContactCountListEntity> list = dataHttpResult.getFormedDataList(MeContactCountListEntity.class);
                        if(list != null && list.size() >0){
                            meContactCountListAdapter.setDataList(list);
                        }
                        return;
                    }

                }

                onError(null);
            }

            @Override
            public void onError(Throwable e) {
                dismissProgress();
            }
        }));
    }

    /**
     * Loads the header summary; only the first element of the returned list is used. Any failure,
     * including code 0 with an empty list, shows a toast and finishes the activity.
     */
    private void requestAllInfo(){
        showProgress();
        addDisposable(CommonRequest.requestMeContactCount_all_info(this, DaguanApplication.getInstance().getCurrentUserId(), new CommonRequest.HttpCallback() {
            @Override
            public void onBefore() {

            }

            @Override
            public void onFinish() {
                
            }

            @Override
            public void onSuccess(String result) {
                dismissProgress();
                if(TextUtil.isValidate(result)){
                    DataHttpResult dataHttpResult = JSON.parseObject(result, DataHttpResult.class);
                    if(dataHttpResult.getCode() == 0){
                        List<MeContactInfo> list = dataHttpResult.getFormedDataList(MeContactInfo.class);
                        if(list != null && list.size() >0){
                            updateAllInfo(list.get(0));
                            // The click listener moves the pager to page 0; the header is already
                            // filled at this point, so the tip shown afterwards can use the new
                            // rank.
                            btn_left_time.performClick();
                        }else{
                            ToastUtils.showToast(getActivity(),"获取数据失败");
                            finish();
                        }
                        return;
                    }

                }
                onError(null);
            }

            @Override
            public void onError(Throwable e) {
                dismissProgress();
                ToastUtils.showToast(getActivity(),"获取详细信息失败");
                finish();
            }
        }));

    }
    /**
     * Copies the summary into the header, prefixing each date with its label, for example a start
     * time value becomes the start-time label followed by that value. The rank is stored for
     * updateTip, which shows it only when the contact marker is hidden.
     */
    private void updateAllInfo(MeContactInfo meContactInfo){
        tx_left_times.setText(meContactInfo.getResidueNum());
        tx_job_start_date.setText("开始时间"+ meContactInfo.getStartTime());
        tx_left_job.setText(meContactInfo.getValidNum());
        tx_times_end_date.setText("到期时间"+meContactInfo.getDueTime());
        currenRank = meContactInfo.getRank();
        updateTip();
    }

    /**
     * Starts empty, so until the summary arrives a rank tip shows only its label.
     */
    private String currenRank = "";
   public void updateTip(){
        // The null check covers calls before view injection; with tag_times visible the
        // contact-usage sentence is shown, otherwise the rank label plus currenRank.
        if(tag_times != null && tag_times.getVisibility() == View.VISIBLE){
            tx_tips.setText("以下是工作联系所消耗的次数明细");
        }else{
            tx_tips.setText("当前排名"+currenRank);
        }
   }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (disposable != null) {
            disposable.dispose();
        }
    }

    @Override
    protected void setNavigation() {
        super.setNavigation();
        // Clears the right-hand navigation text and gives it a click listener that does nothing.
        navigationRightTv.setText("");
        navigationRightTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });
        navigationTitleTv.setText("消耗明细");
    }

    /**
     * Serves the views in list_views as pages; each page object is the view itself, which is why
     * isViewFromObject compares identity.
     */
    class XiaohaoAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return list_views.size();
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            super.destroyItem(container, position, object);
            // Detaches the view but keeps it in list_views, so instantiateItem can add the same
            // instance again later.
            container.removeView(list_views.get(position));
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Adding a view that still has a parent throws, so re-adding a page depends on
            // destroyItem having removed it first.
            container.addView(list_views.get(position));
            return list_views.get(position);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

    }


}
