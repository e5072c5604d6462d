/*
 * Holds the user cache in a Room database file named "user_cache-db", shared as one lazily built
 * instance per process. getInstance builds it under a class lock with OpenCallback attached, then
 * calls checkExistingDatabase, which hands Boolean.TRUE to the migrated LiveData only if that file
 * already exists on disk.
 */
package com.dalrera.android.services.privacy.common.db;

import android.content.Context;

import androidx.lifecycle.MutableLiveData;
import androidx.room.Room;
import androidx.room.RoomDatabase;

import java.io.File;

import dao.UserCacheDao;
import executor.AppExecutors;

public abstract class UserCacheDatabase extends RoomDatabase {

    abstract public UserCacheDao getUserCacheDao();

    /**
     * volatile so the unlocked first check in getInstance sees a fully built instance from another
     * thread.
     */
    private static volatile UserCacheDatabase sInstance;

    private final MutableLiveData<Boolean> migrated = new MutableLiveData<>();

    private static UserCacheDatabase buildDatabase(final Context context, final AppExecutors appExecutors) {

        return Room.databaseBuilder(context, UserCacheDatabase.class, "user_cache-db")
                .addCallback(new OpenCallback(appExecutors, context))
                .c()
                .build();
    }

    public static UserCacheDatabase getInstance(Context context, AppExecutors appExecutors) {
        if (sInstance == null) {
            synchronized (UserCacheDatabase.class) {
                if (sInstance == null) {
                    // The application context is used so the static instance does not hold a
                    // shorter-lived context.
                    sInstance = buildDatabase(context.getApplicationContext(), appExecutors);
                    // Runs once, inside the lock, right after the single build.
                    sInstance.checkExistingDatabase(context.getApplicationContext());
                }
            }
        }

        return sInstance;

    }

    final void notifyMigrated() {
        migrated.m(Boolean.TRUE);
    }

    private void checkExistingDatabase(Context context) {
        final File file = context.getDatabasePath("user_cache-db");

        if (file.exists()) {
            notifyMigrated();
        }
    }
}
