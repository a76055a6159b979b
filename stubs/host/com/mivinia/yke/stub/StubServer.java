/*
 * Stand-in for the app's server (Conn.SERVICE http://203.0.113.1:8012/index.php/ and the
 * 203.0.113.20:8012 host of the contact page and avatars), which cannot be reached here.
 * The app reaches it as its HTTP proxy: requests arrive with absolute URIs and are routed by path.
 */
package com.mivinia.yke.stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Predicate;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

/**
 * Local HTTP server that answers every path of conn/Conn.java with the JSON its request class
 * parses, computed from data kept in memory and seeded from stubs/data/seed.json.
 */
public class StubServer {

    /** One endpoint: request parameters and the base URL ("http://host/") → JSONObject, HTML String or bytes. */
    interface Handler {
        Object run(Map<String, String> p, String base) throws Exception;
    }

    private final HttpServer server;
    private final JSONObject data;
    private final Map<String, Handler> routes = new HashMap<>();
    private final Map<String, String> codes = new HashMap<>();
    private final Map<String, byte[]> uploads = new HashMap<>();
    private final Random random = new Random();
    private final AtomicInteger served = new AtomicInteger();
    /** Collect/update carries only goods ids: they leave the collection that Collect/index listed last. */
    private String collectUser = "";

    private StubServer(int port) throws Exception {
        data = new JSONObject(new String(Files.readAllBytes(new File(System.getProperty("stub.seed", "stubs/data/seed.json")).toPath()), StandardCharsets.UTF_8));
        routes();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public static StubServer start(int port) throws IOException {
        try {
            return new StubServer(port);
        } catch (IOException e) {
            throw e;
        } catch (Exception e) {
            throw new IOException("bad seed", e);
        }
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /** Sends the JVM's plain-HTTP traffic (HttpURLConnection, Fresco) to this server. */
    public void useAsProxy() {
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(port()));
    }

    /** The live data (the seed's shape); changes should be made while holding this server's lock. */
    public JSONObject data() {
        return data;
    }

    /** The last verification code issued to this phone, or null. */
    public synchronized String lastCode(String phone) {
        return codes.get(phone);
    }

    public static void main(String[] args) throws Exception {
        System.out.println(start(args.length > 0 ? Integer.parseInt(args[0]) : 18012).port());
    }

    // ---------------------------------------------------------------- HTTP

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath().replaceFirst("^/+", "");
        if (path.toLowerCase().startsWith("index.php/")) {
            path = path.substring("index.php/".length());
        }
        Map<String, String> p = form(ex.getRequestURI().getRawQuery());
        p.putAll(form(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
        String base = "http://" + ex.getRequestHeaders().getFirst("Host") + "/";
        Object out;
        synchronized (this) {
            try {
                Handler h = routes.get(path.toLowerCase());
                out = h != null ? h.run(p, base) : uploads.containsKey(path) ? uploads.get(path)
                        : path.startsWith("img/") && path.endsWith(".png") ? png(path) : null;
            } catch (Exception e) {
                out = reply(500, String.valueOf(e));
            }
        }
        byte[] body;
        String type;
        if (out instanceof byte[]) {
            body = (byte[]) out;
            type = body.length > 0 && body[0] == (byte) 0xFF ? "image/jpeg" : "image/png";
        } else if (out instanceof String) {
            body = ("<html><head><meta charset=\"utf-8\"></head><body>" + out + "</body></html>").getBytes(StandardCharsets.UTF_8);
            type = "text/html; charset=utf-8";
        } else {
            body = (out != null ? out : reply(404, "not found")).toString().getBytes(StandardCharsets.UTF_8);
            type = "application/json; charset=utf-8";
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(out == null ? 404 : 200, body.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(body);
        }
        served.incrementAndGet();
    }

    /** How many requests have been answered. */
    public int served() {
        return served.get();
    }

    private static Map<String, String> form(String s) {
        Map<String, String> p = new HashMap<>();
        if (s != null && !s.isEmpty()) {
            for (String pair : s.split("&")) {
                String[] kv = pair.split("=", 2);
                p.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8), kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
            }
        }
        return p;
    }

    // ---------------------------------------------------------------- helpers

    /** A JSON object from key, value, key, value... (org.json's put throws a checked exception). */
    private static JSONObject obj(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            m.put((String) kv[i], kv[i + 1]);
        }
        return new JSONObject(m);
    }

    private static JSONObject ok(Object d) {
        return d == null ? obj("code", 200, "message", "ok") : obj("code", 200, "message", "ok", "data", d);
    }

    private static JSONObject reply(int code, String message) {
        return obj("code", code, "message", message);
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    private JSONArray arr(String name) {
        return data.optJSONArray(name);
    }

    private static List<JSONObject> list(JSONArray a) {
        List<JSONObject> r = new ArrayList<>();
        for (int i = 0; i < a.length(); i++) {
            r.add(a.optJSONObject(i));
        }
        return r;
    }

    private List<JSONObject> all(String list, Predicate<JSONObject> test) {
        List<JSONObject> r = list(arr(list));
        r.removeIf(test.negate());
        return r;
    }

    private JSONObject find(String list, String key, String value) {
        List<JSONObject> r = all(list, o -> o.optString(key).equalsIgnoreCase(value == null ? "" : value));
        return r.isEmpty() ? null : r.get(0);
    }

    /** Removes the entries of a list that pass the test; returns how many went. */
    private int remove(String list, Predicate<JSONObject> test) {
        int n = 0;
        for (int i = arr(list).length() - 1; i >= 0; i--) {
            if (test.test(arr(list).optJSONObject(i))) {
                arr(list).remove(i);
                n++;
            }
        }
        return n;
    }

    private String nextId(String list) {
        return String.valueOf(list(arr(list)).stream().mapToInt(o -> parse(o.optString("id"), 0)).max().orElse(0) + 1);
    }

    private static int parse(String s, int dflt) {
        try {
            return Integer.parseInt(s.trim());
        } catch (RuntimeException e) {
            return dflt;
        }
    }

    private static String img(String base, String name) {
        return base + "img/" + name + ".png";
    }

    private static String head(String base, JSONObject u) {
        return u.optString("headurl").isEmpty() ? "" : base + u.optString("headurl");
    }

    private static JSONArray goods(List<JSONObject> list, String base) {
        JSONArray a = new JSONArray();
        list.forEach(g -> a.put(obj("id", g.optString("id"), "title", g.optString("title"), "price", g.optString("price"),
                "views", g.optString("views"), "picurl", img(base, g.optJSONArray("pics").optString(0)))));
        return a;
    }

    private static String pageNum(int count, int size) {
        return String.valueOf(Math.max(1, (count + size - 1) / size));
    }

    private static <T> List<T> page(List<T> list, String page, int size) {
        int from = Math.min(list.size(), Math.max(0, (parse(String.valueOf(page), 1) - 1) * size));
        return list.subList(from, Math.min(from + size, list.size()));
    }

    private int pageSize(String name) {
        return data.optJSONObject("pagesize").optInt(name);
    }

    private JSONObject user(Map<String, String> p) {
        return find("users", "id", p.get("userid"));
    }

    /** The image URLs of a banner or ad list ({"pic", "gid"}). */
    private static JSONArray pics(JSONArray list, String base) {
        JSONArray a = new JSONArray();
        list(list).forEach(o -> a.put(img(base, o.optString("pic"))));
        return a;
    }

    /** The goods ids of a banner or ad list, as [{"id"}]. */
    private static JSONArray ids(JSONArray list) {
        JSONArray a = new JSONArray();
        list(list).forEach(o -> a.put(obj("id", o.optString("gid"))));
        return a;
    }

    private String totalViews() {
        return String.valueOf(list(arr("goods")).stream().mapToInt(g -> parse(g.optString("views"), 0)).sum());
    }

    private List<JSONObject> numbers(Map<String, String> p) {
        return all("numbers", n -> match(n, "cityid", p.get("cityid")) && match(n, "ageid", p.get("ageid")) && match(n, "sex", p.get("sex")));
    }

    private static boolean match(JSONObject o, String key, String filter) {
        return filter == null || filter.isEmpty() || o.optString(key).equals(filter);
    }

    /** Users brought by this user (rec = its id); dealers only when dealers is true. */
    private List<JSONObject> brought(JSONObject u, boolean dealers) {
        return all("users", x -> x.optString("rec").equals(u.optString("id")) && (!dealers || x.optString("level").equals("2")));
    }

    private boolean mine(JSONObject o, Map<String, String> p) {
        return o.optString("userid").equals(p.get("userid"));
    }

    private boolean codeOk(Map<String, String> p) {
        String c = codes.get(p.get("username"));
        return c != null && c.equals(p.get("code"));
    }

    private void on(String path, Handler h) {
        routes.put(path.toLowerCase(), h);
    }

    // ---------------------------------------------------------------- endpoints

    private void routes() {
        // ----- users
        on("Api/Login/get_code", (p, b) -> {
            String phone = p.getOrDefault("username", "");
            boolean known = find("users", "username", phone) != null;
            if ("reg".equals(p.get("type")) && known) {
                return reply(403, "该手机号已注册");
            }
            if ("find".equals(p.get("type")) && !known) {
                return reply(404, "该手机号未注册");
            }
            String code = String.format("%06d", random.nextInt(1000000));
            codes.put(phone, code);
            // the code goes to the phone by text message, not into the reply (tests read lastCode)
            return reply(200, "验证码已发送").put("username", phone);
        });
        on("Api/Login/reg", (p, b) -> {
            String rec = p.getOrDefault("rec_code", "");
            JSONObject referrer = find("users", "my_code", rec);
            if (find("users", "username", p.get("username")) != null) {
                return reply(403, "该手机号已注册");
            }
            if (!codeOk(p)) {
                return reply(422, "验证码错误");
            }
            if (!rec.isEmpty() && referrer == null) {
                return reply(422, "推荐码不存在");
            }
            codes.remove(p.get("username"));
            String id = nextId("users"), myCode;
            do {
                myCode = "YK" + (1000 + random.nextInt(9000));
            } while (find("users", "my_code", myCode) != null);
            arr("users").put(obj("id", id, "username", p.get("username"), "password", p.getOrDefault("password", ""), "nickname", "",
                    "headurl", "", "level", "1", "state", "0", "my_code", myCode, "apk_code", "APK-" + id + "-" + (1000 + random.nextInt(9000)),
                    "equipment", p.getOrDefault("equipment", ""), "surplus", "0", "downnum", "2",
                    "rec", referrer == null ? "" : referrer.optString("id"), "posttime", "", "logintime", ""));
            return reply(200, "注册成功");
        });
        on("Api/Login/sel", (p, b) -> {
            JSONObject u = find("users", "username", p.get("username"));
            String device = p.getOrDefault("equipment", "");
            if (u == null) {
                return reply(404, "用户不存在");
            }
            if (!u.optString("password").equals(p.get("password"))) {
                return reply(422, "密码错误");
            }
            if (!u.optString("equipment").isEmpty() && !u.optString("equipment").equals(device)) {
                return reply(433, "该账号已绑定其他设备，请先申请更换设备");
            }
            u.put("equipment", device).put("logintime", now());
            return ok(obj("id", u.optString("id"), "username", u.optString("username"), "nickname", u.optString("nickname"),
                    "headurl", head(b, u), "level", u.optString("level"), "my_code", u.optString("my_code"), "surplus", u.optString("surplus"),
                    "equipment", device, "state", String.valueOf(!u.optString("state").equals("0"))));
        });
        on("Api/Login/equipment", (p, b) -> {
            JSONObject u = find("users", "username", p.get("username"));
            if (u == null || !u.optString("password").equals(p.get("password"))) {
                return reply(422, "账号或密码错误");
            }
            if (u.optString("equipment").equals(p.getOrDefault("equipment", ""))) {
                return reply(433, "该账号已绑定本设备");
            }
            u.put("equipment", p.getOrDefault("equipment", ""));
            return reply(200, "更换设备成功");
        });
        on("Api/Login/find", (p, b) -> {
            JSONObject u = find("users", "username", p.get("username"));
            if (u == null) {
                return reply(404, "该手机号未注册");
            }
            if (!codeOk(p)) {
                return reply(422, "验证码错误");
            }
            codes.remove(p.get("username"));
            u.put("password", p.getOrDefault("user_pass_now", ""));
            return reply(200, "修改成功");
        });
        on("Api/Login/pass_update", (p, b) -> {
            JSONObject u = user(p);
            if (u == null || !u.optString("password").equals(p.get("user_pass_old"))) {
                return reply(422, "原密码错误");
            }
            u.put("password", p.getOrDefault("user_pass_now", ""));
            return reply(200, "修改成功");
        });
        on("Api/Mine/update", (p, b) -> {
            JSONObject u = user(p);
            return u == null ? reply(404, "not found") : ok(u.put("nickname", p.getOrDefault("nickname", "")).optString("nickname"));
        });
        on("Api/Mine/avatar_update", (p, b) -> {
            JSONObject u = user(p);
            if (u == null) {
                return reply(404, "not found");
            }
            byte[] image = Base64.getMimeDecoder().decode(p.getOrDefault("avatar", "").trim());
            String path = "upload/avatar_" + u.optString("id") + "_" + (uploads.size() + 1) + (image.length > 0 && image[0] == (byte) 0xFF ? ".jpg" : ".png");
            uploads.put(path, image);
            u.put("headurl", path);
            return reply(200, "头像修改成功").put("headurl", path);
        });
        on("Api/Apply/ad", (p, b) -> {
            JSONObject u = user(p), referrer = find("users", "my_code", p.get("code"));
            if (u == null || referrer == null || referrer == u) {
                return reply(422, "推荐码错误");
            }
            if (!u.optString("rec").isEmpty()) {
                return reply(403, "您已绑定过推荐码");
            }
            u.put("rec", referrer.optString("id"));
            return ok(null);
        });
        on("Api/Apply/agency", (p, b) -> {
            JSONObject u = user(p);
            String rec = p.getOrDefault("rec_code", "");
            if (u == null) {
                return reply(404, "not found");
            }
            if (u.optString("level").equals("2")) {
                return reply(403, "您已经是经销商");
            }
            if (find("agency", "userid", u.optString("id")) != null) {
                return reply(403, "您已提交过申请，请等待审核");
            }
            if (!rec.isEmpty() && find("users", "my_code", rec) == null) {
                return reply(403, "推荐码不存在");
            }
            arr("agency").put(obj("id", nextId("agency"), "userid", u.optString("id"), "name", p.getOrDefault("name", ""),
                    "idnum", p.getOrDefault("idnum", ""), "team", p.getOrDefault("team", ""), "rec_code", rec, "posttime", now()));
            return ok(null);
        });
        on("Api/mine/apk_code", (p, b) -> {
            JSONObject u = user(p);
            return u == null ? reply(404, "not found") : ok(obj("apk_code", u.optString("apk_code")));
        });

        // ----- goods
        on("Api/Index/index", (p, b) -> {
            JSONArray banners = data.getJSONObject("banners").getJSONArray("home"), ads = data.getJSONObject("ads").getJSONArray("home");
            return ok(obj("membernum", String.valueOf(arr("users").length()), "single", img(b, data.optString("single")),
                    "picarr", pics(banners, b), "bannerid", ids(banners), "picarr3", pics(ads, b), "link", ids(ads),
                    "recommend", goods(all("goods", g -> g.optBoolean("recommend")), b)));
        });
        on("Api/Goods/index", (p, b) -> {
            JSONArray banners = data.getJSONObject("banners").getJSONArray("shop"), ads = data.getJSONObject("ads").getJSONArray("shop");
            return ok(obj("views", totalViews(), "picarr2", pics(banners, b), "bannerid", ids(banners), "picarr3", pics(ads, b), "link", ids(ads)));
        });
        on("Api/Goods/type", (p, b) -> {
            JSONArray a = new JSONArray();
            list(arr("types")).forEach(t -> a.put(obj("id", t.optString("id"), "title", t.optString("title"))));
            return ok(a).put("views", totalViews());
        });
        on("Api/Goods/goodslist", (p, b) -> {
            String two = p.getOrDefault("typetwoid", "");
            if (!two.isEmpty()) {
                List<JSONObject> list = all("goods", g -> g.optString("typeid").equals(two));
                return ok(goods(page(list, p.get("pagelist"), pageSize("more")), b))
                        .put("page_num", pageNum(list.size(), pageSize("more")));
            }
            JSONObject type = find("types", "id", p.get("typeoneid"));
            if (type == null) {
                return reply(404, "not found");
            }
            List<JSONObject> subs = list(type.getJSONArray("subs"));
            JSONArray a = new JSONArray();
            page(subs, p.get("pagelist"), pageSize("goodslist")).forEach(s -> a.put(obj("id", s.optString("id"), "title", s.optString("title"),
                    "info", goods(all("goods", g -> g.optString("typeid").equals(s.optString("id"))), b))));
            return ok(a).put("page_num", pageNum(subs.size(), pageSize("goodslist")));
        });
        on("Api/Goods/search", (p, b) -> {
            String word = new String(Base64.getMimeDecoder().decode(p.getOrDefault("keyword", "").trim()), StandardCharsets.UTF_8).trim();
            List<JSONObject> list = all("goods", g -> !word.isEmpty() && g.optString("title").toLowerCase().contains(word.toLowerCase()));
            if (list.isEmpty()) {
                return reply(404, "not found").put("content", "没有找到与“" + word + "”相关的商品，看看热门商品吧")
                        .put("page_num", "1").put("data", goods(all("goods", g -> g.optBoolean("hot")), b));
            }
            return ok(goods(page(list, p.get("page"), pageSize("search")), b)).put("content", "").put("page_num", pageNum(list.size(), pageSize("search")));
        });
        on("Api/Goods/detail", (p, b) -> {
            JSONObject g = find("goods", "id", p.get("id"));
            if (g == null) {
                return reply(404, "not found");
            }
            g.put("views", String.valueOf(parse(g.optString("views"), 0) + 1));
            boolean collected = !all("collects", c -> c.optString("gid").equals(g.optString("id")) && mine(c, p)).isEmpty();
            JSONArray pics = new JSONArray();
            for (int i = 0; i < g.getJSONArray("pics").length(); i++) {
                pics.put(img(b, g.getJSONArray("pics").getString(i)));
            }
            return ok(obj("id", g.optString("id"), "title", g.optString("title"), "price", g.optString("price"), "views", g.optString("views"),
                    "collect", String.valueOf(collected), "picarr", pics, "content", "Api/Goods/content?id=" + g.optString("id")));
        });
        on("Api/Goods/content", (p, b) -> {
            JSONObject g = find("goods", "id", p.get("id"));
            return g == null ? null : "<h3>" + g.optString("title") + "</h3><p>" + g.optString("text") + "</p><img src=\""
                    + img(b, g.getJSONArray("pics").getString(0)) + "\" width=\"100%\">";
        });
        on("Api/Goods/hot", (p, b) -> ok(obj("picarr", pics(data.getJSONObject("banners").getJSONArray("hot"), b),
                "info", goods(all("goods", g -> g.optBoolean("hot")), b))));
        on("Api/goods/popularity", (p, b) -> {
            List<JSONObject> list = list(arr("goods"));
            list.sort((x, y) -> parse(y.optString("views"), 0) - parse(x.optString("views"), 0));
            return ok(goods(list.subList(0, Math.min(6, list.size())), b));
        });
        on("Api/goods/apklink", (p, b) -> ok(arr("links")));

        // ----- collections
        on("Api/Collect/add", (p, b) -> {
            if (user(p) == null || find("goods", "id", p.get("id")) == null) {
                return reply(404, "not found");
            }
            if (all("collects", c -> c.optString("gid").equals(p.get("id")) && mine(c, p)).isEmpty()) {
                arr("collects").put(obj("userid", p.get("userid"), "gid", p.get("id")));
            }
            return ok(null);
        });
        on("Api/Collect/cancel", (p, b) -> remove("collects", c -> c.optString("gid").equals(p.get("id")) && mine(c, p)) > 0
                ? ok(null) : reply(404, "not found"));
        on("Api/Collect/index", (p, b) -> {
            collectUser = p.getOrDefault("userid", "");
            List<JSONObject> list = new ArrayList<>();
            all("collects", c -> mine(c, p)).forEach(c -> list.add(find("goods", "id", c.optString("gid"))));
            return ok(goods(list, b));
        });
        on("Api/Collect/update", (p, b) -> {
            List<String> ids = List.of(p.getOrDefault("ids", "").split("\\s*,\\s*"));
            return remove("collects", c -> c.optString("userid").equals(collectUser) && ids.contains(c.optString("gid"))) > 0
                    ? ok(null) : reply(404, "not found");
        });

        // ----- numbers
        on("Api/Setting/city", (p, b) -> ok(arr("cities")));
        on("Api/Setting/agegroup", (p, b) -> ok(arr("ages")));
        on("Api/Number/index", (p, b) -> {
            JSONObject u = user(p);
            if (u == null) {
                return reply(422, "请先登录");
            }
            List<JSONObject> list = numbers(p);
            JSONArray a = new JSONArray();
            list.forEach(n -> a.put(obj("id", n.optString("id"), "number", n.optString("number"))));
            return (list.isEmpty() ? reply(404, "not found") : ok(a)).put("count", String.valueOf(list.size()))
                    .put("posttime", u.optString("posttime")).put("state", u.optString("state")).put("downnum", u.optString("downnum"));
        });
        on("Api/Number/add", (p, b) -> {
            JSONObject u = user(p), key = find("keys", "key", p.get("key"));
            if (u == null || key == null) {
                return reply(422, "推荐码错误");
            }
            u.put("state", key.optString("state")).put("wx", p.getOrDefault("number", ""));
            return ok(null).put("state", key.optString("state"));
        });
        on("Api/Number/download", (p, b) -> {
            JSONObject u = user(p);
            if (u == null || !u.optString("state").equals("1")) {
                return reply(403, "您还没有下载号码的权限");
            }
            List<JSONObject> list = numbers(p);
            list = list.subList(0, Math.min(list.size(), parse(u.optString("downnum"), 0)));
            if (list.isEmpty()) {
                return reply(404, "没有符合条件的号码");
            }
            String time = now(), count = String.valueOf(list.size());
            u.put("posttime", time);
            arr("downloads").put(obj("id", nextId("downloads"), "userid", u.optString("id"), "downnum", count, "posttime", time));
            JSONArray info = new JSONArray();
            list.forEach(n -> info.put(obj("number", n.optString("number"))));
            return ok(obj("userid", u.optString("id"), "posttime", time, "downnum", count)).put("numberinfo", info);
        });
        on("Api/Mine/download", (p, b) -> {
            JSONArray a = new JSONArray();
            all("downloads", d -> mine(d, p)).forEach(d -> a.put(obj("id", d.optString("id"), "downnum", d.optString("downnum"), "posttime", d.optString("posttime"))));
            return ok(a);
        });
        on("Api/Mine/infodel", (p, b) -> {
            remove("downloads", d -> mine(d, p));
            return ok(null);
        });

        // ----- mine
        on("Api/Mine/information", (p, b) -> {
            JSONArray a = new JSONArray();
            all("messages", m -> m.optString("userid").equals("0") || mine(m, p)).forEach(m -> a.put(
                    obj("id", m.optString("id"), "title", m.optString("title"), "posttime", m.optString("posttime"))));
            return ok(a);
        });
        on("Api/Mine/indetail", (p, b) -> {
            JSONObject m = find("messages", "id", p.get("id"));
            return m == null || !(m.optString("userid").equals("0") || mine(m, p)) ? reply(404, "not found") : ok(obj("content", m.optString("content")));
        });
        on("Api/Mine/performance", (p, b) -> {
            JSONObject u = user(p);
            if (u == null || !u.optString("level").equals("2")) {
                return reply(422, "not a dealer");
            }
            List<JSONObject> list = brought(u, "2".equals(p.get("type")));
            if (list.isEmpty()) {
                return reply(422, "no data");
            }
            JSONArray a = new JSONArray();
            list.forEach(x -> a.put(obj("id", x.optString("id"), "nickname", x.optString("nickname"), "username", x.optString("username"),
                    "logintime", x.optString("logintime"), "my_code", x.optString("my_code"))));
            return ok(a).put("membernum", String.valueOf(brought(u, false).size())).put("managernum", String.valueOf(brought(u, true).size()));
        });
        on("Api/Mine/management", (p, b) -> {
            JSONObject u = user(p);
            if (u == null || !u.optString("level").equals("2")) {
                return "<p>not a dealer</p>";
            }
            return "<h3>经营信息</h3><p>我的推荐码：" + u.optString("my_code") + "</p><p>我的用户：" + brought(u, false).size()
                    + " 人</p><p>我发展的经销商：" + brought(u, true).size() + " 人</p>";
        });
        on("Api/Feedback/add", (p, b) -> {
            if (user(p) == null || p.getOrDefault("content", "").isEmpty()) {
                return reply(422, "提交失败");
            }
            arr("feedback").put(obj("id", nextId("feedback"), "userid", p.get("userid"), "content", p.get("content"), "posttime", now()));
            return ok(null);
        });
        on("Api/Feedback/show", (p, b) -> {
            JSONObject u = user(p);
            return u == null ? reply(404, "not found") : ok(obj("id", u.optString("id"), "headurl", head(b, u), "nickname", u.optString("nickname")));
        });
        on("Api/Setting/contact", (p, b) -> "<h3>联系我们</h3><p>" + data.optString("contact") + "</p>");
        on("Api/index/renewal", (p, b) -> {
            JSONObject v = data.getJSONObject("version");
            return parse(p.getOrDefault("code", ""), Integer.MAX_VALUE) < v.optInt("code")
                    ? reply(200, "new version " + v.optString("name")).put("data", b + v.optString("url")) : reply(304, "already latest");
        });
    }

    // ---------------------------------------------------------------- images

    /** A 64×64 PNG of one colour taken from the image's path. */
    private static byte[] png(String name) throws IOException {
        int w = 64, c = name.hashCode();
        byte[] raw = new byte[w * (1 + w * 3)];
        for (int o = 0; o < raw.length; o++) {
            int x = o % (1 + w * 3);
            raw[o] = x == 0 ? 0 : (byte) (c >> (8 * (2 - (x - 1) % 3)));
        }
        ByteArrayOutputStream z = new ByteArrayOutputStream();
        try (DeflaterOutputStream d = new DeflaterOutputStream(z)) {
            d.write(raw);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        chunk(out, "IHDR", ByteBuffer.allocate(13).putInt(w).putInt(w).put((byte) 8).put((byte) 2).array());
        chunk(out, "IDAT", z.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] d) throws IOException {
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(d);
        out.write(ByteBuffer.allocate(4).putInt(d.length).array());
        out.write(t);
        out.write(d);
        out.write(ByteBuffer.allocate(4).putInt((int) crc.getValue()).array());
    }
}
