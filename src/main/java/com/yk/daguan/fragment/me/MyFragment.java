/*
 * Builds the personal-center screen. getView inflates the layout, wires clicks that open other
 * activities, and fills the header from the cached user on DaguanApplication. It then starts two
 * network requests whose callbacks fill the profile counters and the balance later. A three-page
 * ViewPager sits under three tab buttons and is backed by sub-view controllers created on first
 * use; the tab clicks and a "charge" intent action both move the page and the underline through
 * onTabChange. The fragment stays registered with EventBus from getView to onDestroyView, so an
 * UpdateAccountEvent re-requests the balance. VIP styling is recomputed from the cached user after
 * every profile refresh.
 */
package com.yk.daguan.fragment.me;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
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
import com.yk.daguan.activity.InviteFriendActivity;
import com.yk.daguan.activity.me.AboutUsActivity;
import com.yk.daguan.activity.me.ClothesMakeActivity;
import com.yk.daguan.activity.me.FeedbackActivity;
import com.yk.daguan.activity.me.IdentityActivity;
import com.yk.daguan.activity.me.MemberActivity;
import com.yk.daguan.activity.me.MyInfoActivity;
import com.yk.daguan.activity.me.address.AddressManagementActivity;
import com.yk.daguan.activity.recharge.ChargeDataActivity;
import com.yk.daguan.activity.recharge.GuanDianActivity;
import com.yk.daguan.activity.recharge.RechargeActivity;
import com.yk.daguan.biz.SharedBiz;
import com.yk.daguan.constant.AppUrlConstant;
import com.yk.daguan.entity.AccountEntity;
import com.yk.daguan.entity.HttpResult;
import com.yk.daguan.entity.UserMeInfo;
import com.yk.daguan.event.UpdateAccountEvent;
import com.yk.daguan.fragment.CacheViewBaseFrag;
import com.yk.daguan.network.CommonRequest;
import com.yk.daguan.utils.ArrowIconUtils;
import com.yk.daguan.utils.SharedPreferencesUtils;
import com.yk.daguan.utils.ShowToastUtil;
import com.yk.daguan.utils.ToastUtils;
import com.yk.daguan.view.RoundedImageView;
import com.yk.daguan.xutils.LogUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Implements OnClickListener only for the three tab buttons; each carries an Integer tag 0 to 2
 * that onClick uses as the page index.
 */
public class MyFragment extends CacheViewBaseFrag implements View.OnClickListener {

    /**
     * One shared instance both parses server time strings in transTime and prints the alliance end
     * dates in updateUserVipStatus, so every validity text uses this pattern, seconds included.
     */
    public SimpleDateFormat simpleDateFormatFrom = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    public SimpleDateFormat simpleDateFormatTo = new SimpleDateFormat("yyyy.MM.dd");
    RoundedImageView iv_my_head;
    RoundedImageView iv_vip;
    private TextView mTvGdCount, mTvMenber, tv_member_detail;
    private RelativeLayout mCurrentGdLl;
    private RelativeLayout mRlInfo;
    /**
     * Tab layouts in page order: ask, charge, feedback, matching tags 0, 1 and 2.
     */
    private List<RelativeLayout> btn_tabs = null;
    private TextView tx_left_times;
    private RelativeLayout rl_member_center;
    /**
     * Set each time the popup is shown and reset to null by its dismiss listener, so a non-null
     * value means a popup is currently open.
     */
    private PopupWindow navigationRightWindow;
    private ImageView mIvVip;
    private ImageView mIvMore;
    private ImageView mIvAboutUsLine;
    private ImageView mIvchargeLine;
    private ImageView mIvFeedbaceLine;
    private ImageView tv_vip_level;
    private TextView tx_name_info;

    private TextView koubei_count;
    private TextView hezuo_count;
    private TextView haoping_count;
    private TextView gongzi_count;

    private TextView mPromoteNum;
    private Button mBtnCopy;
    BaseSubViewController dataCtr;
    /**
     * Page controllers are created on the first instantiateItem for their position and then kept,
     * so a page's view and state survive being paged out and back in.
     */
    BaseSubViewController askCtr;
    BaseSubViewController chargeCtr;
    BaseSubViewController feedBackCtr;
    /**
     * Filled by initNavigationRightBtns; showMorePopupWindow builds one row per entry and sizes
     * the popup from its size.
     */
    private List<String> rightBtnList;
    private ViewPager viewPager;
    /**
     * Null until requestMyAccount succeeds; both balance entries pass whatever it holds, possibly
     * null, under the key "total_amount".
     */
    private AccountEntity mAccountEntity;

    @Override
    protected View getView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Must stay paired with the unregister in onDestroyView; EventBus rejects a second
        // register of the same subscriber.
        EventBus.getDefault().register(this);
        // Inflated without a parent, so the root element's layout_ attributes are not turned into
        // parent layout params here.
        View view = inflater.inflate(R.layout.fragment_me, null);
        viewPager = (ViewPager) view.findViewById(R.id.view_pager);
        // Pages are built lazily by the adapter, one controller per position, as the pager asks
        // for them.
        viewPager.setAdapter(new MyPagerAdaper());
        mTvMenber = view.findViewById(R.id.tv_menber);
        mCurrentGdLl = view.findViewById(R.id.current_gd_ll);
        mTvGdCount = (TextView) view.findViewById(R.id.tv_gd_count);
        tv_member_detail = (TextView) view.findViewById(R.id.tv_member_detail);
        rl_member_center = (RelativeLayout) view.findViewById(R.id.rl_member_center);
        btn_tabs = new ArrayList<>();
        btn_tabs.add((RelativeLayout) view.findViewById(R.id.btn_ask));
        btn_tabs.add((RelativeLayout) view.findViewById(R.id.btn_charge));
        btn_tabs.add((RelativeLayout) view.findViewById(R.id.btn_feedback));
        view.findViewById(R.id.btn_ask).setOnClickListener(this);
        view.findViewById(R.id.btn_charge).setOnClickListener(this);
        view.findViewById(R.id.btn_feedback).setOnClickListener(this);

        // The tags are the page indexes; onClick casts getTag() to int, so every view that shares
        // this listener needs an Integer tag.
        view.findViewById(R.id.btn_ask).setTag(0);
        view.findViewById(R.id.btn_charge).setTag(1);
        view.findViewById(R.id.btn_feedback).setTag(2);

        tx_left_times = (TextView) view.findViewById(R.id.tx_left_times);
        tv_vip_level = (ImageView) view.findViewById(R.id.tv_vip_level);
        hezuo_count = (TextView) view.findViewById(R.id.hezuo_count);
        haoping_count = (TextView) view.findViewById(R.id.haoping_count);
        koubei_count = (TextView) view.findViewById(R.id.koubei_conut);
        gongzi_count = (TextView) view.findViewById(R.id.gongzi_count);
        tx_name_info = (TextView) view.findViewById(R.id.tx_name_info);
        iv_my_head = (RoundedImageView) view.findViewById(R.id.iv_my_head);
        mPromoteNum = (TextView) view.findViewById(R.id.promote_num);
        mBtnCopy = (Button) view.findViewById(R.id.btn_copy);
        mIvMore = (ImageView) view.findViewById(R.id.iv_more);
        mRlInfo = (RelativeLayout) view.findViewById(R.id.rl_my_info);
        mIvVip = (ImageView) view.findViewById(R.id.iv_vip);
        mIvAboutUsLine = (ImageView) view.findViewById(R.id.iv_about_us_line);
        mIvchargeLine = (ImageView) view.findViewById(R.id.iv_charge_line);
        mIvFeedbaceLine = (ImageView) view.findViewById(R.id.iv_feedback_line);

        // Shown from the cached user; updateInfo later shows the copy button only when this text
        // is non-empty.
        mPromoteNum.setText(DaguanApplication.getInstance().getUserInfoEntity().getPromotionCode());
        mIvMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The share link is MAIN_HOST + "/share/download/" + code, so a code "AB12" ends
                // the link in "/share/download/AB12"; the description is the title followed
                // directly by that link, with no separator.
                String promotionCode = DaguanApplication.getInstance().getUserInfoEntity().getPromotionCode();
                SharedBiz sb = new SharedBiz();
                String linked_url = AppUrlConstant.MAIN_HOST + "/share/download/" + promotionCode;
                String title = "工人求职，企业招聘，海量订单，尽在大观饰界！";
                String description = title + linked_url;
                sb.showShare(getContext(), linked_url, "分享下载", description, "http://www.share-logo.example/ic_logo.png", null);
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

        view.findViewById(R.id.btn_ranking).setOnClickListener(view1 -> startActivity(EffectiveRankActivity.class));
        view.findViewById(R.id.ll_invite_friend).setOnClickListener(view1 -> startActivity(InviteFriendActivity.class));
        view.findViewById(R.id.ll_about_us).setOnClickListener(view1 -> startActivity(AboutUsActivity.class));
        view.findViewById(R.id.ll_feedback).setOnClickListener(view1 -> startActivity(FeedbackActivity.class));
        view.findViewById(R.id.ll_setting).setOnClickListener(view1 -> startActivity(MyInfoActivity.class));
        // A confirmed user only gets a toast. Otherwise IdentityActivity opens unless
        // getIdComfirmed() equals "0", in which case the click does nothing.
        view.findViewById(R.id.ll_identity).setOnClickListener(view1 -> {
            if (DaguanApplication.getInstance().getUserInfoEntity().isUserIdComfirmed()) {
                ToastUtils.showToast(getActivity(), "已实名");
            } else {
                String idComfirmed = DaguanApplication.getInstance().getUserInfoEntity().getIdComfirmed();
                if (!idComfirmed.equals("0")) {
                    startActivity(IdentityActivity.class);
                }

            }
        });
        // Same target and extra as the current-balance row below; the entity is serialized into
        // the bundle at click time.
        view.findViewById(R.id.ll_account).setOnClickListener(view1 ->
        {
            Intent intent = new Intent(getActivity(), GuanDianActivity.class);
            Bundle bundle = new Bundle();
            bundle.putSerializable("total_amount", mAccountEntity);
            intent.putExtras(bundle);
            //携带上参数
            startActivity(intent);

        });
        view.findViewById(R.id.ll_member_center).setOnClickListener(view1 -> startActivity(MemberActivity.class));
        rl_member_center.setOnClickListener(view1 -> startActivity(MemberActivity.class));
        view.findViewById(R.id.ll_address).setOnClickListener(view1 -> startActivity(AddressManagementActivity.class));
        view.findViewById(R.id.ll_cloth_custom_made).setOnClickListener(view1 -> startActivity(ClothesMakeActivity.class));
        // 当前关点
        mCurrentGdLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the clicked view's context rather than the fragment to build and start the
                // intent.
                Intent intent = new Intent(v.getContext(), GuanDianActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("total_amount", mAccountEntity);
                intent.putExtras(bundle);
                //携带上参数
                v.getContext().startActivity(intent);
            }
        });
        // 充值
        view.findViewById(R.id.btn_pay).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(RechargeActivity.class);
            }
        });
        // 我的充值
        view.findViewById(R.id.ll_charge).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(ChargeDataActivity.class);
            }
        });
        // Cached name shown at once; updateInfo overwrites it with the server value.
        tx_name_info.setText(DaguanApplication.getInstance().getUserInfoEntity().getUsername());
        // VIP styling is applied from the cache before the requests go out, so the header is
        // styled before any network reply; both requests are asynchronous and fill views only in
        // their callbacks.
        updateUserVipStatus();
        initNavigationRightBtns();
        requestMyInfo();
        requestMyAccount();

        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The charge controller exists only if page 1 was ever instantiated, and it is the only
        // controller given a destroy call here.
        if (chargeCtr != null) {
            ((ChargeDataController) chargeCtr).onDestroy();
        }

    }

    /**
     * Reads the VIP state from the cached user each time, so it must run after the cache is
     * refreshed to show new data.
     */
    private void updateUserVipStatus() {
        try {
            // A VIP with isAlliance 0, 1 or 2 gets the silver, gold or black-gold badge and
            // background. Any other value leaves the previous styling but still sets the "查看特权"
            // text.
            if (DaguanApplication.getInstance().getUserInfoEntity().isUserVip()) {
                int isAlliance = DaguanApplication.getInstance().getUserInfoEntity().getIsAlliance();
                Date allianceEndTime = DaguanApplication.getInstance().getUserInfoEntity().getAllianceEndTime();
                if (isAlliance == 0) {
                    mIvVip.setBackgroundResource(R.drawable.membershiplevel_v1);
                    rl_member_center.setBackgroundResource(R.drawable.silver_bg);
                    mIvVip.setVisibility(View.VISIBLE);
                    tv_vip_level.setBackgroundResource(R.drawable.icon_v1_silver);
                    // Tier 0 shows registerTimeTo passed through transTime; tiers 1 and 2 instead
                    // format allianceEndTime.
                    tx_left_times.setText("有效日期" + transTime(DaguanApplication.getInstance().getUserInfoEntity().getRegisterTimeTo()));
                    tx_left_times.setTextColor(Color.parseColor("#ffffffff"));
                } else if (isAlliance == 1) {
                    mIvVip.setBackgroundResource(R.drawable.membershiplevel_v2);
                    rl_member_center.setBackgroundResource(R.drawable.gold_bg);
                    mIvVip.setVisibility(View.VISIBLE);
                    tv_vip_level.setBackgroundResource(R.drawable.icon_v2_gold);
                    // If allianceEndTime is null, format throws. The catch below then leaves this
                    // tier's remaining views, and the member-detail text, as they were.
                    tx_left_times.setText("有效日期" + simpleDateFormatFrom.format(allianceEndTime));
                    tx_left_times.setTextColor(Color.parseColor("#ffffffff"));
                } else if (isAlliance == 2) {
                    mIvVip.setBackgroundResource(R.drawable.membershiplevel_v3);
                    rl_member_center.setBackgroundResource(R.drawable.black_gold_bg);
                    mIvVip.setVisibility(View.VISIBLE);
                    tv_vip_level.setBackgroundResource(R.drawable.icon_v3_black_gold);
                    tx_left_times.setText("有效日期" + simpleDateFormatFrom.format(allianceEndTime));
                    tx_left_times.setTextColor(Color.parseColor("#ffffffff"));
                }
                tv_member_detail.setText("查看特权");
            } else {
                // The non-VIP path resets every view the VIP branches touch, so a downgrade
                // between refreshes is reflected.
                tv_vip_level.setBackgroundResource(R.drawable.icon_member_default);
                tx_left_times.setText("开通会员，享受专属特权");
                tv_member_detail.setText("立即开通");
                rl_member_center.setBackgroundResource(R.drawable.personalcenter_image);
                tx_left_times.setTextColor(Color.parseColor("#AA9577"));
                mIvVip.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 请求当前用户信息
     */
    private void requestMyInfo() {
        // Requests the profile for the current user id; only the success callback touches the
        // views.
        CommonRequest.requestUserMeInfos(getActivity(), DaguanApplication.getInstance().getCurrentUserId(), new CommonRequest.HttpCallback() {
            @Override
            public void onSuccess(String result) {
                HttpResult rlt = JSON.parseObject(result, HttpResult.class);
                // A null envelope, a non-zero code or missing data all go to onError(null), so the
                // user sees the same toast as for a transport failure.
                if (rlt == null || rlt.getCode() != 0 || rlt.getData() == null) {
                    onError(null);
                    return;
                }
                // Reached only with code 0 and non-null getData(), as in
                // requestMyAccount, which checks it too.
                UserMeInfo userMeInfo = JSON.parseObject(rlt.getData().toString(), UserMeInfo.class);
                if (userMeInfo != null) {
                    updateInfo(userMeInfo);
                } else {
                    onError(null);
                }
            }

            @Override
            public void onBefore() {

            }

            @Override
            public void onError(Throwable e) {
                ToastUtils.showToast(getActivity(), "获取用户基本信息失败");
            }

            @Override
            public void onFinish() {

            }
        });
    }

    /**
     * Called only from the profile success callback; it fills the counters, then saves the nested
     * user and reapplies the VIP styling.
     */
    public void updateInfo(UserMeInfo userMeInfo) {
        tx_name_info.setText(userMeInfo.getUsername());
        koubei_count.setText(userMeInfo.getScore());
        hezuo_count.setText(userMeInfo.getCooperationNum());
        gongzi_count.setText(userMeInfo.getToPay());
        haoping_count.setText(userMeInfo.getScoreNum());
        // The copy listener is installed again on each refresh, replacing the old one, and copies
        // the text current at click time.
        if (StringUtils.isNotEmpty(mPromoteNum.getText().toString())) {
            mBtnCopy.setVisibility(View.VISIBLE);
            mBtnCopy.setOnClickListener(view -> {
                ClipboardManager clipboardManager = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);

                // 创建普通字符型ClipData
                ClipData mClipData = ClipData.newPlainText("Label", mPromoteNum.getText().toString());

                // 将ClipData内容放到系统剪贴板里。
                clipboardManager.setPrimaryClip(mClipData);
                ShowToastUtil.ShowLongtoast(getContext(), "复制成功");
            });
        }
        RequestOptions requestOptions = new RequestOptions();
        // Any non-null "action" extra on the host activity skips the avatar load in this call. The
        // value "charge" switches to page 1 and its underline on every successful refresh while
        // the extra stays on the intent.
        String stringExtra = getActivity().getIntent().getStringExtra("action");
        if (stringExtra != null) {
            if ("charge".equals(stringExtra)) {
                Log.e(TAG, "getView: 小明看这里" + stringExtra);
                viewPager.setCurrentItem(1);
                onTabChange(1);
            }
        } else {
            // 加载头像显示
            if (StringUtils.isNotEmpty(userMeInfo.getAvatar())) {
                String avatar = userMeInfo.getAvatar();
                // The stored avatar path is turned into a full URL by AppUrlConstant.getFileUri
                // before loading.
                Glide.with(getContext()).load(AppUrlConstant.getFileUri(avatar)).into(iv_my_head);
            }
        }

        // The nested user is saved as JSON in shared preferences, and the application then reloads
        // its cached user, so the VIP call below sees the refreshed data.
        if (userMeInfo != null && userMeInfo.getUser() != null) {
            SharedPreferencesUtils.saveUser(getActivity(), JSON.toJSONString(userMeInfo.getUser()));
            DaguanApplication.getInstance().updateUserInfoFromCache();
        }


        // Must follow updateUserInfoFromCache; called earlier, it would style the header from
        // stale cached data.
        updateUserVipStatus();

    }

    @Override
    public void onRefresh() {
        if (iv_my_head != null) {
            RequestOptions requestOptions = new RequestOptions();

            requestOptions.fallback(R.drawable.icon_material);
            requestOptions.error(R.drawable.icon_material);
            requestOptions.placeholder(R.drawable.icon_material);
            tx_name_info.setText(DaguanApplication.getInstance().getUserInfoEntity().getUsername());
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
        // The tag set in getView is the page index; the underline is updated first, then the pager
        // moves.
        int index = (int) v.getTag();
        onTabChange(index);
        viewPager.setCurrentItem(index);
    }

    /**
     * Only toggles the three underline images; callers move the pager themselves. An index outside
     * 0 to 2 leaves the lines unchanged.
     */
    private void onTabChange(int index) {

        switch (index) {
            case 0:
                mIvAboutUsLine.setVisibility(View.VISIBLE);
                mIvchargeLine.setVisibility(View.GONE);
                mIvFeedbaceLine.setVisibility(View.GONE);
                break;
            case 1:
                mIvAboutUsLine.setVisibility(View.GONE);
                mIvchargeLine.setVisibility(View.VISIBLE);
                mIvFeedbaceLine.setVisibility(View.GONE);
                break;
            case 2:
                mIvAboutUsLine.setVisibility(View.GONE);
                mIvchargeLine.setVisibility(View.GONE);
                mIvFeedbaceLine.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }

    /**
     * Fixed three pages: position 0 is ask, 1 is charge, and any other position is feedback.
     */
    class MyPagerAdaper extends PagerAdapter {

        @Override
        public int getCount() {
            return 3;
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            // The identity check works because instantiateItem returns the content view itself as
            // the page key.
            return view == o;
        }

        @Override
        public View instantiateItem(ViewGroup container, int position) {
            View contentView = null;
            if (position == 0) {
                // On later calls the existing controller's view is reused; destroyItem removed it
                // from the container, so adding it again is allowed.
                if (askCtr == null) {
                    BaseSubViewController ctr = new AskDataController("ask",
                            LayoutInflater.from(getActivity()).inflate(R.layout.view_me_ask, null));
                    askCtr = ctr;
                }
                contentView = askCtr.getContentView();
            } else if (position == 1) {
                if (chargeCtr == null) {
                    BaseSubViewController ctr = new ChargeDataController("charge",
                            LayoutInflater.from(getActivity()).inflate(R.layout.view_charge, null));
                    chargeCtr = ctr;
                    ((ChargeDataController) chargeCtr).setChargeSuccessCallBack(new RequestCallback<String>() {
                        @Override
                        public void onSuccess(String s) {
                            requestMyInfo();
                        }

                        @Override
                        public void onFailed(int i) {

                        }

                        @Override
                        public void onException(Throwable throwable) {

                        }
                    });
                }
                contentView = chargeCtr.getContentView();
            } else {
                if (feedBackCtr == null) {
                    BaseSubViewController ctr = new FeedDataController("feedback",
                            LayoutInflater.from(getActivity()).inflate(R.layout.view_feedback, null));
                    feedBackCtr = ctr;
                }
                contentView = feedBackCtr.getContentView();
            }
            container.addView(contentView);
            return contentView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the controller's view chosen by position rather than the passed object; the
            // controller itself is kept for reuse.
            container.removeView((position == 0 ? askCtr.getContentView() : (position == 1 ?
                    chargeCtr.getContentView() : feedBackCtr.getContentView())));
        }
    }

    /**
     * The popup gets a single "分享" row.
     */
    private void initNavigationRightBtns() {
        rightBtnList = new ArrayList<>();
        rightBtnList.add("分享");

    }

    /**
     * Builds a vertical list with one white text row per rightBtnList entry and a divider between
     * rows but not after the last. The list sits under a right-aligned triangle arrow drawn in the
     * same background color.
     */
    private void showMorePopupWindow() {
        try {
            LinearLayout contentV = new LinearLayout(getContext());
            contentV.setOrientation(LinearLayout.VERTICAL);
            contentV.setBackgroundColor(Color.parseColor("#515151"));
            for (int i = 0; i < rightBtnList.size(); i++) {
                String btnStr = rightBtnList.get(i);
                TextView btn = new TextView(getActivity());
                LinearLayout.LayoutParams btnLlp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
                btnLlp.width = (int) getResources().getDimension(R.dimen.dp_100);
                btnLlp.height = (int) getResources().getDimension(R.dimen.dp_43);
                btn.setGravity(Gravity.CENTER);
                btn.setTextColor(Color.WHITE);
                btn.setText(btnStr);
                btn.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                btn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Each row's click closes the popup only while the window field is
                        // non-null, that is, only while it is still showing.
                        if (btnStr.equals(rightBtnList.get(0))) {
                        }
                        if (navigationRightWindow != null) {
                            navigationRightWindow.dismiss();
                        }
                    }
                });
                contentV.addView(btn, btnLlp);
                if (i != (rightBtnList.size() - 1)) {
                    View seperateV = new View(getActivity());
                    LinearLayout.LayoutParams seperateVLlp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
                    seperateVLlp.width = (int) getResources().getDimension(R.dimen.dp_100);
                    seperateVLlp.height = (int) getResources().getDimension(R.dimen.dp_1);
                    seperateV.setBackgroundColor(Color.WHITE);
                    contentV.addView(seperateV, seperateVLlp);
                }

            }

            LinearLayout wrapperLl = new LinearLayout(getActivity());
            wrapperLl.setOrientation(LinearLayout.VERTICAL);
            ImageView ivTri = new ImageView(getActivity());
            LinearLayout.LayoutParams ivLp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
            ivLp.width = (int) getResources().getDimension(R.dimen.dp_16);
            ivLp.height = (int) getResources().getDimension(R.dimen.dp_12);
            ivLp.gravity = Gravity.RIGHT;
            ivLp.rightMargin = (int) getResources().getDimension(R.dimen.dp_10);
            wrapperLl.addView(ivTri, ivLp);
            ivTri.setImageBitmap(ArrowIconUtils.getTopArrowBitmap(getActivity(), ivLp.width, ivLp.height, Color.parseColor("#515151")));
            LinearLayout.LayoutParams contentLlp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            wrapperLl.addView(contentV, contentLlp);
            int popWidth = (int) getResources().getDimension(R.dimen.dp_100);
            // Height is the dp_43 row height times the entry count plus the dp_12 arrow height;
            // with one entry that is one row plus the arrow. The width is fixed at dp_100.
            int popHeight = (int) (getResources().getDimension(R.dimen.dp_43) * rightBtnList.size() + ((int) getResources().getDimension(R.dimen.dp_12)));
            navigationRightWindow = new PopupWindow(popWidth, popHeight);
            navigationRightWindow.setContentView(wrapperLl);
            navigationRightWindow.setFocusable(true);    //点击空白处关闭
            // Focus, a non-null transparent background and outside-touchable together let a tap
            // outside the window close it.
            navigationRightWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            navigationRightWindow.setOutsideTouchable(true);
            navigationRightWindow.setClippingEnabled(false);
            navigationRightWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    // Clearing the field on dismiss keeps row clicks from dismissing a window that
                    // is already closed.
                    navigationRightWindow = null;
                }
            });
            // A negative x offset shifts the popup left of mIvMore's left edge by dp_70, so it
            // lines up under the icon at the right edge.
            int xOffset = -(int) getResources().getDimension(R.dimen.dp_70);

            navigationRightWindow.showAsDropDown(mIvMore, xOffset, 0, Gravity.BOTTOM);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 请求用户账户信息
     */
    private void requestMyAccount() {
        // Only a non-empty body with code 0 and non-null data updates mAccountEntity and the
        // balance text; every other reply is silently ignored and the old balance stays on screen.
        CommonRequest.requestMyAccountInfo(getActivity(), new CommonRequest.HttpCallback() {
            @Override
            public void onBefore() {

            }

            @Override
            public void onSuccess(String json) {
                if (!TextUtils.isEmpty(json)) {
                    HttpResult httpResult = JSON.parseObject(json, HttpResult.class);
                    if (httpResult != null && httpResult.getCode() == 0) {
                        if (httpResult.getData() != null) {
                            String requestAsJson = httpResult.getData().toString();
                            mAccountEntity = JSON.parseObject(requestAsJson, AccountEntity.class);
                            mTvGdCount.setText(mAccountEntity.getUsableAmount());
                        }
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                // Failures are only logged; the balance view is left unchanged.
                LogUtils.e(e.toString());
            }

            @Override
            public void onFinish() {

            }
        });
    }

    /**
     * 转换时间格式
     */
    public String transTime(String time) {
        try {
            Date parse = simpleDateFormatFrom.parse(time);
            time = simpleDateFormatFrom.format(parse);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return time;
    }

    /**
     * Delivered on the main thread, so the request starts from the UI thread. The event's contents
     * are not read beyond the null check.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateAccount(UpdateAccountEvent event) {
        if (event != null) {
            requestMyAccount();
        }
    }

    @Override
    public void onDestroyView() {
        // Ends the registration made in getView, so account events stop arriving once the view is
        // gone.
        super.onDestroyView();
        EventBus.getDefault().unregister(this);

    }
}
