package com.xiaomi.gamecenter.sdk.entry;

/** An order that the game reports to the channel after it is delivered. */
public class MiReportOrder {

    private final String cpOrderId;
    private final String uid;
    private final int amount;

    public MiReportOrder(String cpOrderId, String uid, int amount) {
        this.cpOrderId = cpOrderId;
        this.uid = uid;
        this.amount = amount;
    }

    public String getCpOrderId() {
        return cpOrderId;
    }

    public String getUid() {
        return uid;
    }

    public int getAmount() {
        return amount;
    }
}
