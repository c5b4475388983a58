// Stand-in for the app's REST back end (a test-side HTTP server on loopback); see the class comment.
package com.solnotix.stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.Reader;
import java.net.BindException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.imageio.ImageIO;

/**
 * Stand-in for the app's REST back end: the service behind DashApiServiceFactory.BASE_URL and the
 * version JSON that SirenUtils checks. It runs in-process on a free loopback port (JDK HttpServer,
 * Gson) and computes every answer from its data set, the JSON files in stubs/server/data (one
 * array of records per list endpoint, named like the endpoint, plus version.json).
 *
 * <p>Lists answer {"results": [...], "next": absolute url | null} in pages of PAGE_SIZE, filtered
 * by the endpoint's query parameters (an empty or "null" value filters nothing). get_deltas answers
 * the records changed after the given yyyyMMddHHmmss time, every key in scope and a timestamp.
 * Tests change records while it runs through put/update/remove; each start() reloads the files.
 */
public class StubServer {

    /** System property holding the API base URL (ends in "/"), read by DashApiServiceFactory. */
    private static final String API_URL_PROPERTY = "solnotix.api.url";
    /** System property holding the version-check URL, read by SirenUtils. */
    private static final String VERSION_URL_PROPERTY = "solnotix.siren.url";
    /** The port the last server of this JVM used, so a restart keeps the URLs already read. */
    private static final String PORT_PROPERTY = "solnotix.stubserver.port";

    private static final int PAGE_SIZE = 5;

    private static final String DATE_FORMAT = "yyyy-MM-dd'T'HH:mm:ss";
    /** The app writes the delta time with "HH" (24-hour clock), so it is read back the same way. */
    private static final String DELTA_PATH_FORMAT = "yyyyMMddHHmmss";

    /** List endpoint (= data file) -> query parameter -> record key it filters on. */
    private static final Map<String, Map<String, String>> FILTERS = new LinkedHashMap<>();
    /** get_deltas path segment -> list endpoint. */
    private static final Map<String, String> DELTA_STEMS = new HashMap<>();
    /** list endpoint -> model_name in last_updated (the names the app's sync keys on). */
    private static final Map<String, String> MODEL_NAMES = new LinkedHashMap<>();

    static {
        String[][] endpoints = {
                // endpoint, delta stem(s), model name, parameter=key filters
                {"carecentre", "carecentre", "carecentre", ""},
                {"carepackage", "carepackages", "carepackages", "carecentreId=careCentreId"},
                {"aftercare-info", "aftercareinfo", "aftercareinfo", "packageId=packageId"},
                {"aftercare-faq", "aftercarefaq", "aftercarefaq", "packageId=packageId"},
                {"provider-category", "provider-category", "providercategory", ""},
                {"symptom", "symptom", "symptom", "packageId=packageId"},
                {"task", "task", "task", "packageId=packageId"},
                {"contact", "contact", "contact", "carecentreId=carecentreId"},
                {"tos", "tos", "tos", "carecentreId=carecentreId"},
                {"discharge-faq", "discharge-faq", "dischargefaq", "carecentreId=carecentreId"},
                {"discharge-todo", "discharge-todo", "dischargetodo", "carecentreId=carecentreId"},
                {"medication", "", "", "packageId=packageId"},
                {"careprovider", "", "", "carecentre=carecentre category=category"},
        };
        for (String[] e : endpoints) {
            Map<String, String> filters = new LinkedHashMap<>();
            for (String pair : e[3].split(" ")) {
                if (!pair.isEmpty()) {
                    filters.put(pair.split("=")[0], pair.split("=")[1]);
                }
            }
            FILTERS.put(e[0], filters);
            for (String stem : e[1].split(" ")) {
                if (!stem.isEmpty()) {
                    DELTA_STEMS.put(stem, e[0]);
                }
            }
            if (!e[2].isEmpty()) {
                MODEL_NAMES.put(e[0], e[2]);
            }
        }
    }

    private static StubServer running;

    private final Gson gson = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    private final File dataDir;
    private final HttpServer http;
    private final ExecutorService executor;
    private final String baseUrl;

    private final Map<String, List<JsonObject>> records = new HashMap<>();
    private final Map<String, Date> droppedAt = new HashMap<>();
    private JsonObject version;
    /** Newest time handed out as a delta timestamp, and newest change stamp (ms, whole seconds). */
    private long lastIssued;
    private long lastChange;

    /**
     * Starts the server of this JVM on a loopback port (or returns the running one with its data
     * reloaded) and sets the two URL system properties. Call it before DashApiServiceFactory is
     * first used: the app reads the properties once, at class load.
     */
    public static synchronized StubServer start() throws IOException {
        if (running != null) {
            running.reset();
            return running;
        }
        running = new StubServer(dataDirectory());
        System.setProperty(API_URL_PROPERTY, running.baseUrl);
        System.setProperty(VERSION_URL_PROPERTY, running.versionUrl());
        return running;
    }

    public static synchronized void stop() {
        if (running != null) {
            running.http.stop(0);
            running.executor.shutdownNow();
            running = null;
        }
    }

    private static File dataDirectory() {
        String base = System.getProperty("basedir", System.getProperty("user.dir"));
        return new File(base, "stubs/server/data");
    }

    private StubServer(File dataDir) throws IOException {
        this.dataDir = dataDir;
        reset();
        InetAddress loopback = InetAddress.getLoopbackAddress();
        HttpServer server;
        try {
            server = HttpServer.create(new InetSocketAddress(loopback,
                    Integer.parseInt(System.getProperty(PORT_PROPERTY, "0"))), 0);
        } catch (BindException taken) {
            server = HttpServer.create(new InetSocketAddress(loopback, 0), 0);
        }
        http = server;
        executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stub-server");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(executor);
        http.createContext("/", this::handle);
        http.start();
        int port = http.getAddress().getPort();
        System.setProperty(PORT_PROPERTY, String.valueOf(port));
        baseUrl = "http://" + loopback.getHostAddress() + ":" + port + "/";
    }

    private String versionUrl() {
        return baseUrl + "version/android?format=json";
    }

    // ---- data set API for tests -------------------------------------------------------------

    /** Reloads every record from the data files and forgets all changes. */
    private synchronized void reset() throws IOException {
        records.clear();
        droppedAt.clear();
        for (String endpoint : FILTERS.keySet()) {
            List<JsonObject> list = new ArrayList<>();
            for (JsonElement e : readJson(endpoint + ".json").getAsJsonArray()) {
                list.add(e.getAsJsonObject());
            }
            records.put(endpoint, list);
        }
        version = readJson("version.json").getAsJsonObject();
        lastIssued = 0;
        lastChange = 0;
    }

    /** Copies of the current records of a list endpoint, e.g. "task" or "carepackage". */
    public synchronized List<JsonObject> records(String endpoint) {
        List<JsonObject> copies = new ArrayList<>();
        for (JsonObject record : list(endpoint)) {
            copies.add(record.deepCopy());
        }
        return copies;
    }

    /** Adds the record, or replaces the one with its _id, stamping last_modified with now. */
    public synchronized void put(String endpoint, JsonObject record) {
        JsonObject copy = record.deepCopy();
        copy.addProperty("last_modified", format(DATE_FORMAT, new Date(changeStamp())));
        List<JsonObject> list = list(endpoint);
        int at = indexOf(list, id(copy));
        if (at < 0) {
            list.add(copy);
        } else {
            list.set(at, copy);
        }
    }

    /** Sets one field of the record with that _id (a String, Number, Boolean or null). */
    public synchronized void update(String endpoint, String id, String key, Object value) {
        int at = indexOf(list(endpoint), id);
        if (at < 0) {
            throw new IllegalArgumentException("No " + endpoint + " record " + id);
        }
        JsonObject record = list(endpoint).get(at).deepCopy();
        record.add(key, gson.toJsonTree(value));
        put(endpoint, record);
    }

    /** Drops the record with that _id; its model's last_updated moves to now. */
    public synchronized boolean remove(String endpoint, String id) {
        int at = indexOf(list(endpoint), id);
        if (at < 0) {
            return false;
        }
        list(endpoint).remove(at);
        droppedAt.put(endpoint, new Date(changeStamp()));
        return true;
    }

    /** Publishes minVersionName as the app's newest version in the version JSON. */
    public synchronized void publishVersion(String minVersionName) {
        for (Map.Entry<String, JsonElement> app : version.entrySet()) {
            app.getValue().getAsJsonObject().addProperty("minVersionName", minVersionName);
        }
    }

    // ---- HTTP -------------------------------------------------------------------------------

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().replaceAll("^/+|/+$", "");
        Map<String, String> query = parseQuery(exchange.getRequestURI().getRawQuery());
        int status = 200;
        String type = "application/json; charset=utf-8";
        byte[] body;
        try {
            if (path.startsWith("images/") && isLogo(path)) {
                type = "image/png";
                body = png(path);
            } else {
                JsonElement answer = answer(path, query);
                if (answer == null) {
                    status = 404;
                    answer = error("Not found: " + path);
                }
                body = gson.toJson(answer).replace("{base}", baseUrl).getBytes(StandardCharsets.UTF_8);
            }
        } catch (IllegalArgumentException bad) {
            status = 400;
            body = gson.toJson(error(bad.getMessage())).getBytes(StandardCharsets.UTF_8);
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private synchronized JsonElement answer(String path, Map<String, String> query) {
        if (path.equals("version/android")) {
            return version;
        }
        if (path.equals("last_updated")) {
            // One page: the app compares each page on its own, so a split list would sync twice.
            JsonArray models = new JsonArray();
            for (Map.Entry<String, String> model : MODEL_NAMES.entrySet()) {
                JsonObject item = new JsonObject();
                item.addProperty("model_name", model.getValue());
                Date last = lastModified(model.getKey());
                item.addProperty("last_modified", last == null ? null : format(DATE_FORMAT, last));
                models.add(item);
            }
            JsonObject answer = new JsonObject();
            answer.add("results", models);
            answer.add("next", null);
            return answer;
        }
        String[] segments = path.split("/");
        if (segments[0].equals("get_deltas") && segments.length >= 2 && segments.length <= 3
                && DELTA_STEMS.containsKey(segments[1])) {
            Date since = segments.length == 3 ? parse(DELTA_PATH_FORMAT, segments[2]) : null;
            return deltas(DELTA_STEMS.get(segments[1]), query, since);
        }
        if (FILTERS.containsKey(path)) {
            return page(path, query, filter(path, query));
        }
        return null;
    }

    /** The records of the endpoint that its filter parameters (and, for providers, distance) keep. */
    private List<JsonObject> filter(String endpoint, Map<String, String> query) {
        List<JsonObject> kept = new ArrayList<>();
        for (JsonObject record : list(endpoint)) {
            boolean keep = true;
            for (Map.Entry<String, String> filter : FILTERS.get(endpoint).entrySet()) {
                String wanted = query.get(filter.getKey());
                if (!isBlank(wanted)) {
                    JsonElement value = record.get(filter.getValue());
                    keep &= value != null && !value.isJsonNull() && value.getAsString().equals(wanted);
                }
            }
            if (endpoint.equals("careprovider") && !isBlank(query.get("lat"))
                    && !isBlank(query.get("lng")) && !isBlank(query.get("radius"))) {
                keep &= metresBetween(number(query.get("lat")), number(query.get("lng")),
                        record.get("latitude").getAsDouble(), record.get("longitude").getAsDouble())
                        <= number(query.get("radius"));
            }
            if (keep) {
                kept.add(record);
            }
        }
        return kept;
    }

    private JsonObject page(String path, Map<String, String> query, List<JsonObject> items) {
        int page = query.containsKey("page") ? (int) number(query.get("page")) : 1;
        int from = Math.min((page - 1) * PAGE_SIZE, items.size());
        int to = Math.min(from + PAGE_SIZE, items.size());
        JsonObject answer = new JsonObject();
        JsonArray results = new JsonArray();
        for (JsonObject item : items.subList(from, to)) {
            results.add(item);
        }
        answer.add("results", results);
        String next = null;
        if (to < items.size()) {
            StringBuilder url = new StringBuilder(baseUrl).append(path).append('?');
            for (Map.Entry<String, String> param : query.entrySet()) {
                if (!param.getKey().equals("page")) {
                    url.append(encode(param.getKey())).append('=').append(encode(param.getValue())).append('&');
                }
            }
            next = url.append("page=").append(page + 1).toString();
        }
        answer.addProperty("next", next);
        return answer;
    }

    private JsonObject deltas(String endpoint, Map<String, String> query, Date since) {
        JsonArray deltas = new JsonArray();
        JsonArray keys = new JsonArray();
        for (JsonObject record : filter(endpoint, query)) {
            keys.add(id(record));
            if (since == null || parse(DATE_FORMAT, record.get("last_modified").getAsString()).after(since)) {
                deltas.add(record);
            }
        }
        // The timestamp is never earlier than a change already made, so the next check asks from here.
        lastIssued = Math.max(lastIssued, Math.max(wholeSecondsNow(), lastChange));
        JsonObject answer = new JsonObject();
        answer.addProperty("timestamp", format(DATE_FORMAT, new Date(lastIssued)));
        answer.addProperty("key_count", keys.size());
        answer.addProperty("deltas_count", deltas.size());
        answer.add("next", null);
        answer.add("deltas", deltas);
        answer.add("primary_keys", keys);
        return answer;
    }

    /** Newest last_modified of the endpoint's records or of a drop, null when it has neither. */
    private Date lastModified(String endpoint) {
        Date last = droppedAt.get(endpoint);
        for (JsonObject record : list(endpoint)) {
            Date modified = parse(DATE_FORMAT, record.get("last_modified").getAsString());
            if (last == null || modified.after(last)) {
                last = modified;
            }
        }
        return last;
    }

    /** A change is stamped strictly after every timestamp already handed out, so no sync misses it. */
    private long changeStamp() {
        lastChange = Math.max(wholeSecondsNow(), Math.max(lastIssued, lastChange) + 1000);
        return lastChange;
    }

    private synchronized boolean isLogo(String path) {
        String link = "{base}" + path;
        for (JsonObject centre : list("carecentre")) {
            JsonElement logo = centre.get("logoLink");
            if (logo != null && logo.isJsonObject()) {
                for (Map.Entry<String, JsonElement> size : logo.getAsJsonObject().entrySet()) {
                    if (!size.getValue().isJsonNull() && size.getValue().getAsString().equals(link)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /** A small square in a colour taken from the file name. */
    private static byte[] png(String path) throws IOException {
        BufferedImage image = new BufferedImage(16, 16, BufferedImage.TYPE_INT_RGB);
        int rgb = new Color(path.hashCode() & 0xFFFFFF).getRGB();
        for (int x = 0; x < 16; x++) {
            for (int y = 0; y < 16; y++) {
                image.setRGB(x, y, rgb);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    // ---- helpers ----------------------------------------------------------------------------

    private List<JsonObject> list(String endpoint) {
        List<JsonObject> list = records.get(endpoint);
        if (list == null) {
            throw new IllegalArgumentException("No endpoint " + endpoint);
        }
        return list;
    }

    private JsonElement readJson(String name) throws IOException {
        try (Reader reader = Files.newBufferedReader(new File(dataDir, name).toPath(), StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(reader);
        }
    }

    private static int indexOf(List<JsonObject> list, String id) {
        for (int i = 0; i < list.size(); i++) {
            if (id(list.get(i)).equals(id)) {
                return i;
            }
        }
        return -1;
    }

    private static String id(JsonObject record) {
        return record.get("_id").getAsString();
    }

    private static JsonObject error(String message) {
        JsonObject error = new JsonObject();
        error.addProperty("detail", message);
        return error;
    }

    private static boolean isBlank(String value) {
        return value == null || value.isEmpty() || value.equals("null");
    }

    private static double number(String value) {
        try {
            return Double.parseDouble(value);
        } catch (NumberFormatException e) {
            throw new IllegalArgumentException("Not a number: " + value);
        }
    }

    private static long wholeSecondsNow() {
        return System.currentTimeMillis() / 1000 * 1000;
    }

    private static String format(String pattern, Date date) {
        return new SimpleDateFormat(pattern).format(date);
    }

    private static Date parse(String pattern, String value) {
        SimpleDateFormat format = new SimpleDateFormat(pattern);
        format.setLenient(false);
        try {
            return format.parse(value);
        } catch (ParseException e) {
            throw new IllegalArgumentException("Not a " + pattern + " time: " + value);
        }
    }

    /** Great-circle distance on a sphere of the earth's mean radius. */
    private static double metresBetween(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat1))
                * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 6371000 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    /** First value of each parameter (the app appends its filter again to next links). */
    private static Map<String, String> parseQuery(String rawQuery) {
        Map<String, String> query = new LinkedHashMap<>();
        if (rawQuery != null) {
            for (String pair : rawQuery.split("&")) {
                if (pair.isEmpty()) {
                    continue;
                }
                int eq = pair.indexOf('=');
                String key = decode(eq < 0 ? pair : pair.substring(0, eq));
                query.putIfAbsent(key, eq < 0 ? "" : decode(pair.substring(eq + 1)));
            }
        }
        return query;
    }

    private static String decode(String value) {
        return URLDecoder.decode(value, StandardCharsets.UTF_8);
    }

    private static String encode(String value) {
        return URLEncoder.encode(value, StandardCharsets.UTF_8);
    }
}
