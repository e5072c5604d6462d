/*
 * Contract for running a raw SQL query on a SQLCipher database, with an optional cancellation hook
 * made by the same executor.
 */
package app.sqlcipher;

import android.database.Cursor;

import net.zetetic.database.sqlcipher.SQLiteDatabase;

public interface QueryExecutor {
    Cursor rawQuery(SQLiteDatabase database, String sql, String[] selectionArgs, CancellationHook cancellationHook);

    CancellationHook createCancellationHook();

    interface CancellationHook {}
}
