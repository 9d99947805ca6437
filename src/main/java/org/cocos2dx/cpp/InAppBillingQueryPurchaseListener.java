/*
 * Callback taking only the overall response code of an owned-purchase query.
 */
package org.cocos2dx.cpp;

public interface InAppBillingQueryPurchaseListener {
    void onQueryPurchasesFinished(int responseCode);
}
