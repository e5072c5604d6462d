package com.dalrera.android.services.privacy.common.db;

import android.content.Context;

import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteDatabase;

import executor.AppExecutors;

/**
 * Runs the initial work on the disk executor once the database is created.
 */
class OpenCallback extends RoomDatabase.Callback {

    final AppExecutors appExecutors;

    final Context context;

    OpenCallback(AppExecutors appExecutors, Context context) {
        this.appExecutors = appExecutors;
        this.context = context;
    }

    /**
     * Room calls onCreate only when the file is first created, not on later opens; the task then
     * runs on the disk executor, not the opening thread.
     */
    @Override
    public void onCreate(SupportSQLiteDatabase db) {
        super.onCreate(db);
        appExecutors.diskIO().execute(new OpenCallbackTask(this));
    }
}
