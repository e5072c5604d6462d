package com.dalrera.android.services.privacy.database.entity

import androidx.room.ColumnInfo
import androidx.room.Entity

/**
 * One consent purpose of a session and the value the user gave it (table `PrivacyPurpose`).
 */
@Entity(tableName = "PrivacyPurpose", primaryKeys = ["session_id", "type_consent"])
data class PrivacyPurposeEntity(
    @ColumnInfo(name = "session_id") val sessionId: String,
    @ColumnInfo(name = "type_consent") val typeConsent: String,
    @ColumnInfo(name = "current_value") val currentValue: Boolean,
    @ColumnInfo(name = "label") val label: String?,
    @ColumnInfo(name = "question") val question: String?,
    @ColumnInfo(name = "short_question") val shortQuestion: String?,
    @ColumnInfo(name = "long_question") val longQuestion: String?,
    @ColumnInfo(name = "about") val about: String?,
    @ColumnInfo(name = "default_value") val defaultValue: Boolean,
    @ColumnInfo(name = "last_modification_date") val lastModificationDate: String?,
    @ColumnInfo(name = "consent_expired") val consentExpired: Boolean?
)
