package com.google.android.play.core.review;

/**
 * Stand-in for the store's in-app review library (not served by Maven Central): the token of one
 * review request, handed from requestReviewFlow to launchReviewFlow.
 */
public final class ReviewInfo {
    private final long requestedAt;

    ReviewInfo(long requestedAt) {
        this.requestedAt = requestedAt;
    }

    long getRequestedAt() {
        return requestedAt;
    }
}
