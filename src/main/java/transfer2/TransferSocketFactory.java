/*
 * Builds a set of download or upload sockets that share one URL, length and listener, each with
 * its own id and a randomized URL.
 */
package transfer2;

import com.v3d.equalcore.internal.kpi.enums.EQDirection;

import java.util.ArrayList;

import app.monitor.ResultListener;

public final class TransferSocketFactory
{

    private TransferSocket createSocket(int id, EQDirection direction, long contentLength, String contentRange, ResultListener resultListener)
    {
        // The random parameter gives each socket a distinct URL. It is joined with '&', so it
        // extends a query already present in the given string.
        String url = contentRange + "&random=" + Math.random();

        // Only INCOMING gives a download; any other direction, null included, gives an upload.
        if (direction == EQDirection.INCOMING)
        {
            return new DownloadSocket(id, contentLength, url, resultListener);
        }
        else
        {
            return new UploadSocket(id, contentLength, url, resultListener);
        }
    }

    public ArrayList<TransferSocket> createSockets(int socketCount, EQDirection direction, long contentLength, String url, ResultListener resultListener)
    {
        if (socketCount < 1)
        {
            throw new IllegalArgumentException("Can't generate " + socketCount + " sockets");
        }

        ArrayList<TransferSocket> newSockets = new ArrayList<>(socketCount);
        // Ids run from 0 to socketCount - 1.
        for (int i = 0; i < socketCount; i++)
        {
            TransferSocket socket = createSocket(i, direction, contentLength, url, resultListener);
            newSockets.add(socket);
        }
        return newSockets;
    }

}
