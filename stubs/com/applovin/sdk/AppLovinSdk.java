// Stand-in for the AppLovin SDK (not served here): initialising it does nothing. See README.
package com.applovin.sdk;

import android.content.Context;

public class AppLovinSdk {
    public static void initializeSdk(Context context) {
    }
}
