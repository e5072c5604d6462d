/*
 * Runs one socket through a fixed sequence on its own thread: resolve the URL's host, connect, set
 * up the transfer, report the connection, block until resumed or ended, transfer, read the closing
 * status, then report. The volatile state field links run to the threads that call kill and
 * resume. run checks the state under the object's monitor before it blocks, so an abort set from
 * elsewhere stops it. Each failure it catches ends, like a clean finish, in a single onEvent call
 * with the status chosen along the way.
 */
package transfer2;

import android.util.Pair;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.MalformedURLException;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.UnknownHostException;

import app.monitor.ResultListener;
import logging.Log2;

/**
 * One connection of a throughput test: it connects to the test server, sets the transfer up
 * (sendRequest), tells its listener it is connected (onRemove) and waits until its group resumes
 * all sockets together, then transfers, and tells its listener how it ended (onEvent) with a
 * SocketError. kill ends it at any step.
 */
public abstract class TransferSocket implements Runnable
{

    /**
     * isEnded treats ABORTED, FINISHED and FAILED as final; run moves through IDLE, CONNECTING and
     * CONNECTED before reaching one of them.
     */
    enum State
    {
        IDLE,
        CONNECTING,
        CONNECTED,
        TRANSFERING,
        FINISHED,
        ABORTED,
        FAILED
    }

    /**
     * Serves both as the connect timeout and as the read timeout set on the connected socket, so a
     * stalled read throws SocketTimeoutException after 10 s.
     */
    private static final int TIMEOUT_MS = 10_000;

    private final int id;

    private final String url;

    private final ResultListener resultListener;

    private final long contentLength;

    /**
     * Volatile because kill runs on other threads than run; the writes in run that must not
     * overwrite a kill are made inside synchronized (this).
     */
    protected volatile State state = State.IDLE;

    /**
     * Goes into the reported SocketError; run reads it but never writes it, so subclasses are the
     * ones to update it.
     */
    protected long transferred;

    /**
     * A resume that comes before run reaches its wait loop is not lost, because the loop tests
     * this flag before waiting.
     */
    private volatile boolean resumed;

    /**
     * Volatile so that kill, on another thread, sees the current socket and can close it, which
     * makes a blocked connect or read throw.
     */
    private volatile Socket socket;

    TransferSocket(int id, String url, ResultListener resultListener, long contentLength)
    {
        this.id = id;
        this.url = url;
        this.resultListener = resultListener;
        this.contentLength = contentLength;
    }

    /**
     * The HTTP status the server answers once the transfer is done, -1 when there is none to read.
     */
    public abstract int readStatusCode(Socket socket, BufferedReader resultReader) throws TransferException;

    /**
     * Moves up to size bytes and returns how many moved.
     */
    public abstract long transfer(Socket socket, long size, OutputStream out) throws TransferException;

    /**
     * Sets the transfer up; returns the bytes to transfer and the HTTP status received (-1 when
     * none is received yet).
     */
    public abstract Pair sendRequest(Socket socket, URL url, long contentLength, OutputStream outputStream) throws TransferException;

    public abstract long getTransferredBytes();

    public long getReceivedBytes()
    {
        return getTransferredBytes();
    }

    /**
     * Lets a connected socket start its transfer (its group notifies it after).
     */
    public void resume()
    {
        resumed = true;
    }

    /**
     * A blocked connect or read fails once the socket closes, and run then reports ABORTED,
     * because the state overrides the exception's status.
     */
    public void kill()
    {
        if (!isEnded())
        {
            state = State.ABORTED;
        }
        close();
    }

    private boolean isEnded()
    {
        return state == State.ABORTED || state == State.FINISHED || state == State.FAILED;
    }

    private void close()
    {
        // The field is read once, so the null check and the close act on the same socket; a failed
        // close is only logged.
        Socket current = socket;
        if (current != null)
        {
            try
            {
                current.close();
            }
            catch (IOException e)
            {
                Log2.warning("V3D-EQ-SCENARIO", "close: " + e);
            }
        }
    }

    private static SocketError.DeeplinkKeys toStatus(TransferException.ErrorType errorType)
    {
        // TRANSFER_FAILED_EXCEPTION has no case of its own, so it falls to the default and becomes
        // TRANSFER_EXCEPTION.
        switch (errorType)
        {
            case HTTP_SETUP_EXCEPTION:
                return SocketError.DeeplinkKeys.HTTP_SETUP_EXCEPTION;
            case MSCORE_HEADER_NOT_FOUND:
                return SocketError.DeeplinkKeys.MSCORE_HEADER_NOT_FOUND;
            default:
                return SocketError.DeeplinkKeys.TRANSFER_EXCEPTION;
        }
    }

    @Override
    public void run()
    {
        // The status stays TRANSFER_FINISHED unless a catch replaces it; startTime stays null
        // until the transfer starts, which makes elapsed -1.
        SocketError.DeeplinkKeys status = SocketError.DeeplinkKeys.TRANSFER_FINISHED;
        Throwable error = null;
        int httpCode = -1;
        String serverAddress = null;
        Long startTime = null;
        Long endTime = null;
        try
        {
            URL target = new URL(url);
            InetAddress address = InetAddress.getByName(target.getHost());
            serverAddress = address.getHostAddress();
            // The socket is stored before the state moves to CONNECTING, so a kill made after that
            // check finds it and closes it.
            socket = new Socket();
            // kill holds this socket's monitor (SocketTaskGroup.stopSockets): a kill is never overwritten
            synchronized (this)
            {
                // A kill that lands before connecting goes straight to the abort path through
                // InterruptedException.
                if (isEnded())
                {
                    throw new InterruptedException();
                }
                state = State.CONNECTING;
            }
            // A URL without a port (-1) falls back to the scheme's default, e.g. 80 for http or
            // 443 for https.
            socket.connect(new InetSocketAddress(address, target.getPort() != -1 ? target.getPort() : target.getDefaultPort()), TIMEOUT_MS);
            socket.setSoTimeout(TIMEOUT_MS);
            synchronized (this)
            {
                // A kill that landed during the connect keeps its ABORTED state.
                if (!isEnded())
                {
                    state = State.CONNECTED;
                }
            }
            OutputStream out = socket.getOutputStream();
            // The Pair is read as (bytes to transfer, HTTP status received during setup).
            Pair<Long, Integer> request = (Pair<Long, Integer>) sendRequest(socket, target, contentLength, out);
            httpCode = request.second;
            resultListener.onRemove(id);
            synchronized (this)
            {
                // The loop guards against spurious wakeups; it exits once resumed or ended, and a
                // notify on this object is needed to wake it.
                while (!resumed && !isEnded())
                {
                    wait();
                }
            }
            // A kill during the wait skips the transfer; the socket is still closed and ABORTED is
            // reported below.
            if (!isEnded())
            {
                startTime = System.currentTimeMillis();
                transfer(socket, request.first, out);
                endTime = System.currentTimeMillis();
                int code = readStatusCode(socket, new BufferedReader(new InputStreamReader(socket.getInputStream())));
                // A -1 keeps the status received during setup.
                if (code != -1)
                {
                    httpCode = code;
                }
            }
        }
        catch (MalformedURLException e)
        {
            status = SocketError.DeeplinkKeys.INVALID_PARAMETERS;
            error = e;
        }
        catch (UnknownHostException e)
        {
            status = SocketError.DeeplinkKeys.DNS_FAILED_EXCEPTION;
            error = e;
        }
        catch (TransferException e)
        {
            status = toStatus(e.getErrorType());
            if (e.getCode() != -1)
            {
                httpCode = e.getCode();
            }
            // The cause is reported when the exception wraps one.
            error = e.getCause() != null ? e.getCause() : e;
        }
        catch (IOException e)
        {
            // The state tells where the I/O failed: still CONNECTING means the connect itself
            // failed, and a timeout there becomes CONNECTION_FAILED_TIMEOUT; a failure at any
            // later step counts as a transfer failure.
            if (state == State.CONNECTING)
            {
                status = e instanceof SocketTimeoutException ? SocketError.DeeplinkKeys.CONNECTION_FAILED_TIMEOUT : SocketError.DeeplinkKeys.CONNECTION_FAILED_EXCEPTION;
            }
            else
            {
                status = SocketError.DeeplinkKeys.TRANSFER_EXCEPTION;
            }
            error = e;
        }
        catch (InterruptedException e)
        {
            state = State.ABORTED;
        }
        finally
        {
            close();
        }
        // A transfer that started and then threw gets its end time here, so elapsed still measures
        // the time spent transferring.
        if (startTime != null && endTime == null)
        {
            endTime = System.currentTimeMillis();
        }
        // An abort overrides whatever status a catch chose, since closing the socket in kill can
        // surface as an IOException.
        if (state == State.ABORTED)
        {
            status = SocketError.DeeplinkKeys.ABORTED;
        }
        else
        {
            state = status == SocketError.DeeplinkKeys.TRANSFER_FINISHED ? State.FINISHED : State.FAILED;
        }
        // Example: a start of 1000 and an end of 4500 give 3500 ms; with no start, elapsed is -1.
        long elapsed = startTime != null ? endTime - startTime : -1;
        resultListener.onEvent(id, new SocketError(status, elapsed, transferred, httpCode, serverAddress, startTime, endTime, error));
    }
}
