// Stand-in for Google Mobile Ads: a plain ad network. See README.
package com.google.android.gms.ads.nativead;

import android.graphics.drawable.Drawable;

import com.google.android.gms.ads.MediaContent;

import java.util.Collections;
import java.util.List;

public class NativeAd {
    public interface OnNativeAdLoadedListener {
        void onNativeAdLoaded(NativeAd nativeAd);
    }

    public abstract static class Image {
        public abstract Drawable getDrawable();
    }

    private final MediaContent mediaContent = new MediaContent();

    public MediaContent getMediaContent() {
        return mediaContent;
    }

    public List<Image> getImages() {
        // Always empty here; the library returns the ad's images.
        return Collections.emptyList();
    }

    public String getHeadline() {
        // Fixed text here and below; the library returns the ad's own headline and call to action.
        return "Sponsored";
    }

    public String getCallToAction() {
        return "Open";
    }

    public void destroy() {
    }
}
