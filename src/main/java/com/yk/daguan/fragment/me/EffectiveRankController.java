/*
 * Drives a three-page leaderboard screen made of three tab labels and a ViewPager whose pages are
 * ListViews, each with its own RegisterRankAdapter built with type 1, 2 or 3. The constructor
 * looks up the views, wires the clicks and then builds the pages. Tab taps and page swipes both go
 * through onTabChange, so the highlighted label follows the current page. show() asks for data
 * only until some response has filled a list, while onRefresh() always asks; requestData fires
 * three independent requests, and each RankCallback fills its own adapter. Tapping the area row
 * opens a bottom popup address picker that writes the chosen area into a text view and dims the
 * window while it is open.
 */
package com.yk.daguan.fragment.me;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.AppCompatTextView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.yk.daguan.R;
import com.yk.daguan.adapter.RegisterRankAdapter;
import com.yk.daguan.entity.HttpResult;
import com.yk.daguan.entity.RankEntity;
import com.yk.daguan.network.CommonRequest;
import com.yk.daguan.utils.SoftKeyboardUtils;
import com.yk.daguan.view.AddrPickerAreaView;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能：排行页面控制器
 */
public class EffectiveRankController extends BaseSubViewController implements View.OnClickListener {

    private LinearLayout mFragEffectRank;
    private AppCompatTextView mMyRankTv;
    private RelativeLayout mSelectAddrRl;
    private ImageView mSelectAddrIv;
    private TextView mBtnRegister, mBtnPosition, mBtnOrder;
    /**
     * Tab labels in page order; a label's position here equals the tag set in initEvent and the
     * ViewPager page index it selects.
     */
    private List<TextView> btn_tabs = null;
    private ViewPager mRankVp;
    /**
     * Pages in the order register, position, order; EffectiveRankAdapter reads this list, so it
     * must be filled before the ViewPager gets its adapter.
     */
    private List<View> mListViews = new ArrayList<>();
    private ListView mListRegister, mListPosition, mListOrder;
    /**
     * Header of the first list only; the other two lists inflate their own header, because one
     * view can have only one parent.
     */
    private LinearLayout HeaderView;
    /**
     * Non-null only while the picker is showing; the dismiss listener sets it back to null.
     */
    private PopupWindow selectAddrPopupWindow;
    /**
     * Shows the picked area; choosing "全国" (nationwide) leaves it empty.
     */
    private TextView mAddrTv;

    /**
     * One adapter per page, created with type 1, 2 and 3 in page order and filled by its own
     * RankCallback.
     */
    private RegisterRankAdapter mRegisterRankAdapter;
    private RegisterRankAdapter mPositinRankAdapter;
    private RegisterRankAdapter mOrderRankAdapter;

    public EffectiveRankController(String title, View view) {
        super(title, view);
        mFragEffectRank = (LinearLayout) view.findViewById(R.id.frag_effect_rank);
        mMyRankTv = (AppCompatTextView) view.findViewById(R.id.my_rank_tv);
        mSelectAddrRl = (RelativeLayout) view.findViewById(R.id.select_addr_rl);
        mSelectAddrIv = (ImageView) view.findViewById(R.id.selectAddrIv);
        mBtnRegister = (TextView) view.findViewById(R.id.btn_register);
        mBtnPosition = (TextView) view.findViewById(R.id.btn_position);
        mBtnOrder = (TextView) view.findViewById(R.id.btn_order);
        mRankVp = (ViewPager) view.findViewById(R.id.rank_vp);
        mAddrTv = (TextView) view.findViewById(R.id.addr_tv);
        // initEvent must follow the lookups above because it tags and registers the button views;
        // initPagerItemViews needs mRankVp.
        initEvent();
        initPagerItemViews();
    }

    private void initEvent() {
        btn_tabs = new ArrayList<>();
        // The tags are the page indices that onClick reads back, so they must match the order of
        // btn_tabs and mListViews.
        mBtnRegister.setTag(0);
        mBtnPosition.setTag(1);
        mBtnOrder.setTag(2);
        btn_tabs.add(mBtnRegister);
        btn_tabs.add(mBtnPosition);
        btn_tabs.add(mBtnOrder);

        mSelectAddrRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker writes its result straight into this text view.
                showSelectAddrPopupWindow(mAddrTv);
            }
        });
        mBtnRegister.setOnClickListener(this);
        mBtnPosition.setOnClickListener(this);
        mBtnOrder.setOnClickListener(this);
    }

    //初始化PagerItemViews
    public void initPagerItemViews() {
        HeaderView = (LinearLayout) LayoutInflater.from(getActivity()).inflate(R.layout.item_rank_header_view, null);
        mListRegister = (ListView) LayoutInflater.from(getActivity()).inflate(R.layout.layout_xiaohao_pager_item_view, null);
        mListPosition = (ListView) LayoutInflater.from(getActivity()).inflate(R.layout.layout_xiaohao_pager_item_view, null);
        mListOrder = (ListView) LayoutInflater.from(getActivity()).inflate(R.layout.layout_xiaohao_pager_item_view, null);
        // The third argument tells each adapter which leaderboard it shows: 1 register, 2
        // position, 3 order, matching the three requests in requestData.
        mRegisterRankAdapter = new RegisterRankAdapter(getActivity(), new ArrayList<RankEntity>(), 1);
        mPositinRankAdapter = new RegisterRankAdapter(getActivity(), new ArrayList<RankEntity>(), 2);
        mOrderRankAdapter = new RegisterRankAdapter(getActivity(), new ArrayList<RankEntity>(), 3);
        mListRegister.setAdapter(mRegisterRankAdapter);
        mListPosition.setAdapter(mPositinRankAdapter);
        mListOrder.setAdapter(mOrderRankAdapter);
        mListRegister.addHeaderView(HeaderView);
        mListPosition.addHeaderView(LayoutInflater.from(getActivity()).inflate(R.layout.item_rank_header_view, null));
        mListOrder.addHeaderView(LayoutInflater.from(getActivity()).inflate(R.layout.item_rank_header_view, null));
        mListViews.add(mListRegister);
        mListViews.add(mListPosition);
        mListViews.add(mListOrder);
        // Created after mListViews holds its three pages, so getCount returns 3.
        EffectiveRankAdapter adapter = new EffectiveRankAdapter();
        mRankVp.setAdapter(adapter);
        mRankVp.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            public void onPageScrollStateChanged(int state) {
            }

            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            // Fires on swipes and also after setCurrentItem in onClick, so onTabChange may run
            // twice for one tap; it only sets colours, so repeating it does no harm.
            public void onPageSelected(int index) {
                onTabChange(index);
            }
        });
    }

    private void showSelectAddrPopupWindow(final TextView addrTv) {
        try {
            // Hides the soft keyboard first so it does not cover the bottom popup.
            SoftKeyboardUtils.hideSoftInput((Activity) getActivity());
            View contentView = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_select_addr_area_pop_window, null);

            AddrPickerAreaView addrPickerAreaView = (AddrPickerAreaView) contentView.findViewById(R.id.addrPickerAreaView);
            addrPickerAreaView.setOnSelectAddrCallback(new AddrPickerAreaView.OnSelectAddrCallback() {
                @Override
                public void onSelected(String addr) {
                    if (!TextUtils.isEmpty(addr) && !TextUtils.isEmpty(addr)) {

                        // "全国" (nationwide) becomes empty text; an empty or null addr leaves the
                        // text unchanged, but the popup is still dismissed below.
                        addrTv.setText("全国".equals(addr) ? "" : addr);

                    }
                    if (selectAddrPopupWindow != null) {
                        selectAddrPopupWindow.dismiss();
                    }
                }

                @Override
                public void onClose() {
                    if (selectAddrPopupWindow != null) {
                        selectAddrPopupWindow.dismiss();
                    }
                }
            });
            // Size comes from dimension resources in pixels and is truncated to int.
            float width = getActivity().getResources().getDimension(R.dimen.dp_360);
            float height = getActivity().getResources().getDimension(R.dimen.dp_370);
            selectAddrPopupWindow = new PopupWindow((int) width, (int) height);
            selectAddrPopupWindow.setContentView(contentView);
            selectAddrPopupWindow.setFocusable(true);
            selectAddrPopupWindow.setOutsideTouchable(false);
            selectAddrPopupWindow.setClippingEnabled(true);
            // Dims the activity window to 40% opacity while the popup is open; onDismiss sets it
            // back to 1.
            WindowManager.LayoutParams params = ((Activity) getActivity()).getWindow().getAttributes();
            params.alpha = 0.4f;
            ((Activity) getActivity()).getWindow().setAttributes(params);
            selectAddrPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    WindowManager.LayoutParams params = ((Activity) getActivity()).getWindow().getAttributes();
                    params.alpha = 1f;
                    ((Activity) getActivity()).getWindow().setAttributes(params);
                    // Clearing the field makes the null checks in onSelected and onClose skip a
                    // popup that is already gone.
                    selectAddrPopupWindow = null;
                }
            });
            selectAddrPopupWindow.setAnimationStyle(R.style.BottomDialog_Animation);
            selectAddrPopupWindow.showAtLocation(mFragEffectRank, Gravity.BOTTOM, 0, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Always reloads all three leaderboards, whatever hasDataLoaded says.
     */
    public void onRefresh() {
        requestData();
    }

    public void show() {
        // hasDataLoaded turns true after the first good response from any of the three requests,
        // so later calls do not retry a leaderboard whose request failed.
        if (!hasDataLoaded) {
            requestData();
        }
    }

    /**
     * The root view's context, which the popup code and the header inflation treat as the hosting
     * Activity.
     */
    private Context getActivity() {
        return contentView.getContext();
    }

    /**
     * Each leaderboard is requested on its own and fills its own page.
     */
    private void requestData() {
        // The three calls do not depend on each other and may finish in any order; each callback
        // touches only its own adapter.
        CommonRequest.requestRegisterRankList(getActivity(), new RankCallback(mRegisterRankAdapter));
        CommonRequest.requestPositionRankList(getActivity(), new RankCallback(mPositinRankAdapter));
        CommonRequest.requestOrderRankList(getActivity(), new RankCallback(mOrderRankAdapter));
    }

    /**
     * Puts the leaderboard the server answers into its page's adapter.
     */
    private class RankCallback implements CommonRequest.HttpCallback {
        /**
         * The page adapter this response is meant for.
         */
        private final RegisterRankAdapter adapter;

        RankCallback(RegisterRankAdapter adapter) {
            this.adapter = adapter;
        }

        @Override
        public void onBefore() {
        }

        @Override
        public void onSuccess(String response) {
            // Parses the reply with fastjson; only code 0 with non-null data counts. The data is
            // turned back into a string and read as a list of RankEntity.
            HttpResult result = JSON.parseObject(response, HttpResult.class);
            if (result != null && result.getCode() == 0 && result.getData() != null) {
                adapter.setDataList(JSON.parseArray(result.getData().toString(), RankEntity.class));
                hasDataLoaded = true;
            }
        }

        /**
         * Failures are ignored; the page keeps whatever list it had before.
         */
        @Override
        public void onError(Throwable e) {
        }

        @Override
        public void onFinish() {
        }
    }

    @Override
    public void onClick(View v) {
        // The tag is the Integer page index set in initEvent, unboxed here.
        int index = (int) v.getTag();
        onTabChange(index);
        mRankVp.setCurrentItem(index);
    }

    /**
     * Colours the tab at index white and every other tab grey (#969696); an index outside 0..2
     * leaves all tabs grey.
     */
    private void onTabChange(int index) {
        if (btn_tabs != null) {
            for (int i = 0; i < btn_tabs.size(); i++) {
                if (i == index) {
                    btn_tabs.get(i).setTextColor(Color.WHITE);
                } else {
                    btn_tabs.get(i).setTextColor(Color.parseColor("#969696"));
                }
            }
        }
    }

    /**
     * Pages are views built ahead of time: instantiateItem adds the view at that position and
     * returns it as the key, destroyItem removes it, and isViewFromObject compares by identity.
     */
    class EffectiveRankAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return mListViews.size();
        }


        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView(mListViews.get(position));
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            container.addView(mListViews.get(position));
            return mListViews.get(position);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }
}
