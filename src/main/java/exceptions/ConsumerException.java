package exceptions;

import app.exception.CodedException;

/**
 * The monitoring agent's checked error towards its consumer: a numeric code with its message
 * (e.g. 17002 for a certificate pin that is not valid).
 */
public class ConsumerException extends CodedException {

    public ConsumerException(int code, String message) {
        super(code, message);
    }
}
