/*
 * Empties the appWidgetAssociation table on behalf of ValueHandler. handle runs one DELETE with no
 * WHERE clause, so every row is removed, and an already empty table is left as it is without
 * error. The three adapter fields hold Room's insert, delete and update statements for the same
 * table.
 */
package app.account3

import androidx.room.EntityDeleteOrUpdateAdapter
import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.SQLiteStatement
import app.persistence.BaseEntity
import kotlin.reflect.KClass

class AppWidgetAssociationDaoImpl(
    private val __db: RoomDatabase,
) : ValueHandler{
    private val __insertAdapterOfBaseEntity: EntityInsertAdapter<BaseEntity> = AppWidgetAssociationInsertAdapter()


    private val __deleteAdapterOfBaseEntity: EntityDeleteOrUpdateAdapter<BaseEntity> = AppWidgetAssociationDeleteAdapter()


    private val __updateAdapterOfBaseEntity: EntityDeleteOrUpdateAdapter<BaseEntity> = AppWidgetAssociationUpdateAdapter()

    override suspend fun handle() {
        val _sql: String = "delete from appWidgetAssociation"
        // The flags ask for a writable connection and a transaction, so the delete commits as one
        // unit.
        return performSuspending(__db, false, true) { _connection: SQLiteConnection ->
            val _stmt: SQLiteStatement = _connection.prepare(_sql)
            try {
                _stmt.step()
            } finally {
                _stmt.close()
            }
        }
    }

    public companion object {
        public fun getRequiredConverters(): List<KClass<*>> = emptyList()
    }
}
