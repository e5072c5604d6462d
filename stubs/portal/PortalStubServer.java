package portal;

import com.google.protobuf.CodedOutputStream;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import fr.v3d.model.proto.Kpi;
import fr.v3d.model.proto.KpiBundle;
import fr.v3d.model.proto.WebServiceError;
import fr.v3d.model.proto.agent.CancelTicket;
import fr.v3d.model.proto.agent.CreateTicket;
import fr.v3d.model.proto.agent.CreateTicketMessage;
import fr.v3d.model.proto.agent.GetTicket;
import fr.v3d.model.proto.agent.InformationDouble;
import fr.v3d.model.proto.agent.InformationInt;
import fr.v3d.model.proto.agent.InformationString;
import fr.v3d.model.proto.agent.Ticket;
import fr.v3d.model.proto.agent.TicketExternalStatus;
import fr.v3d.model.proto.agent.TicketMessage;
import fr.v3d.model.proto.agent.TicketResponse;
import fr.v3d.model.proto.agent.UpdateInformation;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.Base64;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A stand-in for the monitoring agent's portal, for tests and local runs: a small HTTP server on
 * this machine (127.0.0.1) that keeps what the agent sends it and answers later reads from that.
 * The agent calls it at {@code <portal>/ws/6/<name>} (form posts; the trace as a multipart zip).
 * It keeps, per service name, each request it took (its form fields, and the files of a
 * multipart post with their bytes); the messages that whoever runs it queues for a DQA id are
 * answered to that DQA id's "message" call, less those the call says it received. An
 * agent_information update (its "data": an UpdateInformation, Base64) is checked against its
 * signature (the SHA-1 of the DQA id, the timestamp and the shared salt) and its values kept per DQA
 * id; a wrong one gets a WebServiceResponse with its error. The configuration call answers the
 * XML configuration that whoever runs it sets, with its licence refused whatever it was given, or
 * 304 when the agent names that configuration's id as the one it has ("configurationId"). Every
 * licence request is kept and refused (403, "KO"): the agent's licence check stays in force. A trace is answered
 * "OK" (the agent deletes a trace only on that answer). The KPIs of an upload ("kpi": its "file",
 * a KpiBundle in Base64) are kept; a file that is no bundle is refused (400). The ticket calls
 * (create_ticket, create_ticket_message, cancel_ticket, get_ticket, ack_message; their "data": the
 * protobuf request, Base64) keep each DQA id's tickets and their messages and answer a
 * TicketResponse (code 200 with the ticket concerned; get_ticket: those updated since the time it
 * names; 404 for a ticket it does not hold). While taken down,
 * every request gets 503.
 *
 * The agent points at it through raw/equalone_config ("baseUrl").
 *
 * Run: java portal.PortalStubServer [port]  (port 0 picks a free one).
 */
public final class PortalStubServer {

    /** One request the portal took: its form fields and the files it carried (name -> bytes). */
    public static final class Received {
        public final Map<String, String> fields = new LinkedHashMap<>();
        public final Map<String, byte[]> files = new LinkedHashMap<>();
    }

    /** service name -> the requests taken, in order. */
    private final Map<String, List<Received>> received = new LinkedHashMap<>();
    /** DQA id -> message id -> text, queued by whoever runs it. */
    private final Map<String, Map<String, String>> messages = new LinkedHashMap<>();
    /** DQA id -> information id -> its last value (as text). */
    private final Map<String, Map<Integer, String>> informations = new LinkedHashMap<>();
    /** The KPIs uploaded, in order. */
    private final List<Kpi> kpis = new ArrayList<>();
    /** DQA id -> ticket id -> the ticket as the portal holds it. */
    private final Map<String, Map<String, Ticket>> tickets = new LinkedHashMap<>();
    private long configurationId = -1L;
    private String configuration;
    private boolean down;
    private final HttpServer server;

    public PortalStubServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
    }

    public void start() {
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    /** The portal URL to give the agent (its "baseUrl"). */
    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/monitoring";
    }

    /** Takes the portal down (every request answered 503) or back up. */
    public synchronized void setDown(boolean down) {
        this.down = down;
    }

    /** Queues a message for the agent of a DQA id. */
    public synchronized void addMessage(String dqaId, String id, String text) {
        messages.computeIfAbsent(dqaId, k -> new LinkedHashMap<>()).put(id, text);
    }

    /** Answers a ticket of a DQA id with a message (the operator's reply), dated now. */
    public synchronized void replyToTicket(String dqaId, String ticketId, String messageId, String text) {
        Ticket ticket = tickets.getOrDefault(dqaId, Map.of()).get(ticketId);
        int now = (int) (System.currentTimeMillis() / 1000);
        tickets.get(dqaId).put(ticketId, (Ticket) ((Ticket.Builder) ticket.toBuilder()).setLastUpdateTimestamp(now).addMessages((TicketMessage)
                TicketMessage.newBuilder().setMessageId(messageId).setContent(text).setCreationTimestamp(now).build()).build());
    }

    /**
     * Sets the XML configuration the portal serves, under its id. It is served with its licence
     * refused: each license section it holds is served as {@code <license><status>0</status></license>}
     * (a configuration without one reads as inactive).
     */
    public synchronized void setConfiguration(long id, String xml) {
        configurationId = id;
        configuration = xml.replaceAll("(?s)<license\\b[^>]*?(/>|>.*?</license>)", "<license><status>0</status></license>");
    }

    /** The requests the portal took under a service name ("coupon", "trace", ...), in order. */
    public synchronized List<Received> receivedOf(String name) {
        List<Received> list = received.get(name);
        return list == null ? new ArrayList<>() : new ArrayList<>(list);
    }

    /** The information values the agent of a DQA id sent, by information id. */
    public synchronized Map<Integer, String> informationOf(String dqaId) {
        return new LinkedHashMap<>(informations.getOrDefault(dqaId, Map.of()));
    }

    /** The KPIs the agent uploaded (its "kpi" call: each file a KpiBundle, Base64), in order. */
    public synchronized List<Kpi> kpis() {
        return new ArrayList<>(kpis);
    }

    private void handle(HttpExchange exchange) throws IOException {
        int status;
        byte[] answer;
        synchronized (this) {
            if (down) {
                status = 503;
                answer = "KO".getBytes(StandardCharsets.UTF_8);
            } else {
                String path = exchange.getRequestURI().getPath();
                int at = path.indexOf("/ws/6/");
                String name = at >= 0 ? path.substring(at + "/ws/6/".length()) : path.substring(path.lastIndexOf('/') + 1);
                Received request = read(exchange);
                if (name.startsWith("licen")) {
                    received.computeIfAbsent(name, k -> new ArrayList<>()).add(request);
                    status = 403;
                    answer = "KO".getBytes(StandardCharsets.UTF_8);
                } else if (name.startsWith("config")) {
                    received.computeIfAbsent(name, k -> new ArrayList<>()).add(request);
                    boolean current = String.valueOf(configurationId).equals(request.fields.get("configurationId"));
                    status = configuration == null ? 404 : current ? 304 : 200;
                    answer = status == 200 ? configuration.getBytes(StandardCharsets.UTF_8) : new byte[0];
                } else if ("kpi".equals(name)) {
                    // A spool file the stand-in can't read as KPIs is refused: the agent keeps it.
                    received.computeIfAbsent(name, k -> new ArrayList<>()).add(request);
                    try {
                        kpis.addAll(KpiBundle.ADAPTER.decode(Base64.getMimeDecoder().decode(String.valueOf(request.fields.get("file")))).data);
                        status = 200;
                    } catch (IllegalArgumentException | IOException e) {
                        status = 400;
                    }
                    answer = new byte[0];
                } else if (name.contains("ticket") || "ack_message".equals(name)) {
                    received.computeIfAbsent(name, k -> new ArrayList<>()).add(request);
                    status = 200;
                    answer = ticket(name, Base64.getDecoder().decode(String.valueOf(request.fields.get("data"))));
                } else {
                    received.computeIfAbsent(name, k -> new ArrayList<>()).add(request);
                    status = 200;
                    answer = "agent_information".equals(name) ? updateInformation(request) : answer(name, request).getBytes(StandardCharsets.UTF_8);
                }
            }
        }
        exchange.sendResponseHeaders(status, answer.length == 0 ? -1 : answer.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(answer);
        }
    }

    private String answer(String name, Received request) {
        if ("message".equals(name)) {
            // The messages of the caller's DQA id that it does not say it received, one a line:
            // "<id>;<text>".
            List<String> had = List.of(String.valueOf(request.fields.get("received")).split(","));
            StringBuilder out = new StringBuilder();
            Map<String, String> queued = messages.getOrDefault(request.fields.get("dqaId"), Map.of());
            for (Map.Entry<String, String> message : queued.entrySet()) {
                if (!had.contains(message.getKey())) {
                    out.append(message.getKey()).append(';').append(message.getValue()).append('\n');
                }
            }
            return out.toString();
        }
        return "OK";
    }

    private byte[] ticket(String name, byte[] data) throws IOException {
        int now = (int) (System.currentTimeMillis() / 1000);
        TicketResponse.Builder response = TicketResponse.newBuilder().setCode(200);
        if ("create_ticket".equals(name)) {
            CreateTicket request = (CreateTicket) CreateTicket.getDefaultInstance().getParserForType().parseFrom(data);
            Ticket ticket = (Ticket) Ticket.newBuilder().setTicketId(request.getTicketId()).setStatus(1).setLastUpdateTimestamp(now)
                    .setExternalStatus((TicketExternalStatus) TicketExternalStatus.newBuilder().setId("received").setLabel("Received").build()).build();
            tickets.computeIfAbsent(request.getDqaId(), k -> new LinkedHashMap<>()).put(ticket.getTicketId(), ticket);
            response.addTickets(ticket);
        } else if ("get_ticket".equals(name)) {
            GetTicket request = GetTicket.parseFrom(data);
            for (Ticket ticket : tickets.getOrDefault(request.getDqaId(), Map.of()).values()) {
                if (ticket.getLastUpdateTimestamp() >= request.getTimestamp().getValue()) {
                    response.addTickets(ticket);
                }
            }
        } else if ("create_ticket_message".equals(name)) {
            CreateTicketMessage request = CreateTicketMessage.parseFrom(data);
            Ticket ticket = tickets.getOrDefault(request.getDqaId(), Map.of()).get(request.getTicketId());
            if (ticket == null) {
                response.setCode(404);
            } else {
                tickets.get(request.getDqaId()).put(ticket.getTicketId(), (Ticket) ((Ticket.Builder) ticket.toBuilder()).setLastUpdateTimestamp(now).addMessages((TicketMessage)
                        TicketMessage.newBuilder().setMessageId(request.getMessageId()).setContent(request.getContent()).setCreationTimestamp(request.getTimestamp()).build()).build());
            }
        } else if ("cancel_ticket".equals(name)) {
            CancelTicket request = CancelTicket.parseFrom(data);
            if (tickets.getOrDefault(request.getDqaId(), new LinkedHashMap<>()).remove(request.getTicketId()) == null) {
                response.setCode(404);
            }
        }
        return response.build().toByteArray();
    }

    /** Keeps the update's values; answers a WebServiceResponse, empty when the update is taken. */
    private byte[] updateInformation(Received request) throws IOException {
        UpdateInformation update;
        try {
            update = (UpdateInformation) UpdateInformation.getDefaultInstance().getParserForType()
                    .parseFrom(Base64.getDecoder().decode(String.valueOf(request.fields.get("data"))));
        } catch (IllegalArgumentException | IOException e) {
            return error(400, "Unreadable update");
        }
        byte[] expected = sha1(update.getDqaId() + update.getTimestamp() + "HASH_SALT_PLACEHOLDER");
        if (update.getDqaId().isEmpty() || !Arrays.equals(expected, update.getHash().toByteArray())) {
            return error(403, "Bad signature");
        }
        Map<Integer, String> values = informations.computeIfAbsent(update.getDqaId(), k -> new LinkedHashMap<>());
        for (InformationInt value : update.getInformationIntList()) {
            values.put(value.getId(), String.valueOf(value.getValue().getValue()));
        }
        for (InformationDouble value : update.getInformationDoubleList()) {
            values.put(value.getId(), String.valueOf(value.getValue().getValue()));
        }
        for (InformationString value : update.getInformationStringList()) {
            values.put(value.getId(), value.getValue().getValue());
        }
        return new byte[0];
    }

    /** A WebServiceResponse holding one error (its field 1). */
    private static byte[] error(int code, String message) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        CodedOutputStream out = CodedOutputStream.newInstance(bytes);
        out.writeMessage(1, WebServiceError.newBuilder().setCode(code).setMessage(message).build());
        out.flush();
        return bytes.toByteArray();
    }

    private static byte[] sha1(String text) {
        try {
            return MessageDigest.getInstance("SHA-1").digest(text.getBytes(StandardCharsets.UTF_8));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Received read(HttpExchange exchange) throws IOException {
        Received request = new Received();
        byte[] body;
        try (InputStream in = exchange.getRequestBody()) {
            body = in.readAllBytes();
        }
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("multipart/form-data")) {
            readMultipart(body, "--" + type.substring(type.indexOf("boundary=") + "boundary=".length()), request);
        } else {
            String query = exchange.getRequestURI().getRawQuery();
            readForm(query, request);
            readForm(new String(body, StandardCharsets.UTF_8), request);
        }
        return request;
    }

    private static void readForm(String form, Received request) {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
            request.fields.put(key, value);
        }
    }

    /** Each part: its headers up to an empty line, then its bytes up to the next boundary. */
    private static void readMultipart(byte[] body, String boundary, Received request) {
        byte[] mark = ("\r\n" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int start = indexOf(body, boundary.getBytes(StandardCharsets.ISO_8859_1), 0) + boundary.length() + 2;
        while (start > boundary.length() + 1 && start < body.length) {
            int headersEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            int end = indexOf(body, mark, headersEnd);
            if (headersEnd < 0 || end < 0) {
                return;
            }
            String headers = new String(body, start, headersEnd - start, StandardCharsets.UTF_8);
            ByteArrayOutputStream content = new ByteArrayOutputStream();
            content.write(body, headersEnd + 4, end - headersEnd - 4);
            String name = attribute(headers, "name");
            String fileName = attribute(headers, "filename");
            if (fileName != null) {
                request.files.put(fileName, content.toByteArray());
            } else if (name != null) {
                request.fields.put(name, content.toString(StandardCharsets.UTF_8));
            }
            start = end + mark.length + 2;
        }
    }

    private static String attribute(String headers, String key) {
        int at = headers.indexOf("; " + key + "=\"");
        if (at < 0) {
            return null;
        }
        int from = at + key.length() + 4;
        return headers.substring(from, headers.indexOf('"', from));
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        for (int i = Math.max(from, 0); i <= data.length - pattern.length; i++) {
            int j = 0;
            while (j < pattern.length && data[i + j] == pattern[j]) {
                j++;
            }
            if (j == pattern.length) {
                return i;
            }
        }
        return -1;
    }

    public static void main(String[] args) throws IOException {
        PortalStubServer stub = new PortalStubServer(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        stub.start();
        System.out.println("portal stand-in on " + stub.baseUrl());
    }
}
