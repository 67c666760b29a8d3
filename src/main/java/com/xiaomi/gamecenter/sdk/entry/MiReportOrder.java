/*
 * A plain holder: the constructor sets four values that are only ever read through getters. There
 * is no parcelling and no validation, so a null id or a negative amount is kept exactly as given.
 */
package com.xiaomi.gamecenter.sdk.entry;

/**
 * An order the game reports after a payment: what was bought, by whom, for how much.
 */
public class MiReportOrder {
    private String cpOrderId;
    private String productCode;
    private int amount;
    private String uid;

    public MiReportOrder(String cpOrderId, String productCode, int amount, String uid) {
        this.cpOrderId = cpOrderId;
        this.productCode = productCode;
        this.amount = amount;
        this.uid = uid;
    }

    public String getCpOrderId() {
        return cpOrderId;
    }

    public String getProductCode() {
        return productCode;
    }

    public int getAmount() {
        return amount;
    }

    public String getUid() {
        return uid;
    }
}
