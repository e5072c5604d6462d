package exceptions;

/**
 * The monitoring agent's checked error towards its consumer: a numeric code with its message
 * (e.g. 17002 for a certificate pin that is not valid).
 */
public class ConsumerException extends Exception {
    private final int code;

    public ConsumerException(int code, String message) {
        super(message);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
