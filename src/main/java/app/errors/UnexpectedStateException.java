package app.errors;

/**
 * Exception levée quand un état innatendu est détecté.
 */
public class UnexpectedStateException extends RuntimeException {
}
