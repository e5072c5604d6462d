package transfer2;

/**
 * Why a transfer socket failed: the kind of failure, with the HTTP status and reason when the
 * server answered one (-1 otherwise).
 */
public class TransferException extends Exception
{

    public enum ErrorType
    {
        HTTP_SETUP_EXCEPTION,
        MSCORE_HEADER_NOT_FOUND,
        TRANSFER_FAILED_EXCEPTION
    }

    private final ErrorType errorType;

    private final int code;

    public TransferException(ErrorType errorType, Throwable cause)
    {
        this(-1, cause != null ? cause.getMessage() : null, errorType, cause);
    }

    public TransferException(int code, String message, ErrorType errorType, Throwable cause)
    {
        super(message, cause);
        this.code = code;
        this.errorType = errorType;
    }

    public ErrorType getErrorType()
    {
        return errorType;
    }

    public int getCode()
    {
        return code;
    }
}
