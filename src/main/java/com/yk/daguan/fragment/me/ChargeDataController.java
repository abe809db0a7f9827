/*
 * Runs a membership-package screen where the user buys a package with their account balance, here
 * called 观点 (GD). The three package buttons set the shared goods_Id and charge_type. The exchange
 * label opens a confirmation dialog that checks the balance against the package price. On confirm,
 * onPayClick checks the membership level and then requestBuyMemberByGd sends the purchase. Package
 * prices come from getPackageInfo, and the balance comes from requestMyAccount, which runs at
 * construction and on each UpdateAccountEvent. The controller registers with EventBus in its
 * constructor, and its owner must call onDestroy to unregister it.
 */
package com.yk.daguan.fragment.me;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alipay.sdk.app.PayTask;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.netease.nimlib.sdk.RequestCallback;
import com.yk.daguan.DaguanApplication;
import com.yk.daguan.R;
import com.yk.daguan.activity.recharge.GuanDianActivity;
import com.yk.daguan.activity.recharge.RechargeActivity;
import com.yk.daguan.dialog.AuthenticationDialog;
import com.yk.daguan.entity.AccountEntity;
import com.yk.daguan.entity.HttpResult;
import com.yk.daguan.entity.UserInfoEntity;
import com.yk.daguan.event.AliPayEvent;
import com.yk.daguan.event.UpdateAccountEvent;
import com.yk.daguan.interfaces.DialogListener;
import com.yk.daguan.network.CommonRequest;
import com.yk.daguan.utils.SharedPreferencesUtils;
import com.yk.daguan.utils.ShowToastUtil;
import com.yk.daguan.utils.ToastUtils;
import com.yk.daguan.xutils.LogUtils;

import java.math.BigDecimal;
import java.util.Map;
import java.util.TreeMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;

public class ChargeDataController extends BaseSubViewController {

    /**
     * Price string of the package being confirmed, copied from mNormalType or mYearType in
     * showConfirmDialog and then parsed as a BigDecimal.
     */
    String currentChooseType;

    private TextView mExchangeTv;
    /**
     * Called with an empty string after a successful exchange, and also when the package-list
     * request fails.
     */
    private RequestCallback<String> updateCallBack;
    /**
     * Codes compared against both charge_type and the user's hyStatus; the trailing comments may
     * not match the names.
     */
    public static final  String member_day="01";//月套餐
    public static final  String member_month="02";//季度套餐
    public static final  String member_year="03";//年套餐

    /**
     * These defaults are the same as the btn_menber2 handler's values, which performClick in the
     * constructor sets again anyway.
     */
    private String goods_Id ="5000000694271585";
    private String charge_type ="03";

    private View btn_wx,btn_zfb;

    private View ic_wx_tag,ic_zfb_tag;
    private View btn_menber0,btn_menber1,btn_menber2;
    private String charge_method="zfb";

    private TextView newpackage,generalpackage,vippackage,newcontent,generalcontent,vipcontent;
    //新的套餐价格，普通的套餐价格，年会员的套餐价格
    private String mContinuousMonthType,mNormalType,mYearType;
    /**
     * Stored by payZfb.
     */
    private String outTradeNo="";
    /**
     * Null until requestMyAccount first succeeds; it is handed to GuanDianActivity as it stands.
     */
    private AccountEntity mAccountEntity;
    private RelativeLayout mCurrentGdLl;
    private TextView mTvGdCount;

    public ChargeDataController(String tag,final View view) {
        super(tag,view);
        // Registration makes updateAccount receive events; it must be paired with onDestroy or the
        // bus keeps this controller.
        EventBus.getDefault().register(this);
        progressHUD = KProgressHUD.create(view.getContext()).setCancellable(false);
        ic_wx_tag=view.findViewById(R.id.iv_tag_wx);
        ic_zfb_tag=view.findViewById(R.id.iv_tag_zfb);
        btn_menber0 = view.findViewById(R.id.btn_menber0);
        btn_menber2 = view.findViewById(R.id.btn_menber2);
        btn_menber1=view.findViewById(R.id.btn_menber1);
        btn_wx = view.findViewById(R.id.btn_wx);
        btn_zfb=view.findViewById(R.id.btn_zfb);
        newpackage = (TextView) view.findViewById(R.id.newpackage);
        generalpackage=(TextView)view.findViewById(R.id.generalpackage);
        vippackage = (TextView) view.findViewById(R.id.vippackage);
        newcontent = (TextView) view.findViewById(R.id.newcontent);
        generalcontent = (TextView) view.findViewById(R.id.generalcontent);
        vipcontent = (TextView) view.findViewById(R.id.vipcontent);
        mExchangeTv = view.findViewById(R.id.exchange_tv);
        mCurrentGdLl=view.findViewById(R.id.current_gd_ll);
        mTvGdCount=view.findViewById(R.id.tv_gd_count);

        // Each package button marks itself selected, clears the other two, and sets the goods id,
        // charge type and exchange label that the dialog and purchase later read.
        btn_menber0.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                btn_menber0.setSelected(true);
                btn_menber1.setSelected(false);
                btn_menber2.setSelected(false);
                goods_Id = "3000001842881295";
                charge_type = member_day;
                mExchangeTv.setText("包月");
            }
        });
        btn_menber1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                btn_menber1.setSelected(true);
                btn_menber0.setSelected(false);
                btn_menber2.setSelected(false);
                goods_Id ="2000000935726616";
                charge_type =member_month;
                mExchangeTv.setText("兑换");
            }
        });
        btn_menber2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                btn_menber2.setSelected(true);
                btn_menber1.setSelected(false);
                btn_menber0.setSelected(false);
                goods_Id ="5000000694271585";
                charge_type =member_year;
                mExchangeTv.setText("兑换");
            }
        });
        // Starts with the third package chosen, so the selection state, goods_Id and label agree
        // from the first frame.
        btn_menber2.performClick();
        
        view.findViewById(R.id.btn_pay).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The pay button only opens RechargeActivity; no payment starts here.
                v.getContext().startActivity(new Intent(v.getContext(), RechargeActivity.class));
            }
        });
        
        mExchangeTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showConfirmDialog(v);
            }
        });

        mCurrentGdLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(v.getContext(), GuanDianActivity.class);
                Bundle bundle = new Bundle();
                // Passes the most recently loaded account, which is still null if requestMyAccount
                // has not succeeded yet.
                bundle.putSerializable("total_amount", mAccountEntity);
                intent.putExtras(bundle);
                v.getContext().startActivity(intent);
            }
        });

        // Both requests are asynchronous; prices and balance appear when their callbacks run.
        getPackageInfo();
        requestMyAccount();
    }

    /**
     * Blocks only one case: hyStatus is the year code and the chosen package is not. For example,
     * hyStatus "03" with charge_type "02" shows the toast and stops, while hyStatus "02" with
     * charge_type "01" passes the outer test, fails the inner one, and goes on to buy.
     */
    private void onPayClick() {
        UserInfoEntity userInfoEntity =  DaguanApplication.getInstance().getUserInfoEntity();
        String hyStatus = userInfoEntity.getHyStatus();
        if( (hyStatus.equals(member_year)
                || hyStatus.equals(member_month))
                && !member_year.equals(charge_type)) {
            if (hyStatus.equals(member_year)){
                ToastUtils.showToast(contentView.getContext(),"您当前享受VIP超值套餐，无法充值低等级套餐");
                return;
            }
        }
        requestBuyMemberByGd();

    }

    public void showProgress(String msg) {
        progressHUD.setLabel(msg);
        progressHUD.show();
    }

    public void setChargeSuccessCallBack(RequestCallback<String> updateCallBack) {
        this.updateCallBack = updateCallBack;
    }

    public void dismissProgress() {
        if (progressHUD != null) {
            progressHUD.dismiss();
        }
    }

    public void onDestroy() {
        EventBus.getDefault().unregister(this);
    }

    /**
     * Created in the constructor, before any request callback can call dismissProgress.
     */
    KProgressHUD progressHUD;

    private void requestBuyMemberByGd() {
        showProgress("兑换中...");
        // A TreeMap keeps the request parameters in key order.
        TreeMap<String,Object> map = new TreeMap<>();
        map.put("uid", DaguanApplication.getInstance().getCurrentUserId());
        map.put("goodsId", goods_Id);
        CommonRequest.requestMemberByGd(contentView.getContext(), map, new CommonRequest.HttpCallback(){
            @Override
            public void onSuccess(String data) {
                HttpResult result;
                result = JSON.parseObject(data, HttpResult.class);
                // Code 0 means success. With code 0 but no data, nothing is refreshed or saved,
                // and only onFinish clears the progress.
                if (result.getCode() == 0) {
                    if (result.getCode() == 0 && result.getData() != null) {
                        // Reloads the balance so the text view reflects the spent amount.
                        requestMyAccount();
                        JSONObject jsonObject = JSON.parseObject(result.getData().toString());
                        if (jsonObject != null) {
                            String token = jsonObject.getString("token");
                            JSONObject user = jsonObject.getJSONObject("user");
                            // Stores the returned user JSON, or an empty string when it is absent;
                            // the token is replaced only when a non-empty one comes back.
                            SharedPreferencesUtils.saveUser(contentView.getContext(), user != null ? user.toJSONString() : "");
                            if (!TextUtils.isEmpty(token))
                                SharedPreferencesUtils.saveToken(contentView.getContext(), token);
                        }
                        ToastUtils.showToast(contentView.getContext(), "恭喜您，兑换成功");
                        if (updateCallBack != null)
                            updateCallBack.onSuccess("");
                    }
                } else {
                    ToastUtils.showToast(contentView.getContext(), result.getMsg());
                }
            }

            @Override
            public void onError(Throwable ex) {
                dismissProgress();
                ToastUtils.showToast(contentView.getContext(), "兑换失败");
            }

            @Override
            public void onFinish() {
                dismissProgress();
            }

            @Override
            public void onBefore() {

            }
        });
    }
    /**
     * Keeps outTradeNo and then runs the Alipay call on a new thread, because payV2 blocks until
     * payment ends. The PayTask needs contentView's context to be an Activity.
     */
    public void payZfb(final String orderStr,String outTradeNo) {
        this.outTradeNo = outTradeNo;
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                PayTask alipay = new PayTask((Activity) contentView.getContext());
                Map<String, String> result = alipay.payV2(orderStr, true);
                // Posted from the worker thread, so each subscriber's thread mode decides where
                // AliPayEvent is handled.
                EventBus.getDefault().post(new AliPayEvent(result));
            }
        };

        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }
    private void getPackageInfo() {
        CommonRequest.requestPackageList(contentView.getContext(), new CommonRequest.HttpCallback() {
            @Override
            public void onSuccess(String resultMsg) {
                dismissProgress();
                HttpResult result = JSON.parseObject(resultMsg, HttpResult.class);
                if (result.getCode() == 0) {
                    try {
                        // Entries are read by position. Index 0 gives the first package's name and
                        // price text, for example price "30" and name "包月" give "30元/包月". Index 1
                        // gives mNormalType, and index 2 gives mYearType, which is shown as is in
                        // vipcontent.
                        JSONArray jsonArray=new JSONArray(result.getData().toString());
                        org.json.JSONObject object0=jsonArray.optJSONObject(0);
                        org.json.JSONObject object1=jsonArray.optJSONObject(1);
                        org.json.JSONObject object2=jsonArray.optJSONObject(2);
                        newpackage.setText(object0.getString("packgeName"));
                        object0.getString("expressTime");
                        mContinuousMonthType=object0.getString("packgePrice");
                        newcontent.setText(mContinuousMonthType+"元/"+object0.getString("packgeName"));
                        mNormalType=object1.getString("packgePrice");
                        mYearType=object2.getString("packgePrice");
                        vipcontent.setText(mYearType);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }else {
                    ToastUtils.showToast(contentView.getContext(), result.getMsg());
                }
            }

            @Override
            public void onError(Throwable ex) {
                dismissProgress();
                // Even on failure the owner's callback is fired, the same as after a successful
                // exchange.
                ToastUtils.showToast(contentView.getContext(), "校验失败，请稍后查询您的充值状态");
                if (updateCallBack != null)
                    updateCallBack.onSuccess("");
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
     * Loads the account, keeps it in mAccountEntity and shows its usable amount. That text is what
     * the confirm dialog later parses as the current balance. Failures are only logged.
     */
    private void requestMyAccount() {
        CommonRequest.requestMyAccountInfo(contentView.getContext(), new CommonRequest.HttpCallback() {
            @Override
            public void onSuccess(String resultMsg) {
                if(!TextUtils.isEmpty(resultMsg)) {
                    HttpResult result = JSON.parseObject(resultMsg, HttpResult.class);
                    // Empty responses, non-zero codes or missing data leave the previous balance
                    // and entity unchanged.
                    if(null != result && result.getCode() == 0 && result.getData() != null) {
                        String data = result.getData().toString();
                        mAccountEntity = JSON.parseObject(data, AccountEntity.class);
                        mTvGdCount.setText(mAccountEntity.getUsableAmount());
                    }
                }
            }

            @Override
            public void onError(Throwable ex) {
                LogUtils.e(ex.toString());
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
     * Runs on the main thread, so it can start the request and touch views directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateAccount(UpdateAccountEvent mEvent) {
        if(null != mEvent) {
            requestMyAccount();
        }
    }
    
    /**
     * Builds the confirmation for the chosen package. The VIP flag only changes the wording; in
     * both branches the first package code returns before any dialog appears. The selected price
     * becomes needGd, and on confirm it is compared with the displayed balance.
     */
    private void showConfirmDialog(final View view) {
        TreeMap<String, Object> hashMap = new TreeMap<>();
        UserInfoEntity userInfoEntity =  DaguanApplication.getInstance().getUserInfoEntity();
        if( userInfoEntity.isUserVip()){
            switch (charge_type) {
                case member_day:
                    // monthly package is not exchangeable here
                    return;
                case member_month:
                    currentChooseType =mNormalType;
                    hashMap.put("message", "您已经是会员，确认要继续兑换季度套餐么？");
                    break;
                case member_year:
                    currentChooseType =mYearType;
                    hashMap.put("message", "您已经是会员，确认要继续兑换年套餐么？");
                    break;
            }
        }else{
            switch (charge_type) {
                case member_day:
                    return;
                case member_month:
                    currentChooseType =mNormalType;
                    hashMap.put("message", "您确认要兑换季套餐么？");
                    break;
                case member_year:
                    currentChooseType = mYearType;
                    hashMap.put("message", "您确认要兑换年套餐么？");
                    break;
            }
        }
        // Needs getPackageInfo to have filled the matching price; before that, currentChooseType
        // holds no number to parse.
        final BigDecimal needGd = new BigDecimal(currentChooseType);
        hashMap.put("href", "");
        hashMap.put("cancel", "取消");
        hashMap.put("confirm", "确认");
        AuthenticationDialog dialog = new AuthenticationDialog(view.getContext(), hashMap);
        dialog.setDialogListener(new DialogListener() {
            @Override
            public void onConfirm(Dialog dialog, Object object) {
                dialog.dismiss();
                // The balance is read back from the text view, so it is whatever requestMyAccount
                // last displayed. For example, balance "300" against needGd "298" compares as 1
                // and proceeds, while "100" compares as -1 and shows the shortfall toast.
                BigDecimal currentGd = new BigDecimal(mTvGdCount.getText().toString());
                if(currentGd.compareTo(needGd) < 0) {
                    ShowToastUtil.ShowLongtoast(view.getContext(), "当前观点不足，请充值");
                    return;
                }
                // The membership-level check and the server request happen only after the balance
                // check passes.
                onPayClick();
            }

            @Override
            public void onCancel(Dialog dialog) {
                dialog.dismiss();
            }

            @Override
            public void onDismiss(Dialog dialog) {

            }
        });
        dialog.show();
    }
}
