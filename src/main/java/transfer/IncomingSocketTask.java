/*
 * Runs the request and body phases of one download socket for HttpTransferTask. sendRequest writes
 * a bare GET, parses the status line and headers byte by byte from the raw stream, and returns how
 * many body bytes to read. sendVolume then reads up to that count from the same stream, stopping
 * early when the stream ends or the task is interrupted, asked to finish or aborted. readResponse
 * only stamps the response time, since the body is the answer.
 */
package transfer;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import app.monitor.HttpTransferListener;
import app.monitor.KpiProviderService;
import app.monitor.TimeBudget;
import http.HttpParameter;
import network.ParameterKey;

/**
 * One socket of an HTTP download test: a GET of the test's URL, the answer's body read and
 * counted (at most the size the server announces, or the test's size), each read added to the
 * test's shared counter.
 */
public class IncomingSocketTask extends HttpTransferTask {

    public IncomingSocketTask(int id, HttpParameter config, boolean state, String url, HttpTransferListener listener,
                              long start, TimeBudget volumeListener, KpiProviderService host) {
        super(id, url, listener, config, state, start, volumeListener, host);
    }

    /**
     * The bearer's norm as its ordinal (nothing reads it beyond the task).
     */
    @Override
    protected int normalizeBearer(ParameterKey bearerNorm) {
        return bearerNorm.ordinal();
    }

    @Override
    protected long sendRequest(Socket socket, URL url, long size, OutputStream outputStream) throws TransferException {
        // The request target keeps the query string; an empty path is sent as "/".
        String target = url.getQuery() != null ? url.getPath() + "?" + url.getQuery() : url.getPath();
        try {
            outputStream.write(("GET " + (target.isEmpty() ? "/" : target) + " HTTP/1.1\r\nHost: " + url.getHost()
                    + "\r\nConnection: close\r\n\r\n").getBytes(StandardCharsets.UTF_8));
            outputStream.flush();
            InputStream in = socket.getInputStream();
            String status = readLine(in);
            long length = -1;
            // Headers end at the first empty line or at end of stream; the last Content-Length
            // seen wins, and a value that is not a number raises NumberFormatException, reported
            // as HTTP_FAILED.
            for (String header = readLine(in); header != null && !header.isEmpty(); header = readLine(in)) {
                int colon = header.indexOf(':');
                if (colon > 0 && header.substring(0, colon).trim().equalsIgnoreCase("content-length")) {
                    length = Long.parseLong(header.substring(colon + 1).trim());
                }
            }
            // Stamped before checkStatus, so a non-2xx answer still has its connect time recorded.
            httpConnectedTime = System.currentTimeMillis();
            checkStatus(status);
            // A missing or negative length falls back to the test's size; with size 10000000 and
            // Content-Length: 5000, the body read stops at 5000 bytes.
            return length >= 0 ? length : size;
        } catch (IOException | NumberFormatException e) {
            throw new TransferException(TransferException.FailureType.HTTP_FAILED, e);
        }
    }

    @Override
    protected long sendVolume(Socket socket, long size, OutputStream os) throws TransferException {
        listener.onStepStarted(testId);
        byte[] buffer = new byte[64 * 1024];
        try {
            InputStream in = socket.getInputStream();
            while (transferredBytes < size && !interrupted && !finishRequested && state != TestState.ABORTED) {
                // Each read asks for at most the bytes still owed, so the count never passes size;
                // a read returning -1 ends the loop with fewer bytes.
                int read = in.read(buffer, 0, (int) Math.min(buffer.length, size - transferredBytes));
                if (read < 0) {
                    break;
                }
                transferredBytes += read;
                volumeListener.addConsumed(read);
            }
        } catch (IOException e) {
            throw new TransferException(TransferException.FailureType.TRANSFER_FAILED, e);
        } finally {
            // Set in finally so the end time exists even when a read throws.
            transferEndTime = System.currentTimeMillis();
        }
        return transferredBytes;
    }

    /**
     * The download's answer is its body, read by sendVolume.
     */
    @Override
    protected void readResponse(Socket socket, BufferedReader input) {
        responseTime = transferEndTime;
    }

    /**
     * A 2xx status line, else the request failed (HTTP_FAILED, end id 2).
     */
    static void checkStatus(String status) throws TransferException {
        String[] parts = status != null ? status.split(" ") : new String[0];
        if (parts.length < 2 || !parts[1].startsWith("2")) {
            throw new TransferException(TransferException.FailureType.HTTP_FAILED, new IOException("HTTP answer: " + status));
        }
    }

    private static String readLine(InputStream in) throws IOException {
        StringBuilder line = new StringBuilder();
        int c;
        while ((c = in.read()) != -1 && c != '\n') {
            if (c != '\r') {
                line.append((char) c);
            }
        }
        // Returns null only at end of stream with nothing read; each byte becomes one char, and
        // carriage returns are dropped, so CRLF and LF lines read the same.
        return c == -1 && line.length() == 0 ? null : line.toString();
    }
}
