package dalrera.installreferrer

import poll.repository.EventTracker

/**
 * What the install referrer client asks of the app that hosts it: the tracker its referrer and its
 * errors go to (none: not reported).
 */
interface ReferrerHost {
    val eventTracker: EventTracker?
}
