package services

import org.slf4j.LoggerFactory

/** Where the outcome of the store's in-app review goes: the app's log, under the review's tag. */
object ReviewTrackers {

    private val tracker = Tracker()

    fun getTracker(): Tracker = tracker

    class Tracker {
        private val log = LoggerFactory.getLogger(ReviewTrackers::class.java)

        fun notifyReviewCompleted(tag: Int) = log.info("in-app review {} completed", tag)

        fun notifyReviewFailed(tag: Int) = log.info("in-app review {} failed", tag)
    }
}
