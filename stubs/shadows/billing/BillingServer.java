/*
 * Stand-in for the store's carrier-line billing service (the purchase API behind
 * view/store/purchase: FletsClient -> StoreApi -> HttpClient2). It listens on the loopback
 * interface only and answers every payment as unpaid: a reservation gets a purchase session, the
 * payment request comes back with a refusal status, and a purchase is recorded only for a session
 * that a test's own call (setPaid) has marked paid. No key, no card data, nothing else passes it.
 * Point NetConfig.scheme/host at url() to use it.
 */
package billing;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

public final class BillingServer {
    /** Status the payment request answers with when the charge is refused. */
    public static final String UNPAID_STATUS = "2002";

    private static BillingServer instance;

    private final HttpServer server;
    private final AtomicInteger sequence = new AtomicInteger();
    private final Map<String, List<String>> sessions = new HashMap<String, List<String>>();
    private final List<String> purchased = new ArrayList<String>();
    private final List<String> requests = new ArrayList<String>();
    private boolean paid;

    private BillingServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /** Starts the stand-in once per process and returns it. */
    public static synchronized BillingServer start() {
        if (instance == null) {
            try {
                instance = new BillingServer();
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
        return instance;
    }

    /** "127.0.0.1:port", the value for NetConfig.host. */
    public String host() {
        return server.getAddress().getAddress().getHostAddress() + ":" + server.getAddress().getPort();
    }

    /** Only a test's own call may let payments through; the default is unpaid. */
    public synchronized void setPaid(boolean paid) {
        this.paid = paid;
    }

    /** Items recorded as bought. */
    public synchronized List<String> purchasedItems() {
        return new ArrayList<String>(purchased);
    }

    /** The API methods (or paths) asked for, in order. */
    public synchronized List<String> requests() {
        return new ArrayList<String>(requests);
    }

    public synchronized void reset() {
        paid = false;
        sessions.clear();
        purchased.clear();
        requests.clear();
    }

    private void handle(HttpExchange exchange) throws IOException {
        Map<String, List<String>> params = new HashMap<String, List<String>>();
        parse(exchange.getRequestURI().getRawQuery(), params);
        parse(readBody(exchange.getRequestBody()), params);
        String method = first(params, "method");
        String path = exchange.getRequestURI().getPath();
        String name = method != null ? method : (path != null ? path : "");
        String body;
        synchronized (this) {
            requests.add(name);
            body = answer(name, params);
        }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "text/xml; charset=utf-8");
        exchange.sendResponseHeaders(body.isEmpty() ? 404 : 200, body.isEmpty() ? -1 : bytes.length);
        if (!body.isEmpty()) {
            OutputStream out = exchange.getResponseBody();
            out.write(bytes);
            out.close();
        }
        exchange.close();
    }

    private String answer(String name, Map<String, List<String>> params) {
        if (name.equals("PurchaseService.reservePurchaseInBulk")) {
            List<String> items = params.get("itemId");
            if (items == null || items.isEmpty()) {
                return response(1, "no item", "");
            }
            String session = "PS" + sequence.incrementAndGet();
            sessions.put(session, new ArrayList<String>(items));
            return response(0, "", "<purchaseSessionId>" + session + "</purchaseSessionId>");
        }
        if (name.equals("PurchaseService.startFletsPayment")) {
            String session = first(params, "purchaseSessionId");
            if (session == null || !sessions.containsKey(session)) {
                return response(1, "unknown purchase session", "");
            }
            String order = "ORD" + sequence.incrementAndGet();
            return response(0, "", "<orderNumber>" + order + "</orderNumber><url>http://" + host()
                    + "/billing/payment</url><param name=\"orderNumber\">" + order + "</param>");
        }
        if (name.equals("/billing/payment")) {
            // The charge itself: refused unless a test has marked payments paid.
            return response(0, "", "<resultCode>" + (paid ? "0" : UNPAID_STATUS) + "</resultCode>");
        }
        if (name.equals("PurchaseService.registerPurchaseHistoryFlets")) {
            String session = first(params, "purchaseSessionId");
            List<String> items = session == null ? null : sessions.remove(session);
            if (!"1".equals(first(params, "result"))) {
                // Releasing the session after a failure.
                return response(0, "", "");
            }
            if (!paid || items == null) {
                return response(1, "not paid", "");
            }
            purchased.addAll(items);
            StringBuilder ids = new StringBuilder();
            for (String item : items) {
                ids.append("<itemId>").append(item).append("</itemId>");
            }
            return response(0, "", ids.toString());
        }
        if (name.equals("RequestService.getState")) {
            return response(0, "", "<requestStatus>0</requestStatus><processStatus>0</processStatus>");
        }
        return "";
    }

    private static String response(int status, String message, String rest) {
        return "<?xml version=\"1.0\" encoding=\"UTF-8\"?><response><status>" + status + "</status><message>"
                + message + "</message>" + rest + "</response>";
    }

    private static String first(Map<String, List<String>> params, String key) {
        List<String> values = params.get(key);
        return values == null || values.isEmpty() ? null : values.get(0);
    }

    private static void parse(String query, Map<String, List<String>> params) {
        if (query == null || query.isEmpty()) {
            return;
        }
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            if (eq <= 0) {
                continue;
            }
            String key = URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8);
            String value = URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
            List<String> values = params.get(key);
            if (values == null) {
                values = new ArrayList<String>();
                params.put(key, values);
            }
            values.add(value);
        }
    }

    private static String readBody(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        return out.toString("UTF-8");
    }
}
