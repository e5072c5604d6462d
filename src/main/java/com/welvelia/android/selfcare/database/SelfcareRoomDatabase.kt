/*
 * Supplies one shared Room database, encrypted through SQLCipher's open-helper factory with a
 * passphrase from StringDecryptor, and exposes four DAOs. getDatabase builds it once under a lock
 * and caches it in a volatile field, and refreshData clears stored data through the DAOs according
 * to two flags.
 */
package com.welvelia.android.selfcare.database

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.TypeConverters
import app.json.AccountJsonConverter
import app.json.ProfileJsonConverter
import app.security.getBytes
import app.account3.CredentialDao
import app.account3.LineCacheDao
import app.account3.UserAccountDao
import app.account3.ValueHandler
import app.persistence.AgsEntity
import app.persistence.BaseEntity
import app.persistence.DataEntity
import app.persistence.UserAccountEntity
import app.db.migration.DropLegacyTablesMigration
import app.db.migration2.SchemaMigration1To2
import net.zetetic.database.sqlcipher.SupportOpenHelperFactory
import app.util2.StringDecryptor

@Database(entities = [AgsEntity::class, DataEntity::class, UserAccountEntity::class, BaseEntity::class], version = 2)
@TypeConverters(value = [AccountJsonConverter::class, ProfileJsonConverter::class])
abstract class SelfcareRoomDatabase : RoomDatabase() {


    abstract fun getCredentialsDao(): CredentialDao
    abstract fun getLineCacheDao(): LineCacheDao
    abstract fun getUserAccountDao() : UserAccountDao
    abstract fun getAppWidgetDao() : ValueHandler

    /**
     * The flags act independently: (true, false) clears credentials, runs the widget DAO's handle
     * and empties the line cache; (false, true) only deletes user accounts; (true, true) does all
     * four in that order; (false, false) does nothing.
     */
    suspend inline fun refreshData(requestRefreshAll : Boolean, refreshCacheOnly : Boolean){
        if(requestRefreshAll){
            getCredentialsDao().deleteCredentials()
            getAppWidgetDao().handle()
            getLineCacheDao().deleteAll()
        }
        if(refreshCacheOnly){
            getUserAccountDao().deleteAll()
        }
    }

    companion object{


        /**
         * Volatile, so a thread that skips the lock still sees an instance published by another
         * thread.
         */
        @Volatile
        private var instance : SelfcareRoomDatabase? = null

        fun getPassphrase() : CharArray {
            return (StringDecryptor.getStatic("PADB")).toCharArray()
        }

        private fun buildDatabase(context: Context) : SelfcareRoomDatabase{
            val  factory : SupportOpenHelperFactory = SupportOpenHelperFactory(getPassphrase().getBytes())
            // Room runs the registered migrations when the stored file is older than version 2.
            return   Room.databaseBuilder(context, SelfcareRoomDatabase::class.java, "selfcare_room_db_v1.db")
                .openHelperFactory(factory)
                .addMigrations(SchemaMigration1To2, DropLegacyTablesMigration)
                .build()
        }


        fun getDatabase(context : Context) : SelfcareRoomDatabase{
            // The second null check inside the lock stops two racing threads from each building a
            // database, and only the call that builds it uses its context.
            return  instance ?: synchronized(this){ instance ?: run{
                val instance = buildDatabase(context)
                this.instance = instance
                instance
            } }
        }
    }
}
