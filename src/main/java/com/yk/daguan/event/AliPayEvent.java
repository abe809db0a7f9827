package com.yk.daguan.event;

import java.util.Map;

/**
 * Carries the result map of an Alipay payment (PayTask.payV2) to the main thread.
 */
public class AliPayEvent {
    private Map<String, String> result;

    /**
     * The map is stored as given, not copied. PayResult reads resultStatus, result and memo from
     * it.
     */
    public AliPayEvent(Map<String, String> result) {
        this.result = result;
    }

    public Map<String, String> getResult() {
        return result;
    }

    public void setResult(Map<String, String> result) {
        this.result = result;
    }
}
