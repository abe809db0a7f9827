/*
 * Wraps a BaseResp from the WeChat open SDK so the SDK's response can be passed on as one event
 * object.
 */
package com.yk.daguan.event;

import com.tencent.mm.opensdk.modelbase.BaseResp;

public class WechatPayEvent {
    private BaseResp mBaseResp;

    public WechatPayEvent(BaseResp baseResp) {
        mBaseResp = baseResp;
    }

    public BaseResp getBaseResp() {
        return mBaseResp;
    }

    public void setBaseResp(BaseResp baseResp) {
        mBaseResp = baseResp;
    }
}
