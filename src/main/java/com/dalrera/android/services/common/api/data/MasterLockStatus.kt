package com.dalrera.android.services.common.api.data

/**
 * The services' lock across its groups: at most one group holds it (RESERVED or LOCKED) at a
 * time. Each call tells whether the master lets [groupId] make that move, and moves with it.
 */
class MasterLockStatus {

    var status: LockStatus = LockStatus.FREE
        private set

    /** The group that holds (or last held) the master; null while nobody did. */
    private var holder: Int? = null

    private val held: Boolean get() = status == LockStatus.RESERVED || status == LockStatus.LOCKED

    fun reserve(groupId: Int): Boolean = move(!held, groupId, LockStatus.RESERVED)

    /** Reserving a RESET group: allowed unless another group holds the master. */
    fun forceReserve(groupId: Int): Boolean = move(!held || holder == groupId, groupId, LockStatus.RESERVED)

    fun lock(groupId: Int): Boolean = move(!held || (status == LockStatus.RESERVED && holder == groupId), groupId, LockStatus.LOCKED)

    /** Locking a RESET group: allowed unless another group holds the master. */
    fun forceLock(groupId: Int): Boolean = move(!held || holder == groupId, groupId, LockStatus.LOCKED)

    fun free(groupId: Int): Boolean = move(status == LockStatus.RESERVED && holder == groupId, groupId, LockStatus.FREE)

    fun done(groupId: Int): Boolean = move(status == LockStatus.LOCKED && holder == groupId, groupId, LockStatus.DONE)

    private fun move(allowed: Boolean, groupId: Int, to: LockStatus): Boolean {
        if (allowed) {
            status = to
            holder = groupId
        }
        return allowed
    }
}
