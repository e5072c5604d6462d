package com.dalrera.android.services.core.sfr.database

import androidx.room.migration.Migration
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.execSQL

/**
 * The automatic 6 -> 7 step of [CdnDatabase] (AutoMigration(6, 7)): version 7 adds the tutorial
 * pages' dark-theme flag, `is_dark`, with the default that CdnDatabase_Impl's schema check expects.
 */
internal class CdnDatabase_AutoMigration_6_7_Impl : Migration(6, 7) {
  public override fun migrate(connection: SQLiteConnection) {
    connection.execSQL("ALTER TABLE `dalrera_core_sfr_tutorial` ADD COLUMN `is_dark` INTEGER NOT NULL DEFAULT false")
  }
}
