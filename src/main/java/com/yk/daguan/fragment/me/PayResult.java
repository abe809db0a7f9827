package com.yk.daguan.fragment.me;

import java.util.Map;

/**
 * The result map Alipay's PayTask.payV2 returns, read into its three parts. resultStatus "9000"
 * means paid; the server still has the last word.
 */
public class PayResult {
    private String resultStatus;
    private String result;
    private String memo;

    public PayResult(Map<String, String> rawResult) {
        // A null map leaves all three fields null. Compare in the form "9000".equals(status) so a
        // null status does not throw.
        if (rawResult == null) {
            return;
        }
        resultStatus = rawResult.get("resultStatus");
        result = rawResult.get("result");
        memo = rawResult.get("memo");
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }

    public String getMemo() {
        return memo;
    }

    @Override
    public String toString() {
        // For logging. Null parts print as "null".
        return "resultStatus={" + resultStatus + "};memo={" + memo + "};result={" + result + "}";
    }
}
