/*
 * Wraps one BillingClient for in-app products and reduces every store result to its bare response
 * code for the listener interfaces. Connecting starts in the constructor. New purchase updates
 * from the store and owned purchases found by queryPurchasesAsync both reach the same purchase
 * listener. queryProductDetailsAsync stores the details that getProductDetailsParams turns into
 * the list launchBillingFlow takes, so a flow needs a finished details query first.
 */
package org.cocos2dx.cpp;

import android.app.Activity;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryPurchasesParams;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

// Play Billing のラッパー: 結果はレスポンスコードで各リスナーへ渡す
public class InAppBilling {
    private final BillingClient billingClient;
    private final InAppBillingPurchaseListener purchaseListener;
    private final InAppBillingQueryDetailListener queryDetailListener;
    private final List<ProductDetails> productDetailsList = new ArrayList<>();
    /**
     * Never cleared in this class, so it holds every failure since construction.
     */
    private final List<String> errorMessages = new ArrayList<>();

    public InAppBilling(Activity activity, InAppBillingSetupListener setupListener, InAppBillingPurchaseListener purchaseListener, InAppBillingQueryDetailListener queryDetailListener) {
        this.purchaseListener = purchaseListener;
        this.queryDetailListener = queryDetailListener;
        // The purchase list is dropped here: the listener learns only the code, not which product
        // changed.
        billingClient = BillingClient.newBuilder(activity)
                .setListener((billingResult, purchases) -> purchaseListener.onPurchaseUpdated(check(billingResult)))
                .enablePendingPurchases()
                .build();
        // Setup is reported once through setupListener; nothing is done on disconnect.
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                setupListener.onSetupFinished(check(billingResult));
            }

            @Override
            public void onBillingServiceDisconnected() {
            }
        });
    }

    // OK 以外の結果はメッセージを残す
    private int check(BillingResult billingResult) {
        // Any code other than OK appends its debug message, including USER_CANCELED and
        // ITEM_ALREADY_OWNED. The code is returned unchanged, so a call can pass it straight on to
        // a listener.
        if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK) {
            errorMessages.add(billingResult.getDebugMessage());
        }
        return billingResult.getResponseCode();
    }

    public void queryPurchasesAsync(InAppBillingQueryPurchaseListener listener) {
        QueryPurchasesParams params = QueryPurchasesParams.newBuilder().setProductType(BillingClient.ProductType.INAPP).build();
        billingClient.queryPurchasesAsync(params, (billingResult, purchases) -> {
            // Each PURCHASED purchase is reported separately as ITEM_ALREADY_OWNED before the
            // query listener gets the overall code. Purchases in any other state are skipped.
            for (Purchase purchase : purchases) {
                if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                    purchaseListener.onPurchaseUpdated(BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED);
                }
            }
            listener.onQueryPurchasesFinished(check(billingResult));
        });
    }

    public void queryProductDetailsAsync(String productId, InAppBillingQueryDetailListener listener) {
        QueryProductDetailsParams.Product product = QueryProductDetailsParams.Product.newBuilder()
                .setProductId(productId)
                .setProductType(BillingClient.ProductType.INAPP)
                .build();
        QueryProductDetailsParams params = QueryProductDetailsParams.newBuilder().setProductList(Collections.singletonList(product)).build();
        billingClient.queryProductDetailsAsync(params, (billingResult, list) -> {
            // Clearing first means an empty or failed response leaves no details, so a later flow
            // gets an empty list.
            productDetailsList.clear();
            productDetailsList.addAll(list);
            // check runs once, so one failure is logged once even though two listeners hear it.
            int responseCode = check(billingResult);
            listener.onQueryProductDetail(responseCode);
            queryDetailListener.onQueryProductDetail(responseCode);
        });
    }

    /**
     * Empty until a details response has arrived; it holds one entry per stored detail, in
     * response order.
     */
    public List<BillingFlowParams.ProductDetailsParams> getProductDetailsParams() {
        List<BillingFlowParams.ProductDetailsParams> params = new ArrayList<>();
        for (ProductDetails productDetails : productDetailsList) {
            params.add(BillingFlowParams.ProductDetailsParams.newBuilder().setProductDetails(productDetails).build());
        }
        return params;
    }

    /**
     * The code only says whether the flow started; the purchase outcome arrives later through the
     * listener set on the builder.
     */
    public int launchBillingFlow(Activity activity, List<BillingFlowParams.ProductDetailsParams> productDetailsParams) {
        BillingFlowParams params = BillingFlowParams.newBuilder().setProductDetailsParamsList(productDetailsParams).build();
        return check(billingClient.launchBillingFlow(activity, params));
    }

    /**
     * Returns the live list, not a copy.
     */
    public List<String> getErrorMessage() {
        return errorMessages;
    }
}
