package com.dalrera.android.services.privacy.database.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * A person whose consents are kept (table `PrivacySession`); `active` marks the current one.
 */
@Entity(tableName = "PrivacySession")
data class PrivacySessionEntity(
    @PrimaryKey @ColumnInfo(name = "session_id") val sessionId: String,
    @ColumnInfo(name = "pseudo") val pseudo: String?,
    @ColumnInfo(name = "type") val type: String,
    @ColumnInfo(name = "active") val active: Boolean
)
