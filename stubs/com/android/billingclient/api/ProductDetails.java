// Stand-in for the Play Billing client: a store that answers unpaid. See README.
package com.android.billingclient.api;

public class ProductDetails {
    final String productId;

    ProductDetails(String productId) {
        this.productId = productId;
    }
}
