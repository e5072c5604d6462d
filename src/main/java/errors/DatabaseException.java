package errors;

/**
 * A cube's database is not ready (not opened or its cubes not initialized yet).
 */
public class DatabaseException extends Exception {
    public DatabaseException() {
        super("Database not initialized");
    }
}
