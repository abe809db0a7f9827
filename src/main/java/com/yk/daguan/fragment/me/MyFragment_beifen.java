/*
 * Builds the personal profile screen: getView inflates the layout, fills the header from the
 * application's cached user entity, wires click handlers and a three-page ViewPager, then calls
 * requestMyInfo to fetch fresh figures. A successful response flows into updateInfo, which fills
 * the counters and may switch to the charge page. It also saves the returned user to shared
 * preferences and then asks the application to reload its cached entity. Tab taps and page swipes
 * both lead into onTabChange, which shows the indicator line of the chosen tab and hides the other
 * two. The three page controllers are created lazily and kept in fields, so each page view is
 * reused across pager instantiate and destroy cycles.
 */
package com.yk.daguan.fragment.me;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.netease.nimlib.sdk.RequestCallback;
import com.yk.daguan.DaguanApplication;
import com.yk.daguan.R;
import com.yk.daguan.activity.EffectiveRankActivity;
import com.yk.daguan.activity.me.MyInfoActivity;
import com.yk.daguan.activity.me.XiaoHaoDetailActivity;
import com.yk.daguan.biz.SharedBiz;
import com.yk.daguan.constant.AppUrlConstant;
import com.yk.daguan.entity.HttpResult;
import com.yk.daguan.entity.UserMeInfo;
import com.yk.daguan.fragment.CacheViewBaseFrag;
import com.yk.daguan.network.CommonRequest;
import com.yk.daguan.utils.ArrowIconUtils;
import com.yk.daguan.utils.SharedPreferencesUtils;
import com.yk.daguan.utils.ShowToastUtil;
import com.yk.daguan.utils.ToastUtils;
import com.yk.daguan.view.RoundedImageView;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

/**
 * Acts as its own click listener for the three tab buttons; each button carries its page index as
 * an Integer tag that onClick reads back.
 */
public class MyFragment_beifen extends CacheViewBaseFrag implements View.OnClickListener {


    private ViewPager viewPager;
    /**
     * Tab containers in page order 0, 1, 2, matching the tags set in getView.
     */
    private List<RelativeLayout> btn_tabs = null;

    /**
     * Page controllers stay null until MyPagerAdaper first instantiates their page; dataCtr is
     * only read, in onRefresh.
     */
    BaseSubViewController askCtr;
    BaseSubViewController chargeCtr;
    BaseSubViewController feedBackCtr;
    BaseSubViewController dataCtr;

    private RelativeLayout mRlInfo;

    private ImageView mIvMore;
    private TextView mTvMenber;
    private TextView mPromoteNum;
    private Button mBtnCopy;

    private TextView tx_id_comfirm;

    private TextView koubei_count;
    private TextView hezuo_count;
    private TextView gongzi_count;
    private TextView haoping_count;
    private TextView tx_name_info;
    RoundedImageView iv_my_head;
    RoundedImageView iv_vip;

    @Override
    protected View getView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null parent, so the layout's root layout parameters are not resolved
        // against a container.
        View view = inflater.inflate(R.layout.fragment_me_beifen, null);

        viewPager = (ViewPager) view.findViewById(R.id.view_pager);

        mTvMenber = view.findViewById(R.id.tv_menber);

        btn_tabs = new ArrayList<>();

        btn_tabs.add((RelativeLayout) view.findViewById(R.id.btn_ask));
        btn_tabs.add((RelativeLayout) view.findViewById(R.id.btn_charge));
        btn_tabs.add((RelativeLayout) view.findViewById(R.id.btn_feedback));

        view.findViewById(R.id.btn_ask).setOnClickListener(this);
        view.findViewById(R.id.btn_charge).setOnClickListener(this);
        view.findViewById(R.id.btn_feedback).setOnClickListener(this);

        // These tags are the page indices that onClick unboxes; a clickable tab without a tag
        // would throw there.
        view.findViewById(R.id.btn_ask).setTag(Integer.valueOf(0));
        view.findViewById(R.id.btn_charge).setTag(Integer.valueOf(1));
        view.findViewById(R.id.btn_feedback).setTag(Integer.valueOf(2));

        tx_left_times = (TextView) view.findViewById(R.id.tx_left_times);
        tv_vip_level = (TextView) view.findViewById(R.id.tv_vip_level);
        tx_id_comfirm = (TextView) view.findViewById(R.id.tx_id_comfirm);


        hezuo_count = (TextView) view.findViewById(R.id.hezuo_count);
        haoping_count = (TextView) view.findViewById(R.id.haoping_count);
        koubei_count = (TextView) view.findViewById(R.id.koubei_conut);
        gongzi_count = (TextView) view.findViewById(R.id.gongzi_count);

        tx_name_info = (TextView) view.findViewById(R.id.tx_name_info);
        iv_my_head = (RoundedImageView) view.findViewById(R.id.iv_my_head);


        mPromoteNum = view.findViewById(R.id.promote_num);
        mBtnCopy = view.findViewById(R.id.btn_copy);
        mIvMore = view.findViewById(R.id.iv_more);
        mRlInfo = view.findViewById(R.id.rl_my_info);

        mIvVip = view.findViewById(R.id.iv_vip);
        mIvAboutUsLine = view.findViewById(R.id.iv_about_us_line);
        mIvchargeLine = view.findViewById(R.id.iv_charge_line);
        mIvFeedbaceLine = view.findViewById(R.id.iv_feedback_line);

        // Filled at once from the cached entity; updateInfo later checks this text to decide
        // whether the copy button appears.
        mPromoteNum.setText(DaguanApplication.getInstance().getUserInfoEntity().getPromotionCode());
        mIvMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Read at tap time rather than captured, so the share link uses whatever code the
                // cached entity holds then; for a code ABC the link is MAIN_HOST followed by
                // /share/download/ABC.
                String sttNum = DaguanApplication.getInstance().getUserInfoEntity().getPromotionCode();
                SharedBiz shareBiz = new SharedBiz();
                String url = AppUrlConstant.MAIN_HOST+"/share/download/"+sttNum;
                String ttle = "分享下载";
                String txt = "工人求职，企业招聘，海量订单，尽在示例平台！"+url;
                // The share text ends with the same URL, so the link is both the share target and
                // part of the message body.
                shareBiz.showShare(getContext(), url, ttle, txt,"http://www.share-logo.example/ic_logo.png",null);
            }
        });
        view.findViewById(R.id.iv_my_head).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(MyInfoActivity.class);
            }
        });
        mRlInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(MyInfoActivity.class);
            }
        });
//初始化其他信息、点击事件、
        view.findViewById(R.id.btn_ranking).setOnClickListener(view1 -> startActivity(EffectiveRankActivity.class));
        view.findViewById(R.id.btn_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(XiaoHaoDetailActivity.class);
            }
        });

        // The header is first filled from cached data so it is not blank while requestMyInfo is in
        // flight.
        tx_name_info.setText(DaguanApplication.getInstance().getUserInfoEntity().getUsername());
        updateUserVipStatus();

        MyPagerAdaper adaper = new MyPagerAdaper();
        viewPager.setAdapter(adaper);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Swipes only update the indicator lines here; tab taps take the onClick route,
                // which also moves the pager.
                onTabChange(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        initNavigationRightBtns();

        // Started after every view is bound, because the success path writes into these views.
        requestMyInfo();
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Only the charge page needs teardown; the cast holds because instantiateItem only ever
        // assigns a ChargeDataController to chargeCtr.
        if (chargeCtr != null) {
            ((ChargeDataController) chargeCtr).onDestroy();
        }
    }

    /**
     * Sets the verification label and VIP badge from the cached entity. For a VIP, getIsAlliance
     * picks the tier: level 0 shows badge v1 with the registration end value, while levels 1 and 2
     * show v2 or v3 with getAllianceEndTime appended through string concatenation. Any other level
     * leaves the badge and both texts as they were. Exceptions are printed and swallowed, so a
     * failure part way through leaves the later views unchanged.
     */
    private void updateUserVipStatus() {
        try {

            if (DaguanApplication.getInstance().getUserInfoEntity().isUserIdComfirmed()) {
                tx_id_comfirm.setText("已实名");
            } else {
                tx_id_comfirm.setText("未实名");
            }

            //是否VIP
            if (DaguanApplication.getInstance().getUserInfoEntity().isUserVip()) {
                int vipLevel = DaguanApplication.getInstance().getUserInfoEntity().getIsAlliance();

                Date endDate = DaguanApplication.getInstance().getUserInfoEntity().getAllianceEndTime();
                // Example: vipLevel 1 skips this branch and shows membershiplevel_v2, with the
                // alliance end date after the label text; a null date would print as null.
                if (vipLevel == 0) {
                    mIvVip.setBackgroundResource(R.drawable.membershiplevel_v1);
                    mIvVip.setVisibility(View.VISIBLE);
                    tv_vip_level.setText("白银会员");
                    tx_left_times.setText("有效日期" + DaguanApplication.getInstance().getUserInfoEntity().getRegisterTimeTo());
                } else  if(vipLevel == 1 ) {
                    mIvVip.setBackgroundResource(R.drawable.membershiplevel_v2);
                    mIvVip.setVisibility(View.VISIBLE);
                    tv_vip_level.setText("黄金会员");
                    tx_left_times.setText("有效日期" + endDate);
                } else if ( vipLevel == 2){
                    mIvVip.setBackgroundResource(R.drawable.membershiplevel_v3);
                    mIvVip.setVisibility(View.VISIBLE);
                    tv_vip_level.setText("黑金会员");
                    tx_left_times.setText("有效日期" + endDate);
                }
            } else {
                // Non-members get the sign-up texts, and the badge is removed from layout rather
                // than just made invisible.
                tv_vip_level.setText("VIP会员中心");
                tx_left_times.setText("开通会员，享受专属特权");
                mIvVip.setVisibility(View.GONE);
            }


        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 获取信息从网络请求=== 关键信息的刷新
     */
    private void requestMyInfo() {
        // Fetches the current user's profile. Only code 0 with a parsable data payload reaches
        // updateInfo; every other parsed outcome goes to onError, which shows a failure toast.
        CommonRequest.requestUserMeInfos(getActivity(), DaguanApplication.getInstance().getCurrentUserId(),
                new CommonRequest.HttpCallback() {
                    @Override
                    public void onSuccess(String str) {
                        // Skips the response once the fragment has no activity, since updateInfo
                        // reads getActivity().getIntent().
                        if (getActivity() == null) {
                            return;
                        }
                        HttpResult result = JSON.parseObject(str, HttpResult.class);
                        if (result != null && result.getCode() == 0) {
                            // The data field is turned back into a JSON string and parsed a second
                            // time to get a typed UserMeInfo.
                            UserMeInfo userMeInfo = JSON.parseObject(result.getData().toString(), UserMeInfo.class);
                            if (userMeInfo != null) {

                                updateInfo(userMeInfo);
                                return;
                            }
                        }
                        // Reached for a null result, a non-zero code or a null UserMeInfo; onError
                        // does not read its argument, so passing null is fine.
                        onError(null);
                    }

                    @Override
                    public void onError(Throwable ex) {
                        ToastUtils.showToast(getActivity(), "获取用户基本信息失败");

                    }

                    @Override
                    public void onBefore() {

                    }

                    @Override
                    public void onFinish() {
                    }
                });
    }

    /**
     * Applies a fresh server profile to the header, counters, copy button, avatar and verification
     * label, then writes the user back to the local cache.
     */
    public void updateInfo(UserMeInfo bean) {
        tx_name_info.setText(bean.getUsername());
        koubei_count.setText(bean.getScore());
        hezuo_count.setText(bean.getCooperationNum());
        gongzi_count.setText(bean.getToPay());
        haoping_count.setText(bean.getScoreNum());

        // The copy button appears only when a promotion code is shown, and the listener copies the
        // text as it is at tap time; nothing here hides the button again.
        if (StringUtils.isNotEmpty(mPromoteNum.getText().toString())) {
            mBtnCopy.setVisibility(View.VISIBLE);
            mBtnCopy.setOnClickListener(view -> {
                ClipboardManager cm = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData mClipData = ClipData.newPlainText("Label", mPromoteNum.getText().toString());
                cm.setPrimaryClip(mClipData);
                ShowToastUtil.ShowLongtoast(getContext(), "复制成功");
            });
        }

        RequestOptions options = new RequestOptions();
        //更新UI
        String action = getActivity().getIntent().getStringExtra("action");
        // The hosting activity's action extra decides the next step: charge jumps to page 1 and
        // lights its indicator. Any non-null action skips the avatar load; only a missing extra
        // lets Glide load it.
        if (action != null) {
            if ("charge".equals(action)) {//跳转到充值界面
                Log.e(TAG, "getView: 阿甲看这里" + action);
                viewPager.setCurrentItem(1);
                // Called directly because ViewPager fires onPageSelected only when the page
                // actually changes, so it would not fire if page 1 were already current.
                onTabChange(1);

            }
        } else {
            // The stored avatar value is turned into a loadable address by
            // AppUrlConstant.getFileUri before Glide loads it into the head image.
            if (StringUtils.isNotEmpty(bean.getAvatar())) {
                Glide.with(getContext()).load(AppUrlConstant.getFileUri(bean.getAvatar())).into(iv_my_head);
            }
        }

        // Overwrites the label set from cached data by updateUserVipStatus with the server's
        // verification flag.
        if (bean.getUser() != null) {
            if (bean.getUser().isUserIdComfirmed()) {
                tx_id_comfirm.setText("已实名");
            } else {
                tx_id_comfirm.setText("未实名");
            }
        }

        if (bean.getUser() != null) {
            // Saves the returned user as JSON first, and only then triggers the application's
            // reload from cache.
            SharedPreferencesUtils.saveUser(getActivity(), JSON.toJSONString(bean.getUser()));
            //更新数据
            DaguanApplication.getInstance().updateUserInfoFromCache();
        }
    }

    @Override
    public void onRefresh() {
        // iv_my_head is only set in getView, so this check skips the refresh until the view
        // exists. The refresh repeats getView's cached-then-network sequence and then refreshes
        // dataCtr when it is set, catching its exceptions.
        if (iv_my_head != null) {

            RequestOptions options = new RequestOptions();
            options.fallback(R.drawable.icon_material);
            options.error(R.drawable.icon_material);
            options.placeholder(R.drawable.icon_material);

            tx_name_info.setText(DaguanApplication.getInstance().getUserInfoEntity().getUsername());
            updateUserVipStatus();
            requestMyInfo();
            try {
                if (dataCtr != null) {
                    ((AllDataController) dataCtr).onRefresh();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    @Override
    public void onClick(View v) {
        // Indicator first, then pager; if the page changes, onPageSelected calls onTabChange again
        // with the same index, which only repeats the same visibility settings.
        int index = ((Integer) v.getTag()).intValue();
        onTabChange(index);
        viewPager.setCurrentItem(index);
    }

    /**
     * An index outside 0 to 2 matches no case and leaves all three lines as they were.
     */
    private void onTabChange(int index) {


        // 只显示当前标签下方的指示线
        switch (index) {
            case 0://询价
                mIvAboutUsLine.setVisibility(View.VISIBLE);
                mIvchargeLine.setVisibility(View.GONE);
                mIvFeedbaceLine.setVisibility(View.GONE);

                break;
            case 1://充值
                mIvAboutUsLine.setVisibility(View.GONE);
                mIvchargeLine.setVisibility(View.VISIBLE);
                mIvFeedbaceLine.setVisibility(View.GONE);
                break;
            case 2://反馈
                mIvAboutUsLine.setVisibility(View.GONE);
                mIvchargeLine.setVisibility(View.GONE);
                mIvFeedbaceLine.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * Fixed three pages; the page view itself serves as the key object, so isViewFromObject
     * compares by identity.
     */
    class MyPagerAdaper extends PagerAdapter {

        @Override
        public int getCount() {
            return 3;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }


        @Override
        public View instantiateItem(ViewGroup container, int position) {
            View v = null;
            // A controller and its inflated view are created once per position; later calls reuse
            // the same view, for example swiping back to page 0 re-adds askCtr's view.
            if (position == 0) {
                if (askCtr == null) {
                    askCtr = new AskDataController("ask", LayoutInflater.from(getActivity()).inflate(R.layout.view_me_ask, null));
                }
                v = askCtr.getContentView();
            } else if (position == 1) {
                // The charge-success callback is attached only when the controller is first
                // created; a success refetches the profile so new VIP data shows, while failures
                // and exceptions are ignored.
                if (chargeCtr == null) {
                    chargeCtr = new ChargeDataController("charge", LayoutInflater.from(getActivity()).inflate(R.layout.view_charge, null));
                    ((ChargeDataController) chargeCtr).setChargeSuccessCallBack(new RequestCallback<String>() {
                        @Override
                        public void onSuccess(String param) {
                            requestMyInfo();

                        }

                        @Override
                        public void onFailed(int code) {

                        }

                        @Override
                        public void onException(Throwable exception) {

                        }
                    });
                }
                v = chargeCtr.getContentView();
            } else {
                if (feedBackCtr == null) {
                    feedBackCtr = new FeedDataController("feedback", LayoutInflater.from(getActivity()).inflate(R.layout.view_feedback, null));
                }
                v = feedBackCtr.getContentView();
            }
            // A reused view can only be added again because destroyItem removed it from the
            // container.
            container.addView(v);
            return v;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {

            // Finds the view through its controller instead of the object argument; the controller
            // is non-null here because instantiateItem created it for that position first.
            View v = position == 0 ? askCtr.getContentView() : (position == 1 ? chargeCtr.getContentView() : feedBackCtr.getContentView());
            container.removeView(v);
        }
    }

    private TextView tx_left_times;
    private TextView tv_vip_level;


    private ImageView mIvAboutUsLine;
    private ImageView mIvchargeLine;
    private ImageView mIvFeedbaceLine;
    private ImageView mIvVip;


    /**
     * Set while the popup is built and shown; the dismiss listener sets it back to null.
     */
    private PopupWindow navigationRightWindow;
    private List<String> rightBtnList;


    /**
     * One entry, so the popup built from this list has a single row and no separator.
     */
    private void initNavigationRightBtns() {
        rightBtnList = new ArrayList<String>();
        rightBtnList.add("分享");
    }

    /**
     * Builds the more-menu popup by hand: a dark vertical list with one row per rightBtnList
     * entry, white separators between rows, and a small arrow bitmap aligned right above it. Any
     * exception while building is printed and swallowed.
     */
    private void showMorePopupWindow() {
        try {
            LinearLayout layout = new LinearLayout(getContext());
            layout.setOrientation(LinearLayout.VERTICAL);
            layout.setBackgroundColor(Color.parseColor("#515151"));

            for (int i = 0; i < rightBtnList.size(); i++) {
                final String btnStr = rightBtnList.get(i);
                TextView btn = new TextView(getActivity());
                LinearLayout.LayoutParams btnLP = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.FILL_PARENT,
                        LinearLayout.LayoutParams.FILL_PARENT);
                btnLP.width = (int) getResources().getDimension(R.dimen.dp_100);
                btnLP.height = (int) getResources().getDimension(R.dimen.dp_43);
                btn.setGravity(Gravity.CENTER);
                btn.setTextColor(Color.WHITE);
                btn.setText(btnStr);
                btn.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                btn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        btnStr.equals(rightBtnList.get(0));
                        if (navigationRightWindow != null) {
                            navigationRightWindow.dismiss();
                        }
                    }
                });

                layout.addView(btn, btnLP);

                // A separator follows every row except the last.
                if (i != rightBtnList.size() - 1) {
                    View line = new View(getActivity());
                    LinearLayout.LayoutParams lineLP = new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.FILL_PARENT,
                            LinearLayout.LayoutParams.FILL_PARENT);
                    lineLP.width = (int) getResources().getDimension(R.dimen.dp_100);
                    lineLP.height = (int) getResources().getDimension(R.dimen.dp_1);
                    line.setBackgroundColor(Color.WHITE);
                    layout.addView(line, lineLP);
                }
            }

            LinearLayout vLayout = new LinearLayout(getActivity());
            vLayout.setOrientation(LinearLayout.VERTICAL);
            ImageView topArrow = new ImageView(getActivity());
            LinearLayout.LayoutParams topLP = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.FILL_PARENT,
                    LinearLayout.LayoutParams.FILL_PARENT);
            topLP.width = (int) getResources().getDimension(R.dimen.dp_16);
            topLP.height = (int) getResources().getDimension(R.dimen.dp_12);
            topLP.gravity = Gravity.RIGHT;
            topLP.rightMargin = (int) getResources().getDimension(R.dimen.dp_10);
            vLayout.addView(topArrow, topLP);

            topArrow.setImageBitmap(ArrowIconUtils.getTopArrowBitmap(getActivity(), topLP.width, topLP.height, Color.parseColor("#515151")));

            LinearLayout.LayoutParams layoutLP = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            vLayout.addView(layout, layoutLP);

            int width = (int) getResources().getDimension(R.dimen.dp_100);
            // The height is the arrow height plus one row height per entry; with the single entry
            // it is dp_12 plus dp_43.
            int height = (int) ((int) getResources().getDimension(R.dimen.dp_12)
                    + getResources().getDimension(R.dimen.dp_43)
                    * rightBtnList.size());

            navigationRightWindow = new PopupWindow(width, height);
            navigationRightWindow.setContentView(vLayout);
            navigationRightWindow.setFocusable(true);

            // A background drawable, here fully transparent, is set so that touches outside the
            // popup can dismiss it together with outside-touchable.
            navigationRightWindow
                    .setBackgroundDrawable(new ColorDrawable(0x000000000));
            navigationRightWindow.setOutsideTouchable(true);
            navigationRightWindow.setClippingEnabled(false);
            navigationRightWindow
                    .setOnDismissListener(new PopupWindow.OnDismissListener() {

                        @Override
                        public void onDismiss() {
                            navigationRightWindow = null;
                        }
                    });

            // The popup is shifted left by dp_70 from the left edge of mIvMore and drops below the
            // icon.
            int xPos = -(int) getResources().getDimension(R.dimen.dp_70);
            navigationRightWindow.showAsDropDown(mIvMore, xPos, 0, Gravity.BOTTOM);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
