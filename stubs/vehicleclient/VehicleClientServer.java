/*
 * Stand-in for the app's server ("vehicle_client" at URLConstant.URL, with its photo host at
 * URLConstant.PHOTO_URL), which can't be had here: a small HTTP server on 127.0.0.1 that answers
 * every endpoint of server/CallHelper (plus order/feedback) from state kept in memory, seeded from
 * seed.json beside this class. Logins are checked and give a JSESSIONID cookie that the other
 * calls must carry back; orders are paged and searched; install data, tracker confirmations and
 * uploaded photos are stored; SMS codes are generated and printed to System.out.
 */
package vehicleclient;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;

public class VehicleClientServer {

    private static final String BASE = "/vehicle_client/";
    private static final String IMG = "/img/";
    private static final int PAGE_SIZE = 10;
    /** Stages from 6 (安装完成) on are listed as finished (type 2), lower ones as underway (type 1). */
    private static final int FINISHED_STAGE = 6;
    private static final List<String> OPEN = Arrays.asList("order/login", "order/sendMessageByWodongV2", "order/changePwd");

    private final HttpServer server;
    private final Gson gson = new Gson();
    private final Random random = new Random();
    private final JsonObject account;
    private final List<JsonObject> orders = new ArrayList<>();
    /** By gprsCode: detection (online/offline/waiting), confirmed, vehicleId when fitted, gps = the position reply. */
    private final Map<String, JsonObject> trackers = new LinkedHashMap<>();
    private final Set<String> sessions = new HashSet<>();
    private final Map<String, byte[]> images = new HashMap<>();
    private final List<String> feedback = new ArrayList<>();
    private String lastCode;
    private String pendingCode;

    private VehicleClientServer(int port) throws IOException {
        JsonObject seed;
        try (InputStream in = VehicleClientServer.class.getResourceAsStream("seed.json")) {
            seed = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        }
        account = seed.getAsJsonObject("account");
        long now = System.currentTimeMillis();
        for (JsonElement e : seed.getAsJsonArray("trackers")) {
            JsonObject t = e.getAsJsonObject();
            JsonObject gps = t.getAsJsonObject("gps");
            gps.addProperty("updatetime", now - t.get("reportAge").getAsLong() * 1000);
            gps.addProperty("lastgpstime", now - t.get("fixAge").getAsLong() * 1000);
            trackers.put(s(gps, "gprsCode"), t);
        }
        for (JsonElement e : seed.getAsJsonArray("orders")) {
            JsonObject o = e.getAsJsonObject();
            orders.add(o);
            for (JsonElement d : o.getAsJsonArray("details")) {
                JsonObject v = d.getAsJsonObject();
                v.add("orderId", o.get("id"));
                v.add("ordered", o.get("id"));
                for (String code : list(s(v, "gprscodes"), ",")) {
                    trackers.get(code).add("vehicleId", v.get("id"));
                }
            }
        }
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext(BASE, this::handle);
        server.createContext(IMG, this::handle);
        server.start();
    }

    /** Starts a server with fresh seed state; port 0 takes a free port. */
    public static VehicleClientServer start(int port) {
        try {
            return new VehicleClientServer(port);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public String getUrl() {
        return "http://127.0.0.1:" + getPort() + BASE;
    }

    public String getPhotoUrl() {
        return "http://127.0.0.1:" + getPort() + IMG;
    }

    public void stop() {
        server.stop(0);
    }

    /** The last SMS code sent by sendMessageByWodongV2, or null. */
    public synchronized String lastCode() {
        return lastCode;
    }

    /** The feedback texts received so far. */
    public synchronized List<String> feedback() {
        return new ArrayList<>(feedback);
    }

    private synchronized void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        if (path.startsWith(IMG)) {
            byte[] image = images.get(path.substring(IMG.length()));
            send(ex, image != null ? 200 : 404, "image/jpeg", image != null ? image : new byte[0]);
            return;
        }
        String api = path.substring(BASE.length());
        int status = 200;
        Object reply;
        try {
            JsonObject p = params(ex);
            if (!OPEN.contains(api) && !loggedIn(ex)) {
                status = 401;
                reply = fail("未登录");
            } else {
                reply = answer(api, p, ex);
                if (reply == null) {
                    status = 404;
                    reply = fail("接口不存在");
                }
            }
        } catch (RuntimeException e) {
            status = 400;
            reply = fail("参数错误");
        }
        if (reply instanceof String) {
            send(ex, status, "text/plain; charset=utf-8", ((String) reply).getBytes(StandardCharsets.UTF_8));
        } else {
            send(ex, status, "application/json; charset=utf-8", gson.toJson((JsonElement) reply).getBytes(StandardCharsets.UTF_8));
        }
    }

    /** Answers one endpoint: a JsonElement, a String sent as plain text, or null for an unknown path. */
    private Object answer(String api, JsonObject p, HttpExchange ex) {
        long now = System.currentTimeMillis();
        JsonObject o;
        JsonObject t;
        switch (api) {
            case "order/login":
                if (!s(p, "loginName").equals(s(account, "loginName")) || !s(p, "password").equals(s(account, "password"))) {
                    return fail("账号或密码错误");
                }
                String session = UUID.randomUUID().toString().replace("-", "").toUpperCase();
                sessions.add(session);
                ex.getResponseHeaders().add("Set-Cookie", "JSESSIONID=" + session + "; Path=/");
                return ok();
            case "order/logOut":
                sessions.removeAll(sessionIds(ex));
                return ok();
            case "order/myOrders":
                return orders(num(p, "type"), "", num(p, "pageno"));
            case "order/searchOrders":
                return orders(num(p, "type"), s(p, "querContent").trim(), num(p, "pageno"));
            case "order/setOrderInstallTime":
                o = order(num(p, "orderid"));
                if (o == null || finished(o)) return fail("订单不存在或已完成");
                o.addProperty("installTime", now);
                if (o.get("stage").getAsInt() < 5) o.addProperty("stage", 5);
                return ok();
            case "order/getOrderCars":
                o = order(num(p, "orderid"));
                return o != null ? o.get("details") : new JsonArray();
            case "order/updateOrder":
                return updateOrder(p);
            case "order/gpsConfirm":
                t = trackers.get(s(p, "gprsCode"));
                if (t == null || !t.has("vehicleId") || t.get("vehicleId").getAsInt() != num(p, "id")) {
                    return fail("该设备未安装在此车辆上");
                }
                if (!s(p, "type").equals("1") && !s(p, "type").equals("0")) return fail("参数错误");
                t.addProperty("confirmed", s(p, "type").equals("1"));
                return ok();
            case "order/isGpsConfirm":
                JsonArray states = new JsonArray();
                for (String code : list(s(p, "gprsCodes"), ",")) {
                    t = trackers.get(code);
                    states.add(t != null && t.get("confirmed").getAsBoolean() ? 1 : 0);
                }
                return states;
            case "order/orderConfirm":
                o = order(num(p, "id"));
                if (o == null || finished(o)) return fail("订单不存在或已完成");
                for (JsonElement v : o.getAsJsonArray("details")) {
                    List<JsonObject> fitted = fitted(v.getAsJsonObject().get("id").getAsInt());
                    if (fitted.isEmpty()) return fail("车辆" + s(v.getAsJsonObject(), "vehicleno") + "尚未提交安装信息");
                    for (JsonObject f : fitted) {
                        if (!f.get("confirmed").getAsBoolean()) return fail("还有GPS未确认安装");
                    }
                }
                o.addProperty("stage", FINISHED_STAGE);
                o.addProperty("endTime", now);
                return ok();
            case "order/orderCancel":
                o = order(num(p, "id"));
                if (o == null || finished(o)) return fail("订单不存在或已完成");
                for (JsonElement v : o.getAsJsonArray("details")) {
                    for (JsonObject f : fitted(v.getAsJsonObject().get("id").getAsInt())) {
                        f.remove("vehicleId");
                        f.addProperty("confirmed", false);
                    }
                }
                orders.remove(o);
                System.out.println("[vehicle_client] 订单" + s(o, "orderno") + "已取消 type=" + s(p, "type")
                        + " subType=" + s(p, "subType") + " reason=" + s(p, "reason"));
                return ok();
            case "order/editAddress":
                if (s(p, "locprovince").isEmpty() || s(p, "loccity").isEmpty() || s(p, "address").trim().isEmpty()) {
                    return fail("请填写完整地址");
                }
                account.add("locProvince", p.get("locprovince"));
                account.add("locCity", p.get("loccity"));
                account.add("address", p.get("address"));
                return ok();
            case "order/userInfo":
                JsonObject user = ok();
                for (String key : new String[]{"userName", "locProvince", "locCity", "address"}) {
                    user.add(key, account.get(key));
                }
                return user;
            case "order/sendMessageByWodongV2":
                if (!isAccount(s(p, "mobile"))) return fail("该手机号未注册");
                lastCode = pendingCode = String.format("%06d", random.nextInt(1000000));
                System.out.println("[vehicle_client] 验证码 " + s(p, "mobile") + ": " + lastCode);
                return ok();
            case "order/changePwd":
                if (!isAccount(s(p, "loginName"))) return fail("账号不存在");
                if (pendingCode == null || !pendingCode.equals(s(p, "code"))) return fail("验证码错误");
                if (s(p, "pwd").isEmpty()) return fail("密码不能为空");
                account.add("password", p.get("pwd"));
                pendingCode = null;
                return ok();
            case "message/keyDetection":
            case "message/keyDetection2":
                return detect(trackers.get(s(p, "gprsCode")), api.endsWith("2"));
            case "order/getGpsPosition":
                t = trackers.get(s(p, "gprsCode"));
                if (t == null) return fail("设备不存在");
                JsonObject gps = t.getAsJsonObject("gps").deepCopy();
                String detection = s(t, "detection");
                gps.addProperty("statusName", detection.equals("online") ? "在线" : detection.equals("offline") ? "离线" : "休眠");
                return gps;
            case "fileUpload/uploadOrderImg":
                if (s(p, "name").isEmpty()) return fail("参数错误");
                images.put(s(p, "name"), Base64.getMimeDecoder().decode(s(p, "photo")));
                return s(p, "name");
            case "fileUpload/uploadOrderImgs":
                List<String> names = list(s(p, "names"), ";");
                List<String> photos = list(s(p, "photos"), ";");
                JsonArray stored = new JsonArray();
                for (int i = 0; i < names.size(); i++) {
                    try {
                        images.put(names.get(i), Base64.getMimeDecoder().decode(photos.get(i)));
                        stored.add(names.get(i));
                    } catch (RuntimeException e) {
                        stored.add("error");
                    }
                }
                return stored;
            case "order/feedback":
                if (s(p, "problem").trim().isEmpty()) return fail("反馈内容不能为空");
                feedback.add(s(p, "problem"));
                System.out.println("[vehicle_client] 反馈: " + s(p, "problem"));
                return ok();
            default:
                return null;
        }
    }

    /** One page of the underway (type 1) or finished (type 2) orders matching the query. */
    private JsonArray orders(int type, String query, int page) {
        JsonArray out = new JsonArray();
        int skip = (Math.max(page, 1) - 1) * PAGE_SIZE;
        for (JsonObject o : orders) {
            if (finished(o) != (type == 2) || !matches(o, query) || skip-- > 0) continue;
            if (out.size() < PAGE_SIZE) out.add(o);
        }
        return out;
    }

    private static boolean matches(JsonObject o, String query) {
        for (String key : new String[]{"orderno", "orderName", "orderTel", "pickupAddress", "installAddress"}) {
            if (s(o, key).contains(query)) return true;
        }
        return false;
    }

    /** Stores one vehicle's install data (an OrderCars body) and fits its trackers. */
    private JsonObject updateOrder(JsonObject p) {
        int id = num(p, "id");
        JsonObject vehicle = null;
        for (JsonObject o : orders) {
            for (JsonElement v : o.getAsJsonArray("details")) {
                if (v.getAsJsonObject().get("id").getAsInt() == id && !finished(o)) vehicle = v.getAsJsonObject();
            }
        }
        if (vehicle == null) return fail("车辆不存在或订单已完成");
        List<String> codes = list(s(p, "gprscodes"), ",");
        if (codes.isEmpty()) return fail("请填写GPS设备号");
        for (String code : codes) {
            JsonObject t = trackers.get(code);
            if (t == null) return fail("设备号" + code + "不存在");
            if (t.has("vehicleId") && t.get("vehicleId").getAsInt() != id) return fail("设备号" + code + "已安装在其他车辆上");
        }
        for (JsonObject f : fitted(id)) {
            if (!codes.contains(s(f.getAsJsonObject("gps"), "gprsCode"))) {
                f.remove("vehicleId");
                f.addProperty("confirmed", false);
            }
        }
        for (String code : codes) {
            trackers.get(code).addProperty("vehicleId", id);
        }
        for (String key : p.keySet()) {
            if (key.matches("vin|vehicleno|vehicletype|actualgpsnum|gprscodes|installPos|carpic\\d+")) {
                vehicle.add(key, p.get(key));
            }
        }
        return ok();
    }

    /**
     * keyDetection: type 1, result 1 online and located, 2 online without a fix, 3 offline, none
     * while a sleeping device is woken. keyDetection2: the woken device is online now; type 2,
     * result 1 online, 2 offline. Unknown code: type 0.
     */
    private JsonObject detect(JsonObject t, boolean second) {
        if (t == null) {
            JsonObject r = fail("设备不存在");
            r.addProperty("type", 0);
            return r;
        }
        JsonObject r = ok();
        JsonObject gps = t.getAsJsonObject("gps");
        String detection = s(t, "detection");
        if (second) {
            if (detection.equals("waiting")) {
                t.addProperty("detection", "online");
                gps.addProperty("updatetime", System.currentTimeMillis());
            }
            r.addProperty("type", 2);
            r.addProperty("result", detection.equals("offline") ? 2 : 1);
        } else {
            r.addProperty("type", 1);
            if (detection.equals("online")) {
                r.addProperty("result", gps.get("lat").getAsDouble() != 0 || gps.get("lng").getAsDouble() != 0 ? 1 : 2);
            } else if (detection.equals("offline")) {
                r.addProperty("result", 3);
            } else {
                r.addProperty("msg", "设备休眠中，已发送唤醒指令");
            }
        }
        return r;
    }

    private List<JsonObject> fitted(int vehicleId) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject t : trackers.values()) {
            if (t.has("vehicleId") && t.get("vehicleId").getAsInt() == vehicleId) out.add(t);
        }
        return out;
    }

    private JsonObject order(int id) {
        for (JsonObject o : orders) {
            if (o.get("id").getAsInt() == id) return o;
        }
        return null;
    }

    private static boolean finished(JsonObject o) {
        return o.get("stage").getAsInt() >= FINISHED_STAGE;
    }

    private boolean isAccount(String name) {
        return !name.isEmpty() && (name.equals(s(account, "loginName")) || name.equals(s(account, "phone")));
    }

    private boolean loggedIn(HttpExchange ex) {
        for (String id : sessionIds(ex)) {
            if (sessions.contains(id)) return true;
        }
        return false;
    }

    /** The JSESSIONID values in the Cookie headers, whatever the order of the pieces. */
    private static List<String> sessionIds(HttpExchange ex) {
        List<String> ids = new ArrayList<>();
        List<String> headers = ex.getRequestHeaders().get("Cookie");
        if (headers == null) return ids;
        for (String header : headers) {
            for (String piece : header.split(";")) {
                if (piece.trim().startsWith("JSESSIONID=")) ids.add(piece.trim().substring("JSESSIONID=".length()));
            }
        }
        return ids;
    }

    /** Form fields (UTF-8) or a JSON object body, as one JsonObject. */
    private static JsonObject params(HttpExchange ex) throws IOException {
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        InputStream in = ex.getRequestBody();
        byte[] b = new byte[8192];
        for (int n; (n = in.read(b)) > 0; ) {
            buf.write(b, 0, n);
        }
        String body = new String(buf.toByteArray(), StandardCharsets.UTF_8);
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.contains("json")) {
            return body.trim().isEmpty() ? new JsonObject() : JsonParser.parseString(body).getAsJsonObject();
        }
        JsonObject p = new JsonObject();
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                p.addProperty(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return p;
    }

    /** A JSON array of strings, or the text split on sep; blanks dropped. */
    private List<String> list(String text, String sep) {
        List<String> out = new ArrayList<>();
        String[] items = text.trim().startsWith("[") ? gson.fromJson(text, String[].class) : text.split(sep);
        for (String item : items) {
            if (item != null && !item.trim().isEmpty()) out.add(item.trim());
        }
        return out;
    }

    private static String s(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }

    private static int num(JsonObject p, String key) {
        return Integer.parseInt(s(p, key).trim());
    }

    private static JsonObject ok() {
        JsonObject r = new JsonObject();
        r.addProperty("success", true);
        return r;
    }

    private static JsonObject fail(String msg) {
        JsonObject r = new JsonObject();
        r.addProperty("success", false);
        r.addProperty("msg", msg);
        return r;
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    /** Serves on args[0] (default 8280) until killed. */
    public static void main(String[] args) {
        VehicleClientServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8280);
        System.out.println("vehicle_client stand-in at " + server.getUrl() + ", photos at " + server.getPhotoUrl());
    }
}
