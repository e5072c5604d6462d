package com.dalrera.android.services.common.api.data

/**
 * What a lock-service request gives back: whether it was granted, and otherwise why not.
 */
data class LockResponse(
    val success: Boolean,
    val errorCode: LockError? = null
) {

    /** Why a lock request was refused, from the lock's current status and owner. */
    enum class LockError {
        ALREADY_RESERVED,
        ALREADY_LOCKED,
        ALREADY_DONE,
        ALREADY_FREE,
        ALREADY_RESET,
        NOT_ALLOWED_BY_OTHER_GROUP,
        NOT_ALLOWED_FOR_THIS_USER_ID
    }
}
