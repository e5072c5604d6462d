/*
 * Unchecked exception thrown by the precondition helpers, with or without a message.
 */
package app.util4;

public class PreconditionException extends RuntimeException {
    public PreconditionException() {
    }

    public PreconditionException(String message) {
        super(message);
    }
}
