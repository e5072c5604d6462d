/*
 * Probes one HTTP or HTTPS server at a given address by sending a raw GET over a socket and
 * reporting the status code to a SocketSetupListener. probe opens the socket, writes the request
 * and reads the headers up to the blank line. It then maps the status to success or to a
 * SocketError, and closes the socket in every path. cancel swaps in a no-op listener and closes
 * the socket, so a blocked read ends and no late result reaches the caller.
 */
package app.monitor;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.net.ssl.SSLParameters;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

import app.monitor.SocketSetup.SocketError;
import logging.Log2;

public class HttpServerProbe implements Runnable {
    private SocketSetupListener callback;
    private final URL url;
    private final InetAddress address;
    private Socket socket;
    /**
     * This value is used as both the connect timeout and the read timeout, so a silent server ends
     * the probe after about ten seconds for each blocked step.
     */
    private static final int SOCKET_TIMEOUT_MS = 10_000;
    /**
     * cancel installs this listener, so callbacks made after cancellation land here and are
     * dropped.
     */
    private static final SocketSetupListener noOpListener = new SocketSetupListener() {
        @Override
        public void onSetupSuccess(URL url, long millis) {
        }

        @Override
        public void onSetupFailure(URL url, SocketError SocketError) {
        }
    };

    HttpServerProbe(InetAddress address, URL url, SocketSetupListener callback) {
        this.callback = callback;
        this.url = url;
        this.address = address;
    }

    private Integer sendRequestAndReadStatus(Socket socket, URL url, OutputStream stream2) throws SocketError {
        // An empty path becomes / and any query is appended. For example, path /x with query a=1
        // gives the request line GET /x?a=1 HTTP/1.1, then a Host header with the URL host and a
        // blank line.
        String requestPath = url.getPath().isEmpty() ? "/" : url.getPath();
        String generatedUrl = url.getQuery() != null ? "GET " + requestPath + "?" + url.getQuery() + " HTTP/1.1\r\nHost: " + url.getHost() + "\r\n\r\n" : "GET " + requestPath + " HTTP/1.1\r\nHost: " + url.getHost() + "\r\n\r\n";
        Log2.verbose("ACME-BEST-SERVER", "url:" + generatedUrl);
        int response;
        try {
            stream2.write(generatedUrl.getBytes(StandardCharsets.UTF_8));
            stream2.flush();

            Map<String, String> headers = new HashMap();
            // The response is read one byte at a time so the loop can stop exactly at the blank
            // line that ends the headers.
            byte[] buffer = new byte[1];
            boolean firstLine = true;
            String line = null;
            StringBuilder sbResponse = new StringBuilder();
            List<String> receivedLines = new ArrayList();
            boolean hasPendingNewLine = false;

            // Reads the response byte by byte until the empty line that ends the headers
            int count;
            while ((count = socket.getInputStream().read(buffer, 0, 1)) != -1) {
                if (firstLine) {
                    firstLine = false;
                }

                String tmpLine = new String(buffer, StandardCharsets.UTF_8);
                if (hasPendingNewLine && !"\r".equals(tmpLine)) {
                    sbResponse = new StringBuilder();
                }

                line = tmpLine;
                if (count == 0) {
                    if (socket.getInputStream().read(buffer, 0, 1) < 0) {
                        break;
                    }

                    sbResponse.append(line);
                    hasPendingNewLine = false;
                } else {
                    sbResponse.append(line);
                    if (sbResponse.length() <= 4) {
                        hasPendingNewLine = false;
                        continue;
                    }
                    line = sbResponse.toString();
                    String nextNextNewLine = line.substring(line.length() - 4);
                    // A buffer ending in CR LF CR LF means the blank line after the headers has
                    // been reached. The body is never read.
                    if ("\r\n\r\n".equals(nextNextNewLine)) {
                        break;
                    }
                    // A finished header line is kept; the next character other than '\r' starts a new one
                    hasPendingNewLine = "\r\n".equals(nextNextNewLine.substring(2));
                    if (hasPendingNewLine) {
                        receivedLines.add(sbResponse.toString());
                    }
                }
            }
            // This stays -1 when no stored line starts with HTTP, and notifyResult then reports a
            // failed setup.
            response = -1;
            int linesCount = 0;
            Iterator lineIterator = receivedLines.iterator();

            while (lineIterator.hasNext()) {
                String value = (String) lineIterator.next();
                if (value.startsWith("HTTP")) {
                    // The status code sits at characters 9 to 11, so for HTTP/1.1 200 OK the
                    // substring is 200. A non-numeric value there throws NumberFormatException,
                    // which becomes a SocketError below.
                    response = Integer.parseInt(value.substring(9, 12));
                }

                // The first stored line is the status line. Every later line must contain a colon,
                // or the whole probe fails with an IOException.
                if (linesCount != 0) {
                    int i = value.indexOf(":");
                    if (i < 0) {
                        throw new IOException("Unable to parse header: " + value);
                    }

                    // Header names are lowercased and values trimmed, which also drops the CR LF
                    // kept at the end of each stored line.
                    String key = value.substring(0, i).trim().toLowerCase(Locale.getDefault());
                    String strValue = value.substring(i + 1).trim();
                    headers.put(key, strValue);
                }

                ++linesCount;
            }

            if (headers.get("content-length") == null) {
            }
        } catch (IOException | NumberFormatException e) {
            throw new SocketError(1, e.getMessage(), null);
        }

        return response;
    }

    private Socket openSocket(URL url) throws SocketError {
        Log2.verbose("ACME-BEST-SERVER", "performConnection() : " + url);
        String protocol = url.getProtocol();
        int port = url.getPort();

        try {
            Socket socket;
            // Both schemes start with a plain socket, and only the default port differs: 443 for
            // https, 80 otherwise. An explicit port in the URL is kept.
            if (protocol.equalsIgnoreCase("https")) {
                socket = new Socket();
                if (port == -1) {
                    port = 443;
                }
            } else {
                socket = new Socket();
                if (port == -1) {
                    port = 80;
                }
            }
            Log2.verbose("ACME-BEST-SERVER", "Start Socket with: " + protocol + "://" + this.address.getHostAddress() + ":" + port);

            // This connects to the supplied address instead of resolving the URL host, so a chosen
            // server is probed under the URL's host name.
            socket.connect(new InetSocketAddress(this.address, port), SOCKET_TIMEOUT_MS);
            socket.setSoTimeout(SOCKET_TIMEOUT_MS);
            if (protocol.equalsIgnoreCase("https")) {
                // TLS is layered over the connected socket with the URL host as the peer name.
                // HTTPS endpoint identification makes the handshake check the certificate against
                // that host. autoClose true closes the plain socket together with the TLS one.
                SSLSocket sslSocket = (SSLSocket) ((SSLSocketFactory) SSLSocketFactory.getDefault()).createSocket(socket, url.getHost(), port, true);
                SSLParameters params = sslSocket.getSSLParameters();
                params.setEndpointIdentificationAlgorithm("HTTPS");
                sslSocket.setSSLParameters(params);
                socket = sslSocket;
            }
            return socket;
        } catch (IOException e) {
            // Connection and TLS setup errors are reported as code 3, while request and parse
            // errors use code 1.
            throw new SocketError(3, e.getMessage(), null);
        }

    }

    public void cancel() {
        // The listener is swapped first, so a result that races with cancellation goes to the
        // no-op listener.
        this.callback = noOpListener;

        try {
            if (this.socket != null) {
                this.socket.close();
            }
        } catch (IOException e) {
            Log2.warning("ACME-BEST-SERVER", "Exception throw when close the socket " + e);
        }

    }

    void notifyResult(int returnCode, long value) {
        // 200 means success. 503 is reported as code 2 with the status attached. Every other
        // status, including -1, is reported as code 1.
        if (returnCode == 200) {

            // value is the clock time taken just before the request was written, passed through
            // unchanged.
            this.callback.onSetupSuccess(this.url, value);
        } else if (returnCode == 503) {

            this.callback.onSetupFailure(this.url, new SocketError(2, "Server is busy", null, returnCode));
        } else {

            this.callback.onSetupFailure(this.url, new SocketError(1, "Http setup failed", null, returnCode));
        }
    }

    public void probe() {
        try {
            this.socket = this.openSocket(this.url);
            OutputStream outStream = this.socket.getOutputStream();
            long startTime = System.currentTimeMillis();
            int returnCode = this.sendRequestAndReadStatus(this.socket, this.url, outStream);

            this.notifyResult(returnCode, startTime);
        } catch (SocketError error) {

            this.callback.onSetupFailure(this.url, error);
        } catch (IOException e) {

            this.callback.onSetupFailure(this.url, new SocketError(1, e.getMessage(), null));
        } finally {
            // This close runs for success, failure and cancellation alike. Closing a socket that
            // cancel already closed has no further effect.
            try {
                if (this.socket != null) {
                    this.socket.close();
                }
            } catch (IOException e) {
                Log2.warning("ACME-BEST-SERVER", "Exception throw when close the socket " + e);
            }
        }
    }

    @Override
    public void run() {
        this.probe();
    }
}
