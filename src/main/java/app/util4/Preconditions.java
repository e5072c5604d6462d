/*
 * Static checks that throw PreconditionException when a condition fails or when code marked
 * unreachable runs.
 */
package app.util4;

public abstract class Preconditions {
    public static void require(boolean condition) {
        requireWithMessage(condition, null);
    }

    public static void requireWithMessage(boolean condition, String message) {
        if (!condition) {
            // A null message selects the no-argument constructor, so the exception carries no
            // message at all.
            if (message == null) {
                throw new PreconditionException();
            } else {
                throw new PreconditionException(message);
            }
        }
    }


    public static void fail() {
        failWithMessage(null);
    }

    public static void failWithMessage(String message) {
        // The prefix is always present; a null message gives the prefix alone, and "x" gives the
        // prefix, a colon, a space and x.
        throw new PreconditionException("Should never reach here" + (message != null ? ": " + message : ""));
    }
}
