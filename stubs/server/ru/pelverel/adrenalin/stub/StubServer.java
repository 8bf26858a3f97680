// Stand-in for the provider's middleware (TV, video club), billing, app-update and weather servers,
// which cannot be reached here. Serves the data of stubs/data.json on a loopback port, for tests and
// for a manual run (from the project root, port 8080 by default): M=~/.m2/repository; java -cp
// $M/com/google/code/gson/gson/2.13.1/gson-2.13.1.jar:$M/org/robolectric/android-all/15-robolectric-14663667-2/android-all-15-robolectric-14663667-2.jar
// stubs/server/ru/pelverel/adrenalin/stub/StubServer.java [port]
package ru.pelverel.adrenalin.stub;

import android.content.Context;
import android.preference.PreferenceManager;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Serves the JSON of a data file over HTTP on a loopback port, standing in for the TV, video club,
 * billing, update and weather servers. The handle method answers 503 while the down flag is set;
 * otherwise it runs route under the instance lock. route matches method and path in order and
 * returns null for a 404, a byte array, a text whose {base} placeholders become the server URL, or
 * JSON. PUT and DELETE calls change the favourites, the reviewed list, the file positions and the
 * version entry, and reset restores them from the file. pointApp must run before the app's first
 * request so that it calls this server.
 */
public class StubServer {
    private static final byte[] PNG = Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAgAAAAICAIAAABLbSncAAAAEUlEQVR42mPomLkKK2IYWhIAzdxywesmh5sAAAAASUVORK5CYII=");
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss");
    private static StubServer instance;

    private final HttpServer server;
    private final String base;
    private final JsonObject data;
    private volatile boolean down;
    private Set<Integer> tvFavorites, filmFavorites;
    private LinkedList<Integer> reviewed;
    private Map<Integer, Integer> positions;
    private JsonObject version;

    /** Starts the server once per JVM on a free loopback port. */
    public static synchronized StubServer get() {
        if (instance == null) {
            try {
                instance = new StubServer(0);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
        return instance;
    }

    public static void main(String[] args) throws IOException {
        StubServer s = new StubServer(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Stand-in server at " + s.url());
    }

    private StubServer(int port) throws IOException {
        String file = System.getProperty("stub.data", "stubs/data.json");
        try (InputStreamReader r = new InputStreamReader(Files.newInputStream(Paths.get(file)), StandardCharsets.UTF_8)) {
            data = JsonParser.parseReader(r).getAsJsonObject();
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        base = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        reset();
        server.createContext("/", this::handle);
        server.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stub-server");
            t.setDaemon(true);
            return t;
        }));
        server.start();
    }

    public String url() {
        return base;
    }

    /** Restores favourites, the reviewed list, file positions, the version entry and the down flag. */
    public synchronized void reset() {
        down = false;
        tvFavorites = new LinkedHashSet<>();
        for (JsonElement c : data.getAsJsonArray("channels"))
            if (c.getAsJsonObject().get("favorite").getAsBoolean()) tvFavorites.add(id(c));
        filmFavorites = new LinkedHashSet<>();
        for (JsonElement f : data.getAsJsonArray("films"))
            if (f.getAsJsonObject().get("favorite").getAsBoolean()) filmFavorites.add(id(f));
        reviewed = new LinkedList<>();
        for (JsonElement e : data.getAsJsonArray("reviewed")) reviewed.add(e.getAsInt());
        positions = new HashMap<>();
        for (Map.Entry<String, JsonElement> e : data.getAsJsonObject("positions").entrySet())
            positions.put(Integer.parseInt(e.getKey()), e.getValue().getAsInt());
        version = data.getAsJsonObject("version").deepCopy();
    }

    /** Points the app's server settings (default SharedPreferences) at this server. */
    public void pointApp(Context ctx) {
        PreferenceManager.getDefaultSharedPreferences(ctx).edit()
                .putString("ESmartServer", base)
                .putString("BillingServer", base)
                .putString("AppServer", base)
                .putString("WeatherServer", base + "weather")
                .putString("TalkMeServer", base + "talkme")
                .putString("CodecsServer", base + "mxcodecs/")
                .putString("PingHost", "127.0.0.1")
                .commit();
    }

    /** While down, every path answers 503. */
    public void setDown(boolean down) {
        this.down = down;
    }

    /** The entry GET /api/version offers; the app offers an update above its version code 30268. */
    public synchronized void setVersion(int code, String name) {
        version.addProperty("verCode", code);
        version.addProperty("verName", name);
    }

    /** Without an entry GET /api/version answers an empty list. */
    public synchronized void clearVersion() {
        version = null;
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            if (down) {
                send(ex, 503, "application/json", "{\"error\":\"stand-in status\"}".getBytes(StandardCharsets.UTF_8));
                return;
            }
            Object reply;
            synchronized (this) {
                reply = route(ex, ex.getRequestMethod(), path);
            }
            if (reply == null) {
                send(ex, 404, "application/json", "{\"cod\":\"404\",\"message\":\"not found\"}".getBytes(StandardCharsets.UTF_8));
            } else if (reply instanceof byte[]) {
                send(ex, 200, contentType(path), (byte[]) reply);
            } else {
                String text = reply instanceof String ? (String) reply : new Gson().toJson((JsonElement) reply);
                send(ex, 200, reply instanceof String ? contentType(path) : "application/json; charset=utf-8",
                        text.replace("{base}", base).getBytes(StandardCharsets.UTF_8));
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private Object route(HttpExchange ex, String method, String path) throws IOException {
        Matcher m;
        Map<String, String> query = query(ex.getRequestURI().getRawQuery());
        int limit = Math.max(1, query.containsKey("limit") ? Integer.parseInt(query.get("limit")) : 100);
        boolean get = method.equals("GET") || method.equals("HEAD");
        boolean put = method.equals("PUT");
        boolean delete = method.equals("DELETE");
        if (get && path.equals("/api/tv/categories")) return wrap("categories", data.getAsJsonArray("tvCategories"));
        if (get && path.equals("/api/tv/channels")) {
            JsonArray list = new JsonArray();
            for (JsonElement c : data.getAsJsonArray("channels")) list.add(channel(c.getAsJsonObject(), "shortTvGuide", 3));
            return wrap("channels", list);
        }
        if (get && (m = match("/api/tv/view/(\\d+)", path)) != null) {
            JsonObject c = byId(data.getAsJsonArray("channels"), num(m, 1));
            return c == null ? null : wrap("channel", channel(c, "tvGuide", 0));
        }
        if ((put || delete) && (m = match("/api/tv/favorite/(\\d+)", path)) != null)
            return favorite(tvFavorites, data.getAsJsonArray("channels"), num(m, 1), put);
        if (get && path.equals("/api/film/categories")) return wrap("categories", data.getAsJsonArray("filmCategories"));
        if (get && path.equals("/api/film/genres")) return wrap("genres", data.getAsJsonArray("genres"));
        if (method.equals("POST") && (m = match("/api/film/search/(\\d+)", path)) != null) {
            JsonElement body;
            try (InputStream in = ex.getRequestBody()) {
                body = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8));
            }
            return page(search(body.isJsonObject() ? body.getAsJsonObject() : new JsonObject()), num(m, 1), limit);
        }
        if (get && (m = match("/api/film/favorites/(\\d+)", path)) != null)
            return page(films(new ArrayList<>(filmFavorites)), num(m, 1), limit);
        if (get && (m = match("/api/film/reviewed/(\\d+)", path)) != null)
            return page(films(reviewed), num(m, 1), limit);
        if (get && (m = match("/api/film/view/(\\d+)", path)) != null) {
            JsonObject f = byId(data.getAsJsonArray("films"), num(m, 1));
            return f == null ? null : wrap("film", film(f, true));
        }
        if (put && (m = match("/api/film/reviewed/position/(\\d+)/(\\d+)", path)) != null) {
            int file = num(m, 1);
            for (JsonElement f : data.getAsJsonArray("films"))
                for (JsonElement g : f.getAsJsonObject().getAsJsonArray("fileGroups"))
                    if (byId(g.getAsJsonObject().getAsJsonArray("files"), file) != null) {
                        positions.put(file, num(m, 2));
                        reviewed.remove((Integer) id(f));
                        reviewed.addFirst(id(f));
                        return new JsonObject();
                    }
            return null;
        }
        if (delete && (m = match("/api/film/reviewed/remove/(\\d+)", path)) != null) {
            JsonObject f = byId(data.getAsJsonArray("films"), num(m, 1));
            if (f == null) return null;
            reviewed.remove((Integer) id(f));
            for (JsonElement g : f.getAsJsonArray("fileGroups"))
                for (JsonElement file : g.getAsJsonObject().getAsJsonArray("files")) positions.remove(id(file));
            return new JsonObject();
        }
        if (delete && path.equals("/api/film/reviewed/clean")) {
            reviewed.clear();
            positions.clear();
            return new JsonObject();
        }
        if ((put || delete) && (m = match("/api/film/favorite/(\\d+)", path)) != null)
            return favorite(filmFavorites, data.getAsJsonArray("films"), num(m, 1), put);
        if (get && path.equals("/api/info")) return data.getAsJsonObject("account");
        if (get && path.equals("/api/version")) {
            JsonArray list = new JsonArray();
            if (version != null) list.add(version);
            return list;
        }
        if (get && path.startsWith("/weather")) return weather(query.get("q"));
        if (!get) return null;
        if (path.startsWith("/img/")) return PNG;
        if (path.startsWith("/talkme"))
            return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>Talk-me</title></head>"
                    + "<body><h1>Онлайн-консультант</h1><p>Напишите нам, мы ответим.</p></body></html>";
        if (path.startsWith("/media/") || path.startsWith("/mxcodecs/") || path.matches("/tv/[^/]+/seg-\\d+\\.ts"))
            return bytes(4096, path);
        if (path.startsWith("/apk/")) return "Not an APK: stand-in update file\n".getBytes(StandardCharsets.UTF_8);
        if ((m = match("/tv/([^/]+)/index(?:-(\\d+)-(\\d+))?\\.m3u8", path)) != null) {
            boolean known = false;
            for (JsonElement c : data.getAsJsonArray("channels"))
                known |= c.getAsJsonObject().get("alias").getAsString().equals(m.group(1));
            if (!known) return null;
            StringBuilder s = new StringBuilder("#EXTM3U\n#EXT-X-VERSION:3\n#EXT-X-TARGETDURATION:10\n#EXT-X-MEDIA-SEQUENCE:1\n");
            for (int i = 1; i <= 3; i++) s.append("#EXTINF:10.0,\nseg-").append(i).append(".ts\n");
            if (m.group(2) != null) s.append("#EXT-X-ENDLIST\n");
            return s.toString();
        }
        return null;
    }

    // ---- TV ----

    private JsonObject channel(JsonObject raw, String guideKey, int from) {
        JsonObject c = raw.deepCopy();
        c.add("category", byId(data.getAsJsonArray("tvCategories"), c.get("category").getAsInt()));
        c.addProperty("favorite", tvFavorites.contains(id(c)));
        JsonArray titles = data.getAsJsonArray("guideTitles");
        LocalDateTime start = LocalDateTime.now().truncatedTo(ChronoUnit.HOURS).minusHours(3);
        JsonArray guide = new JsonArray();
        // Seven one-hour programmes: three before the current hour, the current one, three after.
        for (int i = from; i < (from == 0 ? 7 : from + 3); i++) {
            JsonObject g = new JsonObject();
            g.addProperty("title", titles.get((id(c) + i) % titles.size()).getAsString());
            g.addProperty("start", start.plusHours(i).format(TIME));
            g.addProperty("end", start.plusHours(i + 1).format(TIME));
            guide.add(g);
        }
        c.add(guideKey, guide);
        return c;
    }

    // ---- Video club ----

    private JsonObject film(JsonObject raw, boolean relations) {
        JsonObject f = raw.deepCopy();
        f.add("categories", expand(f.getAsJsonArray("categories"), data.getAsJsonArray("filmCategories")));
        f.add("genres", expand(f.getAsJsonArray("genres"), data.getAsJsonArray("genres")));
        f.addProperty("favorite", filmFavorites.contains(id(f)));
        JsonObject persons = f.getAsJsonObject("persons");
        for (String k : new String[]{"actors", "directors", "composers", "operators", "producers", "screenwriters"})
            if (!persons.has(k)) persons.add(k, new JsonArray());
        for (JsonElement ge : f.getAsJsonArray("fileGroups")) {
            JsonObject g = ge.getAsJsonObject();
            int duration = 0, position = 0;
            long size = 0;
            for (JsonElement fe : g.getAsJsonArray("files")) {
                JsonObject file = fe.getAsJsonObject();
                int p = positions.getOrDefault(id(file), 0);
                file.addProperty("position", p);
                position += p;
                duration += file.get("duration").getAsInt();
                size += file.get("size").getAsLong();
            }
            g.addProperty("duration", duration);
            g.addProperty("size", size);
            g.addProperty("position", position);
        }
        JsonObject rel = f.has("relations") ? f.getAsJsonObject("relations") : new JsonObject();
        f.remove("relations");
        if (relations) {
            JsonObject out = new JsonObject();
            for (String k : new String[]{"parts", "seasons", "recomendations"}) {
                List<Integer> ids = new ArrayList<>();
                if (rel.has(k)) for (JsonElement e : rel.getAsJsonArray(k)) ids.add(e.getAsInt());
                out.add(k, page(films(ids), 1, Math.max(1, ids.size())));
            }
            f.add("relations", out);
        }
        return f;
    }

    private List<JsonObject> films(List<Integer> ids) {
        List<JsonObject> list = new ArrayList<>();
        for (int i : ids) list.add(film(byId(data.getAsJsonArray("films"), i), false));
        return list;
    }

    private List<JsonObject> search(JsonObject req) {
        String text = str(req, "searchText", str(req, "search", str(req, "text", null)));
        String sort = str(req, "sort", "updated");
        boolean desc = "desc".equalsIgnoreCase(str(req, "order", "desc"));
        List<Integer> cats = ints(req.get("categories")), genres = ints(req.get("genres"));
        String needle = text == null ? null : text.trim().toLowerCase(Locale.ROOT);
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : data.getAsJsonArray("films")) {
            JsonObject f = film(e.getAsJsonObject(), false);
            if (needle != null && !(lower(f, "name").contains(needle) || lower(f, "originalName").contains(needle))) continue;
            if (!cats.isEmpty() && !cats.contains(0) && !(cats.contains(9999) && filmFavorites.contains(id(f)))
                    && !(cats.contains(10000) && reviewed.contains(id(f))) && !hasAny(f.getAsJsonArray("categories"), cats)) continue;
            if (!genres.isEmpty() && !hasAny(f.getAsJsonArray("genres"), genres)) continue;
            list.add(f);
        }
        Comparator<JsonObject> cmp;
        switch (sort) {
            case "name": cmp = Comparator.comparing(f -> lower(f, "name")); break;
            case "popularity": cmp = Comparator.comparingInt(f -> f.getAsJsonObject("statistic").get("total").getAsInt()); break;
            case "rating": cmp = Comparator.comparingDouble(f -> f.getAsJsonObject("rating").get("kinopoisk").getAsDouble()); break;
            case "year": cmp = Comparator.comparing(f -> f.get("year").getAsString()); break;
            // Relevance: names that start with the text first, then by name.
            case "relevance": cmp = Comparator.<JsonObject>comparingInt(f -> needle != null && lower(f, "name").startsWith(needle) ? 1 : 0)
                    .thenComparing(Comparator.comparing((JsonObject f) -> lower(f, "name")).reversed()); break;
            default: cmp = Comparator.comparing(f -> f.get("updatedAt").getAsString());
        }
        list.sort(desc ? cmp.reversed() : cmp);
        return list;
    }

    private static JsonObject page(List<JsonObject> all, int page, int limit) {
        JsonObject v = new JsonObject();
        v.addProperty("total", all.size());
        v.addProperty("pages", (all.size() + limit - 1) / limit);
        JsonArray items = new JsonArray();
        for (int i = (page - 1) * limit; i >= 0 && i < Math.min(all.size(), page * limit); i++) items.add(all.get(i));
        v.add("items", items);
        return v;
    }

    private static Object favorite(Set<Integer> favorites, JsonArray all, int id, boolean add) {
        if (byId(all, id) == null) return null;
        if (add) favorites.add(id); else favorites.remove(id);
        return new JsonObject();
    }

    // ---- Weather (OpenWeatherMap-like) ----

    private Object weather(String q) {
        String city = q == null ? "" : q.split(",")[0].trim();
        for (JsonElement e : data.getAsJsonArray("weather")) {
            JsonObject w = e.getAsJsonObject();
            if (!w.get("name").getAsString().equalsIgnoreCase(city)) continue;
            // Only weather, main.temp, sys sunrise, sunset and country, name and cod are built,
            // while OpenWeatherMap also sends fields such as coord, wind, dt and main humidity and
            // pressure.
            JsonObject cond = new JsonObject(), main = new JsonObject(), sys = new JsonObject(), out = new JsonObject();
            cond.add("id", w.get("id"));
            cond.add("main", w.get("main"));
            // The description repeats the main value here, while OpenWeatherMap sends its own
            // lower-case text, such as "clear sky" next to "Clear".
            cond.add("description", w.get("main"));
            JsonArray conds = new JsonArray();
            conds.add(cond);
            main.add("temp", w.get("temp"));
            // Sunrise and sunset are the data file's fixed clock times on today's date in the
            // JVM's default zone, as Unix seconds, while OpenWeatherMap works them out for the
            // city's location.
            sys.addProperty("sunrise", todayAt(w.get("sunrise").getAsString()));
            sys.addProperty("sunset", todayAt(w.get("sunset").getAsString()));
            // The country is always "RU" whatever the city, while OpenWeatherMap gives the found
            // city's own country code.
            sys.addProperty("country", "RU");
            out.add("weather", conds);
            out.add("main", main);
            out.add("sys", sys);
            out.add("name", w.get("name"));
            out.addProperty("cod", 200);
            return out;
        }
        // An unknown city gives null, which becomes the generic 404 body with message "not found",
        // while OpenWeatherMap answers "city not found".
        return null;
    }

    private static long todayAt(String hhmm) {
        return LocalDate.now().atTime(LocalTime.parse(hhmm)).atZone(ZoneId.systemDefault()).toEpochSecond();
    }

    // ---- helpers ----

    private static JsonObject wrap(String key, JsonElement value) {
        JsonObject o = new JsonObject();
        o.add(key, value);
        return o;
    }

    private static int id(JsonElement e) {
        return e.getAsJsonObject().get("id").getAsInt();
    }

    private static JsonObject byId(JsonArray list, int id) {
        for (JsonElement e : list) if (id(e) == id) return e.getAsJsonObject();
        return null;
    }

    private static JsonArray expand(JsonArray ids, JsonArray all) {
        JsonArray out = new JsonArray();
        for (JsonElement e : ids) out.add(byId(all, e.getAsInt()));
        return out;
    }

    private static boolean hasAny(JsonArray objects, List<Integer> ids) {
        for (JsonElement e : objects) if (ids.contains(id(e))) return true;
        return false;
    }

    private static List<Integer> ints(JsonElement e) {
        List<Integer> out = new ArrayList<>();
        if (e != null && e.isJsonArray()) for (JsonElement i : e.getAsJsonArray()) if (!i.isJsonNull()) out.add(i.getAsInt());
        return out;
    }

    private static String str(JsonObject o, String key, String def) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : def;
    }

    private static String lower(JsonObject o, String key) {
        return str(o, key, "").toLowerCase(Locale.ROOT);
    }

    private static Matcher match(String regex, String path) {
        Matcher m = Pattern.compile(regex).matcher(path);
        return m.matches() ? m : null;
    }

    private static int num(Matcher m, int group) {
        return Integer.parseInt(m.group(group));
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> out = new HashMap<>();
        if (raw != null)
            for (String p : raw.split("&")) {
                int i = p.indexOf('=');
                if (i > 0) out.put(URLDecoder.decode(p.substring(0, i), StandardCharsets.UTF_8),
                        URLDecoder.decode(p.substring(i + 1), StandardCharsets.UTF_8));
            }
        return out;
    }

    private static byte[] bytes(int n, String seed) {
        byte[] b = new byte[n];
        for (int i = 0; i < n; i++) b[i] = (byte) (seed.hashCode() * 31 + i);
        return b;
    }

    private static String contentType(String path) {
        if (path.startsWith("/img/")) return "image/png";
        if (path.endsWith(".m3u8")) return "application/vnd.apple.mpegurl";
        if (path.startsWith("/talkme")) return "text/html; charset=utf-8";
        if (path.startsWith("/apk/")) return "application/vnd.android.package-archive";
        if (path.startsWith("/media/")) return "video/mp4";
        return "application/octet-stream";
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        boolean head = ex.getRequestMethod().equals("HEAD");
        ex.sendResponseHeaders(code, head ? -1 : body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            if (!head) out.write(body);
        }
    }
}
