/*
 * Pairs an OrderRequest with an int position, both set at construction and replaceable through
 * setters.
 */
package com.yk.daguan.event;

import com.yk.daguan.entity.OrderRequest;

public class PayAwardToPubEvent {
    private OrderRequest mOrderRequest;
    /**
     * A plain int with no range check; its meaning comes from the code that creates and reads the
     * event.
     */
    private int position;

    public PayAwardToPubEvent(OrderRequest orderRequest, int position) {
        mOrderRequest = orderRequest;
        this.position = position;
    }

    public OrderRequest getOrderRequest() {
        return mOrderRequest;
    }

    public void setOrderRequest(OrderRequest orderRequest) {
        mOrderRequest = orderRequest;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
