// Stand-in for Play Billing's Purchase: a plain record of one purchase.
package com.android.billingclient.api;

public class Purchase {
    public static final int PURCHASED = 1;
    private final String sku;
    private final int purchaseState;
    private final String purchaseToken;
    private boolean acknowledged;

    public Purchase(String sku, int purchaseState, String purchaseToken) {
        this.sku = sku;
        this.purchaseState = purchaseState;
        this.purchaseToken = purchaseToken;
    }

    public String getSku() {
        return sku;
    }

    public int getPurchaseState() {
        return purchaseState;
    }

    public String getPurchaseToken() {
        return purchaseToken;
    }

    public boolean isAcknowledged() {
        return acknowledged;
    }

    /**
     * Play Billing's Purchase has no such method: acknowledgement goes through BillingClient
     * instead.
     */
    public void acknowledge() {
        acknowledged = true;
    }

    @Override
    public String toString() {
        return "Purchase(" + sku + ", state " + purchaseState + ")";
    }
}
