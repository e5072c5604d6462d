package transfer2;

/**
 * What one transfer socket reports when it ends: how it ended, the bytes it moved and in how long,
 * the HTTP status it got (-1 without one), the server's address, when its transfer began and
 * ended, and the exception that ended it, if any.
 */
public class SocketError
{

    /**
     * How a socket ended, from the mildest to the worst: ResultAggregator keeps the worst of its
     * sockets.
     */
    public enum DeeplinkKeys
    {
        TRANSFER_FINISHED,
        ABORTED,
        TRANSFER_EXCEPTION,
        MSCORE_HEADER_NOT_FOUND,
        HTTP_SETUP_EXCEPTION,
        CONNECTION_FAILED_TIMEOUT,
        CONNECTION_FAILED_EXCEPTION,
        DNS_FAILED_TIMEOUT,
        DNS_FAILED_EXCEPTION,
        INVALID_PARAMETERS
    }

    private final DeeplinkKeys status;

    private final long elapsedTime;

    private final long transferredBytes;

    private final int connectionCount;

    private final String serverAddress;

    private final Long startTime;

    private final Long endTime;

    private final Throwable exception;

    public SocketError(DeeplinkKeys status, long elapsedTime, long transferredBytes, int connectionCount, String serverAddress, Long startTime, Long endTime, Throwable exception)
    {
        this.status = status;
        this.elapsedTime = elapsedTime;
        this.transferredBytes = transferredBytes;
        this.connectionCount = connectionCount;
        this.serverAddress = serverAddress;
        this.startTime = startTime;
        this.endTime = endTime;
        this.exception = exception;
    }

    public DeeplinkKeys getStatus()
    {
        return status;
    }

    public long getElapsedTime()
    {
        return elapsedTime;
    }

    public long getTransferredBytes()
    {
        return transferredBytes;
    }

    public int getConnectionCount()
    {
        return connectionCount;
    }

    public String getServerAddress()
    {
        return serverAddress;
    }

    public Long getStartTime()
    {
        return startTime;
    }

    public Long getEndTime()
    {
        return endTime;
    }

    public Throwable getException()
    {
        return exception;
    }

    @Override
    public String toString()
    {
        return "SocketError{" + status + ", bytes=" + transferredBytes + ", elapsed=" + elapsedTime + ", http=" + connectionCount + ", " + exception + "}";
    }
}
