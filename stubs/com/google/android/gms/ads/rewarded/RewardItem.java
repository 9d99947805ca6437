// Stand-in for Google Mobile Ads: a plain ad network. See README.
package com.google.android.gms.ads.rewarded;

public interface RewardItem {
}
