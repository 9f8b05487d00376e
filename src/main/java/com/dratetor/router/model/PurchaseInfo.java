package com.dratetor.router.model;

/**
 * A channel's purchase result, parsed from JSON.
 */
public class PurchaseInfo {

    private String orderNo = "";

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

}
