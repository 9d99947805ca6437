/*
 * Callback taking only the response code of a purchase update or a found purchase.
 */
package org.cocos2dx.cpp;

public interface InAppBillingPurchaseListener {
    void onPurchaseUpdated(int responseCode);
}
