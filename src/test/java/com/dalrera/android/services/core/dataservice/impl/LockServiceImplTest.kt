/*
 * Checks LockServiceImpl's group lock in one run. A group reserves the lock for a user, and both
 * another user of that group and another group are refused. The holding user locks it and marks it
 * done, after which the second group may reserve. The display lock, which takes a single number,
 * stays held until refresh() releases it.
 */
package com.dalrera.android.services.core.dataservice.impl

import android.app.Application
import analytics.AnalyticsEvent
import com.dalrera.android.services.common.api.data.DataResult
import com.dalrera.android.services.common.api.data.Event
import com.dalrera.android.services.common.api.data.LockResponse.LockError
import com.dalrera.android.services.common.api.data.LockStatus
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import poll.repository.EventTracker

/** The services lock: one group at a time holds it, only its user moves it on; the display lock is the app's one. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class LockServiceImplTest {

    /**
     * Gathers every Event the tracker receives; the size assertion below counts this list.
     */
    private val events = mutableListOf<Event>()
    /**
     * Only onEvent records anything; report results are dropped.
     */
    private val tracker = object : EventTracker {
        override fun onEvent(event: Event) { events += event }
        override fun onReportResult(report: AnalyticsEvent, dataResult: DataResult<*, *>) {}
    }

    @Test
    fun groupsTakeTheLockInTurn() {
        // The second argument is a function returning the tracker, not the tracker itself.
        val lock = LockServiceImpl(RuntimeEnvironment.getApplication(), { tracker })

        assertTrue(lock.reserve(1, 10).success)
        // Group 1 is reserved by user 10, so user 11 of the same group gets the user error, not
        // the group error.
        assertEquals(LockError.NOT_ALLOWED_FOR_THIS_USER_ID, lock.lock(1, 11).errorCode)
        // While group 1 holds the reservation, group 2 gets the group error.
        assertEquals(LockError.NOT_ALLOWED_BY_OTHER_GROUP, lock.reserve(2, 20).errorCode)
        assertTrue(lock.lock(1, 10).success)
        assertTrue(lock.done(1, 10).success)
        assertEquals(LockStatus.DONE, lock.getStatus(1).status)
        // Group 1 is DONE, so group 2 may now reserve.
        assertTrue(lock.reserve(2, 20).success)
        // The seven calls above, refused ones included, yield six events; adding or dropping an
        // event in any of them moves this count.
        assertEquals(6, events.size)

        // The display lock: held until the next launch refreshes it.
        assertTrue(lock.lock(100L).success)
        // A second display lock fails while the first is held, whatever number it passes.
        assertFalse(lock.lock(10L).success)
        lock.refresh()
        assertTrue(lock.lock(10L).success)
        // Releases the display lock again so it is not left held when the test ends.
        lock.refresh()
    }
}
