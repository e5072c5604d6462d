/*
 * A checked exception with a fixed message about a missing session user.
 */
package exceptions;

public final class NoSessionUserException extends Exception {
    public NoSessionUserException() {
        super("No SessionUser were found when performing this call");
    }
}
