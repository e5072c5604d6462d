package com.dalrera.android.services.privacy.database.entity

import androidx.room.ColumnInfo

/**
 * A new value for one purpose of a session: the partial row of [PrivacyPurposeEntity] that
 * updates change.
 */
data class ConsentUpdate(
    @ColumnInfo(name = "session_id") val sessionId: String,
    @ColumnInfo(name = "type_consent") val typeConsent: String,
    @ColumnInfo(name = "current_value") val currentValue: Boolean
)
