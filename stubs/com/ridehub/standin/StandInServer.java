// Stand-in for the RideHub dispatch server and the Google map web services (not to be had): its main
// program, run as its own JVM process by the Maven build; see the class comment below and README.
package com.ridehub.standin;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.time.LocalDateTime;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import org.java_websocket.server.CustomSSLWebSocketServerFactory;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the servers the app talks to, run as its own JVM process on this machine:
 * <ul>
 * <li>the RideHub dispatch server: REST/JSON at https://api.ridehub.example/API/ (also plain http, and every route
 * also without the API/ prefix, as the app's root-URL calls and re-login replays use it);</li>
 * <li>its ride WebSocket, wss://api.ridehub.example:9443/consumerServiceSecure (and ws://...:9000/consumerService);</li>
 * <li>Google geocoding (http://maps.google.com/maps/api/geocode/json) and directions
 * (https://maps.googleapis.com/maps/api/directions/json).</li>
 * </ul>
 * Every answer is computed from the in-memory {@link State} (seeded with one demo rider, rider@ridehub.example /
 * ride1234, in two accounts). The contract it follows is /work/shared/gaps/server-api.md. The names reach
 * 127.0.0.1 through a hosts file (-Djdk.net.hosts.file) and the self-signed certificate through a trust store
 * (-Djavax.net.ssl.trustStore), both made by the Maven build in target/standin/.
 * <p>
 * System properties: standin.keystore (PKCS12 with the server key; required for https/wss),
 * standin.storepass (changeit), standin.bind (127.0.0.1), standin.httpsPort (443), standin.httpPort (80),
 * standin.wssPort (9443), standin.wsPort (9000; 0 = off), standin.stepMillis (3000; the time between two ride
 * statuses, never below 3000), standin.heartbeatMillis (30000), standin.tokenTtlSeconds (7200),
 * standin.speedMph (18), standin.log (a file; stdout when unset).
 */
public final class StandInServer {
    /** A timestamped line log (stdout or a file). */
    static final class Log {
        private final PrintStream out;

        Log(PrintStream out) {
            this.out = out;
        }

        synchronized void line(String text) {
            out.println(LocalDateTime.now().format(State.TIME) + " " + text);
            out.flush();
        }
    }

    private static final java.util.Set<String> TOKEN_ROUTES = java.util.Set.of("config", "profile", "password", "creditcard",
            "checkavailability", "nearbycars", "pricebreakdown", "reservation", "rating", "setdestination",
            "validatepromocode", "rides", "v2", "activejob", "gethours", "frequentaddresses");

    private final State state;
    private final Log log;

    private StandInServer(State state, Log log) {
        this.state = state;
        this.log = log;
    }

    public static void main(String[] args) throws Exception {
        String logFile = System.getProperty("standin.log", "");
        Log log = new Log(logFile.isEmpty() ? System.out : new PrintStream(new FileOutputStream(logFile, true), true, "UTF-8"));
        long step = Math.max(3000, Long.getLong("standin.stepMillis", 3000));
        State state = new State(step, Long.getLong("standin.tokenTtlSeconds", 7200) * 1000,
                Double.parseDouble(System.getProperty("standin.speedMph", "18")));
        StandInServer server = new StandInServer(state, log);
        String bind = System.getProperty("standin.bind", "127.0.0.1");
        String keystore = System.getProperty("standin.keystore", "");
        char[] pass = System.getProperty("standin.storepass", "changeit").toCharArray();

        HttpServer http = HttpServer.create(new InetSocketAddress(bind, Integer.getInteger("standin.httpPort", 80)), 50);
        http.createContext("/", server::handle);
        http.setExecutor(Executors.newFixedThreadPool(4));
        http.start();
        log.line("http listening on " + http.getAddress());

        SSLContext ssl = null;
        HttpsServer https = null;
        RideSocket wss = null;
        if (!keystore.isEmpty()) {
            KeyStore ks = KeyStore.getInstance("PKCS12");
            try (InputStream in = new FileInputStream(keystore)) {
                ks.load(in, pass);
            }
            KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            kmf.init(ks, pass);
            ssl = SSLContext.getInstance("TLS");
            ssl.init(kmf.getKeyManagers(), null, null);
            https = HttpsServer.create(new InetSocketAddress(bind, Integer.getInteger("standin.httpsPort", 443)), 50);
            https.setHttpsConfigurator(new HttpsConfigurator(ssl));
            https.createContext("/", server::handle);
            https.setExecutor(Executors.newFixedThreadPool(8));
            https.start();
            log.line("https listening on " + https.getAddress());
            wss = new RideSocket(new InetSocketAddress(bind, Integer.getInteger("standin.wssPort", 9443)), state, log);
            // Java-WebSocket 1.3.9's SSL channel predates TLS 1.3, so the secure socket speaks TLS 1.2
            wss.setWebSocketFactory(new CustomSSLWebSocketServerFactory(ssl, new String[] {"TLSv1.2"}, null));
            wss.start();
        } else {
            log.line("no -Dstandin.keystore: https and wss are off");
        }
        int wsPort = Integer.getInteger("standin.wsPort", 9000);
        RideSocket ws = wsPort > 0 ? new RideSocket(new InetSocketAddress(bind, wsPort), state, log) : null;
        if (ws != null) {
            ws.start();
        }

        RideSocket secure = wss;
        state.listener = new State.Listener() {
            @Override
            public void statusChanged(State.Ride ride) {
                log.line("ride " + ride.conf + " -> " + ride.status.name());
                for (RideSocket s : new RideSocket[] {secure, ws}) {
                    if (s != null) {
                        s.statusChanged(ride);
                    }
                }
            }

            @Override
            public void carMoved(State.Ride ride) {
                for (RideSocket s : new RideSocket[] {secure, ws}) {
                    if (s != null) {
                        s.carMoved(ride);
                    }
                }
            }
        };
        ScheduledExecutorService timer = Executors.newSingleThreadScheduledExecutor();
        timer.scheduleAtFixedRate(() -> {
            try {
                state.tick();
            } catch (RuntimeException e) {
                log.line("dispatcher error " + e);
            }
        }, 1000, 1000, TimeUnit.MILLISECONDS);
        long beat = Long.getLong("standin.heartbeatMillis", 30000);
        timer.scheduleAtFixedRate(() -> {
            for (RideSocket s : new RideSocket[] {secure, ws}) {
                if (s != null) {
                    s.heartbeatAll();
                }
            }
        }, beat, beat, TimeUnit.MILLISECONDS);

        HttpsServer secureHttp = https;
        Runtime.getRuntime().addShutdownHook(new Thread(() -> {
            timer.shutdownNow();
            for (RideSocket s : new RideSocket[] {secure, ws}) {
                if (s != null) {
                    s.shutdown();
                }
            }
            http.stop(0);
            if (secureHttp != null) {
                secureHttp.stop(0);
            }
            log.line("stopped");
        }));
        log.line("stand-in ready (ride step " + step + " ms); demo rider rider@ridehub.example / ride1234");
    }

    // ---------------------------------------------------------------- HTTP

    private void handle(HttpExchange ex) throws IOException {
        long started = System.currentTimeMillis();
        int status;
        String method = ex.getRequestMethod().toUpperCase(Locale.US);
        String path = ex.getRequestURI().getRawPath();
        try {
            Map<String, String> query = parseQuery(ex.getRequestURI().getRawQuery());
            byte[] raw;
            try (InputStream in = ex.getRequestBody()) {
                raw = in.readAllBytes();
            }
            String text = new String(raw, StandardCharsets.UTF_8).trim();
            JSONObject body;
            try {
                body = text.startsWith("{") ? new JSONObject(text) : new JSONObject();
            } catch (JSONException e) {
                throw new State.Fail("Malformed JSON body", 400);
            }
            status = route(ex, method, path, query, body);
        } catch (State.Fail f) {
            status = f.status;
            send(ex, status, envelope(false, f.getMessage(), null));
        } catch (JSONException | RuntimeException e) {
            status = 500;
            log.line("error " + method + " " + path + ": " + e);
            send(ex, 500, envelope(false, "Server error: " + e.getMessage(), null));
        }
        log.line(method + " " + ex.getRequestURI() + " -> " + status + " (" + (System.currentTimeMillis() - started) + " ms)");
    }

    private static Map<String, String> parseQuery(String raw) {
        Map<String, String> out = new HashMap<>();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                String key = eq < 0 ? pair : pair.substring(0, eq);
                String value = eq < 0 ? "" : pair.substring(eq + 1);
                // the first value wins: setdestination repeats access_token and state after a second '?'
                out.putIfAbsent(decode(key), decode(value));
            }
        }
        return out;
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return s;
        }
    }

    /** {"Result":{"Status":"true"|"false","Message":...},"Data":...}; string booleans, as the client's password check wants. */
    private static String envelope(boolean ok, String message, Object data) {
        try {
            JSONObject json = new JSONObject().put("Result", new JSONObject().put("Status", ok ? "true" : "false").put("Message", message));
            if (data != null) {
                json.put("Data", data);
            }
            return json.toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private int ok(HttpExchange ex, Object data) throws IOException {
        send(ex, 200, envelope(true, "Success", data));
        return 200;
    }

    private static void send(HttpExchange ex, int status, String text) throws IOException {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", text.startsWith("<") ? "text/html; charset=utf-8" : "application/json; charset=utf-8");
        ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static double number(Map<String, String> q, String key) {
        Double d = State.parseNumber(q.get(key));
        if (d == null) {
            throw new State.Fail("Missing or invalid " + key);
        }
        return d;
    }

    private int route(HttpExchange ex, String method, String rawPath, Map<String, String> q, JSONObject body)
            throws IOException, JSONException {
        String path = decode(rawPath).replaceAll("^/+|/+$", "");
        if (path.regionMatches(true, 0, "API/", 0, 4)) {
            path = path.substring(4);
        } else if (path.equalsIgnoreCase("API")) {
            path = "";
        }
        String[] parts = path.split("/");
        String name = parts[0].toLowerCase(Locale.US);
        String id = parts.length > 1 ? path.substring(path.indexOf('/') + 1) : "";
        String key = method + " " + name + (name.equals("rides") || name.equals("password") || name.equals("maps") ? "/" + id.toLowerCase(Locale.US) : "");

        // ---- calls without a token
        switch (key) {
            case "GET terms.html":
                send(ex, 200, "<html><body><h1>" + State.COMPANY_NAME + " terms</h1><p>Rides are provided by "
                        + State.COMPANY_NAME + ". Fares shown before booking are estimates.</p></body></html>");
                return 200;
            case "GET debug":
                synchronized (state) {
                    send(ex, 200, state.outbox.toString());
                }
                return 200;
            // The key parameter is ignored on both map routes. Google answers REQUEST_DENIED to
            // geocoding and directions calls that lack a valid API key.
            case "GET maps/api/geocode/json":
                send(ex, 200, Geo.geocode(state.places, q.get("latlng"), q.get("address")).toString());
                return 200;
            case "GET maps/api/directions/json":
                send(ex, 200, Geo.directions(state.places, q.get("origin"), q.get("destination"), state.mph).toString());
                return 200;
            case "GET airline": {
                String search = q.getOrDefault("SearchQuery", "").toLowerCase(Locale.US).trim();
                JSONArray out = new JSONArray();
                for (String[] a : state.airlines) {
                    if (a[0].toLowerCase(Locale.US).contains(search) || a[1].equalsIgnoreCase(search)) {
                        out.put(new JSONObject().put("Name", a[0]).put("Code", a[1]));
                    }
                }
                send(ex, 200, out.toString());
                return 200;
            }
            case "POST multilogin": {
                State.User u = state.checkPassword(q.get("Username"), q.get("Password"));
                JSONArray list = new JSONArray();
                if (u != null) {
                    for (String a : u.accountIds) {
                        list.put(new JSONObject().put("AccountID", a).put("AccountName", state.accounts.get(a).name));
                    }
                }
                JSONObject json = new JSONObject(envelope(u != null, u != null ? "Success" : "Invalid email or password", list))
                        .put("status", u != null).put("success", u != null).put("total", list.length());
                send(ex, 200, json.toString());
                return 200;
            }
            case "GET login": {
                if (!q.containsKey("Username") || !q.containsKey("Password") || !"token".equals(q.get("response_type"))) {
                    ex.getResponseHeaders().set("Location", "https://api.ridehub.example/API/oauth/done?error=invalid_request");
                    ex.sendResponseHeaders(302, -1);
                    ex.close();
                    return 302;
                }
                State.User u = state.checkPassword(q.get("Username"), q.get("Password"));
                if (u == null) {
                    send(ex, 401, envelope(false, "Invalid email or password", null));
                    return 401;
                }
                String st = q.getOrDefault("state", "").replaceAll("[^A-Za-z0-9]", "");
                State.Token t = state.issueToken(u, q.get("AccountID"), st);
                ex.getResponseHeaders().set("Location", "https://api.ridehub.example/API/oauth/done#access_token=" + t.token
                        + "&state=" + st + "&token_type=bearer&expires_in=" + state.tokenTtlMillis / 1000);
                ex.sendResponseHeaders(302, -1);
                ex.close();
                return 302;
            }
            case "POST profile":
                if (!q.containsKey("access_token")) {
                    return ok(ex, new JSONObject().put("UserID", state.register(body).id));
                }
                break;
            case "POST password/recovery":
                state.recoverPassword(body.optString("Email"));
                send(ex, 200, envelope(true, "A temporary password has been sent to " + body.optString("Email"), null));
                return 200;
            default:
                break;
        }

        // ---- calls with a token
        if (!TOKEN_ROUTES.contains(name)) {
            throw new State.Fail("Unknown endpoint " + method + " " + rawPath, 404);
        }
        State.Token token = state.session(q.get("access_token"));
        State.User user = state.user(token);
        switch (key) {
            case "GET config":
                return ok(ex, state.config(token));
            case "GET profile":
                return ok(ex, state.profile(user));
            case "PUT profile":
                return ok(ex, state.updateProfile(user, body));
            case "PUT password/":
                state.changePassword(user, body.optString("Password", null));
                send(ex, 200, envelope(true, "Password changed", null));
                return 200;
            case "GET creditcard": {
                JSONArray out = new JSONArray();
                for (State.Card c : state.cardsOf(user)) {
                    out.put(State.cardJson(c));
                }
                return ok(ex, out);
            }
            case "POST creditcard":
                return ok(ex, state.addCard(user, body).id);
            case "PUT creditcard":
                state.updateCard(user, id, body);
                return ok(ex, null);
            case "DELETE creditcard":
                state.deleteCard(user, id);
                return ok(ex, null);
            case "GET checkavailability":
                return ok(ex, state.availability(number(q, "Latitude"), number(q, "Longitude")));
            case "GET nearbycars": {
                String service = q.get("ServiceType"), type = q.get("VehicleType");
                return ok(ex, state.nearbyCars(number(q, "Latitude"), number(q, "Longitude"),
                        q.containsKey("Radius") ? number(q, "Radius") : 15, q.containsKey("MaxCars") ? (int) number(q, "MaxCars") : 10,
                        service == null || service.isEmpty() ? null : service, type == null || type.isEmpty() ? null : type));
            }
            case "POST pricebreakdown":
                return ok(ex, state.fareEstimate(token, body));
            case "POST reservation": {
                State.Ride r = state.reserve(token, body);
                return ok(ex, new JSONObject().put("ConfirmationNumber", r.conf).put("AffiliateConfirmationNumber", r.conf)
                        .put("confirmation_to_show", r.conf).put("Status", r.status.display)
                        .put("PickupTime", r.pickupTime.format(State.TIME))
                        .put("Pricing", new JSONObject().put("Total", String.format(Locale.US, "%.2f", r.total))));
            }
            case "GET reservation": {
                State.Ride r = state.ride(id);
                if (r == null || !r.userId.equals(user.id)) {
                    throw new State.Fail("Reservation not found", 400);
                }
                return ok(ex, state.rideJson(r));
            }
            case "PUT reservation":
                return ok(ex, state.rideJson(state.updateRide(user, id, body)));
            case "DELETE reservation": {
                State.Ride r = state.cancel(user, id);
                return ok(ex, new JSONObject().put("ConfirmationNumber", r.conf).put("Status", r.status.display));
            }
            case "POST rating":
                state.rate(user, id, body);
                send(ex, 200, envelope(true, "Thank you for your feedback", null));
                return 200;
            case "POST setdestination":
                state.setDestination(user, id, body);
                send(ex, 200, envelope(true, "Destination set", null));
                return 200;
            case "GET validatepromocode":
                return ok(ex, state.validatePromo(user, id));
            case "GET rides/past":
            case "GET rides/future": {
                int start = State.intOf(q.get("Start"), 0), limit = State.intOf(q.get("Limit"), 10);
                return ok(ex, state.history(user, key.endsWith("past"), start, limit));
            }
            case "PUT v2":
                if (id.equalsIgnoreCase("reservations/udfs/values")) {
                    // success is signalled by an answer without "Result" (the client's UDF callbacks see it as blank)
                    send(ex, 200, state.saveUdfs(token, body).toString());
                    return 200;
                }
                break;
            case "GET activejob": {
                State.Ride r = state.activeRide(user.id);
                if (r == null) {
                    send(ex, 200, envelope(true, "No Active Job", null));
                    return 200;
                }
                return ok(ex, new JSONObject().put("confirmationNumber", r.conf).put("Status", r.status.display));
            }
            case "GET gethours": {
                double minutes = state.minutes(number(q, "FromLatitude"), number(q, "FromLongitude"),
                        number(q, "ToLatitude"), number(q, "ToLongitude"));
                return ok(ex, new JSONObject().put("Minutes", (int) minutes));
            }
            case "GET frequentaddresses":
                return ok(ex, state.frequentAddresses(user));
            default:
                break;
        }
        throw new State.Fail("Unknown endpoint " + method + " " + rawPath, 404);
    }
}
