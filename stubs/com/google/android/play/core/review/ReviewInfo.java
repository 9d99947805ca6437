// Stand-in for Play In-App Review; the Play Store is not here. See README.
package com.google.android.play.core.review;

import android.content.Intent;

public class ReviewInfo {
    final Intent intent;

    ReviewInfo(Intent intent) {
        this.intent = intent;
    }
}
