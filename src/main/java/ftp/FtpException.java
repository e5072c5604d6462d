package ftp;

/**
 * An FTP test's failure and the step it failed at (FtpTask reports its ordinal as the extended
 * code; the values are those of the HTTP test's TransferException, so both tests' extended codes
 * agree).
 */
public class FtpException extends Exception {

    public enum Reason {
        UNKNWON,
        PDP_FAILED,
        DNS_FAILED,
        SOCKET_FAILED,
        HTTP_FAILED,
        TRANSFER_FAILED,
        RELEASE_FAILED,
        PDP_RELEASE_FAILED
    }

    private final Reason reason;

    public FtpException(Reason reason, Throwable cause) {
        super(cause);
        this.reason = reason;
    }

    public Reason getFailureType() {
        return reason;
    }
}
