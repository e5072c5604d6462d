/*
 * Sends queries straight to SQLiteDatabase.rawQuery and offers no cancellation:
 * createCancellationHook returns null, and rawQuery throws RuntimeException for any non-null hook.
 */
package app.sqlcipher;

import android.database.Cursor;

import net.zetetic.database.sqlcipher.SQLiteDatabase;

public class SqlCipherQueryExecutor extends AbstractQueryExecutor {
    @Override
    public Cursor rawQuery(SQLiteDatabase database, String sql, String[] selectionArgs,
            QueryExecutor.CancellationHook cancellationHook) {
        // Query cancellation is not available with SQLCipher.
        if (cancellationHook != null) {
            throw new RuntimeException("Not supported by SQLCipher");
        }
        return database.rawQuery(sql, selectionArgs);
    }

    @Override
    public QueryExecutor.CancellationHook createCancellationHook() {
        // Null is the only hook rawQuery accepts, so callers can pass this result straight back
        // into rawQuery.
        return null;
    }
}
