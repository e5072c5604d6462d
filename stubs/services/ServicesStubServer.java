package services;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

/**
 * A stand-in for the core services platform that the app's services SDK calls at start (app
 * launch, init, configuration, customer info, push info, usage tags), for tests and local runs: a
 * small HTTP server on this machine (127.0.0.1) that keeps its own state and computes every answer
 * from the request and that state. It keeps, per application id, the configurations it serves
 * and the app status it answers them with (an update asked for, a version not compatible: set by
 * whoever runs it) and polls (set by whoever runs it), and per device what the app told it: the application and version it
 * runs, how often it was launched, the identities of its customer, its push token, the usage tags
 * it reported and its usage registrations; and the home box installed on each home line (model,
 * account id), which the app's home network check asks for by line; and the in-app messaging's campaigns, banners and popups (added by whoever
 * runs it), served at launch and for the screen each names, less those the app reports shown their most times. A configuration set or an identity sent is seen by the
 * next request. Every call needs the Basic credentials the SDK sends (401 otherwise); a wrong
 * request gets the error body the SDK parses ({"code", "message"}): 400 for a bad body, 404 for an
 * unknown path or push token, 405 for a wrong method; while taken down, 503 to every request.
 *
 * The app points at it through its services setup (setup.ServicesSetup.current's base URL).
 *
 * Run: java services.ServicesStubServer [port]  (port 0 picks a free one).
 */
public final class ServicesStubServer {

    /** What the platform knows of one device. */
    private static final class Device {
        final String id;
        String applicationId;
        String versionName;
        long versionCode;
        int launches;
        /** What opened the app at each launch that told it ("type source detail"). */
        final List<String> referrers = new ArrayList<>();
        /** Where the app was installed from, at each launch that told it ("source detail"). */
        final List<String> installReferrers = new ArrayList<>();
        String pushToken;
        final List<String> identities = new ArrayList<>();
        final List<String> tags = new ArrayList<>();
        final List<String> registrations = new ArrayList<>();

        Device(String id) {
            this.id = id;
        }
    }

    private static final class HttpError extends Exception {
        final int status;
        final String code;

        HttpError(int status, String code, String message) {
            super(message);
            this.status = status;
            this.code = code;
        }
    }

    /** application id -> configuration name -> key -> value. */
    private final Map<String, Map<String, Map<String, String>>> configurations = new LinkedHashMap<>();
    /** application id -> the app status it is served ("SHOULD_UPGRADE", "MUST_UPGRADE", "NOT_COMPATIBLE", ...). */
    private final Map<String, String> statuses = new LinkedHashMap<>();
    private final Map<String, Device> devices = new LinkedHashMap<>();
    /** line number -> {model, account id} of the home box installed on that (home) line. */
    private final Map<String, String[]> homeBoxes = new LinkedHashMap<>();
    /** The in-app messaging's campaigns, by message id: {name, area, screen, title, most displays[, popup button, its action]}. */
    private final Map<String, String[]> campaigns = new LinkedHashMap<>();
    /** application id -> {nps, redirectToStore}: the launches after which its polls are proposed. */
    private final Map<String, int[]> polls = new LinkedHashMap<>();
    private boolean down;
    private final HttpServer server;

    public ServicesStubServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
    }

    public void start() {
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    /** The base URL to give the app's services setup. */
    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    /** Takes the platform down (every request answered 503, as during maintenance) or back up. */
    public synchronized void setDown(boolean down) {
        this.down = down;
    }

    /** Sets one value of a configuration served to an application. */
    public synchronized void setConfiguration(String applicationId, String name, String key, String value) {
        configurations.computeIfAbsent(applicationId, k -> new LinkedHashMap<>())
                .computeIfAbsent(name, k -> new LinkedHashMap<>()).put(key, value);
    }

    /** Sets the app status served to an application with its configurations (its action alone: no message, no link). */
    public synchronized void setStatus(String applicationId, String action) {
        statuses.put(applicationId, action);
    }

    /** Sets an application's polls: the launch counts from which the NPS and the store vote are proposed. */
    public synchronized void setPolls(String applicationId, int nps, int redirectToStore) {
        polls.put(applicationId, new int[] {nps, redirectToStore});
    }

    /** Installs a home box of the given model on a home line; [accountId] names the box's account. */
    public synchronized void addHomeBox(String line, String model, String accountId) {
        homeBoxes.put(line, new String[] {model, accountId});
    }

    /**
     * Adds a campaign: its message [id] shows [title] as a banner in [area] ("top", "bottom") of the
     * screen [screen], at most [maxDisplays] times (the displays the app reports with each event).
     */
    public synchronized void addCampaign(String id, String name, String area, String screen, String title, int maxDisplays) {
        campaigns.put(id, new String[] {name, area, screen, title, String.valueOf(maxDisplays)});
    }

    /**
     * Adds a popup campaign: its message [id] shows [title] in a popup on the screen [screen], with one
     * button [button] whose action is [action] (a link, or "close"), at most [maxDisplays] times.
     */
    public synchronized void addPopupCampaign(String id, String name, String screen, String title, String button, String action, int maxDisplays) {
        campaigns.put(id, new String[] {name, "center", screen, title, String.valueOf(maxDisplays), button, action});
    }

    /** How many launches (init or app launch) an application reported, over all its devices. */
    public synchronized int launchesOf(String applicationId) {
        int launches = 0;
        for (Device device : devices.values()) {
            if (applicationId.equals(device.applicationId)) {
                launches += device.launches;
            }
        }
        return launches;
    }

    /** The version an application's devices last reported (null before any report). */
    public synchronized String versionOf(String applicationId) {
        String version = null;
        for (Device device : devices.values()) {
            if (applicationId.equals(device.applicationId) && device.versionName != null) {
                version = device.versionName;
            }
        }
        return version;
    }

    /** What opened an application at its launches that said so ("type source detail"), over all its devices. */
    public synchronized List<String> referrersOf(String applicationId) {
        List<String> referrers = new ArrayList<>();
        for (Device device : devices.values()) {
            if (applicationId.equals(device.applicationId)) {
                referrers.addAll(device.referrers);
            }
        }
        return referrers;
    }

    /** Where an application was installed from, as its launches said ("source detail"), over all its devices. */
    public synchronized List<String> installReferrersOf(String applicationId) {
        List<String> installReferrers = new ArrayList<>();
        for (Device device : devices.values()) {
            if (applicationId.equals(device.applicationId)) {
                installReferrers.addAll(device.installReferrers);
            }
        }
        return installReferrers;
    }

    /** The devices that run an application. */
    public synchronized List<String> devicesOf(String applicationId) {
        List<String> ids = new ArrayList<>();
        for (Device device : devices.values()) {
            if (applicationId.equals(device.applicationId)) {
                ids.add(device.id);
            }
        }
        return ids;
    }

    /** The push token a device last sent in its push info (null before any). */
    public synchronized String pushTokenOf(String deviceId) {
        Device device = devices.get(deviceId);
        return device == null ? null : device.pushToken;
    }

    /** The identities ("type:value") of a device's customer, as its last customer info gave them. */
    public synchronized List<String> identitiesOf(String deviceId) {
        Device device = devices.get(deviceId);
        return device == null ? new ArrayList<>() : new ArrayList<>(device.identities);
    }

    /** The usage tags ("type key") a device reported. */
    public synchronized List<String> tagsOf(String deviceId) {
        Device device = devices.get(deviceId);
        return device == null ? new ArrayList<>() : new ArrayList<>(device.tags);
    }

    private void handle(HttpExchange exchange) throws IOException {
        int status = 200;
        JsonObject answer;
        try {
            synchronized (this) {
                if (down) {
                    throw new HttpError(503, "unavailable", "Service unavailable");
                }
                answer = route(exchange);
            }
        } catch (HttpError e) {
            status = e.status;
            answer = new JsonObject();
            answer.addProperty("code", e.code);
            answer.addProperty("message", e.getMessage());
        }
        byte[] bytes = answer.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private JsonObject route(HttpExchange exchange) throws HttpError, IOException {
        String auth = exchange.getRequestHeaders().getFirst("Authorization");
        if (auth == null || !auth.startsWith("Basic ")) {
            throw new HttpError(401, "unauthorized", "Basic credentials are required");
        }
        String method = exchange.getRequestMethod();
        List<String> path = new ArrayList<>();
        String raw = exchange.getRequestURI().getRawPath();
        for (String s : (raw.startsWith("/") ? raw.substring(1) : raw).split("/", -1)) {
            path.add(URLDecoder.decode(s, StandardCharsets.UTF_8));
        }
        String joined = String.join("/", path);
        switch (joined) {
            case "core/init/v2/app-launch":
                requireMethod(method, "POST");
                return launch(readJson(exchange));
            case "initapp/v1":
                requireMethod(method, "POST");
                return initApp(readJson(exchange));
            case "core/init/v2/fetch-conf":
                requireMethod(method, "POST");
                return fetchConf(readJson(exchange));
            case "updateapp/v1":
                requireMethod(method, "POST");
                return updateApp(readJson(exchange));
            case "core/sync/v2/customer-info":
                requireMethod(method, "POST");
                return customerInfo(readJson(exchange));
            case "core/sync/v2/push-info":
                requireMethod(method, "POST");
                return pushInfo(readJson(exchange));
            case "jalsarel/v1":
                requireMethod(method, "POST");
                exchange.getRequestBody().readAllBytes(); // the device it is asked from does not change the answer
                return homeBox(exchange.getRequestHeaders().getFirst("sun-line"));
            case "iam/v1/initialize":
                requireMethod(method, "POST");
                return initializeMessages(readJson(exchange));
            case "iam/v1/on-event":
                requireMethod(method, "POST");
                return messagesOnEvent(readJson(exchange));
            case "rt/v1/reporttags":
                requireMethod(method, "POST");
                return reportTags(exchange.getRequestHeaders().getFirst("sun-deviceId"), readJson(exchange));
            default:
                if (path.size() == 5 && joined.startsWith("core/sync/v2/push-info/")) {
                    requireMethod(method, "DELETE");
                    return deletePushToken(path.get(4));
                }
                if (path.size() == 5 && path.get(0).equals("useapp") && path.get(1).equals("v1")) {
                    requireMethod(method, "GET");
                    return registerUsage(path.get(2), path.get(3), path.get(4));
                }
        }
        throw new HttpError(404, "unknown_service", "No service at /" + joined);
    }

    /** The device a request is about, known from now on, with the application it runs. */
    private Device device(JsonObject body) throws HttpError {
        JsonObject device = object(body, "device");
        JsonObject application = object(body, "application");
        String id = string(device, "id");
        if (id == null || id.isEmpty()) {
            throw new HttpError(400, "missing_device_id", "device.id is missing");
        }
        String applicationId = string(application, "id");
        if (applicationId == null || applicationId.isEmpty()) {
            throw new HttpError(400, "missing_application_id", "application.id is missing");
        }
        Device known = devices.computeIfAbsent(id, Device::new);
        known.applicationId = applicationId;
        if (application.has("versionName") && !application.get("versionName").isJsonNull()) {
            known.versionName = application.get("versionName").getAsString();
        }
        if (application.has("versionCode") && !application.get("versionCode").isJsonNull()) {
            known.versionCode = application.get("versionCode").getAsLong();
        }
        return known;
    }

    private JsonObject launch(JsonObject body) throws HttpError {
        Device device = device(body);
        device.launches++;
        keepReferrer(device, body);
        JsonObject answer = new JsonObject();
        answer.addProperty("launches", device.launches);
        return answer;
    }

    /** A launch's referrer (what opened the app) and install referrer, when the launch gives them. */
    private static void keepReferrer(Device device, JsonObject body) {
        if (body.has("referrer") && body.get("referrer").isJsonObject()) {
            JsonObject referrer = body.getAsJsonObject("referrer");
            device.referrers.add(string(referrer, "type") + " " + string(referrer, "source") + " " + string(referrer, "detail"));
        }
        if (body.has("installReferrer") && body.get("installReferrer").isJsonObject()) {
            JsonObject installReferrer = body.getAsJsonObject("installReferrer");
            device.installReferrers.add(string(installReferrer, "source") + " " + string(installReferrer, "detail"));
        }
    }

    /** The first launch's init: the launch counted, the application's configurations served. */
    private JsonObject initApp(JsonObject body) throws HttpError {
        Device device = device(body);
        device.launches++;
        keepReferrer(device, body);
        JsonObject answer = new JsonObject();
        answer.addProperty("ts", iso(new Date()));
        answer.add("configurations", configurationsOf(device.applicationId));
        addStatus(answer, device.applicationId);
        addPolls(answer, device.applicationId);
        return answer;
    }

    private JsonObject fetchConf(JsonObject body) throws HttpError {
        Device device = device(body);
        JsonObject answer = new JsonObject();
        answer.addProperty("timestamp", compact(new Date()));
        answer.add("configurations", configurationsOf(device.applicationId));
        addStatus(answer, device.applicationId);
        addPolls(answer, device.applicationId);
        return answer;
    }

    /** The campaigns at launch: each active one with the event that shows it; the app's displays of gone ones expired. */
    private JsonObject initializeMessages(JsonObject body) throws HttpError {
        JsonObject messages = new JsonObject();
        JsonArray expired = new JsonArray();
        for (JsonElement display : object(body, "context").getAsJsonArray("displays")) {
            String id = string(display.getAsJsonObject(), "id");
            if (!campaigns.containsKey(id)) {
                expired.add(id);
            }
        }
        JsonArray active = new JsonArray();
        for (Map.Entry<String, String[]> campaign : campaigns.entrySet()) {
            JsonObject message = new JsonObject();
            message.addProperty("id", campaign.getKey());
            message.addProperty("name", campaign.getValue()[0]);
            message.addProperty("area", campaign.getValue()[1]);
            JsonArray events = new JsonArray();
            events.add("screen=" + campaign.getValue()[2]);
            message.add("events", events);
            active.add(message);
        }
        messages.add("expired", expired);
        messages.add("active", active);
        JsonObject answer = new JsonObject();
        answer.add("messages", messages);
        return answer;
    }

    /** The messages of an event: the campaigns it triggers, less those shown their most times or closed for good. */
    private JsonObject messagesOnEvent(JsonObject body) throws HttpError {
        JsonObject context = object(body, "context");
        Map<String, JsonObject> displays = new LinkedHashMap<>();
        for (JsonElement display : context.getAsJsonArray("displays")) {
            displays.put(string(display.getAsJsonObject(), "id"), display.getAsJsonObject());
        }
        JsonArray messages = new JsonArray();
        for (Map.Entry<String, String[]> campaign : campaigns.entrySet()) {
            String[] c = campaign.getValue();
            JsonObject display = displays.get(campaign.getKey());
            boolean spent = display != null && (display.get("closedForever").getAsBoolean()
                    || display.get("displayedCount").getAsInt() >= Integer.parseInt(c[4]));
            if (!("screen=" + c[2]).equals(string(context, "event")) || spent) {
                continue;
            }
            JsonObject design = new JsonObject();
            design.addProperty("title", c[3]);
            JsonObject specs = new JsonObject();
            if (c.length > 5) {
                JsonObject item = new JsonObject();
                item.addProperty("title", c[5]);
                item.addProperty("action", c[6]);
                JsonArray items = new JsonArray();
                items.add(item);
                JsonObject defaults = new JsonObject();
                defaults.add("items", items);
                JsonObject buttons = new JsonObject();
                buttons.add("defaults", defaults);
                design.add("buttons", buttons);
            }
            specs.add(c.length > 5 ? "popup" : "banner", design);
            JsonObject message = new JsonObject();
            message.addProperty("id", campaign.getKey());
            message.addProperty("name", c[0]);
            message.addProperty("area", c[1]);
            message.add("designSpecs", specs);
            messages.add(message);
        }
        JsonObject answer = new JsonObject();
        answer.add("messages", messages);
        return answer;
    }

    private void addStatus(JsonObject answer, String applicationId) {
        String action = statuses.get(applicationId);
        if (action != null) {
            JsonObject status = new JsonObject();
            status.addProperty("action", action);
            answer.add("action", status);
        }
    }

    private JsonObject updateApp(JsonObject body) throws HttpError {
        Device device = device(body);
        // the push token the update carries (an identified device's), as the push info does
        String pushToken = string(object(body, "application"), "pushToken");
        if (pushToken != null) {
            device.pushToken = pushToken;
        }
        JsonObject identities = body.has("identities") && body.get("identities").isJsonObject()
                ? body.getAsJsonObject("identities") : null;
        if (identities != null && identities.has("applicationIdentities") && identities.get("applicationIdentities").isJsonArray()) {
            device.identities.clear();
            for (JsonElement identity : identities.getAsJsonArray("applicationIdentities")) {
                JsonObject i = identity.getAsJsonObject();
                device.identities.add(string(i, "type") + ":" + string(i, "value"));
            }
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("ts", iso(new Date()));
        return answer;
    }

    /** The customer of a device: its identities replace those known before. */
    private JsonObject customerInfo(JsonObject body) throws HttpError {
        Device device = device(body);
        if (!body.has("applicationIdentities") || !body.get("applicationIdentities").isJsonArray()) {
            throw new HttpError(400, "missing_identities", "applicationIdentities is missing");
        }
        device.identities.clear();
        for (JsonElement identity : body.getAsJsonArray("applicationIdentities")) {
            JsonObject i = identity.getAsJsonObject();
            device.identities.add(string(i, "type") + ":" + string(i, "value"));
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("identities", device.identities.size());
        return answer;
    }

    private JsonObject pushInfo(JsonObject body) throws HttpError {
        Device device = device(body);
        device.pushToken = string(object(body, "application"), "pushToken");
        return new JsonObject();
    }

    private JsonObject deletePushToken(String token) throws HttpError {
        for (Device device : devices.values()) {
            if (token.equals(device.pushToken)) {
                device.pushToken = null;
                return new JsonObject();
            }
        }
        throw new HttpError(404, "unknown_push_token", "No device holds this push token");
    }

    private JsonObject reportTags(String deviceId, JsonObject body) throws HttpError {
        if (deviceId == null || deviceId.isEmpty()) {
            throw new HttpError(400, "missing_device_id", "sun-deviceId is missing");
        }
        if (!body.has("tags") || !body.get("tags").isJsonArray()) {
            throw new HttpError(400, "missing_tags", "tags is missing");
        }
        Device device = devices.computeIfAbsent(deviceId, Device::new);
        for (JsonElement tag : body.getAsJsonArray("tags")) {
            JsonObject t = tag.getAsJsonObject();
            device.tags.add(string(t, "type") + " " + string(t, "key"));
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("ts", iso(new Date()));
        return answer;
    }

    /**
     * The home network check of a line (the "sun-line" header): whether a home box stands on it,
     * with its model and account id; a line without one is answered as not valid.
     */
    private JsonObject homeBox(String line) throws HttpError {
        if (line == null || line.isEmpty()) {
            throw new HttpError(400, "missing_line", "The sun-line header is missing");
        }
        JsonObject details = new JsonObject();
        String[] box = homeBoxes.get(line);
        details.addProperty("valid", box != null);
        if (box != null) {
            details.addProperty("model", box[0]);
            details.addProperty("accountId", box[1]);
        }
        JsonObject answer = new JsonObject();
        answer.add("details", details);
        return answer;
    }

    private JsonObject registerUsage(String applicationId, String versionName, String deviceId) {
        Device device = devices.computeIfAbsent(deviceId, Device::new);
        device.applicationId = applicationId;
        device.registrations.add(versionName);
        JsonObject answer = new JsonObject();
        answer.addProperty("registrations", device.registrations.size());
        return answer;
    }

    private void addPolls(JsonObject answer, String applicationId) {
        int[] set = polls.get(applicationId);
        if (set != null) {
            JsonObject item = new JsonObject();
            item.addProperty("nps", set[0]);
            item.addProperty("redirectToStore", set[1]);
            answer.add("polls", item);
        }
    }

    private JsonArray configurationsOf(String applicationId) {
        JsonArray list = new JsonArray();
        Map<String, Map<String, String>> named = configurations.get(applicationId);
        if (named == null) {
            return list;
        }
        for (Map.Entry<String, Map<String, String>> configuration : named.entrySet()) {
            JsonArray content = new JsonArray();
            for (Map.Entry<String, String> entry : configuration.getValue().entrySet()) {
                JsonObject item = new JsonObject();
                item.addProperty("key", entry.getKey());
                item.addProperty("value", entry.getValue());
                content.add(item);
            }
            JsonObject item = new JsonObject();
            item.addProperty("name", configuration.getKey());
            item.add("content", content);
            list.add(item);
        }
        return list;
    }

    private static String iso(Date date) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(date);
    }

    private static String compact(Date date) {
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss", Locale.ENGLISH);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(date);
    }

    private static void requireMethod(String method, String expected) throws HttpError {
        if (!method.equals(expected)) {
            throw new HttpError(405, "method_not_allowed", method + " not allowed here");
        }
    }

    private static JsonObject object(JsonObject body, String name) throws HttpError {
        if (!body.has(name) || !body.get(name).isJsonObject()) {
            throw new HttpError(400, "missing_" + name, name + " is missing");
        }
        return body.getAsJsonObject(name);
    }

    private static String string(JsonObject object, String name) {
        JsonElement value = object.get(name);
        return value == null || value.isJsonNull() ? null : value.getAsString();
    }

    private static JsonObject readJson(HttpExchange exchange) throws HttpError, IOException {
        try (InputStream in = exchange.getRequestBody()) {
            JsonElement json;
            try {
                json = JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            } catch (RuntimeException e) {
                throw new HttpError(400, "invalid_body", "Body is not JSON");
            }
            if (!json.isJsonObject()) {
                throw new HttpError(400, "invalid_body", "Body is not a JSON object");
            }
            return json.getAsJsonObject();
        }
    }

    public static void main(String[] args) throws IOException {
        ServicesStubServer stub = new ServicesStubServer(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        stub.start();
        System.out.println("Core services stand-in at " + stub.baseUrl());
    }
}
