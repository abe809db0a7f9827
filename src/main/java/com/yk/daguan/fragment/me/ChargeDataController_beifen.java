/*
 * Drives a membership recharge screen. The constructor binds the views, wires the tier and
 * payment-method toggles, preselects Alipay ("zfb") and the year tier, then loads the package text
 * from the server. The pay button checks eligibility against the user's hyStatus, then asks the
 * server for an order through the Alipay or WeChat endpoint for the current goods_Id. Payment
 * results come back later as EventBus events, which start a server status check keyed by the
 * shared outTradeNo field and then notify the optional charge-success callback. The instance
 * registers on EventBus when it is built, so its owner must call onDestroy to unregister it.
 */
package com.yk.daguan.fragment.me;

import android.app.Activity;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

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
import com.yk.daguan.entity.HttpResult;
import com.yk.daguan.event.AliPayEvent;
import com.yk.daguan.event.WechatPayEvent;
import com.yk.daguan.network.CommonRequest;
import com.yk.daguan.utils.ToastUtils;

import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

//充值页面
public class ChargeDataController_beifen extends BaseSubViewController {

    /**
     * Tier codes stored in charge_type. onPayClick compares them against the hyStatus rules, and
     * the pay button uses member_day to decide whether the first-purchase server check runs.
     */
    public final static String member_day = "01";
    public final static String member_month = "02";
    public final static String member_year = "03";

    /**
     * The tier listeners always set goods_Id and charge_type together. The starting values match
     * the year tier, which the constructor selects again through performClick.
     */
    private String goods_Id = "5000000694271585";
    private String charge_type = member_year;
    /**
     * Holds either "zfb" or "wx"; onPayClick sends any value other than "zfb" down the WeChat
     * path.
     */
    private String charge_method = "zfb";
    /**
     * Written by payWx and payZfb and read later by requestPayStatus, so it only ever holds the
     * most recently created order number.
     */
    private String outTradeNo = "";

    /**
     * The user cannot cancel it, so each show needs a dismissProgress on every callback path that
     * follows.
     */
    KProgressHUD progressHUD;

    private View ic_wx_tag;
    private View ic_zfb_tag;
    private View btn_menber0;
    private View btn_menber1;
    private View btn_menber2;
    private View btn_wx;
    private View btn_zfb;

    private TextView newpackage;
    private TextView generalpackage;
    private TextView vippackage;
    private TextView newcontent;
    private TextView generalcontent;
    private TextView vipcontent;

    public ChargeDataController_beifen(String parentTag, View rootView) {
        super(parentTag, rootView);

        // Pairs with onDestroy. Until that is called, the bus keeps a reference to this controller
        // and keeps delivering payment events to it.
        EventBus.getDefault().register(this);
        progressHUD = KProgressHUD.create(rootView.getContext()).setCancellable(false);
        ((TextView) rootView.findViewById(R.id.tx_delete_1)).getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        ((TextView) rootView.findViewById(R.id.tx_delete_2)).getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        ((TextView) rootView.findViewById(R.id.tx_delete_3)).getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);

        ((TextView) rootView.findViewById(R.id.tx_delete_4)).getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        ic_wx_tag = rootView.findViewById(R.id.iv_tag_wx);
        ic_zfb_tag = rootView.findViewById(R.id.iv_tag_zfb);
        btn_menber0 = rootView.findViewById(R.id.btn_menber0);
        btn_menber2 = rootView.findViewById(R.id.btn_menber2);
        btn_menber1 = rootView.findViewById(R.id.btn_menber1);
        btn_wx = rootView.findViewById(R.id.btn_wx);
        btn_zfb = rootView.findViewById(R.id.btn_zfb);

        newpackage = rootView.findViewById(R.id.newpackage);
        generalpackage = rootView.findViewById(R.id.generalpackage);
        vippackage = rootView.findViewById(R.id.vippackage);
        newcontent = rootView.findViewById(R.id.newcontent);
        generalcontent = rootView.findViewById(R.id.generalcontent);
        vipcontent = rootView.findViewById(R.id.vipcontent);
        // The two payment-method listeners keep exactly one button selected and its tag visible.
        // INVISIBLE rather than GONE keeps the hidden tag's space in the layout.
        btn_wx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                btn_wx.setSelected(true);
                btn_zfb.setSelected(false);
                ic_wx_tag.setVisibility(View.VISIBLE);
                ic_zfb_tag.setVisibility(View.INVISIBLE);
                charge_method = "wx";
            }
        });

        btn_zfb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                btn_zfb.setSelected(true);
                btn_wx.setSelected(false);
                ic_zfb_tag.setVisibility(View.VISIBLE);
                ic_wx_tag.setVisibility(View.INVISIBLE);
                charge_method = "zfb";
            }
        });

        // Each tier button selects itself, deselects the other two, and sets the matching goods_Id
        // and charge_type pair that the order requests send.
        btn_menber0.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                btn_menber0.setSelected(true);
                btn_menber1.setSelected(false);
                btn_menber2.setSelected(false);
                goods_Id = "3000001842881295";
                charge_type = member_day;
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
            }
        });

        // performClick runs the listeners registered above, so the buttons, tag icons and fields
        // start out in agreement. These calls only work because they come after the listeners are
        // attached.
        btn_zfb.performClick();
        btn_menber2.performClick();
        rootView.findViewById(R.id.btn_pay).setOnClickListener(new View.OnClickListener() {//点击立即支付：

            @Override
            public void onClick(View v) {
                // The first-purchase server check runs only for the day tier when hyStatus is "0".
                // Every other case goes straight to the local rules in onPayClick.
                String hyStatus = DaguanApplication.getInstance().getUserInfoEntity().getHyStatus();
                if (member_day.equals(charge_type) && "0".equals(hyStatus)) {
                    requestFirstMemberDay();
                } else {
                    onPayClick();
                }
            }
        });
        getPackageInfo();
    }

    /**
     * Asks the server whether the account may still buy the day tier. An "xrtc" of "0" continues
     * to onPayClick, and any other value shows the once-only message. A nonzero code or a JSON
     * parse failure falls through to a toast of the server's msg. onError does nothing, so a
     * network failure gives the user no feedback.
     */
    private void requestFirstMemberDay() {
        CommonRequest.requestMyHyStatus(getContentView().getContext(), new CommonRequest.HttpCallback() {
            @Override
            public void onSuccess(String data) {
                HttpResult result = JSON.parseObject(data, HttpResult.class);
                if (result.getCode() == 0) {
                    try {
                        JSONObject jsonObject = new JSONObject(result.getData().toString());
                        String xrtc = jsonObject.optString("xrtc");
                        if ("0".equals(xrtc)) {//未购买新人套餐
                            onPayClick();
                            return;
                        } else {
                            ToastUtils.showToast(getContentView().getContext(), "每个账号只能购买一次新人套餐");
                            return;
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                ToastUtils.showToast(getContentView().getContext(), result.getMsg());
            }

            @Override
            public void onBefore() {

            }

            @Override
            public void onFinish() {

            }

            @Override
            public void onError(Throwable e) {

            }
        });
    }

    /**
     * Applies local rules by hyStatus. "01" blocks only the day tier, "03" allows only the year
     * tier, "02" blocks only the day tier, and any other status passes. Example: hyStatus "02"
     * with member_month is not the year tier and not the day tier, so it reaches order creation.
     */
    private void onPayClick() {
        String hyStatus = DaguanApplication.getInstance().getUserInfoEntity().getHyStatus();
        if (hyStatus.equals("01")) {//新人
            if (member_day.equals(charge_type)) {//拒绝购买
                ToastUtils.showToast(contentView.getContext(), "每个账号只能购买一次新人套餐");
                return;
            }
        } else if (hyStatus.equals("03") || hyStatus.equals("02")) {
            if (!member_year.equals(charge_type)) {
                if (hyStatus.equals("03")) {//VIP 拒绝购买
                    ToastUtils.showToast(contentView.getContext(), "您当前享受VIP超值套餐，无法充值低等级套餐");
                    return;
                } else if (hyStatus.equals("02")) {//普通
                    if (member_day.equals(charge_type)) {
                        ToastUtils.showToast(contentView.getContext(), "您当前享受普通套餐，无法充值低等级套餐");
                        return;
                    }
                }
            }

        }

        if ("zfb".equals(charge_method)) {
            requestCreateZFBOrder();
        } else {
            requestCreateWXOrder();
        }

    }

    public void showProgress(String message) {
        progressHUD.setLabel(message);
        progressHUD.show();

    }

    /**
     * Optional listener that is called with an empty string after a status check, whether that
     * check succeeded or failed.
     */
    private RequestCallback<String> updateCallBack;

    public void setChargeSuccessCallBack(RequestCallback<String> callBack) {
        updateCallBack = callBack;
    }

    public void dismissProgress() {
        progressHUD.dismiss();
    }

    /**
     * The owner must call this when the screen goes away, to undo the registration made in the
     * constructor.
     */
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
    }

    //微信支付
    private void requestCreateWXOrder() {//获取订单

        // The HUD stays up until onSuccess or onError dismisses it; onBefore and onFinish are
        // empty.
        showProgress("创建订单...");

        CommonRequest.request_wx_pay(contentView.getContext(), goods_Id,

                new CommonRequest.HttpCallback() {

                    @Override

                    public void onBefore() {
                    }

                    @Override

                    public void onFinish() {
                    }

                    @Override

                    public void onSuccess(String data) {
                        // Dismissed before parsing, so every outcome below leaves the HUD closed.
                        // That includes a parse failure, which only prints the stack trace.
                        dismissProgress();
                        HttpResult result = JSON.parseObject(data, HttpResult.class);
                        if (result.getCode() == 0) {
                            try {
                                JSONObject jsonObject = new JSONObject(result.getData().toString());
                                payWx(jsonObject);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        } else {
                            ToastUtils.showToast(contentView.getContext(), result.getMsg());

                        }

                    }

                    @Override

                    public void onError(Throwable e) {

                        dismissProgress();
                        ToastUtils.showToast(contentView.getContext(), "生成支付订单失败");


                    }

                });

    }

    //支付宝充值
    private void requestCreateZFBOrder() {//获取订单

        showProgress("创建订单...");

        // Follows the WeChat order flow, but the server's data must carry orderString, which goes
        // unchanged to the Alipay SDK, and outTradeNo.
        CommonRequest.request_alipay(contentView.getContext(), goods_Id,

                new CommonRequest.HttpCallback() {

                    @Override

                    public void onBefore() {
                    }

                    @Override

                    public void onFinish() {
                    }

                    @Override

                    public void onSuccess(String data) {
                        dismissProgress();
                        HttpResult result = JSON.parseObject(data, HttpResult.class);
                        if (result.getCode() == 0) {
                            try {
                                JSONObject jsonObject = new JSONObject(result.getData().toString());
                                String orderString = jsonObject.optString("orderString");
                                String outTradeNo = jsonObject.optString("outTradeNo");
                                payZfb(orderString, outTradeNo);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                        } else {
                            ToastUtils.showToast(contentView.getContext(), result.getMsg());

                        }

                    }

                    @Override

                    public void onError(Throwable e) {
                        dismissProgress();
                        ToastUtils.showToast(contentView.getContext(), "生成支付订单失败");


                    }

                });

    }

    /**
     * Builds the WeChat SDK pay request from the server's order fields, read under the names the
     * server sends. packageValue is the fixed value the SDK requires. outTradeNo is stored before
     * sending, so the status check triggered by the result event queries this order.
     */
    public void payWx(JSONObject object) {
        final IWXAPI msgApi = WXAPIFactory.createWXAPI(contentView.getContext(), null);
        String Appid = "YOUR_WECHAT_APP_ID";
        msgApi.registerApp(Appid);
        outTradeNo = object.optString("out_trade_no");
        PayReq request = new PayReq();

        request.appId = object.optString("appid");

        request.partnerId = object.optString("partnerid");

        request.prepayId = object.optString("prepayid");

        request.packageValue = "Sign=WXPay";

        request.nonceStr = object.optString("noncestr");

        request.timeStamp = object.optString("timestamp");

        request.sign = object.optString("sign");
        request.extData = outTradeNo;

        msgApi.sendReq(request);

    }

    /**
     * Handled on the main thread because it shows toasts and may start a network call. Codes not
     * listed in the switch, including success (0), leave result empty. Only errCode 0 triggers the
     * server check, with isZfb false.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)

    public void onWxResult(WechatPayEvent event) {
        try {
            BaseResp baseResp = event.getBaseResp();
            String result = "";
            switch (baseResp.errCode) {
                case -5:
                    result = "当前版本不支持";
                    break;
                case -4:
                    result = "身份验证被拒绝";
                    break;
                case -3:
                    result = "发送失败";
                    break;
                case -2:
                    result = "取消支付";
                    break;
                case -1:
                    result = "验证失败";
                    break;
            }
            ToastUtils.showToast(contentView.getContext(), result, 2500);
            if (baseResp.errCode == 0) {

                requestPayStatus(false);

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Receives the map posted from payZfb's background thread; ThreadMode.MAIN moves the handling
     * onto the UI thread. Every resultStatus, paid or not, goes on to requestCheckStatus.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onZFBResult(AliPayEvent event) {
        PayResult payResult = new PayResult(event.getResult());
        String resultInfo = payResult.getResult();
        String resultStatus = payResult.getResultStatus();
// 判断resultStatus 为9000则代表支付成功
        if (TextUtils.equals(resultStatus, "9000")) {

        } else {
        }
        requestCheckStatus(resultStatus);


    }

    /**
     * Sets the HUD label from the status, shows the HUD, then waits 2000 ms on the view's handler
     * before querying with isZfb true. The HUD stays up through the wait, and requestPayStatus
     * dismisses it.
     */
    private void requestCheckStatus(String result) {
        if (TextUtils.equals(result, "9000")) {
            progressHUD.setLabel("订单支付成功，订单支付检验中...");
        } else {
            progressHUD.setLabel("订单支付失败，订单支付检验中...");
        }
        progressHUD.show();
        contentView.postDelayed(new Runnable() {
            @Override
            public void run() {
                requestPayStatus(true);
            }
        }, 2000);
    }

    /**
     * Queries the server for outTradeNo's payment state; isZfb tells the endpoint which channel to
     * check. onSuccess toasts the server's msg whatever its code. Both onSuccess and onError
     * notify updateCallBack.
     */
    private void requestPayStatus(boolean isZfb) {

        CommonRequest.request_pay_status_check(contentView.getContext(), outTradeNo, isZfb,

                new CommonRequest.HttpCallback() {

                    @Override

                    public void onBefore() {

                    }

                    @Override

                    public void onFinish() {

                    }

                    @Override

                    public void onSuccess(String data) {
                        dismissProgress();
                        HttpResult result = JSON.parseObject(data, HttpResult.class);
                        ToastUtils.showToast(contentView.getContext(), result.getMsg(), 2500);
                        if (updateCallBack != null) {
                            updateCallBack.onSuccess("");
                        }
                    }

                    @Override

                    public void onError(Throwable e) {
                        dismissProgress();
                        ToastUtils.showToast(contentView.getContext(), "校验失败，请稍后查询您的充值状态");
                        if (updateCallBack != null) {
                            updateCallBack.onSuccess("");
                        }
                    }

                });

    }

    /**
     * payV2 blocks until the Alipay flow ends, so it runs on a new thread and hands its result
     * back through EventBus instead of touching views there. The view's context must be an
     * Activity, or the cast throws.
     */
    public void payZfb(String orderStr, String out_trade_no) {
        outTradeNo = out_trade_no;
        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                PayTask alipay = new PayTask((Activity) contentView.getContext());
                Map<String, String> result = alipay.payV2(orderStr, true);
                EventBus.getDefault().post(new AliPayEvent(result));
            }
        };

        // 必须异步调用
        Thread payThread = new Thread(payRunnable);
        payThread.start();

    }

    /*获取套餐信息*/
    private void getPackageInfo() {
        // Expects an array with at least three package objects, in the order read below. Each
        // label joins price, count and days, for example "30", "10" and "7" give "30元/10次/7天". A
        // missing key throws JSONException, which leaves the remaining labels unchanged.
        CommonRequest.requestPackageList(contentView.getContext(), new CommonRequest.HttpCallback() {
            @Override
            public void onBefore() {

            }

            @Override
            public void onFinish() {

            }

            @Override
            public void onSuccess(String data) {
                dismissProgress();
                HttpResult result = JSON.parseObject(data, HttpResult.class);
                if (result.getCode() == 0) {
                    try {
                        JSONArray array = new JSONArray(result.getData().toString());/*最大数组三个 新人 普通 VIP*/
                        JSONObject xr = array.optJSONObject(0);//新人
                        JSONObject pt = array.optJSONObject(1);//普通
                        JSONObject mv = array.optJSONObject(2);//VIP
                        newpackage.setText(xr.getString("packgeName"));
                        newcontent.setText(xr.getString("packgePrice") + "元/" + xr.getString("packgecount") + "次/" + xr.getString("expressTime") + "天");

                        generalpackage.setText(pt.getString("packgeName"));
                        generalcontent.setText(pt.getString("packgePrice") + "元/" + pt.getString("packgecount") + "次/" + pt.getString("expressTime") + "天");

                        vippackage.setText(mv.getString("packgeName"));
                        vipcontent.setText(mv.getString("packgePrice") + "元/" + mv.getString("packgecount") + "次/" + mv.getString("expressTime") + "天");

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    ToastUtils.showToast(contentView.getContext(), result.getMsg());
                }

            }

            // The error path reuses the status-check failure message and also notifies
            // updateCallBack.
            @Override
            public void onError(Throwable e) {
                dismissProgress();
                ToastUtils.showToast(contentView.getContext(), "校验失败，请稍后查询您的充值状态");
                if (updateCallBack != null) {
                    updateCallBack.onSuccess("");
                }
            }
        });
    }
}
