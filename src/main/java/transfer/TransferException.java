/*
 * Carries a FailureType together with the underlying cause of a transfer failure.
 */
package transfer;

/**
 * An exception raised during a transfer
 */
public class TransferException extends Exception {
    
    /**
     * transfer() stores the ordinal as the extended code, so reordering constants changes the
     * reported codes.
     */
    public enum FailureType {
        UNKNWON,
        PDP_FAILED,
        DNS_FAILED,
        SOCKET_FAILED,
        HTTP_FAILED,
        TRANSFER_FAILED,
        RELEASE_FAILED,
        PDP_RELEASE_FAILED
    }

    private FailureType type;

    public TransferException(FailureType type, Throwable cause) {
        super(cause);
        this.type = type;
    }

    public FailureType getType() {
        return type;
    }
}
