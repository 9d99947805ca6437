// Stand-in for Google Mobile Ads: a plain ad network. See README.
package com.google.android.gms.ads;

public class VideoController {
    public abstract static class VideoLifecycleCallbacks {
        public void onVideoEnd() {
        }
    }

    public void setVideoLifecycleCallbacks(VideoLifecycleCallbacks callbacks) {
    }

    public boolean hasVideoContent() {
        // Always false here, unlike the library, which reports whether the ad has video.
        return false;
    }
}
