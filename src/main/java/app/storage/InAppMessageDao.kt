/*
 * Reads and writes DisplayRecord rows in the in_app_msg_display table through Room's connection
 * API, implementing InAppMessageStore. Every method runs its SQL inside performSuspending on the
 * given database, with queries read-only and outside a transaction and writes inside a
 * transaction. Reads look up column positions by name and map each row to a DisplayRecord.
 * insertOrReplace uses the FastInsert adapter to bind a record to seven positional parameters, and
 * both sides use the same property-to-column pairing. The other writes are single UPDATE or DELETE
 * statements keyed by id.
 */
package app.storage

import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.util.appendPlaceholders
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement
import app.notice.display.DisplayRecord

internal class InAppMessageDao(
	private val __db: RoomDatabase,
) : InAppMessageStore {
	/**
	 * One adapter instance is reused by every insertOrReplace call.
	 */
	private val insertAdapter = FastInsert()

	
	private class FastInsert : EntityInsertAdapter<DisplayRecord>() {
		// OR REPLACE makes a constraint conflict replace the existing row instead of failing the
		// insert; bind fills the seven placeholders in this column order.
		override fun createQuery(): String = "INSERT OR REPLACE INTO `in_app_msg_display` (`id`,`closed_forever`,`closed_by_user`,`displayed_at_date`,`displayed_at_launch`,`displayed_at_version`,`displayed_count`) VALUES (?,?,?,?,?,?,?)"
		
		// Parameters are filled by 1-based position and must match the column list in createQuery:
		// wasDisplayed goes to closed_forever, isMandatory to closed_by_user, displayedAtTimestamp
		// to displayed_at_date, displayCount to displayed_at_launch and displayedAtVersionCode to
		// displayed_count.
		override fun bind(statement: SQLiteStatement, entity: DisplayRecord) {
			statement.bindText(1, entity.id)
			// SQLite has no boolean type, so flags are stored as 1 for true and 0 for false; the
			// read methods treat any nonzero value as true.
			val intValue = if (entity.wasDisplayed) 1 else 0
			statement.bindLong(2, (intValue).toLong())
			val intValue_1 = if (entity.isMandatory) 1 else 0
			statement.bindLong(3, (intValue_1).toLong())
			statement.bindLong(4, entity.displayedAtTimestamp)
			statement.bindLong(5, entity.displayCount.toLong())
			statement.bindText(6, entity.displayedAtVersion)
			statement.bindLong(7, entity.displayedAtVersionCode.toLong())
		}
		
	}
	

	
	public companion object DaoCompanion {
		public fun emptyList(): List<DisplayRecord> = kotlin.collections.emptyList()
	}

	/**
	 * Reads every row with no ordering clause, so the list comes back in whatever order SQLite
	 * returns; an empty table gives an empty list.
	 */
	override suspend fun findAll(): List<DisplayRecord> = performSuspending(
		db = __db,
		isReadOnly = true,
		inTransaction = false,
	) { connection ->
		connection.prepare(
			sql = "SELECT * FROM in_app_msg_display",
		).use { st ->
			// Looking up column positions by name
			val idColumn = getColumnIndexOrThrow(st, "id")
			val closedForeverColumn = getColumnIndexOrThrow(st, "closed_forever")
			val closedByUserColumn = getColumnIndexOrThrow(st, "closed_by_user")
			val displayedAtDateColumn = getColumnIndexOrThrow(st, "displayed_at_date")
			val displayedAtLaunchColumn = getColumnIndexOrThrow(st, "displayed_at_launch")
			val displayedAtVersionColumn = getColumnIndexOrThrow(st, "displayed_at_version")
			val displayedCountColumn = getColumnIndexOrThrow(st, "displayed_count")
			// buildList collects one record for each step() that returns true, and step() returns
			// false once the rows run out.
			buildList {
				while (st.step()) {
					// Reading selected columns
					val id = st.getText(idColumn)
					// Each column is read into the same property that bind writes to it, so a
					// record survives a round trip; for example, displayCount 3 is written to
					// displayed_at_launch and read back from there.
					val wasDisplayed = st.getLong(closedForeverColumn).toInt() != 0
					val isMandatory = st.getLong(closedByUserColumn).toInt() != 0
					val displayedAtTimestamp = st.getLong(displayedAtDateColumn)
					val displayCount = st.getLong(displayedAtLaunchColumn).toInt()
					val displayedAtVersion = st.getText(displayedAtVersionColumn)
					val displayedAtVersionCode = st.getLong(displayedCountColumn).toInt()
					add(
						DisplayRecord(
							id = id,
							wasDisplayed = wasDisplayed,
							isMandatory = isMandatory,
							displayedAtTimestamp = displayedAtTimestamp,
							displayCount = displayCount,
							displayedAtVersion = displayedAtVersion,
							displayedAtVersionCode = displayedAtVersionCode,
						)
					)
				}
			}
			

		}
	}
	

	/**
	 * Steps at most once, so only the first matching row is mapped; when no row has this id the
	 * result is null.
	 */
	override suspend fun findById(id: String): DisplayRecord? = performSuspending(
		db = __db,
		isReadOnly = true,
		inTransaction = false,
	) { connection ->
		connection.prepare(
			sql = "SELECT * FROM in_app_msg_display WHERE id =?",
		).use { st ->
			// Binding arguments
			st.bindText(1, id)
			// Looking up column positions by name
			val idColumn = getColumnIndexOrThrow(st, "id")
			val closedForeverColumn = getColumnIndexOrThrow(st, "closed_forever")
			val closedByUserColumn = getColumnIndexOrThrow(st, "closed_by_user")
			val displayedAtDateColumn = getColumnIndexOrThrow(st, "displayed_at_date")
			val displayedAtLaunchColumn = getColumnIndexOrThrow(st, "displayed_at_launch")
			val displayedAtVersionColumn = getColumnIndexOrThrow(st, "displayed_at_version")
			val displayedCountColumn = getColumnIndexOrThrow(st, "displayed_count")

			// True only when a row matched the bound id.
			if (st.step()) {
				// Reading selected columns
				val id_1 = st.getText(idColumn)
				val wasDisplayed = st.getLong(closedForeverColumn).toInt() != 0
				val isMandatory = st.getLong(closedByUserColumn).toInt() != 0
				val displayedAtTimestamp = st.getLong(displayedAtDateColumn)
				val displayCount = st.getLong(displayedAtLaunchColumn).toInt()
				val displayedAtVersion = st.getText(displayedAtVersionColumn)
				val displayedAtVersionCode = st.getLong(displayedCountColumn).toInt()
				DisplayRecord(
					id = id_1,
					wasDisplayed = wasDisplayed,
					isMandatory = isMandatory,
					displayedAtTimestamp = displayedAtTimestamp,
					displayCount = displayCount,
					displayedAtVersion = displayedAtVersion,
					displayedAtVersionCode = displayedAtVersionCode,
				)
			} else {
				null
			}
		}
	}
	


	/**
	 * Runs the insert in a write transaction and returns the row id that insertAndReturnId reports
	 * for the inserted or replacing row.
	 */
	override suspend fun insertOrReplace(displayed: DisplayRecord): Long = performSuspending(
		db = __db,
		isReadOnly = false,
		inTransaction = true,
	) { connection ->
		insertAdapter.insertAndReturnId(connection, displayed)
	}
	

	/**
	 * One step executes the UPDATE, and an id with no row changes nothing and raises no error.
	 * closed_forever is the column that the reads map to wasDisplayed.
	 */
	override suspend fun markClosedForever(id: String): Unit = performSuspending(
		db = __db,
		isReadOnly = false,
		inTransaction = true,
	) { connection ->
		connection.prepare(
			sql = "UPDATE in_app_msg_display SET closed_forever = 1 WHERE id =?",
		).use { st ->
			// Binding arguments
			st.bindText(1, id)
			st.step()
		}
	}
	

	/**
	 * Same pattern as markClosedForever, but for closed_by_user, which reads back as isMandatory.
	 */
	override suspend fun markClosedByUser(id: String): Unit = performSuspending(
		db = __db,
		isReadOnly = false,
		inTransaction = true,
	) { connection ->
		connection.prepare(
			sql = "UPDATE in_app_msg_display SET closed_by_user = 1 WHERE id =?",
		).use { st ->
			// Binding arguments
			st.bindText(1, id)
			st.step()
		}
	}
	

	/**
	 * Removes every row with one statement inside a write transaction.
	 */
	override suspend fun deleteAll(): Unit = performSuspending(
		db = __db,
		isReadOnly = false,
		inTransaction = true,
	) { connection ->
		connection.prepare(
			sql = "DELETE FROM in_app_msg_display",
		).use { st ->
			st.step()
		}
	}
	

	/**
	 * The SQL is built before the connection is opened because the number of placeholders depends
	 * on the list size.
	 */
	override suspend fun deleteByIds(ids: List<String>) {
		val _sql = buildString {
			append("DELETE FROM in_app_msg_display WHERE id IN (")
			// Appends one comma-separated placeholder per id, so three ids give "IN (?,?,?)".
			appendPlaceholders(this, ids.size)
			append(")")
		}
		performSuspending(
			db = __db,
			isReadOnly = false,
			inTransaction = true,
		) { connection ->
			connection.prepare(
				sql = _sql,
			).use { st ->
				// Binding arguments
				run {
					var _argIndex = 1
					// Binding starts at index 1 and advances once per id, matching the placeholder
					// order.
					for (id in ids) {
						st.bindText(_argIndex, id)
						_argIndex++
					}
				}


				// A single step deletes the rows for all listed ids at once.
				st.step()
			}
		}
	}
	
}
