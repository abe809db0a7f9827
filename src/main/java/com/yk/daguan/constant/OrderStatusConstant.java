/*
 * Pairs display labels with status codes for orders. Each `CONTENT_*` string matches the
 * `STATUS_*` code with the same suffix, and the codes run from 0 to 8 through the order's stages.
 */
package com.yk.daguan.constant;

/**
 * 订单状态
 * <pre>
 *     CONTENT_* 状态说明文字
 *     STATUS_*  状态值
 * </pre>
 */

public interface OrderStatusConstant {
    String CONTENT_STATUS_ALL_ORDER = "全部订单";
    String CONTENT_WAIT_GRAB_ORDER = "等待抢单";
    String CONTENT_GRAB_ORDER_SUCCESS = "抢单成功";
    String CONTENT_GENJIN_ORDER_FAIL = "邀约失败";
    String CONTENT_YAOYUE_ORDER_SUCCESS = "邀约成功";
    String CONTENT_RULER_DESIGN_ORDER_SUCCESS = "量尺设计";
    String CONTENT_QUOTATION_ORDER_SUCCESS = "报价阶段";
    String CONTENT_SIGN_ORDER_SUCCESS = "签约成功";
    String CONTENT_SIGN_ORDER_FAIL = "签约失败";
    String CONTENT_PAY_SUCCESS = "支付成功";

    /**
     * -1 lies outside the 0 to 8 stage range, so the "all orders" value cannot clash with a real
     * stage.
     */
    int STATUS_ALL_ORDERS = -1;
    int STATUS_WAIT_GRAB_ORDER = 0;
    int STATUS_GRAB_ORDER_SUCCESS = 1;
    int STATUS_GENJIN_ORDER_FAIL = 2 ;
    int STATUS_YAOYUE_ORDER_SUCCESS = 3 ;
    int STATUS_RULER_DESIGN_ORDER_SUCCESS = 4;
    int  STATUS_QUOTATION_ORDER_SUCCESS = 5;
    int STATUS_SIGN_ORDER_SUCCESS = 6;
    int STATUS_SIGN_ORDER_FAIL = 7;
    int STATUS_PAY_SUCCESS = 8;
}
