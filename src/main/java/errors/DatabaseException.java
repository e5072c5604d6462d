package errors;

import app.errors.ProcessingException;

/**
 * A cube's database is not ready (not opened or its cubes not initialized yet). A
 * ProcessingException, as most of the cubes' callers catch it so.
 */
public class DatabaseException extends ProcessingException {
    @Override
    public String getMessage() {
        return "Database not initialized";
    }
}
