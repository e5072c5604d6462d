/*
 * Base checked exception whose protected code field stays zero unless a subclass assigns it, as
 * the coded exceptions do.
 */
package app.exception;

public class AppException extends Exception {
    protected int code;
    public AppException(String detailMessage, Throwable throwable) {
        super(detailMessage, throwable);
    }

    public AppException(String detailMessage) {
        super(detailMessage);
    }

    public AppException(Throwable throwable) {
        super(throwable);
    }
}
