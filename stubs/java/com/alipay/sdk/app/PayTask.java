/*
 * Stand-in for Alipay's PayTask (com.alipay.sdk:alipaysdk-android). Maven Central serves that SDK
 * (15.8.12), but it pays through the Alipay app or Alipay's servers, which can't be had here, and a
 * payment is billing: so this plain stand-in answers every payment unpaid (resultStatus "6001", as
 * when the payer leaves the cashier). Only a test's own call to answerNextPayment sets another
 * answer. A paid answer ("9000") also does what Alipay then does: it sends the payment notice to the
 * notify_url the order string names, so the merchant's server learns of it.
 */
package com.alipay.sdk.app;

import android.app.Activity;

import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public class PayTask {

    private static final String PAID = "9000";
    private static final String LEFT_UNPAID = "6001";

    /** The answer of the next payment, set by a test; null means the usual unpaid answer. */
    private static String nextResultStatus;

    public PayTask(Activity activity) {
    }

    /** For tests only: the resultStatus the next payV2 call gives ("9000" = paid). */
    public static synchronized void answerNextPayment(String resultStatus) {
        nextResultStatus = resultStatus;
    }

    private static synchronized String takeAnswer() {
        String status = nextResultStatus == null ? LEFT_UNPAID : nextResultStatus;
        nextResultStatus = null;
        return status;
    }

    /**
     * Pays the order string the merchant's server made (app_id=...&biz_content=...&notify_url=...).
     * Blocks like the real one; gives resultStatus, result and memo.
     */
    public Map<String, String> payV2(String orderInfo, boolean showPayLoading) {
        String status = takeAnswer();
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", status);
        result.put("result", "");
        result.put("memo", PAID.equals(status) ? "" : "用户中途取消");
        if (PAID.equals(status)) {
            try {
                Map<String, String> order = parse(orderInfo);
                JSONObject content = new JSONObject(order.get("biz_content"));
                String tradeNo = content.optString("out_trade_no");
                String amount = content.optString("total_amount");
                // Alipay's own notice is signed (sign, sign_type) and carries more fields, such as
                // trade_no; this stub sends only these four fields, unsigned.
                notifyMerchant(order.get("notify_url"), "trade_status=TRADE_SUCCESS"
                        + "&out_trade_no=" + URLEncoder.encode(tradeNo, "UTF-8")
                        + "&total_amount=" + URLEncoder.encode(amount, "UTF-8")
                        + "&app_id=" + URLEncoder.encode(order.get("app_id"), "UTF-8"));
                JSONObject response = new JSONObject();
                response.put("code", "10000");
                response.put("out_trade_no", tradeNo);
                response.put("total_amount", amount);
                result.put("result", new JSONObject().put("alipay_trade_app_pay_response", response).toString());
            } catch (Exception e) {
                result.put("resultStatus", "4000");
                result.put("memo", "订单支付失败: " + e);
            }
        }
        return result;
    }

    private static Map<String, String> parse(String orderInfo) throws UnsupportedEncodingException {
        Map<String, String> fields = new HashMap<>();
        for (String pair : orderInfo.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                fields.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return fields;
    }

    private static void notifyMerchant(String notifyUrl, String form) throws IOException {
        HttpURLConnection c = (HttpURLConnection) new URL(notifyUrl).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded;charset=utf-8");
        try (OutputStream out = c.getOutputStream()) {
            out.write(form.getBytes(StandardCharsets.UTF_8));
        }
        if (c.getResponseCode() != 200) {
            throw new IOException("notify_url answered " + c.getResponseCode());
        }
        c.getInputStream().close();
    }
}
