package app.account3

import androidx.room.EntityDeleteOrUpdateAdapter
import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.getTotalChangedRows
import androidx.room.util.performInTransactionSuspending
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement
import app.persistence.DataEntity
import javax.`annotation`.processing.Generated
import kotlin.reflect.KClass

@Generated(value = ["androidx.room.RoomProcessor"])
@Suppress(names = ["UNCHECKED_CAST", "DEPRECATION", "REDUNDANT_PROJECTION", "REMOVAL"])
public class LineCacheRoomDao(
  __db: RoomDatabase,
) : LineCacheDao {
  private val __db: RoomDatabase

  private val __insertAdapterOfDataEntity: EntityInsertAdapter<DataEntity>

  private val __updateAdapterOfDataEntity: EntityDeleteOrUpdateAdapter<DataEntity>
  init {
    this.__db = __db
    this.__insertAdapterOfDataEntity = object : EntityInsertAdapter<DataEntity>() {
      protected override fun createQuery(): String =
          "INSERT OR REPLACE INTO `lineCache` (`id`,`userId`,`dataId`,`rawData`,`updateDate`) VALUES (nullif(?, 0),?,?,?,?)"

      protected override fun bind(statement: SQLiteStatement, entity: DataEntity) {
        statement.bindLong(1, entity.id.toLong())
        statement.bindText(2, entity.userId)
        statement.bindText(3, entity.dataId)
        statement.bindText(4, entity.rawData)
        statement.bindLong(5, entity.timestamp)
      }
    }
    this.__updateAdapterOfDataEntity = object : EntityDeleteOrUpdateAdapter<DataEntity>() {
      protected override fun createQuery(): String =
          "UPDATE OR REPLACE `lineCache` SET `id` = ?,`userId` = ?,`dataId` = ?,`rawData` = ?,`updateDate` = ? WHERE `id` = ?"

      protected override fun bind(statement: SQLiteStatement, entity: DataEntity) {
        statement.bindLong(1, entity.id.toLong())
        statement.bindText(2, entity.userId)
        statement.bindText(3, entity.dataId)
        statement.bindText(4, entity.rawData)
        statement.bindLong(5, entity.timestamp)
        statement.bindLong(6, entity.id.toLong())
      }
    }
  }

  public override suspend fun insertLine(`data`: DataEntity): Unit = performSuspending(__db, false,
      true) { _connection ->
    __insertAdapterOfDataEntity.insert(_connection, data)
  }

  public override suspend fun deleteAll(): Unit = performSuspending(__db, false, true) { _connection
      ->
    val _sql: String = "DELETE FROM lineCache"
    _connection.prepare(_sql).use { _stmt ->
      _stmt.step()
    }
  }

  public override suspend fun updateData(
    userId: String,
    dataId: String,
    `data`: String,
    timestamp: Long,
  ): Int = performSuspending(__db, false, true) { _connection ->
    val _sql: String =
        "update lineCache set rawData = ?, updateDate = ? where userId = ? and dataId = ?"
    _connection.prepare(_sql).use { _stmt ->
      var _argIndex: Int = 1
      _stmt.bindText(_argIndex, data)
      _argIndex = 2
      _stmt.bindLong(_argIndex, timestamp)
      _argIndex = 3
      _stmt.bindText(_argIndex, userId)
      _argIndex = 4
      _stmt.bindText(_argIndex, dataId)
      _stmt.step()
      getTotalChangedRows(_connection)
    }
  }

  public override suspend fun findLine(userId: String, dataId: String): DataEntity? =
      performSuspending(__db, true, false) { _connection ->
    val _sql: String = "SELECT * FROM lineCache where userId = ? and dataId = ?"
    _connection.prepare(_sql).use { _stmt ->
      var _argIndex: Int = 1
      _stmt.bindText(_argIndex, userId)
      _argIndex = 2
      _stmt.bindText(_argIndex, dataId)
      val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
      val _columnIndexOfUserId: Int = getColumnIndexOrThrow(_stmt, "userId")
      val _columnIndexOfDataId: Int = getColumnIndexOrThrow(_stmt, "dataId")
      val _columnIndexOfRawData: Int = getColumnIndexOrThrow(_stmt, "rawData")
      val _columnIndexOfUpdateDate: Int = getColumnIndexOrThrow(_stmt, "updateDate")
      val _result: DataEntity?
      if (_stmt.step()) {
        val _tmpId: Int
        _tmpId = _stmt.getLong(_columnIndexOfId).toInt()
        val _tmpUserId: String
        _tmpUserId = _stmt.getText(_columnIndexOfUserId)
        val _tmpDataId: String
        _tmpDataId = _stmt.getText(_columnIndexOfDataId)
        val _tmpRawData: String
        _tmpRawData = _stmt.getText(_columnIndexOfRawData)
        val _tmpUpdateDate: Long
        _tmpUpdateDate = _stmt.getLong(_columnIndexOfUpdateDate)
        _result = DataEntity(_tmpId,_tmpUserId,_tmpDataId,_tmpRawData,_tmpUpdateDate)
      } else {
        _result = null
      }
      _result
    }
  }

  public override suspend fun deleteByUserAndData(userId: String, dataId: String): Unit =
      performSuspending(__db, false, true) { _connection ->
    val _sql: String = "DELETE FROM lineCache where userId = ? and dataId = ?"
    _connection.prepare(_sql).use { _stmt ->
      var _argIndex: Int = 1
      _stmt.bindText(_argIndex, userId)
      _argIndex = 2
      _stmt.bindText(_argIndex, dataId)
      _stmt.step()
    }
  }

  public override suspend fun deleteByUser(userId: String): Unit = performSuspending(__db, false,
      true) { _connection ->
    val _sql: String = "DELETE FROM lineCache where userId = ?"
    _connection.prepare(_sql).use { _stmt ->
      var _argIndex: Int = 1
      _stmt.bindText(_argIndex, userId)
      _stmt.step()
    }
  }

  public override suspend fun upsertData(
    userId: String,
    dataId: String,
    `data`: String,
  ): Unit = performInTransactionSuspending(__db) {
    super@LineCacheRoomDao.upsertData(userId, dataId, data)
  }

  companion object {
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
