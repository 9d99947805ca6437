// Stand-in for Play In-App Review; the Play Store is not here. See README.
package com.google.android.play.core.review;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.google.android.gms.tasks.Task;

public class ReviewManager {
    private final Context context;

    ReviewManager(Context context) {
        this.context = context;
    }

    public Task<ReviewInfo> requestReviewFlow() {
        Uri uri = Uri.parse("market://details?id=" + context.getPackageName());
        return new Task<>(new ReviewInfo(new Intent(Intent.ACTION_VIEW, uri)));
    }

    public Task<Void> launchReviewFlow(Activity activity, ReviewInfo reviewInfo) {
        // Opens the store listing as a new activity, unlike the library's in-app review card.
        activity.startActivity(reviewInfo.intent);
        return new Task<>(null);
    }
}
