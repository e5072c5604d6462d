/*
 * Reads the key/value records of one CustomDataType from the CustomData table through Room's
 * SQLite connection API. getByType opens a read-only connection and hands it to queryEntities.
 * queryEntities binds the type as the string produced by StatusActionConverter, turns every
 * matching row into an entity in a list and closes the statement afterwards.
 */
package app.identity.db

import androidx.room.EntityInsertAdapter
import kotlin.reflect.KClass
import androidx.room.RoomDatabase
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.SQLiteStatement
import app.initstatus.model.CustomDataEntity
import app.initstatus.model.CustomDataType
import com.dalrera.android.services.core.database.converter.StatusActionConverter

/**
 * Implements ConfigurationDao over the given RoomDatabase.
 */
@Suppress("UNCHECKED_CAST", "DEPRECATION")
internal class CustomDataDaoImpl(__db: RoomDatabase) : ConfigurationDao {
  private val converter: StatusActionConverter = StatusActionConverter()

  private val database: RoomDatabase = __db

  private val insertAdapter: EntityInsertAdapter<CustomDataEntity> = object
      : EntityInsertAdapter<CustomDataEntity>() {
    protected override fun createQuery(): String =
        "INSERT OR REPLACE INTO `CustomData` (`type`,`key`,`value`) VALUES (?,?,?)"

    public override fun bind(statement: SQLiteStatement, entity: CustomDataEntity) {
      statement.bindText(1, converter.typeToString(entity.type))
      statement.bindText(2, entity.key)
      statement.bindText(3, entity.value)
    }
  }

  /**
   * Reads on a read-only connection without a transaction; queryEntities runs entirely inside this
   * block on the connection it receives.
   */
  override suspend fun getByType(type: CustomDataType): List<CustomDataEntity> = performSuspending(database, true, false) { _connection ->
    queryEntities("SELECT *  FROM CustomData WHERE type=?", type, _connection)
  }

  /**
   * Expects query to have exactly one placeholder, which is bound to the type string; returns an
   * empty list when no row matches, otherwise one entity per row in the order SQLite yields them.
   */
  private fun queryEntities(
    query: String,
    type: CustomDataType,
    connection: SQLiteConnection,
  ): List<CustomDataEntity> {
    val statement = connection.prepare(query)
    try {
      statement.bindText(1, converter.typeToString(type))
      val typeIdx = getColumnIndexOrThrow(statement, "type")
      val keyIdx = getColumnIndexOrThrow(statement, "key")
      val valueIdx = getColumnIndexOrThrow(statement, "value")
      val result = mutableListOf<CustomDataEntity>()
      while (statement.step()) {
        // type is decoded with stringToType, the inverse of the typeToString call used to bind the
        // filter.
        val item = CustomDataEntity(
            type = converter.stringToType(statement.getText(typeIdx)),
            key = statement.getText(keyIdx),
            value = statement.getText(valueIdx)
        )
        result.add(item)
      }
      return result
    } finally {
      // finally closes the statement even if a column lookup or a decode throws.
      statement.close()
    }
  }

  public companion object {
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
