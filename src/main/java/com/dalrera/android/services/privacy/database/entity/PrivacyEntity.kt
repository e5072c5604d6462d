package com.dalrera.android.services.privacy.database.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * The consents screen's texts kept for one session (table `Privacy`), with the time they were
 * stored.
 */
@Entity(tableName = "Privacy")
data class PrivacyEntity(
    @PrimaryKey @ColumnInfo(name = "session_id") val sessionId: String,
    @ColumnInfo(name = "timestamp") val timestamp: Long,
    @ColumnInfo(name = "title") val title: String?,
    @ColumnInfo(name = "header") val header: String?,
    @ColumnInfo(name = "footer") val footer: String?,
    @ColumnInfo(name = "is_display") val isDisplay: Boolean,
    @ColumnInfo(name = "need_cgu_display") val needCguDisplay: Boolean
)
