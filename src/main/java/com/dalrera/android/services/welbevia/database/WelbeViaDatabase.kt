/*
 * Keeps one Room database per process in the file welbevia.db. It is opened on the first request
 * and shared by every caller through its in-app message store.
 */
package com.dalrera.android.services.welbevia.database

import android.content.Context
import androidx.room.Room
import androidx.room.RoomDatabase
import app.storage.InAppMessageStore

/** The in-app messaging's database: the displays of its messages (app.storage.InAppMessageDao). */
internal abstract class WelbeViaDatabase : RoomDatabase() {

    abstract fun getEventService(): InAppMessageStore

    companion object {
        @Volatile
        private var instance: WelbeViaDatabase? = null

        /**
         * The volatile read skips the lock once the instance exists, and the second check inside
         * the lock stops two threads from both building it. A version with no migration path drops
         * and rebuilds the tables.
         */
        fun getInstance(context: Context): WelbeViaDatabase =
            instance ?: synchronized(this) {
                instance ?: Room.databaseBuilder(context.applicationContext, WelbeViaDatabase::class.java, "welbevia.db")
                    .fallbackToDestructiveMigration(true)
                    .build().also { instance = it }
            }
    }
}
