// Stand-in for the Play Billing client: a store that answers unpaid. See README.
package com.android.billingclient.api;

public class Purchase {
    public static final class PurchaseState {
        public static final int PURCHASED = 1;
    }

    /**
     * Always returns PURCHASED here, whereas Play Billing reads each purchase's own state.
     */
    public int getPurchaseState() {
        return PurchaseState.PURCHASED;
    }
}
