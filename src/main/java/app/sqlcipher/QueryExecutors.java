/*
 * Holds one process-wide QueryExecutor, set to a SqlCipherQueryExecutor when the class loads and
 * returned unchanged by get.
 */
package app.sqlcipher;

public abstract class QueryExecutors {
    private static QueryExecutor instance = new SqlCipherQueryExecutor();

    public static QueryExecutor get() {
        return instance;
    }
}
