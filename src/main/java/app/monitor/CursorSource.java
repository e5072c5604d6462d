/*
 * Supplies Android Cursors for a query context and query arguments, with or without a row limit.
 */
package app.monitor;

import android.database.Cursor;

import query.QueryArgs;

public interface CursorSource {
    Cursor query(QueryContext contentResolver, QueryArgs queryArgs);

    Cursor queryWithLimit(QueryContext contentResolver, QueryArgs queryArgs, Integer num);
}
