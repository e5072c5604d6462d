package testservers;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

/**
 * A plain stand-in for the throughput (shooter / mScore) test server that the monitoring agent's
 * transfer sockets measure against: a TCP server on this machine (127.0.0.1) speaking the HTTP
 * the sockets send. A GET is answered 200 with the "mScoreURL" header that tells the sockets they
 * reached a test server (not a captive portal) and as many bytes as its "size" query parameter
 * asks. It keeps the bytes it sent. stop() closes the listening socket and every open connection, as a
 * server going down mid-test does.
 *
 * The agent reaches it through the server URL of its test configuration ({@link #url()}).
 *
 * Run: java testservers.ShooterTestServer [port]  (port 0 picks a free one).
 */
public final class ShooterTestServer {

    private final ServerSocket server;
    private final Set<Socket> open = ConcurrentHashMap.newKeySet();
    private final AtomicLong sent = new AtomicLong();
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
            for (String header = readLine(in); header != null && !header.isEmpty(); header = readLine(in)) {
                // the request's headers: nothing in them changes the answer
            }
            String[] parts = requestLine.split(" ");
            long size = 0;
            String target = parts.length > 1 ? parts[1] : "/";
            int query = target.indexOf('?');
            if (query >= 0) {
                for (String parameter : target.substring(query + 1).split("&")) {
                    if (parameter.startsWith("size=")) {
                        size = Long.parseLong(parameter.substring(5));
                    }
                }
            }
            out.write(("HTTP/1.1 200 OK\r\nmScoreURL: " + url() + "\r\nContent-Length: " + size + "\r\n\r\n").getBytes(StandardCharsets.UTF_8));
            byte[] chunk = new byte[8192];
            for (long left = size; left > 0; ) {
                int length = (int) Math.min(chunk.length, left);
                out.write(chunk, 0, length);
                left -= length;
                sent.addAndGet(length);
            }
            out.flush();
        } catch (IOException | NumberFormatException e) {
            // the client went away or the server stops: the connection ends
        } finally {
            open.remove(client);
        }
    }

    public static void main(String[] args) throws IOException {
        ShooterTestServer server = new ShooterTestServer(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        server.start();
        System.out.println("Shooter test server on " + server.url());
    }
}
