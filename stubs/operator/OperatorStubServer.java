package operator;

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
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A stand-in for the operator's self-care web services, for tests and local runs: a small HTTP
 * server on this machine (127.0.0.1) that keeps its own state (lines, their consumption and
 * roaming usage, the unblock flag, personal data, bills with their generated PDF, paperless
 * billing, third-party subscriptions, purchase cap and rights, the message box, the privacy
 * consents of each line) and computes every answer from the request and that state. An edit
 * (unblock flag, personal data, paperless billing, purchase options, ended subscription, read or
 * masked message, privacy answers) is seen by the next read. It also holds the CDN's tutorial
 * pages (settings and pictures, drawn at the size asked). Lines belong to an account (a login):
 * the account sheet (ups light) lists its mobile and home lines and its recovery details for the
 * login a request's CAS token was issued to (the tokens it is told of, or those the sign-in server
 * confirms); a home line's consumption is its out-of-plan calls at a fixed rate. The message box
 * groups its messages by line; the roaming watch compares a line's use abroad with its use at
 * home over four months. Orders of home lines are followed (offer, the number brought and the
 * days it can be brought on, the parcel's delivery at home or at a relay point, the technician's visit, the activation's steps)
 * and listed; a portability, a visit's slot or access details asked, and the line's activation are kept with the order. It also
 * keeps the countries and each zone's prices (a trip's roaming prices), each line's communications billed beyond or outside its
 * plan, its offer's options and those it can take abroad, its equipment, its third-party purchases, and the relay points; as the ads service, the campaigns
 * each line is shown in a page's block (its slider, its memento). A wrong request gets the error body the app parses (ErrorJsonParser's
 * {"code", "message"} shape) with the matching HTTP status: 400 for a missing parameter or bad
 * body, 404 for an unknown line, message or path, 405 for a wrong method.
 *
 * The app points at it through the system property selfcare.ws.baseUrl (UrlResolver), so each
 * service's path comes as /{service path}/...; that first segment is the app's hidden service
 * path and is taken as opaque: requests are routed by what follows it.
 *
 * Run: java operator.OperatorStubServer [port] [msisdn...]  (port 0 picks a free one).
 */
public final class OperatorStubServer {

    /** One line: its offer and what it has used. */
    private static final class Line {
        final String msisdn;
        final String offer;
        final long dataAllowanceMb;
        long dataUsedMb;
        long minutesUsed;
        long smsUsed;
        String unblockFlag = "";
        final List<Communication> communications = new ArrayList<>();
        final List<String[]> options = new ArrayList<>(); // see addOption
        final List<String[]> equipments = new ArrayList<>(); // see addEquipment
        final List<String[]> purchases = new ArrayList<>(); // see addPurchase
        final List<String[]> roamingOptions = new ArrayList<>(); // see addRoamingOption
        final List<long[]> roaming = new ArrayList<>(); // {epochDay, dataMb, minutes}
        final Map<String, JsonElement> personal = new LinkedHashMap<>();
        final List<Bill> bills = new ArrayList<>();
        String dematEmail; // null while paperless billing is off
        int purchaseCap = 20; // third-party purchase cap, in euros per month
        final Map<String, Boolean> purchaseRights = new LinkedHashMap<>();
        final List<Subscription> subscriptions = new ArrayList<>();
        final Map<String, Boolean> consents = new LinkedHashMap<>(); // privacy purpose -> answer
        final Map<String, LocalDate> consentDates = new HashMap<>();
        final Map<String, List<String[]>> campaigns = new HashMap<>(); // block id -> {campaign id, content}, see addCampaign
        String owner; // the login of the account the line belongs to (a mobile line's own number unless told)
        boolean fixed; // a home (fixed) line, its number an NDI
        String alias; // the name the account gave the line (null: none)
        String manager; // the login of the account that manages the line for its owner (null: none)

        Line(String msisdn, String offer, long dataAllowanceMb) {
            this.msisdn = msisdn;
            this.offer = offer;
            this.dataAllowanceMb = dataAllowanceMb;
            this.owner = msisdn;
        }
    }

    /** One bill of a line: its number, date, kind (ABO, FL, AV...) and amount in cents. */
    private static final class Bill {
        final String number;
        final LocalDate date;
        final String kind;
        final long amountCents;

        Bill(String number, LocalDate date, String kind, long amountCents) {
            this.number = number;
            this.date = date;
            this.kind = kind;
            this.amountCents = amountCents;
        }
    }

    /** A third-party subscription billed on a line: its service, the channel it was bought through, its price a period. */
    private static final class Subscription {
        final String number;
        final String service;
        final String channel;
        final long priceCents;
        final LocalDate since;
        final String periodicity;
        LocalDate terminated; // null while active

        Subscription(String number, String service, String channel, long priceCents, LocalDate since, String periodicity) {
            this.number = number;
            this.service = service;
            this.channel = channel;
            this.priceCents = priceCents;
            this.since = since;
            this.periodicity = periodicity;
        }
    }

    /** A computed answer that is not JSON (a bill's PDF). */
    private static final class Binary {
        final byte[] bytes;
        final String contentType;

        Binary(byte[] bytes, String contentType) {
            this.bytes = bytes;
            this.contentType = contentType;
        }
    }

    /** One message of the message box. */
    private static final class Message {
        final int id;
        final String msisdn; // the line it is about
        final String title;
        final String body;
        final String link; // the screen it opens (its event's actionAppli; null: none)
        final long timestamp = System.currentTimeMillis();
        boolean read;
        boolean masked;

        Message(int id, String msisdn, String title, String body, String link) {
            this.id = id;
            this.msisdn = msisdn;
            this.title = title;
            this.body = body;
            this.link = link;
        }
    }

    private final Map<String, Line> lines = new HashMap<>();
    private final List<Message> messages = new ArrayList<>();

    /**
     * One order of a home line: its sign-up type, the number brought from another operator (its
     * portability: msisdn, rio, date, ...) and the parcel delivered at home.
     */
    private static final class Order {
        final String ref;
        final String signupType;
        final LocalDate date;
        final JsonObject portability = new JsonObject();
        final JsonObject deliveryAddress = new JsonObject();
        String holder;
        /** The technician's visit: its slot (one of those offered) and the access details given. */
        JsonObject slot;
        final JsonObject access = new JsonObject();
        /** The relay point its parcel is delivered at (null: at home). */
        RelayPoint relayPoint;
        /** The day its line was activated (null: not yet). */
        LocalDate lineActivated;

        Order(String ref, String signupType, LocalDate date) {
            this.ref = ref;
            this.signupType = signupType;
            this.date = date;
        }
    }
    private final Map<String, Order> orders = new HashMap<>();
    private boolean down;
    private final HttpServer server;

    public OperatorStubServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
    }

    public void start() {
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    /** The base URL to give the app (the value of selfcare.ws.baseUrl). */
    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public synchronized void addLine(String msisdn, String offer, long dataAllowanceMb) {
        lines.put(msisdn, new Line(msisdn, offer, dataAllowanceMb));
    }

    /** A home (fixed) line, its number (NDI) and offer, in the account of login [owner]. */
    public synchronized void addFixedLine(String owner, String ndi, String offer) {
        Line line = new Line(ndi, offer, 0);
        line.owner = owner;
        line.fixed = true;
        lines.put(ndi, line);
    }

    /** The line [msisdn] managed by the account of login [manager] for its owner. */
    public synchronized void setManager(String msisdn, String manager) {
        lines.get(msisdn).manager = manager;
    }

    /** The CAS tokens the sign-in server issued, with the login each was issued to (what it tells a service that checks one). */
    private final Map<String, String> tokenOwners = new HashMap<>();

    /** Tells the stand-in a CAS token and the login it was issued to. */
    public synchronized void addToken(String token, String login) {
        tokenOwners.put(token, login);
    }

    /** The sign-in server, asked for the login of a CAS token the stand-in was not told of (null: none). */
    private java.util.function.Function<String, String> signIn = token -> null;

    /** Has the stand-in check the CAS tokens it was not told of with the sign-in server, as a service does. */
    public synchronized void confirmTokensWith(java.util.function.Function<String, String> signIn) {
        this.signIn = signIn;
    }

    /** Records use on a line at home. */
    public synchronized void recordUsage(String msisdn, long dataMb, long minutes, long sms) {
        Line line = lines.get(msisdn);
        line.dataUsedMb += dataMb;
        line.minutesUsed += minutes;
        line.smsUsed += sms;
    }

    /** Records use on a line abroad, on a given day. */
    public synchronized void recordRoaming(String msisdn, LocalDate day, long dataMb, long minutes) {
        lines.get(msisdn).roaming.add(new long[]{day.toEpochDay(), dataMb, minutes});
    }

    /** Issues a bill on a line. */
    public synchronized void addBill(String msisdn, String number, LocalDate date, String kind, long amountCents) {
        lines.get(msisdn).bills.add(new Bill(number, date, kind, amountCents));
    }

    /** Bills a third-party subscription (monthly or weekly, its price a period) bought through a channel on a line. */
    public synchronized void addSubscription(String msisdn, String number, String service, String channel, long priceCents, LocalDate since, String periodicity) {
        lines.get(msisdn).subscriptions.add(new Subscription(number, service, channel, priceCents, since, periodicity));
    }

    /** Grants or withholds a third-party purchase right (AUTORISE_ACHAT, ...) on a line. */
    public synchronized void setPurchaseRight(String msisdn, String code, boolean allowed) {
        lines.get(msisdn).purchaseRights.put(code, allowed);
    }

    /**
     * An order (reference [ref]) bringing the number [portedNumber] with its RIO on the first day
     * offered, its box delivered at [address], [zipCode] [city].
     */
    public synchronized void addOrder(String ref, String signupType, String portedNumber, String rio, String address, String zipCode, String city) {
        addOrder(ref, signupType, portedNumber, rio, address, zipCode, city, LocalDate.now());
    }

    /** An order taken on [date]. */
    public synchronized void addOrder(String ref, String signupType, String portedNumber, String rio, String address, String zipCode, String city, LocalDate date) {
        Order order = new Order(ref, signupType, date);
        order.portability.addProperty("msisdn", portedNumber);
        order.portability.addProperty("rio", rio);
        order.portability.addProperty("providerCode", rio.substring(0, 2));
        order.portability.addProperty("date", portabilityDates(order).get(0) + "T00:00:00");
        order.portability.addProperty("ignorePortability", false);
        order.deliveryAddress.addProperty("addr1", address);
        order.deliveryAddress.addProperty("zipCode", zipCode);
        order.deliveryAddress.addProperty("city", city);
        orders.put(ref, order);
    }

    /** The day the line of order [ref] was activated, or null. */
    public synchronized LocalDate lineActivated(String ref) {
        return orders.get(ref).lineActivated;
    }

    /** The name of an order's holder, which following the order without an account asks for. */
    public synchronized void setOrderHolder(String ref, String name) {
        orders.get(ref).holder = name;
    }

    /** Posts a message about a line in the message box. */
    public synchronized void postMessage(String msisdn, String title, String body) {
        postMessage(msisdn, title, body, null);
    }

    /** Posts a message about a line in the message box, with a link to the screen it opens. */
    public synchronized void postMessage(String msisdn, String title, String body, String link) {
        messages.add(new Message(messages.size() + 1, msisdn, title, body, link));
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

    /** Takes the services down (every request answered 503, as during maintenance) or back up. */
    public synchronized void setDown(boolean down) {
        this.down = down;
    }

    // ------------- The cockpit: the account's lines, their names, transfers and management -------------

    /** The holder of each login's account: civility, first name, name and person id (one person may hold several logins). */
    private final Map<String, String[]> holders = new HashMap<>();

    /** A request on a line that waits for its owner's answer: the login asking, and whether to manage it or take it. */
    private static final class CockpitRequest {
        final String requester;
        final boolean management;

        CockpitRequest(String requester, boolean management) {
            this.requester = requester;
            this.management = management;
        }
    }

    private final Map<String, CockpitRequest> cockpitRequests = new HashMap<>();

    /** What each account did in its cockpit, by login (the history tab). */
    private final Map<String, JsonArray> cockpitHistory = new HashMap<>();

    /** Names the holder of the account of [login]. */
    public synchronized void setHolder(String login, String civilite, String prenom, String nom, String personId) {
        holders.put(login, new String[]{civilite, prenom, nom, personId});
    }

    private String[] holder(String login) {
        return holders.getOrDefault(login, new String[]{"M.", "Client", login, "P" + login});
    }

    private JsonObject holderJson(String login) {
        String[] h = holder(login);
        JsonObject json = new JsonObject();
        json.addProperty("civilite", h[0]);
        json.addProperty("prenom", h[1]);
        json.addProperty("nom", h[2]);
        json.addProperty("idPersonne", h[3]);
        json.addProperty("login", login);
        json.addProperty("idAsc", "ASC" + login);
        return json;
    }

    private Object cockpit(String call, String method, String login, HttpExchange exchange) throws HttpError, IOException {
        switch (call) {
            case "synthese":
                requireMethod(method, "GET");
                return reponse(synthese(login));
            case "historique": {
                requireMethod(method, "GET");
                JsonObject history = new JsonObject();
                history.add("historique", cockpitHistory.getOrDefault(login, new JsonArray()));
                return reponse(history);
            }
            case "modification":
                requireMethod(method, "POST");
                return renameLines(login, readJson(exchange));
            case "eligibilite":
            case "demande":
            case "reponse": {
                requireMethod(method, "POST");
                JsonObject body = readJson(exchange);
                JsonObject asked;
                Line line;
                try {
                    asked = body.getAsJsonObject("ligne");
                    String number = asked.get("numero").getAsString();
                    // A line given "crypte" is named by its id (idLigne), otherwise by its number.
                    line = lines.get(asked.get("crypte").getAsBoolean() ? number.substring(1) : number);
                } catch (RuntimeException e) {
                    throw new HttpError(400, "PARAMETRE_MANQUANT", "ligne is incomplete");
                }
                if (line == null) {
                    throw new HttpError(404, "LIGNE_INCONNUE", "Ligne inconnue");
                }
                if (call.equals("eligibilite")) {
                    return reponse(transferEligibility(login, line));
                }
                boolean management = body.has("miseEnGestion") && body.get("miseEnGestion").getAsBoolean();
                if (call.equals("demande")) {
                    return reponse(requestLine(login, line, management));
                }
                answerRequest(login, line, asked.has("reponse") ? asked.get("reponse").getAsString() : "");
                return new JsonObject();
            }
            default:
                throw new HttpError(404, "RESSOURCE_INCONNUE", "No cockpit service " + call);
        }
    }

    private static JsonObject reponse(JsonObject content) {
        JsonObject answer = new JsonObject();
        answer.add("reponse", content);
        return answer;
    }

    private boolean samePerson(String login, String other) {
        return holder(login)[3].equals(holder(other)[3]);
    }

    /** The account's lines: its own, those it manages, and those its holder has under another login. */
    private JsonObject synthese(String login) {
        JsonArray own = new JsonArray();
        JsonArray managed = new JsonArray();
        JsonArray belonging = new JsonArray();
        for (Line line : lines.values()) {
            if (line.owner.equals(login)) {
                own.add(cockpitLine(line, login));
            } else if (login.equals(line.manager)) {
                managed.add(cockpitLine(line, login));
            } else if (samePerson(login, line.owner)) {
                belonging.add(cockpitLine(line, login));
            }
        }
        JsonObject synthese = new JsonObject();
        synthese.addProperty("login", login);
        synthese.add("lignesCoeurs", own);
        synthese.add("lignesEnGestions", managed);
        synthese.add("lignesAppartenances", belonging);
        synthese.add("lignesTiers", new JsonArray());
        return synthese;
    }

    private JsonObject cockpitLine(Line line, String login) {
        JsonObject item = new JsonObject();
        item.addProperty("numero", line.msisdn);
        item.addProperty("idLigne", "L" + line.msisdn);
        item.addProperty("idContrat", "C" + line.msisdn);
        item.addProperty("libelleOffre", line.offer);
        item.addProperty("pseudo", line.alias);
        item.add("infoTitulaire", holderJson(line.owner));
        if (line.manager != null) {
            item.add("infosGestionnaire", holderJson(line.manager));
        }
        CockpitRequest request = cockpitRequests.get(line.msisdn);
        if (request != null) {
            item.add("infosFuturGestionnaire", holderJson(request.requester));
        }
        JsonObject typologie = new JsonObject();
        typologie.addProperty("actif", true);
        typologie.addProperty("mobile", !line.fixed);
        typologie.addProperty("home", line.fixed);
        typologie.addProperty("geree", line.manager != null);
        typologie.addProperty("demandeGestionEncours", request != null && request.management);
        typologie.addProperty("demandeTransfertEncours", request != null && !request.management);
        item.add("typologie", typologie);
        JsonObject eligibilite = new JsonObject();
        // A line managed for another owner can be taken into the managing account.
        eligibilite.addProperty("transfertAutorise", login.equals(line.manager));
        eligibilite.addProperty("creationTierAutorisee", false);
        item.add("eligibilite", eligibilite);
        return item;
    }

    /** Names (or unnames, with an empty name) the lines of the account given by their contract. */
    private JsonObject renameLines(String login, JsonObject body) throws HttpError {
        JsonObject answer = new JsonObject();
        List<Line> named = new ArrayList<>();
        List<String> names = new ArrayList<>();
        try {
            for (JsonElement element : body.getAsJsonArray("pseudoLignes")) {
                String contract = element.getAsJsonObject().get("contrat").getAsString();
                Line line = null;
                for (Line l : lines.values()) {
                    if (("C" + l.msisdn).equals(contract) && (l.owner.equals(login) || login.equals(l.manager))) {
                        line = l;
                    }
                }
                if (line == null) {
                    answer.addProperty("codeRetour", 1);
                    answer.addProperty("libelleErreur", "Le contrat " + contract + " n'est pas dans votre compte.");
                    return answer;
                }
                named.add(line);
                names.add(element.getAsJsonObject().get("pseudo").getAsString());
            }
        } catch (RuntimeException e) {
            throw new HttpError(400, "PARAMETRE_MANQUANT", "pseudoLignes is incomplete");
        }
        for (int i = 0; i < named.size(); i++) {
            named.get(i).alias = names.get(i).isEmpty() ? null : names.get(i);
            record(login, named.get(i), "Ligne renommée", "La ligne " + named.get(i).msisdn + " s'appelle « " + names.get(i) + " ».");
        }
        answer.addProperty("codeRetour", 0);
        return answer;
    }

    /**
     * Whether the account may take a line (its holder's other line: "rattachement") or manage it
     * ("miseEnGestion"), with the holder's details; neither for a line already in the account.
     */
    private JsonObject transferEligibility(String login, Line line) {
        boolean inAccount = line.owner.equals(login) || login.equals(line.manager);
        JsonObject answer = new JsonObject();
        answer.addProperty("idLigne", "L" + line.msisdn);
        answer.addProperty("numero", line.msisdn);
        answer.add("infoTitulaire", holderJson(line.owner));
        answer.addProperty("rattachement", !inAccount && samePerson(login, line.owner));
        answer.addProperty("miseEnGestion", !inAccount);
        if (inAccount) {
            answer.addProperty("raisonNonEligibilite", "La ligne " + line.msisdn + " est déjà dans votre compte.");
        }
        return answer;
    }

    /**
     * Takes a line into the account or manages it: at once for a line of the account's own holder;
     * otherwise the management or the transfer asked waits for the owner's answer (only the holder gives a line away).
     */
    private JsonObject requestLine(String login, Line line, boolean management) {
        JsonObject answer = new JsonObject();
        String message;
        if (line.owner.equals(login) || login.equals(line.manager)) {
            answer.addProperty("codeRetour", 1);
            answer.addProperty("libelleErreur", "La ligne " + line.msisdn + " est déjà dans votre compte.");
            return answer;
        } else if (samePerson(login, line.owner)) {
            if (management) {
                line.manager = login;
            } else {
                line.owner = login;
                line.manager = null;
            }
            message = "La ligne " + line.msisdn + " a été ajoutée à votre compte.";
        } else {
            cockpitRequests.put(line.msisdn, new CockpitRequest(login, management));
            message = "Votre demande a été envoyée au titulaire de la ligne " + line.msisdn + ".";
        }
        record(login, line, "Ligne ajoutée", message);
        JsonObject eligibilite = new JsonObject();
        eligibilite.addProperty("code", 0);
        eligibilite.addProperty("message", message);
        answer.addProperty("codeRetour", 0);
        answer.add("eligibilite", eligibilite);
        return answer;
    }

    /**
     * The typed number's add: whether the line may be managed (eligibility 0; 1, a refusal, for an
     * unknown line or one already in the account), then its management: at once for the account's
     * holder's line, else asked of its owner (eligibility 1, the request's message).
     */
    private JsonObject managedLineAdd(String login, String number, boolean add) {
        Line line = lines.get(number);
        JsonObject eligibilite = new JsonObject();
        if (line == null || line.owner.equals(login) || login.equals(line.manager)) {
            eligibilite.addProperty("codeRetour", 1);
            eligibilite.addProperty("libelleErreur", "La ligne " + number + (line == null ? " est inconnue." : " est déjà dans votre compte."));
        } else if (add) {
            boolean direct = samePerson(login, line.owner);
            eligibilite.addProperty("codeRetour", direct ? 0 : 1);
            eligibilite.add("libelleErreur", requestLine(login, line, true).getAsJsonObject("eligibilite").get("message"));
        } else {
            eligibilite.addProperty("codeRetour", 0);
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("codeRetour", 0);
        answer.add("eligibilite", eligibilite);
        return answer;
    }

    /** The account stops managing one of the lines it manages (codeRetour 1, refused, for any other line). */
    private JsonObject detachManagedLine(String login, String number) {
        Line line = lines.get(number);
        JsonObject answer = new JsonObject();
        if (line == null || !login.equals(line.manager)) {
            answer.addProperty("codeRetour", 1);
            answer.addProperty("libelleErreur", "La ligne " + number + " n'est pas gérée par votre compte.");
            return answer;
        }
        line.manager = null;
        record(login, line, "Ligne retirée", "La ligne " + number + " n'est plus gérée par votre compte.");
        answer.addProperty("codeRetour", 0);
        return answer;
    }

    /** The owner's answer (ACCEPTER or REFUSER) to the request waiting on one of its lines. */
    private void answerRequest(String login, Line line, String choice) throws HttpError {
        CockpitRequest request = cockpitRequests.get(line.msisdn);
        if (request == null || !line.owner.equals(login)) {
            throw new HttpError(409, "AUCUNE_DEMANDE", "No request waits on " + line.msisdn + " for " + login);
        }
        if (!choice.equals("ACCEPTER") && !choice.equals("REFUSER")) {
            throw new HttpError(400, "PARAMETRE_MANQUANT", "reponse is ACCEPTER or REFUSER");
        }
        cockpitRequests.remove(line.msisdn);
        if (choice.equals("ACCEPTER")) {
            if (request.management) {
                line.manager = request.requester;
            } else {
                line.owner = request.requester;
                line.manager = null;
            }
        }
        record(login, line, "Demande " + (choice.equals("ACCEPTER") ? "acceptée" : "refusée"), "Demande de " + request.requester + " sur la ligne " + line.msisdn + ".");
    }

    private void record(String login, Line line, String title, String content) {
        JsonObject entry = new JsonObject();
        entry.addProperty("titre", title);
        entry.addProperty("contenu", content);
        entry.addProperty("dateNonFormatee", System.currentTimeMillis());
        entry.addProperty("ligne", line.msisdn);
        cockpitHistory.computeIfAbsent(login, k -> new JsonArray()).add(entry);
    }

    // ------------- The CDN's tutorial files -------------

    /** One page of the tutorial of an app version and language: its picture's name, kind and colour. */
    private static final class TutorialPage {
        final String image;
        final int order;
        final String type; // "background" or "foreground"
        final boolean dark;
        final int rgb;

        TutorialPage(String image, int order, String type, boolean dark, int rgb) {
            this.image = image;
            this.order = order;
            this.type = type;
            this.dark = dark;
            this.rgb = rgb;
        }
    }

    /** The tutorial pages, by app version (major.minor) and language ("9.1/fr"). */
    private final Map<String, List<TutorialPage>> tutorials = new HashMap<>();

    /** The picture sizes the CDN holds, each with its scale against mdpi. */
    private static final Map<String, Double> TUTORIAL_SIZES = new LinkedHashMap<>();

    static {
        TUTORIAL_SIZES.put("mdpi", 1.0);
        TUTORIAL_SIZES.put("hdpi", 1.5);
        TUTORIAL_SIZES.put("xhdpi", 2.0);
        TUTORIAL_SIZES.put("xxhdpi", 3.0);
    }

    /**
     * Publishes one more page (after those already published) of the tutorial of an app version
     * and language; its picture is drawn in the given colour at each size the CDN holds.
     */
    public synchronized void addTutorialPage(String version, String language, String image, String type, boolean dark, int rgb) {
        List<TutorialPage> pages = tutorials.computeIfAbsent(version + "/" + language, k -> new ArrayList<>());
        pages.add(new TutorialPage(image, pages.size(), type, dark, rgb));
    }

    /** How many tutorial pictures were asked for so far. */
    public synchronized int tutorialPicturesServed() {
        return tutorialPicturesServed;
    }

    private int tutorialPicturesServed;

    /**
     * The tutorial's files of an app version and language: settings.json (the pages of each device
     * form, light and dark, with the sizes held) or one page's picture ({size}/{mobile|tablet}/{image}).
     */
    private Object tutorialFile(String version, String language, List<String> file) throws HttpError {
        List<TutorialPage> pages = tutorials.get(version + "/" + language);
        if (pages == null) {
            throw new HttpError(404, "RESSOURCE_INCONNUE", "No tutorial for " + version + "/" + language);
        }
        if (file.size() == 1 && file.get(0).equals("settings.json")) {
            JsonObject settings = new JsonObject();
            for (String form : new String[]{"mobile", "tablet"}) {
                JsonObject set = new JsonObject();
                JsonArray sizes = new JsonArray();
                TUTORIAL_SIZES.keySet().forEach(sizes::add);
                set.add("size", sizes);
                JsonArray light = new JsonArray();
                JsonArray dark = new JsonArray();
                for (TutorialPage page : pages) {
                    JsonObject item = new JsonObject();
                    item.addProperty("image", page.image);
                    item.addProperty("order", page.order);
                    item.addProperty("type", page.type);
                    (page.dark ? dark : light).add(item);
                }
                set.add("imageList", light);
                set.add("imageListDark", dark);
                settings.add(form, set);
            }
            return settings;
        }
        if (file.size() == 3 && TUTORIAL_SIZES.containsKey(file.get(0))
                && (file.get(1).equals("mobile") || file.get(1).equals("tablet"))) {
            for (TutorialPage page : pages) {
                if (page.image.equals(file.get(2))) {
                    tutorialPicturesServed++;
                    // A portrait picture of 180 x 320 at mdpi (a tablet's twice as large), scaled to the size asked.
                    double scale = TUTORIAL_SIZES.get(file.get(0)) * (file.get(1).equals("tablet") ? 2 : 1);
                    return png((int) Math.round(180 * scale), (int) Math.round(320 * scale), page.rgb);
                }
            }
        }
        throw new HttpError(404, "RESSOURCE_INCONNUE", "No tutorial file " + String.join("/", file));
    }

    /** The CDN's "more info" pages of the mobile app: each its type (licensing, mentions...), version, language and HTML. */
    private final List<String[]> moreInfoPages = new ArrayList<>();

    /** Publishes a "more info" page of the mobile app (a legal page: licensing, mentions...) for a version and language. */
    public synchronized void addMoreInfoPage(String type, String version, String language, String html) {
        moreInfoPages.add(new String[]{type, version, language, html});
    }

    /** settings.json (the mobile app's pages by type, each file with its version and language) or one page ({version}/{language}/{file}). */
    private Object moreInfoFile(List<String> file) throws HttpError {
        if (file.size() == 1 && file.get(0).equals("settings.json")) {
            Map<String, JsonArray> files = new LinkedHashMap<>();
            for (String[] page : moreInfoPages) {
                JsonObject item = new JsonObject();
                item.addProperty("version", page[1]);
                item.addProperty("file", page[0] + ".html");
                item.add("language", new JsonArray());
                item.getAsJsonArray("language").add(page[2]);
                files.computeIfAbsent(page[0], k -> new JsonArray()).add(item);
            }
            JsonArray mobile = new JsonArray();
            files.forEach((type, items) -> {
                JsonObject entry = new JsonObject();
                entry.addProperty("type", type);
                entry.add("files", items);
                mobile.add(entry);
            });
            JsonObject settings = new JsonObject();
            settings.add("mobile", mobile);
            settings.add("tv", new JsonArray()); // no TV app's pages (its readers take both lists)
            return settings;
        }
        for (String[] page : moreInfoPages) {
            if (file.equals(List.of(page[1], page[2], page[0] + ".html"))) {
                return new Binary(page[3].getBytes(StandardCharsets.UTF_8), "text/html; charset=utf-8");
            }
        }
        throw new HttpError(404, "RESSOURCE_INCONNUE", "No more info file " + String.join("/", file));
    }

    /** The operator's apps the CDN lists, by language: each {package, name, description, icon's address}, in order. */
    private final Map<String, List<String[]>> applications = new HashMap<>();

    /** Lists one more app (after those already listed) in the CDN's catalogue of a language. */
    public synchronized void addApplication(String language, String packageName, String name, String description, String iconUrl) {
        applications.computeIfAbsent(language, k -> new ArrayList<>()).add(new String[]{packageName, name, description, iconUrl});
    }

    /** applications.json of a language: its apps, each with its place in the list. */
    private JsonArray applicationsFile(String language) {
        JsonArray list = new JsonArray();
        for (String[] app : applications.getOrDefault(language, List.of())) {
            JsonObject item = new JsonObject();
            item.addProperty("package_name", app[0]);
            item.addProperty("app_name", app[1]);
            item.addProperty("description", app[2]);
            item.addProperty("app_icon_url", app[3]);
            item.addProperty("order", list.size() + 1);
            list.add(item);
        }
        return list;
    }

    /** A picture of the given size filled with one colour, as PNG. */
    private static Binary png(int width, int height, int rgb) {
        java.awt.image.BufferedImage image = new java.awt.image.BufferedImage(width, height, java.awt.image.BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                image.setRGB(x, y, rgb);
            }
        }
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        try {
            javax.imageio.ImageIO.write(image, "png", out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return new Binary(out.toByteArray(), "image/png");
    }

    private void handle(HttpExchange exchange) throws IOException {
        int status = 200;
        Object answer;
        try {
            synchronized (this) {
                if (down) {
                    throw new HttpError(503, "SERVICE_INDISPONIBLE", "Service unavailable");
                }
                answer = route(exchange);
            }
        } catch (HttpError e) {
            status = e.status;
            JsonObject error = new JsonObject();
            error.addProperty("code", e.code);
            error.addProperty("message", e.getMessage());
            answer = error;
        }
        byte[] bytes;
        if (answer instanceof Binary) {
            bytes = ((Binary) answer).bytes;
            exchange.getResponseHeaders().set("Content-Type", ((Binary) answer).contentType);
        } else {
            bytes = answer.toString().getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        }
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private Object route(HttpExchange exchange) throws HttpError, IOException {
        String method = exchange.getRequestMethod();
        Map<String, String> query = parseQuery(exchange.getRequestURI().getRawQuery());
        List<String> segments = new ArrayList<>();
        for (String s : exchange.getRequestURI().getPath().split("/")) {
            if (!s.isEmpty()) {
                segments.add(URLDecoder.decode(s, StandardCharsets.UTF_8));
            }
        }
        if (segments.isEmpty()) {
            throw new HttpError(404, "RESSOURCE_INCONNUE", "No service at /");
        }
        // segments.get(0) is the service's own (hidden) path; route on the rest.
        List<String> rest = segments.subList(1, segments.size());
        String head = rest.isEmpty() ? "" : rest.get(0);

        // The CDN's tutorial files: /{CDN base}/{app id}/tutorial/{major.minor}/{language}/{file...}.
        if (rest.size() >= 5 && rest.get(1).equals("tutorial")) {
            requireMethod(method, "GET");
            return tutorialFile(rest.get(2), rest.get(3), rest.subList(4, rest.size()));
        }

        // The CDN's "more info" files (the legal pages): /{CDN base}/{app id}/moreinfo/{settings.json | version/language/file}.
        if (rest.size() >= 3 && rest.get(1).equals("moreinfo")) {
            requireMethod(method, "GET");
            return moreInfoFile(rest.subList(2, rest.size()));
        }

        // The CDN's applications catalogue: /{CDN base}/{app id}/applications/{language}/applications.json.
        if (rest.size() == 4 && rest.get(1).equals("applications") && rest.get(3).equals("applications.json")) {
            requireMethod(method, "GET");
            return applicationsFile(rest.get(2));
        }

        // An order's technician visit, on the appointment service's public path or the derived lines' one:
        // {call}/{techno}/{crmId}/{refCmd}.
        List<String> visit = head.equals("public") ? rest.subList(1, rest.size()) : rest;
        if (visit.size() == 4 && List.of("consultationrdv", "recupcalendar", "modifrdvtech", "modifcommentaire").contains(visit.get(0))) {
            requireMethod(method, visit.get(0).startsWith("modif") ? "POST" : "GET");
            return appointment(visit.get(0), order(visit.get(3)), visit.get(0).startsWith("modif") ? readJson(exchange) : null);
        }

        // The legacy home network service: {box name}/{call...}, the box's account id as the idur parameter.
        Box box = rest.size() >= 2 && query.containsKey("idur") ? boxNamed(head, query.get("idur")) : null;
        if (box != null) {
            // Its access control (one access profile a paused device) and a node's reboot.
            if (rest.size() == 2 && rest.get(1).equals("accessprofiles")) {
                return accessProfiles(box, method, query, exchange);
            }
            if (rest.size() == 4 && rest.get(1).equals("nodes") && rest.get(3).equals("reboot")) {
                return rebootNode(box, rest.get(2), method);
            }
            // An extender's new name.
            if (rest.size() == 4 && rest.get(1).equals("nodes") && rest.get(3).equals("friendlyname")) {
                return renameNode(box, rest.get(2), method, query);
            }
            // A device's traffic counters and its new name.
            if (rest.size() == 4 && rest.get(1).equals("clients")) {
                return boxClientCall(box, rest.get(2), rest.get(3), method, query);
            }
            return boxCall(box, String.join("/", rest.subList(1, rest.size())), method, query);
        }

        // The box API's eco mode: selfcare/{idur}/powermode/{call...}.
        if (rest.size() >= 3 && head.equals("selfcare") && rest.get(2).equals("powermode")) {
            return powerModeCall(rest.get(1), rest.subList(3, rest.size()), method, exchange);
        }

        // The box API's wifi settings and a network's WPS: selfcare/{idur}/settings/network/wifi[/wps/{id}/activate].
        if (rest.size() >= 5 && head.equals("selfcare") && String.join("/", rest.subList(2, 5)).equals("settings/network/wifi")) {
            return boxApiWifiCall(rest.get(1), rest.subList(5, rest.size()), method);
        }

        // The box API's topology, a device's new name and a node's reboot:
        // selfcare/{idur}/topology, landlines/{idur}/friendlyname, selfcare/{serial number}/reboot.
        if (rest.size() == 3 && List.of("selfcare/topology", "selfcare/reboot", "landlines/friendlyname").contains(head + "/" + rest.get(2))) {
            return boxApiCall(head + "/" + rest.get(2), rest.get(1), method, exchange);
        }

        // The box diagnosis's page (its messenger), for the line that its ndi parameter names.
        if (rest.size() == 1 && segments.get(0).equals("autodiag_sigma") && head.equals("messenger")) {
            requireMethod(method, "GET");
            Line line = lines.get(required(query, "ndi"));
            if (line == null) {
                throw new HttpError(404, "LIGNE_INCONNUE", "Ligne inconnue");
            }
            String page = "<html><body><h1>Diagnostic</h1><p>" + line.msisdn + " (" + line.offer + ")</p></body></html>";
            return new Binary(page.getBytes(StandardCharsets.UTF_8), "text/html; charset=utf-8");
        }

        switch (head) {
            case "conso":
                // A home line's consumption (its out-of-plan amounts) is asked without a caller.
                if (rest.size() == 2 && lines.containsKey(rest.get(1)) && lines.get(rest.get(1)).fixed) {
                    requireMethod(method, "GET");
                    return fixedConsumption(lines.get(rest.get(1)));
                }
                requireCaller(query);
                if (rest.size() == 5 && rest.get(1).equals("roaming")) {
                    // The prices of a trip: conso/roaming/{from ISO code}/{to ISO code}/{line}.
                    requireMethod(method, "GET");
                    return roamingPrices(line(rest.get(4)), rest.get(2), rest.get(3));
                }
                requireSize(rest, 2);
                requireMethod(method, "GET");
                return consumption(line(rest.get(1)));
            case "info-relais":
                // A relay point of the after-sales service: info-relais/{network}/{code}.
                requireCaller(query);
                requireSize(rest, 3);
                requireMethod(method, "GET");
                return relayInfo(rest.get(1), rest.get(2));
            case "dashboard":
                // A line's page: its last bill and the current period (dashboard/{line}).
                requireCaller(query);
                if (rest.size() == 3 && rest.get(1).equals("roaming")) {
                    // Its page abroad (dashboard/roaming/{line}), the countries it is in and calls in the body.
                    requireMethod(method, "POST");
                    return roamingDashboard(line(rest.get(2)), readJson(exchange));
                }
                requireSize(rest, 2);
                requireMethod(method, "GET");
                return dashboard(line(rest.get(1)));
            case "infosterminal":
                // The mobile a line is used in and its trade-in price (infosterminal/{line}), asked by its dashboard page.
                requireSize(rest, 2);
                requireMethod(method, "GET");
                return terminal(line(rest.get(1)));
            case "consulterfactures":
                // A home line's bills, asked with a duration as a mobile line's are.
                requireSize(rest, 2);
                requireMethod(method, "GET");
                return customerAccount(line(rest.get(1)));
            case "infoconsodetaillee":
                // A home line's details are asked without a caller.
                if (rest.size() != 2 || !lines.containsKey(rest.get(1)) || !lines.get(rest.get(1)).fixed) {
                    requireCaller(query);
                }
                requireSize(rest, 2);
                requireMethod(method, "GET");
                return detailedConsumption(line(rest.get(1)));
            case "historique":
                requireCaller(query);
                requireSize(rest, 3);
                requireMethod(method, "GET");
                return history(rest.get(1), line(rest.get(2)));
            case "surveillanceroaming":
                requireCaller(query);
                requireSize(rest, 2);
                requireMethod(method, "GET");
                return roamingWatch(line(rest.get(1)));
            case "pays":
                requireCaller(query);
                requireMethod(method, "GET");
                return countries();
            case "deblocage":
                requireCaller(query);
                requireSize(rest, 2);
                requireMethod(method, "POST");
                return unblock(line(rest.get(1)), readJson(exchange));
            case "souscription":
                requireCaller(query);
                requireSize(rest, 2);
                requireMethod(method, "POST");
                return subscribeDemat(line(rest.get(1)), readJson(exchange));
            case "syvazo":
                requireCaller(query);
                requireSize(rest, 2);
                requireMethod(method, "DELETE");
                return cancelDemat(line(rest.get(1)));
            case "achats-abonnements":
                requireCaller(query);
                requireSize(rest, 3);
                requireMethod(method, "GET");
                return thirdPartyBilling(line(rest.get(2)));
            case "abonnement":
                requireCaller(query);
                requireSize(rest, 4);
                requireMethod(method, "GET");
                return terminateSubscription(line(rest.get(2)), rest.get(3));
            case "options-achat":
                requireCaller(query);
                if (rest.size() == 3 && rest.get(1).equals("consultation")) {
                    requireMethod(method, "GET");
                    return purchaseOptions(line(rest.get(2)));
                }
                requireSize(rest, 2);
                requireMethod(method, "POST");
                checkActCode(line(required(query, "selectedLine")), required(query, "typeActe"), exchange.getRequestHeaders().getFirst("code"));
                return modifyPurchaseOptions(line(required(query, "selectedLine")), required(query, "typeActe"), readJson(exchange));
            case "parc":
                if (rest.size() == 2 && (rest.get(1).equals("refPto") || rest.get(1).equals("slid"))) {
                    // A home line's optical outlet: its reference, and the fibre login behind it.
                    requireMethod(method, "GET");
                    return opticalOutlet(line(required(query, "line")), rest.get(1));
                }
                if (rest.size() == 2 && rest.get(1).equals("gestion")) {
                    // The line's management links, by group.
                    requireMethod(method, "GET");
                    return complete(managementLinks(line(required(query, "line"))));
                }
                // An option of the line's offer, and its equipment: listed, or one of them.
                if (rest.size() == 3 && rest.get(1).equals("option")) {
                    requireMethod(method, "GET");
                    return optionDetails(line(required(query, "line")), rest.get(2));
                }
                if (rest.size() == 2 && rest.get(1).equals("equipments")) {
                    requireMethod(method, "GET");
                    return complete(equipments(line(required(query, "line"))));
                }
                if (rest.size() == 3 && rest.get(1).equals("equipment")) {
                    requireMethod(method, "GET");
                    return complete(equipment(line(required(query, "line")), rest.get(2)));
                }
                // The line's mobile, on the offer's device tab.
                if (rest.size() == 2 && rest.get(1).equals("myDevice")) {
                    requireMethod(method, "GET");
                    return complete(myDevice(line(required(query, "line"))));
                }
                requireSize(rest, 1);
                requireMethod(method, "GET");
                return offer(line(required(query, "line")));
            case "groupLine":
                // The multi-pack a line belongs to: the home and mobile lines of its holder's logins.
                requireSize(rest, 1);
                requireMethod(method, "GET");
                return multipack(line(required(query, "line")));
            case "parcours":
                requireSize(rest, 2);
                requireMethod(method, "GET");
                requireToken(exchange);
                return privacyParcours(line(rest.get(1)), required(query, "parcours"));
            case "consents":
                requireSize(rest, 2);
                requireMethod(method, "POST");
                requireToken(exchange);
                return privacyAnswers(line(rest.get(1)), readJson(exchange));
            case "transformation":
                // The account transformation of the request's CAS token: its recovery details read, then a new recovery mobile.
                requireCaller(query);
                requireMethod(method, "PUT");
                if (rest.size() == 2 && rest.get(1).equals("login")) {
                    // Its last step (no body): the logins the transformed account keeps.
                    return transformationLogins(loginOfToken(exchange));
                }
                return transformation(loginOfToken(exchange), rest.size() > 1 ? rest.get(1) : "", rest.size() > 1 ? readJson(exchange) : null);
            case "otp":
                // Whether a recovery mobile takes a one-time code (otp/eligible/{number}): a mobile number does, and is sent one.
                requireSize(rest, 3);
                requireMethod(method, "POST");
                return otpEligibility(rest.get(2));
            case "ajout":
                // The recovery details of the account whose CAS token the request carries.
                requireCaller(query);
                requireSize(rest, 1);
                requireMethod(method, "PUT");
                return saveRescue(loginOfToken(exchange), readJson(exchange));
            case "listerEmpreintes":
                // The devices the account of the request's CAS token signed in from, and one of them forgotten.
                requireCaller(query);
                requireSize(rest, 1);
                requireMethod(method, "GET");
                return fingerprints(loginOfToken(exchange));
            case "supprimerEmpreinte":
                requireCaller(query);
                requireSize(rest, 2);
                requireMethod(method, "DELETE");
                return forgetFingerprint(loginOfToken(exchange), rest.get(1));
            case "suivi-commande":
                requireMethod(method, "GET");
                if (rest.size() == 3) {
                    // Followed without an account: the order's holder must be named.
                    Order followed = order(rest.get(1));
                    if (!rest.get(2).equalsIgnoreCase(followed.holder)) {
                        throw new HttpError(403, "ACCES_REFUSE", "Order " + rest.get(1) + " is not " + rest.get(2) + "'s");
                    }
                    return orderStatus(followed);
                }
                requireSize(rest, 2);
                return orderStatus(order(rest.get(1)));
            case "activer-ligne":
                // The line of an order activated, once.
                requireSize(rest, 2);
                requireMethod(method, "PUT");
                Order activated = order(rest.get(1));
                if (activated.lineActivated != null) {
                    throw new HttpError(409, "LIGNE_DEJA_ACTIVE", "The line of order " + activated.ref + " was activated on " + activated.lineActivated);
                }
                activated.lineActivated = LocalDate.now();
                return new JsonObject();
            case "lister-commandes":
            case "lister-commandes-par-ligne":
                requireMethod(method, "GET");
                return orderList();
            case "portabilite":
                requireSize(rest, 1);
                requireMethod(method, "PUT");
                return portability(readJson(exchange));
            case "eligibilite":
                requireSize(rest, 1);
                requireMethod(method, "GET");
                return eligibility(loginOfToken(exchange));
            case "regles":
                // The password rules of a country, asked with a token the stand-in knows (account finalization).
                requireSize(rest, 2);
                requireMethod(method, "GET");
                return passwordRules(exchange.getRequestHeaders().getFirst("token"), rest.get(1));
            case "finalisation":
            case "login":
                // The rest of the account finalization: the code sent then checked, the password set, the login chosen.
                return finalization(rest, method, exchange);
            case "medias":
                // The media a personal-data edit's one-time code may go to: medias/{line}, the act in the body.
                requireSize(rest, 2);
                requireMethod(method, "POST");
                return actMedia(line(rest.get(1)));
            case "envoi":
                // A personal-data edit's one-time code sent: envoi/{line}, the act and the chosen medium in the body.
                requireSize(rest, 2);
                requireMethod(method, "PUT");
                return sendActCode(line(rest.get(1)), readJson(exchange));
            case "normaliser":
                // A postal address edit's first step: the address in the form the post reads, for the user to accept.
                requireMethod(method, "POST");
                line(required(query, "selectedLine"));
                return normalisedAddress(readJson(exchange));
            case "modifier":
                requireMethod(method, "POST");
                checkActCode(line(required(query, "selectedLine")), required(query, "typeActe"), exchange.getRequestHeaders().getFirst("code"));
                return modifyPersonal(line(required(query, "selectedLine")), required(query, "typeActe"), readJson(exchange));
            case "consultation":
            case "pseudos":
            case "transfert":
                // The cockpit's services: {consultation|pseudos|transfert}/smartphones/1.0/{call}.
                requireCaller(query);
                requireSize(rest, 4);
                return cockpit(rest.get(3), method, loginOfToken(exchange), exchange);
            case "rest":
                // The cockpit's typed number: rest/1.0/verifierConditionsAjout/{line}, then rest/1.0/ajouterLigneEnGestion.
                if (rest.size() == 4 && rest.get(2).equals("verifierConditionsAjout")) {
                    requireMethod(method, "GET");
                    return managedLineAdd(loginOfToken(exchange), rest.get(3), false);
                }
                if (rest.size() == 3 && rest.get(2).equals("ajouterLigneEnGestion")) {
                    requireMethod(method, "POST");
                    String login = loginOfToken(exchange);
                    JsonElement number = readJson(exchange).get("ligneAajouter");
                    if (number == null) {
                        throw new HttpError(400, "PARAMETRE_MANQUANT", "ligneAajouter is missing");
                    }
                    return managedLineAdd(login, number.getAsString(), true);
                }
                // The cockpit's remove screen: rest/1.0/detacherLigneEnGestion/{line}.
                if (rest.size() == 4 && rest.get(2).equals("detacherLigneEnGestion")) {
                    requireMethod(method, "GET");
                    return detachManagedLine(loginOfToken(exchange), rest.get(3));
                }
                break;
            case "sg-ads-service":
                // The ads service's campaigns of a page's block for a line: sg-ads-service/api/rest/v3/banner.
                requireSize(rest, 5);
                requireMethod(method, "GET");
                return campaigns(line(required(query, "line")), required(query, "blockId"));
            case "android-example-v70.json":
            case "assRed.json":
                // The assistance tree, as a static file under the assistance files' path.
                requireSize(rest, 1);
                requireMethod(method, "GET");
                JsonObject tree = new JsonObject();
                tree.add("rubriques", topRubriques);
                return tree;
            case "availability":
                // The callback campaigns (basic authentication): whether advisers call back now.
                requireBasic(exchange);
                requireSize(rest, 2);
                requireMethod(method, "GET");
                return callbackAvailability();
            case "cid":
                requireBasic(exchange);
                requireSize(rest, 2);
                requireMethod(method, "POST");
                return requestCallback(rest.get(1), readJson(exchange));
            case "":
            case "count":
            case "read":
            case "mask":
            case "clear":
                if (rest.size() <= 2 && (head.isEmpty() || "smartphones".equals(query.get("platform")))) {
                    requireMethod(method, "GET");
                    return messaging(head, rest.size() == 2 ? rest.get(1) : null, exchange);
                }
                break;
            default:
                // The account's lines (ups light): asked with the time as the only segment, for the
                // account whose CAS token the request carries.
                if (rest.size() == 1 && head.matches("[0-9]{11,}") && !lines.containsKey(head)) {
                    requireMethod(method, "GET");
                    return accountLines(loginOfToken(exchange));
                }
                // The bills of a line are asked with a duration; its personal data without.
                if (rest.size() == 1 && lines.containsKey(head) && query.containsKey("duration")) {
                    requireMethod(method, "GET");
                    return customerAccount(lines.get(head));
                }
                if (rest.size() == 2 && lines.containsKey(head) && rest.get(1).matches("operator-facture-(detail-)?[^/]+\\.pdf")) {
                    requireMethod(method, "GET");
                    return billPdf(lines.get(head), rest.get(1));
                }
                if (rest.size() == 1 && lines.containsKey(head)) {
                    requireMethod(method, "GET");
                    return personal(lines.get(head));
                }
        }
        throw new HttpError(404, "RESSOURCE_INCONNUE", "No service at " + exchange.getRequestURI().getPath());
    }

    /** The assistance tree the operator publishes: its rubriques by id, and the top ones in order. */
    private final Map<String, JsonObject> rubriques = new HashMap<>();
    private final JsonArray topRubriques = new JsonArray();

    /** Publishes a rubrique under [parent] (null: at the top); one with a page ([fiche]) links to it. */
    public synchronized void addAssistanceRubrique(String parent, String id, String libelle, String fiche) {
        JsonObject node = new JsonObject();
        node.addProperty("id", id);
        node.addProperty("libelle", libelle);
        if (fiche != null) {
            node.addProperty("idFiche", fiche);
            node.addProperty("href", "https://www.operator.example/assistance/fiche/" + fiche);
        }
        if (parent == null) {
            topRubriques.add(node);
        } else {
            JsonObject up = rubriques.get(parent);
            if (!up.has("rubriques")) {
                up.add("rubriques", new JsonArray());
            }
            up.getAsJsonArray("rubriques").add(node);
        }
        rubriques.put(id, node);
    }

    /** The clock the callback advisers' hours are read on (the machine's, unless a test sets another). */
    private java.time.Clock clock = java.time.Clock.systemDefaultZone();

    public synchronized void setClock(java.time.Clock clock) {
        this.clock = clock;
    }

    /** The callbacks asked, by campaign: each the number to call and the request's data. */
    private final Map<String, List<JsonObject>> callbacks = new HashMap<>();

    public synchronized List<JsonObject> callbacksAsked(String campaign) {
        return new ArrayList<>(callbacks.getOrDefault(campaign, List.of()));
    }

    /** Advisers call back from Monday to Saturday, 8:00 to 20:00. */
    private boolean advisersOnDuty() {
        java.time.LocalDateTime now = java.time.LocalDateTime.now(clock);
        return now.getDayOfWeek() != java.time.DayOfWeek.SUNDAY && now.getHour() >= 8 && now.getHour() < 20;
    }

    private JsonObject callbackAvailability() {
        JsonObject answer = new JsonObject();
        answer.addProperty("status", advisersOnDuty());
        answer.addProperty("absenceMessage", advisersOnDuty() ? "" : "Nos conseillers vous rappellent du lundi au samedi de 8h à 20h.");
        return answer;
    }

    /** Keeps a callback asked while advisers are on duty: the number to call and the request's data. */
    private JsonObject requestCallback(String campaign, JsonObject body) throws HttpError {
        JsonObject callback;
        try {
            JsonObject session = body.getAsJsonObject("callSessionInformation");
            callback = new JsonObject();
            callback.add("number", session.getAsJsonArray("participant").get(0).getAsJsonObject().get("participantAddress"));
            callback.add("data", session.getAsJsonObject("callbackReference").get("callbackData"));
        } catch (RuntimeException e) {
            throw new HttpError(400, "PARAMETRE_MANQUANT", "callSessionInformation is incomplete");
        }
        if (!advisersOnDuty()) {
            throw new HttpError(409, "CAMPAGNE_FERMEE", "No adviser on duty");
        }
        callbacks.computeIfAbsent(campaign, k -> new ArrayList<>()).add(callback);
        return new JsonObject();
    }

    private static void requireBasic(HttpExchange exchange) throws HttpError {
        String authorization = exchange.getRequestHeaders().getFirst("Authorization");
        if (authorization == null || !authorization.startsWith("Basic ")) {
            throw new HttpError(401, "NON_AUTORISE", "Basic credentials are missing");
        }
    }

    /** The login the request's CAS token was issued to; 401 for a token the sign-in server did not issue. */
    private String loginOfToken(HttpExchange exchange) throws HttpError {
        String token = exchange.getRequestHeaders().getFirst("casauthenticationtoken");
        String login = token == null ? null : tokenOwners.containsKey(token) ? tokenOwners.get(token) : signIn.apply(token);
        if (login == null) {
            throw new HttpError(401, "NON_AUTORISE", "Unknown token");
        }
        return login;
    }

    /** The rules a new password must meet, by country: {code, what it asks, its pattern}. */
    private final Map<String, List<String[]>> passwordRules = new HashMap<>();

    /** States one more rule a new password must meet in [country]. */
    public synchronized void addPasswordRule(String country, String code, String description, String regex) {
        passwordRules.computeIfAbsent(country, k -> new ArrayList<>()).add(new String[]{code, description, regex});
    }

    /** The rules of [country] under "reponse" ({"regles": [...]}), for a token issued to a login. */
    private JsonObject passwordRules(String token, String country) throws HttpError {
        if (token == null || (!tokenOwners.containsKey(token) && signIn.apply(token) == null)) {
            throw new HttpError(401, "NON_AUTORISE", "Unknown token");
        }
        if (!passwordRules.containsKey(country)) {
            throw new HttpError(404, "RESSOURCE_INCONNUE", "No password rules for " + country);
        }
        return signin.SignInStubServer.rulesBody(passwordRules.get(country));
    }

    /** The password each finalized account was given, by login. */
    private final Map<String, String> finalizedPasswords = new HashMap<>();

    /** The password the finalization set for [login], or null. */
    public synchronized String finalizedPassword(String login) {
        return finalizedPasswords.get(login);
    }

    /**
     * The account finalization: "finalisation" without a code sends one for the login (kept as its act
     * "finalisation"), with the right code gives the account a token; "finalisation/confirmation" sets the
     * password (the code given again, the French rules met); "login" suggests a login, "login/available/{login}"
     * says whether one is free.
     */
    private JsonObject finalization(List<String> rest, String method, HttpExchange exchange) throws HttpError, IOException {
        if (rest.equals(List.of("finalisation"))) {
            requireMethod(method, "POST");
            JsonObject body = readJson(exchange);
            if (!body.has("login")) {
                throw new HttpError(400, "PARAMETRE_MANQUANT", "login is missing");
            }
            String login = body.get("login").getAsString();
            if (!body.has("otpCode") || body.get("otpCode").isJsonNull()) {
                actCodes.put(login + "/finalisation", String.format("%06d", java.util.concurrent.ThreadLocalRandom.current().nextInt(1_000_000)));
                return finalizationAccount(login, null);
            }
            checkFinalizationCode(login, body.get("otpCode"));
            String token = "TGT-finalisation-" + java.util.UUID.randomUUID();
            tokenOwners.put(token, login);
            return finalizationAccount(login, token);
        }
        String token = exchange.getRequestHeaders().getFirst("token");
        String login = token == null ? null : tokenOwners.containsKey(token) ? tokenOwners.get(token) : signIn.apply(token);
        if (login == null) {
            throw new HttpError(401, "NON_AUTORISE", "Unknown token");
        }
        if (rest.equals(List.of("finalisation", "confirmation"))) {
            requireMethod(method, "PUT");
            JsonObject body = readJson(exchange);
            checkFinalizationCode(login, body.get("otpCode"));
            String password = body.has("password") ? body.get("password").getAsString() : "";
            for (String[] rule : passwordRules.getOrDefault("FR", List.of())) {
                if (!password.matches(rule[2])) {
                    throw new HttpError(400, "MOT_DE_PASSE_INVALIDE", rule[1]);
                }
            }
            actCodes.remove(login + "/finalisation");
            finalizedPasswords.put(body.has("identifiant") && !body.get("identifiant").isJsonNull() ? body.get("identifiant").getAsString() : login, password);
            JsonObject answer = new JsonObject();
            answer.addProperty("reponse", true);
            return answer;
        }
        requireMethod(method, "GET");
        if (rest.size() == 3 && rest.get(1).equals("available")) {
            JsonObject answer = new JsonObject();
            answer.addProperty("reponse", !holders.containsKey(rest.get(2)) && !finalizedPasswords.containsKey(rest.get(2)));
            return answer;
        }
        requireSize(rest, 1);
        String[] holder = holder(login);
        JsonArray suggestions = new JsonArray();
        suggestions.add((holder[1] + "." + holder[2]).toLowerCase(java.util.Locale.ROOT));
        return wrapped("suggestions", suggestions);
    }

    /** Refuses a code other than the one last sent for [login]'s finalization. */
    private void checkFinalizationCode(String login, JsonElement code) throws HttpError {
        String sent = actCodes.get(login + "/finalisation");
        if (sent == null || code == null || code.isJsonNull() || !sent.equals(code.getAsString())) {
            throw new HttpError(403, "CODE_OTP_INCORRECT", "Wrong one-time code");
        }
    }

    /** The account being finalized, as the finalization answers it under "reponse"; [token] once the code is checked. */
    private JsonObject finalizationAccount(String login, String token) {
        boolean mobile = login.matches("0[67]\\d{8}");
        JsonObject account = new JsonObject();
        account.addProperty("mobile", mobile ? login : "");
        account.addProperty("type", mobile ? "MOBILE" : "FIXE");
        account.addProperty("marque", "WELVELIA");
        account.addProperty("login", login);
        account.addProperty("loginSfr", false);
        account.addProperty("bypassOtp", false);
        account.addProperty("ligneActive", true);
        account.addProperty("token", token);
        account.addProperty("langue", "fr");
        account.addProperty("email", rescue.getOrDefault(login + "/email", ""));
        JsonObject answer = new JsonObject();
        answer.add("reponse", account);
        return answer;
    }

    /** Each account's recovery details, by login and kind ("login/mobile", "login/email"). */
    private Map<String, String> rescue = new HashMap<>();

    /** Keeps the recovery details in [record], the sign-in server's account service's, as the one back end both serve. */
    public synchronized void keepRescueIn(Map<String, String> record) {
        this.rescue = record;
    }

    /** Keeps the recovery mobile number and/or e-mail the request gives for the account of [login]. */
    private JsonObject saveRescue(String login, JsonObject body) throws HttpError {
        if (!body.has("mobileDeSecours") && !body.has("emailDeSecours")) {
            throw new HttpError(400, "PARAMETRE_MANQUANT", "mobileDeSecours or emailDeSecours is missing");
        }
        for (String kind : new String[]{"mobile", "email"}) {
            if (body.has(kind + "DeSecours")) rescue.put(login + "/" + kind, body.get(kind + "DeSecours").getAsString());
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("acte", "infosDeSecours");
        return answer;
    }

    /** The devices each login signed in from, by id: {name (its operator), browser, browser version, type, country, last sign-in}. */
    private final Map<String, Map<String, String[]>> devices = new HashMap<>();

    /** A device [login] signed in from: its type is MOBILE or ORDINATEUR, [lastSignIn] the date of its last sign-in. */
    public synchronized void addDevice(String login, String id, String name, String browser, String version, String type, String country, String lastSignIn) {
        devices.computeIfAbsent(login, k -> new LinkedHashMap<>()).put(id, new String[]{name, browser, version, type, country, lastSignIn});
    }

    /** The devices of [login] under "reponse" (their fingerprints: terminal, region, last sign-in). */
    private JsonObject fingerprints(String login) {
        JsonArray list = new JsonArray();
        for (Map.Entry<String, String[]> device : devices.getOrDefault(login, Map.of()).entrySet()) {
            String[] d = device.getValue();
            JsonObject terminal = new JsonObject();
            terminal.addProperty("operateur", d[0]);
            terminal.addProperty("navigateur", d[1]);
            terminal.addProperty("navigateurVersion", d[2]);
            terminal.addProperty("type", d[3]);
            JsonObject region = new JsonObject();
            region.addProperty("pays", d[4]);
            JsonObject item = new JsonObject();
            item.addProperty("id", device.getKey());
            item.add("terminal", terminal);
            item.add("region", region);
            item.addProperty("dateEvenement", d[5]);
            list.add(item);
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("idAsc", "ASC" + login);
        answer.addProperty("etatSouscription", "SOUSCRIT");
        answer.add("empreintes", list);
        JsonObject wrapped = new JsonObject();
        wrapped.add("reponse", answer);
        return wrapped;
    }

    /** Forgets the device [id] of [login]'s account; 404 for a device it does not hold. */
    private JsonObject forgetFingerprint(String login, String id) throws HttpError {
        Map<String, String[]> held = devices.get(login);
        if (held == null || held.remove(id) == null) {
            throw new HttpError(404, "RESSOURCE_INCONNUE", "No device " + id);
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("codeRetour", "OK");
        return answer;
    }

    /**
     * The account sheet of a login (ups light): its holder, its mobile and home lines, each with its
     * profile code, offer and contract, and the account's recovery details.
     */
    private JsonObject accountLines(String login) {
        return accountLines(login, null);
    }

    /** The account sheet of a login; with [only], its owner's sheet holding that line alone (a line managed for it). */
    private JsonObject accountLines(String login, Line only) {
        JsonArray mobiles = new JsonArray();
        JsonArray fixes = new JsonArray();
        for (Line line : lines.values()) {
            if (!line.owner.equals(login) || (only != null && line != only)) {
                continue;
            }
            JsonObject item = new JsonObject();
            item.addProperty("pseudo", line.alias);
            if (line.fixed) {
                item.addProperty("ndi", line.msisdn);
                item.addProperty("profilPSW", "INTERNET_THD_RED");
                item.addProperty("libelleOffreSouscrite", line.offer);
                item.addProperty("crmid", "CRM" + line.msisdn);
                // Active since the start of the year (a home line without a past date is still in activation).
                item.addProperty("dateActivation", LocalDate.now().withDayOfYear(1).format(java.time.format.DateTimeFormatter.ofPattern("yyyy/MMM/dd", java.util.Locale.US)) + " 00:00:00 +0100");
                fixes.add(item);
            } else {
                item.addProperty("msisdn", line.msisdn);
                item.addProperty("profilPSW", "MOBILE_ABONNE_RED");
                item.addProperty("libelleForfait", line.offer);
                item.addProperty("numeroContrat", "C" + line.msisdn);
                mobiles.add(item);
            }
        }
        JsonObject sheet = new JsonObject();
        JsonArray logins = new JsonArray();
        logins.add(login);
        sheet.add("logins", logins);
        sheet.addProperty("idAsc", "ASC" + login);
        String[] holder = holder(login);
        sheet.addProperty("civilite", holder[0]);
        sheet.addProperty("prenom", holder[1]);
        sheet.addProperty("nom", holder[2]);
        if (rescue.containsKey(login + "/mobile")) {
            sheet.addProperty("telephoneMobileDeSecours", rescue.get(login + "/mobile"));
        }
        if (rescue.containsKey(login + "/email")) {
            sheet.addProperty("emailDeSecours", rescue.get(login + "/email"));
        }
        sheet.add("lignesMobiles", mobiles);
        sheet.add("lignesFixes", fixes);
        if (only == null) {
            // The lines the account manages for their owners (the cockpit's remove screen lists them, removable).
            JsonArray managed = new JsonArray();
            for (Line line : lines.values()) {
                if (login.equals(line.manager) && !line.owner.equals(login)) {
                    managed.add(accountLines(line.owner, line).getAsJsonObject("ficheMonCompte"));
                }
            }
            sheet.add("lignesEnGestion", managed);
        }
        JsonObject answer = new JsonObject();
        answer.add("ficheMonCompte", sheet);
        return answer;
    }

    /**
     * The account's journeys for the login a CAS token was issued to: its recovery details (each
     * editable; asked for while one is missing); the other journeys are not open to it.
     */
    private JsonObject eligibility(String login) {
        Map<String, String> contacts = rescue;
        JsonObject extra = new JsonObject();
        for (String kind : new String[]{"email", "mobile"}) {
            JsonObject medium = new JsonObject();
            medium.addProperty("valeur", contacts.get(login + "/" + kind));
            medium.addProperty("modifiable", true);
            extra.add(kind + "DeSecours", medium);
        }
        JsonObject rescue = new JsonObject();
        rescue.addProperty("autorise", !contacts.containsKey(login + "/email") || !contacts.containsKey(login + "/mobile"));
        rescue.add("extra", extra);
        JsonObject journeys = new JsonObject();
        journeys.add("infosDeSecours", rescue);
        JsonObject answer = new JsonObject();
        answer.add("reponse", journeys);
        return answer;
    }

    /** Out-of-plan calls of a home line, in cents per minute. */
    private static final long FIXED_OUT_OF_PLAN_CENTS_PER_MINUTE = 25;

    /** A home line's consumption: its out-of-plan calls (minutes used at the out-of-plan rate), as of now. */
    private JsonObject fixedConsumption(Line line) {
        JsonObject comms = new JsonObject();
        comms.addProperty("libelle", "Communications");
        JsonObject amount = new JsonObject();
        amount.addProperty("quantite", line.minutesUsed * FIXED_OUT_OF_PLAN_CENTS_PER_MINUTE / 100.0);
        amount.addProperty("unite", "EUR");
        comms.add("conso", amount);
        JsonObject outOfPlan = new JsonObject();
        outOfPlan.addProperty("date", java.time.LocalDateTime.now().withNano(0).toString().replace('T', ' '));
        outOfPlan.add("montantComms", comms);
        JsonObject ligne = new JsonObject();
        ligne.addProperty("ligne", line.msisdn);
        JsonArray lignes = new JsonArray();
        lignes.add(ligne);
        JsonObject reset = new JsonObject();
        reset.addProperty("libelle", line.offer);
        JsonObject answer = new JsonObject();
        answer.add("consoHorsForfait", outOfPlan);
        answer.add("lignes", lignes);
        answer.add("infosReinitialisationForfait", reset);
        return answer;
    }

    private JsonObject consumption(Line line) {
        JsonObject answer = new JsonObject();
        answer.addProperty("msisdn", line.msisdn);
        answer.addProperty("offre", line.offer);
        JsonObject data = new JsonObject();
        data.addProperty("consomme", line.dataUsedMb);
        data.addProperty("total", line.dataAllowanceMb);
        data.addProperty("restant", Math.max(0, line.dataAllowanceMb - line.dataUsedMb));
        data.addProperty("depasse", line.dataUsedMb > line.dataAllowanceMb);
        data.addProperty("unite", "Mo");
        answer.add("data", data);
        answer.addProperty("appelsMinutes", line.minutesUsed);
        answer.addProperty("sms", line.smsUsed);
        answer.addProperty("flagDeblocage", line.unblockFlag);
        // The same use as the app's consumption screen reads it: zones of sub-zones of items,
        // each item with its gauge or text.
        JsonArray items = new JsonArray();
        items.add(item("DATA", "Internet mobile", line.dataUsedMb, "Mo", jauge(line.dataUsedMb, line.dataAllowanceMb)));
        items.add(item("APPELS", "Appels", line.minutesUsed, "min", texte(line.minutesUsed + " min")));
        items.add(item("SMS", "SMS", line.smsUsed, "SMS", texte(line.smsUsed + " SMS")));
        JsonArray zones = new JsonArray();
        zones.add(zone("FRANCE", "En France", valeur(line.dataUsedMb, "Mo"), "FORFAIT", line.offer, items));
        // Data used beyond the allowance is out of plan: its own zone, with the excess.
        if (line.dataUsedMb > line.dataAllowanceMb) {
            long excess = line.dataUsedMb - line.dataAllowanceMb;
            JsonArray outItems = new JsonArray();
            outItems.add(item("DATA", "Internet mobile hors forfait", excess, "Mo", texte(excess + " Mo au-delà du forfait")));
            // Data beyond the allowance stays blocked until the line is unlocked (its flag set to the unlock's id).
            if (!line.unblockFlag.equals(UNLOCK_DATA)) {
                JsonObject unlock = new JsonObject();
                unlock.addProperty("idFlag", UNLOCK_DATA);
                unlock.addProperty("libelle0", "Débloquer l'internet mobile");
                unlock.addProperty("libelle1", "Vous avez utilisé " + excess + " Mo au-delà de vos " + line.dataAllowanceMb + " Mo : l'internet mobile est bloqué.");
                JsonObject encours = new JsonObject();
                encours.addProperty("type", "DEBLOCAGE");
                encours.add("deblocage", unlock);
                outItems.get(0).getAsJsonObject().getAsJsonArray("encours").add(encours);
            }
            zones.add(zone("HORS_FORFAIT", "Hors forfait", valeur(excess, "Mo"), "HORS_FORFAIT", "Hors forfait", outItems));
        }
        answer.add("zones", zones);
        return answer;
    }

    /** The unlock a line over its data allowance is offered. */
    private static final String UNLOCK_DATA = "DEBLOCAGE_DATA";

    /** A consumption zone of one sub-zone holding the given items. */
    private static JsonObject zone(String code, String titre, JsonObject conso, String sousZoneCode, String sousZoneTitre, JsonArray items) {
        JsonObject sousZone = new JsonObject();
        sousZone.addProperty("code", sousZoneCode);
        sousZone.addProperty("titre", sousZoneTitre);
        sousZone.add("items", items);
        JsonArray sousZones = new JsonArray();
        sousZones.add(sousZone);
        JsonObject zone = new JsonObject();
        zone.addProperty("code", code);
        zone.addProperty("titre", titre);
        zone.add("conso", conso);
        zone.add("sousZones", sousZones);
        return zone;
    }

    private static JsonObject valeur(long quantity, String unit) {
        JsonObject valeur = new JsonObject();
        valeur.addProperty("quantite", quantity);
        valeur.addProperty("unite", unit);
        valeur.addProperty("libelle", quantity + " " + unit);
        return valeur;
    }

    private static JsonObject item(String code, String title, long quantity, String unit, JsonObject encours) {
        JsonObject item = new JsonObject();
        item.addProperty("code", code);
        item.addProperty("titre", title);
        item.add("conso", valeur(quantity, unit));
        JsonArray list = new JsonArray();
        list.add(encours);
        item.add("encours", list);
        return item;
    }

    private static JsonObject jauge(long used, long allowance) {
        JsonObject jauge = new JsonObject();
        jauge.addProperty("categorie", "DATA");
        jauge.add("min", valeur(0, "Mo"));
        jauge.add("max", valeur(allowance, "Mo"));
        jauge.addProperty("seuil", allowance == 0 ? 1f : Math.min(1f, (float) used / allowance));
        JsonObject encours = new JsonObject();
        encours.addProperty("type", "JAUGE");
        encours.add("jauge", jauge);
        return encours;
    }

    private static JsonObject texte(String text) {
        JsonObject texte = new JsonObject();
        texte.addProperty("libelle", text);
        JsonObject encours = new JsonObject();
        encours.addProperty("type", "TXT");
        encours.add("texte", texte);
        return encours;
    }

    /** A communication billed on top of the plan: beyond its allowance ("audela") or outside what it covers ("hors"). */
    private static final class Communication {
        final java.time.LocalDateTime at;
        final String type; // Voix, SMS or Data
        final String destination;
        final long quantity; // minutes, messages or MB
        final boolean outsidePlan;

        Communication(java.time.LocalDateTime at, String type, String destination, long quantity, boolean outsidePlan) {
            this.at = at;
            this.type = type;
            this.destination = destination;
            this.quantity = quantity;
            this.outsidePlan = outsidePlan;
        }
    }

    /** What each kind of communication costs beyond the plan, in cents a unit, with its unit. */
    private static final Map<String, Object[]> COMMUNICATION_RATES = Map.of(
            "Voix", new Object[]{25L, "min"}, "SMS", new Object[]{10L, "SMS"}, "Data", new Object[]{1L, "Mo"});

    /** Records a communication on a line billed beyond its plan's allowance, or (outsidePlan) outside what the plan covers. */
    public synchronized void recordCommunication(String msisdn, java.time.LocalDateTime at, String type, String destination, long quantity, boolean outsidePlan) {
        lines.get(msisdn).communications.add(new Communication(at, type, destination, quantity, outsidePlan));
    }

    /** The line's communications billed on top of its plan this month, each priced at its kind's rate, and their total. */
    private JsonObject detailedConsumption(Line line) {
        JsonArray beyond = new JsonArray();
        JsonArray outside = new JsonArray();
        long totalCents = 0;
        java.time.ZoneId zone = java.time.ZoneId.systemDefault();
        for (Communication c : line.communications) {
            Object[] rate = COMMUNICATION_RATES.get(c.type);
            long cents = c.quantity * (Long) rate[0];
            totalCents += cents;
            JsonObject item = new JsonObject();
            item.addProperty("dateDebutLibelle", c.at.format(java.time.format.DateTimeFormatter.ofPattern("dd/MM HH:mm")));
            item.addProperty("dateDebut", c.at.atZone(zone).toInstant().toEpochMilli());
            item.addProperty("destination", c.destination);
            item.addProperty("montantTTC", String.format(java.util.Locale.ROOT, "%d.%02d", cents / 100, cents % 100));
            item.addProperty("consommationReelle", c.quantity + " " + rate[1]);
            item.addProperty("consommationFacturee", c.quantity + " " + rate[1]);
            item.addProperty("typeCommunication", c.type);
            (c.outsidePlan ? outside : beyond).add(item);
        }
        JsonObject total = new JsonObject();
        total.addProperty("quantite", totalCents / 100.0);
        total.addProperty("unite", "EUR");
        total.addProperty("libelle", euros(totalCents));
        JsonObject answer = new JsonObject();
        answer.add("audela", beyond);
        answer.add("hors", outside);
        answer.add("montantTotalHorsForfait", total);
        answer.addProperty("dateDebutPeriode", LocalDate.now().withDayOfMonth(1).atStartOfDay(zone).toInstant().toEpochMilli());
        answer.addProperty("dateFinPeriode", System.currentTimeMillis());
        return reponse(answer);
    }

    /** Mixed history (home and abroad per kind) or the carbon estimate of the data used. */
    private JsonObject history(String kind, Line line) throws HttpError {
        JsonObject answer = new JsonObject();
        answer.addProperty("msisdn", line.msisdn);
        if (kind.equals("mixte")) {
            // The data used day by day, as the data use screens read it: at home (the stand-in keeps its
            // total, told as today's) and abroad (each day recorded).
            JsonArray french = new JsonArray();
            JsonArray foreign = new JsonArray();
            if (line.dataUsedMb > 0) {
                french.add(dataDay(LocalDate.now().toEpochDay(), line.dataUsedMb));
            }
            for (long[] use : line.roaming) {
                foreign.add(dataDay(use[0], use[1]));
            }
            answer.add("frenchItems", french);
            answer.add("foreignItems", foreign);
        } else if (kind.equals("carbone")) {
            // The carbon estimate of the data used month by month over the last four months, the newest
            // first (the current month holds the use at home): 0.05 g of CO2 per MB carried (a flat factor
            // of this stand-in), in the envelope its readers decode ({"reponse": {"historiqueCarbone": ...}}).
            JsonArray months = new JsonArray();
            LocalDate month = LocalDate.now().withDayOfMonth(1);
            for (int i = 0; i < 4; i++, month = month.minusMonths(1)) {
                long mb = i == 0 ? line.dataUsedMb : 0;
                for (long[] use : line.roaming) {
                    if (LocalDate.ofEpochDay(use[0]).withDayOfMonth(1).equals(month)) {
                        mb += use[1];
                    }
                }
                JsonObject grams = new JsonObject();
                grams.addProperty("quantite", mb * 5 / 100.0);
                grams.addProperty("libelle", String.format(java.util.Locale.FRENCH, "%.1f g CO2e", mb * 5 / 100.0));
                grams.addProperty("unite", "g");
                grams.addProperty("nom", "CO2e");
                JsonObject entry = new JsonObject();
                entry.addProperty("libelle", "Internet mobile");
                entry.add("valeurs", new JsonArray());
                entry.getAsJsonArray("valeurs").add(grams);
                entry.addProperty("dateDebutConso", month.format(java.time.format.DateTimeFormatter.ofPattern("dd/MM/yyyy")));
                months.add(entry);
            }
            answer.add("historique", months);
            JsonObject history = new JsonObject();
            history.add("historiqueCarbone", answer);
            JsonObject envelope = new JsonObject();
            envelope.add("reponse", history);
            return envelope;
        } else {
            throw new HttpError(404, "RESSOURCE_INCONNUE", "No history " + kind);
        }
        return answer;
    }

    /** One day of data use in the mixed history: its ISO date, the date and amount shown, the amount. */
    private static JsonObject dataDay(long epochDay, long mb) {
        LocalDate day = LocalDate.ofEpochDay(epochDay);
        JsonObject item = new JsonObject();
        item.addProperty("isoDate", day.toString());
        item.addProperty("formattedDateConso", day.format(java.time.format.DateTimeFormatter.ofPattern("dd/MM/yyyy")));
        item.addProperty("libelle", mb + " Mo");
        item.addProperty("value", mb);
        return item;
    }

    /**
     * A line's offer as the offer tab reads it (parc, in its {"state", "data": {"data": ...}} envelope): the
     * line's plan and kind, a pillar for the data allowance it counts, and the options it was given, each
     * under its pillar. No option is added or changed here, so the line is eligible to neither.
     */
    private JsonObject offer(Line line) {
        JsonObject plan = new JsonObject();
        plan.addProperty("ptaId", "PTA-" + line.msisdn);
        plan.addProperty("name", line.offer);
        JsonObject offer = new JsonObject();
        offer.add("currentPlan", plan);
        offer.addProperty("offerType", line.fixed ? "INTERNET" : "MOBILE");
        Map<String, JsonObject> pillars = new LinkedHashMap<>();
        if (line.dataAllowanceMb > 0) {
            JsonObject data = new JsonObject();
            data.addProperty("code", "DATA");
            data.addProperty("label", "Internet mobile");
            data.addProperty("shortDescription", line.dataAllowanceMb >= 1000 ? line.dataAllowanceMb / 1000 + " Go" : line.dataAllowanceMb + " Mo");
            data.addProperty("longDescription", line.dataAllowanceMb + " Mo par mois en France, " + line.dataUsedMb + " Mo utilisés");
            pillars.put("DATA", data);
        }
        // Each option under its pillar: those the plan includes, and those subscribed.
        for (String[] option : line.options) {
            JsonObject pillar = pillars.computeIfAbsent(option[0], code -> {
                JsonObject other = new JsonObject();
                other.addProperty("code", code);
                other.addProperty("label", code);
                other.addProperty("longDescription", "");
                return other;
            });
            String list = option[6].equals("true") ? "includedOptions" : "subscribedOptions";
            if (!pillar.has(list)) {
                pillar.add(list, new JsonArray());
            }
            pillar.getAsJsonArray(list).add(optionJson(option));
        }
        JsonArray pillarList = new JsonArray();
        pillars.values().forEach(pillarList::add);
        JsonObject details = new JsonObject();
        details.addProperty("eliMig", false);
        details.addProperty("eliAro", false);
        details.add("offer", offer);
        details.add("pillars", pillarList);
        return complete(details);
    }

    /** An answer of the offer's services, in their {"state", "data": {"data": ...}} envelope. */
    private static JsonObject complete(JsonElement content) {
        JsonObject inner = new JsonObject();
        inner.add("data", content);
        JsonObject answer = new JsonObject();
        answer.addProperty("state", "COMPLETE");
        answer.add("data", inner);
        return answer;
    }

    /** An option of the line: {pillar, code, name, short description, description, monthly price in cents, included}. */
    private static JsonObject optionJson(String[] option) {
        JsonObject json = new JsonObject();
        json.addProperty("id", option[1]);
        json.addProperty("code", option[1]);
        json.addProperty("name", option[2]);
        json.addProperty("shortDescription", option[3]);
        json.addProperty("status", "SUR_PARC");
        json.addProperty("included", option[6].equals("true"));
        json.addProperty("cancellable", false);
        return json;
    }

    /** An option of the line's offer, with its description and price (a month, none for one the plan includes). */
    private static JsonObject optionDetails(Line line, String code) throws HttpError {
        for (String[] option : line.options) {
            if (option[1].equals(code)) {
                JsonObject details = optionJson(option);
                details.addProperty("description", option[4]);
                JsonObject price = new JsonObject();
                price.addProperty("value", option[6].equals("true") ? 0 : Long.parseLong(option[5]) / 100.0);
                price.addProperty("frequency", "RECURRENT");
                details.add("price", price);
                return complete(details);
            }
        }
        throw new HttpError(404, "OPTION_INCONNUE", "No option " + code + " on " + line.msisdn);
    }

    /** Adds an option to the line's offer, under the pillar [pillarCode]: one its plan includes, or one subscribed at a monthly price. */
    public synchronized void addOption(String msisdn, String pillarCode, String code, String name, String shortDescription, String description, long priceCents, boolean included) {
        lines.get(msisdn).options.add(new String[]{pillarCode, code, name, shortDescription, description, String.valueOf(priceCents), String.valueOf(included)});
    }

    /** Offers the line an option to take abroad: its code, name, description, and the label and link of its action. */
    public synchronized void addRoamingOption(String msisdn, String code, String name, String description, String actionLabel, String uri) {
        lines.get(msisdn).roamingOptions.add(new String[]{code, name, description, actionLabel, uri});
    }

    /** Installs an equipment on the line: its code, name, short and long descriptions, and whether it is made of several parts. */
    public synchronized void addEquipment(String msisdn, String code, String label, String shortDescription, String longDescription, boolean complex) {
        lines.get(msisdn).equipments.add(new String[]{code, label, shortDescription, longDescription, String.valueOf(complex)});
    }

    /** The line's equipment, as the offer tab's equipment page lists it. */
    private static JsonObject equipments(Line line) {
        JsonArray list = new JsonArray();
        for (String[] e : line.equipments) {
            JsonObject item = new JsonObject();
            item.addProperty("code", e[0]);
            item.addProperty("label", e[1]);
            item.addProperty("shortDescription", e[2]);
            item.addProperty("complex", Boolean.parseBoolean(e[4]));
            list.add(item);
        }
        JsonObject answer = new JsonObject();
        answer.add("equipments", list);
        return answer;
    }

    /** One equipment of the line, with its long description. */
    private static JsonObject equipment(Line line, String code) throws HttpError {
        for (String[] e : line.equipments) {
            if (e[0].equals(code)) {
                JsonObject details = new JsonObject();
                details.addProperty("code", e[0]);
                details.addProperty("label", e[1]);
                details.addProperty("shortDescription", e[2]);
                details.addProperty("longDescription", e[3]);
                return details;
            }
        }
        throw new HttpError(404, "EQUIPEMENT_INCONNU", "No equipment " + code + " on " + line.msisdn);
    }

    /** Each line's mobile: its brand, model and trade-in price in euros (-1: not known); see setTerminal. */
    private final Map<String, String[]> terminals = new HashMap<>();

    /** Tells which mobile the line is used in, and what it is taken back for. */
    public synchronized void setTerminal(String msisdn, String brand, String model, float tradeInPrice) {
        terminals.put(lines.get(msisdn).msisdn, new String[]{brand, model, String.valueOf(tradeInPrice)});
    }

    /** The line's mobile, as its dashboard page reads it; a line with none (a home line, unless told) gets a JSON null, read as no data. */
    private JsonElement terminal(Line line) {
        String[] t = terminals.get(line.msisdn);
        if (t == null) {
            return com.google.gson.JsonNull.INSTANCE;
        }
        JsonObject terminal = new JsonObject();
        terminal.addProperty("marque", t[0]);
        terminal.addProperty("modele", t[1]);
        terminal.addProperty("prixRepriseMobile", Float.parseFloat(t[2]));
        return terminal;
    }

    /** The line's mobile as the offer's device tab reads it: its name and resale price (left out when not known); none when not told. */
    private JsonObject myDevice(Line line) {
        JsonObject device = new JsonObject();
        String[] t = terminals.get(line.msisdn);
        if (t != null) {
            JsonObject myDevice = new JsonObject();
            myDevice.addProperty("label", t[0] + " " + t[1]);
            if (Float.parseFloat(t[2]) >= 0) {
                myDevice.addProperty("prixRevente", Float.parseFloat(t[2]));
            }
            device.add("myDevice", myDevice);
        }
        return device;
    }

    /** The optical outlet of a home line: [field] "refPto" its reference, "slid" its fibre login; a mobile line has none. */
    private static JsonObject opticalOutlet(Line line, String field) throws HttpError {
        if (!line.fixed) {
            throw new HttpError(404, "RESSOURCE_INCONNUE", "No optical outlet on " + line.msisdn);
        }
        JsonObject outlet = new JsonObject();
        outlet.addProperty(field, (field.equals("refPto") ? "PTO-" : "SLID-") + line.msisdn);
        JsonObject inner = new JsonObject();
        inner.add("data", outlet);
        JsonObject answer = new JsonObject();
        answer.addProperty("state", "COMPLETE");
        answer.add("data", inner);
        return answer;
    }

    /** The management links of a line, by group (its name, code, and each link's label and route): a home line's optical outlet pages; a mobile line has none. */
    private static JsonArray managementLinks(Line line) {
        JsonArray groups = new JsonArray();
        if (line.fixed) {
            JsonArray links = new JsonArray();
            for (String[] page : new String[][]{{"Ma prise optique", "/equipement/pto"}, {"Mon identifiant fibre", "/equipement/slid"}}) {
                JsonObject link = new JsonObject();
                link.addProperty("label", page[0]);
                link.addProperty("url", page[1]);
                links.add(link);
            }
            JsonObject outlet = new JsonObject();
            outlet.addProperty("name", "Ma ligne " + line.offer);
            outlet.addProperty("code", "FIBRE");
            outlet.add("links", links);
            groups.add(outlet);
        }
        return groups;
    }

    /**
     * The multi-pack group of [line]: the lines owned by the logins of its holder, a group when they join a home line
     * (the household's, FOYER) and mobile lines (COEUR); else no group.
     */
    private JsonObject multipack(Line line) {
        JsonArray members = new JsonArray();
        boolean home = false;
        boolean mobile = false;
        for (Line l : lines.values()) {
            if (holder(l.owner)[3].equals(holder(line.owner)[3])) {
                JsonObject reference = new JsonObject();
                reference.addProperty("reference", l.msisdn);
                JsonObject offer = new JsonObject();
                offer.addProperty("ptaId", "PTA-" + l.msisdn);
                offer.addProperty("label", l.offer);
                JsonObject member = new JsonObject();
                member.add("lineReference", reference);
                member.addProperty("currentLineRole", l.fixed ? "FOYER" : "COEUR");
                member.add("currentOffer", offer);
                members.add(member);
                home |= l.fixed;
                mobile |= !l.fixed;
            }
        }
        JsonObject group = new JsonObject();
        group.addProperty("eve", false);
        group.addProperty("lastGeneration", false);
        if (home && mobile) {
            group.addProperty("status", "ACTIVE");
            group.add("linesBefore", members);
        }
        JsonObject data = new JsonObject();
        data.addProperty("selectedLine", line.msisdn);
        data.add("groupBefore", group);
        JsonObject answer = new JsonObject();
        answer.addProperty("state", "COMPLETE");
        answer.add("data", data);
        return answer;
    }

    private Order order(String ref) throws HttpError {
        Order order = orders.get(ref);
        if (order == null) {
            throw new HttpError(404, "COMMANDE_INCONNUE", "No order " + ref);
        }
        return order;
    }

    /** The days a number can be brought on: the five working days from a week after the order. */
    private static List<LocalDate> portabilityDates(Order order) {
        List<LocalDate> days = new ArrayList<>();
        for (LocalDate day = order.date.plusDays(7); days.size() < 5; day = day.plusDays(1)) {
            if (day.getDayOfWeek().getValue() <= 5) {
                days.add(day);
            }
        }
        return days;
    }

    /**
     * An order's follow-up as the activation screens read it: the offer, the number brought with
     * the days it can be brought on, and the parcel's delivery.
     */
    private JsonObject orderStatus(Order order) {
        JsonObject offer = new JsonObject();
        offer.addProperty("orderRequest", order.ref);
        offer.addProperty("orderDate", order.date + "T00:00:00");
        offer.addProperty("signupType", order.signupType);
        offer.addProperty("type", "FIXE");
        offer.addProperty("idCRM", "CRM-" + order.ref);
        JsonObject plan = new JsonObject();
        plan.addProperty("techno", "FTTH");
        offer.add("plan", plan);
        JsonArray dates = new JsonArray();
        portabilityDates(order).forEach(day -> dates.add(day + "T00:00:00"));
        JsonObject portability = new JsonObject();
        portability.add("portability", order.portability);
        portability.add("activationPortabilityAvailableDates", dates);
        JsonObject container = deliveryContainer(order);
        JsonArray containers = new JsonArray();
        containers.add(container);
        JsonObject delivery = new JsonObject();
        delivery.add("containers", containers);
        JsonObject answer = new JsonObject();
        answer.add("offer", offer);
        answer.add("portabilite", portability);
        answer.add("deliveryContainer", delivery);
        answer.add("activation", activationSteps(order, container));
        return answer;
    }

    /**
     * The parcel of an order: the box, on its way until the day it is delivered, at home or at the relay point the
     * order was given (its place, its opening hours).
     */
    private static JsonObject deliveryContainer(Order order) {
        JsonObject zone = new JsonObject();
        JsonObject container = new JsonObject();
        container.addProperty("containerId", "C-" + order.ref);
        container.addProperty("olNumber", "OL" + order.ref);
        if (order.relayPoint == null) {
            zone.addProperty("type", "HOME");
            container.addProperty("deliveryMode", "HOME");
            container.add("deliveryAddress", order.deliveryAddress);
        } else {
            RelayPoint relay = order.relayPoint;
            zone.addProperty("type", "PDP");
            zone.addProperty("name", relay.name);
            JsonObject hours = new JsonObject();
            for (int d = 0; d < RELAY_DAYS.length; d++) {
                String[] times = relay.times(d);
                hours.addProperty(RELAY_DAYS[d][0] + "OuvAm", times[0]);
                hours.addProperty(RELAY_DAYS[d][0] + "FerAm", times[1]);
                hours.addProperty(RELAY_DAYS[d][0] + "OuvPm", times[2]);
                hours.addProperty(RELAY_DAYS[d][0] + "FerPm", times[3]);
            }
            zone.add("openingHours", hours);
            JsonObject place = new JsonObject();
            place.addProperty("addr1", relay.address);
            place.addProperty("zipCode", relay.zipCode);
            place.addProperty("city", relay.city);
            place.addProperty("gpsX", relay.latitude);
            place.addProperty("gpsY", relay.longitude);
            container.addProperty("deliveryMode", "PDP");
            container.addProperty("deliveryPointId", relay.network + "/" + relay.code);
            container.add("deliveryAddress", place);
        }
        container.add("deliveryZone", zone);
        // The parcel goes where the order was given: its delivery place never changes.
        container.addProperty("hasDeliveryZoneChange", false);
        container.addProperty("plannedDeliveryDate", order.date.plusDays(3) + "T00:00:00");
        // The parcel holds the box, on its way until the day it is delivered.
        JsonObject box = new JsonObject();
        box.addProperty("label", "Box fibre");
        box.addProperty("logisticStatusLabel", order.date.plusDays(3).isAfter(LocalDate.now()) ? "En cours de livraison" : "Livrée");
        JsonArray items = new JsonArray();
        items.add(box);
        container.add("items", items);
        return container;
    }

    /** A relay point parcels are delivered at: its network and code, name, address, place and opening hours. */
    private static final class RelayPoint {
        final String network;
        final String code;
        final String name;
        final String address;
        final String zipCode;
        final String city;
        final double latitude;
        final double longitude;
        final String[] hours;

        RelayPoint(String network, String code, String name, String address, String zipCode, String city, double latitude, double longitude, String[] hours) {
            this.network = network;
            this.code = code;
            this.name = name;
            this.address = address;
            this.zipCode = zipCode;
            this.city = city;
            this.latitude = latitude;
            this.longitude = longitude;
            this.hours = hours;
        }

        /** Day [d]'s opening and closing times (RELAY_DAYS' order), morning then afternoon; "" where it is closed. */
        String[] times(int d) {
            String[] times = Arrays.copyOf(d < hours.length ? hours[d].split("[ -]") : new String[0], 4);
            Arrays.setAll(times, t -> times[t] == null ? "" : times[t]);
            return times;
        }
    }

    /** The relay points, by "network/code". */
    private final Map<String, RelayPoint> relayPoints = new HashMap<>();

    /** The days of a relay point's opening hours, Monday to Sunday. */
    private static final String[][] RELAY_DAYS = {{"lun", "Lundi"}, {"mar", "Mardi"}, {"mer", "Mercredi"}, {"jeu", "Jeudi"}, {"ven", "Vendredi"}, {"sam", "Samedi"}, {"dim", "Dimanche"}};

    /**
     * A relay point of a network: its code, name, address, place (latitude, longitude) and opening hours, a day each
     * from Monday ("09:00-12:00 14:00-19:00": the morning's, then the afternoon's; blank or not given: closed).
     */
    public synchronized void addRelayPoint(String network, String code, String name, String address, String zipCode, String city, double latitude, double longitude, String... hours) {
        relayPoints.put(network + "/" + code, new RelayPoint(network, code, name, address, zipCode, city, latitude, longitude, hours));
    }

    /** Has order [ref] delivered at the relay point [code] of [network]. */
    public synchronized void setOrderRelayPoint(String ref, String network, String code) {
        orders.get(ref).relayPoint = relayPoints.get(network + "/" + code);
    }

    /** A relay point as the after-sales service describes it (info-relais), under "reponse". */
    private JsonObject relayInfo(String network, String code) throws HttpError {
        RelayPoint relay = relayPoints.get(network + "/" + code);
        if (relay == null) {
            throw new HttpError(404, "RELAIS_INCONNU", "No relay point " + code + " in " + network);
        }
        JsonObject info = new JsonObject();
        info.addProperty("codePostal", relay.zipCode);
        info.addProperty("codeReseau", relay.network);
        info.addProperty("codeRelais", relay.code);
        info.addProperty("adresse1", relay.address);
        info.add("adresse2", null);
        info.add("adresse3", null);
        info.add("adresse4", null);
        JsonArray hours = new JsonArray();
        for (int d = 0; d < RELAY_DAYS.length; d++) {
            String[] times = relay.times(d);
            JsonObject open = new JsonObject();
            open.addProperty("jour", RELAY_DAYS[d][1]);
            open.addProperty("ouvAm", times[0]);
            open.addProperty("ferAm", times[1]);
            open.addProperty("ouvPm", times[2]);
            open.addProperty("ferPm", times[3]);
            hours.add(open);
        }
        info.add("horaires", hours);
        info.addProperty("ville", relay.city);
        info.addProperty("nomRelais", relay.name);
        info.addProperty("nomReseau", relay.network);
        info.addProperty("geoX", relay.longitude);
        info.addProperty("geoY", relay.latitude);
        return reponse(info);
    }

    /**
     * An order's activation steps as its timeline shows them: the order taken, the parcel's
     * delivery (followed on its screen), the technician's visit (its slot changed on its screen), the number brought (its day changed on its screen) and
     * the line's activation (done once the line is activated), each past, current (the first not yet done) or future against today;
     * the home step (the account's card) repeats the current one (the last once all are done) and opens the line's activation
     * once its day is reached and the line is not activated, else the timeline.
     */
    private static JsonObject activationSteps(Order order, JsonObject container) {
        LocalDate delivered = order.date.plusDays(3);
        LocalDate ported = LocalDate.parse(order.portability.get("date").getAsString().substring(0, 10));
        LocalDate visited = LocalDate.parse((order.slot != null ? order.slot : visitSlots(order).get(0)).get("dateDebut").getAsString().substring(0, 10));
        String[] labels = {"Commande enregistrée", "Livraison de votre box", "Installation par un technicien", "Portabilité de votre numéro", "Activation de votre ligne"};
        LocalDate[] days = {order.date, delivered, visited, ported, ported};
        String[][] actions = {{}, {"Suivre mon colis", "/activation/livraison", container.get("containerId").getAsString()},
                {"Modifier le rendez-vous", "/activation/modifierRDV", null}, {"Changer de date", "/activation/portabilite", null}, {}};
        JsonArray steps = new JsonArray();
        JsonObject current = null;
        for (int i = 0; i < labels.length; i++) {
            boolean done = i == 0 || (i == 4 ? order.lineActivated != null : days[i].isBefore(LocalDate.now()));
            JsonObject step = new JsonObject();
            step.addProperty("stepNumber", i + 1);
            step.addProperty("stepTimeLine", done ? "P" : current == null ? "E" : "F");
            step.addProperty("stepLabel", labels[i]);
            step.addProperty("stepDate", days[i].toString());
            JsonArray stepActions = new JsonArray();
            if (actions[i].length > 0) {
                JsonObject action = new JsonObject();
                action.addProperty("primary", true);
                action.addProperty("libelle", actions[i][0]);
                action.addProperty("uri", actions[i][1]);
                action.addProperty("uriParameter", actions[i][2]);
                stepActions.add(action);
            }
            step.add("stepAction", stepActions);
            if (!done && current == null) {
                current = step;
            }
            steps.add(step);
        }
        JsonObject home = (current != null ? current : steps.get(steps.size() - 1).getAsJsonObject()).deepCopy();
        home.addProperty("stepTimeLine", "H");
        boolean activable = order.lineActivated == null && !ported.isAfter(LocalDate.now());
        JsonObject follow = new JsonObject();
        follow.addProperty("libelle", activable ? "Activer ma ligne" : "Suivre ma commande");
        follow.addProperty("uri", activable ? "/activation/activation" : "/activation/timeline");
        JsonArray homeActions = new JsonArray();
        homeActions.add(follow);
        home.add("stepAction", homeActions);
        steps.add(home);
        JsonObject activation = new JsonObject();
        activation.add("step", steps);
        return activation;
    }

    /** The slots a technician can come in: mornings and afternoons of the three working days after the delivery. */
    private static List<JsonObject> visitSlots(Order order) {
        List<JsonObject> slots = new ArrayList<>();
        for (LocalDate day = order.date.plusDays(4); slots.size() < 6; day = day.plusDays(1)) {
            if (day.getDayOfWeek().getValue() <= 5) {
                for (String[] hours : new String[][]{{"08:00", "12:00"}, {"13:00", "17:00"}}) {
                    JsonObject slot = new JsonObject();
                    slot.addProperty("refCreneau", day + "-" + hours[0].substring(0, 2));
                    slot.addProperty("dateDebut", day + "T" + hours[0] + ":00");
                    slot.addProperty("dateFin", day + "T" + hours[1] + ":00");
                    slots.add(slot);
                }
            }
        }
        return slots;
    }

    /**
     * An order's technician visit: its details (the holder, the delivery address, the slot, the
     * access details), the slots offered, a new slot (one of those offered) or new access details.
     */
    private static JsonObject appointment(String call, Order order, JsonObject body) {
        List<JsonObject> slots = visitSlots(order);
        if (order.slot == null) {
            order.slot = slots.get(0);
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("codeRetour", "OK");
        switch (call) {
            case "recupcalendar":
                JsonArray offered = new JsonArray();
                slots.forEach(offered::add);
                answer.add("creneaux", offered);
                answer.addProperty("refIntervention", "INT-" + order.ref);
                break;
            case "modifrdvtech":
                if (!slots.contains(body)) {
                    answer.addProperty("codeRetour", "CRENEAU_INDISPONIBLE");
                } else {
                    order.slot = body;
                }
                break;
            case "modifcommentaire":
                body.entrySet().forEach(field -> order.access.add(field.getKey(), field.getValue()));
                break;
            default:
                JsonObject client = new JsonObject();
                client.addProperty("nom", order.holder);
                client.addProperty("adresse", order.deliveryAddress.get("addr1").getAsString() + ", "
                        + order.deliveryAddress.get("zipCode").getAsString() + " " + order.deliveryAddress.get("city").getAsString());
                answer.addProperty("description", "Installation de votre box");
                answer.add("client", client);
                answer.add("creneau", order.slot);
                answer.add("infosComplementaires", order.access);
                answer.addProperty("rendezVousModifiable", true);
        }
        return answer;
    }

    /** The orders kept, as the account's order list reads them (each followed on its timeline). */
    private JsonObject orderList() {
        JsonArray list = new JsonArray();
        for (Order order : orders.values()) {
            JsonObject item = new JsonObject();
            item.addProperty("orderNumber", order.ref);
            item.addProperty("date", order.date.toString());
            item.addProperty("agamarCommande", true);
            item.add("documents", new JsonArray());
            list.add(item);
        }
        JsonObject answer = new JsonObject();
        answer.add("commandes", list);
        return answer;
    }

    /** Keeps the portability asked for an order (its new number, RIO and day: one of the days offered). */
    private JsonObject portability(JsonObject body) throws HttpError {
        Order order = order(body.has("orderNumber") ? body.get("orderNumber").getAsString() : "");
        if (!body.has("newPortabilityInfo")) {
            throw new HttpError(400, "PARAMETRE_MANQUANT", "newPortabilityInfo is missing");
        }
        JsonObject asked = body.getAsJsonObject("newPortabilityInfo");
        String date = asked.has("date") ? asked.get("date").getAsString() : "";
        if (portabilityDates(order).stream().noneMatch(day -> date.equals(day + "T00:00:00"))) {
            throw new HttpError(400, "DATE_INDISPONIBLE", "No portability on " + date);
        }
        asked.entrySet().forEach(field -> order.portability.add(field.getKey(), field.getValue()));
        return new JsonObject();
    }

    /** A home line's box, as the legacy home network service knows it: its account id, its nodes, its radios' widths. */
    private static final class Box {
        final Line line; // the home line; the service names the box by the line's name (its alias)
        final String idur;
        final String serialNumber;
        final List<String> extenders; // the serial numbers of the extenders paired with it
        final Map<String, String> widths = new LinkedHashMap<>(); // radio ("2.4ghz", "5ghz", "6ghz") -> its width
        final Map<String, String> names = new HashMap<>(); // an extender's serial number -> the name it was given

        Box(Line line, String idur, String serialNumber, List<String> extenders) {
            this.line = line;
            this.idur = idur;
            this.serialNumber = serialNumber;
            this.extenders = extenders;
            BOX_WIDTHS.forEach((radio, offered) -> widths.put(radio, offered.get(offered.size() / 2)));
        }
    }

    /** The widths each radio of a box can take. */
    private static final Map<String, List<String>> BOX_WIDTHS = new LinkedHashMap<>(Map.of(
            "2.4ghz", List.of("20MHz", "40MHz"),
            "5ghz", List.of("20MHz", "40MHz", "80MHz", "160MHz"),
            "6ghz", List.of("20MHz", "80MHz", "160MHz", "320MHz")));

    /** The boxes installed on home lines, by line number. */
    private final Map<String, Box> boxes = new HashMap<>();

    /**
     * Installs a box (its account id [idur], its serial number, its paired extenders) on the home line [ndi], which
     * its account names [name]; each radio starts at the middle one of the widths it offers.
     */
    public synchronized void addBox(String ndi, String name, String idur, String serialNumber, String... extenders) {
        Line line = lines.get(ndi);
        line.alias = name;
        boxes.put(ndi, new Box(line, idur, serialNumber, List.of(extenders)));
    }

    /** The box the legacy service's request names: by its name, with its account id (the request's idur). */
    private Box boxNamed(String name, String idur) {
        return boxes.values().stream().filter(b -> name.equals(b.line.alias) && b.idur.equals(idur)).findFirst().orElse(null);
    }

    /** A request of the legacy home network service on [box]: its topology, its wifi settings, a radio's width. */
    private JsonObject boxCall(Box box, String call, String method, Map<String, String> query) throws HttpError {
        switch (call) {
            case "topology": {
                requireMethod(method, "GET");
                JsonArray nodes = new JsonArray();
                nodes.add(boxNode("gateway", box.serialNumber, box.line.alias));
                nodes.get(0).getAsJsonObject().add("networkInterfaces", boxInterfaces(box)); // the devices on its network
                box.extenders.forEach(serial -> nodes.add(boxNode("extender", serial, box.names.get(serial))));
                JsonObject topology = new JsonObject();
                topology.addProperty("name", box.line.alias);
                topology.addProperty("reportDate", java.time.Instant.now().truncatedTo(java.time.temporal.ChronoUnit.SECONDS).toString());
                topology.add("nodes", nodes);
                return topology;
            }
            case "settings/network/wifi":
                requireMethod(method, "GET");
                return boxSettings(box);
            case "settings/network/wifi/band": {
                requireMethod(method, "PUT");
                // The band as the app names it (BAND_5_GHZ) is the radio "5ghz".
                String radio = required(query, "band").replaceAll("^BAND_|_GHZ$", "").replace('_', '.').toLowerCase() + "ghz";
                String width = required(query, "bandwidth");
                if (!BOX_WIDTHS.getOrDefault(radio, List.of()).contains(width)) {
                    throw new HttpError(400, "PARAMETRE_INVALIDE", "No width " + width + " on the " + radio + " radio");
                }
                box.widths.put(radio, width);
                return boxSettings(box);
            }
            default:
                throw new HttpError(404, "RESSOURCE_INCONNUE", "No box call " + call);
        }
    }

    /** A box's wifi settings: each radio's width and the widths it offers, and its main wifi. */
    private static JsonObject boxSettings(Box box) {
        JsonArray radios = new JsonArray();
        box.widths.forEach((radio, width) -> {
            JsonObject band = new JsonObject();
            band.addProperty("type", radio);
            band.addProperty("bandwidth", width);
            JsonArray offered = new JsonArray();
            BOX_WIDTHS.get(radio).forEach(offered::add);
            band.add("bandwidthList", offered);
            radios.add(band);
        });
        JsonObject settings = new JsonObject();
        settings.add("physical", radios);
        // Its main wifi, named and keyed after the box.
        JsonObject primary = new JsonObject();
        primary.addProperty("type", "primary");
        primary.addProperty("ssid", "WIFI-" + box.serialNumber);
        primary.addProperty("authenticationProtocol", "WPA2-PSK");
        primary.addProperty("password", box.serialNumber.toLowerCase() + "-" + box.idur.toLowerCase());
        primary.addProperty("enabled", true);
        JsonArray networks = new JsonArray();
        networks.add(primary);
        settings.add("networks", networks);
        return settings;
    }

    /** A node of a box's network, online, with no client yet. */
    private static JsonObject boxNode(String type, String serialNumber, String name) {
        JsonObject node = new JsonObject();
        node.addProperty("type", type);
        node.addProperty("serialNumber", serialNumber);
        node.addProperty("friendlyName", name);
        node.addProperty("online", true);
        node.add("networkInterfaces", new JsonArray());
        return node;
    }

    /** The devices on each box's network: each its MAC address, name, network ("primary", "guest", "ethernet") and band. */
    private final Map<Box, List<String[]>> boxClients = new HashMap<>();
    /** Each box's access profiles (a paused device's rules, as the app sends them), by the device's MAC address. */
    private final Map<Box, Map<String, JsonObject>> boxProfiles = new HashMap<>();
    /** The nodes each box rebooted, by serial number, in order. */
    private final Map<Box, List<String>> boxReboots = new HashMap<>();

    /** Puts a device on the network of the box of home line [ndi]: its MAC address, name, network and band ("2.4", "5"; null on ethernet). */
    public synchronized void addBoxClient(String ndi, String mac, String name, String networkType, String band) {
        boxClients.computeIfAbsent(boxes.get(ndi), b -> new ArrayList<>()).add(new String[]{mac, name, networkType, band});
    }

    /** Pauses the access of the device [mac], named [name], on the box of home line [ndi], as its access control does. */
    public synchronized void pauseBoxDevice(String ndi, String mac, String name) {
        JsonObject rule = new JsonObject();
        rule.addProperty("type", "pause");
        rule.addProperty("enabled", true);
        rule.addProperty("description", name);
        JsonObject profile = new JsonObject();
        profile.addProperty("entity", mac);
        profile.addProperty("type", "client");
        profile.add("restrictionRules", new JsonArray());
        profile.getAsJsonArray("restrictionRules").add(rule);
        boxProfiles.computeIfAbsent(boxes.get(ndi), b -> new LinkedHashMap<>()).put(mac, profile);
    }

    /** The nodes (serial numbers) that the box of home line [ndi] rebooted, in order. */
    public synchronized List<String> boxReboots(String ndi) {
        return new ArrayList<>(boxReboots.getOrDefault(boxes.get(ndi), List.of()));
    }

    /** The gateway's interfaces: one a network its devices joined, listing them, each with its access profile if it has one. */
    private JsonArray boxInterfaces(Box box) {
        Map<String, JsonArray> byNetwork = new LinkedHashMap<>();
        for (String[] device : boxClients.getOrDefault(box, List.of())) {
            JsonObject client = new JsonObject();
            client.addProperty("macAddr", device[0]);
            client.addProperty("friendlyName", device[1]);
            client.addProperty("networkType", device[2]);
            client.addProperty("bandPort", device[3]);
            client.addProperty("online", true);
            JsonObject profile = boxProfiles.getOrDefault(box, Map.of()).get(device[0]);
            if (profile != null) {
                client.add("accessProfile", profile);
            }
            byNetwork.computeIfAbsent(device[2], k -> new JsonArray()).add(client);
        }
        JsonArray interfaces = new JsonArray();
        byNetwork.forEach((network, clients) -> {
            JsonObject networkInterface = new JsonObject();
            networkInterface.addProperty("networkType", network);
            networkInterface.add("clients", clients);
            interfaces.add(networkInterface);
        });
        return interfaces;
    }

    /** The box's access profiles: listed (GET), one set for its device (PUT, the profile), one removed by its device (DELETE, entity). */
    private Object accessProfiles(Box box, String method, Map<String, String> query, HttpExchange exchange) throws HttpError, IOException {
        Map<String, JsonObject> profiles = boxProfiles.computeIfAbsent(box, b -> new LinkedHashMap<>());
        switch (method) {
            case "GET": {
                JsonArray all = new JsonArray();
                profiles.values().forEach(all::add);
                return all;
            }
            case "PUT": {
                JsonObject profile = readJson(exchange);
                if (!profile.has("entity") || profile.get("entity").isJsonNull()) {
                    throw new HttpError(400, "PARAMETRE_INVALIDE", "No entity");
                }
                profiles.put(profile.get("entity").getAsString(), profile);
                return profile;
            }
            case "DELETE":
                if (profiles.remove(required(query, "entity")) == null) {
                    throw new HttpError(404, "RESSOURCE_INCONNUE", "No access profile for " + query.get("entity"));
                }
                return new JsonObject();
            default:
                throw new HttpError(405, "METHODE_INTERDITE", method + " not allowed here");
        }
    }

    /** Reboots the box's node [serialNumber] (the gateway or one of its extenders). */
    private Object rebootNode(Box box, String serialNumber, String method) throws HttpError {
        requireMethod(method, "POST");
        if (!serialNumber.equals(box.serialNumber) && !box.extenders.contains(serialNumber)) {
            throw new HttpError(404, "RESSOURCE_INCONNUE", "No node " + serialNumber);
        }
        boxReboots.computeIfAbsent(box, b -> new ArrayList<>()).add(serialNumber);
        return new JsonObject();
    }

    /** Names the box's extender [serialNumber] (the name parameter); its topology then gives it. */
    private Object renameNode(Box box, String serialNumber, String method, Map<String, String> query) throws HttpError {
        requireMethod(method, "PUT");
        if (!box.extenders.contains(serialNumber)) {
            throw new HttpError(404, "RESSOURCE_INCONNUE", "No extender " + serialNumber);
        }
        box.names.put(serialNumber, required(query, "name"));
        return boxNode("extender", serialNumber, box.names.get(serialNumber));
    }

    /** The networks whose WPS pairing each box opened through the box API, by the box's account id, in order. */
    private final Map<String, List<String>> boxWps = new HashMap<>();

    /**
     * A request of the box API on the wifi of the box [idur]: its settings (GET: its main wifi, named and keyed as
     * the legacy service gives it), or a WPS pairing opened on one of its networks (PUT wps/{id}/activate).
     */
    private JsonObject boxApiWifiCall(String idur, List<String> call, String method) throws HttpError {
        Box box = boxes.values().stream().filter(b -> b.idur.equals(idur)).findFirst()
                .orElseThrow(() -> new HttpError(404, "RESSOURCE_INCONNUE", "No box " + idur));
        JsonObject primary = boxSettings(box).getAsJsonArray("networks").get(0).getAsJsonObject();
        JsonObject network = new JsonObject();
        network.addProperty("id", "wifi-" + box.serialNumber);
        network.addProperty("networkType", "PRIMARY");
        network.add("ssid", primary.get("ssid"));
        network.add("securityMode", primary.get("authenticationProtocol"));
        network.addProperty("encryptionMode", "AES");
        network.add("password", primary.get("password"));
        network.addProperty("canDisable", false);
        network.add("enabled", primary.get("enabled"));
        network.add("securityModesSupported", new JsonArray());
        network.getAsJsonArray("securityModesSupported").add(primary.get("authenticationProtocol"));
        network.add("encryptionModesSupported", new JsonArray());
        network.getAsJsonArray("encryptionModesSupported").add("AES");
        if (call.isEmpty()) {
            requireMethod(method, "GET");
            JsonObject settings = new JsonObject();
            settings.add("networks", new JsonArray());
            settings.getAsJsonArray("networks").add(network);
            return settings;
        }
        if (call.size() != 3 || !call.get(0).equals("wps") || !call.get(2).equals("activate")) {
            throw new HttpError(404, "RESSOURCE_INCONNUE", "No box call " + String.join("/", call));
        }
        requireMethod(method, "PUT");
        if (!call.get(1).equals(network.get("id").getAsString())) {
            throw new HttpError(404, "RESSOURCE_INCONNUE", "No network " + call.get(1));
        }
        boxWps.computeIfAbsent(idur, id -> new ArrayList<>()).add(call.get(1));
        JsonObject wps = new JsonObject();
        wps.add("id", network.get("id"));
        wps.add("ssid", network.get("ssid"));
        wps.addProperty("status", "PAIRING");
        return wps;
    }

    /**
     * A request of the box API on a box's network: its topology (GET, the gateway with the devices on each of its
     * networks and bands, then its extenders), a node's reboot (POST, named by its serial number) or a device's or an
     * extender's new name (PUT, its MAC address and name in the body); [id] is the box's account id, or the node's serial number.
     */
    private Object boxApiCall(String call, String id, String method, HttpExchange exchange) throws HttpError, IOException {
        if (call.equals("selfcare/reboot")) {
            Box box = boxes.values().stream().filter(b -> b.serialNumber.equals(id) || b.extenders.contains(id)).findFirst()
                    .orElseThrow(() -> new HttpError(404, "RESSOURCE_INCONNUE", "No node " + id));
            return rebootNode(box, id, method);
        }
        Box box = boxes.values().stream().filter(b -> b.idur.equals(id)).findFirst()
                .orElseThrow(() -> new HttpError(404, "RESSOURCE_INCONNUE", "No box " + id));
        if (call.equals("landlines/friendlyname")) {
            requireMethod(method, "PUT");
            JsonObject asked = readJson(exchange);
            String mac = asked.has("macAddress") ? asked.get("macAddress").getAsString() : "";
            String[] device = boxClients.getOrDefault(box, List.of()).stream().filter(d -> d[0].equals(mac)).findFirst().orElse(null);
            String extender = box.extenders.stream().filter(serial -> boxApiMac(serial).equals(mac)).findFirst().orElse(null);
            if (device == null && extender == null) {
                throw new HttpError(404, "RESSOURCE_INCONNUE", "No device or extender " + mac);
            }
            if (!asked.has("friendlyName") || asked.get("friendlyName").getAsString().isBlank()) {
                throw new HttpError(400, "PARAMETRE_MANQUANT", "friendlyName is missing");
            }
            if (device != null) {
                device[1] = asked.get("friendlyName").getAsString();
            } else {
                box.names.put(extender, asked.get("friendlyName").getAsString());
            }
            return asked;
        }
        requireMethod(method, "GET");
        Map<String, JsonArray> byInterface = new LinkedHashMap<>(); // "{network}/{band}" -> its devices
        for (String[] device : boxClients.getOrDefault(box, List.of())) {
            JsonObject client = new JsonObject();
            client.addProperty("macAddress", device[0]);
            client.addProperty("friendlyName", device[1]);
            client.addProperty("online", true);
            byInterface.computeIfAbsent(device[2] + "/" + device[3], k -> new JsonArray()).add(client);
        }
        JsonArray interfaces = new JsonArray();
        byInterface.forEach((key, clients) -> {
            String[] network = key.split("/");
            JsonObject networkInterface = new JsonObject();
            networkInterface.addProperty("type", network[0].equals("ethernet") ? "ETHERNET" : "WIFI");
            networkInterface.addProperty("networkType", network[0].toUpperCase());
            if (!network[1].equals("null")) {
                networkInterface.addProperty("operatingFrequencyBand", network[1] + "GHz");
            }
            networkInterface.add("connectedDevices", clients);
            interfaces.add(networkInterface);
        });
        JsonArray nodes = new JsonArray();
        nodes.add(boxApiNode("GATEWAY", box.serialNumber, box.line.alias));
        nodes.get(0).getAsJsonObject().add("networkInterfaces", interfaces);
        box.extenders.forEach(serial -> nodes.add(boxApiNode("EXTENDER", serial, box.names.get(serial))));
        JsonObject topology = new JsonObject();
        topology.add("nodes", nodes);
        return topology;
    }

    /** A node of a box's network as the box API gives it: online, its wifi on, seen now, its MAC address (see boxApiMac). */
    private static JsonObject boxApiNode(String type, String serialNumber, String name) {
        JsonObject node = boxNode(type, serialNumber, name);
        node.addProperty("macAddress", boxApiMac(serialNumber));
        node.addProperty("wifiEnabled", true);
        node.addProperty("lastSeen", System.currentTimeMillis());
        return node;
    }

    /** The MAC address the box API gives a node: a locally administered one drawn from its serial number. */
    private static String boxApiMac(String serialNumber) {
        int hash = serialNumber.hashCode();
        return String.format("02:00:%02X:%02X:%02X:%02X", hash >>> 24, hash >>> 16 & 0xFF, hash >>> 8 & 0xFF, hash & 0xFF);
    }

    /** The networks whose WPS pairing the box of home line [ndi] opened, in order. */
    public synchronized List<String> boxWpsPairings(String ndi) {
        return new ArrayList<>(boxWps.getOrDefault(boxes.get(ndi).idur, List.of()));
    }

    /** Each box's devices' traffic: by MAC address, its samples {epoch second, bytes down, bytes up}. */
    private final Map<Box, Map<String, List<long[]>>> boxTraffic = new HashMap<>();

    /** Records [down] and [up] bytes of the device [mac] on the box of home line [ndi] at [at]. */
    public synchronized void addBoxClientTraffic(String ndi, String mac, java.time.Instant at, long down, long up) {
        boxTraffic.computeIfAbsent(boxes.get(ndi), b -> new HashMap<>()).computeIfAbsent(mac, m -> new ArrayList<>()).add(new long[]{at.getEpochSecond(), down, up});
    }

    /** A call on the box's device [mac]: its traffic between two dates (GET counters: raw samples or summed by hour), its new name (PUT friendlyname). */
    private Object boxClientCall(Box box, String mac, String call, String method, Map<String, String> query) throws HttpError {
        String[] device = boxClients.getOrDefault(box, List.of()).stream().filter(d -> d[0].equals(mac)).findFirst()
                .orElseThrow(() -> new HttpError(404, "RESSOURCE_INCONNUE", "No device " + mac));
        switch (call) {
            case "counters": {
                requireMethod(method, "GET");
                long from = java.time.Instant.parse(required(query, "startDate")).getEpochSecond();
                long to = java.time.Instant.parse(required(query, "endDate")).getEpochSecond();
                long step = "hour".equals(query.get("aggregation")) ? 3600 : 1;
                Map<Long, long[]> sums = new java.util.TreeMap<>();
                for (long[] sample : boxTraffic.getOrDefault(box, Map.of()).getOrDefault(mac, List.of())) {
                    if (sample[0] >= from && sample[0] < to) {
                        long[] sum = sums.computeIfAbsent(sample[0] / step * step, k -> new long[2]);
                        sum[0] += sample[1];
                        sum[1] += sample[2];
                    }
                }
                JsonArray counters = new JsonArray();
                sums.forEach((at, sum) -> {
                    JsonObject counter = new JsonObject();
                    counter.addProperty("date", java.time.Instant.ofEpochSecond(at).toString());
                    counter.addProperty("dataVolumeDown", sum[0]);
                    counter.addProperty("dataVolumeUp", sum[1]);
                    counters.add(counter);
                });
                return counters;
            }
            case "friendlyname": {
                requireMethod(method, "PUT");
                device[1] = required(query, "name");
                JsonObject client = new JsonObject();
                client.addProperty("macAddr", device[0]);
                client.addProperty("friendlyName", device[1]);
                client.addProperty("networkType", device[2]);
                client.addProperty("bandPort", device[3]);
                client.addProperty("online", true);
                return client;
            }
            default:
                throw new HttpError(404, "RESSOURCE_INCONNUE", "No device call " + call);
        }
    }

    /** A box's eco mode: its power mode, whether its schedule runs, and the schedule's rules by id. */
    private static final class PowerModes {
        String mode = "Default";
        boolean scheduleEnabled;
        int lastId;
        final Map<String, JsonObject> rules = new LinkedHashMap<>();
    }

    /** The boxes' eco modes, by the box's account id. */
    private final Map<String, PowerModes> powerModes = new HashMap<>();

    /**
     * A request of the box API on the eco mode of the box [idur]: its mode (PUT), its schedule switched (PUT
     * schedule/status), its schedule read, cleared or added to (GET, DELETE, POST schedules), a rule replaced or
     * deleted (PUT, DELETE schedules/{id}); a rule that shares a day and a time with another is refused.
     */
    private JsonObject powerModeCall(String idur, List<String> call, String method, HttpExchange exchange) throws HttpError, IOException {
        if (boxes.values().stream().noneMatch(b -> b.idur.equals(idur))) {
            throw new HttpError(404, "RESSOURCE_INCONNUE", "No box " + idur);
        }
        PowerModes eco = powerModes.computeIfAbsent(idur, id -> new PowerModes());
        String path = String.join("/", call);
        String id = call.size() == 2 && call.get(0).equals("schedules") ? call.get(1) : null;
        if (path.isEmpty() || path.equals("schedule/status")) {
            requireMethod(method, "PUT");
            JsonObject asked = readJson(exchange);
            if (path.isEmpty()) {
                eco.mode = asked.get("mode").getAsString();
            } else {
                eco.scheduleEnabled = asked.get("enabled").getAsBoolean();
            }
            return new JsonObject();
        } else if (path.equals("schedules") && method.equals("GET")) {
            JsonObject infos = new JsonObject();
            infos.addProperty("mode", eco.mode);
            infos.addProperty("scheduleEnable", eco.scheduleEnabled);
            JsonArray rules = new JsonArray();
            eco.rules.values().forEach(rules::add);
            infos.add("schedules", rules);
            return infos;
        } else if (path.equals("schedules") && method.equals("DELETE")) {
            eco.rules.clear();
            return new JsonObject();
        } else if (path.equals("schedules") || id != null && eco.rules.containsKey(id)) {
            if (method.equals("DELETE")) {
                eco.rules.remove(id);
                return new JsonObject();
            }
            requireMethod(method, id == null ? "POST" : "PUT");
            JsonObject rule = readJson(exchange);
            rule.addProperty("id", id == null ? String.valueOf(++eco.lastId) : id);
            for (JsonObject other : eco.rules.values()) {
                if (!other.get("id").equals(rule.get("id")) && overlap(rule, other)) {
                    throw new HttpError(409, "SGM_SCHEDULE_INTERVALS_OVERLAPS", "The rule overlaps rule " + other.get("id").getAsString());
                }
            }
            eco.rules.put(rule.get("id").getAsString(), rule);
            return rule;
        }
        throw new HttpError(404, "RESSOURCE_INCONNUE", "No power mode call " + method + " " + path);
    }

    /** Whether two eco mode rules share a day and a time (an end not after its start, or marked "+1", is the next day's). */
    private static boolean overlap(JsonObject rule, JsonObject other) {
        boolean sharedDay = false;
        for (var day : rule.getAsJsonArray("daysOfWeek")) {
            sharedDay |= other.getAsJsonArray("daysOfWeek").contains(day);
        }
        int[] a = minutes(rule);
        int[] b = minutes(other);
        return sharedDay && a[0] < b[1] && b[0] < a[1];
    }

    /** A rule's start and end, in minutes from the start of its day. */
    private static int[] minutes(JsonObject rule) {
        int start = java.time.LocalTime.parse(rule.get("startTime").getAsString()).toSecondOfDay() / 60;
        String end = rule.get("endTime").getAsString();
        int stop = java.time.LocalTime.parse(end.replace("+1", "")).toSecondOfDay() / 60;
        return new int[] {start, end.endsWith("+1") || stop <= start ? stop + 24 * 60 : stop};
    }

    /** The roaming watch's observation period (the last four months), in days. */
    private static final int WATCH_DAYS = 120;

    /**
     * A line's roaming watch over the observation period: its data and calls at home and abroad
     * and its days in France and abroad, with a warning where use abroad passes use at home.
     */
    private JsonObject roamingWatch(Line line) {
        long from = LocalDate.now().minusDays(WATCH_DAYS - 1).toEpochDay();
        java.util.Set<Long> daysAbroad = new java.util.HashSet<>();
        long dataAbroad = 0;
        long minutesAbroad = 0;
        for (long[] use : line.roaming) {
            if (use[0] >= from) {
                daysAbroad.add(use[0]);
                dataAbroad += use[1];
                minutesAbroad += use[2];
            }
        }
        JsonArray usages = new JsonArray();
        usages.add(watchItem("Mobile data", "DATA", line.dataUsedMb, dataAbroad, "MB", daysAbroad.size()));
        usages.add(watchItem("Calls", "VOIX", line.minutesUsed, minutesAbroad, "min", daysAbroad.size()));
        JsonObject answer = new JsonObject();
        answer.addProperty("msisdn", line.msisdn);
        if (dataAbroad > line.dataUsedMb || minutesAbroad > line.minutesUsed) {
            answer.addProperty("messageEnTete", "Your use abroad is above your use in France over the last 4 months");
        }
        answer.add("usages", usages);
        return answer;
    }

    private static JsonObject watchItem(String title, String type, long home, long abroad, String unit, int daysAbroad) {
        JsonObject item = new JsonObject();
        item.addProperty("titre", title);
        item.addProperty("sousTitre", "Over the last 4 months");
        item.addProperty("type", type);
        item.addProperty("presentation", abroad > home ? "Use abroad above use in France" : "");
        item.add("jourEnFrance", amount(WATCH_DAYS - daysAbroad, "days"));
        item.add("usageEnFrance", amount(home, unit));
        item.add("jourHorsFrance", amount(daysAbroad, "days"));
        item.add("usageHorsFrance", amount(abroad, unit));
        return item;
    }

    private static JsonObject amount(long value, String unit) {
        JsonObject amount = new JsonObject();
        amount.addProperty("libelle", value + " " + unit);
        amount.addProperty("valeur", value);
        return amount;
    }

    /** The countries the prices are asked between: by ISO code, {dialling code, name, welcome text, zone}. */
    private final Map<String, String[]> countries = new LinkedHashMap<>();
    /** Each zone's prices beyond the plan, in cents: {a MB of data, a minute called, a minute received, an SMS sent}. */
    private final Map<String, long[]> zonePrices = new HashMap<>();

    /** The zone of the line's home country: its use there is the plan's. */
    private static final String HOME_ZONE = "FRANCE";

    /** A country that roaming prices are asked for: its ISO code, dialling code, name, the welcome text sent there, its zone. */
    public synchronized void addCountry(String isoCode, String diallingCode, String name, String welcome, String zone) {
        countries.put(isoCode, new String[]{diallingCode, name, welcome, zone});
    }

    /** A zone's prices beyond the plan, in cents (0: in the plan). */
    public synchronized void setZonePrices(String zone, long dataMb, long callMade, long callReceived, long sms) {
        zonePrices.put(zone, new long[]{dataMb, callMade, callReceived, sms});
    }

    /** The countries kept, under "reponse", as the country choice reads them. */
    private JsonObject countries() {
        JsonArray list = new JsonArray();
        countries.forEach((iso, c) -> {
            JsonObject country = new JsonObject();
            country.addProperty("codeISO", iso);
            country.addProperty("indicatif", c[0]);
            country.addProperty("nom", c[1]);
            country.addProperty("bienvenue", c[2]);
            list.add(country);
        });
        JsonObject answer = new JsonObject();
        answer.add("reponse", list);
        return answer;
    }

    private String[] country(String isoCode) throws HttpError {
        String[] country = countries.get(isoCode);
        if (country == null) {
            throw new HttpError(404, "PAYS_INCONNU", "Unknown country " + isoCode);
        }
        return country;
    }

    /** A price in cents a unit, as the prices card shows it ("Inclus" for none). */
    private static String price(long cents, String unit) {
        return cents == 0 ? "Inclus dans votre forfait" : euros(cents) + "/" + unit;
    }

    /**
     * The line's prices for a trip from one country to another: abroad, those of the zone it is in, calling home or
     * anywhere; from home, those of the zone it calls. The welcome text of the country it is in comes as a message.
     */
    private JsonObject roamingPrices(Line line, String fromIso, String toIso) throws HttpError {
        String[] from = country(fromIso);
        String[] to = country(toIso);
        String[] charged = from[3].equals(HOME_ZONE) ? to : from;
        long[] prices = zonePrices.getOrDefault(charged[3], new long[4]);
        JsonObject internet = new JsonObject();
        internet.addProperty("auDela", price(prices[0], "Mo"));
        JsonObject calls = new JsonObject();
        calls.addProperty("emis", price(prices[1], "min"));
        calls.addProperty("recus", price(prices[2], "min"));
        JsonObject sms = new JsonObject();
        sms.addProperty("emis", price(prices[3], "SMS"));
        sms.addProperty("recus", price(0, "SMS"));
        JsonObject beyond = new JsonObject();
        beyond.addProperty("titre", "De " + from[1] + " vers " + to[1]);
        beyond.addProperty("sousTitre", "Zone " + charged[3]);
        beyond.add("internet", internet);
        beyond.add("appels", calls);
        beyond.add("sms", sms);
        JsonObject welcome = new JsonObject();
        welcome.addProperty("type", "INFO");
        welcome.addProperty("titre", from[1]);
        welcome.addProperty("texte", from[2]);
        JsonArray messages = new JsonArray();
        messages.add(welcome);
        JsonObject answer = new JsonObject();
        answer.addProperty("msisdn", line.msisdn);
        answer.add("messages", messages);
        answer.add("tarifAuDela", beyond);
        return reponse(answer);
    }

    /**
     * A line's page abroad, under "reponse": its page's bill and period, the welcome of the country it is in
     * (paysOrigine), its use by zone as the consumption reads it, the prices there calling the destination, and its
     * options to take abroad.
     */
    private JsonObject roamingDashboard(Line line, JsonObject body) throws HttpError {
        if (!body.has("paysOrigine") || body.get("paysOrigine").isJsonNull() || !body.has("paysDestination")) {
            throw new HttpError(400, "PARAMETRE_MANQUANT", "paysOrigine and paysDestination are needed");
        }
        String from = body.get("paysOrigine").getAsString().toUpperCase(java.util.Locale.ROOT);
        String to = body.get("paysDestination").getAsString().toUpperCase(java.util.Locale.ROOT);
        JsonObject page = dashboard(line).getAsJsonObject("reponse");
        page.remove("enCours");
        page.addProperty("libelleBienvenue", country(from)[2]);
        page.addProperty("numeroLigne", line.msisdn);
        page.addProperty("libelleOffre", line.offer);
        page.add("zones", consumption(line).get("zones"));
        page.add("tarifAuDela", roamingPrices(line, from, to).getAsJsonObject("reponse").get("tarifAuDela"));
        // Whether the line has options to take abroad; the options themselves when the call asks for them.
        JsonObject pushOptions = new JsonObject();
        pushOptions.addProperty("disponibles", !line.roamingOptions.isEmpty());
        if (body.has("pushOptions") && body.get("pushOptions").getAsBoolean()) {
            JsonArray options = new JsonArray();
            for (String[] o : line.roamingOptions) {
                JsonObject action = new JsonObject();
                action.addProperty("code", o[0]);
                action.addProperty("libelle", o[3]);
                action.addProperty("uri", o[4]);
                action.addProperty("format", o[4].startsWith("/") ? "deeplink" : "url");
                JsonObject option = new JsonObject();
                option.addProperty("nom", o[1]);
                option.addProperty("description", o[2]);
                option.addProperty("imageUri", ""); // the stand-in has no option pictures
                option.add("action", action);
                options.add(option);
            }
            pushOptions.add("options", options);
        }
        page.add("pushOptions", pushOptions);
        return reponse(page);
    }

    private JsonObject unblock(Line line, JsonObject body) throws HttpError {
        if (!body.has("flagDeblocage")) {
            throw new HttpError(400, "PARAMETRE_MANQUANT", "flagDeblocage is missing");
        }
        line.unblockFlag = body.get("flagDeblocage").getAsString();
        JsonObject answer = new JsonObject();
        answer.addProperty("codeRetour", 0);
        answer.addProperty("flagDeblocage", line.unblockFlag);
        return answer;
    }

    private JsonObject personal(Line line) {
        JsonObject answer = new JsonObject();
        answer.addProperty("msisdn", line.msisdn);
        // The personal data as the app's contract model reads it: an edit's e-mail and numbers
        // come back as plain values under the read names, the payment mode as its type.
        for (Map.Entry<String, JsonElement> field : line.personal.entrySet()) {
            JsonElement value = field.getValue();
            switch (field.getKey()) {
                case "emailContact":
                case "emailFacturation":
                    answer.add(field.getKey(), value.getAsJsonObject().get("email"));
                    break;
                case "numContactMobile":
                    answer.add("telephoneContactMobile", value.getAsJsonObject().get("numContact"));
                    break;
                case "numContactFixe":
                    answer.add("telephoneContactFixe", value.getAsJsonObject().get("numContact"));
                    break;
                case "moyenPaiement":
                    answer.add("typeMoyenPaiement", value.getAsJsonObject().get("type"));
                    break;
                case "adresseContact":
                case "adresseFacturation":
                    // An address under the address model's own names.
                    JsonObject address = new JsonObject();
                    String[] sent = {"numeroEtVoie", "complementIdentite", "complementGeographique", "lieuDitBoitePostale", "codePostal", "ville", "pays"};
                    String[] read = {"street", "identityComplement", "geographicComplement", "localityOrPoBox", "postalCode", "city", "country"};
                    for (int i = 0; i < sent.length; i++) {
                        address.add(read[i], value.getAsJsonObject().get(sent[i]));
                    }
                    answer.add(field.getKey(), address);
                    break;
                default:
                    answer.add(field.getKey(), value.deepCopy());
            }
        }
        return answer;
    }

    /** The subscriptions of the line over the current month, as ThirdPartyBilling reads them. */
    private JsonObject thirdPartyBilling(Line line) {
        LocalDate today = LocalDate.now();
        JsonObject answer = new JsonObject();
        answer.addProperty("debAchats", today.withDayOfMonth(1) + "  00:00");
        answer.addProperty("finAchats", today + "  23:59");
        JsonArray subscriptions = new JsonArray();
        for (Subscription sub : line.subscriptions) {
            JsonObject o = new JsonObject();
            o.addProperty("numAbonnement", sub.number);
            o.addProperty("service", sub.service);
            o.addProperty("prix", String.format("%d.%02d", sub.priceCents / 100, sub.priceCents % 100));
            o.addProperty("souscritVia", sub.channel);
            o.addProperty("dateAbonnement", sub.since.toString());
            o.addProperty("periodicite", sub.periodicity);
            o.addProperty("status", sub.terminated == null ? "ACTIF" : "RESILIE");
            o.addProperty("resiliable", sub.terminated == null);
            if (sub.terminated == null) {
                // The next renewal after today, one period after the last.
                LocalDate next = sub.since;
                while (!next.isAfter(today)) {
                    next = "HEBDOMADAIRE".equals(sub.periodicity) ? next.plusWeeks(1) : next.plusMonths(1);
                }
                o.addProperty("dateRenouvellement", next.toString());
            } else {
                o.addProperty("dateSyvazo", sub.terminated.toString());
            }
            subscriptions.add(o);
        }
        answer.add("abonnements", subscriptions);
        // The purchases of the current month are under way; the earlier ones are its history.
        JsonArray current = new JsonArray();
        JsonArray history = new JsonArray();
        for (String[] purchase : line.purchases) {
            java.time.LocalDateTime at = java.time.LocalDateTime.parse(purchase[4]);
            JsonObject o = new JsonObject();
            o.addProperty("refTransaction", purchase[0]);
            o.addProperty("service", purchase[1]);
            o.addProperty("editeur", purchase[2]);
            long cents = Long.parseLong(purchase[3]);
            o.addProperty("prix", String.format("%d.%02d", cents / 100, cents % 100));
            o.addProperty("dateTransaction", at.format(java.time.format.DateTimeFormatter.ofPattern("yyyy-MM-dd  HH:mm")));
            o.addProperty("paiementVia", purchase[5]);
            o.addProperty("type", "ACHAT");
            (at.toLocalDate().isBefore(today.withDayOfMonth(1)) ? history : current).add(o);
        }
        answer.add("achatsEnCours", current);
        answer.add("achatsHistorique", history);
        return answer;
    }

    /** Bills a third-party purchase on a line: its reference, service, publisher, price, when and through what it was paid. */
    public synchronized void addPurchase(String msisdn, String ref, String service, String publisher, long priceCents, java.time.LocalDateTime at, String paidVia) {
        lines.get(msisdn).purchases.add(new String[]{ref, service, publisher, String.valueOf(priceCents), at.toString(), paidVia});
    }

    /** The name and description of each purchase right, by code, as the operator's catalogue gives them. */
    private final Map<String, String[]> purchaseRightNames = new HashMap<>();

    /** Names a purchase right (AUTORISE_ACHAT, ...) with its description. */
    public synchronized void namePurchaseRight(String code, String title, String description) {
        purchaseRightNames.put(code, new String[]{title, description});
    }

    private JsonObject terminateSubscription(Line line, String number) throws HttpError {
        for (Subscription sub : line.subscriptions) {
            if (sub.number.equals(number)) {
                if (sub.terminated != null) {
                    throw new HttpError(409, "DEJA_RESILIE", "Subscription " + number + " already ended");
                }
                sub.terminated = LocalDate.now();
                JsonObject answer = new JsonObject();
                answer.addProperty("codeRetour", 0);
                return answer;
            }
        }
        throw new HttpError(404, "ABONNEMENT_INCONNU", "No subscription " + number);
    }

    private static final int PURCHASE_CAP_MIN = 0;
    private static final int PURCHASE_CAP_MAX = 100;
    private static final int PURCHASE_CAP_DEFAULT = 20;

    /** The third-party purchase cap with its bounds, and the purchase rights, as PurchaseState reads them. */
    private JsonObject purchaseOptions(Line line) {
        JsonObject cap = new JsonObject();
        cap.addProperty("credit", line.purchaseCap);
        cap.addProperty("min", PURCHASE_CAP_MIN);
        cap.addProperty("max", PURCHASE_CAP_MAX);
        cap.addProperty("defaut", PURCHASE_CAP_DEFAULT);
        JsonArray rights = new JsonArray();
        for (Map.Entry<String, Boolean> right : line.purchaseRights.entrySet()) {
            JsonObject r = new JsonObject();
            r.addProperty("code", right.getKey());
            r.addProperty("autorise", right.getValue());
            // A right the catalogue does not name goes by its code.
            String[] name = purchaseRightNames.getOrDefault(right.getKey(), new String[]{right.getKey(), ""});
            r.addProperty("titre", name[0]);
            r.addProperty("description", name[1]);
            rights.add(r);
        }
        JsonObject answer = new JsonObject();
        answer.add("plafondAchat", cap);
        answer.add("droitsAchat", rights);
        return answer;
    }

    /** A new cap (within its bounds) and rights, sent as the app's PurchasePlafond. */
    private JsonObject modifyPurchaseOptions(Line line, String typeActe, JsonObject body) throws HttpError {
        if (!typeActe.equals("optionsAchats")) {
            throw new HttpError(400, "ACTE_INVALIDE", "Unknown act " + typeActe);
        }
        if (body.has("plafondAchat") && body.get("plafondAchat").isJsonObject()) {
            JsonObject cap = body.getAsJsonObject("plafondAchat");
            if (cap.has("credit") && !cap.get("credit").isJsonNull()) {
                int credit = cap.get("credit").getAsInt();
                if (credit < PURCHASE_CAP_MIN || credit > PURCHASE_CAP_MAX) {
                    throw new HttpError(400, "PLAFOND_HORS_BORNES", "Cap " + credit + " out of bounds");
                }
                line.purchaseCap = credit;
            }
        }
        if (body.has("droitsAchat") && body.get("droitsAchat").isJsonArray()) {
            for (JsonElement e : body.getAsJsonArray("droitsAchat")) {
                JsonObject r = e.getAsJsonObject();
                line.purchaseRights.put(r.get("code").getAsString(), r.has("autorise") && r.get("autorise").getAsBoolean());
            }
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("codeRetour", 0);
        return answer;
    }

    /** The account's bills, newest first, as the app's CustomerAccount reads them. */
    private JsonObject customerAccount(Line line) {
        JsonObject account = new JsonObject();
        account.addProperty("demat", line.dematEmail != null);
        if (line.dematEmail != null) {
            account.addProperty("emailDemat", line.dematEmail);
        }
        JsonArray invoices = new JsonArray();
        List<Bill> newestFirst = new ArrayList<>(line.bills);
        newestFirst.sort((a, b) -> b.date.compareTo(a.date));
        for (Bill bill : newestFirst) {
            JsonObject invoice = new JsonObject();
            invoice.addProperty("numeroFacture", bill.number);
            invoice.addProperty("dateFacture", String.format("%02d/%02d/%04d", bill.date.getDayOfMonth(), bill.date.getMonthValue(), bill.date.getYear()));
            JsonObject type = new JsonObject();
            type.addProperty("typeFacture", bill.kind);
            // The label is the number of the contract the bill is issued on (one per kind of line).
            type.addProperty("typeFactureLibelle", bill.kind + "-" + line.msisdn);
            invoice.add("typeFacture", type);
            JsonObject summary = new JsonObject();
            summary.addProperty("montantTotal", euros(bill.amountCents));
            summary.addProperty("valeurFacture", bill.amountCents);
            invoice.add("sommaire", summary);
            invoices.add(invoice);
        }
        account.add("factures", invoices);
        JsonObject answer = new JsonObject();
        answer.add("reponse", account);
        return answer;
    }

    /**
     * A line's page summary, under "reponse": its newest bill's amount and date, the current month as its period, its data use,
     * a mobile line's calls and SMS, and what it costs beyond its plan (a home line's out-of-plan calls as its consumption answers them, else its
     * communications billed on top of the plan).
     */
    private JsonObject dashboard(Line line) {
        LocalDate today = LocalDate.now();
        java.time.format.DateTimeFormatter format = java.time.format.DateTimeFormatter.ofPattern("dd/MM/yyyy");
        JsonObject summary = new JsonObject();
        line.bills.stream().max((a, b) -> a.date.compareTo(b.date)).ifPresent(last -> {
            summary.addProperty("montantDerniereFacture", euros(last.amountCents));
            summary.addProperty("dateDerniereFacture", last.date.format(format));
        });
        summary.addProperty("affichageMontantDerniereFacture", true);
        summary.addProperty("dateDebutPeriode", today.withDayOfMonth(1).format(format));
        summary.addProperty("dateFinPeriode", today.withDayOfMonth(today.lengthOfMonth()).format(format));
        summary.addProperty("dateDebutPeriodeSuivante", today.withDayOfMonth(1).plusMonths(1).format(format));
        // its data use in the period, as the main indicator (the home-screen widget shows it)
        JsonObject data = new JsonObject();
        data.addProperty("type", "data");
        data.addProperty("titre", "Internet mobile");
        data.addProperty("presentationEC", line.dataUsedMb + " Mo sur " + line.dataAllowanceMb + " Mo");
        data.addProperty("ordre", 2);
        JsonArray current = new JsonArray();
        current.add(data);
        // a mobile line's calls and SMS in the period, as its consumption answers them (the second row's second slot)
        if (!line.fixed) {
            JsonObject calls = new JsonObject();
            calls.addProperty("type", "voixxms");
            calls.addProperty("titre", "Appels et SMS");
            calls.addProperty("presentationEC", line.minutesUsed + " min et " + line.smsUsed + " SMS");
            calls.addProperty("ordre", 3);
            current.add(calls);
        }
        double outOfPlan = line.fixed
                ? fixedConsumption(line).getAsJsonObject("consoHorsForfait").getAsJsonObject("montantComms").getAsJsonObject("conso").get("quantite").getAsDouble()
                : detailedConsumption(line).getAsJsonObject("reponse").getAsJsonObject("montantTotalHorsForfait").get("quantite").getAsDouble();
        JsonObject amount = new JsonObject();
        amount.addProperty("index", 1);
        amount.addProperty("quantite", outOfPlan);
        amount.addProperty("unite", "EUR");
        JsonArray amounts = new JsonArray();
        amounts.add(amount);
        JsonObject horsForfait = new JsonObject();
        horsForfait.addProperty("type", "horsforfait");
        horsForfait.addProperty("titre", "Hors forfait");
        horsForfait.addProperty("presentationEC", euros(Math.round(outOfPlan * 100)));
        horsForfait.addProperty("ordre", 4);
        horsForfait.add("valeurs", amounts);
        current.add(horsForfait);
        summary.add("enCours", current);
        return reponse(summary);
    }

    private JsonObject subscribeDemat(Line line, JsonObject body) throws HttpError {
        if (!body.has("emailFacturation") || body.get("emailFacturation").getAsString().indexOf('@') < 1) {
            throw new HttpError(400, "EMAIL_INVALIDE", "A billing e-mail is needed");
        }
        line.dematEmail = body.get("emailFacturation").getAsString();
        JsonObject answer = new JsonObject();
        answer.addProperty("codeRetour", 0);
        answer.addProperty("emailDemat", line.dematEmail);
        return answer;
    }

    private JsonObject cancelDemat(Line line) throws HttpError {
        if (line.dematEmail == null) {
            throw new HttpError(409, "DEMAT_INACTIVE", "Paperless billing is not on");
        }
        line.dematEmail = null;
        JsonObject answer = new JsonObject();
        answer.addProperty("codeRetour", 0);
        return answer;
    }

    /** A one-page PDF of the bill named in the file name, written from the bill's data. */
    private Binary billPdf(Line line, String fileName) throws HttpError {
        String number = fileName.replaceFirst("operator-facture-(detail-)?", "").replaceFirst("\\.pdf$", "");
        for (Bill bill : line.bills) {
            if (bill.number.equals(number)) {
                return new Binary(pdf("Facture " + bill.number, "Ligne " + line.msisdn,
                        "Date " + bill.date, "Montant " + euros(bill.amountCents).replace("\u20ac", "EUR")), "application/pdf");
            }
        }
        throw new HttpError(404, "FACTURE_INCONNUE", "No bill " + number);
    }

    private static String euros(long cents) {
        return String.format("%d,%02d \u20ac", cents / 100, cents % 100);
    }

    /** A minimal PDF 1.4 document: one page, one text line per argument, offsets computed. */
    static byte[] pdf(String... textLines) {
        StringBuilder text = new StringBuilder("BT /F1 12 Tf 50 780 Td 16 TL");
        for (String t : textLines) {
            text.append(" (").append(t.replace("\\", "\\\\").replace("(", "\\(").replace(")", "\\)")).append(") '");
        }
        text.append(" ET");
        String[] objects = {
                "<< /Type /Catalog /Pages 2 0 R >>",
                "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
                "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 595 842] /Contents 4 0 R /Resources << /Font << /F1 5 0 R >> >> >>",
                "<< /Length " + text.length() + " >>\nstream\n" + text + "\nendstream",
                "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>"
        };
        StringBuilder out = new StringBuilder("%PDF-1.4\n");
        int[] offsets = new int[objects.length];
        for (int i = 0; i < objects.length; i++) {
            offsets[i] = out.length();
            out.append(i + 1).append(" 0 obj\n").append(objects[i]).append("\nendobj\n");
        }
        int xref = out.length();
        out.append("xref\n0 ").append(objects.length + 1).append("\n0000000000 65535 f \n");
        for (int offset : offsets) {
            out.append(String.format("%010d 00000 n \n", offset));
        }
        out.append("trailer\n<< /Size ").append(objects.length + 1).append(" /Root 1 0 R >>\nstartxref\n").append(xref).append("\n%%EOF\n");
        return out.toString().getBytes(StandardCharsets.ISO_8859_1);
    }

    /** The address sent, as the post writes it: capitals without accents or punctuation; a French one needs a five-digit postal code. */
    private static JsonObject normalisedAddress(JsonObject body) throws HttpError {
        if (!body.has("adressePostale") || !body.get("adressePostale").isJsonObject()) {
            throw new HttpError(400, "PARAMETRE_MANQUANT", "adressePostale is missing");
        }
        JsonObject address = new JsonObject();
        for (Map.Entry<String, JsonElement> field : body.getAsJsonObject("adressePostale").entrySet()) {
            String plain = java.text.Normalizer.normalize(field.getValue().getAsString(), java.text.Normalizer.Form.NFD).replaceAll("\\p{M}", "");
            address.addProperty(field.getKey(), plain.toUpperCase(java.util.Locale.ROOT).replaceAll("[^A-Z0-9]+", " ").trim());
        }
        JsonObject answer = new JsonObject();
        String country = address.has("pays") ? address.get("pays").getAsString() : "";
        if ((country.isEmpty() || country.equals("FRANCE")) && !(address.has("codePostal") && address.get("codePostal").getAsString().matches("[0-9]{5}"))) {
            answer.addProperty("codeRetour", 1);
            answer.addProperty("libelleErreur", "Code postal invalide");
            return answer;
        }
        answer.addProperty("codeRetour", 0);
        answer.add("adresseNormalisee", address);
        return answer;
    }

    private JsonObject modifyPersonal(Line line, String typeActe, JsonObject body) throws HttpError {
        // The act names the field it changes: a body without that field is a wrong request.
        if (!body.has(typeActe) || !body.get(typeActe).isJsonObject()) {
            throw new HttpError(400, "ACTE_INVALIDE", "No " + typeActe + " in the request");
        }
        // Each field of the edit replaces the stored one (a value or an object such as an
        // address); the propagation flag is an instruction, not a personal field.
        for (Map.Entry<String, JsonElement> field : body.entrySet()) {
            if (!field.getKey().equals("propagationAutresTitulaires") && !field.getValue().isJsonNull()) {
                line.personal.put(field.getKey(), field.getValue().deepCopy());
            }
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("codeRetour", 0);
        return answer;
    }

    /** The one-time code last sent for each line's act ("msisdn/typeActe"), until an edit of that act gives it back. */
    private final Map<String, String> actCodes = new HashMap<>();

    /** The code last sent for [typeActe] of the line [msisdn] (as its holder reads it), or null. */
    public synchronized String actCodeSent(String msisdn, String typeActe) {
        return actCodes.get(msisdn + "/" + typeActe);
    }

    /** Where the line's holder can read a code: a mobile line by SMS, and the contact e-mail if one is kept. */
    private static List<String[]> actMediaOf(Line line) {
        List<String[]> media = new ArrayList<>();
        if (!line.fixed) {
            String n = line.msisdn;
            media.add(new String[]{"SMS", n.length() == 10 ? n.substring(0, 2) + " " + n.substring(2, 4) + " ** ** " + n.substring(8) : n});
        }
        JsonElement email = line.personal.get("emailContact");
        if (email != null && email.isJsonObject() && email.getAsJsonObject().has("email")) {
            media.add(new String[]{"EMAIL", email.getAsJsonObject().get("email").getAsString()});
        }
        return media;
    }

    private static JsonObject wrapped(String name, JsonElement value) {
        JsonObject reponse = new JsonObject();
        reponse.add(name, value);
        JsonObject answer = new JsonObject();
        answer.add("reponse", reponse);
        return answer;
    }

    private JsonObject actMedia(Line line) {
        JsonArray medias = new JsonArray();
        for (String[] m : actMediaOf(line)) {
            JsonObject o = new JsonObject();
            o.addProperty("type", "OTP");
            o.addProperty("notification", m[0]);
            o.addProperty("media", m[0]);
            o.addProperty("libelle", m[0] + " " + m[1]);
            o.addProperty("adresse", m[1]);
            medias.add(o);
        }
        return wrapped("medias", medias);
    }

    /** A new six-digit code for the act, through the medium asked (the first one when none is named). */
    private JsonObject sendActCode(Line line, JsonObject body) throws HttpError {
        if (!body.has("typeActe")) {
            throw new HttpError(400, "PARAMETRE_MANQUANT", "typeActe is missing");
        }
        String asked = body.has("media") ? body.get("media").getAsString() : null;
        String[] to = null;
        for (String[] m : actMediaOf(line)) {
            if (to == null && (asked == null || m[0].equals(asked))) to = m;
        }
        if (to == null) {
            throw new HttpError(400, "MEDIA_INCONNU", "No medium " + asked + " for " + line.msisdn);
        }
        actCodes.put(line.msisdn + "/" + body.get("typeActe").getAsString(), String.format("%06d", java.util.concurrent.ThreadLocalRandom.current().nextInt(1_000_000)));
        JsonObject notification = new JsonObject();
        notification.addProperty("statut", "ENVOYE");
        notification.addProperty("notification", to[0]);
        notification.addProperty("media", to[0]);
        notification.addProperty("adresse", to[1]);
        JsonObject answer = wrapped("notification", notification);
        JsonObject acte = new JsonObject();
        acte.addProperty("securise", true);
        acte.addProperty("nom", body.get("typeActe").getAsString());
        answer.getAsJsonObject("reponse").add("acte", acte);
        return answer;
    }

    /** A mobile number ("0[67]" and eight digits) takes a one-time code: one is sent to it (act "transformation"). */
    private JsonObject otpEligibility(String msisdn) {
        boolean mobile = msisdn.matches("0[67]\\d{8}");
        if (mobile) {
            actCodes.put(msisdn + "/transformation", String.format("%06d", java.util.concurrent.ThreadLocalRandom.current().nextInt(1_000_000)));
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("reponse", mobile);
        return answer;
    }

    /**
     * The account transformation's [step] for [login]: "" reads its recovery details; "mobile-secours" keeps the new
     * recovery mobile, given back with the code sent to it if one was (a wrong or missing code is refused);
     * "email-secours" the new recovery e-mail.
     */
    private JsonObject transformation(String login, String step, JsonObject body) throws HttpError {
        JsonObject answer = new JsonObject();
        if (step.isEmpty()) {
            JsonObject details = new JsonObject();
            details.addProperty("afficherMobileDeSecours", true);
            details.addProperty("emailDeSecours", rescue.get(login + "/email"));
            details.addProperty("mobileDeSecours", rescue.get(login + "/mobile"));
            answer.add("reponse", details);
            return answer;
        }
        if (step.equals("email-secours")) {
            return transformationEmail(login, body);
        }
        if (!step.equals("mobile-secours")) {
            throw new HttpError(404, "RESSOURCE_INCONNUE", "No transformation step " + step);
        }
        if (!body.has("msisdn")) {
            throw new HttpError(400, "PARAMETRE_MANQUANT", "msisdn is missing");
        }
        String msisdn = body.get("msisdn").getAsString();
        String sent = actCodes.get(msisdn + "/transformation");
        if (sent != null && (!body.has("otpCode") || body.get("otpCode").isJsonNull() || !sent.equals(body.get("otpCode").getAsString()))) {
            throw new HttpError(403, "CODE_OTP_INCORRECT", "Wrong one-time code");
        }
        actCodes.remove(msisdn + "/transformation");
        rescue.put(login + "/mobile", msisdn);
        answer.addProperty("reponse", true);
        return answer;
    }

    /**
     * The transformation's recovery e-mail for [login]: the one kept is confirmed without a code; another is kept once
     * the code sent to it is given back, else (no code, a wrong one) a new code goes to it and the request is refused.
     */
    private JsonObject transformationEmail(String login, JsonObject body) throws HttpError {
        if (!body.has("email")) {
            throw new HttpError(400, "PARAMETRE_MANQUANT", "email is missing");
        }
        String email = body.get("email").getAsString().trim();
        String sent = actCodes.get(email + "/transformation");
        boolean given = sent != null && body.has("otpCode") && !body.get("otpCode").isJsonNull() && sent.equals(body.get("otpCode").getAsString());
        if (!email.equals(rescue.get(login + "/email")) && !given) {
            actCodes.put(email + "/transformation", String.format("%06d", java.util.concurrent.ThreadLocalRandom.current().nextInt(1_000_000)));
            throw new HttpError(403, "CODE_OTP_INCORRECT", "A new code was sent to " + email);
        }
        actCodes.remove(email + "/transformation");
        rescue.put(login + "/email", email);
        JsonObject answer = new JsonObject();
        answer.addProperty("reponse", true);
        return answer;
    }

    /** The logins the transformed account of [login] keeps: every login of the same holder (none removed). */
    private JsonObject transformationLogins(String login) {
        List<String> logins = new ArrayList<>();
        for (Map.Entry<String, String[]> h : holders.entrySet()) {
            if (h.getValue()[3].equals(holder(login)[3])) logins.add(h.getKey());
        }
        if (!logins.contains(login)) logins.add(login);
        logins.sort(null);
        JsonObject result = new JsonObject();
        result.addProperty("identifiant", login);
        result.addProperty("identifiantMsisdn", login.matches("0[67]\\d{8}"));
        JsonArray kept = new JsonArray();
        logins.forEach(kept::add);
        result.add("logins", kept);
        result.add("loginsSupprimes", new JsonArray());
        result.addProperty("oldNeufId", false);
        JsonObject answer = new JsonObject();
        answer.add("reponse", result);
        return answer;
    }

    /** An edit of an act whose code was sent must give that code back; once given, the code is used up. */
    private void checkActCode(Line line, String typeActe, String code) throws HttpError {
        String sent = actCodes.get(line.msisdn + "/" + typeActe);
        if (sent != null && !sent.equals(code)) {
            throw new HttpError(403, "CODE_OTP_INCORRECT", "Wrong one-time code");
        }
        actCodes.remove(line.msisdn + "/" + typeActe);
    }

    private JsonElement messaging(String action, String id, HttpExchange exchange) throws HttpError {
        switch (action) {
            case "count": {
                // The unread messages, in all and per line (with the line's newest message time).
                int unread = 0;
                Map<String, JsonObject> counts = new LinkedHashMap<>();
                for (Message m : messages) {
                    if (!m.masked && !m.read) {
                        unread++;
                        JsonObject count = counts.computeIfAbsent(m.msisdn, k -> new JsonObject());
                        count.addProperty("numLigneOuCommande", m.msisdn);
                        count.addProperty("count", (count.has("count") ? count.get("count").getAsInt() : 0) + 1);
                        count.addProperty("timestamp", m.timestamp);
                    }
                }
                JsonArray perLine = new JsonArray();
                counts.values().forEach(perLine::add);
                JsonObject answer = new JsonObject();
                answer.addProperty("totalCount", unread);
                answer.add("notifications", perLine);
                return answer;
            }
            case "read":
                message(id).read = true;
                return toJson(message(id));
            case "mask":
                message(id).masked = true;
                return messaging("", null, exchange);
            case "clear":
                // The messages of the caller's lines (the account of the request's CAS token) read; none masked.
                String caller = loginOfToken(exchange);
                for (Message m : messages) {
                    m.read |= lines.containsKey(m.msisdn) && caller.equals(lines.get(m.msisdn).owner);
                }
                return messaging("", null, exchange);
            default: {
                // The messages not masked, grouped by line (a group's time is its newest message's).
                Map<String, JsonObject> groups = new LinkedHashMap<>();
                for (Message m : messages) {
                    if (!m.masked) {
                        JsonObject group = groups.computeIfAbsent(m.msisdn, k -> new JsonObject());
                        group.addProperty("numLigneOuCommande", m.msisdn);
                        group.addProperty("timestamp", m.timestamp);
                        if (!group.has("notifications")) {
                            group.add("notifications", new JsonArray());
                        }
                        group.getAsJsonArray("notifications").add(toJson(m));
                    }
                }
                JsonArray list = new JsonArray();
                groups.values().forEach(list::add);
                JsonObject answer = new JsonObject();
                answer.add("notifications", list);
                return answer;
            }
        }
    }

    private Message message(String id) throws HttpError {
        for (Message m : messages) {
            if (String.valueOf(m.id).equals(id) && !m.masked) {
                return m;
            }
        }
        throw new HttpError(404, "MESSAGE_INCONNU", "No message " + id);
    }

    /** A message as the message box lists it: its line, time, read mark and event (its name, text and link). */
    private static JsonObject toJson(Message m) {
        JsonObject event = new JsonObject();
        event.addProperty("name", m.title);
        event.addProperty("objectTitle", m.body);
        if (m.link != null) {
            event.addProperty("actionAppli", m.link);
        }
        JsonObject json = new JsonObject();
        json.addProperty("id", String.valueOf(m.id));
        json.addProperty("timestamp", m.timestamp);
        json.addProperty("numeroLigne", m.msisdn);
        json.addProperty("read", m.read);
        json.add("event", event);
        return json;
    }

    /** The privacy purposes asked of every line: {typeConsent, label, question, default}. */
    private static final String[][] PRIVACY_PURPOSES = {
        {"perso_offers", "Personalised offers", "Receive offers suited to your use?", "false"},
        {"usage_analytics", "Usage statistics", "Share how you use the app to improve it?", "true"},
        {"inapp_message", "In-app messages", "Receive messages in the app?", "true"},
    };

    private static void requireToken(HttpExchange exchange) throws HttpError {
        String token = exchange.getRequestHeaders().getFirst("Authorization");
        if (token == null || token.isEmpty()) {
            throw new HttpError(401, "NON_AUTORISE", "No token");
        }
    }

    /**
     * The consents screen of a parcours for a line: every purpose with the line's answer (or its
     * default while unanswered); shown when a purpose is unanswered or the parcours is SETTINGS.
     * A parcours other than SETTINGS (the app's own requests) lists only the purposes still unanswered.
     */
    private JsonObject privacyParcours(Line line, String parcours) {
        JsonArray purposes = new JsonArray();
        boolean unanswered = false;
        for (String[] p : PRIVACY_PURPOSES) {
            Boolean answer = line.consents.get(p[0]);
            unanswered |= answer == null;
            if (answer != null && !parcours.equals("SETTINGS")) {
                continue;
            }
            JsonObject purpose = new JsonObject();
            purpose.addProperty("typeConsent", p[0]);
            purpose.addProperty("currentValue", answer != null ? answer : Boolean.parseBoolean(p[3]));
            purpose.addProperty("label", p[1]);
            purpose.addProperty("question", p[2]);
            purpose.addProperty("shortQuestion", p[1]);
            purpose.addProperty("longQuestion", p[2]);
            purpose.addProperty("defaultValue", Boolean.parseBoolean(p[3]));
            LocalDate date = line.consentDates.get(p[0]);
            purpose.addProperty("lastModificationDate", date != null ? date.toString() : null);
            purpose.addProperty("isConsentExpired", false);
            purposes.add(purpose);
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("title", "Your consents");
        answer.addProperty("header", "Line " + line.msisdn + ", parcours " + parcours);
        answer.addProperty("footer", purposes.size() + " purposes");
        answer.addProperty("isDisplay", unanswered || parcours.equals("SETTINGS"));
        answer.add("privacyPurposeList", purposes);
        return answer;
    }

    /** Keeps a line's answers ({"consents":[{"typeConsent", "value"}]}); an unknown purpose is refused. */
    private JsonObject privacyAnswers(Line line, JsonObject body) throws HttpError {
        JsonElement consents = body.get("consents");
        if (consents == null || !consents.isJsonArray()) {
            throw new HttpError(400, "CORPS_INVALIDE", "No consents");
        }
        Map<String, Boolean> answers = new LinkedHashMap<>();
        for (JsonElement e : consents.getAsJsonArray()) {
            JsonObject c = e.getAsJsonObject();
            String type = c.has("typeConsent") ? c.get("typeConsent").getAsString() : null;
            boolean known = false;
            for (String[] p : PRIVACY_PURPOSES) {
                known |= p[0].equals(type);
            }
            if (!known || !c.has("value")) {
                throw new HttpError(400, "CONSENTEMENT_INCONNU", "Unknown purpose " + type);
            }
            answers.put(type, c.get("value").getAsBoolean());
        }
        for (Map.Entry<String, Boolean> a : answers.entrySet()) {
            line.consents.put(a.getKey(), a.getValue());
            line.consentDates.put(a.getKey(), LocalDate.now());
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("saved", answers.size());
        return answer;
    }

    /**
     * A campaign the ads service shows [msisdn] in the block [blockId] of a page: its content block (template, title,
     * description, link), which the app reads from the answer's html.
     */
    public synchronized void addCampaign(String msisdn, String blockId, String campaignId, String gabarit, String title, String description, String action) {
        JsonObject content = new JsonObject();
        content.addProperty("gabarit", gabarit);
        content.addProperty("title", title);
        content.addProperty("description", description);
        content.addProperty("action", action);
        lines.get(msisdn).campaigns.computeIfAbsent(blockId, b -> new ArrayList<>()).add(new String[] {campaignId, content.toString()});
    }

    /** A line's campaigns in a block, each with its solicitation (the campaign shown to that line). */
    private JsonArray campaigns(Line line, String blockId) {
        JsonArray answer = new JsonArray();
        for (String[] campaign : line.campaigns.getOrDefault(blockId, List.of())) {
            JsonObject banner = new JsonObject();
            banner.addProperty("campaignId", campaign[0]);
            banner.addProperty("idSollicitation", campaign[0] + "-" + line.msisdn);
            banner.addProperty("html", campaign[1]);
            answer.add(banner);
        }
        return answer;
    }

    private Line line(String msisdn) throws HttpError {
        Line line = lines.get(msisdn);
        if (line == null) {
            throw new HttpError(404, "LIGNE_INCONNUE", "Unknown line " + msisdn);
        }
        return line;
    }

    private static void requireCaller(Map<String, String> query) throws HttpError {
        required(query, "idAppelant");
    }

    private static String required(Map<String, String> query, String name) throws HttpError {
        String value = query.get(name);
        if (value == null || value.isEmpty()) {
            throw new HttpError(400, "PARAMETRE_MANQUANT", name + " is missing");
        }
        return value;
    }

    private static void requireSize(List<String> rest, int size) throws HttpError {
        if (rest.size() != size) {
            throw new HttpError(404, "RESSOURCE_INCONNUE", "Unexpected path " + String.join("/", rest));
        }
    }

    private static void requireMethod(String method, String expected) throws HttpError {
        if (!method.equals(expected)) {
            throw new HttpError(405, "METHODE_INTERDITE", method + " not allowed here");
        }
    }

    private static JsonObject readJson(HttpExchange exchange) throws HttpError, IOException {
        try (InputStream in = exchange.getRequestBody()) {
            String text = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            JsonElement json = JsonParser.parseString(text);
            if (!json.isJsonObject()) {
                throw new HttpError(400, "CORPS_INVALIDE", "Body is not a JSON object");
            }
            return json.getAsJsonObject();
        } catch (RuntimeException e) {
            throw new HttpError(400, "CORPS_INVALIDE", "Body is not JSON");
        }
    }

    private static Map<String, String> parseQuery(String rawQuery) {
        Map<String, String> query = new HashMap<>();
        if (rawQuery != null) {
            for (String pair : rawQuery.split("&")) {
                int eq = pair.indexOf('=');
                String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
                String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
                query.put(key, value);
            }
        }
        return query;
    }

    public static void main(String[] args) throws IOException {
        OperatorStubServer stub = new OperatorStubServer(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        for (int i = 1; i < args.length; i++) {
            stub.addLine(args[i], "Forfait 100 Go", 100_000);
            // The line's last three monthly bills, issued on the 3rd.
            LocalDate first = LocalDate.now().withDayOfMonth(3);
            for (int m = 3; m >= 1; m--) {
                LocalDate date = first.minusMonths(m);
                stub.addBill(args[i], String.format("F%d-%02d", date.getYear(), date.getMonthValue()), date, "ABO", 1_999);
            }
        }
        stub.start();
        System.out.println("Operator stand-in at " + stub.baseUrl() + " (set -Dselfcare.ws.baseUrl to this)");
    }
}
