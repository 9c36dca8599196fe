// Stands in for the app's backend API (ApplicationClass.getBaseUrl()): an HTTP server on the loopback address serving the endpoints the app calls, backed by BackendStore.
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.Inet6Address;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.GZIPInputStream;

public class BackendServer {

    /** An answer other than 200: sent as {"detail", "error_code"}. */
    static class HttpError extends RuntimeException {
        final int status;
        final String code;

        HttpError(int status, String detail, String code) {
            super(detail);
            this.status = status;
            this.code = code;
        }
    }

    /** One request: path groups, query, JSON body (or the raw bytes) and the caller. */
    static class Req {
        final Matcher path;
        final Map<String, String> query;
        final byte[] raw;
        final JsonObject body;
        final String fullPath;
        JsonObject user;

        Req(Matcher path, Map<String, String> query, byte[] raw, String fullPath) {
            this.path = path;
            this.query = query;
            this.raw = raw;
            this.fullPath = fullPath;
            JsonElement parsed = null;
            try {
                parsed = raw.length == 0 ? null : JsonParser.parseString(new String(raw, StandardCharsets.UTF_8));
            } catch (RuntimeException notJson) {
                // uploads carry bytes, not JSON
            }
            body = parsed != null && parsed.isJsonObject() ? parsed.getAsJsonObject() : new JsonObject();
        }

        int id(int group) {
            return Integer.parseInt(path.group(group));
        }

        String q(String key) {
            String v = query.get(key);
            return v == null || v.isEmpty() ? null : v;
        }
    }

    interface Handler {
        Object handle(Req r);
    }

    private static class Route {
        final String method;
        final Pattern pattern;
        final boolean auth;
        final Handler handler;

        Route(String method, String regex, boolean auth, Handler handler) {
            this.method = method;
            this.pattern = Pattern.compile(regex);
            this.auth = auth;
            this.handler = handler;
        }
    }

    private final HttpServer http;
    private final BackendStore store;
    private final List<Route> routes = new ArrayList<>();
    /** Nulls are written: the client needs some keys present even when null (e.g. a credential's url and lessonly). */
    private final Gson gson = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();

    /** Starts a server on the loopback address at the given port (0 picks a free one). */
    public static BackendServer start(int port) throws IOException {
        return new BackendServer(port);
    }

    private BackendServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        store = new BackendStore(baseUrl());
        addRoutes();
        http.createContext("/", this::handle);
        http.start();
    }

    /** e.g. http://127.0.0.1:PORT/ (with the trailing slash the app's paths expect). */
    public String baseUrl() {
        InetAddress a = http.getAddress().getAddress();
        String host = a instanceof Inet6Address ? "[" + a.getHostAddress() + "]" : a.getHostAddress();
        return "http://" + host + ":" + http.getAddress().getPort() + "/";
    }

    public void stop() {
        http.stop(0);
    }

    private void route(String method, String regex, Handler h) {
        routes.add(new Route(method, regex, true, h));
    }

    private void open(String method, String regex, Handler h) {
        routes.add(new Route(method, regex, false, h));
    }

    private void addRoutes() {
        BackendStore s = store;
        open("POST", "auth/login/", r -> s.login(r.body));
        open("POST", "account/password/reset/", r -> s.detail("Password reset e-mail has been sent."));
        route("POST", "account/password/", r -> s.changePassword(r.user, r.body));
        route("GET", "account/me/", r -> s.user(r.user));
        route("PATCH", "account/me/", r -> s.updateProfile(r.user, r.body));
        route("GET", "account/me/lessonly/refresh/", r -> s.user(r.user));
        route("POST", "account/device/register/", r -> s.registerDevice(r.user, r.body));
        route("GET", "account/onboarding/job_types/", r -> s.jobTypes());
        route("GET", "account/onboarding/certification_requirements/", r -> s.onboardingCertification(r.user));
        route("POST", "account/onboarding/step/(\\d+)/complete/", r -> s.onboardingStep(r.user, r.id(1), true));
        route("POST", "account/onboarding/step/(\\d+)/rerun/", r -> s.onboardingStep(r.user, r.id(1), false));
        route("POST", "tos/agree/", r -> s.agreeTos(r.user, r.body));
        route("GET", "services/app/", r -> s.config());
        route("GET", "referrals/create-fast-track-referral/", r -> s.fastTrackReferral(r.user));
        route("GET", "credentials/", r -> s.page(r, s.credentials(r.user, r.q("types"), r.q("include_fulfillments") != null)));
        route("GET", "credentials/(\\d+)/fulfilled/", r -> s.credential(r.user, r.id(1)));
        route("GET", "stores/", r -> s.page(r, s.stores(r.user, r.query)));
        route("GET", "stores/filters/brands/", r -> s.brandFilters(r.user));
        route("GET", "stores/filters/achievements/", r -> s.achievementFilters(r.user));
        route("GET", "visits/([^/]+)/report/", r -> s.page(r, s.visitReport(r.user, r.path.group(1))));
        route("GET", "jobs/(\\d+)/", r -> s.jobDetails(r.user, r.id(1)));
        route("POST", "jobs/(\\d+)/(reserve|unreserve|start|reset|complete)/", r -> s.jobAction(r.user, r.id(1), r.path.group(2), r.body));
        route("POST", "jobs/(\\d+)/set-eta/", r -> s.setEta(r.user, r.id(1), r.body));
        route("POST", "jobs/(\\d+)/(upgrade_to_jyve_along|downgrade_jyve_along)/", r -> s.jyveAlong(r.user, r.id(1), r.path.group(2).startsWith("upgrade"), r.body));
        route("POST", "jobs/(\\d+)/tasks/(\\d+)/(complete|reset)/", r -> s.taskAction(r.user, r.id(1), r.id(2), "complete".equals(r.path.group(3)), r.body));
        route("GET", "notifications/", r -> s.page(r, s.notifications(r.user, r.q("since"))));
        route("POST", "notifications/bulk-acknowledge-action/", r -> s.acknowledge(r.user, r.body));
        route("GET", "payouts/earnings/", r -> s.page(r, s.earnings(r.user, r.q("start_date__gte"), r.q("end_date__lt"))));
        route("GET", "shopping_offers/mine/", r -> s.offer(r.user));
        route("PATCH", "shopping_offers/mine/", r -> s.acceptOffer(r.user, r.body));
        route("GET", "picking_sessions/mine/", r -> s.pickingSession(r.user));
        route("PATCH", "picking_sessions/mine/", r -> s.pickingSessionAction(r.user, r.body));
        route("POST", "picking_sessions/mine/items/(\\d+)/pick/", r -> s.pick(r.user, r.id(1), r.body));
        route("GET", "staged_orders/", r -> s.page(r, s.stagedOrders()));
        route("PATCH", "shopping_orders/(\\d+)/", r -> s.completeOrder(r.user, r.id(1), r.body));
        route("GET", "products/", r -> s.products(r.q("upc")));
        route("POST", "shopping_demos/", r -> s.createDemo(r.user, r.body));
        route("DELETE", "shopping_demos/delete/", r -> s.deleteDemo());
        open("GET", "analytics/v1/projects/([^/]+)/settings", r -> s.analyticsSettings(r.path.group(1)));
        open("POST", "analytics/v1/import", r -> s.trackEvents(r.body));
        open("PUT", "uploads/(.+)", r -> s.putUpload(r.path.group(1), r.raw));
        open("GET", "uploads/(.+)", r -> s.getUpload(r.path.group(1)));
    }

    private void handle(HttpExchange ex) throws IOException {
        int status = 200;
        byte[] out;
        String type = "application/json; charset=utf-8";
        try {
            String method = ex.getRequestMethod().toUpperCase(Locale.US);
            String path = ex.getRequestURI().getPath().substring(1);
            Map<String, String> query = parseQuery(ex.getRequestURI().getRawQuery());
            InputStream in = ex.getRequestBody();
            byte[] raw = readAll("gzip".equalsIgnoreCase(ex.getRequestHeaders().getFirst("Content-Encoding")) ? new GZIPInputStream(in) : in);
            Object result = null;
            boolean pathKnown = false;
            boolean served = false;
            synchronized (store) {
                for (Route route : routes) {
                    Matcher m = route.pattern.matcher(path);
                    if (!m.matches()) {
                        continue;
                    }
                    pathKnown = true;
                    if (!route.method.equals(method)) {
                        continue;
                    }
                    Req req = new Req(m, query, raw, path);
                    if (route.auth) {
                        req.user = store.userForToken(ex.getRequestHeaders().getFirst("Authorization"));
                    }
                    result = route.handler.handle(req);
                    served = true;
                    break;
                }
            }
            if (!served) {
                throw pathKnown ? new HttpError(405, "Method \"" + method + "\" not allowed.", "method_not_allowed")
                        : new HttpError(404, "Not found.", "not_found");
            }
            if (result instanceof byte[]) {
                out = (byte[]) result;
                String guessed = URLConnection.guessContentTypeFromName(path);
                type = guessed != null ? guessed : "application/octet-stream";
            } else {
                out = gson.toJson((JsonElement) result).getBytes(StandardCharsets.UTF_8);
            }
        } catch (HttpError e) {
            status = e.status;
            out = error(e.getMessage(), e.code);
        } catch (RuntimeException e) {
            status = 500;
            out = error(String.valueOf(e), "server_error");
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, out.length == 0 ? -1 : out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    private byte[] error(String detail, String code) {
        JsonObject o = new JsonObject();
        o.addProperty("detail", detail);
        o.addProperty("error_code", code);
        return gson.toJson(o).getBytes(StandardCharsets.UTF_8);
    }

    private static Map<String, String> parseQuery(String raw) throws UnsupportedEncodingException {
        Map<String, String> q = new HashMap<>();
        if (raw == null) {
            return q;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            q.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
        return q;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        byte[] chunk = new byte[8192];
        for (int n; (n = in.read(chunk)) > 0; ) {
            buf.write(chunk, 0, n);
        }
        return buf.toByteArray();
    }
}
