/*
 * Runs a top-up screen that loads packages from the server into a three-column grid, lets the user
 * pick a package and one of two payment channels, creates a server order for that channel and
 * hands it to the WeChat or Alipay SDK. The picked package, the channel string and the order
 * number sit in fields shared by the listeners, the order requests and the result handlers.
 * Payment outcomes come back as EventBus events, so the activity registers in onCreate and
 * unregisters in onDestroy. The Alipay path waits two seconds before asking the server whether the
 * order was paid, while the WeChat path asks at once. A confirmed payment posts a sticky
 * UpdateAccountEvent.
 */
package com.yk.daguan.activity.recharge;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.alibaba.fastjson.JSON;
import com.alipay.sdk.app.PayTask;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.netease.nimlib.sdk.RequestCallback;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.yk.daguan.DaguanApplication;
import com.yk.daguan.R;
import com.yk.daguan.activity.BaseActivity;
import com.yk.daguan.activity.me.MyInfoActivity;
import com.yk.daguan.adapter.ExchangeAmountAdapter;
import com.yk.daguan.entity.HttpResult;
import com.yk.daguan.entity.PackageItemEntity;
import com.yk.daguan.event.AliPayEvent;
import com.yk.daguan.event.UpdateAccountEvent;
import com.yk.daguan.event.WechatPayEvent;
import com.yk.daguan.fragment.me.PayResult;
import com.yk.daguan.interfaces.CommonCallback;
import com.yk.daguan.network.CommonRequest;
import com.yk.daguan.utils.ShowToastUtil;
import com.yk.daguan.utils.ToastUtils;
import com.yk.daguan.view.XRadioGroup;
import com.yk.daguan.xutils.LogUtils;

import java.util.ArrayList;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class RechargeActivity extends BaseActivity {


    /**
     * These view fields are filled by RechargeActivity_ViewBinding when ButterKnife.bind runs in
     * onCreate, and set back to null by unbind in onDestroy, so they are usable only between those
     * two calls.
     */
    RecyclerView mAmountRv;
    AppCompatTextView mExchangeAmountTv;
    RadioButton mZfbRb;
    ImageView mIvTagZfb;
    RelativeLayout mZfbRl;
    RadioButton mWxRb;
    ImageView mTagWxIv;
    RelativeLayout mWxRl;
    AppCompatButton mBtnPay;
    XRadioGroup mExchangeXrg;
    TextView tv_edit_account;
	
	

    /**
     * Non-cancellable overlay shared by order creation and the payment check; dismissProgress
     * hides it whichever path showed it.
     */
    KProgressHUD progressHUD;
    /**
     * Package last tapped in the grid; it stays null until the adapter callback fires, and
     * onPayClick guards it only through the amount text being empty.
     */
    private PackageItemEntity mPackageItemEntity;
    /**
     * Read by onPayClick: "zfb" sends the user down the Alipay order path and any other value down
     * the WeChat path.
     */
    private String charge_method = "zfb";
    private ExchangeAmountAdapter mAmountAdapter;
    Unbinder unbinder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters: views must be bound before initData uses them, progressHUD must exist
        // before any request shows it, and EventBus registration must come before a payment can
        // post its result.
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_exchange);
        unbinder = ButterKnife.bind(this);
        progressHUD = KProgressHUD.create(this).setCancellable(false);
        EventBus.getDefault().register(this);
        initData();
    }

    /**
     * Installs an empty adapter first so listeners can attach to it, then starts the list request
     * that fills it later.
     */
    private void initData() {
        navigationTitleTv.setText("账户充值");
        navigationRightTv.setVisibility(View.GONE);
        GridLayoutManager mGridLayoutManager = new GridLayoutManager(getActivity(), 3);
        mAmountRv.setLayoutManager(mGridLayoutManager);
        mAmountAdapter = new ExchangeAmountAdapter(new ArrayList<>());
        mAmountRv.setAdapter(mAmountAdapter);
        initListener();
        requestRechargeInfoList();
    }

    /**
     * Only a response with code 0 and non-null data replaces the adapter contents; other codes
     * leave the grid as it was, and network errors are only logged.
     */
    private void requestRechargeInfoList() {
        addDisposable(CommonRequest.requestRechargeList(this, new CommonRequest.HttpCallback() {
            @Override
            public void onSuccess(String obj) {
                HttpResult entity = JSON.parseObject(obj, HttpResult.class);
                if (entity != null && entity.getCode() == 0) {
                    if (entity.getData() != null) {
                        // getData holds untyped parsed JSON, so it is written back to JSON text
                        // and parsed again as a list of PackageItemEntity.
                        ArrayList<PackageItemEntity> list = (ArrayList<PackageItemEntity>) JSON.parseArray(JSON.parseArray(entity.getData().toString()).toJSONString(), PackageItemEntity.class);
                        mAmountAdapter.updateAllData(list);
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                LogUtils.e(e.toString());
            }

            @Override
            public void onBefore() {

            }

            @Override
            public void onFinish() {

            }
        }));

    }

    private void initListener() {
        // Each branch marks its own button checked, gives its tag the selected icon and the other
        // tag the default one, and sets charge_method to match.
        mExchangeXrg.setOnCheckedChangeListener(new XRadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(XRadioGroup xRadioGroup, int checkedId) {
                if (checkedId == R.id.zfb_rb) {
                    mZfbRb.setChecked(true);
                    mTagWxIv.setBackgroundResource(R.drawable.topup_icon_default);
                    mIvTagZfb.setBackgroundResource(R.drawable.topup_icon_selected);
                    charge_method = "zfb";
                } else if (checkedId == R.id.wx_rb) {
                    mWxRb.setChecked(true);
                    mTagWxIv.setBackgroundResource(R.drawable.topup_icon_selected);
                    mIvTagZfb.setBackgroundResource(R.drawable.topup_icon_default);
                    charge_method = "wx";
                }

            }
        });

        // The adapter reports the tapped package, and its price text fills the amount view that
        // onPayClick later tests for emptiness.
        mAmountAdapter.setCommonCallback(new CommonCallback() {
            @Override
            public void done(Object t) {
                mPackageItemEntity = (PackageItemEntity) t;
                mExchangeAmountTv.setText(mPackageItemEntity.getPackgePrice());

            }
        });

        mBtnPay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onPayClick();
            }
        });
        // Selects the first channel button at start, in line with the initial "zfb" value of
        // charge_method.
        mZfbRb.performClick();
        tv_edit_account.setOnClickListener(view -> startActivity(MyInfoActivity.class));

    }

    private void onPayClick() {
        DaguanApplication.getInstance().getUserInfoEntity().getHyStatus();
        // An empty amount means no package has been picked, so a toast is shown and no order is
        // made. Example: after tapping a package and leaving the default channel, charge_method is
        // "zfb" and requestCreateZFBOrder runs.
        if (StringUtils.isEmpty(mExchangeAmountTv.getText().toString())) {
            ShowToastUtil.ShowLongtoast(RechargeActivity.this, "请选择要充值的金额");
            return;
        }

        if ("zfb".equals(charge_method)) {
            requestCreateZFBOrder();
        } else {
            requestCreateWXOrder();
        }
    }

    /**
     * Both callbacks dismiss the overlay before anything else. Code 0 hands the data, parsed as a
     * JSONObject, to payWx; another code toasts the server's msg; a network error toasts a generic
     * failure.
     */
    private void requestCreateWXOrder() {
        showProgress("创建订单...");
        String goodsId = mPackageItemEntity.getGoodsId();
        CommonRequest.request_wx_pay(getApplication(), goodsId, new CommonRequest.HttpCallback() {
            @Override
            public void onSuccess(String obj) {
                dismissProgress();
                HttpResult entity = JSON.parseObject(obj, HttpResult.class);
                if (entity.getCode() == 0) {
                    try {
                        // If the data is not a JSON object, the exception is printed and no
                        // payment is started.
                        JSONObject jsonObject = new JSONObject(entity.getData().toString());
                        payWx(jsonObject);

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                } else {
                    ToastUtils.showToast(getApplication(), entity.getMsg());
                }
            }

            @Override
            public void onError(Throwable e) {
                dismissProgress();
                ToastUtils.showToast(getApplication(), "生成支付订单失败");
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
     * Same flow as the WeChat order, but the data must carry orderString, which goes to the SDK,
     * and outTradeNo, which is kept for the server check; optString returns an empty string for a
     * missing key.
     */
    private void requestCreateZFBOrder() {
        showProgress("创建订单...");
        String goodsId = mPackageItemEntity.getGoodsId();
        CommonRequest.request_alipay(getApplication(), goodsId, new CommonRequest.HttpCallback() {
            @Override
            public void onSuccess(String obj) {
                dismissProgress();
                HttpResult entity = JSON.parseObject(obj, HttpResult.class);
                if (entity.getCode() == 0) {
                    try {
                        JSONObject jsonObject = new JSONObject(entity.getData().toString());
                        String orderString = jsonObject.optString("orderString");
                        String tradeNo = jsonObject.optString("outTradeNo");
                        payZfb(orderString, tradeNo);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                } else {
                    ToastUtils.showToast(getApplication(), entity.getMsg());
                }
            }

            @Override
            public void onError(Throwable e) {
                dismissProgress();
                ToastUtils.showToast(getApplication(), "生成支付订单失败");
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
     * Builds a PayReq from the server's fields with a fixed packageValue, and stores out_trade_no
     * both in outTradeNo for the later check and in extData so it travels with the request. The
     * answer arrives later as a WechatPayEvent handled by onWxResult.
     */
    public void payWx(JSONObject jsonObject) {
        IWXAPI api = WXAPIFactory.createWXAPI(getApplication(), null);
        api.registerApp("WX_APP_ID_PLACEHOLDER");
        outTradeNo = jsonObject.optString("out_trade_no");
        PayReq req = new PayReq();
        req.appId = jsonObject.optString("appid");
        req.partnerId = jsonObject.optString("partnerid");
        req.prepayId = jsonObject.optString("prepayid");
        req.packageValue = "Sign=WXPay";
        req.nonceStr = jsonObject.optString("noncestr");
        req.timeStamp = jsonObject.optString("timestamp");
        req.sign = jsonObject.optString("sign");
        req.extData = outTradeNo;
        api.sendReq(req);
    }

    /**
     * Order number of the payment in progress, set by payWx or payZfb and sent by
     * requestPayStatus; each new payment overwrites it.
     */
    private String outTradeNo = "";

    /**
     * payV2 returns only when the Alipay flow ends, so it runs on a new thread. Its result map is
     * posted as an AliPayEvent, which onZFBResult receives on the main thread.
     */
    public void payZfb(final String orderStr, String outTradeNo) {
        this.outTradeNo = outTradeNo;
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                PayTask alipay = new PayTask((Activity) getActivity());
                Map<String, String> result = alipay.payV2(orderStr, true);
                EventBus.getDefault().post(new AliPayEvent(result));
            }
        };
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    /**
     * Negative codes -5 to -1 pick a toast text, while 0 and unlisted codes leave it empty. Only
     * errCode 0 leads to an immediate server check, with fromAli false. Any exception thrown
     * inside is printed.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onWxResult(WechatPayEvent event) {
        try {
            BaseResp baseResp = event.getBaseResp();
            String errorMessage = "";
            switch (baseResp.errCode) {
                case -5:
                    errorMessage = "当前版本不支持";
                    break;
                case -4:
                    errorMessage = "身份验证被拒绝";
                    break;
                case -3:
                    errorMessage = "发送失败";
                    break;
                case -2:
                    errorMessage = "取消支付";
                    break;
                case -1:
                    errorMessage = "验证失败";
                    break;
                default:
                    break;
            }
            ToastUtils.showToast(getApplication(), errorMessage, 2500);

            if (baseResp.errCode == 0) {
                requestPayStatus(false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onZFBResult(AliPayEvent event) {
        // Only resultStatus is passed on, and the server check follows whatever that status is.
        PayResult payResult = new PayResult(event.getResult());
        payResult.getResult();
        String resultStatus = payResult.getResultStatus();
        requestCheckStatus(resultStatus);
    }

    /**
     * 延时检验订单在服务端的支付状态
     */
    private void requestCheckStatus(String resultStatus) {

        // "9000" picks the success label and any other status the failure label. Either way the
        // overlay is shown and requestPayStatus(true) runs after 2000 ms, so even a cancelled
        // Alipay result is checked on the server.
        if (TextUtils.equals(resultStatus, "9000")) {
            progressHUD.setLabel("订单支付成功，订单支付检验中...");
        } else {
            progressHUD.setLabel("订单支付失败，订单支付检验中...");
        }
        progressHUD.show();
        getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                requestPayStatus(true);
            }
        }, 2000);

    }


    /**
     * Asks the server about outTradeNo and tells it which channel was used. Code 0 data is read as
     * an int: 1 gives a success toast plus a sticky UpdateAccountEvent(true) that later
     * subscribers still receive, and any other value gives a failure toast. A non-zero code shows
     * nothing.
     */
    private void requestPayStatus(boolean fromAli) {
        CommonRequest.request_pay_status_check(getApplication(), outTradeNo, fromAli, new CommonRequest.HttpCallback() {
            @Override
            public void onSuccess(String obj) {
                dismissProgress();
                HttpResult entity = JSON.parseObject(obj, HttpResult.class);
                if (entity != null && entity.getCode() == 0) {
                    int result = (int) entity.getData();
                    if (1 == result) {
                        ToastUtils.showToast(getApplication(), "支付成功", 2500);
                        EventBus.getDefault().postSticky(new UpdateAccountEvent(true));
                    } else {
                        ToastUtils.showToast(getApplication(), "支付失败", 2500);
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                // A failed request shows a "check later" toast and notifies updateCallBack with an
                // empty string when one is set.
                dismissProgress();
                ToastUtils.showToast(getBaseContext(), "校验失败，请稍后查询您的充值状态");
                if (updateCallBack != null) {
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

    @Override
    public void dismissProgress() {
        progressHUD.dismiss();
    }

    /**
     * Pairs with dismissProgress; the label is set before show so the overlay never appears with
     * the previous request's text.
     */
    public void showProgress(String message) {
        progressHUD.setLabel(message);
        progressHUD.show();
    }

    @Override
    protected void onDestroy() {
        // Unbinding nulls the view fields, and unregistering stops payment events from reaching
        // this destroyed instance, so a result that arrives later is not handled here.
        super.onDestroy();
        unbinder.unbind();
        EventBus.getDefault().unregister(this);
    }


    /**
     * Optional listener set from outside; it is used only when the payment check request fails.
     */
    private RequestCallback<String> updateCallBack;

    public RequestCallback<String> getUpdateCallBack() {
        return updateCallBack;
    }

    public void setUpdateCallBack(RequestCallback<String> updateCallBack) {
        this.updateCallBack = updateCallBack;
    }
}
