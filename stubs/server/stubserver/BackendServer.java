/*
 * Stand-in for the app's two backends, which cannot be had here: the passport host
 * (LPHttpApi.API_PASSPORT, sign-in) and the app host (LPHttpApi.API_LEITING, everything else).
 * One small HTTP server on the JDK's com.sun.net.httpserver serves both: it answers the app's
 * POSTs (ParamHandler's JSON, params under "data") from a state seeded by seed.json beside it,
 * which changes as the app acts. It also serves the pages the app's web views open and the APK
 * the version check points at. Start it in-process with start(0), or alone with
 * `main(port)`. The SMS of the safe validation is printed on standard output.
 */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.BiFunction;
import java.util.regex.Pattern;

/**
 * Maps each path to a handler in routes. handle answers /page/ paths with HTML built from the
 * state and /apk/ paths with a small body; any other path has its body parsed into a Request, its
 * route run under the server's lock, and the result written as JSON. Routes registered through
 * user first resolve the session from the bhb_sid cookie or the body's user_token, and refuse with
 * 00102 when there is none, or with 00111 while needSafe is set. Login works only when the bhb_vf
 * cookie equals vfCode of the login name, which SCRIPT computes on the client.
 */
public class BackendServer {

    public static final String SESSION_COOKIE = "bhb_sid";
    public static final String VF_COOKIE = "bhb_vf";
    static final int PAGE_SIZE = 5;
    static final String[] STATUS_NAMES = {"发布中", "审核中", "审核未通过", "草稿", "保密", "暂停", "已结束"};
    private static final Pattern EMAIL = Pattern.compile("[^@\\s,;]+@[^@\\s,;]+\\.[^@\\s,;]+");

    private final Gson gson = new Gson();
    private final Random random = new Random();
    private final JsonObject seed;
    private final Map<String, BiFunction<Request, JsonObject, JsonObject>> routes = new HashMap<>();
    private final Map<String, Integer> sessions = new ConcurrentHashMap<>();
    private final Map<Integer, JsonObject> users = new LinkedHashMap<>();
    private final Map<Integer, JsonObject> candidates = new LinkedHashMap<>();
    private final Map<Long, JsonObject> jobs = new LinkedHashMap<>();
    private final List<JsonObject> applies = new ArrayList<>();
    /** The codes "sent by SMS", by user id. */
    public final Map<Integer, String> smsCodes = new HashMap<>();
    private final Set<String> signs = new LinkedHashSet<>();
    /** What the app sent that has no other effect: mails, push tokens, trace logs, start reports, feedback. */
    public final List<JsonObject> sentMails = new ArrayList<>();
    public final Map<Integer, String> pushTokens = new HashMap<>();
    public final Set<String> unboundPushTokens = new LinkedHashSet<>();
    public final List<JsonObject> traceLogs = java.util.Collections.synchronizedList(new ArrayList<JsonObject>());
    public final List<JsonObject> appStarts = new ArrayList<>();
    public final List<String> issuedUuids = new ArrayList<>();
    public final List<JsonObject> feedbacks = new ArrayList<>();
    /** The messages the app reported received. */
    public final List<JsonObject> receivedAcks = new ArrayList<>();
    private long nextJobId = 4000;
    private HttpServer server;
    private String base;

    public BackendServer() {
        try (InputStream in = BackendServer.class.getResourceAsStream("/seed.json")) {
            seed = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        for (JsonElement e : seed.getAsJsonArray("users")) {
            JsonObject u = e.getAsJsonObject();
            u.addProperty("emPassword", "pw" + u.get("userId").getAsInt());
            users.put(u.get("userId").getAsInt(), u);
        }
        for (JsonElement e : seed.getAsJsonArray("candidates")) {
            candidates.put(e.getAsJsonObject().get("usercId").getAsInt(), e.getAsJsonObject());
        }
        for (JsonElement e : seed.getAsJsonArray("jobs")) {
            jobs.put(e.getAsJsonObject().get("jobId").getAsLong(), e.getAsJsonObject());
        }
        for (JsonElement e : seed.getAsJsonArray("applies")) {
            JsonObject a = e.getAsJsonObject();
            a.addProperty("isRead", false);
            applies.add(a);
        }
        JsonObject dict = seed.getAsJsonObject("dictionaries");
        for (String key : new String[]{"industry", "jobTitle", "dqChina", "dqForeign"}) {
            fillPaths(dict.getAsJsonArray(key), new ArrayList<String>(), null);
        }
        fillPaths(seed.getAsJsonObject("searchDictionaries").getAsJsonArray("dq"), new ArrayList<String>(), null);
        registerRoutes();
    }

    /** Starts on a loopback port (0 takes a free one) and returns the port. */
    public int start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    public String getBaseUrl() {
        return base;
    }

    public static void main(String[] args) throws IOException {
        int port = new BackendServer().start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("backend stand-in on http://127.0.0.1:" + port);
    }

    /** The login "encryption" the served script computes: a hash of the login name. */
    public static String vfCode(String login) {
        long h = 7;
        for (int i = 0; i < login.length(); i++) {
            h = (h * 31 + login.charAt(i)) % 1000000007L;
        }
        return String.valueOf(h);
    }

    static final String SCRIPT = "function encryptData(param) {\n"
            + "    var s = decodeURIComponent(param);\n"
            + "    var h = 7;\n"
            + "    for (var i = 0; i < s.length; i++) { h = (h * 31 + s.charCodeAt(i)) % 1000000007; }\n"
            + "    return {\"" + VF_COOKIE + "\": String(h)};\n"
            + "}\n";

    // ------------------------------------------------------------------ plumbing

    static class Request {
        final String path;
        final JsonObject body;
        final JsonObject data;
        final Map<String, String> cookies;
        Integer userId;

        Request(String path, JsonObject body, Map<String, String> cookies) {
            this.path = path;
            this.body = body;
            this.data = body.has("data") && body.get("data").isJsonObject() ? body.getAsJsonObject("data") : new JsonObject();
            this.cookies = cookies;
        }

        String str(String key) {
            JsonElement e = data.get(key);
            return e == null || e.isJsonNull() ? null : e.getAsString();
        }

        long num(String key, long def) {
            JsonElement e = data.get(key);
            try {
                return e == null || e.isJsonNull() ? def : e.getAsLong();
            } catch (NumberFormatException ex) {
                return def;
            }
        }
    }

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        try {
            if (path.startsWith("/page/")) {
                reply(ex, 200, "text/html; charset=UTF-8", page(path).getBytes(StandardCharsets.UTF_8), null);
                return;
            }
            if (path.startsWith("/apk/")) {
                // Sent chunked, with no Content-Length, as download servers may.
                ex.getResponseHeaders().add("Content-Type", "application/vnd.android.package-archive");
                ex.sendResponseHeaders(200, 0);
                try (OutputStream out = ex.getResponseBody()) {
                    out.write("BHB-APK-STAND-IN".getBytes(StandardCharsets.UTF_8));
                }
                return;
            }
            ByteArrayOutputStream buf = new ByteArrayOutputStream();
            ex.getRequestBody().transferTo(buf);
            Request req = new Request(path, parseBody(buf.toString(StandardCharsets.UTF_8.name())), cookies(ex));
            BiFunction<Request, JsonObject, JsonObject> route = routes.get(path);
            JsonObject reply;
            String setCookie = null;
            if (route == null) {
                ex.sendResponseHeaders(404, -1);
                ex.close();
                return;
            }
            synchronized (this) {
                JsonObject headers = new JsonObject();
                reply = route.apply(req, headers);
                if (headers.has("Set-Cookie")) {
                    setCookie = headers.get("Set-Cookie").getAsString();
                }
            }
            reply(ex, 200, "application/json; charset=UTF-8", gson.toJson(reply).getBytes(StandardCharsets.UTF_8), setCookie);
        } catch (RuntimeException e) {
            e.printStackTrace();
            reply(ex, 500, "application/json; charset=UTF-8", "{}".getBytes(StandardCharsets.UTF_8), null);
        }
    }

    private static void reply(HttpExchange ex, int status, String type, byte[] bytes, String setCookie) throws IOException {
        ex.getResponseHeaders().add("Content-Type", type);
        ex.getResponseHeaders().add("Cache-Control", "no-store");
        if (setCookie != null) {
            ex.getResponseHeaders().add("Set-Cookie", setCookie);
        }
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** The body is the JSON itself, or a form whose first value that is such JSON. */
    static JsonObject parseBody(String text) {
        String t = text.trim();
        if (t.startsWith("{")) {
            return JsonParser.parseString(t).getAsJsonObject();
        }
        for (String pair : t.split("&")) {
            int eq = pair.indexOf('=');
            String value = java.net.URLDecoder.decode(eq < 0 ? pair : pair.substring(eq + 1), StandardCharsets.UTF_8);
            if (value.trim().startsWith("{")) {
                return JsonParser.parseString(value).getAsJsonObject();
            }
        }
        return new JsonObject();
    }

    private static Map<String, String> cookies(HttpExchange ex) {
        Map<String, String> map = new HashMap<>();
        List<String> headers = ex.getRequestHeaders().get("Cookie");
        if (headers != null) {
            for (String header : headers) {
                for (String part : header.split(";")) {
                    int eq = part.indexOf('=');
                    if (eq > 0) {
                        map.put(part.substring(0, eq).trim(), part.substring(eq + 1).trim());
                    }
                }
            }
        }
        return map;
    }

    static JsonObject ok(JsonElement data) {
        JsonObject o = new JsonObject();
        o.addProperty("flag", 1);
        o.addProperty("code", "0");
        o.addProperty("msg", "");
        o.add("data", data == null ? JsonNull.INSTANCE : data);
        return o;
    }

    static JsonObject okMsg(String msg) {
        JsonObject o = ok(new JsonObject());
        o.addProperty("msg", msg);
        return o;
    }

    static JsonObject fail(String code, String msg) {
        JsonObject o = new JsonObject();
        o.addProperty("flag", 0);
        o.addProperty("code", code);
        o.addProperty("msg", msg);
        return o;
    }

    private void route(String path, BiFunction<Request, JsonObject, JsonObject> handler) {
        routes.put(path, handler);
    }

    /** The signed-in user of the request's session, or null. */
    private Integer sessionUser(Request req) {
        String token = req.cookies.get(SESSION_COOKIE);
        if (token == null && req.body.has("user_token") && !req.body.get("user_token").isJsonNull()) {
            token = req.body.get("user_token").getAsString();
        }
        return token == null ? null : sessions.get(token);
    }

    /** A route for a signed-in user; safeOk routes stay open while the safe validation is pending. */
    private void user(String path, boolean safeOk, BiFunction<Request, JsonObject, JsonObject> handler) {
        routes.put(path, (req, headers) -> {
            Integer uid = sessionUser(req);
            if (uid == null) {
                return fail("00102", "登录已过期，请重新登录");
            }
            JsonObject u = users.get(uid);
            if (!safeOk && u.has("needSafe") && u.get("needSafe").getAsBoolean()) {
                return fail("00111", "为了您的账号安全，请先进行安全验证");
            }
            req.userId = uid;
            return handler.apply(req, headers);
        });
    }

    private static JsonObject page(List<JsonObject> all, long currentPage) {
        JsonObject d = new JsonObject();
        JsonArray list = new JsonArray();
        int from = (int) Math.max(0, currentPage) * PAGE_SIZE;
        for (int i = from; i < Math.min(all.size(), from + PAGE_SIZE); i++) {
            list.add(all.get(i));
        }
        d.addProperty("hasMore", from + PAGE_SIZE < all.size());
        d.addProperty("currentPage", currentPage);
        d.addProperty("totalCount", all.size());
        d.add("list", list);
        return d;
    }

    private static void fillPaths(JsonArray forms, List<String> parentPath, String pcode) {
        if (forms == null) {
            return;
        }
        for (JsonElement e : forms) {
            JsonObject f = e.getAsJsonObject();
            List<String> path = new ArrayList<>(parentPath);
            path.add(f.get("code").getAsString());
            JsonArray p = new JsonArray();
            p.add("/" + String.join("/", path));
            f.add("path", p);
            if (pcode != null) {
                f.addProperty("pcode", pcode);
            }
            boolean hasChildren = f.has("children") && f.getAsJsonArray("children").size() > 0;
            f.addProperty("parent", hasChildren);
            if (hasChildren) {
                fillPaths(f.getAsJsonArray("children"), path, f.get("code").getAsString());
            }
        }
    }

    private static void flatten(JsonArray forms, JsonObject into) {
        for (JsonElement e : forms) {
            into.add(e.getAsJsonObject().get("code").getAsString(), e);
            if (e.getAsJsonObject().has("children")) {
                flatten(e.getAsJsonObject().getAsJsonArray("children"), into);
            }
        }
    }

    // ------------------------------------------------------------------ views of the state

    private JsonObject jobInfo(JsonObject job) {
        JsonObject j = new JsonObject();
        long id = job.get("jobId").getAsLong();
        j.addProperty("jobId", id);
        j.addProperty("jobTitle", str(job, "jobName"));
        j.addProperty("dqName", str(job, "dq"));
        j.addProperty("eduLevelName", str(job, "edulevel"));
        // Each value as its form names it: the B form (user kind 1) takes k a month and "N年以上",
        // the H form 万 a year and "N年"; "0" years is no limit.
        boolean bForm = users.get(job.get("ownerId").getAsInt()).get("userKind").getAsInt() == 1;
        String years = str(job, "workyears");
        j.addProperty("workYears", years.equals("0") ? "不限" : years + (bForm ? "年以上" : "年"));
        j.addProperty("salary", str(job, "salaryLow") + "-" + str(job, "salaryHigh") + (bForm ? "k" : "万"));
        j.addProperty("company", str(job, "company"));
        j.addProperty("url", base + "/page/job/" + id);
        j.addProperty("jobKind", str(job, "jobTitle"));
        j.add("shareInfo", shareInfo(str(job, "jobName"), str(job, "company") + " · " + str(job, "dq"), base + "/page/job/" + id));
        return j;
    }

    private static JsonObject shareInfo(String title, String content, String url) {
        JsonObject s = new JsonObject();
        s.addProperty("title", title);
        s.addProperty("content", content);
        s.addProperty("url", url);
        s.addProperty("image", "");
        return s;
    }

    private JsonObject resumeInfo(JsonObject c) {
        JsonObject r = new JsonObject();
        for (String k : new String[]{"usercId", "resId", "resName", "resSex", "resCompany", "resWorkYears",
                "resJobtitleName", "resDqName", "resEdulevelName"}) {
            r.add(k, c.get(k));
        }
        r.addProperty("resPhoto", "");
        r.addProperty("url", base + "/page/resume/" + c.get("resId").getAsString());
        return r;
    }

    private JsonObject cvInfo(JsonObject c, JsonObject apply, JsonObject job) {
        JsonObject r = resumeInfo(c);
        r.addProperty("jobTitle", job == null ? "" : str(job, "jobName"));
        if (apply != null) {
            r.add("applyId", apply.get("applyId"));
            r.add("applyTime", apply.get("applyTime"));
            r.add("isRead", apply.get("isRead"));
        }
        return r;
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private List<JsonObject> jobsOf(int userId, int status) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject j : jobs.values()) {
            if (j.get("ownerId").getAsInt() == userId && (status < 0 || j.get("statusCode").getAsInt() == status)) {
                list.add(j);
            }
        }
        return list;
    }

    private JsonObject ownJob(Request req, long jobId) {
        JsonObject job = jobs.get(jobId);
        return job != null && job.get("ownerId").getAsInt() == req.userId ? job : null;
    }

    private JsonObject candidateByRes(String resId) {
        for (JsonObject c : candidates.values()) {
            if (c.get("resId").getAsString().equals(resId)) {
                return c;
            }
        }
        return null;
    }

    private boolean titleMatches(JsonObject c, JsonObject job) {
        return str(c, "resJobtitleName").equals(str(job, "jobTitle"));
    }

    private JsonObject newForm(JsonObject user) {
        JsonObject f = new JsonObject();
        f.addProperty("jobId", 0);
        f.addProperty("dqMaxLimit", 3);
        f.add("mainButton", keyValue("发布职位", "3"));
        f.add("lessButton", keyValue("保存草稿", "1"));
        f.add("notEditFields", new JsonArray());
        if (user.get("userKind").getAsInt() == 1) {
            JsonElement emails = seed.getAsJsonObject("emails").get(user.get("userId").getAsString());
            f.add("emailList", emails == null ? new JsonArray() : emails);
            f.addProperty("defaultEmail", user.get("login").getAsString() + "@xinghe.example");
            f.addProperty("feedbackPeriod", "3");
        }
        return f;
    }

    private static JsonObject keyValue(String name, String code) {
        JsonObject kv = new JsonObject();
        kv.addProperty("name", name);
        kv.addProperty("code", code);
        return kv;
    }

    private static String missingField(JsonObject form, boolean publish) {
        String[][] required = publish
                ? new String[][]{{"jobName", "职位名称"}, {"jobTitle", "职位类别"}, {"dq", "工作地点"},
                {"salaryLow", "薪资"}, {"salaryHigh", "薪资"}, {"describe", "职位描述"}}
                : new String[][]{{"jobName", "职位名称"}};
        for (String[] r : required) {
            if (str(form, r[0]).trim().isEmpty()) {
                return r[1];
            }
        }
        return null;
    }

    /** Stores a sent form as a job of the user, new (jobId 0) or its own. */
    private JsonObject storeForm(Request req, JsonObject form, int status) {
        long jobId = form.has("jobId") && !form.get("jobId").isJsonNull() ? form.get("jobId").getAsLong() : 0;
        JsonObject job = jobId > 0 ? ownJob(req, jobId) : null;
        if (job == null) {
            job = new JsonObject();
            jobId = ++nextJobId;
            job.addProperty("jobId", jobId);
            job.addProperty("ownerId", req.userId);
            jobs.put(jobId, job);
        }
        for (Map.Entry<String, JsonElement> e : form.entrySet()) {
            if (!e.getKey().equals("jobId") && !e.getKey().equals("mainButton") && !e.getKey().equals("lessButton")) {
                job.add(e.getKey(), e.getValue());
            }
        }
        if (!job.has("company") || str(job, "company").isEmpty()) {
            job.addProperty("company", form.has("comp") ? str(form, "comp") : "星河科技");
        }
        job.addProperty("statusCode", status);
        return job;
    }

    private String page(String path) {
        String[] parts = path.split("/");
        String kind = parts.length > 2 ? parts[2] : "";
        String id = parts.length > 3 ? parts[3] : "";
        String title;
        String body;
        if (kind.equals("resume") && candidateByRes(id) != null) {
            JsonObject c = candidateByRes(id);
            for (JsonObject a : applies) {
                if (a.get("usercId").getAsInt() == c.get("usercId").getAsInt()) {
                    a.addProperty("isRead", true);
                }
            }
            title = str(c, "resName");
            body = str(c, "resJobtitleName") + " · " + str(c, "resCompany") + " · " + str(c, "resWorkYears");
        } else if (kind.equals("job") && jobs.containsKey(Long.parseLong(id.isEmpty() ? "0" : id))) {
            JsonObject j = jobs.get(Long.parseLong(id));
            title = str(j, "jobName");
            body = str(j, "dq") + " · " + str(j, "salaryLow") + "-" + str(j, "salaryHigh") + "万 · " + str(j, "describe");
        } else if (kind.equals("article")) {
            JsonObject a = null;
            for (JsonElement e : seed.getAsJsonArray("articles")) {
                if (str(e.getAsJsonObject(), "articleId").equals(id)) {
                    a = e.getAsJsonObject();
                }
            }
            title = a == null ? "文章" : str(a, "title");
            body = a == null ? "" : str(a, "content");
        } else if (kind.equals("company")) {
            title = "公司主页";
            body = "星河科技 · 博远咨询";
        } else {
            title = "页面不存在";
            body = "";
        }
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h1>"
                + title + "</h1><p>" + body + "</p></body></html>";
    }

    // ------------------------------------------------------------------ the routes

    private void registerRoutes() {
        // passport
        route("/", (req, h) -> {
            JsonObject o = ok(null);
            o.addProperty("vf", 1);
            return o;
        });
        route("/appbh/gdj.json", (req, h) -> {
            JsonObject d = new JsonObject();
            d.addProperty("c", SCRIPT);
            d.addProperty("v", "1");
            return ok(d);
        });
        route("/appbh/login.json", (req, h) -> {
            String login = req.str("user_login");
            String pwd = req.str("user_pwd");
            if (login == null || !vfCode(login).equals(req.cookies.get(VF_COOKIE))) {
                return fail("00105", "安全校验失败，请重试");
            }
            for (JsonObject u : users.values()) {
                if (u.get("login").getAsString().equals(login)) {
                    if (!u.get("password").getAsString().equals(pwd)) {
                        return fail("00101", "用户名或密码错误");
                    }
                    if (req.str("user_kind") != null && !req.str("user_kind").equals(u.get("userKind").getAsString())) {
                        return fail("00103", "账号类型不正确，请选择正确的用户类型");
                    }
                    if (u.has("auditCode")) {
                        return fail(u.get("auditCode").getAsString(), u.get("auditMsg").getAsString());
                    }
                    String token = UUID.randomUUID().toString().replace("-", "");
                    sessions.put(token, u.get("userId").getAsInt());
                    h.addProperty("Set-Cookie", SESSION_COOKIE + "=" + token + "; Path=/");
                    JsonObject d = new JsonObject();
                    d.addProperty("success", true);
                    d.add("user_id", u.get("userId"));
                    return ok(d);
                }
            }
            return fail("00101", "用户名或密码错误");
        });
        user("/appbh/autologin.json", false, (req, h) -> ok(new JsonObject()));

        // start and device
        route("/bi/appStart.json", (req, h) -> {
            appStarts.add(req.data);
            return ok(new JsonObject());
        });
        route("/bi/tlog.json", (req, h) -> {
            traceLogs.add(req.data);
            return ok(new JsonObject());
        });
        route("/common/generate-uuid.json", (req, h) -> {
            JsonObject d = new JsonObject();
            d.addProperty("uuid", UUID.randomUUID().toString());
            issuedUuids.add(d.get("uuid").getAsString());
            return ok(d);
        });
        route("/common/update.json", (req, h) -> {
            JsonObject v = seed.getAsJsonObject("newestVersion");
            int client = req.body.has("version_code") ? req.body.get("version_code").getAsInt() : 0;
            int newest = v.get("versionCode").getAsInt();
            JsonObject d = new JsonObject();
            d.addProperty("update", client >= newest ? -1 : client < v.get("forceBelow").getAsInt() ? 1 : 0);
            d.add("versionName", v.get("versionName"));
            d.add("changeLog", v.get("changeLog"));
            d.addProperty("url", base + "/apk/bhb-" + v.get("versionName").getAsString() + ".apk");
            d.addProperty("needUpdatePatch", false);
            d.addProperty("patchCode", req.num("patchCode", 0));
            return ok(d);
        });

        // user
        // An id sent before sign-in is kept without a user; the sign-in's upload binds it.
        route("/user/registPushToken.json", (req, h) -> {
            Integer uid = sessionUser(req);
            unboundPushTokens.remove(req.str("pushToken"));
            if (uid == null) {
                unboundPushTokens.add(req.str("pushToken"));
            } else {
                pushTokens.put(uid, req.str("pushToken"));
            }
            return ok(new JsonObject());
        });
        user("/user/logout.json", true, (req, h) -> {
            sessions.values().removeIf(uid -> uid.equals(req.userId));
            pushTokens.remove(req.userId);
            return ok(new JsonObject());
        });
        user("/user/getUserSensitive.json", true, (req, h) -> {
            JsonObject d = new JsonObject();
            d.add("phone", users.get(req.userId).get("phone"));
            d.addProperty("isNotMineMessage", "手机号不是本人的？请联系客服 400-000-0000");
            return ok(d);
        });
        user("/user/sendCheckCode4Security.json", true, (req, h) -> {
            if (!str(users.get(req.userId), "phone").equals(req.str("phone"))) {
                return fail("20003", "手机号与账号不符");
            }
            String code = String.format(Locale.US, "%06d", random.nextInt(1000000));
            smsCodes.put(req.userId, code);
            System.out.println("[SMS to " + req.str("phone") + "] 验证码 " + code);
            return ok(new JsonObject());
        });
        user("/user/checkTel4Security.json", true, (req, h) -> {
            String code = smsCodes.get(req.userId);
            if (code == null || !code.equals(req.str("checkCode"))) {
                return fail("20004", "验证码错误");
            }
            smsCodes.remove(req.userId);
            users.get(req.userId).addProperty("needSafe", false);
            return ok(new JsonObject());
        });
        user("/user/getNotification.json", false, (req, h) -> notification(req.userId));
        user("/user/setNotification.json", false, (req, h) -> {
            users.get(req.userId).addProperty("notificationOpen", req.data.has("isOpen") && req.data.get("isOpen").getAsBoolean());
            return notification(req.userId);
        });
        user("/user/feedback.json", false, (req, h) -> {
            if (req.str("context") == null || req.str("context").trim().isEmpty()) {
                return fail("20005", "反馈内容不能为空");
            }
            JsonObject f = new JsonObject();
            f.addProperty("userId", req.userId);
            f.addProperty("context", req.str("context"));
            feedbacks.add(f);
            return ok(new JsonObject());
        });
        user("/user/getUserInfo.json", false, (req, h) -> {
            JsonObject u = users.get(req.userId);
            JsonObject d = new JsonObject();
            d.add("name", u.get("name"));
            d.addProperty("photo", "");
            d.add("userId", u.get("userId"));
            d.addProperty("jobCount", jobsOf(req.userId, 0).size());
            d.add("postName", u.get("postName"));
            d.add("userKind", u.get("userKind"));
            d.addProperty("url", base + "/page/company/" + req.userId);
            return ok(d);
        });
        user("/user/getRedPoint.json", false, (req, h) -> {
            JsonArray list = new JsonArray();
            JsonObject points = seed.getAsJsonObject("redPoints").getAsJsonObject(String.valueOf(req.userId));
            if (points != null) {
                for (Map.Entry<String, JsonElement> e : points.entrySet()) {
                    JsonObject p = new JsonObject();
                    p.addProperty("redPointType", Integer.parseInt(e.getKey()));
                    p.add("count", e.getValue());
                    list.add(p);
                }
            }
            JsonObject d = new JsonObject();
            d.add("list", list);
            return ok(d);
        });
        user("/user/clearRedPoint.json", false, (req, h) -> {
            JsonObject points = seed.getAsJsonObject("redPoints").getAsJsonObject(String.valueOf(req.userId));
            String type = String.valueOf(req.num("type", 0));
            if (points != null && points.has(type)) {
                points.addProperty(type, 0);
            }
            return ok(new JsonObject());
        });

        // jobs
        user("/job/getJobStatuses.json", false, (req, h) -> {
            List<JsonObject> list = new ArrayList<>();
            for (int s = 0; s < STATUS_NAMES.length; s++) {
                JsonObject st = new JsonObject();
                st.addProperty("statusCode", s);
                st.addProperty("statusName", STATUS_NAMES[s]);
                st.addProperty("statusOperateType", s == 0 ? "1" : "0");
                st.addProperty("statusCount", jobsOf(req.userId, s).size());
                list.add(st);
            }
            JsonObject d = page(list, 0);
            d.addProperty("hasMore", false);
            JsonArray all = new JsonArray();
            list.forEach(all::add);
            d.add("list", all);
            return ok(d);
        });
        user("/job/list.json", false, (req, h) -> {
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject j : jobsOf(req.userId, (int) req.num("statusCode", 0))) {
                list.add(jobInfo(j));
            }
            return ok(page(list, req.num("currentPage", 0)));
        });
        user("/job/refreshAll.json", false, (req, h) -> {
            List<JsonObject> live = jobsOf(req.userId, 0);
            if (live.isEmpty()) {
                return fail("20010", "没有可刷新的职位");
            }
            long now = System.currentTimeMillis();
            live.forEach(j -> j.addProperty("refreshTime", now));
            return okMsg("已刷新" + live.size() + "个职位");
        });
        user("/job/getAddInfo.json", false, (req, h) -> ok(newForm(users.get(req.userId))));
        user("/job/getEditInfo.json", false, (req, h) -> {
            JsonObject job = ownJob(req, req.num("jobId", 0));
            if (job == null) {
                return fail("20011", "职位不存在");
            }
            JsonObject f = newForm(users.get(req.userId));
            for (Map.Entry<String, JsonElement> e : job.entrySet()) {
                f.add(e.getKey(), e.getValue());
            }
            int status = job.get("statusCode").getAsInt();
            if (status != 3) {
                JsonArray notEdit = new JsonArray();
                notEdit.add("dq");
                f.add("notEditFields", notEdit);
                f.add("mainButton", keyValue("保存修改", "3"));
                f.add("lessButton", keyValue("", "0"));
            }
            return ok(f);
        });
        user("/job/publish.json", false, (req, h) -> {
            JsonObject form = req.data.getAsJsonObject("jobForm");
            String missing = form == null ? "职位信息" : missingField(form, true);
            if (missing != null) {
                return fail("20012", "请填写" + missing);
            }
            JsonObject job = storeForm(req, form, 0);
            JsonObject d = new JsonObject();
            d.add("jobId", job.get("jobId"));
            d.addProperty("msg", "职位“" + str(job, "jobName") + "”发布成功");
            d.addProperty("type", "1");
            d.addProperty("url", base + "/page/job/" + job.get("jobId").getAsLong());
            d.add("shareInfo", shareInfo(str(job, "jobName"), str(job, "company"), base + "/page/job/" + job.get("jobId").getAsLong()));
            JsonArray resumes = new JsonArray();
            for (JsonObject c : candidates.values()) {
                if (titleMatches(c, job)) {
                    resumes.add(cvInfo(c, null, job));
                }
            }
            d.add("resumes", resumes);
            return ok(d);
        });
        user("/job/save.json", false, (req, h) -> {
            JsonObject form = req.data.getAsJsonObject("jobForm");
            String missing = form == null ? "职位信息" : missingField(form, false);
            if (missing != null) {
                return fail("20012", "请填写" + missing);
            }
            JsonObject job = storeForm(req, form, 3);
            JsonObject d = new JsonObject();
            d.addProperty("msg", "草稿已保存");
            d.addProperty("type", "1");
            d.add("jobId", job.get("jobId"));
            return ok(d);
        });
        user("/job/addDept.json", false, (req, h) -> {
            String name = req.str("deptName");
            if (name == null || name.trim().isEmpty()) {
                return fail("20013", "请输入部门名称");
            }
            JsonObject depts = seed.getAsJsonObject("departments");
            JsonArray mine = depts.has(String.valueOf(req.userId)) ? depts.getAsJsonArray(String.valueOf(req.userId)) : new JsonArray();
            depts.add(String.valueOf(req.userId), mine);
            for (JsonElement e : mine) {
                if (str(e.getAsJsonObject(), "name").equals(name.trim())) {
                    return fail("20014", "部门已存在");
                }
            }
            String code = "D" + req.userId + "_" + (mine.size() + 1);
            mine.add(keyValue(name.trim(), code));
            JsonObject d = new JsonObject();
            d.addProperty("deptId", code);
            return ok(d);
        });
        user("/job/dictionary/getDepartments.json", false, (req, h) -> {
            JsonArray mine = seed.getAsJsonObject("departments").getAsJsonArray(String.valueOf(req.userId));
            List<JsonObject> list = new ArrayList<>();
            if (mine != null) {
                mine.forEach(e -> list.add(e.getAsJsonObject()));
            }
            JsonObject d = page(list, 0);
            JsonArray all = new JsonArray();
            list.forEach(all::add);
            d.add("list", all);
            d.addProperty("hasMore", false);
            return ok(d);
        });
        user("/job/dictionary/getJobHcomps.json", false, (req, h) -> listOf(seed.getAsJsonArray("companies")));
        user("/job/dictionary/getJobTags.json", false, (req, h) -> listOf(seed.getAsJsonArray("jobTags")));
        user("/job/dictionary/getEmails.json", false, (req, h) -> {
            JsonArray list = new JsonArray();
            JsonElement mine = seed.getAsJsonObject("emails").get(String.valueOf(req.userId));
            if (mine != null) {
                for (JsonElement g : mine.getAsJsonArray()) {
                    g.getAsJsonObject().getAsJsonArray("emails").forEach(list::add);
                }
            }
            return listOf(list);
        });
        route("/job/dictionary/getFinalDictionaries.json", (req, h) -> {
            JsonObject dict = seed.getAsJsonObject("dictionaries").deepCopy();
            String[][] sources = {{"jobTitle", "jobTitleSource"}, {"dqChina", "dqChinaSource"},
                    {"dqForeign", "dqForeignSource"}, {"industry", "industrySource"}};
            for (String[] s : sources) {
                JsonObject src = new JsonObject();
                flatten(dict.getAsJsonArray(s[0]), src);
                dict.add(s[1], src);
            }
            return ok(dict);
        });

        // resumes
        user("/resume/listJob4Select.json", false, (req, h) -> ok(page(jobKinds(req, true), req.num("currentPage", 0))));
        user("/recommend/listJob4Select.json", false, (req, h) -> ok(page(jobKinds(req, false), req.num("currentPage", 0))));
        user("/resume/listApplyResume.json", false, (req, h) -> {
            long jobId = req.num("jobId", -1);
            int type = (int) req.num("type", 1);
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject a : applies) {
                JsonObject job = jobs.get(a.get("jobId").getAsLong());
                if (job.get("ownerId").getAsInt() == req.userId && a.get("type").getAsInt() == type
                        && (jobId < 0 || jobId == job.get("jobId").getAsLong())) {
                    list.add(cvInfo(candidates.get(a.get("usercId").getAsInt()), a, job));
                }
            }
            return ok(page(list, req.num("currentPage", 0)));
        });
        user("/recommend/listRecommendResume.json", false, (req, h) -> {
            JsonObject job = ownJob(req, req.num("jobId", 0));
            List<JsonObject> list = new ArrayList<>();
            JsonArray ids = job == null ? null : seed.getAsJsonObject("recommends").getAsJsonArray(job.get("jobId").getAsString());
            if (ids != null) {
                ids.forEach(id -> list.add(cvInfo(candidates.get(id.getAsInt()), null, job)));
            }
            return ok(page(list, req.num("currentPage", 0)));
        });
        user("/resume/getForwardResumeInfo4Email.json", false, (req, h) -> {
            JsonObject c = candidateByRes(req.str("resId"));
            if (c == null) {
                return fail("20020", "简历不存在");
            }
            JsonObject u = users.get(req.userId);
            JsonObject d = new JsonObject();
            d.add("resId", c.get("resId"));
            d.addProperty("mailAddrs", "");
            d.addProperty("mailTitle", "推荐简历：" + str(c, "resName") + " - " + str(c, "resJobtitleName"));
            d.addProperty("mailContent", str(c, "resName") + "，" + str(c, "resWorkYears") + "经验，现就职于" + str(c, "resCompany") + "。");
            d.add("mailSignName", u.get("name"));
            return ok(d);
        });
        user("/resume/forwardResume4Email.json", false, (req, h) -> {
            if (candidateByRes(req.str("resId")) == null) {
                return fail("20020", "简历不存在");
            }
            String addrs = req.str("mailAddrs") == null ? "" : req.str("mailAddrs").trim();
            String[] list = addrs.split("[,;，；\\s]+");
            if (addrs.isEmpty()) {
                return fail("20021", "请填写收件人邮箱");
            }
            for (String a : list) {
                if (!EMAIL.matcher(a).matches()) {
                    return fail("20022", "邮箱地址格式不正确：" + a);
                }
            }
            JsonObject mail = req.data.deepCopy();
            mail.addProperty("from", req.userId);
            sentMails.add(mail);
            return okMsg("简历已发送");
        });

        // resume search
        user("/resumesearch/dictionary/getFinalDictionaries.json", false, (req, h) -> {
            JsonObject dict = seed.getAsJsonObject("searchDictionaries").deepCopy();
            JsonObject src = new JsonObject();
            flatten(dict.getAsJsonArray("dq"), src);
            dict.add("dqSource", src);
            return ok(dict);
        });
        user("/resumesearch/suggest.json", false, (req, h) -> {
            String kw = req.str("keyWord") == null ? "" : req.str("keyWord").trim().toLowerCase(Locale.ROOT);
            Set<String> words = new LinkedHashSet<>();
            if (!kw.isEmpty()) {
                for (JsonObject c : candidates.values()) {
                    for (String k : new String[]{"resJobtitleName", "resCompany"}) {
                        if (str(c, k).toLowerCase(Locale.ROOT).contains(kw)) {
                            words.add(str(c, k));
                        }
                    }
                }
            }
            JsonArray list = new JsonArray();
            words.forEach(list::add);
            JsonObject d = new JsonObject();
            d.addProperty("hasMore", false);
            d.add("list", list);
            return ok(d);
        });
        user("/resumesearch/search.json", false, (req, h) -> {
            JsonObject cond = req.data.has("conditionForm") ? req.data.getAsJsonObject("conditionForm") : new JsonObject();
            JsonObject job = cond.has("jobId") && cond.get("jobId").getAsLong() > 0 ? ownJob(req, cond.get("jobId").getAsLong()) : null;
            String kw = str(cond, "keyWord").trim().toLowerCase(Locale.ROOT);
            String type = str(cond, "type");
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject c : candidates.values()) {
                if (job != null && !titleMatches(c, job)) {
                    continue;
                }
                if (!kw.isEmpty()) {
                    String hay = type.equals("2") ? str(c, "resJobtitleName")
                            : type.equals("3") ? str(c, "resCompany")
                            : str(c, "resName") + " " + str(c, "resJobtitleName") + " " + str(c, "resCompany");
                    if (!hay.toLowerCase(Locale.ROOT).contains(kw)) {
                        continue;
                    }
                }
                if (!str(cond, "dq").isEmpty() && !str(c, "dqCode").startsWith(str(cond, "dq"))) {
                    continue;
                }
                if (!str(cond, "workYear").isEmpty() && !str(c, "workYearCode").equals(str(cond, "workYear"))) {
                    continue;
                }
                if (!str(cond, "eduLevel").isEmpty() && !str(c, "eduLevelCode").equals(str(cond, "eduLevel"))) {
                    continue;
                }
                if (!str(cond, "updateDate").isEmpty() && c.get("updateDays").getAsInt() > Integer.parseInt(str(cond, "updateDate"))) {
                    continue;
                }
                JsonObject r = resumeInfo(c);
                r.addProperty("jobTitle", str(c, "resJobtitleName"));
                r.addProperty("resumeStatus", c.get("updateDays").getAsInt() <= 3 ? "最近活跃" : "");
                r.addProperty("applyTime", java.time.LocalDate.now().minusDays(c.get("updateDays").getAsInt()).toString());
                list.add(r);
            }
            return ok(page(list, cond.has("currentPage") ? cond.get("currentPage").getAsLong() : 0));
        });

        // articles
        user("/article/list.json", false, (req, h) -> {
            List<JsonObject> list = new ArrayList<>();
            for (JsonElement e : seed.getAsJsonArray("articles")) {
                JsonObject a = e.getAsJsonObject().deepCopy();
                a.addProperty("image", "");
                a.addProperty("url", base + "/page/article/" + a.get("articleId").getAsInt());
                list.add(0, a);
            }
            return ok(page(list, req.num("currentPage", 0)));
        });

        // instant messaging
        user("/im/getEMToken.json", false, (req, h) -> {
            JsonObject u = users.get(req.userId);
            JsonObject d = new JsonObject();
            d.add("emName", u.get("emName"));
            d.add("emPassword", u.get("emPassword"));
            d.add("userId", u.get("userId"));
            d.add("name", u.get("name"));
            d.add("sex", u.get("sex"));
            d.addProperty("photo", "");
            return ok(d);
        });
        user("/im/getUsercInfos.json", false, (req, h) -> {
            Set<String> names = new LinkedHashSet<>();
            if (req.data.has("emNames")) {
                req.data.getAsJsonArray("emNames").forEach(e -> names.add(e.getAsString()));
            }
            JsonArray list = new JsonArray();
            for (JsonObject c : candidates.values()) {
                if (names.contains(str(c, "emName"))) {
                    list.add(simpleInfo(c));
                }
            }
            return list.size() == 0 ? fail("20030", "用户不存在") : listOf(list);
        });
        user("/im/getUsercInfos4UserId.json", false, (req, h) -> {
            JsonArray list = new JsonArray();
            if (req.data.has("userIds")) {
                for (JsonElement e : req.data.getAsJsonArray("userIds")) {
                    JsonObject c = candidates.get(e.getAsInt());
                    if (c != null) {
                        list.add(simpleInfo(c));
                    }
                }
            }
            return list.size() == 0 ? fail("20030", "用户不存在") : listOf(list);
        });
        user("/im/handleSend.json", false, (req, h) -> {
            String to = req.str("emUsername");
            boolean known = false;
            for (JsonObject c : candidates.values()) {
                known |= str(c, "emName").equals(to);
            }
            if (!known) {
                return fail("20031", "对方不存在，消息无法发送");
            }
            String sign = Integer.toHexString((req.userId + "|" + to + "|" + req.str("message") + "|" + signs.size()).hashCode())
                    + Long.toHexString(random.nextLong());
            signs.add(sign);
            JsonObject d = new JsonObject();
            d.addProperty("sign", sign);
            return ok(d);
        });
        user("/im/handleReceive.json", false, (req, h) -> {
            if (req.str("sign") == null || req.str("sign").isEmpty()) {
                return fail("20032", "消息签名无效");
            }
            JsonObject ack = new JsonObject();
            ack.addProperty("userId", req.userId);
            ack.add("emUsername", req.data.get("emUsername"));
            ack.add("sign", req.data.get("sign"));
            receivedAcks.add(ack);
            return ok(new JsonObject());
        });
        user("/im/getJobInfo.json", false, (req, h) -> {
            JsonObject job = jobs.get(req.num("jobId", 0));
            return job == null ? fail("20011", "职位不存在") : ok(jobInfo(job));
        });
        user("/im/getResumeInfo.json", false, (req, h) -> {
            JsonObject c = candidates.get((int) req.num("usercId", 0));
            return c == null ? fail("20020", "简历不存在") : ok(resumeInfo(c));
        });
    }

    public synchronized JsonObject job(long jobId) {
        return jobs.get(jobId);
    }

    public synchronized int jobCount() {
        return jobs.size();
    }

    public synchronized long lastJobId() {
        return nextJobId;
    }

    /** The user kind of a seed login, 0 for none. */
    public int userKind(String login) {
        for (JsonObject u : users.values()) {
            if (u.get("login").getAsString().equals(login)) {
                return u.get("userKind").getAsInt();
            }
        }
        return 0;
    }

    /** Whether the user has a session. */
    public boolean signedIn(int userId) {
        return sessions.containsValue(userId);
    }

    /** The version the backend offers. */
    public void setNewestVersion(int versionCode, String versionName) {
        seed.getAsJsonObject("newestVersion").addProperty("versionCode", versionCode);
        seed.getAsJsonObject("newestVersion").addProperty("versionName", versionName);
    }

    /** The user's chat-notification switch: on until switched off. */
    public boolean notificationOpen(int userId) {
        JsonObject u = users.get(userId);
        return !u.has("notificationOpen") || u.get("notificationOpen").getAsBoolean();
    }

    private JsonObject notification(int userId) {
        JsonObject d = new JsonObject();
        d.addProperty("isOpen", notificationOpen(userId));
        return ok(d);
    }

    /** The user's live jobs; the applicants' list starts with "all jobs" (jobId -1). */
    private List<JsonObject> jobKinds(Request req, boolean withApplies) {
        List<JsonObject> list = new ArrayList<>();
        if (withApplies) {
            JsonObject all = new JsonObject();
            all.addProperty("jobId", -1);
            all.addProperty("jobTitle", "全部职位");
            all.addProperty("dqName", "");
            all.addProperty("totalCount", 0);
            all.addProperty("applyCount", 0);
            all.addProperty("jobStatus", "");
            list.add(all);
        }
        for (JsonObject j : jobsOf(req.userId, 0)) {
            JsonObject k = new JsonObject();
            k.add("jobId", j.get("jobId"));
            k.add("jobTitle", j.get("jobName"));
            k.add("dqName", j.get("dq"));
            int total = 0;
            int unread = 0;
            for (JsonObject a : applies) {
                if (a.get("jobId").getAsLong() == j.get("jobId").getAsLong()) {
                    total++;
                    unread += a.get("isRead").getAsBoolean() ? 0 : 1;
                }
            }
            k.addProperty("totalCount", withApplies ? total : 0);
            k.addProperty("applyCount", withApplies ? unread : 0);
            k.addProperty("jobStatus", STATUS_NAMES[j.get("statusCode").getAsInt()]);
            list.add(k);
        }
        if (withApplies) {
            int total = 0;
            int unread = 0;
            for (int i = 1; i < list.size(); i++) {
                total += list.get(i).get("totalCount").getAsInt();
                unread += list.get(i).get("applyCount").getAsInt();
            }
            list.get(0).addProperty("totalCount", total);
            list.get(0).addProperty("applyCount", unread);
        }
        return list;
    }

    private JsonObject simpleInfo(JsonObject c) {
        JsonObject s = new JsonObject();
        s.add("id", c.get("usercId"));
        s.add("userId", c.get("usercId"));
        s.add("resId", c.get("resId"));
        s.add("emName", c.get("emName"));
        s.add("name", c.get("resName"));
        s.addProperty("photo", "");
        s.add("sex", c.get("resSex"));
        s.addProperty("url", base + "/page/resume/" + c.get("resId").getAsString());
        s.addProperty("content", str(c, "resJobtitleName") + " · " + str(c, "resCompany"));
        s.addProperty("userKind", "0");
        return s;
    }

    private static JsonObject listOf(JsonArray list) {
        JsonObject d = new JsonObject();
        d.add("list", list);
        return ok(d);
    }
}
