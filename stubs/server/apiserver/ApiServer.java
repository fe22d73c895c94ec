package apiserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.PrintStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Stand-in for the app's HTTP API server (the "https://….example/api/…" hosts and the passport
 * service), which cannot be had. It answers the app's calls by path only (the app's client
 * rewrites every host to this server, see BaseApplication and the system property
 * {@code ufolive.server}), computing each answer from the data file api-data.json beside this
 * class and from the request: no canned responses.
 *
 * <p>Parameters come from the query string (the app splices its form params into the URL) and
 * from a form-encoded body; the passport call reads its JSON body. The token comes from the
 * X-Access-Token header (or a "token" param). State kept in {@link #data()}: "codes" (phone ->
 * last SMS code), "tokens" (token -> user) and "follows" (user -> followed activity ids); tests may
 * seed or change any section. A data section an endpoint needs that is missing answers code
 * "E50000" with a message. The SMS gateway stand-in writes {@code SMS <phone> <code>} to the output.
 *
 * <p>By hand: {@code java -cp <gson.jar>:<classes> apiserver.ApiServer [port]} (default 8089).
 */
public class ApiServer {

    static final String OK = "OK";
    static final String NOT_LOGIN = "E10000";
    static final int PAST_PAGE_SIZE = 5;
    static final int STORE_PAGE_SIZE = 5;
    static final int ACTIVITY_PAGE_SIZE = 20;

    private final HttpServer server;
    private final PrintStream out;
    private final JsonObject data;
    private final SecureRandom random = new SecureRandom();

    private ApiServer(HttpServer server, PrintStream out, JsonObject data) {
        this.server = server;
        this.out = out;
        this.data = data;
    }

    /** Starts the server on 127.0.0.1:port (0 = a free port) with a fresh copy of the data. */
    public static ApiServer start(int port, PrintStream out) throws IOException {
        HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        ApiServer api = new ApiServer(http, out, loadData());
        http.createContext("/", api::handle);
        http.start();
        out.println("API stand-in server at " + api.baseUrl());
        out.flush();
        return api;
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /** The live data; tests may change it. */
    public JsonObject data() {
        return data;
    }

    public static void main(String[] args) throws IOException {
        start(args.length > 0 ? Integer.parseInt(args[0]) : 8089, System.out);
    }

    private static JsonObject loadData() throws IOException {
        try (InputStream in = ApiServer.class.getResourceAsStream("api-data.json")) {
            if (in == null) throw new IOException("apiserver/api-data.json is not on the class path");
            return JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        }
    }

    // ---------------------------------------------------------------- HTTP

    /** A request: its params, JSON body (passport only) and token. */
    record Req(Map<String, String> params, String body, String token) {
        String get(String key) {
            String v = params.get(key);
            return v == null ? "" : v.trim();
        }

        int getInt(String key, int def) {
            try {
                return Integer.parseInt(get(key));
            } catch (NumberFormatException e) {
                return def;
            }
        }
    }

    private void handle(HttpExchange ex) throws IOException {
        int status = 200;
        JsonObject answer;
        try {
            Map<String, String> params = new HashMap<>();
            parseForm(ex.getRequestURI().getRawQuery(), params);
            String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            if (type != null && type.startsWith("application/x-www-form-urlencoded")) parseForm(body, params);
            String token = ex.getRequestHeaders().getFirst("X-Access-Token");
            if (token == null) token = params.getOrDefault("token", "");
            synchronized (this) {
                answer = route(ex.getRequestURI().getPath(), new Req(params, body, token.trim()));
            }
            if (answer == null) {
                status = 404;
                answer = fail("E40400", "no such API: " + ex.getRequestURI().getPath());
            }
        } catch (RuntimeException e) {
            status = 500;
            answer = fail("E50001", "server error: " + e);
        }
        byte[] bytes = answer.toString().getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(bytes);
        }
    }

    private static void parseForm(String raw, Map<String, String> into) {
        if (raw == null || raw.isEmpty()) return;
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
    }

    private JsonObject route(String path, Req r) {
        switch (path) {
            case "/api/sys/check-update.json": return checkUpdate();
            case "/api/sys/base-info.json": return baseInfo();
            case "/passport-service/passport/verificationCode/send": return sendCode(r);
            case "/api/user/login.json": return login(r);
            case "/api/message/list.json": return messages(r);
            case "/api/activity/activities.json": return activities(r);
            case "/api/activity/past-activities.json": return pastActivities(r);
            case "/api/activity/details.json": return details(r);
            case "/api/activity/focus-activity.json": return focus(r);
            case "/api/activity/my-activities.json": return myActivities(r);
            case "/api/collection/official.json": return official(r);
            case "/api/site/business-list.json": return stores(r);
            case "/api/site/business-details.json": return storeDetails(r);
            default: return null;
        }
    }

    // ---------------------------------------------------------------- answers

    private static JsonObject ok(JsonElement result) {
        JsonObject o = new JsonObject();
        o.addProperty("code", OK);
        o.addProperty("message", "success");
        o.add("result", result);
        return o;
    }

    private static JsonObject fail(String code, String message) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("message", message);
        return o;
    }

    private static JsonObject missing(String section) {
        return fail("E50000", "服务暂不可用 (no data: " + section + ")");
    }

    private static JsonObject notLogin() {
        return fail(NOT_LOGIN, "登录已失效，请重新登录");
    }

    private static JsonObject single(String key, JsonElement value) {
        JsonObject o = new JsonObject();
        o.add(key, value);
        return o;
    }

    private JsonObject checkUpdate() {
        if (!data.has("version")) return missing("version");
        JsonObject v = data.getAsJsonObject("version");
        JsonObject result = new JsonObject();
        result.add("version", v.get("version"));
        result.addProperty("isForce", v.has("isForce") ? v.get("isForce").getAsInt() : 0);
        result.add("download", v.get("download"));
        return ok(result);
    }

    private JsonObject baseInfo() {
        if (!data.has("ads")) return missing("ads");
        JsonArray ads = new JsonArray();
        for (JsonElement e : data.getAsJsonArray("ads")) {
            JsonObject a = e.getAsJsonObject(), ad = new JsonObject();
            ad.addProperty("url", str(a, "url"));
            ad.addProperty("onClick", str(a, "onClick"));
            ads.add(ad);
        }
        return ok(single("adImgs", ads));
    }

    /** Passport: JSON {loginName, loginNameType, scenes}; answers code 0 (an int) on success. */
    private JsonObject sendCode(Req r) {
        JsonObject answer = new JsonObject();
        String phone;
        try {
            JsonObject body = JsonParser.parseString(r.body()).getAsJsonObject();
            phone = body.has("loginName") && !body.get("loginName").isJsonNull() ? body.get("loginName").getAsString().trim() : "";
        } catch (RuntimeException e) {
            answer.addProperty("code", 1000);
            answer.addProperty("message", "请求格式错误");
            return answer;
        }
        if (!phone.matches("1\\d{10}")) {
            answer.addProperty("code", 1001);
            answer.addProperty("message", "请输入正确的手机号");
            return answer;
        }
        String code = String.format("%06d", random.nextInt(1_000_000));
        state("codes").addProperty(phone, code);
        out.println("SMS " + phone + " " + code);
        out.flush();
        answer.addProperty("code", 0);
        answer.addProperty("message", "验证码已发送");
        return answer;
    }

    private JsonObject login(Req r) {
        String name = r.get("name"), password = r.get("password");
        if (name.isEmpty() || password.isEmpty()) return fail("E20001", "请输入手机号和验证码");
        if (!"OTP".equals(r.get("type"))) return fail("E20002", "不支持的登录方式");
        JsonObject codes = state("codes");
        if (!codes.has(name) || !codes.get(name).getAsString().equals(password)) return fail("E20003", "验证码错误");
        String token;
        do {
            token = Long.toHexString(random.nextLong() & Long.MAX_VALUE) + Long.toHexString(System.nanoTime());
        } while (state("tokens").has(token));
        state("tokens").addProperty(token, name);
        return ok(single("token", new JsonPrimitive(token)));
    }

    /** Messages with an id above the given one, newest (highest id) first. */
    private JsonObject messages(Req r) {
        if (!data.has("messages")) return missing("messages");
        int above = r.getInt("id", 0);
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : data.getAsJsonArray("messages")) {
            JsonObject m = e.getAsJsonObject();
            if (m.get("id").getAsInt() > above) list.add(m);
        }
        list.sort(Comparator.comparingInt((JsonObject m) -> m.get("id").getAsInt()).reversed());
        JsonArray result = new JsonArray();
        for (JsonObject m : list) {
            JsonObject n = new JsonObject();
            n.addProperty("id", m.get("id").getAsInt());
            n.addProperty("title", str(m, "title"));
            n.addProperty("type", m.get("type").getAsInt());
            n.addProperty("message", str(m, "message"));
            n.addProperty("pic", m.has("pic") ? str(m, "pic") : null); // no picture: null, as Picasso takes no ""
            n.addProperty("param", str(m, "param"));
            n.addProperty("date", str(m, "date"));
            n.addProperty("delete", m.has("delete") && m.get("delete").getAsBoolean());
            result.add(n);
        }
        return ok(result);
    }

    /** Current activities, pageNo from 1. */
    private JsonObject activities(Req r) {
        if (!data.has("activities")) return missing("activities");
        List<JsonObject> all = new ArrayList<>();
        for (JsonElement e : data.getAsJsonArray("activities")) all.add(e.getAsJsonObject());
        return ok(activityList(page(all, r.getInt("pageNo", 1) - 1, r.getInt("pageSize", ACTIVITY_PAGE_SIZE))));
    }

    private JsonObject myActivities(Req r) {
        String user = user(r.token());
        if (user == null || user.isEmpty()) return notLogin();
        if (!data.has("activities")) return missing("activities");
        JsonArray follows = followsOf(user);
        List<JsonObject> mine = new ArrayList<>();
        for (JsonElement e : data.getAsJsonArray("activities")) {
            if (follows.contains(e.getAsJsonObject().get("id"))) mine.add(e.getAsJsonObject());
        }
        return ok(activityList(page(mine, r.getInt("pageNo", 1) - 1, r.getInt("pageSize", ACTIVITY_PAGE_SIZE))));
    }

    private static JsonObject activityList(List<JsonObject> activities) {
        JsonArray list = new JsonArray();
        for (JsonObject a : activities) {
            JsonObject item = new JsonObject();
            item.addProperty("id", a.get("id").getAsInt());
            item.addProperty("activityName", str(a, "activityName"));
            item.add("activityImg", a.get("activityImg"));
            item.add("activityDates", wrap(a.getAsJsonArray("activityDates"), "start"));
            item.addProperty("officialFlag", a.has("officialFlag") ? a.get("officialFlag").getAsInt() : 0);
            list.add(item);
        }
        return single("activities", list);
    }

    /** The activity with favFlag for the token's user; an empty token is a logged-out visitor. */
    private JsonObject details(Req r) {
        String user = user(r.token());
        if (user == null) return notLogin();
        if (!data.has("activities")) return missing("activities");
        JsonObject a = find(data.getAsJsonArray("activities"), r.get("activityId"));
        if (a == null) return ok(null);
        JsonObject result = activityList(List.of(a)).getAsJsonArray("activities").get(0).getAsJsonObject();
        result.add("activityBanners", wrap(a.getAsJsonArray("activityBanners"), "img"));
        result.add("activityVideos", wrap(a.getAsJsonArray("activityVideos"), "vod"));
        result.addProperty("fare", str(a, "fare"));
        result.addProperty("activityIntroduction", str(a, "activityIntroduction"));
        String ticketUrl = str(a, "ticketUrl");
        result.addProperty("ticketUrl", ticketUrl.isEmpty() ? null : ticketUrl); // no ticket: null, as the app expects
        result.addProperty("favFlag", !user.isEmpty() && followsOf(user).contains(a.get("id")) ? 1 : 0);
        return ok(result);
    }

    private JsonObject focus(Req r) {
        String user = user(r.token());
        if (user == null || user.isEmpty()) return notLogin();
        if (!data.has("activities")) return missing("activities");
        JsonObject a = find(data.getAsJsonArray("activities"), r.get("activityId"));
        if (a == null) return fail("E30001", "活动不存在");
        JsonArray follows = followsOf(user);
        JsonElement id = a.get("id");
        boolean follow = r.getInt("favFlag", 0) == 1;
        if (follow && !follows.contains(id)) follows.add(id);
        if (!follow) follows.remove(id);
        JsonObject answer = new JsonObject();
        answer.addProperty("code", OK);
        answer.addProperty("message", follow ? "关注成功" : "已取消关注");
        answer.addProperty("success", true);
        return answer;
    }

    /** Past activities, newest start first, pageNo from 0, optional keyWord in the name. */
    private JsonObject pastActivities(Req r) {
        if (!data.has("pastActivities")) return missing("pastActivities");
        String keyWord = r.get("keyWord").toLowerCase(Locale.ROOT);
        List<JsonObject> match = new ArrayList<>();
        for (JsonElement e : data.getAsJsonArray("pastActivities")) {
            JsonObject p = e.getAsJsonObject();
            if (str(p, "activityName").toLowerCase(Locale.ROOT).contains(keyWord)) match.add(p);
        }
        match.sort(Comparator.comparingLong(ApiServer::startMillis).reversed());
        JsonArray list = new JsonArray();
        for (JsonObject p : page(match, r.getInt("pageNo", 0), r.getInt("pageSize", PAST_PAGE_SIZE))) {
            JsonObject item = new JsonObject();
            item.addProperty("id", p.get("id").getAsInt());
            item.addProperty("activityName", str(p, "activityName"));
            item.addProperty("activityImg", str(p, "activityImg"));
            item.addProperty("activityStartDate", startMillis(p));
            list.add(item);
        }
        return ok(single("activities", list));
    }

    /** Highlights of a past activity; unpublished or unknown: result null. */
    private JsonObject official(Req r) {
        if (!data.has("pastActivities")) return missing("pastActivities");
        JsonObject p = find(data.getAsJsonArray("pastActivities"), r.get("id"));
        if (p == null || !p.has("published") || !p.get("published").getAsBoolean()) return ok(null);
        JsonObject result = new JsonObject();
        result.addProperty("activityImg", str(p, "activityImg"));
        result.addProperty("activityName", str(p, "activityName"));
        result.addProperty("singer", str(p, "singer"));
        result.addProperty("activityDate", String.join(";", strings(p.getAsJsonArray("dates"))));
        result.addProperty("showTotal", p.get("showTotal").getAsInt());
        result.addProperty("viewerTotal", p.get("viewerTotal").getAsInt());
        JsonArray images = new JsonArray();
        if (p.has("essencesImgs")) {
            for (JsonElement e : p.getAsJsonArray("essencesImgs")) {
                JsonObject img = new JsonObject();
                img.addProperty("url", str(e.getAsJsonObject(), "url"));
                img.addProperty("description", str(e.getAsJsonObject(), "description"));
                images.add(img);
            }
        }
        result.add("essencesImgs", images);
        JsonArray musics = new JsonArray();
        List<String> names = strings(p.getAsJsonArray("essencesMusics"));
        for (int i = 0; i < names.size(); i++) {
            JsonObject m = new JsonObject();
            m.addProperty("no", i + 1);
            m.addProperty("name", names.get(i));
            musics.add(m);
        }
        result.add("essencesMusics", musics);
        result.add("hdImgs", wrap(p.getAsJsonArray("hdImgs"), "url"));
        return ok(result);
    }

    /** Stores, pageNo from 1; past the end an empty company list; no stores at all: result null. */
    private JsonObject stores(Req r) {
        if (!data.has("stores")) return missing("stores");
        if (data.getAsJsonArray("stores").isEmpty()) return ok(null);
        List<JsonObject> all = new ArrayList<>();
        for (JsonElement e : data.getAsJsonArray("stores")) all.add(e.getAsJsonObject());
        JsonArray company = new JsonArray();
        for (JsonObject s : page(all, r.getInt("pageNo", 1) - 1, r.getInt("pageSize", STORE_PAGE_SIZE))) {
            company.add(store(s));
        }
        return ok(single("company", company));
    }

    private JsonObject storeDetails(Req r) {
        if (!data.has("stores")) return missing("stores");
        JsonObject s = find(data.getAsJsonArray("stores"), r.get("id"));
        if (s == null) return ok(null);
        JsonObject result = store(s);
        result.addProperty("companyIntro", str(s, "companyIntro"));
        result.add("bannerImgs", wrap(s.getAsJsonArray("bannerImgs"), "url"));
        result.add("detailImgs", wrap(s.getAsJsonArray("detailImgs"), "url"));
        return ok(result);
    }

    private static JsonObject store(JsonObject s) {
        JsonObject o = new JsonObject();
        o.addProperty("id", s.get("id").getAsInt());
        o.addProperty("name", str(s, "name"));
        List<String> banners = strings(s.getAsJsonArray("bannerImgs"));
        o.addProperty("bannerImg", banners.isEmpty() ? "" : banners.get(0));
        o.addProperty("businessHoursFrom", str(s, "businessHoursFrom"));
        o.addProperty("businessHoursTo", str(s, "businessHoursTo"));
        o.addProperty("companySeat", str(s, "companySeat"));
        return o;
    }

    // ---------------------------------------------------------------- helpers

    /** A state section of data(), created when missing. */
    private JsonObject state(String name) {
        if (!data.has(name) || !data.get(name).isJsonObject()) data.add(name, new JsonObject());
        return data.getAsJsonObject(name);
    }

    /** "" for no token, null for a token never issued, else the token's user. */
    private String user(String token) {
        if (token.isEmpty()) return "";
        JsonObject tokens = state("tokens");
        return tokens.has(token) ? tokens.get(token).getAsString() : null;
    }

    private JsonArray followsOf(String user) {
        JsonObject follows = state("follows");
        if (!follows.has(user)) follows.add(user, new JsonArray());
        return follows.getAsJsonArray(user);
    }

    private static JsonObject find(JsonArray items, String id) {
        for (JsonElement e : items) {
            if (e.getAsJsonObject().get("id").getAsString().equals(id)) return e.getAsJsonObject();
        }
        return null;
    }

    private static <T> List<T> page(List<T> all, int index, int size) {
        if (index < 0 || size <= 0) return List.of();
        int from = (int) Math.min((long) index * size, all.size());
        return all.subList(from, Math.min(from + size, all.size()));
    }

    /** Each string of the array as an object {key: string}; a missing array gives []. */
    private static JsonArray wrap(JsonArray strings, String key) {
        JsonArray list = new JsonArray();
        for (String s : strings(strings)) list.add(single(key, new JsonPrimitive(s)));
        return list;
    }

    private static List<String> strings(JsonArray array) {
        List<String> list = new ArrayList<>();
        if (array != null) for (JsonElement e : array) list.add(e.getAsString());
        return list;
    }

    private static String str(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }

    /** The first date of a past activity as epoch millis in the JVM's time zone (as the app shows it). */
    private static long startMillis(JsonObject p) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT).parse(p.getAsJsonArray("dates").get(0).getAsString()).getTime();
        } catch (ParseException e) {
            throw new IllegalStateException("bad date in past activity " + p.get("id"), e);
        }
    }
}
