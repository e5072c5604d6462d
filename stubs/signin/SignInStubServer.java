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
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * A plain stand-in for the operator's sign-in server (CAS), for tests and local runs: a small HTTP
 * server on this machine (127.0.0.1). It keeps a store of accounts (login, password, civil name)
 * and of the tokens it issued. A token call whose Basic credentials match an account of the store
 * gets a new token (in the version 4 form when the call names its mode); wrong credentials get
 * 403 with the CAS error BAD_CREDENTIALS_EXCEPTION (in {"erreur": {...}} for version 4), and a call
 * without credentials gets 400 with the CAS error body ({"createToken": {"code", "message"}}). The profile call answers the account
 * sheet of the login a token was issued to, and 401 for a token it did not issue. The account
 * service's (ASC) login check answers CLIENT for a login of the store, and 404 with the ASC
 * error body ({"erreur": {"code": "BAD_LOGIN", ...}}) for any other. An account marked with
 * {@link #requireOtp} gets, on a version 4 token call, a one-time code challenge with its medium
 * instead of a token; the OTP generation call sends a code for the chosen medium (kept, as the
 * user would read it, in {@link #lastCodeSentTo}), and the validation call with that code gives a
 * token and lets the login's later token calls through. The account service states its password
 * rules and changes the password of a token's account when the old one is right and the new one
 * follows the rules (else its error code). A forgotten password is reset through the account
 * service's reset calls: the account's contact medium ({@link #setContactMedium}) is offered, a
 * code is sent there (kept in {@link #lastCodeSentTo}), and once that code is validated the login's
 * password may be replaced by a new one that follows the rules; the other reset call sends a new
 * password to the medium asked for (kept in {@link #lastCodeSentTo} too). The account's rescue
 * e-mail and mobile are changed once a code sent to the contact medium and one sent to the new
 * value are checked ({@link #rescueMedium}). The SIM credential service (XML-RPC, at its own path) gives the line
 * whose SIM calls from the operator's network ({@link #insertSim}) its login and a one-time password, and signs in
 * with them as with a password (a token).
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
    private static final String PASSWORD_RULES_PATH = "/securite-compte-mid/mot-de-passe/smartphones/2.5/regles";
    private static final String CHANGE_PASSWORD_PATH = "/securite-compte-mid/mot-de-passe/smartphones/2.5/modification";
    private static final String RESET_OTP_PATH = "/securite-compte-mid/mot-de-passe/smartphones/3.0/otp-reinitialisation/";
    private static final String RESET_PATH = "/securite-compte-mid/mot-de-passe/smartphones/3.0/reinitialisation/";
    private static final String RESET_TO_MEDIUM_PATH = "/securite-compte-mid/mot-de-passe/smartphones/2.0/reinitialisation";
    private static final String RESCUE_PATH = "/securite-compte-mid/medias-secours/smartphones/1.0/";
    /** The password rules the account service states (code, what it asks, its pattern, the error when unmet). */
    private static final String[][] PASSWORD_RULES = {
            {"LONGUEUR", "8 characters or more", ".{8,}", "NEW_PASSWORD_LENGTH"},
            {"CHIFFRE", "At least one digit", ".*[0-9].*", "NEW_PASSWORD_DIGITAL_CHARACTERS_COUNT"},
    };

    private static final class Account {
        String password;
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
    private final Map<String, String[]> otpMedia = new ConcurrentHashMap<>(); // login -> {media, address}
    private final Map<String, String> challenges = new ConcurrentHashMap<>(); // challenge -> login
    private final Map<String, String> codes = new ConcurrentHashMap<>(); // challenge -> code sent
    private final Map<String, String> lastCodes = new ConcurrentHashMap<>(); // login -> last code sent
    private final java.util.Set<String> trusted = ConcurrentHashMap.newKeySet(); // logins past their code
    private final Map<String, String[]> contactMedia = new ConcurrentHashMap<>(); // login -> {media, address}
    private final Map<String, String> resetCodes = new ConcurrentHashMap<>(); // login -> reset code sent
    private final java.util.Set<String> resetAllowed = ConcurrentHashMap.newKeySet(); // logins past their reset code
    private final Map<String, String> rescueCodes = new ConcurrentHashMap<>(); // login/step/kind -> code sent
    private final Map<String, String> rescueSteps = new ConcurrentHashMap<>(); // login/kind -> "verified", then the new value sent a code, then "ok:" + value once its code is checked
    private final Map<String, String> rescueMedia = new ConcurrentHashMap<>(); // login/kind -> saved rescue value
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

    /**
     * The account's version 4 sign-in asks for a one-time code, sent through [media] to [address]
     * once the app has chosen that medium, until a code is validated.
     */
    public void requireOtp(String login, String media, String address) {
        otpMedia.put(login, new String[]{media, address});
    }

    /** The account's contact medium (where a password reset code goes): [media] at [address]. */
    public void setContactMedium(String login, String media, String address) {
        contactMedia.put(login, new String[]{media, address});
    }

    /** The last one-time code (or new password) sent to [login] (what the user reads on the medium), or null. */
    public String lastCodeSentTo(String login) {
        return lastCodes.get(login);
    }

    /** Takes [token] as issued to [login] (a token the app already holds). */
    public void addToken(String token, String login) {
        tokens.put(token, login);
    }

    /** [login]'s saved rescue [kind] ("email" or "mobile"), or null. */
    public String rescueMedium(String login, String kind) {
        return rescueMedia.get(login + "/" + kind);
    }

    /** The saved rescue media (login/kind -> value), the one record the operator's services read and add to as well. */
    public Map<String, String> rescueRecord() {
        return rescueMedia;
    }

    /** Whether [login]'s password is now [password]. */
    public boolean hasPassword(String login, String password) {
        Account account = accounts.get(login);
        return account != null && account.password.equals(password);
    }

    /** How many tokens were issued to [login]. */
    public int tokensIssuedTo(String login) {
        int count = 0;
        for (String owner : tokens.values()) {
            if (owner.equals(login)) count++;
        }
        return count;
    }

    /** The login [token] was issued to, or null for a token the stand-in did not issue. */
    public String loginOfToken(String token) {
        return token == null ? null : tokens.get(token);
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            if (path.startsWith(TOKEN_PATH) && path.endsWith("/createToken/otp/generation")) {
                generateOtp(exchange);
            } else if (path.startsWith(TOKEN_PATH) && path.endsWith("/createToken/otp/validation")) {
                validateOtp(exchange);
            } else if (path.startsWith(TOKEN_PATH) && path.endsWith("/createToken.json")) {
                if (!"GET".equals(exchange.getRequestMethod())) {
                    sendError(exchange, 405, "method_not_allowed", "GET expected");
                } else {
                    createToken(exchange);
                }
            } else if (path.startsWith(PROFILE_PATH)) {
                profile(exchange);
            } else if (path.equals(PASSWORD_RULES_PATH)) {
                passwordRules(exchange);
            } else if (path.equals(CHANGE_PASSWORD_PATH) && "PUT".equals(exchange.getRequestMethod())) {
                changePassword(exchange);
            } else if (path.startsWith(RESET_OTP_PATH + "medias/")) {
                resetMedia(exchange, path.substring(RESET_OTP_PATH.length() + "medias/".length()));
            } else if (path.startsWith(RESET_OTP_PATH + "generation/") && "PUT".equals(exchange.getRequestMethod())) {
                resetCode(exchange, path.substring(RESET_OTP_PATH.length() + "generation/".length()));
            } else if (path.startsWith(RESET_OTP_PATH + "validation/") && "PUT".equals(exchange.getRequestMethod())) {
                validateResetCode(exchange, path.substring(RESET_OTP_PATH.length() + "validation/".length()));
            } else if (path.startsWith(RESET_PATH) && "PUT".equals(exchange.getRequestMethod())) {
                resetPassword(exchange, path.substring(RESET_PATH.length()));
            } else if (path.equals(RESET_TO_MEDIUM_PATH) && "PUT".equals(exchange.getRequestMethod())) {
                resetToMedium(exchange);
            } else if (path.startsWith(RESCUE_PATH)) {
                rescue(exchange, path.substring(RESCUE_PATH.length()).split("/"));
            } else if (path.startsWith(VERIFY_LOGIN_PATH)) {
                verifyLogin(exchange, path.substring(VERIFY_LOGIN_PATH.length()));
            } else if ("POST".equals(exchange.getRequestMethod()) && path.split("/").length == 2) {
                // The SIM credential service, at its own (hidden) path: an XML-RPC call.
                simCall(exchange);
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
        String query = exchange.getRequestURI().getQuery();
        boolean v4 = query != null && (query.startsWith("mode=") || query.contains("&mode="));
        if (account == null || !account.password.equals(credentials[1])) {
            // The CAS names a refused login/password pair BAD_CREDENTIALS_EXCEPTION (401 is kept
            // for the app's own client credentials, which the stand-in does not check); the
            // version 4 call reads its errors from {"erreur": {...}}.
            JsonObject error = new JsonObject();
            error.addProperty("code", "BAD_CREDENTIALS_EXCEPTION");
            error.addProperty("message", "Unknown login or wrong password");
            JsonObject body = new JsonObject();
            body.add(v4 ? "erreur" : "createToken", error);
            send(exchange, 403, body);
            return;
        }
        String[] media = otpMedia.get(credentials[0]);
        if (v4 && media != null && !trusted.contains(credentials[0])) {
            // The one-time code challenge: the media offered; nothing is sent before one is chosen.
            String challenge = newSecret();
            challenges.put(challenge, credentials[0]);
            JsonObject authentification = new JsonObject();
            authentification.addProperty("challenge", challenge);
            JsonArray medias = new JsonArray();
            medias.add(offered(media));
            JsonObject securiteOtp = new JsonObject();
            securiteOtp.add("medias", medias);
            JsonObject reponse = new JsonObject();
            reponse.add("authentification", authentification);
            reponse.add("securiteOtp", securiteOtp);
            JsonObject body = new JsonObject();
            body.add("reponse", reponse);
            send(exchange, 200, body);
            return;
        }
        String token = issueToken(credentials[0]);
        JsonObject createToken = new JsonObject();
        createToken.addProperty("token", token);
        JsonObject body = new JsonObject();
        if (v4) {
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

    /** The line whose SIM calls from the operator's network (the network names it to the SIM credential service). */
    private volatile String simLine;
    /** The one-time password the SIM credential service gave each SIM line. */
    private final Map<String, String> simPasswords = new ConcurrentHashMap<>();

    /** Puts the SIM of [login]'s line in the device that calls, on the operator's network. */
    public void insertSim(String login) {
        simLine = login;
    }

    /**
     * The SIM credential service (XML-RPC): "initialization" gives the calling SIM's line its login and a one-time
     * password (a fault 106 when no SIM of an account calls), "ags_to_cas" signs in with them, as a password does,
     * and gives a token (a fault 102 for other credentials).
     */
    private void simCall(HttpExchange exchange) throws IOException {
        String call = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        java.util.regex.Matcher method = java.util.regex.Pattern.compile("<methodName>(.*?)</methodName>").matcher(call);
        Map<String, String> params = new HashMap<>();
        java.util.regex.Matcher member = java.util.regex.Pattern.compile("<name>(.*?)</name><value><\\w+>(.*?)</\\w+></value>").matcher(call);
        while (member.find()) {
            params.put(member.group(1), member.group(2));
        }
        Map<String, String> answer = new LinkedHashMap<>();
        String login = simLine;
        if (method.find() && method.group(1).equals("initialization")) {
            if (login == null || !accounts.containsKey(login)) {
                answer.put("faultCode", "106");
            } else {
                simPasswords.put(login, newSecret());
                answer.put("login", login);
                answer.put("password", simPasswords.get(login));
                answer.put("msisdn", login);
            }
        } else {
            login = params.get("login");
            if (login == null || params.get("password") == null || !params.get("password").equals(simPasswords.get(login))) {
                answer.put("faultCode", "102");
            } else {
                answer.put("cas_token", issueToken(login));
            }
        }
        StringBuilder struct = new StringBuilder("<struct>");
        answer.forEach((name, value) -> struct.append("<member><name>").append(name).append("</name><value><string>")
                .append(value).append("</string></value></member>"));
        struct.append("</struct>");
        String body = "<?xml version=\"1.0\"?><methodResponse>" + (answer.containsKey("faultCode")
                ? "<fault><value>" + struct + "</value></fault>"
                : "<params><param><value>" + struct + "</value></param></params>") + "</methodResponse>";
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "text/xml; charset=utf-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private String newSecret() {
        byte[] bytes = new byte[24];
        random.nextBytes(bytes);
        return Base64.getUrlEncoder().withoutPadding().encodeToString(bytes);
    }

    private String issueToken(String login) {
        String token = newSecret();
        tokens.put(token, login);
        return token;
    }

    private static JsonObject readJson(HttpExchange exchange) throws IOException {
        try (java.io.Reader reader = new java.io.InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8)) {
            return com.google.gson.JsonParser.parseReader(reader).getAsJsonObject();
        } catch (RuntimeException e) {
            return new JsonObject();
        }
    }

    private static String member(JsonObject object, String... path) {
        com.google.gson.JsonElement element = object;
        for (String name : path) {
            if (element == null || !element.isJsonObject()) return null;
            element = element.getAsJsonObject().get(name);
        }
        return element == null || element.isJsonNull() ? null : element.getAsString();
    }

    private void sendOtpError(HttpExchange exchange, String code, String message) throws IOException {
        JsonObject error = new JsonObject();
        error.addProperty("code", code);
        error.addProperty("message", message);
        JsonObject body = new JsonObject();
        body.add("erreur", error);
        send(exchange, 400, body);
    }

    /** Sends a new code of a challenge through the chosen medium (the one the account has). */
    private void generateOtp(HttpExchange exchange) throws IOException {
        JsonObject request = readJson(exchange);
        String challenge = member(request, "challenge");
        String login = challenge == null ? null : challenges.get(challenge);
        String[] media = login == null ? null : otpMedia.get(login);
        if (media == null || !media[0].equals(member(request, "securiteOtp", "envoi", "media"))) {
            sendOtpError(exchange, "CHALLENGE_OU_MEDIA_INCONNU", "Unknown challenge or medium");
            return;
        }
        codes.put(challenge, newCode(login));
        JsonObject envoi = medium(media);
        envoi.addProperty("dateExpiration", System.currentTimeMillis() + 10L * 60L * 1000L);
        JsonObject securiteOtp = new JsonObject();
        securiteOtp.add("envoi", envoi);
        JsonObject reponse = new JsonObject();
        reponse.add("securiteOtp", securiteOtp);
        JsonObject body = new JsonObject();
        body.add("reponse", reponse);
        send(exchange, 200, body);
    }

    /** The code sent for a challenge signs in (a token) and lets the login's next sign-ins through. */
    private void validateOtp(HttpExchange exchange) throws IOException {
        JsonObject request = readJson(exchange);
        String challenge = member(request, "challenge");
        String code = challenge == null ? null : codes.get(challenge);
        if (code == null || !code.equals(member(request, "securiteOtp", "validation", "code"))) {
            sendOtpError(exchange, "CODE_OTP_INCORRECT", "Wrong one-time code");
            return;
        }
        String login = challenges.remove(challenge);
        codes.remove(challenge);
        trusted.add(login);
        JsonObject authentification = new JsonObject();
        authentification.addProperty("token", issueToken(login));
        authentification.addProperty("dateExpiration", System.currentTimeMillis() + TOKEN_VALIDITY_MS);
        JsonObject reponse = new JsonObject();
        reponse.add("authentification", authentification);
        JsonObject body = new JsonObject();
        body.add("reponse", reponse);
        send(exchange, 200, body);
    }

    private void passwordRules(HttpExchange exchange) throws IOException {
        send(exchange, 200, rulesBody(List.of(PASSWORD_RULES)));
    }

    /** Password [rules] ({code, what it asks, its pattern}) as the services read them: under "reponse" ({"regles": [...]}). */
    public static JsonObject rulesBody(Iterable<String[]> rules) {
        JsonArray items = new JsonArray();
        for (String[] rule : rules) {
            JsonObject item = new JsonObject();
            item.addProperty("groupe", "MOT_DE_PASSE");
            item.addProperty("code", rule[0]);
            item.addProperty("description", rule[1]);
            item.addProperty("message", rule[1]);
            item.addProperty("regex", rule[2]);
            items.add(item);
        }
        JsonObject regles = new JsonObject();
        regles.add("regles", items);
        JsonObject body = new JsonObject();
        body.add("reponse", regles);
        return body;
    }

    /** The token's account gets the new password when the old one is right and the new one follows the rules. */
    private void changePassword(HttpExchange exchange) throws IOException {
        String token = exchange.getRequestHeaders().getFirst("casauthenticationtoken");
        String login = token == null ? null : tokens.get(token);
        Account account = login == null ? null : accounts.get(login);
        JsonObject request = readJson(exchange);
        String oldPassword = member(request, "ancienMotDePasse");
        String newPassword = member(request, "nouveauMotDePasse");
        String refused = null;
        if (account == null) refused = "UNKNOWN_CLIENT";
        else if (oldPassword == null || !oldPassword.equals(account.password)) refused = "PREVIOUS_PASSWORD_INCORRECT";
        else if (newPassword == null || newPassword.isEmpty()) refused = "NEW_PASSWORD_MANDATORY";
        else if (newPassword.equals(oldPassword)) refused = "NEW_PASSWORD_MUST_BE_DIFFERENT";
        else refused = brokenRule(newPassword);
        if (refused != null) {
            sendPasswordRefused(exchange, account == null ? 401 : 400, refused, "Password not changed");
            return;
        }
        account.password = newPassword;
        exchange.sendResponseHeaders(204, -1);
    }

    /** The code of the first password rule the new password breaks, or null when it follows them all. */
    private static String brokenRule(String newPassword) {
        for (String[] rule : PASSWORD_RULES) {
            if (!newPassword.matches(rule[2])) return rule[3];
        }
        return null;
    }

    private void sendPasswordRefused(HttpExchange exchange, int status, String code, String message) throws IOException {
        JsonObject error = new JsonObject();
        error.addProperty("code", code);
        error.addProperty("message", message);
        JsonObject body = new JsonObject();
        body.add("erreur", error);
        send(exchange, status, body);
    }

    /** The media a reset code can go to: the account's contact medium (none known: the ASC's unknown login). */
    private void resetMedia(HttpExchange exchange, String login) throws IOException {
        String[] medium = accounts.containsKey(login) ? contactMedia.get(login) : null;
        if (medium == null) {
            sendOtpError(exchange, "BAD_LOGIN", "Unknown login or no contact medium");
            return;
        }
        sendMedias(exchange, medium);
    }

    /** The one contact medium a code can be sent to, as the media list answers it. */
    private void sendMedias(HttpExchange exchange, String[] medium) throws IOException {
        JsonArray medias = new JsonArray();
        medias.add(offered(medium));
        JsonObject reponse = new JsonObject();
        reponse.add("medias", medias);
        JsonObject body = new JsonObject();
        body.add("reponse", reponse);
        send(exchange, 200, body);
    }

    /** A new six-digit code, kept as the login's last one. */
    private String newCode(String login) {
        String code = String.format("%06d", random.nextInt(1_000_000));
        lastCodes.put(login, code);
        return code;
    }

    /** A medium (kind, address) as the answers name it. */
    private static JsonObject medium(String[] medium) {
        JsonObject answer = new JsonObject();
        answer.addProperty("media", medium[0]);
        answer.addProperty("notification", medium[0]);
        answer.addProperty("adresse", medium[1]);
        return answer;
    }

    /** A medium offered for a one-time code. */
    private static JsonObject offered(String[] medium) {
        JsonObject offered = medium(medium);
        offered.addProperty("type", "OTP");
        offered.addProperty("libelle", medium[0] + " " + medium[1]);
        return offered;
    }

    /** Sends a reset code to the account's contact medium when that is the medium asked for. */
    private void resetCode(HttpExchange exchange, String login) throws IOException {
        String[] medium = accounts.containsKey(login) ? contactMedia.get(login) : null;
        if (medium == null || !medium[0].equals(member(readJson(exchange), "securiteActeOtp", "media"))) {
            sendOtpError(exchange, "CHALLENGE_OU_MEDIA_INCONNU", "Unknown login or medium");
            return;
        }
        resetCodes.put(login, newCode(login));
        JsonObject notification = medium(medium);
        JsonObject acte = new JsonObject();
        acte.addProperty("securise", true);
        JsonObject reponse = new JsonObject();
        reponse.add("notification", notification);
        reponse.add("acte", acte);
        JsonObject body = new JsonObject();
        body.add("reponse", reponse);
        send(exchange, 200, body);
    }

    /** The reset code sent to the login lets its password be reset (once). */
    private void validateResetCode(HttpExchange exchange, String login) throws IOException {
        String code = resetCodes.get(login);
        if (code == null || !code.equals(member(readJson(exchange), "securiteActeOtp", "valeurOtp"))) {
            sendOtpError(exchange, "CODE_OTP_INCORRECT", "Wrong one-time code");
            return;
        }
        resetCodes.remove(login);
        resetAllowed.add(login);
        send(exchange, 200, new JsonObject());
    }

    /** A login past its reset code gets the new password when it follows the rules. */
    private void resetPassword(HttpExchange exchange, String login) throws IOException {
        Account account = accounts.get(login);
        String newPassword = member(readJson(exchange), "nouveauMotDePasse");
        String refused = null;
        if (account == null || !resetAllowed.contains(login)) refused = "UNKNOWN_CLIENT";
        else if (newPassword == null || newPassword.isEmpty()) refused = "NEW_PASSWORD_MANDATORY";
        else refused = brokenRule(newPassword);
        if (refused != null) {
            sendPasswordRefused(exchange, account == null || !resetAllowed.contains(login) ? 401 : 400, refused, "Password not reset");
            return;
        }
        resetAllowed.remove(login);
        account.password = newPassword;
        exchange.sendResponseHeaders(204, -1);
    }

    /** A new password that follows the rules, sent to the login's contact medium when that is the medium asked for. */
    private void resetToMedium(HttpExchange exchange) throws IOException {
        JsonObject request = readJson(exchange);
        String login = member(request, "login");
        Account account = login == null ? null : accounts.get(login);
        String[] medium = account == null ? null : contactMedia.get(login);
        if (medium == null || !medium[0].equals(member(request, "media"))) {
            sendOtpError(exchange, "BAD_LOGIN", "Unknown login or medium");
            return;
        }
        account.password = "Mdp" + newCode(login);
        lastCodes.put(login, account.password);
        exchange.sendResponseHeaders(204, -1);
    }

    /**
     * The rescue media of a token's account ([kind] "email" or "mobile"): a code checking the
     * account goes to its contact medium; once checked, a code goes to the new value; once that is
     * checked, the new value is saved.
     */
    private void rescue(HttpExchange exchange, String[] step) throws IOException {
        String token = exchange.getRequestHeaders().getFirst("casauthenticationtoken");
        String login = token == null ? null : tokens.get(token);
        String[] medium = login == null ? null : contactMedia.get(login);
        String kind = step[step.length - 1];
        String key = login + "/" + kind;
        JsonObject request = "PUT".equals(exchange.getRequestMethod()) ? readJson(exchange) : new JsonObject();
        String action = String.join("/", java.util.Arrays.copyOf(step, step.length - 1));
        if (medium == null) {
            sendOtpError(exchange, "UNKNOWN_CLIENT", "Unknown token or no contact medium");
        } else if (action.equals("otp-verification/medias")) {
            sendMedias(exchange, medium);
        } else if (action.endsWith("/generation")) {
            String to = action.startsWith("otp-verification") ? member(request, "securiteActeOtp", "media") : member(request, "securiteActeOtp", "adresseNotification");
            if (to == null || action.startsWith("otp-verification") != medium[0].equals(to)
                    || action.startsWith("otp-modification") && !rescueSteps.containsKey(key)) {
                sendOtpError(exchange, "CHALLENGE_OU_MEDIA_INCONNU", "Unknown medium or account not checked");
                return;
            }
            rescueCodes.put(key + "/" + action, newCode(login));
            if (action.startsWith("otp-modification")) rescueSteps.put(key, to);
            JsonObject acte = new JsonObject();
            acte.addProperty("securise", true);
            JsonObject reponse = new JsonObject();
            reponse.add("notification", action.startsWith("otp-verification") ? medium(medium) : medium(new String[]{kind.toUpperCase(), to}));
            reponse.add("acte", acte);
            JsonObject body = new JsonObject();
            body.add("reponse", reponse);
            send(exchange, 200, body);
        } else if (action.endsWith("/validation")) {
            String code = rescueCodes.remove(key + "/" + action.replace("validation", "generation"));
            if (code == null || !code.equals(member(request, "securiteActeOtp", "code"))) {
                sendOtpError(exchange, "CODE_OTP_INCORRECT", "Wrong one-time code");
                return;
            }
            rescueSteps.put(key, action.startsWith("otp-verification") ? "verified" : "ok:" + rescueSteps.get(key));
            send(exchange, 200, new JsonObject());
        } else if (action.equals("modification")) {
            String value = member(request, kind.equals("email") ? "emailDeSecours" : "mobileDeSecours");
            if (value == null || !("ok:" + value).equals(rescueSteps.get(key))) {
                sendOtpError(exchange, "CODE_OTP_INCORRECT", "The new value was not checked");
                return;
            }
            rescueSteps.remove(key);
            rescueMedia.put(key, value);
            exchange.sendResponseHeaders(204, -1);
        } else {
            sendError(exchange, 404, "not_found", "No such service: " + action);
        }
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
