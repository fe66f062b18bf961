/*
 * Stand-in for the clinic's backend server (the app's api/*Api classes and UrlContact talk to it).
 * The real server cannot be had, so this small working replacement runs in-process on the JDK's
 * com.sun.net.httpserver: data kept in memory, seeded from the seed-*.json files beside this file,
 * answering with the envelope {"code","message","result"} that the app's callbacks parse.
 * Start: PatientServer.start(0) (a free loopback port), then point the app at url() with -Dapi.base.
 */
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicLong;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PatientServer {

    /** Seed files, one per area; each holds tables: {"name": [rows...]}. */
    private static final String[] SEEDS = {"seed-account.json", "seed-doctor.json", "seed-health.json",
            "seed-shop.json", "seed-course.json"};

    public static final Gson GSON = new GsonBuilder().serializeNulls().create();

    /** A business error: answered with HTTP 200 and this code in the envelope. */
    public static class Fail extends RuntimeException {
        final int code;

        public Fail(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    /** An HTML page answer. */
    public static class Page {
        final String html;

        public Page(String title, String body) {
            this.html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title
                    + "</title></head><body><h3>" + title + "</h3>" + body + "</body></html>";
        }
    }

    public interface Handler {
        Object handle(Req req) throws Exception;
    }

    /** One request: path groups, query and form parameters, JSON body, uploaded files, signed-in user. */
    public class Req {
        public final String method;
        public final String path;
        public final Matcher m;
        public final Map<String, String> params = new LinkedHashMap<>();
        public final Map<String, File> files = new LinkedHashMap<>();
        public String body = "";
        final String auth;

        Req(String method, String path, Matcher m, String auth) {
            this.method = method;
            this.path = path;
            this.m = m;
            this.auth = auth;
        }

        public String group(int i) {
            return m.group(i);
        }

        public long id(int i) {
            return Long.parseLong(m.group(i));
        }

        public String param(String name) {
            return params.get(name);
        }

        public int intParam(String name, int def) {
            String v = params.get(name);
            return v == null || v.isEmpty() ? def : Integer.parseInt(v);
        }

        public JsonObject json() {
            return body.isEmpty() ? new JsonObject() : JsonParser.parseString(body).getAsJsonObject();
        }

        /** The signed-in user of the Bearer token; 401 without one. */
        public JsonObject user() {
            JsonObject u = userOrNull();
            if (u == null) {
                throw new Fail(401, "请先登录");
            }
            return u;
        }

        public JsonObject userOrNull() {
            if (auth == null || !auth.startsWith("Bearer ")) {
                return null;
            }
            Long uid = tokens.get(auth.substring(7));
            return uid == null ? null : find("users", uid);
        }
    }

    private static class Route {
        final String method;
        final Pattern pattern;
        final Handler handler;

        Route(String method, String regex, Handler handler) {
            this.method = method;
            this.pattern = Pattern.compile(regex);
            this.handler = handler;
        }
    }

    private final HttpServer http;
    private final List<Route> routes = new ArrayList<>();
    private final Map<String, List<JsonObject>> tables = new HashMap<>();
    private final Map<String, Long> tokens = new HashMap<>();
    private final Map<String, String> smsCodes = new HashMap<>();
    private final AtomicLong ids = new AtomicLong(10000);
    final File uploads;

    private PatientServer(int port) throws IOException {
        for (String seed : SEEDS) {
            InputStream in = PatientServer.class.getResourceAsStream(seed);
            if (in == null) {
                continue;
            }
            JsonObject data = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
            for (Map.Entry<String, JsonElement> e : data.entrySet()) {
                List<JsonObject> rows = table(e.getKey());
                for (JsonElement row : e.getValue().getAsJsonArray()) {
                    rows.add(row.getAsJsonObject());
                }
            }
        }
        uploads = Files.createTempDirectory("patient-server").toFile();
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::serve);
        AccountRoutes.register(this);
        DoctorRoutes.register(this);
        HealthRoutes.register(this);
        ShopRoutes.register(this);
        CourseRoutes.register(this);
    }

    public static PatientServer start(int port) throws IOException {
        PatientServer server = new PatientServer(port);
        server.http.start();
        return server;
    }

    /** The API base for the app, e.g. http://127.0.0.1:PORT/patient */
    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/patient";
    }

    public void stop() {
        http.stop(0);
    }

    public static void main(String[] args) throws IOException {
        PatientServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("Patient server stand-in at " + server.url());
    }

    // ---------------------------------------------------------------- routes and data

    /** Registers METHOD on a path regex below /patient, e.g. on("GET", "/doctors/(\\d+)", h). */
    public void on(String method, String regex, Handler handler) {
        routes.add(new Route(method, regex, handler));
    }

    public synchronized List<JsonObject> table(String name) {
        List<JsonObject> rows = tables.get(name);
        if (rows == null) {
            rows = new ArrayList<>();
            tables.put(name, rows);
        }
        return rows;
    }

    public synchronized JsonObject find(String table, long id) {
        for (JsonObject row : table(table)) {
            if (row.has("id") && row.get("id").getAsLong() == id) {
                return row;
            }
        }
        return null;
    }

    /** Like find, but a missing row is a business error. */
    public JsonObject get(String table, long id) {
        JsonObject row = find(table, id);
        if (row == null) {
            throw new Fail(404, "数据不存在");
        }
        return row;
    }

    /** Adds a row with a new id (and createAt when it has none). */
    public synchronized JsonObject insert(String table, JsonObject row) {
        row.addProperty("id", ids.incrementAndGet());
        if (!row.has("createAt")) {
            row.addProperty("createAt", System.currentTimeMillis());
        }
        table(table).add(row);
        return row;
    }

    public synchronized String issueToken(long userId) {
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, userId);
        return token;
    }

    /** The SMS gateway's part: a new code for the phone, printed on the console. */
    public synchronized String sendSmsCode(String phone) {
        String code = String.valueOf(100000 + (int) (Math.random() * 900000));
        smsCodes.put(phone, code);
        System.out.println("[SMS] " + phone + " code " + code);
        return code;
    }

    /** The code last sent to the phone, as the SMS would show it; null if none. */
    public synchronized String smsCode(String phone) {
        return smsCodes.get(phone);
    }

    public synchronized boolean checkSmsCode(String phone, String code) {
        return code != null && code.equals(smsCodes.get(phone));
    }

    /** A page of rows {"rows","total"}, pages counted from 0. */
    public static JsonObject page(List<JsonObject> rows, int page, int size) {
        JsonArray out = new JsonArray();
        for (int i = page * size; i < rows.size() && i < (page + 1) * size; i++) {
            out.add(rows.get(i));
        }
        JsonObject result = new JsonObject();
        result.add("rows", out);
        result.addProperty("total", rows.size());
        return result;
    }

    public JsonObject page(Req req, List<JsonObject> rows) {
        return page(rows, req.intParam("page", 0), req.intParam("size", 10));
    }

    /** The public address of an uploaded or served file. */
    public String fileUrl(String name) {
        return url() + "/files/" + name;
    }

    // ---------------------------------------------------------------- HTTP

    private void serve(HttpExchange ex) throws IOException {
        String method = ex.getRequestMethod();
        String path = ex.getRequestURI().getRawPath();
        if (path.startsWith("/patient")) {
            path = path.substring("/patient".length());
        }
        byte[] out;
        String type = "application/json; charset=utf-8";
        int status = 200;
        try {
            Object result = null;
            boolean found = false;
            if (path.startsWith("/files/")) {
                File f = new File(uploads, path.substring(7));
                out = f.isFile() ? Files.readAllBytes(f.toPath()) : new byte[0];
                status = f.isFile() ? 200 : 404;
                type = "application/octet-stream";
                send(ex, status, type, out);
                return;
            }
            for (Route r : routes) {
                Matcher m = r.pattern.matcher(path);
                if (r.method.equals(method) && m.matches()) {
                    Req req = new Req(method, path, m, ex.getRequestHeaders().getFirst("Authorization"));
                    read(ex, req);
                    result = r.handler.handle(req);
                    found = true;
                    break;
                }
            }
            if (!found) {
                status = 404;
                out = envelope(404, "Not Found: " + method + " " + path, null);
            } else if (result instanceof Page) {
                type = "text/html; charset=utf-8";
                out = ((Page) result).html.getBytes(StandardCharsets.UTF_8);
            } else {
                out = envelope(200, "success", result);
            }
        } catch (Fail f) {
            out = envelope(f.code, f.getMessage(), null);
        } catch (Exception e) {
            e.printStackTrace();
            status = 500;
            out = envelope(500, String.valueOf(e), null);
        }
        send(ex, status, type, out);
    }

    private static void send(HttpExchange ex, int status, String type, byte[] out) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, out.length == 0 ? -1 : out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    private static byte[] envelope(int code, String message, Object result) {
        JsonObject env = new JsonObject();
        env.addProperty("code", code);
        env.addProperty("message", message);
        env.add("result", GSON.toJsonTree(result));
        return GSON.toJson(env).getBytes(StandardCharsets.UTF_8);
    }

    private void read(HttpExchange ex, Req req) throws IOException {
        String query = ex.getRequestURI().getRawQuery();
        if (query != null) {
            parseForm(query, req.params);
        }
        byte[] body = readAll(ex.getRequestBody());
        String ct = ex.getRequestHeaders().getFirst("Content-Type");
        if (ct != null && ct.startsWith("multipart/form-data")) {
            parseMultipart(body, ct.substring(ct.indexOf("boundary=") + 9), req);
        } else if (ct != null && ct.startsWith("application/x-www-form-urlencoded")) {
            parseForm(new String(body, StandardCharsets.UTF_8), req.params);
        } else {
            req.body = new String(body, StandardCharsets.UTF_8).trim();
        }
    }

    private static void parseForm(String s, Map<String, String> into) throws IOException {
        for (String pair : s.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
        }
    }

    private void parseMultipart(byte[] body, String boundary, Req req) throws IOException {
        String text = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : text.split("--" + Pattern.quote(boundary))) {
            int headEnd = part.indexOf("\r\n\r\n");
            if (headEnd < 0) {
                continue;
            }
            String head = part.substring(0, headEnd);
            String content = part.substring(headEnd + 4);
            if (content.endsWith("\r\n")) {
                content = content.substring(0, content.length() - 2);
            }
            Matcher name = Pattern.compile("name=\"([^\"]*)\"").matcher(head);
            Matcher file = Pattern.compile("filename=\"([^\"]*)\"").matcher(head);
            if (!name.find()) {
                continue;
            }
            byte[] bytes = content.getBytes(StandardCharsets.ISO_8859_1);
            if (file.find()) {
                String fileName = ids.incrementAndGet() + "-" + new File(file.group(1)).getName();
                File saved = new File(uploads, fileName);
                Files.write(saved.toPath(), bytes);
                req.files.put(name.group(1) + "#" + req.files.size(), saved);
            } else {
                req.params.put(name.group(1), new String(bytes, StandardCharsets.UTF_8));
            }
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            bos.write(buf, 0, n);
        }
        return bos.toByteArray();
    }
}
