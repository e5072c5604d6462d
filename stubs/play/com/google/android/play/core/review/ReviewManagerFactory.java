package com.google.android.play.core.review;

import android.app.Activity;
import android.content.Context;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

/**
 * Stand-in for the store's in-app review library (not served by Maven Central). There is no store
 * here to show a review sheet: a request hands out a token, and launching the flow with a token
 * from this manager completes at once (as the real flow does when the store decides not to show
 * the sheet); a foreign token or a finishing activity fails the task.
 */
public final class ReviewManagerFactory {
    private ReviewManagerFactory() {
    }

    public static ReviewManager create(Context context) {
        return new ReviewManager() {
            private ReviewInfo issued;

            @Override
            public synchronized Task<ReviewInfo> requestReviewFlow() {
                issued = new ReviewInfo(System.currentTimeMillis());
                return Tasks.forResult(issued);
            }

            @Override
            public synchronized Task<Void> launchReviewFlow(Activity activity, ReviewInfo reviewInfo) {
                if (reviewInfo == null || reviewInfo != issued) {
                    return Tasks.forException(new IllegalArgumentException("unknown review request"));
                }
                if (activity == null || activity.isFinishing()) {
                    return Tasks.forException(new IllegalStateException("no running activity"));
                }
                issued = null;
                return Tasks.forResult(null);
            }
        };
    }
}
