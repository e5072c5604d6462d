/*
 * Declares the Room schema for the CDN cache: six entity tables at version 7, with Converter
 * handling column types, and one DAO accessor per data area. The 4→5 and 5→6 upgrades are
 * hand-written migrations, which Room applies only when they are passed to the database builder.
 * The 6→7 upgrade is generated by Room.
 */
package com.dalrera.android.services.core.sfr.database

import androidx.room.AutoMigration
import androidx.room.Database
import androidx.room.RoomDatabase
import androidx.room.TypeConverters
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase
import com.dalrera.android.services.core.sfr.internal.data.cdn.WsApplicationData
import com.dalrera.android.services.core.sfr.ws.model.CdnWsResult
import com.dalrera.android.services.core.sfr.internal.data.cdn.WsSplashPicture
import com.dalrera.android.services.core.sfr.internal.data.cdn.WsSplashSettingsData
import media.ImageAsset
import sfr.database.dao.ApplicationDao
import sfr.database.dao.CdnWsResultDao
import sfr.database.dao.MoreInfoDao
import sfr.database.dao.SplashDao
import sfr.database.dao.TutorialDao
import org.slf4j.LoggerFactory

/**
 * AutoMigration(6, 7) is built from the exported schema files of both versions, so exportSchema
 * must stay true; any later version bump needs another migration entry.
 */
@Database(
    entities = [WsApplicationData::class, WsSplashSettingsData::class, WsSplashPicture::class, ImageAsset::class, MoreInfoDataEntity::class, CdnWsResult::class],
    version = 7,
    exportSchema = true,
    autoMigrations = [AutoMigration(6, 7)]
)
@TypeConverters(Converter::class)
abstract class CdnDatabase : RoomDatabase() {
    internal companion object {

        @JvmField
        val MIGRATION_4_TO_5 = object : Migration(4, 5) {
            override fun migrate(db: SupportSQLiteDatabase) {
                // The service primary key keeps at most one row per service; IF NOT EXISTS lets
                // this step rerun on a database that already has the table.
                db.execSQL("CREATE TABLE IF NOT EXISTS `dalrera_core_sfr_cdn_ws_result` (`service` TEXT NOT NULL, `success` INTEGER NOT NULL, `local_ts` INTEGER NOT NULL, PRIMARY KEY(`service`))")
            }
        }

        @JvmField
        val MIGRATION_5_TO_6 = object : Migration(5, 6) {
            override fun migrate(db: SupportSQLiteDatabase) {
                db.execSQL("ALTER TABLE `dalrera_core_sfr_cdn_ws_result` ADD COLUMN version INTEGER NOT NULL DEFAULT \"\"")
                // SQLite needs a default to add a NOT NULL column, so existing rows get an empty
                // error_type.
                db.execSQL("ALTER TABLE `dalrera_core_sfr_cdn_ws_result` ADD COLUMN error_type TEXT NOT NULL DEFAULT \"\"")
            }
        }

        private val LOGGER = LoggerFactory.getLogger(CdnDatabase::class.java)
    }

    /**
     * Cdn database DAOs
     */
    abstract fun applicationDao(): ApplicationDao
    /**
     * Room generates the implementations of these accessors, each bound to this database instance.
     */
    abstract fun splashDao(): SplashDao
    abstract fun tutorialDao(): TutorialDao
    abstract fun moreInfoDao(): MoreInfoDao
    abstract fun cdnWsResultDao(): CdnWsResultDao
}
