// Stand-in for Google Mobile Ads: a plain ad network. See README.
package com.google.android.gms.ads.formats;

public abstract class UnifiedNativeAd {
}
