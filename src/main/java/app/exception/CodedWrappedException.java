/*
 * Carries a numeric code together with a message, a wrapped cause, or both; every constructor sets
 * the code, and getCode returns it.
 */
package app.exception;

public class CodedWrappedException extends AppException {

    public CodedWrappedException(int code, String detailMessage, Throwable throwable) {
        super(detailMessage, throwable);
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    public CodedWrappedException(int code, String detailMessage) {
        super(detailMessage);
        this.code = code;
    }

    /**
     * With only a cause, Exception takes the cause's toString as its message, or null when the
     * cause is null.
     */
    public CodedWrappedException(int code, Throwable wrappedThrowable) {
        super(wrappedThrowable);
        this.code = code;
    }

}
