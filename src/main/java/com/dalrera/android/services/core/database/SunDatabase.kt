package com.dalrera.android.services.core.database

import android.content.Context
import androidx.room.Room
import androidx.room.RoomDatabase
import app.identity.db.ConfigResultDao
import app.identity.db.ConfigurationDao
import app.identity.db.TagDao
import app.identity.db.IdentityDao
import app.identity.db.IdentityStore
import net.zetetic.database.sqlcipher.SupportOpenHelperFactory

/**
 * The services SDK's Room database, file "sun-sr.db"; Room's generated SunDatabase_Impl is
 * found by name when the database is built.
 */
abstract class SunDatabase : RoomDatabase() {

    companion object {
        private const val DATABASE_NAME = "sun-sr.db"

        /**
         * A null factory opens a plain SQLite file (test mode); otherwise the SQLCipher factory
         * opens it encrypted. inMemory builds a database that lives only as long as the process.
         */
        @JvmStatic
        fun create(context: Context, factory: SupportOpenHelperFactory?, inMemory: Boolean): SunDatabase {
            val builder = if (inMemory) {
                Room.inMemoryDatabaseBuilder(context, SunDatabase::class.java)
            } else {
                Room.databaseBuilder(context, SunDatabase::class.java, DATABASE_NAME)
            }
            if (factory != null) builder.openHelperFactory(factory)
            return builder.build()
        }
    }

    /** The DAOs, as SunDatabase_Impl builds them. */
    abstract fun configurationDao(): ConfigurationDao

    abstract fun identityDao(): IdentityDao

    abstract fun gAdIdDao(): TagDao

    abstract fun realtimeTagDao(): ConfigResultDao

    abstract fun requestConfigurationDao(): IdentityStore
}
