/*
 * Reports the total content length recorded in the "cache" table of webviewCache.db. It opens the
 * database through a helper whose create and upgrade steps do nothing, so it only reads a database
 * that already has that table. If the table is missing, the query throws SQLiteException, which is
 * logged, and the result stays -1. The database is closed in every case.
 */
package app.monitor;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteQueryBuilder;

import logging.Log2;

public class WebViewCacheSize {

    private CacheDbHelper dbHelper;

    /**
     * Version 2 is requested. Because onUpgrade is empty, a database at another version is not
     * changed.
     */
    public WebViewCacheSize(Context appContext) {

        // Get WebViewCache DB Helper
        dbHelper = new CacheDbHelper(appContext, "webviewCache.db", null, 2);

    }

    /**
     * Adds the content lengths stored in the cache table to an initial value of -1
     *
     * @return the computed length, or -1 when nothing could be read
     */
    public int getContentLength() {
        Log2.verbose("V3D-EQ-WEB-SSM", "selectContentLength");
        int length = -1;
        SQLiteDatabase db = null;
        SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
        qb.setTables("cache");
        try {
            // Get Database
            db = dbHelper.getWritableDatabase();

            // Make the query
            Cursor cursor = qb.query(db, new String[]{"SUM(contentlength)"}, null, null,
                    null, null, null, null);
            if (cursor != null) {
                // The SUM query returns one row. For example, a sum of 500 gives 499, because the
                // start value is -1.
                if (cursor.getCount() > 0) {
                    cursor.moveToFirst();
                    while (cursor.isAfterLast() == false) {
                        length += cursor.getInt(0);
                        cursor.moveToNext();
                    }
                }
                // Close cursor
                cursor.close();
            }

        } catch (SQLiteException e) {
            // A missing file or table ends here, and the method returns -1.
            Log2.infoWithThrowable("V3D-EQ-WEB-SSM", e, "Not supported");
        } finally {
            // Close database
            if (db != null) {
                db.close();
            }
        }
        return length;
    }

    // /////////////////////////////
    // Private class
    // /////////////////////////////

    private static class CacheDbHelper extends SQLiteOpenHelper {

        public CacheDbHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
            super(context, name, factory, version);
        }

        /**
         * The helper never creates a schema, so a newly created file has no cache table and the
         * query fails.
         */
        @Override
        public void onCreate(SQLiteDatabase db) {
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }

}
