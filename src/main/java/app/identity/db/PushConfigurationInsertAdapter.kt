/*
 * Binds a PushToken into two Room statements on DbPushConfiguration: an insert that writes all
 * five of its fields, and a delete that uses only the connector.
 */
package app.identity.db

import androidx.room.EntityDeleteOrUpdateAdapter
import androidx.room.EntityInsertAdapter
import androidx.sqlite.SQLiteStatement
import app.initstatus.model.PushToken

/**
 * Writes a connector's push registration (table DbPushConfiguration); OR REPLACE keeps one row per
 * connector.
 */
internal class PushConfigurationInsertAdapter : EntityInsertAdapter<PushToken>() {
  /**
   * Placeholders 1 to 5 follow this column list, so reordering the columns means renumbering every
   * bind call below.
   */
  protected override fun createQuery(): String = "INSERT OR REPLACE INTO `DbPushConfiguration` (`push_configuration_connector`,`push_configuration_token`,`push_configuration_system_enabled`,`push_id`,`upload_timestamp`) VALUES (?,?,?,?,?)"

  protected override fun bind(statement: SQLiteStatement, entity: PushToken) {
    statement.bindText(1, entity.connector)
    val _tmpClientToken: String? = entity.clientToken
    // A null client token is bound as SQL NULL rather than as text; the id at position 4 is
    // handled the same way.
    if (_tmpClientToken == null) {
      statement.bindNull(2)
    } else {
      statement.bindText(2, _tmpClientToken)
    }
    // The flag is stored as an integer: true becomes 1, false becomes 0.
    statement.bindLong(3, if (entity.systemNotificationEnabled) 1L else 0L)
    val _tmpId: String? = entity.id
    if (_tmpId == null) {
      statement.bindNull(4)
    } else {
      statement.bindText(4, _tmpId)
    }
    statement.bindLong(5, entity.uploadTimestamp)
  }
}

/** Deletes a connector's push registration, by its key. */
internal class OfferDetail : EntityDeleteOrUpdateAdapter<PushToken>() {
  protected override fun createQuery(): String = "DELETE FROM `DbPushConfiguration` WHERE `push_configuration_connector` = ?"

  protected override fun bind(statement: SQLiteStatement, entity: PushToken) {
    // The delete has only this one placeholder, so the token's other fields play no part.
    statement.bindText(1, entity.connector)
  }
}
