/*
 * Lazily creates one InAppBilling bound to AppActivity.me. Whenever a purchase result is OK or
 * ITEM_ALREADY_OWNED, it saves the payment through AppActivity.savePay, so both a new purchase and
 * an owned one found by queryOwned are saved. Setup and query completions are ignored;
 * querySkuList and queryOwned only start the asynchronous queries.
 */
package org.cocos2dx.cpp;

import com.android.billingclient.api.BillingClient;

// 課金管理: 起動時に購入済みの広告削除を復元する
public class KakinManager {
    private static KakinManager instance;
    private final InAppBilling inAppBilling;

    private KakinManager() {
        inAppBilling = new InAppBilling(AppActivity.me, responseCode -> {
        }, responseCode -> {
            // 購入済み or 購入完了
            if (responseCode == BillingClient.BillingResponseCode.OK || responseCode == BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED) {
                AppActivity.savePay();
            }
        }, responseCode -> {
        });
    }

    public static KakinManager getInstance() {
        if (instance == null) {
            instance = new KakinManager();
        }
        return instance;
    }

    public void querySkuList() {
        inAppBilling.queryProductDetailsAsync(AppActivity.PRODUCT_ID, responseCode -> {
        });
    }

    public void queryOwned() {
        inAppBilling.queryPurchasesAsync(responseCode -> {
        });
    }
}
