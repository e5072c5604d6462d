package app.storage

import app.notice.display.DisplayRecord

/** The in-app messages' displays kept on the device (table in_app_msg_display): one row per message shown. */
internal interface InAppMessageStore {
    suspend fun findAll(): List<DisplayRecord>

    suspend fun findById(id: String): DisplayRecord?

    suspend fun insertOrReplace(displayed: DisplayRecord): Long

    suspend fun markClosedForever(id: String)

    suspend fun markClosedByUser(id: String)

    suspend fun deleteAll()

    suspend fun deleteByIds(ids: List<String>)
}
