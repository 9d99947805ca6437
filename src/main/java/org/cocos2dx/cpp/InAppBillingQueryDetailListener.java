/*
 * Callback taking only the response code of a product details query.
 */
package org.cocos2dx.cpp;

public interface InAppBillingQueryDetailListener {
    void onQueryProductDetail(int responseCode);
}
