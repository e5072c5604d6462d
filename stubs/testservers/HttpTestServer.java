package testservers;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * A plain stand-in for the HTTP test servers that the monitoring agent measures against (the
 * scoring and shooter servers' HTTP side, which its best-server probe asks first): a small HTTP
 * server on this machine (127.0.0.1). A request is answered 200 (no body); while as many requests
 * as its capacity are already being served it answers 503 (busy), as a loaded server does. It
 * counts the requests it served.
 *
 * The agent reaches it through the server URL of its test configuration ({@link #url()}).
 *
 * Run: java testservers.HttpTestServer [port]  (port 0 picks a free one).
 */
public final class HttpTestServer {

    private final HttpServer server;
    private final AtomicInteger inFlight = new AtomicInteger();
    private final AtomicInteger served = new AtomicInteger();
    private volatile int capacity = Integer.MAX_VALUE;

    public HttpTestServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.setExecutor(Executors.newCachedThreadPool());
    }

    public void start() {
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public String url() {
        return "http://127.0.0.1:" + port();
    }

    /** How many requests it serves at once; past that it answers busy. */
    public void setCapacity(int capacity) {
        this.capacity = capacity;
    }

    public int served() {
        return served.get();
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            if (inFlight.incrementAndGet() > capacity) {
                exchange.sendResponseHeaders(503, -1);
                return;
            }
            served.incrementAndGet();
            exchange.sendResponseHeaders(200, -1);
        } finally {
            inFlight.decrementAndGet();
            exchange.close();
        }
    }

    public static void main(String[] args) throws IOException {
        HttpTestServer server = new HttpTestServer(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        server.start();
        System.out.println("HTTP test server on " + server.url());
    }
}
