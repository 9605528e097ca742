/*
 * Acts like the Zoho services only as far as these tests need: nothing it issues ever expires, no
 * user signs in, and records are accepted as posted without the checks the real API makes.
 */
package RalsaLin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Stands in for the Zoho Inventory REST API (https://www.zohoapis.com/inventory/v1/...) and for
 * Zoho Accounts (https://accounts.zoho.com/oauth/v2/auth and /token): one HTTPS server on port
 * 443 of the loopback address (stubs/hosts maps both names there), with a self-signed certificate
 * made by keytool under target/ and trusted through javax.net.ssl.trustStore. The API keeps its
 * records in memory, seeded from stubs/zoho-seed.json: lists with filters, sort_column/sort_order,
 * page/per_page and page_context (a path ending in a word is the list of that word, or a record's own list of
 * that name), get by id, create, update and delete (kept, so that a later get shows them), the
 * template and attachment-preference updates, organization_id required, and only access tokens that the accounts
 * part issued; errors come as {"code":..,"message":..}.
 */
public class ZohoStandIn {
    public static final String CLIENT_ID = "1000.STANDINCLIENT";
    public static final String CLIENT_SECRET = "standin-secret";
    public static final String ORGANIZATION_ID = "10234695";
    private static final String PASSWORD = "standin";
    static final Map<String, List<Map<String, Object>>> records = new LinkedHashMap<String, List<Map<String, Object>>>();
    static final Set<String> codes = new HashSet<String>();
    static final Set<String> accessTokens = new HashSet<String>();
    static final Set<String> refreshTokens = new HashSet<String>();
    private static final List<String> NOT_FILTERS = List.of("organization_id", "page", "per_page", "sort_column", "sort_order");
    private static final Pattern FILTER = Pattern.compile(
            "(.*?)(?:_(startswith|endswith|contains|after|before|start|end|greater_than|greater_equals|less_than|less_equals))?");
    private static HttpsServer server;
    private static long nextId = 460000000090001L;

    /** Starts the server once per JVM, with the seeded records. */
    @SuppressWarnings("unchecked")
    public static synchronized void start() throws Exception {
        if (server != null) return;
        File keyStore = new File("target/zoho-standin.p12");
        if (!keyStore.exists()) {
            Process keytool = new ProcessBuilder("keytool", "-genkeypair", "-alias", "zoho", "-keyalg", "RSA",
                    "-keysize", "2048", "-validity", "3650", "-dname", "CN=www.zohoapis.com",
                    "-ext", "SAN=dns:www.zohoapis.com,dns:accounts.zoho.com", "-storetype", "PKCS12",
                    "-keystore", keyStore.getPath(), "-storepass", PASSWORD, "-keypass", PASSWORD)
                    .inheritIO().start();
            if (keytool.waitFor() != 0) throw new IOException("keytool could not make " + keyStore);
        }
        System.setProperty("javax.net.ssl.trustStore", keyStore.getAbsolutePath());
        System.setProperty("javax.net.ssl.trustStorePassword", PASSWORD);
        System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(keyStore)) {
            ks.load(in, PASSWORD.toCharArray());
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, PASSWORD.toCharArray());
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);

        Map<String, Object> seed = (Map<String, Object>) JsonNode.parse(Files.readString(Path.of("stubs/zoho-seed.json")));
        for (Map.Entry<String, Object> e : seed.entrySet())
            records.put(e.getKey(), new ArrayList<Map<String, Object>>((List<Map<String, Object>>) e.getValue()));

        server = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 443), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(ssl));
        server.createContext("/inventory/v1/", ZohoStandIn::api);
        server.createContext("/oauth/v2/", ZohoStandIn::accounts);
        server.start();
    }

    /** Issues an access token as the token endpoint does. */
    public static synchronized String issueAccessToken() {
        String token = "1000." + UUID.randomUUID().toString().replace("-", "");
        accessTokens.add(token);
        return token;
    }

    @SuppressWarnings("unchecked")
    private static void api(HttpExchange ex) throws IOException {
        try {
            String auth = ex.getRequestHeaders().getFirst("Authorization");
            synchronized (ZohoStandIn.class) {
                if (auth == null || !accessTokens.contains(auth.replaceFirst("^Zoho-oauthtoken ", ""))) {
                    send(ex, 401, error(57, "You are not authorized to perform this operation"));
                    return;
                }
            }
            Map<String, String> query = params(ex.getRequestURI().getRawQuery());
            String[] path = ex.getRequestURI().getPath().substring("/inventory/v1/".length()).split("/");
            String resource = path[0];
            List<Map<String, Object>> list = records.computeIfAbsent(resource, r -> new ArrayList<Map<String, Object>>());
            if (!resource.equals("organizations") && !ORGANIZATION_ID.equals(query.get("organization_id"))) {
                send(ex, 400, error(6041, "Invalid value passed for organization_id"));
                return;
            }
            if (!ex.getRequestMethod().equals("GET")) {
                write(ex, resource, path, query, list);
                return;
            }
            String single = resource.substring(0, resource.length() - 1);
            Map<String, Object> answer = new LinkedHashMap<String, Object>();
            answer.put("code", 0);
            answer.put("message", "success");
            String last = path[path.length - 1];
            boolean endsInId = last.matches("\\d+");
            if (path.length == 2 && !endsInId) { // a list at a two-word path: the records held for its last word
                list = records.getOrDefault(last, List.of());
                resource = last;
            } else if (path.length > 1) {
                Map<String, Object> owner = record(list, single, path);
                if (owner == null) {
                    send(ex, 404, error(1002, single + " does not exist."));
                    return;
                }
                if (endsInId) {
                    answer.put(single, owner);
                    send(ex, 200, answer);
                    return;
                }
                list = List.of(); // a list under a record: the record's own list of that name
                resource = last;
                for (Map.Entry<String, Object> field : owner.entrySet())
                    if (field.getKey().replace("_", "").equals(last)) {
                        resource = field.getKey();
                        list = (List<Map<String, Object>>) field.getValue();
                    }
            }
            List<Map<String, Object>> found = new ArrayList<Map<String, Object>>();
            for (Map<String, Object> record : list)
                if (matches(record, query)) found.add(record);
            if (query.containsKey("sort_column")) {
                Comparator<Map<String, Object>> order = Comparator.comparing(r -> String.valueOf(r.get(query.get("sort_column"))));
                found.sort("D".equals(query.get("sort_order")) ? order.reversed() : order);
            }
            list = found;
            int page = Integer.parseInt(query.getOrDefault("page", "1"));
            // per_page is used as sent, with no upper bound, while Zoho Inventory returns at most
            // 200 records a page; a page or per_page that is not a number gives a 500 here.
            int perPage = Integer.parseInt(query.getOrDefault("per_page", "200"));
            int from = Math.min(list.size(), (page - 1) * perPage);
            int to = Math.min(list.size(), from + perPage);
            answer.put(resource, list.subList(from, to));
            Map<String, Object> pageContext = new LinkedHashMap<String, Object>();
            pageContext.put("page", page);
            pageContext.put("per_page", perPage);
            pageContext.put("has_more_page", to < list.size());
            answer.put("page_context", pageContext);
            send(ex, 200, answer);
        } catch (RuntimeException e) {
            send(ex, 500, error(1, String.valueOf(e)));
        }
    }

    /**
     * POST adds the posted record under a new id (a package with the sales order of its salesorder_id
     * query parameter); PUT to /{id} puts the body's fields into the record,
     * to /{id}/templates/{template_id} sets its template_id, to /{id}/attachment its can_send_in_mail;
     * DELETE removes it.
     */
    @SuppressWarnings("unchecked")
    private static synchronized void write(HttpExchange ex, String resource, String[] path, Map<String, String> query,
            List<Map<String, Object>> list) throws IOException {
        String single = resource.substring(0, resource.length() - 1);
        String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        Map<String, Object> record = record(list, single, path);
        if (ex.getRequestMethod().equals("POST")) {
            record = new LinkedHashMap<String, Object>();
            record.put(single + "_id", String.valueOf(nextId++));
            // A package created without salesorder_id gets null here, while Zoho Inventory refuses
            // the request because the sales order is required.
            if (resource.equals("packages")) record.put("salesorder_id", query.get("salesorder_id"));
            list.add(record);
        } else if (record == null) {
            send(ex, 404, error(1002, single + " does not exist."));
            return;
        }
        Map<String, Object> answer = error(0, "success");
        if (ex.getRequestMethod().equals("DELETE")) {
            list.remove(record);
        } else if (path.length > 3 && path[2].equals("templates")) {
            record.put("template_id", path[3]);
        } else if (path.length > 2 && path[2].equals("attachment")) {
            record.put("can_send_in_mail", Boolean.valueOf(query.get("can_send_in_mail")));
        } else {
            try {
                // The body is merged as posted: no required field is checked, such as a contact's
                // name on create, and unknown fields are kept, while Zoho refuses a contact
                // without a name.
                if (!body.isBlank()) record.putAll((Map<String, Object>) JsonNode.parse(body));
            } catch (LoadException e) {
                send(ex, 400, error(2, "Invalid value passed for JSONString"));
                return;
            }
            answer.put(single, record);
        }
        send(ex, 200, answer);
    }

    /** The record of the list whose id is the path's second word, or null. */
    private static Map<String, Object> record(List<Map<String, Object>> list, String single, String[] path) {
        Map<String, Object> found = null;
        for (Map<String, Object> r : list)
            if (path.length > 1 && path[1].equals(r.get(single + "_id"))) found = r;
        return found;
    }

    /**
     * Whether a record passes every filter parameter: field=value, field_startswith, _endswith,
     * _contains (any case), and the comparisons _after, _before, _start, _end, _greater_than, ...
     */
    private static boolean matches(Map<String, Object> record, Map<String, String> query) {
        for (Map.Entry<String, String> p : query.entrySet()) {
            Matcher m = FILTER.matcher(p.getKey());
            if (NOT_FILTERS.contains(p.getKey()) || !m.matches()) continue;
            if (record.get(m.group(1)) == null) return false;
            String value = String.valueOf(record.get(m.group(1))).toLowerCase();
            String wanted = p.getValue().toLowerCase();
            int cmp = value.compareTo(wanted);
            boolean ok = switch (m.group(2) == null ? "" : m.group(2)) {
                case "startswith" -> value.startsWith(wanted);
                case "endswith" -> value.endsWith(wanted);
                case "contains" -> value.contains(wanted);
                case "after", "greater_than" -> cmp > 0;
                case "start", "greater_equals" -> cmp >= 0;
                case "before", "less_than" -> cmp < 0;
                case "end", "less_equals" -> cmp <= 0;
                default -> value.equals(wanted);
            };
            if (!ok) return false;
        }
        return true;
    }

    private static void accounts(HttpExchange ex) throws IOException {
        String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        Map<String, String> p = params(ex.getRequestURI().getRawQuery());
        p.putAll(params(body));
        Map<String, Object> answer = new LinkedHashMap<String, Object>();
        synchronized (ZohoStandIn.class) {
            if (!CLIENT_ID.equals(p.get("client_id"))) {
                answer.put("error", "invalid_client");
            } else if (ex.getRequestURI().getPath().endsWith("/auth")) {
                String code = "1000." + UUID.randomUUID().toString().replace("-", "");
                codes.add(code);
                ex.getResponseHeaders().add("Location", p.get("redirect_uri") + "?code=" + code + "&state="
                        + URLEncoder.encode(p.getOrDefault("state", ""), StandardCharsets.UTF_8)
                        + "&location=us&accounts-server=" + URLEncoder.encode("https://accounts.zoho.com", StandardCharsets.UTF_8));
                ex.sendResponseHeaders(302, -1);
                ex.close();
                return;
            } else if (!CLIENT_SECRET.equals(p.get("client_secret"))) {
                answer.put("error", "invalid_client");
            } else if ("authorization_code".equals(p.get("grant_type")) && codes.remove(p.get("code"))) {
                String refresh = "1000." + UUID.randomUUID().toString().replace("-", "");
                refreshTokens.add(refresh);
                answer.put("access_token", issueAccessToken());
                answer.put("refresh_token", refresh);
            } else if ("refresh_token".equals(p.get("grant_type")) && refreshTokens.contains(p.get("refresh_token"))) {
                answer.put("access_token", issueAccessToken());
            } else {
                answer.put("error", "invalid_code");
            }
        }
        if (answer.containsKey("access_token")) {
            answer.put("api_domain", "https://www.zohoapis.com");
            answer.put("token_type", "Bearer");
            // expires_in says one hour, yet tokens are never removed from their sets, so an access
            // token here stays valid for the whole JVM; Zoho's tokens stop working after that
            // hour.
            answer.put("expires_in", 3600);
        }
        send(ex, answer.containsKey("error") ? 400 : 200, answer);
    }

    private static Map<String, Object> error(int code, String message) {
        Map<String, Object> body = new LinkedHashMap<String, Object>();
        body.put("code", code);
        body.put("message", message);
        return body;
    }

    private static Map<String, String> params(String raw) {
        Map<String, String> map = new LinkedHashMap<String, String>();
        if (raw == null || raw.isEmpty()) return map;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0)
                map.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
        return map;
    }

    private static void send(HttpExchange ex, int status, Object body) throws IOException {
        byte[] bytes = JsonNode.write(body).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().add("Content-Type", "application/json;charset=UTF-8");
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }
}
