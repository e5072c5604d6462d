package com.google.android.play.core.review;

import android.app.Activity;
import com.google.android.gms.tasks.Task;

/**
 * Stand-in for the store's in-app review library (not served by Maven Central): asks for a review
 * token, then runs the review flow with it.
 */
public interface ReviewManager {
    Task<ReviewInfo> requestReviewFlow();

    Task<Void> launchReviewFlow(Activity activity, ReviewInfo reviewInfo);
}
