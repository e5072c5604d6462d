/*
 * Adds a numeric code to a message-only exception, set at construction and read through getCode.
 */
package app.exception;

public class CodedException extends AppException {

    public CodedException(int code, String detailMessage) {
        super(detailMessage);
        this.code = code;
    }

    public int getCode() {
        return code;
    }

}
