/*
 * Tracks a lock state per integer group id (FREE, RESERVED, LOCKED, DONE, RESET), plus one shared
 * MasterLockStatus that each reserve, lock, done and free must also get past. The lock, done,
 * free, resetGroup and reserve operations each read the group's current status through statusOf
 * and log an event carrying the status from before the change. Each then either returns a failed
 * LockResponse naming the blocking state, or commits the new state through setStatus. setStatus
 * writes both the status map and the group's MutableLiveData, so observers obtained from
 * observeGroup see each committed change. Group ids with no stored status count as FREE.
 */
package com.dalrera.android.services.core.dataservice.impl

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.dalrera.android.services.common.api.data.Event
import com.dalrera.android.services.common.api.data.GroupLockStatus
import com.dalrera.android.services.common.api.data.LockResponse
import com.dalrera.android.services.common.api.data.LockStatus
import com.dalrera.android.services.common.api.data.MasterLockStatus
import poll.repository.EventTracker
import app.config.LockService
import providers.LockServiceProvider
import org.slf4j.LoggerFactory
import com.welvelia.android.redmoncompte.R

/**
 * Implementation of Service Lock Part
 *
 */
class LockServiceImpl constructor(private val context: Context,
                                           private val getEventRepository: () -> EventTracker) : LockService by LockServiceProvider.lockService() {

    companion object {
        private val LOG = LoggerFactory.getLogger(LockServiceImpl::class.java)
    }

    /**
     * Shared by all groups and consulted on each reserve, lock, done and free; a false answer from
     * it becomes NOT_ALLOWED_BY_OTHER_GROUP, and resetAll replaces it with a fresh instance.
     */
    private var masterStatus = MasterLockStatus()

    /**
     * Returns a newly built FREE status for ids with no entry without storing it, so querying an
     * unknown group never adds it to groupStatuses.
     */
    @Synchronized
    private fun statusOf(groupId: Int): GroupLockStatus {
        return groupStatuses[groupId] ?: GroupLockStatus.Builder().free().build()
    }
    /**
     * Holds only groups that have gone through setStatus; resetAll empties it.
     */
    private val groupStatuses = HashMap<Int, GroupLockStatus>()

    /**
     * Creates and caches one MutableLiveData per group on first use, so setStatus and observeGroup
     * for the same id always work on the same instance.
     */
    private fun liveDataOf(groupId: Int): MutableLiveData<GroupLockStatus> {
        var data = liveData[groupId]
        if (data == null) {
            data = MutableLiveData()
            liveData[groupId] = data
        }
        return data
    }

    /**
     * Unlike groupStatuses, resetAll does not clear these keys, so observers attached before a
     * reset stay attached and are sent FREE.
     */
    private val liveData = HashMap<Int, MutableLiveData<GroupLockStatus>>()

    /**
     * The group key string is formatted with groupId, and for resetAll both groupId and
     * groupStatus are null, so that entry's value is null; callers pass the status read before the
     * transition.
     */
    private fun logEvent(description: String, groupId: Int? = null, groupStatus: GroupLockStatus? = null) {
        getEventRepository().onEvent(
            Event.newBuilder()
                .type(context.getString(R.string.lock_event_type))
                .key(context.getString(R.string.lock_event_key))
                .value(description)
                .addVerboseToKvStore(context.getString(R.string.lock_kv_master_status), masterStatus.status.toString())
                .addVerboseToKvStore(context.getString(R.string.lock_kv_group_status, groupId), groupStatus?.status?.toString())
                .setExplicitReport(true)
                .build())
    }

    /**
     * postValue delivers on the main thread later, so several posts in quick succession may reach
     * observers only as the last value, while groupStatuses is updated at once.
     */
    @Synchronized
    private fun setStatus(groupId: Int, lock: GroupLockStatus) {
        groupStatuses[groupId] = lock
        liveDataOf(groupId).postValue(lock)
    }

    /**
     * Only a LOCKED group held by the same user, and accepted by masterStatus.done, moves to DONE;
     * e.g. group 3 locked by user 7: done(3, 7) succeeds, done(3, 8) gives
     * NOT_ALLOWED_FOR_THIS_USER_ID.
     */
    fun done(groupId: Int, userId: Int): LockResponse {
        val lock = statusOf(groupId)
        logEvent(context.getString(R.string.lock_event_done), groupId, lock)
        // The when is used as an expression, so it must cover every LockStatus; adding a status
        // will not compile until each operation handles it.
        return when (lock.status) {
            LockStatus.RESERVED -> LockResponse(false, LockResponse.LockError.ALREADY_RESERVED)
            LockStatus.LOCKED -> {
                if (lock.userId == userId) {
                    if (masterStatus.done(groupId)) {
                        setStatus(groupId, GroupLockStatus.Builder().done(userId).build())
                        LockResponse(true)
                    } else {
                        LockResponse(false, LockResponse.LockError.NOT_ALLOWED_BY_OTHER_GROUP)
                    }
                } else {
                    LockResponse(false, LockResponse.LockError.NOT_ALLOWED_FOR_THIS_USER_ID)
                }
            }
            LockStatus.DONE -> LockResponse(false, LockResponse.LockError.ALREADY_DONE)
            LockStatus.FREE -> LockResponse(false, LockResponse.LockError.ALREADY_FREE)
            LockStatus.RESET -> LockResponse(false, LockResponse.LockError.ALREADY_RESET)
        }
    }

    /**
     * Reaches LOCKED from RESERVED by the reserving user or from FREE through masterStatus.lock,
     * and from RESET through masterStatus.forceLock.
     */
    @Synchronized
    fun lock(groupId: Int, userId: Int): LockResponse {
        val lock = statusOf(groupId)
        logEvent(context.getString(R.string.lock_event_lock), groupId, lock)
        return when (lock.status) {
            LockStatus.RESERVED -> {
                if (lock.userId == userId) {
                    if (masterStatus.lock(groupId)) {
                        setStatus(groupId, GroupLockStatus.Builder().lock(userId).build())
                        LockResponse(true)
                    } else {
                        LockResponse(false, LockResponse.LockError.NOT_ALLOWED_BY_OTHER_GROUP)
                    }
                } else {
                    LockResponse(false, LockResponse.LockError.NOT_ALLOWED_FOR_THIS_USER_ID)
                }
            }
            LockStatus.LOCKED -> LockResponse(false, LockResponse.LockError.ALREADY_LOCKED)
            LockStatus.DONE -> LockResponse(false, LockResponse.LockError.ALREADY_DONE)
            // A FREE group can be locked by any user without a reservation first.
            LockStatus.FREE -> {
                if (masterStatus.lock(groupId)) {
                    setStatus(groupId, GroupLockStatus.Builder().lock(userId).build())
                    LockResponse(true)
                } else {
                    LockResponse(false, LockResponse.LockError.NOT_ALLOWED_BY_OTHER_GROUP)
                }
            }
            // RESET goes through forceLock rather than lock, so the master is asked differently
            // after resetGroup.
            LockStatus.RESET -> {
                if (masterStatus.forceLock(groupId)) {
                    setStatus(groupId, GroupLockStatus.Builder().lock(userId).build())
                    LockResponse(true)
                } else {
                    LockResponse(false, LockResponse.LockError.NOT_ALLOWED_BY_OTHER_GROUP)
                }
            }
        }
    }

    /**
     * Does nothing while the master is RESERVED or LOCKED, and returns no result, so callers
     * cannot tell whether the reset happened.
     */
    fun resetAll() {
        logEvent(context.getString(R.string.lock_event_reset_all))
        if (masterStatus.status != LockStatus.RESERVED && masterStatus.status != LockStatus.LOCKED) {
            masterStatus = MasterLockStatus()
            groupStatuses.clear()
            // groupStatuses is already empty here, so each known observer is posted an explicit
            // FREE to match what statusOf will now return.
            liveData.keys.forEach {
                liveData[it]?.postValue(GroupLockStatus.Builder().free().build())
            }
        }
    }

    /**
     * Seeds the LiveData with the current status only when it holds no value yet; since postValue
     * is deferred, the value is set later, not when this returns.
     */
    fun observeGroup(groupId: Int): LiveData<GroupLockStatus> {
        val data = liveDataOf(groupId)
        if (data.value == null) {
            data.postValue(statusOf(groupId))
        }
        return data
    }

    /**
     * Only the user who reserved a group can release it back to FREE, and only while it is
     * RESERVED; LOCKED groups cannot be freed here.
     */
    fun free(groupId: Int, userId: Int): LockResponse {
        val lock = statusOf(groupId)
        logEvent(context.getString(R.string.lock_event_free), groupId, lock)
        return when (lock.status) {
            LockStatus.RESERVED -> {
                if (lock.userId == userId) {
                    if (masterStatus.free(groupId)) {
                        setStatus(groupId, GroupLockStatus.Builder().free().build())
                        LockResponse(true)
                    } else {
                        LockResponse(false, LockResponse.LockError.NOT_ALLOWED_BY_OTHER_GROUP)
                    }
                } else {
                    LockResponse(false, LockResponse.LockError.NOT_ALLOWED_FOR_THIS_USER_ID)
                }
            }
            LockStatus.LOCKED -> LockResponse(false, LockResponse.LockError.ALREADY_LOCKED)
            LockStatus.DONE -> LockResponse(false, LockResponse.LockError.ALREADY_DONE)
            LockStatus.FREE -> LockResponse(false, LockResponse.LockError.ALREADY_FREE)
            LockStatus.RESET -> LockResponse(false, LockResponse.LockError.ALREADY_RESET)
        }
    }

    /**
     * Only DONE or FREE groups move to RESET, without asking masterStatus; from RESET, reserve and
     * lock use the master's force variants.
     */
    fun resetGroup(groupId: Int): LockResponse {
        val lock = statusOf(groupId)
        logEvent(context.getString(R.string.lock_event_reset_group), groupId, lock)
        return when (lock.status) {
            LockStatus.RESERVED -> LockResponse(false, LockResponse.LockError.ALREADY_RESERVED)
            LockStatus.LOCKED -> LockResponse(false, LockResponse.LockError.ALREADY_LOCKED)
            LockStatus.DONE,
            LockStatus.FREE -> {
                setStatus(groupId, GroupLockStatus.Builder().reset().build())
                LockResponse(true)
            }
            LockStatus.RESET -> LockResponse(false, LockResponse.LockError.ALREADY_RESET)
        }
    }

    /**
     * Stores the reserving userId, which lock and free later compare against; reaches RESERVED
     * from FREE via masterStatus.reserve or from RESET via forceReserve.
     */
    @Synchronized
    fun reserve(groupId: Int, userId: Int): LockResponse {
        val lock = statusOf(groupId)
        logEvent(context.getString(R.string.lock_event_reserve), groupId, lock)
        return when (lock.status) {
            LockStatus.RESERVED -> LockResponse(false, LockResponse.LockError.ALREADY_RESERVED)
            LockStatus.LOCKED -> LockResponse(false, LockResponse.LockError.ALREADY_LOCKED)
            LockStatus.DONE -> LockResponse(false, LockResponse.LockError.ALREADY_DONE)
            LockStatus.FREE -> {
                if (masterStatus.reserve(groupId)) {
                    setStatus(groupId, GroupLockStatus.Builder().reserve(userId).build())
                    LockResponse(true)
                } else {
                    LockResponse(false, LockResponse.LockError.NOT_ALLOWED_BY_OTHER_GROUP)
                }
            }
            LockStatus.RESET -> {
                if (masterStatus.forceReserve(groupId)) {
                    setStatus(groupId, GroupLockStatus.Builder().reserve(userId).build())
                    LockResponse(true)
                } else {
                    LockResponse(false, LockResponse.LockError.NOT_ALLOWED_BY_OTHER_GROUP)
                }
            }
        }
    }

    /**
     * Goes through statusOf, so unknown groups read as FREE.
     */
    fun getStatus(groupId: Int): GroupLockStatus {
        return statusOf(groupId)
    }
}
