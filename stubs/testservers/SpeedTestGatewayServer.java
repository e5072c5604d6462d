/*
 * Serves a JSON imitation of a gateway's speed-test API on the loopback address, sending every
 * path through one synchronized handler so the counters and lists stay consistent across requests.
 * Line and connection fields are copied from the JSON given to the constructor, and devices come
 * from connect. Traffic figures are derived from the server's own request counts, byte counts and
 * measured answer times. Paths marked through refuse get 403 and count as lost packets and receive
 * errors, and unknown paths get 404. The download and upload probes each record a timestamp in
 * seconds per call.
 */
package testservers;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * A plain stand-in for a BBOX home gateway's speed-test API (the device itself can't be had), on
 * this machine (127.0.0.1), at the paths app/api's requests ask under "/api" (chosen, see
 * requests.SpeedTestRequest). Its line (connection and line keys, "downBandwidth"/"upBandwidth")
 * and its connected devices are its settings; its traffic figures are computed from the requests
 * it serves: WAN packets and bytes, received and sent, with the refused requests as errors; the
 * packet counts (all, refused); the byte counters; the ping times as its own answer times (ms);
 * a probe's key from the times it was asked. A refused path is answered 403, an unknown one 404.
 */
public final class SpeedTestGatewayServer {

    private final HttpServer server;
    private final JSONObject line;
    private final JSONArray devices = new JSONArray();
    private final Set<String> refused = new HashSet<>();
    private final List<Double> answerTimes = new ArrayList<>();
    private final List<Long> downloads = new ArrayList<>();
    private final List<Long> uploads = new ArrayList<>();
    private long requests;
    private long refusals;
    private long answers;
    private long bytesReceived;
    private long bytesSent;

    public SpeedTestGatewayServer(int port, JSONObject line) throws IOException {
        this.line = line;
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

    public synchronized void connect(JSONObject device) {
        devices.put(device);
    }

    /**
     * The gateway refuses the path (e.g. "/api/connection") from now on, or serves it again.
     */
    public synchronized void refuse(String path, boolean refuse) {
        if (refuse) {
            refused.add(path);
        } else {
            refused.remove(path);
        }
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        long start = System.nanoTime();
        String path = exchange.getRequestURI().getPath();
        requests++;
        bytesReceived += exchange.getRequestURI().toString().length() + exchange.getRequestBody().readAllBytes().length;
        try {
            if (refused.contains(path)) {
                refusals++;
                exchange.sendResponseHeaders(403, -1);
                return;
            }
            JSONObject answer = answer(path);
            if (answer == null) {
                exchange.sendResponseHeaders(404, -1);
                return;
            }
            byte[] body = answer.toString().getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json");
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
            answers++;
            bytesSent += body.length;
            answerTimes.add((System.nanoTime() - start) / 1e6);
        } catch (JSONException e) {
            exchange.sendResponseHeaders(500, -1);
        } finally {
            exchange.close();
        }
    }

    private JSONObject answer(String path) throws JSONException {
        switch (path) {
            case "/api/connection":
                return copy("provider", "offer", "plan", "status", "accessCode");
            case "/api/line":
                return copy("lineType", "lineNumber", "lineStatus", "lineName");
            case "/api/devices":
                return new JSONObject().put("devices", devices);
            case "/api/wan/ip/stats":
                return new JSONObject()
                        .put("rx", ipStats(requests, bytesReceived, refusals, line.getInt("downBandwidth")))
                        .put("tx", ipStats(answers, bytesSent, 0, line.getInt("upBandwidth")));
            case "/api/throughput":
                return new JSONObject().put("sentBytes", bytesSent).put("receivedBytes", bytesReceived);
            case "/api/packetloss":
                return new JSONObject().put("total", requests).put("lost", refusals);
            case "/api/ping":
                return pingTimes();
            case "/api/download":
                return probeKey(downloads);
            case "/api/upload":
                return probeKey(uploads);
            case "/api/topology":
            case "/api/data":
                return new JSONObject();
            default:
                return null;
        }
    }

    private JSONObject copy(String... keys) throws JSONException {
        JSONObject out = new JSONObject();
        for (String key : keys) {
            out.put(key, line.opt(key));
        }
        return out;
    }

    private static JSONObject ipStats(long packets, long bytes, long errors, int bandwidth) throws JSONException {
        return new JSONObject().put("packets", packets).put("bytes", bytes).put("packetsErrors", errors)
                .put("packetsDiscards", 0).put("availableBandwidth", bandwidth).put("maxBandwidth", bandwidth);
    }

    private JSONObject pingTimes() throws JSONException {
        List<Double> times = new ArrayList<>(answerTimes);
        times.sort(null);
        double sum = 0;
        for (double time : times) {
            sum += time;
        }
        int n = times.size();
        JSONObject out = new JSONObject();
        if (n > 0) {
            out.put("min", times.get(0)).put("max", times.get(n - 1)).put("avg", sum / n)
                    .put("median", n % 2 == 1 ? times.get(n / 2) : (times.get(n / 2 - 1) + times.get(n / 2)) / 2);
        }
        return out;
    }

    private static JSONObject probeKey(List<Long> asked) throws JSONException {
        long now = System.currentTimeMillis() / 1000;
        asked.add(now);
        JSONArray parts = new JSONArray();
        for (int i = 0; i < asked.size(); i++) {
            parts.put(new JSONObject().put("slot", i).put("time", asked.get(i)));
        }
        return new JSONObject().put("slot", asked.size()).put("startTime", asked.get(0)).put("parts", parts).put("endTime", now);
    }
}
