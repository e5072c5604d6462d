package testservers;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.time.Instant;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

/**
 * A plain stand-in for the throughput (shooter / mScore) test server that the monitoring agent's
 * transfer sockets measure against: a TCP server on this machine (127.0.0.1) speaking the HTTP
 * the sockets send. A GET is answered 200 with the "mScoreURL" header that tells the sockets they
 * reached a test server (not a captive portal) and as many bytes as its "size" query parameter
 * asks; a POST's body (its Content-Length) is read, then answered 200. It keeps the bytes it sent
 * and received. stop() closes the listening socket and every open connection, as a
 * server going down mid-test does.
 * It also measures each test (the "sid" of its requests): the bytes moved and the time from its
 * first request to its last transfer's end. A GET of /update_result answers that test's result
 * record as an mSCORE IFS line (process id, date, sid, test, bytes, client and server addresses,
 * elapsed ms, throughput in kbps, the test's URL, the server's version), or an empty body for a
 * test it never saw. "volume", the agent's download size, is read as "size" is.
 *
 * The agent reaches it through the server URL of its test configuration ({@link #url()}).
 *
 * Run: java testservers.ShooterTestServer [port]  (port 0 picks a free one).
 */
public final class ShooterTestServer {

    private final ServerSocket server;
    private final Set<Socket> open = ConcurrentHashMap.newKeySet();
    private final AtomicLong sent = new AtomicLong();
    private final AtomicLong received = new AtomicLong();
    private final Map<String, long[]> tests = new ConcurrentHashMap<>();
    private final Map<String, String> testUrls = new ConcurrentHashMap<>();
    private volatile boolean stopped;
    private Thread acceptor;

    public ShooterTestServer(int port) throws IOException {
        server = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
    }

    public void start() {
        acceptor = new Thread(() -> {
            while (!server.isClosed()) {
                try {
                    Socket client = server.accept();
                    if (stopped) {
                        // accepted while stopping: the server is going down
                        client.close();
                        return;
                    }
                    open.add(client);
                    new Thread(() -> serve(client), "shooter-test-server").start();
                } catch (IOException e) {
                    return;
                }
            }
        }, "shooter-test-server-accept");
        acceptor.setDaemon(true);
        acceptor.start();
    }

    /**
     * Returns once the port refuses connections: the listening socket is closed only when its
     * accepting thread has left accept().
     */
    public void stop() {
        stopped = true;
        try {
            server.close();
            acceptor.join();
        } catch (IOException | InterruptedException ignored) {
        }
        for (Socket client : open) {
            try {
                client.close();
            } catch (IOException ignored) {
            }
        }
    }

    public String url() {
        return "http://127.0.0.1:" + server.getLocalPort();
    }

    public long sentBytes() {
        return sent.get();
    }

    public long receivedBytes() {
        return received.get();
    }

    /** The connections open now: accepted and not yet ended by either side. */
    public int openConnections() {
        return open.size();
    }

    private static String readLine(InputStream in) throws IOException {
        ByteArrayOutputStream line = new ByteArrayOutputStream();
        int c;
        while ((c = in.read()) != -1 && c != '\n') {
            if (c != '\r') {
                line.write(c);
            }
        }
        return c == -1 && line.size() == 0 ? null : line.toString("UTF-8");
    }

    private void serve(Socket client) {
        try (Socket socket = client) {
            InputStream in = socket.getInputStream();
            OutputStream out = socket.getOutputStream();
            String requestLine = readLine(in);
            if (requestLine == null) {
                return;
            }
            long contentLength = 0;
            for (String header = readLine(in); header != null && !header.isEmpty(); header = readLine(in)) {
                int colon = header.indexOf(':');
                if (colon > 0 && header.substring(0, colon).trim().equalsIgnoreCase("content-length")) {
                    contentLength = Long.parseLong(header.substring(colon + 1).trim());
                }
            }
            String[] parts = requestLine.split(" ");
            String target = parts.length > 1 ? parts[1] : "/";
            String sid = parameter(target, "sid");
            if (target.startsWith("/update_result")) {
                out.write(("HTTP/1.1 200 OK\r\nmScoreURL: " + url() + "\r\nContent-Length: ").getBytes(StandardCharsets.UTF_8));
                byte[] record = result(sid, socket).getBytes(StandardCharsets.UTF_8);
                out.write((record.length + "\r\n\r\n").getBytes(StandardCharsets.UTF_8));
                out.write(record);
                out.flush();
                return;
            }
            long[] test = sid == null ? new long[3] : tests.computeIfAbsent(sid, key -> new long[]{0, System.currentTimeMillis(), 0});
            if (sid != null) {
                testUrls.put(sid, target);
            }
            if (parts[0].equals("POST")) {
                byte[] buffer = new byte[8192];
                for (long left = contentLength; left > 0; ) {
                    int read = in.read(buffer, 0, (int) Math.min(buffer.length, left));
                    if (read < 0) {
                        return;
                    }
                    left -= read;
                    received.addAndGet(read);
                    synchronized (test) {
                        test[0] += read;
                        test[2] = System.currentTimeMillis();
                    }
                }
                out.write("HTTP/1.1 200 OK\r\nContent-Length: 0\r\n\r\n".getBytes(StandardCharsets.UTF_8));
                out.flush();
                socket.shutdownOutput();
                while (in.read(buffer) >= 0) {
                    // what the socket sends after its body (a blank line) is read until it closes
                }
                return;
            }
            String asked = parameter(target, "size") != null ? parameter(target, "size") : parameter(target, "volume");
            long size = asked != null ? Long.parseLong(asked) : 0;
            out.write(("HTTP/1.1 200 OK\r\nmScoreURL: " + url() + "\r\nContent-Length: " + size + "\r\n\r\n").getBytes(StandardCharsets.UTF_8));
            byte[] chunk = new byte[8192];
            for (long left = size; left > 0; ) {
                int length = (int) Math.min(chunk.length, left);
                out.write(chunk, 0, length);
                left -= length;
                sent.addAndGet(length);
                synchronized (test) {
                    test[0] += length;
                    test[2] = System.currentTimeMillis();
                }
            }
            out.flush();
        } catch (IOException | NumberFormatException e) {
            // the client went away or the server stops: the connection ends
        } finally {
            open.remove(client);
        }
    }

    private static String parameter(String target, String name) {
        int query = target.indexOf('?');
        if (query >= 0) {
            for (String parameter : target.substring(query + 1).split("&")) {
                if (parameter.startsWith(name + "=")) {
                    return parameter.substring(name.length() + 1);
                }
            }
        }
        return null;
    }

    /** The IFS record of a test: empty when no request of that sid came. */
    private String result(String sid, Socket socket) {
        long[] test = sid != null ? tests.get(sid) : null;
        if (test == null) {
            return "";
        }
        long bytes;
        long elapsed;
        synchronized (test) {
            bytes = test[0];
            elapsed = Math.max(1, test[2] - test[1]);
        }
        String target = testUrls.get(sid);
        return "IFS," + ProcessHandle.current().pid() + "," + Instant.now() + "," + sid + "," + parameter(target, "test") + "," + bytes
                + "," + socket.getInetAddress().getHostAddress() + ":" + socket.getPort() + ",127.0.0.1:" + server.getLocalPort()
                + ",," + elapsed + "," + (bytes * 8 / elapsed) + ",,,,,,,,,," + url() + target + ",1,end\n";
    }

    public static void main(String[] args) throws IOException {
        ShooterTestServer server = new ShooterTestServer(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        server.start();
        System.out.println("Shooter test server on " + server.url());
    }
}
