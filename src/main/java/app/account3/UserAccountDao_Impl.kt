/*
 * Backs UserAccountDao with a RoomDatabase. Two statement adapters, built once in init, bind an
 * entity's userId and data to fixed INSERT OR REPLACE and UPDATE OR REPLACE statements. Every
 * method runs its SQL through performSuspending. Lookups pass read-only with no transaction.
 * Writes pass writable in a transaction. Single-column queries prepare a statement, bind userId at
 * position 1, step it and close it with use.
 */
package app.account3

import androidx.room.EntityDeleteOrUpdateAdapter
import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement
import app.persistence.UserAccountEntity
import kotlin.reflect.KClass

@Suppress("UNCHECKED_CAST")
public class `UserAccountDao_Impl`(
  __db: RoomDatabase,
) : UserAccountDao {
  private val __db: RoomDatabase

  /**
   * Both adapters are created in init before any method can use them, and are reused for every
   * call.
   */
  private val __insertAdapterOfUserAccountEntity: EntityInsertAdapter<UserAccountEntity>

  private val __updateAdapterOfUserAccountEntity: EntityDeleteOrUpdateAdapter<UserAccountEntity>

  init {
    this.__db = __db
    this.__insertAdapterOfUserAccountEntity = object : EntityInsertAdapter<UserAccountEntity>() {
      protected override fun createQuery(): String =
          "INSERT OR REPLACE INTO `userAccount` (`userId`,`data`) VALUES (?,?)"

      protected override fun bind(statement: SQLiteStatement, entity: UserAccountEntity) {
        statement.bindText(1, entity.userId)
        // Positions 1 and 2 follow the column list order (userId, data) in the INSERT text.
        statement.bindText(2, entity.data)
      }
    }
    this.__updateAdapterOfUserAccountEntity = object :
        EntityDeleteOrUpdateAdapter<UserAccountEntity>() {
      protected override fun createQuery(): String =
          "UPDATE OR REPLACE `userAccount` SET `userId` = ?,`data` = ? WHERE `userId` = ?"

      protected override fun bind(statement: SQLiteStatement, entity: UserAccountEntity) {
        statement.bindText(1, entity.userId)
        statement.bindText(2, entity.data)
        // The WHERE parameter gets the same userId as the SET clause, so the row is matched by its
        // key and the key itself does not change; only data is rewritten.
        statement.bindText(3, entity.userId)
      }
    }
  }

  public override suspend fun insert(entity: UserAccountEntity): Unit = performSuspending(__db,
      false, true) { _connection ->
    __insertAdapterOfUserAccountEntity.insert(_connection, entity)
  }

  public override suspend fun update(entity: UserAccountEntity): Unit = performSuspending(__db,
      false, true) { _connection ->
    __updateAdapterOfUserAccountEntity.handle(_connection, entity)
  }

  public override suspend fun findByUserId(userId: String): UserAccountEntity? = performSuspending(__db, true, false) { _connection ->
    val _sql: String = "select * from userAccount where userId = ? limit 1"
    _connection.prepare(_sql).use { _stmt ->
      var _argIndex: Int = 1
      _stmt.bindText(_argIndex, userId)
      // The indices are looked up by column name, so a result without userId or data throws
      // instead of reading the wrong column.
      val _columnIndexOfUserId: Int = getColumnIndexOrThrow(_stmt, "userId")
      val _columnIndexOfData: Int = getColumnIndexOrThrow(_stmt, "data")
      val _result: UserAccountEntity?
      if (_stmt.step()) {
        val _tmpUserId: String
        _tmpUserId = _stmt.getText(_columnIndexOfUserId)
        val _tmpData: String
        _tmpData = _stmt.getText(_columnIndexOfData)
        _result = UserAccountEntity(_tmpUserId,_tmpData)
      } else {
        _result = null
      }
      _result
    }
  }

  public override suspend fun deleteByUserId(userId: String): Unit = performSuspending(__db,
      false, true) { _connection ->
    val _sql: String = "delete from userAccount where userId = ?"
    _connection.prepare(_sql).use { _stmt ->
      var _argIndex: Int = 1
      _stmt.bindText(_argIndex, userId)
      // A single step runs the delete. It is not an error when no row has that userId.
      _stmt.step()
    }
  }

  public override suspend fun deleteAll(): Unit = performSuspending(__db, false, true) { _connection ->
    val _sql: String = "delete from userAccount"
    _connection.prepare(_sql).use { _stmt ->
      _stmt.step()
    }
  }

  public companion object {
    /**
     * The returned list is empty, since both columns are read and bound as plain text.
     */
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
