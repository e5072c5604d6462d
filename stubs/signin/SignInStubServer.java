package signin;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.Base64;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * A plain stand-in for the operator's sign-in server (CAS), for tests and local runs: a small HTTP
 * server on this machine (127.0.0.1). It keeps a store of accounts (login, password, civil name)
 * and of the tokens it issued. A token call whose Basic credentials match an account of the store
 * gets a new token (in the version 4 form when the call names its mode); wrong credentials get
 * 401, and a call without credentials gets 400 with the
 * CAS error body ({"createToken": {"code", "message"}}). The profile call answers the account
 * sheet of the login a token was issued to, and 401 for a token it did not issue. The account
 * service's (ASC) login check answers CLIENT for a login of the store, and 404 with the ASC
 * error body ({"erreur": {"code": "BAD_LOGIN", ...}}) for any other.
 *
 * The app's CAS client points at it through its CAS endpoint setting ({@link #baseUrl()}).
 *
 * Run: java signin.SignInStubServer [port] [login:password...]  (port 0 picks a free one).
 */
public final class SignInStubServer {

    private static final String TOKEN_PATH = "/cas/services/rest/";
    private static final long TOKEN_VALIDITY_MS = 24L * 60L * 60L * 1000L;
    private static final String PROFILE_PATH = "/webservices/userprofile/rest/AccountManagerAndroid/";
    private static final String VERIFY_LOGIN_PATH = "/securite-compte-mid/login/smartphones/2.0/verification/";

    private static final class Account {
        final String password;
        final String firstName;
        final String lastName;

        Account(String password, String firstName, String lastName) {
            this.password = password;
            this.firstName = firstName;
            this.lastName = lastName;
        }
    }

    private final HttpServer server;
    private final Map<String, Account> accounts = new ConcurrentHashMap<>();
    private final Map<String, String> tokens = new ConcurrentHashMap<>(); // token -> login
    private final SecureRandom random = new SecureRandom();

    public SignInStubServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
    }

    public void start() {
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    /** The base URL the app's CAS client takes (ends with '/'). */
    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    /** Adds (or replaces) an account of the store. */
    public void addAccount(String login, String password, String firstName, String lastName) {
        accounts.put(login, new Account(password, firstName, lastName));
    }

    /** How many tokens were issued to [login]. */
    public int tokensIssuedTo(String login) {
        int count = 0;
        for (String owner : tokens.values()) {
            if (owner.equals(login)) count++;
        }
        return count;
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            if (path.startsWith(TOKEN_PATH) && path.endsWith("/createToken.json")) {
                if (!"GET".equals(exchange.getRequestMethod())) {
                    sendError(exchange, 405, "method_not_allowed", "GET expected");
                } else {
                    createToken(exchange);
                }
            } else if (path.startsWith(PROFILE_PATH)) {
                profile(exchange);
            } else if (path.startsWith(VERIFY_LOGIN_PATH)) {
                verifyLogin(exchange, path.substring(VERIFY_LOGIN_PATH.length()));
            } else {
                sendError(exchange, 404, "not_found", "No such service: " + path);
            }
        } finally {
            exchange.close();
        }
    }

    private void createToken(HttpExchange exchange) throws IOException {
        String[] credentials = basicCredentials(exchange.getRequestHeaders().getFirst("Authorization"));
        if (credentials == null) {
            sendError(exchange, 400, "MISSING_CREDENTIALS", "Basic credentials expected");
            return;
        }
        Account account = accounts.get(credentials[0]);
        if (account == null || !account.password.equals(credentials[1])) {
            sendError(exchange, 401, "INVALID_CREDENTIALS", "Unknown login or wrong password");
            return;
        }
        byte[] bytes = new byte[24];
        random.nextBytes(bytes);
        String token = Base64.getUrlEncoder().withoutPadding().encodeToString(bytes);
        tokens.put(token, credentials[0]);
        JsonObject createToken = new JsonObject();
        createToken.addProperty("token", token);
        JsonObject body = new JsonObject();
        String query = exchange.getRequestURI().getQuery();
        if (query != null && (query.startsWith("mode=") || query.contains("&mode="))) {
            // The version 4 call (it names its mode) reads the token, and its expiry in
            // milliseconds, from {"reponse": {"authentification": {...}}}.
            createToken.addProperty("dateExpiration", System.currentTimeMillis() + TOKEN_VALIDITY_MS);
            JsonObject reponse = new JsonObject();
            reponse.add("authentification", createToken);
            body.add("reponse", reponse);
        } else {
            body.add("createToken", createToken);
        }
        send(exchange, 200, body);
    }

    private void profile(HttpExchange exchange) throws IOException {
        String token = exchange.getRequestHeaders().getFirst("casauthenticationtoken");
        String login = token == null ? null : tokens.get(token);
        Account account = login == null ? null : accounts.get(login);
        if (account == null) {
            sendError(exchange, 401, "INVALID_TOKEN", "Unknown token");
            return;
        }
        JsonObject sheet = new JsonObject();
        sheet.addProperty("nom", account.lastName);
        sheet.addProperty("prenom", account.firstName);
        JsonArray logins = new JsonArray();
        logins.add(login);
        sheet.add("logins", logins);
        JsonObject body = new JsonObject();
        body.add("ficheAccountManagerAndroid", sheet);
        send(exchange, 200, body);
    }

    private void verifyLogin(HttpExchange exchange, String login) throws IOException {
        if (!accounts.containsKey(login)) {
            JsonObject error = new JsonObject();
            error.addProperty("code", "BAD_LOGIN");
            error.addProperty("message", "Unknown login");
            JsonObject body = new JsonObject();
            body.add("erreur", error);
            send(exchange, 404, body);
            return;
        }
        JsonObject verdict = new JsonObject();
        verdict.addProperty("code", "CLIENT");
        JsonObject body = new JsonObject();
        body.add("reponse", verdict);
        send(exchange, 200, body);
    }

    /** {login, password} of a Basic header, or null when there is none or it is malformed. */
    private static String[] basicCredentials(String header) {
        if (header == null || !header.startsWith("Basic ")) return null;
        String decoded;
        try {
            decoded = new String(Base64.getDecoder().decode(header.substring(6).trim()), StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return null;
        }
        int colon = decoded.indexOf(':');
        if (colon <= 0) return null;
        return new String[]{decoded.substring(0, colon), decoded.substring(colon + 1)};
    }

    private static void sendError(HttpExchange exchange, int status, String code, String message) throws IOException {
        JsonObject error = new JsonObject();
        error.addProperty("code", code);
        error.addProperty("message", message);
        JsonObject body = new JsonObject();
        body.add("createToken", error);
        send(exchange, status, body);
    }

    private static void send(HttpExchange exchange, int status, JsonObject body) throws IOException {
        byte[] bytes = body.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 0;
        SignInStubServer stub = new SignInStubServer(port);
        for (int i = 1; i < args.length; i++) {
            String[] parts = args[i].split(":", 2);
            if (parts.length == 2) stub.addAccount(parts[0], parts[1], "", "");
        }
        stub.start();
        System.out.println("Sign-in stand-in at " + stub.baseUrl());
    }
}
