/*
 * Stand-in for the website builder's backend API (the real API is not served here). It keeps its
 * own data in memory (apps, users, sessions, pages, tags, categories, favourites, bookmarks, the
 * admins' apps) and computes every answer from that data; nothing is canned. The app API is served
 * under /api/ (baseUrl()), the admin API under /admin/ (adminUrl()). Billing add-ons answer unpaid
 * unless a test sets them with setAddOn(...). Only the JDK's HttpServer and Gson are used.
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

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.time.Instant;
import java.time.temporal.ChronoUnit;
import java.util.*;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class BackendStandIn {
    private static final class App { String secret; JsonObject settings; Instant updatedAt; }
    private static final class Reply { final int code; final JsonElement body;
        Reply(int code, JsonElement body) { this.code = code; this.body = body; } }

    private final Gson gson = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    private final SecureRandom random = new SecureRandom();
    private final Map<String, App> apps = new LinkedHashMap<>();
    private final Map<String, String> masterTokens = new HashMap<>();   // token -> client id
    private final Map<String, JsonObject> users = new LinkedHashMap<>(); // user id -> stored user
    private final Map<String, String> sessions = new HashMap<>();       // token -> user id
    private final Map<String, List<String>> favorites = new HashMap<>();
    private final Map<String, List<String>> bookmarks = new HashMap<>();
    private final List<JsonObject> pages = new ArrayList<>();
    private final List<JsonObject> posts = new ArrayList<>();
    private final Map<String, List<JsonObject>> tags = new HashMap<>();
    private final List<JsonObject> categories = new ArrayList<>();
    private final Map<String, List<JsonObject>> adminApps = new LinkedHashMap<>(); // admin token -> apps
    private final List<String> requests = new ArrayList<>();
    private volatile long delayMillis;
    private int nextUserId = 1;
    private HttpServer server;
    private ExecutorService executor;

    public BackendStandIn() { }

    // ---- lifecycle ----
    public synchronized void start() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        executor = Executors.newCachedThreadPool();
        server.setExecutor(executor);
        server.createContext("/api/", this::exchange);
        server.createContext("/admin/", this::exchange);
        server.start();
    }
    public synchronized void stop() {
        if (server != null) { server.stop(0); server = null; }
        if (executor != null) { executor.shutdownNow(); executor = null; }
    }
    public synchronized int port() { return server.getAddress().getPort(); }
    public String baseUrl() { return "http://127.0.0.1:" + port() + "/api/"; }
    public String adminUrl() { return "http://127.0.0.1:" + port() + "/admin/"; }
    public String siteUrl() { return "http://127.0.0.1:" + port() + "/site/"; }

    // ---- data set-up ----
    public synchronized void addApp(String clientId, String clientSecret, JsonObject settings) {
        App a = new App();
        a.secret = clientSecret;
        a.settings = settings == null ? new JsonObject() : settings.deepCopy();
        a.updatedAt = Instant.now().truncatedTo(ChronoUnit.MILLIS);
        apps.put(clientId, a);
    }
    public synchronized void addUser(String userId, String email, String password, String firstName, String lastName) {
        JsonObject u = new JsonObject();
        u.addProperty("email_address", email);
        u.addProperty("firstName", firstName);
        u.addProperty("lastName", lastName);
        u.addProperty("password", password);
        users.put(userId, u);
    }
    public synchronized void addPost(String id, String title, String... tagIds) {
        JsonObject p = new JsonObject();
        p.addProperty("id", id); p.addProperty("title", title);
        JsonArray t = new JsonArray();
        for (String tag : tagIds) t.add(tag);
        p.add("tags", t);
        posts.add(p);
    }
    public synchronized void addPage(String id, String title, String status, int level, String parent, String content) {
        JsonObject p = new JsonObject();
        p.addProperty("id", id); p.addProperty("title", title); p.addProperty("status", status);
        p.addProperty("level", level); p.addProperty("parent", parent); p.addProperty("content", content);
        pages.add(p);
    }
    public synchronized void addTag(String userId, String id, String name) {
        JsonObject t = new JsonObject();
        t.addProperty("id", id); t.addProperty("name", name);
        tags.computeIfAbsent(userId, k -> new ArrayList<>()).add(t);
    }
    public synchronized void addCategory(String id, String name) {
        JsonObject c = new JsonObject();
        c.addProperty("id", id); c.addProperty("name", name); c.addProperty("parent", (String) null);
        categories.add(c);
    }
    /** Adds an app to the list of the admin whose token is adminToken (the admin API's "apps"). */
    public synchronized void addAdminApp(String adminToken, String name, String clientId, String clientSecret) {
        JsonObject a = new JsonObject();
        a.addProperty("name", name); a.addProperty("client_id", clientId); a.addProperty("client_secret", clientSecret);
        adminApps.computeIfAbsent(adminToken, k -> new ArrayList<>()).add(a);
    }
    /** Marks a billing add-on paid/unpaid: settings.billing.subscription_add_ons.<addOnPath>.status = status. */
    public synchronized void setAddOn(String clientId, String addOnPath, int status) {
        App a = apps.get(clientId);
        if (a == null) throw new IllegalArgumentException("No app " + clientId);
        JsonObject o = child(child(a.settings, "billing"), "subscription_add_ons");
        for (String part : addOnPath.split("\\.")) o = child(o, part);
        o.addProperty("status", status);
        Instant now = Instant.now().truncatedTo(ChronoUnit.MILLIS);
        a.updatedAt = now.isAfter(a.updatedAt) ? now : a.updatedAt.plusMillis(1);
    }
    public synchronized void revokeMasterTokens() { masterTokens.clear(); }

    // ---- inspection ----
    public synchronized JsonObject user(String userId) {
        JsonObject u = users.get(userId);
        return u == null ? null : u.deepCopy();
    }
    public synchronized boolean hasSession(String accessToken) { return sessions.containsKey(accessToken); }
    public synchronized List<String> favorites(String userId) {
        return new ArrayList<>(favorites.getOrDefault(userId, Collections.emptyList()));
    }
    public synchronized List<String> bookmarks(String userId) {
        return new ArrayList<>(bookmarks.getOrDefault(userId, Collections.emptyList()));
    }
    public synchronized List<String> requests() { return new ArrayList<>(requests); }
    public void setDelayMillis(long ms) { delayMillis = ms; }

    // ---- HTTP ----
    private void exchange(HttpExchange ex) throws IOException {
        try {
            byte[] in;
            try (InputStream is = ex.getRequestBody()) { in = is.readAllBytes(); }
            String method = ex.getRequestMethod();
            String path = ex.getRequestURI().getRawPath();
            String rawQuery = ex.getRequestURI().getRawQuery();
            String auth = ex.getRequestHeaders().getFirst("Authorization");
            Reply r;
            synchronized (this) {
                requests.add(method + " " + path + (rawQuery == null ? "" : "?" + rawQuery));
                JsonObject body;
                try { body = parseBody(new String(in, StandardCharsets.UTF_8)); }
                catch (RuntimeException e) { body = null; }
                r = body == null ? msg(400, "Invalid JSON")
                        : path.startsWith("/admin/") ? adminRoute(method, path.substring("/admin/".length()), query(rawQuery), auth)
                        : route(method, path.substring("/api/".length()), query(rawQuery), auth, body);
            }
            long d = delayMillis;
            if (d > 0) Thread.sleep(d);
            byte[] out = gson.toJson(r.body).getBytes(StandardCharsets.UTF_8);
            ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            ex.sendResponseHeaders(r.code, out.length);
            try (OutputStream os = ex.getResponseBody()) { os.write(out); }
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        } finally {
            ex.close();
        }
    }

    private Reply route(String m, String path, Map<String, String> q, String auth, JsonObject body) {
        String[] s = path.split("/");
        boolean get = m.equals("GET"), post = m.equals("POST");
        if (post && path.equals("oauth/token")) return masterToken(body);
        if (get && path.equals("app/init")) return appInit(auth, false);
        if (get && path.equals("app/settings")) return appInit(auth, true);
        if (post && path.equals("user/login")) return login(q.containsKey("email") ? q.get("email") : str(body, "email"), str(body, "password"));
        if (post && path.equals("user/register")) return register(body);
        if (post && path.equals("user/verify"))
            return findByEmail(str(body, "email")) != null ? msg(200, "Verified") : msg(404, "User not found.");
        if (get && s.length == 3 && s[0].equals("user") && s[2].equals("profile")) {
            String uid = sessions.get(token(auth));
            if (uid == null || !uid.equals(s[1])) return msg(401, "Unauthenticated.");
            return profile("Profile fetched", uid);
        }
        if (post && path.equals("user/profile")) return updateProfile(sessions.get(token(auth)), body);
        if (post && path.equals("user/change-password")) return changePassword(body);
        if (post && path.equals("user/logout")) {
            // The app may log out with its master token: that ends every open user session.
            if (masterTokens.containsKey(token(auth))) { sessions.clear(); return msg(200, "Logged out successfully"); }
            return sessions.remove(token(auth)) != null ? msg(200, "Logged out successfully") : msg(401, "Unauthenticated.");
        }
        if (get && path.equals("user/check"))
            return sessions.containsKey(token(auth)) ? msg(200, "Logged in") : msg(401, "Unauthenticated.");
        if (post && (path.equals("user/favorites/add") || path.equals("user/favorites/remove")))
            return favorites(sessions.get(token(auth)), path.endsWith("add"), body);
        if (post && s.length == 4 && s[0].equals("users") && s[2].equals("bookmarks")) {
            if (!users.containsKey(s[1])) return msg(404, "User not found.");
            List<String> b = bookmarks.computeIfAbsent(s[1], k -> new ArrayList<>());
            if (!b.contains(s[3])) b.add(s[3]);
            return msg(200, "Bookmarked");
        }
        if (get && path.equals("categories")) {
            String t = token(auth);
            if (!sessions.containsKey(t) && !masterTokens.containsKey(t)) return msg(401, "Unauthenticated.");
            return new Reply(200, array(categories));
        }
        if (get && path.equals("pages")) {
            String status = q.get("status");
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject p : pages) if (status == null || status.equalsIgnoreCase(str(p, "status"))) out.add(p);
            return new Reply(200, array(out));
        }
        if (get && path.equals("posts")) {
            List<String> wanted = q.get("tags") == null ? null : Arrays.asList(q.get("tags").split(","));
            String search = q.get("search") == null ? "" : q.get("search").toLowerCase(Locale.ROOT);
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject p : posts) {
                boolean tagged = wanted == null;
                for (JsonElement t : p.getAsJsonArray("tags")) tagged |= wanted != null && wanted.contains(t.getAsString());
                if (tagged && str(p, "title").toLowerCase(Locale.ROOT).contains(search)) out.add(p);
            }
            return new Reply(200, array(out));
        }
        if (get && s.length == 3 && s[0].equals("users") && s[2].equals("tags")) return tags(s[1], q);
        return msg(404, "Not found");
    }

    private Reply adminRoute(String m, String path, Map<String, String> q, String auth) {
        if (m.equals("GET") && path.equals("apps")) return adminApps(token(auth), q);
        return msg(404, "Not found");
    }

    private Reply masterToken(JsonObject body) {
        String id = str(body, "client_id");
        App a = id == null ? null : apps.get(id);
        if (a == null || !Objects.equals(a.secret, str(body, "client_secret"))) return msg(401, "Invalid client");
        String t = newToken();
        masterTokens.put(t, id);
        JsonObject o = new JsonObject();
        o.addProperty("access_token", t);
        o.addProperty("token_type", "Bearer");
        return new Reply(200, o);
    }

    private Reply appInit(String auth, boolean settings) {
        String id = auth != null && auth.startsWith("Bearer ") ? masterTokens.get(auth.substring(7).trim()) : null;
        App a = id == null ? null : apps.get(id);
        if (a == null) return msg(419, "Unauthenticated. Invalid Master token.");
        JsonObject o = settings ? a.settings.deepCopy() : new JsonObject();
        o.addProperty("_id", id);
        o.addProperty("init_updated_at", a.updatedAt.toString());
        return new Reply(200, o);
    }

    private Reply login(String email, String password) {
        if (password == null || password.isEmpty()) return msg(422, "The password field is required.");
        String uid = findByEmail(email);
        if (uid == null || !password.equals(str(users.get(uid), "password"))) return msg(401, "Invalid email or password.");
        return session(uid);
    }

    private Reply register(JsonObject body) {
        String email = str(body, "email"), password = str(body, "password");
        if (email == null || email.isEmpty()) return msg(422, "The email field is required.");
        if (password == null || password.isEmpty()) return msg(422, "The password field is required.");
        if (findByEmail(email) != null) return msg(422, "The email has already been taken.");
        while (users.containsKey(String.valueOf(nextUserId))) nextUserId++;
        String uid = String.valueOf(nextUserId++);
        String name = str(body, "name");
        addUser(uid, email, password, name == null ? "" : name, "");
        return session(uid);
    }

    private Reply session(String uid) {
        String t = newToken();
        sessions.put(t, uid);
        JsonObject o = new JsonObject();
        o.addProperty("token_type", "Bearer");
        o.addProperty("access_token", t);
        o.addProperty("user_id", uid);
        return new Reply(200, o);
    }

    private Reply updateProfile(String uid, JsonObject body) {
        if (uid == null || !users.containsKey(uid)) return msg(401, "Unauthenticated.");
        String email = str(body, "email") != null ? str(body, "email") : str(body, "email_address");
        if (email != null) {
            String other = findByEmail(email);
            if (other != null && !other.equals(uid)) return msg(422, "The email has already been taken.");
        }
        JsonObject u = users.get(uid);
        if (str(body, "first_name") != null) u.addProperty("firstName", str(body, "first_name"));
        if (str(body, "last_name") != null) u.addProperty("lastName", str(body, "last_name"));
        if (email != null) u.addProperty("email_address", email);
        return profile("Profile updated successfully", uid);
    }

    private Reply changePassword(JsonObject body) {
        String uid = str(body, "user_id");
        JsonObject u = uid == null ? null : users.get(uid);
        if (u == null) return msg(404, "User not found.");
        if (!Objects.equals(str(u, "password"), str(body, "old_password"))) return msg(422, "The old password is incorrect.");
        String np = str(body, "new_password");
        if (np == null || np.isEmpty()) return msg(422, "The new password field is required.");
        u.addProperty("password", np);
        return profile("Password changed successfully", uid);
    }

    private Reply profile(String message, String uid) {
        JsonObject u = users.get(uid), p = new JsonObject();
        p.addProperty("firstName", str(u, "firstName"));
        p.addProperty("lastName", str(u, "lastName"));
        p.addProperty("email_address", str(u, "email_address"));
        p.addProperty("registerType", 0);
        JsonObject o = msgObj(message);
        o.add("user", p);
        return new Reply(200, o);
    }

    private Reply favorites(String uid, boolean add, JsonObject body) {
        if (uid == null) return msg(401, "Unauthenticated.");
        List<String> f = favorites.computeIfAbsent(uid, k -> new ArrayList<>());
        JsonElement ids = body.get("post_ids");
        List<JsonElement> given = new ArrayList<>();
        if (ids != null && ids.isJsonArray()) ids.getAsJsonArray().forEach(given::add);
        else if (ids != null && ids.isJsonPrimitive()) given.add(ids);
        for (JsonElement e : given) {
            String id = e.isJsonPrimitive() ? e.getAsString() : e.toString();
            if (add && !f.contains(id)) f.add(id);
            if (!add) f.remove(id);
        }
        JsonObject o = msgObj("ok");
        JsonArray a = new JsonArray();
        f.forEach(a::add);
        o.add("post_ids", a);
        return new Reply(200, o);
    }

    private Reply tags(String uid, Map<String, String> q) {
        if (!users.containsKey(uid)) return new Reply(200, new JsonArray());
        String search = q.getOrDefault("search", "").toLowerCase(Locale.ROOT);
        int page = Math.max(1, num(q.get("page"), 1)), per = Math.max(1, num(q.get("per_page"), 10));
        List<JsonObject> match = new ArrayList<>();
        for (JsonObject t : tags.getOrDefault(uid, Collections.emptyList()))
            if (String.valueOf(str(t, "name")).toLowerCase(Locale.ROOT).contains(search)) match.add(t);
        int from = (int) Math.min((long) (page - 1) * per, match.size()), to = Math.min(from + per, match.size());
        return new Reply(200, array(match.subList(from, to)));
    }

    private Reply adminApps(String adminToken, Map<String, String> q) {
        List<JsonObject> all = adminToken == null ? null : adminApps.get(adminToken);
        if (all == null) return msg(401, "Unauthenticated.");
        String search = q.getOrDefault("search", "").toLowerCase(Locale.ROOT);
        int page = Math.max(1, num(q.get("page"), 1)), per = Math.max(1, num(q.get("per_page"), 10));
        List<JsonObject> match = new ArrayList<>();
        for (JsonObject a : all)
            if (String.valueOf(str(a, "name")).toLowerCase(Locale.ROOT).contains(search)) match.add(a);
        int from = (int) Math.min((long) (page - 1) * per, match.size()), to = Math.min(from + per, match.size());
        JsonObject o = new JsonObject();
        o.add("data", array(match.subList(from, to)));
        o.addProperty("current_page", page);
        o.addProperty("last_page", Math.max(1, (match.size() + per - 1) / per));
        return new Reply(200, o);
    }

    // ---- helpers ----
    private String findByEmail(String email) {
        if (email == null) return null;
        for (Map.Entry<String, JsonObject> e : users.entrySet())
            if (email.equalsIgnoreCase(str(e.getValue(), "email_address"))) return e.getKey();
        return null;
    }
    private static String token(String auth) {
        if (auth == null) return null;
        String a = auth.trim();
        int sp = a.lastIndexOf(' ');
        return sp < 0 ? a : a.substring(sp + 1);
    }
    private String newToken() {
        byte[] b = new byte[20];
        random.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) sb.append(String.format("%02x", x));
        return sb.toString();
    }
    private static JsonObject parseBody(String text) {
        if (text.isBlank()) return new JsonObject();
        JsonElement e = JsonParser.parseString(text);
        return e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
    }
    private static Map<String, String> query(String raw) {
        Map<String, String> q = new LinkedHashMap<>();
        if (raw == null || raw.isEmpty()) return q;
        for (String kv : raw.split("&")) {
            if (kv.isEmpty()) continue;
            int i = kv.indexOf('=');
            String k = i < 0 ? kv : kv.substring(0, i), v = i < 0 ? "" : kv.substring(i + 1);
            q.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
        return q;
    }
    private static String str(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        if (e == null || e.isJsonNull()) return null;
        return e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }
    private static int num(String s, int dflt) {
        try { return s == null ? dflt : Integer.parseInt(s.trim()); } catch (NumberFormatException e) { return dflt; }
    }
    private static JsonObject child(JsonObject parent, String key) {
        JsonElement e = parent.get(key);
        if (e != null && e.isJsonObject()) return e.getAsJsonObject();
        JsonObject o = new JsonObject();
        parent.add(key, o);
        return o;
    }
    private static JsonArray array(List<JsonObject> items) {
        JsonArray a = new JsonArray();
        for (JsonObject o : items) a.add(o.deepCopy());
        return a;
    }
    private static JsonObject msgObj(String message) {
        JsonObject o = new JsonObject();
        o.addProperty("message", message);
        return o;
    }
    private static Reply msg(int code, String message) { return new Reply(code, msgObj(message)); }
}
