/*
 * Upgrades the Room database from version 1 to 2 by adding the widget association and user account
 * tables.
 */
package app.db.migration2

import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

/**
 * Migration of the BDD from exactly version 1 to version 2
 */
internal object SchemaMigration1To2 : Migration(1, 2) {

    override fun migrate(database: SupportSQLiteDatabase) {
        // Both statements use if not exists, so tables that already exist are left untouched.
        database.execSQL("create table if not exists appWidgetAssociation(id INTEGER not null, lineNumber TEXT not null, login TEXT not null, primary key(id))")
        database.execSQL("create table if not exists userAccount(userId TEXT not null, data TEXT not null, primary key(userId))")
    }

}
