/*
 * Folds per-socket results into one TransferResult: the worst status, the smallest non-negative
 * elapsed time, the summed bytes, and the span from the earliest start to the latest end.
 */
package transfer2;

import java.util.ArrayList;

public class ResultAggregator
{

    public TransferResult aggregate(ArrayList<SocketError> errors)
    {
        // Needs at least one entry: with an empty list, severity stays -1 and the status lookup at
        // the end throws ArrayIndexOutOfBoundsException.
        int severity = -1;
        long minElapsedTime = 0;
        long totalBytes = 0;
        int connectionCount = -1;
        String serverAddress = "";

        Long min = null, max = null;

        for (SocketError socketError : errors)
        {
            severity = Math.max(severity, socketError.getStatus().ordinal());

            // Negative elapsed times are skipped, and 0 counts as not yet set; for -1, 120 and 80
            // the result is 80.
            if (minElapsedTime == 0 && socketError.getElapsedTime() >= 0)
            {
                minElapsedTime = socketError.getElapsedTime();
            }

            if (socketError.getElapsedTime() >= 0)
            {
                minElapsedTime = Math.min(minElapsedTime, socketError.getElapsedTime());
            }

            totalBytes += socketError.getTransferredBytes();
            // The connection count and server address come from the last entry.
            connectionCount = socketError.getConnectionCount();
            serverAddress = socketError.getServerAddress();

            Long latency = socketError.getStartTime();

            if (latency != null)
            {
                if (min == null) { min = latency; }
                else { min = Math.min(latency, min); }
            }

            Long last = socketError.getEndTime();

            if (last != null)
            {
                if (max == null) { max = last; }
                else { max = Math.max(last, max); }
            }
        }

        Long jitter = null;
        // For starts 100 and 105 and ends 300 and 320 this gives 220; it stays null if no entry
        // has a start or none has an end.
        if (min != null && max != null) { jitter = (max - min); }

        // The smallest elapsed time fills the sixth constructor slot and the span fills the
        // seventh.
        return new TransferResult(errors, SocketError.DeeplinkKeys.values()[severity], connectionCount, serverAddress, totalBytes, minElapsedTime, jitter);
    }

}
