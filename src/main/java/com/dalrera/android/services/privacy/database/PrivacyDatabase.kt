/*
 * Declares the Room database over three privacy tables, with one DAO reached through privacyDao.
 * The create function builds it either in memory or in a file named privacy-sr.db, with schema
 * version 1 and no auto migrations.
 */
package com.dalrera.android.services.privacy.database

import android.content.Context
import androidx.annotation.RestrictTo
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.sqlite.db.SupportSQLiteOpenHelper
import app.privacy.db.PrivacyDao
import com.dalrera.android.services.privacy.database.entity.PrivacyEntity
import com.dalrera.android.services.privacy.database.entity.PrivacyPurposeEntity
import com.dalrera.android.services.privacy.database.entity.PrivacySessionEntity
import org.slf4j.Logger
import org.slf4j.LoggerFactory

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
@Database(
    entities = [
        PrivacyEntity::class,
        PrivacyPurposeEntity::class,
        PrivacySessionEntity::class
    ],
    version = 1,
    exportSchema = true,
    autoMigrations = [
    ]
)
internal abstract class PrivacyDatabase : RoomDatabase() {

    internal abstract val privacyDao: PrivacyDao

    companion object {

        private val logger: Logger = LoggerFactory.getLogger(PrivacyDatabase::class.java)

        /**
         * With inMemory true, the database is built on the application context and the factory
         * argument is not used. Otherwise a null factory leaves Room's default open helper in
         * place.
         */
        fun create(context: Context, factory: SupportSQLiteOpenHelper.Factory?, inMemory: Boolean): PrivacyDatabase {
            return (if (inMemory) {
                Room.inMemoryDatabaseBuilder(context.applicationContext, PrivacyDatabase::class.java)
            } else {
                // fallbackToDestructiveMigration(true) makes a version change that has no matching
                // migration recreate the tables, losing their rows, instead of failing.
                Room.databaseBuilder(context, PrivacyDatabase::class.java, "privacy-sr.db")
                    .fallbackToDestructiveMigration(true)
                    .apply {
                        if (factory != null) {
                            openHelperFactory(factory)
                        }
                    }
            }).build()
        }
    }
}
