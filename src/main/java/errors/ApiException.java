package errors;

/**
 * Base of the errors that the web-service layer and the data controllers raise. The kind is the
 * error's code (3 for a missing or unreadable answer, 100 for an error sent by the server, or an
 * HTTP status); WebServiceException adds the server's status, code and message.
 */
public class ApiException extends Exception {

    private static final long serialVersionUID = 1L;

    public ApiException(int kind) {
        this(kind, null, null);
    }

    public ApiException(int kind, Exception cause, String message) {
        super(message != null ? message : "error " + kind, cause);
    }
}
