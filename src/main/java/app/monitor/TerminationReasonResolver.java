package app.monitor;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import logging.Log2;
import measurement.SessionMode;
import transfer2.SocketError;
import transfer2.TransferResult;

/**
 * Compute termination result and return an human readable message and id
 */
public final class TerminationReasonResolver {

    /**
     * Network type
     */
    private final SessionMode networkType;

    /**
     * Constructor
     */
    public TerminationReasonResolver(final SessionMode networkType) {
        this.networkType = networkType;
    }

    /**
     * Termination calculation
     *
     * @param userAbort
     * @return The results
     */
    public CodeLabel resolveTermination(final TransferResult currentSocketResults, final boolean userAbort) {

        Log2.debug("SHOOTER-TERMINATION", "compute(aborted: " + userAbort + ", sockets: " + currentSocketResults + ")");


        //Is aborted ?
        if (userAbort) {
            // A user abort takes precedence over any socket status.
            return new CodeLabel(5, "Abort by User");
        }

        //Check error cases
        final ArrayList<SocketError> allSocketErrors = currentSocketResults.getSamples();

        // Results are code 1 with OK, or 2 or 5 with a message. Statuses not listed end as OK.
        switch (currentSocketResults.getStatus()) {

            case ABORTED:
                // Less than 1000 bytes transferred is reported as a user abort
                if (currentSocketResults.getTotalBytes() < 1000) {
                    return new CodeLabel(5, "Abort by User");
                }

                //Otherwise is OK
                return new CodeLabel(1, "OK");
            case DNS_FAILED_EXCEPTION:
            case DNS_FAILED_TIMEOUT:
                return new CodeLabel(2, "DNS resolver failed");

            case INVALID_PARAMETERS:
                return new CodeLabel(5, "Invalid parameters");

            case CONNECTION_FAILED_EXCEPTION:
                return new CodeLabel(2, "Socket connection failed (exception)");
            case CONNECTION_FAILED_TIMEOUT:
                return new CodeLabel(2, "Socket connection failed (timeout)");
            case HTTP_SETUP_EXCEPTION:
                //Handle server errors 404, 5xx, etc.
                final int connectionCount = currentSocketResults.getConnectionCount();

                /* Special case: no status code and no socket error. */
                if ((connectionCount >= 400 && connectionCount <= 499) || (connectionCount < 0 && !hasAnyError(allSocketErrors))) {
                    // getConnectionCount is read as an HTTP status here. For example, 404 gives
                    // "HTTP Error: 404 (address)". Values 500-599 below use code 5 and put the
                    // address first.
                    return new CodeLabel(2, String.format(Locale.ENGLISH, "HTTP Error: %s (%s)", connectionCount, currentSocketResults.getServerAddress()));
                } else if (connectionCount >= 500 && connectionCount <= 599) {
                    return new CodeLabel(5, String.format(Locale.ENGLISH, "mScore server busy: %s (%s)", currentSocketResults.getServerAddress(), connectionCount));
                }

                // Any other value is classed by the first exception's text. This includes 0, 200,
                // and a negative value with exceptions present.
                if (containsTimeoutError(allSocketErrors)) {
                    return new CodeLabel(2, "Socket connection failed (HTTP timeout)");
                } else {
                    return new CodeLabel(2, "Socket connection failed (HTTP exception)");
                }

            case MSCORE_HEADER_NOT_FOUND:
                // A captive portal has been detected
                return new CodeLabel(5, "Captive portal detected");

            // Both statuses share the checks below and then fall through to default, so a passing
            // transfer ends as OK.
            case TRANSFER_EXCEPTION:
            case TRANSFER_FINISHED:

                //Check if the failure has been cause by a software exception
                if (networkType == SessionMode.SSM && containsSoftwareError(allSocketErrors)) {
                    // Only SSM sessions turn a software exception into this result.
                    return new CodeLabel(5, "Software exception detected (DOZE MODE)");
                }

                // Fewer than 1000 bytes counts as a failed transfer; exactly 1000 passes.
                if (currentSocketResults.getTotalBytes() < 1000) {
                    return new CodeLabel(2, "The minimum buffer content could not be sent");
                }
                //Continue

            default:
                break;
        }

        //Otherwise is OK
        return new CodeLabel(1, "OK");
    }

    /**
     * Check error list for software error, only the first exception found is inspected
     *
     * @param errorList
     * @return true if software error has been detected
     */
    boolean containsSoftwareError(final ArrayList<SocketError> errorList) {
        // Only the first sample with a non-null exception decides, and later samples are never
        // inspected. An empty list returns false.
        for (final SocketError nextSocketError : errorList) {

            Throwable errorThrowable = nextSocketError.getException();
            if (errorThrowable == null) {
                //Nothing to test
                continue;
            }


            final String description = errorThrowable.getLocalizedMessage();
            return errorThrowable.toString().toLowerCase().contains("software") || (description != null && description.toLowerCase().contains("software"));
        }

        return false;
    }

    /**
     * Check the exception list, isTimeout detection from exception message
     *
     * @param errorList the socket list error parts
     * @return true if timeout is detected.
     */
    boolean containsTimeoutError(final ArrayList<SocketError> errorList) {
        // Same rule as containsSoftwareError: the first exception found decides, matched
        // case-insensitively in its text or message.
        for (final SocketError nextSocketError : errorList) {

            Throwable errorThrowable = nextSocketError.getException();
            if (errorThrowable == null) {
                //Nothing to test
                continue;
            }


            final String description = errorThrowable.getLocalizedMessage();
            return errorThrowable.toString().toLowerCase().contains("timeout") || (description != null && description.toLowerCase().contains("timeout"));
        }

        return false;
    }

    /**
     * Do we have any error
     *
     * @param errorList
     * @return
     */
    private boolean hasAnyError(final List<SocketError> errorList) {
        // True if any sample carries an exception. An empty list gives false.
        for (final SocketError socketError : errorList) {
            final Throwable e = socketError.getException();
            if (e != null) return true;
        }

        return false;
    }
}
