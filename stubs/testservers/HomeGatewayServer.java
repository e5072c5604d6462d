package testservers;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

/**
 * A plain stand-in for a home gateway's web services (the device itself can't be had), on this
 * machine (127.0.0.1): a GET is answered 200, as the gateway's page; a POSTed call
 * {"service", "method", "parameters"} is answered from the gateway's state: DeviceInfo.get gives
 * its serial number, NMC.getWANStatus its link state (up); any other call an error.
 */
public final class HomeGatewayServer {

    private final HttpServer server;
    private final String serialNumber;

    public HomeGatewayServer(int port, String serialNumber) throws IOException {
        this.serialNumber = serialNumber;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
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

    private void handle(HttpExchange exchange) throws IOException {
        try {
            if (!"POST".equals(exchange.getRequestMethod())) {
                exchange.sendResponseHeaders(200, -1);
                return;
            }
            JSONObject call = new JSONObject(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            String name = call.optString("service") + "." + call.optString("method");
            JSONObject answer = new JSONObject();
            if (name.equals("DeviceInfo.get")) {
                answer.put("status", new JSONObject().put("SerialNumber", serialNumber));
            } else if (name.equals("NMC.getWANStatus")) {
                answer.put("data", new JSONObject().put("LinkState", "up"));
            } else {
                answer.put("error", 1).put("description", "Unknown call " + name);
            }
            byte[] body = answer.toString().getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json");
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        } catch (JSONException e) {
            exchange.sendResponseHeaders(400, -1);
        } finally {
            exchange.close();
        }
    }
}
