package transfer;

import java.io.BufferedReader;
import java.io.IOException;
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
 * One socket of an HTTP upload test: a POST of the test's size to the test's URL, the body sent
 * and counted (each write added to the test's shared counter), then the server's status read.
 */
public class OutgoingSocketTask extends HttpTransferTask {

    private long size;

    public OutgoingSocketTask(int id, HttpParameter config, boolean state, String url, HttpTransferListener listener,
                              long start, TimeBudget volumeListener, KpiProviderService host) {
        super(id, url, listener, config, state, start, volumeListener, host);
    }

    /**
     * The bearer's norm as its ordinal, as the download socket gives it.
     */
    @Override
    protected int normalizeBearer(ParameterKey bearerNorm) {
        return bearerNorm.ordinal();
    }

    @Override
    protected long sendRequest(Socket socket, URL url, long size, OutputStream outputStream) throws TransferException {
        String target = url.getQuery() != null ? url.getPath() + "?" + url.getQuery() : url.getPath();
        try {
            outputStream.write(("POST " + (target.isEmpty() ? "/" : target) + " HTTP/1.1\r\nHost: " + url.getHost()
                    + "\r\nContent-Length: " + size + "\r\nConnection: close\r\n\r\n").getBytes(StandardCharsets.UTF_8));
            outputStream.flush();
        } catch (IOException e) {
            throw new TransferException(TransferException.FailureType.HTTP_FAILED, e);
        }
        httpConnectedTime = System.currentTimeMillis();
        this.size = size;
        return size;
    }

    @Override
    protected long sendVolume(Socket socket, long size, OutputStream os) throws TransferException {
        listener.onStepStarted(testId);
        byte[] buffer = new byte[64 * 1024];
        try {
            while (transferredBytes < size && !interrupted && !finishRequested && state != TestState.ABORTED) {
                int length = (int) Math.min(buffer.length, size - transferredBytes);
                os.write(buffer, 0, length);
                transferredBytes += length;
                volumeListener.addConsumed(length);
            }
            os.flush();
        } catch (IOException e) {
            throw new TransferException(TransferException.FailureType.TRANSFER_FAILED, e);
        } finally {
            transferEndTime = System.currentTimeMillis();
        }
        return transferredBytes;
    }

    /**
     * The server's status once the whole body is sent; a body cut short (the test ended first) has
     * none to wait for.
     */
    @Override
    protected void readResponse(Socket socket, BufferedReader input) throws TransferException {
        if (transferredBytes < size) {
            return;
        }
        responseTime = System.currentTimeMillis();
        try {
            IncomingSocketTask.checkStatus(input.readLine());
        } catch (IOException e) {
            throw new TransferException(TransferException.FailureType.HTTP_FAILED, e);
        }
    }
}
