package com.dalrera.android.services.common.api.data

/**
 * One lock group's state in the services' lock: its [status] and the user (caller id) that
 * reserved, locked or finished it; null while the group is FREE or RESET.
 */
class GroupLockStatus private constructor(val status: LockStatus, val userId: Int?) {

    override fun toString(): String = "GroupLockStatus(status=$status, userId=$userId)"

    class Builder {
        private var status = LockStatus.FREE
        private var userId: Int? = null

        fun free(): Builder = set(LockStatus.FREE, null)

        fun reserve(userId: Int): Builder = set(LockStatus.RESERVED, userId)

        fun lock(userId: Int): Builder = set(LockStatus.LOCKED, userId)

        fun done(userId: Int): Builder = set(LockStatus.DONE, userId)

        fun reset(): Builder = set(LockStatus.RESET, null)

        fun build(): GroupLockStatus = GroupLockStatus(status, userId)

        private fun set(status: LockStatus, userId: Int?): Builder = apply {
            this.status = status
            this.userId = userId
        }
    }
}
