/*
 * Wraps one integer review status, fixed at construction, with no setter to change it later.
 */
package com.torvoza.forum.event;

public class ReviewStatusEvent {
    private int reviewStatus;

    public ReviewStatusEvent(int reviewStatus) {
        this.reviewStatus = reviewStatus;
    }

    public int getReviewStatus() {
        return reviewStatus;
    }
}
