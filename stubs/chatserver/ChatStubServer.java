package chatserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * A plain stand-in for the chat SDK's messaging server, for tests and local runs: a small HTTP
 * server on this machine (127.0.0.1) that answers the SDK's calls under /api/1.0 whatever host the
 * SDK was configured with. It keeps the devices that registered (their register body) and one
 * conversation: a message the SDK posts (the JSON "message" part of its multipart body) is stored
 * with a server uuid, an id and its time, and answered as stored; the message list answers the
 * stored messages after `since`, at most `limit`; marking messages read counts them; status and
 * threads answer from the same store.
 *
 * The SDK points at it through its local base URL setting (MessagingClient.LOCAL_BASE_URL, the
 * system property chat.baseUrl = {@link #baseUrl()}).
 *
 * Run: java chatserver.ChatStubServer [port]  (port 0 picks a free one).
 */
public final class ChatStubServer {

    private static final String API = "/api/1.0";

    private final HttpServer server;
    private final List<JSONObject> messages = new ArrayList<>();
    private final List<JSONObject> registrations = new ArrayList<>();
    private final Map<String, Boolean> read = new HashMap<>();
    private long nextId = 1;

    public ChatStubServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext(API, this::handle);
    }

    public void start() {
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /** The texts of the stored messages, oldest first. */
    public synchronized List<String> texts() {
        List<String> texts = new ArrayList<>();
        for (JSONObject m : messages) {
            texts.add(m.optString("text"));
        }
        return texts;
    }

    /** The devices that registered (the SDK's register bodies). */
    public synchronized List<JSONObject> registrations() {
        return new ArrayList<>(registrations);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String method = exchange.getRequestMethod();
        String path = exchange.getRequestURI().getPath().substring(API.length());
        Map<String, String> query = parseQuery(exchange.getRequestURI().getRawQuery());
        byte[] body = exchange.getRequestBody().readAllBytes();
        try {
            synchronized (this) {
                if ("POST".equals(method) && path.equals("/register")) {
                    registrations.add(new JSONObject(new String(body, StandardCharsets.UTF_8)));
                    reply(exchange, 200, new JSONObject().put("active", true));
                } else if ("POST".equals(method) && path.equals("/messages")) {
                    JSONObject sent = messagePart(exchange.getRequestHeaders().getFirst("Content-Type"), body);
                    if (sent == null) {
                        reply(exchange, 400, new JSONObject().put("error", "no message part"));
                        return;
                    }
                    reply(exchange, 200, store(sent));
                } else if ("GET".equals(method) && path.equals("/messages")) {
                    reply(exchange, 200, list(query));
                } else if ("POST".equals(method) && path.equals("/mark_messages")) {
                    JSONArray uuids = new JSONObject(new String(body, StandardCharsets.UTF_8)).optJSONArray("readMessageUUIDs");
                    for (int i = 0; uuids != null && i < uuids.length(); i++) {
                        read.put(uuids.getString(i), true);
                    }
                    reply(exchange, 200, new JSONObject().put("unread_count", unread()));
                } else if ("GET".equals(method) && path.equals("/status")) {
                    reply(exchange, 200, new JSONObject().put("unread_count", unread()).put("active", true));
                } else if ("GET".equals(method) && path.equals("/threads")) {
                    reply(exchange, 200, new JSONObject().put("threads", threads()));
                } else {
                    reply(exchange, 404, new JSONObject().put("error", "unknown call " + method + " " + path));
                }
            }
        } catch (JSONException e) {
            reply(exchange, 400, new JSONObject());
        }
    }

    private JSONObject store(JSONObject sent) throws JSONException {
        long now = System.currentTimeMillis();
        JSONObject stored = new JSONObject()
                .put("id", nextId++)
                .put("uuid", sent.optString("uuid", "").isEmpty() ? UUID.randomUUID().toString() : sent.optString("uuid"))
                .put("text", sent.optString("text", ""))
                .put("type", "user")
                .put("from_user", true)
                .put("created_at", now / 1000)
                .put("date", now);
        if (sent.has("context")) {
            stored.put("context", sent.get("context"));
        }
        messages.add(stored);
        read.put(stored.getString("uuid"), true);
        return stored;
    }

    private JSONObject list(Map<String, String> query) throws JSONException {
        long since = Long.parseLong(query.getOrDefault("since", "0"));
        long until = Long.parseLong(query.getOrDefault("until", "0"));
        int limit = Integer.parseInt(query.getOrDefault("limit", "20"));
        List<JSONObject> page = new ArrayList<>();
        for (JSONObject m : messages) {
            long at = m.getLong("created_at");
            if ((since == 0 || at > since) && (until == 0 || at < until)) {
                page.add(m);
            }
        }
        if (page.size() > limit) {
            page = page.subList(page.size() - limit, page.size());
        }
        return new JSONObject().put("messages", new JSONArray(page)).put("unread_count", unread());
    }

    /**
     * The conversation it keeps, as the one thread of the list (none before its first message): its
     * last message and unread count. Its messages carry no thread, as the SDK's single conversation.
     */
    private JSONArray threads() throws JSONException {
        JSONArray threads = new JSONArray();
        if (!messages.isEmpty()) {
            JSONObject last = messages.get(messages.size() - 1);
            threads.put(new JSONObject().put("unread_count", unread()).put("last_message", new JSONObject()
                    .put("text", last.optString("text")).put("created_at", last.getLong("created_at")).put("sender_type", last.optString("type"))));
        }
        return threads;
    }

    private int unread() {
        int unread = 0;
        for (JSONObject m : messages) {
            if (!read.containsKey(m.optString("uuid"))) {
                unread++;
            }
        }
        return unread;
    }

    /** The JSON part named "message" of a multipart/form-data body (or the body itself when it is JSON). */
    private static JSONObject messagePart(String contentType, byte[] body) throws JSONException {
        String text = new String(body, StandardCharsets.UTF_8);
        int b = contentType == null ? -1 : contentType.indexOf("boundary=");
        if (b < 0) {
            return text.trim().startsWith("{") ? new JSONObject(text) : null;
        }
        String boundary = "--" + contentType.substring(b + "boundary=".length()).trim();
        for (String part : text.split(java.util.regex.Pattern.quote(boundary))) {
            int headersEnd = part.indexOf("\r\n\r\n");
            if (headersEnd > 0 && part.substring(0, headersEnd).contains("name=\"message\"")) {
                return new JSONObject(part.substring(headersEnd + 4).trim());
            }
        }
        return null;
    }

    private static Map<String, String> parseQuery(String raw) {
        Map<String, String> query = new HashMap<>();
        if (raw == null) {
            return query;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                query.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return query;
    }

    private static void reply(HttpExchange exchange, int status, JSONObject json) throws IOException {
        byte[] bytes = json.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    public static void main(String[] args) throws IOException {
        ChatStubServer stub = new ChatStubServer(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        stub.start();
        System.out.println("chat stand-in on " + stub.baseUrl() + " (set -D" + "chat.baseUrl=" + stub.baseUrl() + ")");
    }
}
