/*
 * Room migration from schema version 2 down to 1 that drops the appWidgetAssociation and
 * userAccount tables if present.
 */
package app.db.migration

import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

object DropLegacyTablesMigration : Migration(2, 1) {

    override fun migrate(database: SupportSQLiteDatabase) {
        database.execSQL("drop table if exists appWidgetAssociation")
        database.execSQL("drop table if exists userAccount")
    }
}
