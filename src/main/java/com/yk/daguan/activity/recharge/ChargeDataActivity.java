/*
 * Shows three membership packages and lets the user redeem one against the account balance shown
 * on screen. At startup the activity registers with EventBus, wires the package buttons,
 * preselects the third package, and starts two requests: one for package prices and one for the
 * account balance. The package buttons write goods_Id and charge_type. Tapping the exchange label
 * runs showConfirmDialog, which picks the price for charge_type and checks it against the
 * displayed balance. It then calls onPayClick, which checks membership status before
 * requestBuyMemberByGd posts the purchase. payZfb runs an Alipay payment on a worker thread and
 * posts the result as an AliPayEvent.
 */
package com.yk.daguan.activity.recharge;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alipay.sdk.app.PayTask;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.netease.nimlib.sdk.RequestCallback;
import com.yk.daguan.DaguanApplication;
import com.yk.daguan.R;
import com.yk.daguan.activity.BaseActivity;
import com.yk.daguan.dialog.AuthenticationDialog;
import com.yk.daguan.entity.AccountEntity;
import com.yk.daguan.entity.HttpResult;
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

public class ChargeDataActivity extends BaseActivity {

    /**
     * Package codes held in charge_type: showConfirmDialog switches on all three, and onPayClick
     * compares against member_year.
     */
    public final static String member_day = "01";
    public final static String member_month = "02";
    public final static String member_year = "03";
    private TextView generalcontent;
    private TextView vipcontent;
    private TextView generalpackage;

    private TextView vippackage;

    private TextView newcontent;
    private TextView newpackage;

    private View btn_menber0;
    private View btn_menber1;
    private View btn_menber2;
    private View btn_wx;
    private View ic_wx_tag;
    private View btn_zfb;
    private View ic_zfb_tag;
    /**
     * Price string of the package confirmed in the dialog, later parsed as a BigDecimal; it stays
     * null until a month or year choice meets loaded prices, and keeps its last value between
     * dialogs.
     */
    String currentChooseType;
    /**
     * Initial goods_Id and charge_type equal the values the third button's listener sets, which
     * performClick also applies at startup.
     */
    private String goods_Id = "5000000694271585";
    private String charge_type = "03";
    private String charge_method = "zfb";
    private AccountEntity mAccountEntity;
    private RequestCallback<String> updateCallBack;
    private TextView mExchangeTv;
    /**
     * Written by payZfb before the payment thread starts.
     */
    private String outTradeNo = "";
    private RelativeLayout mCurrentGdLl;
    private TextView mTvGdCount;
    /**
     * Prices filled by getPackageInfo from array elements 0, 1 and 2 in that order; mNormalType
     * and mYearType feed the month and year cases of showConfirmDialog.
     */
    private String mContinuousMonthType;
    private String mNormalType;
    private String mYearType;

    KProgressHUD progressHUD;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_charge);

        // Needed for the updateAccount subscriber; onDestroy unregisters, otherwise EventBus would
        // keep a reference to the destroyed activity.
        EventBus.getDefault().register(this);

        ButterKnife.bind(this);
        navigationTitleTv.setText("充值套餐");
        navigationRightTv.setVisibility(View.GONE);
        initView();
    }



    private void initView() {
        ic_wx_tag = (View)findViewById(R.id.iv_tag_wx);
        ic_zfb_tag = (View)findViewById(R.id.iv_tag_zfb);
        btn_menber0 = (View)findViewById(R.id.btn_menber0);
        btn_menber2 = (View)findViewById(R.id.btn_menber2);
        btn_menber1 = (View)findViewById(R.id.btn_menber1);
        btn_wx = (View)findViewById(R.id.btn_wx);
        btn_zfb = (View)findViewById(R.id.btn_zfb);
        newpackage = findViewById(R.id.newpackage);
        generalpackage = findViewById(R.id.generalpackage);
        vippackage = findViewById(R.id.vippackage);
        newcontent = findViewById(R.id.newcontent);
        generalcontent = findViewById(R.id.generalcontent);
        vipcontent = findViewById(R.id.vipcontent);
        mExchangeTv = findViewById(R.id.exchange_tv);
        mCurrentGdLl = (RelativeLayout) findViewById(R.id.current_gd_ll);
        mTvGdCount = (TextView) findViewById(R.id.tv_gd_count);


        // Each package listener selects its own button and clears the other two, so one package
        // appears chosen at a time, and it sets the goods_Id and charge_type read later by
        // requestBuyMemberByGd and showConfirmDialog.
        btn_menber0.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                btn_menber0.setSelected(true);
                btn_menber1.setSelected(false);
                btn_menber2.setSelected(false);
                goods_Id = "3000001842881295";
                // With member_day chosen, showConfirmDialog returns at once, so the exchange label
                // shows no dialog.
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
                goods_Id = "2000000935726616";
                charge_type = member_month;
                mExchangeTv.setText("兑换");
            }
        });

        btn_menber2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                btn_menber2.setSelected(true);
                btn_menber1.setSelected(false);
                btn_menber0.setSelected(false);
                goods_Id = "5000000694271585";
                charge_type = member_year;


                mExchangeTv.setText("兑换");
            }
        });


        // Runs the third listener so the selection state, goods_Id, charge_type and label text
        // agree from the start.
        btn_menber2.performClick();

        // The pay button only opens RechargeActivity; no purchase happens here.
        findViewById(R.id.btn_pay).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(RechargeActivity.class);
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
                // Passes mAccountEntity under the key "total_amount"; it is null until
                // requestMyAccount has succeeded, so an early tap sends null.
                Intent intent = new Intent(v.getContext(),GuanDianActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("total_amount",mAccountEntity);
                intent.putExtras(bundle);
                v.getContext().startActivity(intent);
            }
        });

        // Both requests are asynchronous, and their callbacks may arrive in either order.
        getPackageInfo();

        requestMyAccount();
    }

    /**
     * Only blocks when hyStatus is "03" and the choice is not the year package. For example, "03"
     * with charge_type "02" shows the toast and returns, while "02" with "02" passes the inner
     * check and buys. A null hyStatus throws NullPointerException at equals.
     */
    private void onPayClick() {
        String hyStatus = DaguanApplication.getInstance().getUserInfoEntity().getHyStatus();
        if((hyStatus.equals("03")  ||  hyStatus.equals("02"))   &&   !member_year.equals(charge_type)){

            if(hyStatus.equals("03")){
                ToastUtils.showToast(getActivity(),"您当前享受VIP超值套餐，无法充值低等级套餐");
                return;
            }
        }
        requestBuyMemberByGd();
    }

    /**
     * The stored callback receives onSuccess("") after a successful redemption and also when the
     * package list request fails.
     */
    public void setChargeSuccessCallBack(RequestCallback<String> callBack){
        this.updateCallBack = callBack;
    }


    /**
     * 隐藏加载动画框
     */
    @Override
    public void dismissProgress() {
        // The null check matters because getPackageInfo calls this before any redemption has
        // created progressHUD.
        if (progressHUD != null)
            progressHUD.dismiss();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Sends the current user id and goods_Id. TreeMap orders the keys alphabetically, so "goodsId"
     * comes before "uid".
     */
    private void requestBuyMemberByGd() {

        // Kept in progressHUD so the dismissProgress calls in onError and onFinish can close it.
        progressHUD = showProgressDialog("兑换中...",false);
        TreeMap<String, Object> maps = new TreeMap<>();
        maps.put("uid", DaguanApplication.getInstance().getCurrentUserId());
        maps.put("goodsId", this.goods_Id);

        CommonRequest.requestMemberByGd(getActivity(), maps, new CommonRequest.HttpCallback() {
            @Override
            public void onBefore() {

            }

            @Override
            public void onSuccess(String result) {
                HttpResult httpResult = JSON.parseObject(result, HttpResult.class);
                // Any non-zero code shows the server's message instead.
                if(httpResult.getCode()==0){
                    if (httpResult.getCode() == 0) {
                        // With code 0 but no data, the method returns without a toast or a balance
                        // refresh.
                        if(httpResult.getData()==null){
                            return;
                        }
                        // Re-reads the balance so mTvGdCount reflects the deduction; this text is
                        // what the next confirm compares against.
                        requestMyAccount();
                        JSONObject jsonObject = JSON.parseObject(httpResult.getData().toString());
                        if (jsonObject != null) {
                            String jwToken = jsonObject.getString("token");
                            JSONObject userJsonObj = jsonObject.getJSONObject("user");
                            // The saved user is an empty string when the response has no "user"
                            // object, and the token is overwritten only when a non-empty one comes
                            // back.
                            SharedPreferencesUtils.saveUser(getActivity(),userJsonObj != null ? userJsonObj.toJSONString() : "");
                            if (!TextUtils.isEmpty(jwToken)) {
                                SharedPreferencesUtils.saveToken(getActivity(), jwToken);
                            }
                        }


                        ToastUtils.showToast(getActivity(),"恭喜您，兑换成功");
                        if(updateCallBack != null){
                            updateCallBack.onSuccess("");
                        }
                    }

                }else{
                    ToastUtils.showToast(getActivity(),httpResult.getMsg());
                }
            }

            @Override
            public void onError(Throwable ex) {
                dismissProgress();
                ToastUtils.showToast(getActivity(),"兑换失败");

            }

            @Override
            public void onFinish() {
                dismissProgress();
            }
        });
    }

    /**
     * payV2 blocks until the payment UI finishes, so it runs on its own thread. The result map is
     * posted as an AliPayEvent for whichever subscriber handles it, on the thread that
     * subscriber's ThreadMode selects.
     */
    public void payZfb(final String orderStr, String outTradeNo) {
        this.outTradeNo  = outTradeNo;
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                PayTask alipay = new PayTask(ChargeDataActivity.this);
                Map<String, String> result = alipay.payV2(orderStr, true);
                EventBus.getDefault().post(new AliPayEvent(result));
            }
        };
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    /**
     * The response data must be an array of three objects. Element 0 fills newpackage, newcontent
     * and mContinuousMonthType, element 1 fills mNormalType, and element 2 fills mYearType and
     * vipcontent.
     */
    private void getPackageInfo() {

        CommonRequest.requestPackageList(getActivity(), new CommonRequest.HttpCallback() {

            @Override
            public void onSuccess(String result) {
                dismissProgress();
                HttpResult httpResult = JSON.parseObject(result, HttpResult.class);
                if(httpResult.getCode()==0) {
                    try {
                        JSONArray jsonArray = new JSONArray(httpResult.getData().toString());
                        org.json.JSONObject jsonObject = jsonArray.optJSONObject(0);
                        org.json.JSONObject optJSONObject = jsonArray.optJSONObject(1);
                        org.json.JSONObject monthJsonObj = jsonArray.optJSONObject(2);
                        newpackage.setText(jsonObject.getString("packgeName"));
                        // The value is discarded, but getString throws JSONException when
                        // "expressTime" is absent, so a missing key ends parsing before any price
                        // is stored.
                        jsonObject.getString("expressTime");

                        mContinuousMonthType = jsonObject.getString("packgePrice");
                        // For example, price "30" and name "X" display as "30元/X".
                        newcontent.setText(mContinuousMonthType+"元/"+jsonObject.getString("packgeName"));


                        mNormalType = optJSONObject.getString("packgePrice");


                        mYearType = monthJsonObj.getString("packgePrice");
                        vipcontent.setText(monthJsonObj.getString("packgePrice"));

                    } catch (JSONException e) {
                        e.printStackTrace();


                    }

                }else{
                    ToastUtils.showToast(getActivity(),httpResult.getMsg());
                }
            }

            @Override
            public void onError(Throwable ex) {
                dismissProgress();
                // The failure path still notifies updateCallBack with onSuccess, the same as a
                // success.
                ToastUtils.showToast(getActivity(),"校验失败，请稍后查询您的充值状态");
                if(updateCallBack != null){
                    updateCallBack.onSuccess("");
                }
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
     * On code 0 with data, parses an AccountEntity and shows its usable amount. showConfirmDialog
     * later parses that text as a number. Errors are only logged, leaving the previous balance
     * text in place.
     */
    private void requestMyAccount() {
        CommonRequest.requestMyAccountInfo(getActivity(), new CommonRequest.HttpCallback() {
            @Override
            public void onBefore() {

            }

            @Override
            public void onSuccess(String result) {
                if(!TextUtils.isEmpty(result)){
                    HttpResult resultObject = JSON.parseObject(result, HttpResult.class);
                    if(resultObject != null  && resultObject.getCode() == 0 && resultObject.getData() != null){
                        String dataJsonStr = resultObject.getData().toString();
                        mAccountEntity = JSON.parseObject(dataJsonStr, AccountEntity.class);
                        mTvGdCount.setText(mAccountEntity.getUsableAmount());
                    }


                }
            }

            @Override
            public void onError(Throwable ex) {
                LogUtils.e(ex.toString());
            }

            @Override
            public void onFinish() {

            }
        });
    }

    /**
     * Runs on the main thread because it ends in a view update; any non-null UpdateAccountEvent
     * triggers a fresh balance request.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateAccount(UpdateAccountEvent event){
        if(event != null){
            requestMyAccount();
        }
    }

    /**
     * VIP and non-VIP users get the same logic and differ only in wording: the month package uses
     * mNormalType, the year package uses mYearType, and the day package returns without a dialog.
     */
    private void showConfirmDialog(View v) {

        TreeMap<String, Object> infoMap = new TreeMap<>();

        boolean userVip = DaguanApplication.getInstance().getUserInfoEntity().isUserVip();


        if(userVip){
            switch (charge_type){
                case ChargeDataActivity.member_day:
                    return;
                case ChargeDataActivity.member_month:
                    currentChooseType = mNormalType;
                    infoMap.put("message","您已经是会员，确认要继续兑换季度套餐么？");
                    break;
                case ChargeDataActivity.member_year:
                    currentChooseType = mYearType;
                    infoMap.put("message","您已经是会员，确认要继续兑换年套餐么？");
                    break;
            }
        }else{
            switch (charge_type){
                case ChargeDataActivity.member_day:
                    return;
                case ChargeDataActivity.member_month:
                    currentChooseType = mNormalType;
                    infoMap.put("message","您确认要兑换季套餐么？");
                    break;
                case ChargeDataActivity.member_year:
                    currentChooseType = mYearType;
                    infoMap.put("message","您确认要兑换年套餐么？");
                    break;
            }
        }

        // Null here means no month or year price has been loaded yet, so no dialog appears.
        if (currentChooseType == null) {
            return;
        }
        // A non-numeric price string makes the BigDecimal constructor throw NumberFormatException
        // before the dialog is built.
        BigDecimal needGd = new BigDecimal(currentChooseType);

        infoMap.put("href","");
        infoMap.put("cancel","取消");
        infoMap.put("confirm","确认");
        AuthenticationDialog dialog = new AuthenticationDialog(v.getContext(),infoMap);
        dialog.setDialogListener(new DialogListener() {
            @Override
            public void onConfirm(Dialog dialog, Object data) {

                dialog.dismiss();
                // Compares the on-screen balance with the package price. For example, balance "50"
                // against price "100" gives compareTo -1, so the toast shows and nothing is
                // bought, while equal amounts pass.
                BigDecimal currentGdCount = new BigDecimal(mTvGdCount.getText().toString());
                if(currentGdCount.compareTo(needGd)<0){
                    ShowToastUtil.ShowLongtoast(v.getContext(),"当前观点不足，请充值");
                    return;
                }


                // onPayClick can still refuse a lower package for status "03" users.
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
