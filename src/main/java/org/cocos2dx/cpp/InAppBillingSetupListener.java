/*
 * Callback taking only the response code of billing client setup.
 */
package org.cocos2dx.cpp;

public interface InAppBillingSetupListener {
    void onSetupFinished(int responseCode);
}
