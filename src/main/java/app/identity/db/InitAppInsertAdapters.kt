/*
 * Three Room insert adapters: each supplies INSERT OR REPLACE SQL and binds an entity's fields to
 * its placeholders by 1-based position. Because of this, the column order in the query and the
 * index order in bind must match. A row whose key already exists is deleted and written anew.
 */
package app.identity.db

import androidx.room.EntityInsertAdapter
import androidx.sqlite.SQLiteStatement
import app.initstatus.model.ConfigEntry
import app.initstatus.model.InitAppResponse
import app.initstatus.model.RequestConfiguration

/** Writes the one row of what was last sent (table RequestConfiguration); a dbId of 0 takes a new id. */
internal class RequestConfigurationInsertAdapter : EntityInsertAdapter<RequestConfiguration>() {
  /**
   * There are thirteen columns and thirteen placeholders, so adding a column means adding it here
   * and a bind call at the matching index below.
   */
  protected override fun createQuery(): String = "INSERT OR REPLACE INTO `RequestConfiguration` (`dbId`,`push_configuration_changed_ts`,`push_configuration_uploaded_ts`,`identities_changed_ts`,`identities_uploaded_ts`,`consents_changed_ts`,`device_id`,`device_id_send_by_customer_info`,`customer_info_ts`,`customer_info_delete_action`,`device_id_send_by_push_info`,`push_info_ts`,`push_info_delete_action`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?)"

  protected override fun bind(statement: SQLiteStatement, entity: RequestConfiguration) {
    statement.bindLong(1, entity.dbId)
    statement.bindLong(2, entity.pushConfigurationChangedTs)
    statement.bindLong(3, entity.pushConfigurationUploadedTs)
    statement.bindLong(4, entity.identitiesChangedTs)
    statement.bindLong(5, entity.identitiesUploadedTs)
    statement.bindLong(6, entity.consentsChangedTs)
    statement.bindText(7, entity.deviceId)
    statement.bindText(8, entity.deviceIdSendByCustomerInfo)
    statement.bindLong(9, entity.customerInfoTs)
    // The delete-action fields are widened with toLong(), since bindLong is the only integer bind.
    statement.bindLong(10, entity.customerInfoDeleteAction.toLong())
    statement.bindText(11, entity.deviceIdSendByPushInfo)
    statement.bindLong(12, entity.pushInfoTs)
    statement.bindLong(13, entity.pushInfoDeleteAction.toLong())
  }
}

/** Writes the init response's one row (table init_app_response): its times and poll flags. */
internal class ResponseInsertAdapter : EntityInsertAdapter<InitAppResponse>() {
  protected override fun createQuery(): String = "INSERT OR REPLACE INTO `init_app_response` (`id`,`server_timestamp`,`device_timestamp`,`nps`,`redirectToStore`) VALUES (?,?,?,?,?)"

  protected override fun bind(statement: SQLiteStatement, entity: InitAppResponse) {
    statement.bindLong(1, entity.id.toLong())
    // server_timestamp and device_timestamp come from the polls object's parsedMillis and
    // fallbackMillis, not from fields of the response itself.
    statement.bindLong(2, entity.polls.parsedMillis)
    statement.bindLong(3, entity.polls.fallbackMillis)
    val _tmpNps = entity.nps
    // With no nps object, both nps and redirectToStore are stored as NULL rather than 0, so a read
    // can tell an absent poll from a zero value.
    if (_tmpNps == null) {
      statement.bindNull(4)
      statement.bindNull(5)
    } else {
      statement.bindLong(4, _tmpNps.nps.toLong())
      statement.bindLong(5, _tmpNps.redirectToStore.toLong())
    }
  }
}

/** Writes one remote configuration value (table ConfigurationEntry), replacing the same name and key. */
internal class ConfigInsertAdapter : EntityInsertAdapter<ConfigEntry>() {
  protected override fun createQuery(): String = "INSERT OR REPLACE INTO `ConfigurationEntry` (`name`,`key`,`value`) VALUES (?,?,?)"

  protected override fun bind(statement: SQLiteStatement, entity: ConfigEntry) {
    statement.bindText(1, entity.name)
    statement.bindText(2, entity.key)
    // A null value is bound with bindNull, so the stored column is NULL rather than an empty
    // string.
    val _tmpValue: String? = entity.value
    if (_tmpValue == null) {
      statement.bindNull(3)
    } else {
      statement.bindText(3, _tmpValue)
    }
  }
}
