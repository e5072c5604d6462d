/*
 * Holds the aggregated outcome of one multi-socket transfer in final fields read through getters.
 */
package transfer2;

import java.util.ArrayList;

public class TransferResult
{

    private final ArrayList<SocketError> entries;

    private final SocketError.DeeplinkKeys status;

    private final int connectionCount;

    private final String serverAddress;

    private final long totalBytes;

    /**
     * Holds the sixth constructor argument, which getElapsedTime returns; ResultAggregator passes
     * its smallest elapsed time here.
     */
    private final long jitter;

    /**
     * Holds the seventh constructor argument, which getJitter returns and which may be null;
     * ResultAggregator passes the start-to-end span here.
     */
    private final Long latency;

    public TransferResult(ArrayList<SocketError> results, SocketError.DeeplinkKeys status, int connectionCount, String serverAddress, long totalBytes, long jitter, Long latency)
    {
        // The list is kept as passed, so getSamples returns the caller's own list.
        entries = results;
        this.status = status;
        this.connectionCount = connectionCount;
        this.serverAddress = serverAddress;
        this.totalBytes = totalBytes;
        this.jitter = jitter;
        this.latency = latency;
    }

    /**
     * @return Smallest elapsed time
     */
    public long getElapsedTime()
    {
        return jitter;
    }

    public int getConnectionCount()
    {
        return connectionCount;
    }

    public String getServerAddress()
    {
        return serverAddress;
    }

    public ArrayList<SocketError> getSamples()
    {
        return entries;
    }

    public SocketError.DeeplinkKeys getStatus()
    {
        return status;
    }

    public Long getJitter()
    {
        return latency;
    }

    public long getTotalBytes()
    {
        return totalBytes;
    }

}
