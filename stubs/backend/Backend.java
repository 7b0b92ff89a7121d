// Stand-in for the app's private backend (ConfigConstants.BASE_URL names a private address that no run
// or test may call): a JDK HTTP server on 127.0.0.1 answering every ApiService request from an in-memory
// store seeded from seed.json (path from the System property "backend.seed", default
// stubs/backend/seed.json). Every answer is the envelope {code, message, data}: 200 success, 400 a
// refusal with its reason, 298 "still running" with the poll key in data. Requests that carry a
// token (header "token") need one that login issued, or get HTTP 401. SMS codes are printed to stdout.
// Run: java -cp <app classes>:<gson jar> backend.Backend <port>; the app's ApiClient takes its base URL
// from the System property jaltazo.baseUrl (http://127.0.0.1:<port>/); a device or emulator reaches the
// port after `adb reverse tcp:<port> tcp:<port>`.
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;
import java.util.function.Predicate;

public class Backend implements HttpHandler {
    private static final Gson GSON = new Gson();
    private static final int GOODS_PAGE_SIZE = 10;
    /** Answered without a token. */
    private static final Set<String> OPEN = new HashSet<>(Arrays.asList("login", "sms/send", "register",
            "register/shop", "password/reset", "agreement", "config", "token/validate", "shop/address"));

    private final JsonObject db;
    /** token -> {account, shopId} */
    private final Map<String, JsonObject> sessions = new HashMap<>();
    /** The SMS outbox: phone -> the last code sent to it. */
    public final Map<String, String> sms = new HashMap<>();
    /** Uploaded pictures by attachment id, served at files/{id}. */
    private final Map<String, byte[]> files = new HashMap<>();
    /** Storage uploads whose result is still to be polled. */
    private final Set<String> storageKeys = new HashSet<>();
    private final Random random = new Random();
    private final HttpServer server;
    public final String baseUrl;
    /** Base URL as the current request reached it, for the image addresses. */
    private String requestBase;

    private Backend(int port) throws IOException {
        try (Reader reader = new InputStreamReader(Files.newInputStream(Paths.get(
                System.getProperty("backend.seed", "stubs/backend/seed.json"))), StandardCharsets.UTF_8)) {
            db = new JsonParser().parse(reader).getAsJsonObject();
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this);
        server.start();
        baseUrl = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    /** Starts a server on the port (0 picks a free one); its address is baseUrl. */
    public static Backend start(int port) throws IOException {
        return new Backend(port);
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws IOException {
        System.out.println("backend stand-in at " + start(Integer.parseInt(args[0])).baseUrl);
    }

    @Override
    public synchronized void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring(1);
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        byte[] body = readAll(exchange.getRequestBody());
        Map<String, String> params = new HashMap<>();
        parse(exchange.getRequestURI().getRawQuery(), params);
        if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
            parse(new String(body, StandardCharsets.UTF_8), params);
        }
        requestBase = "http://" + exchange.getRequestHeaders().getFirst("Host") + "/";
        if (path.startsWith("files/")) {
            send(exchange, files.get(path.substring(6)), "image/jpeg");
            return;
        }
        String token = exchange.getRequestHeaders().getFirst("token");
        JsonObject session = sessions.get(token);
        if (session == null && !OPEN.contains(path)) {
            send(exchange, null, null);
            return;
        }
        JsonObject answer = new JsonObject();
        try {
            JsonElement data = GSON.toJsonTree(route(path, params, session, token, body, type));
            answer.addProperty("code", 200);
            answer.addProperty("message", "成功");
            answer.add("data", data);
        } catch (Answer a) {
            answer.addProperty("code", a.code);
            answer.addProperty("message", a.getMessage());
            answer.addProperty("data", a.data);
        } catch (RuntimeException e) {
            answer.addProperty("code", 400);
            answer.addProperty("message", "参数有误：" + e);
        }
        send(exchange, answer.toString().getBytes(StandardCharsets.UTF_8), "application/json; charset=utf-8");
    }

    private Object route(String path, Map<String, String> p, JsonObject session, String token, byte[] body, String type) {
        switch (path) {
            case "login":
                return login(p);
            case "sms/send": {
                String phone = need(p, "phoneNo"), kind = need(p, "type");
                boolean known = find("accounts", "account", phone) != null;
                if (!known && ("0".equals(kind) || "2".equals(kind))) throw refuse("该手机号未注册");
                if (known && "1".equals(kind)) throw refuse("该手机号已注册");
                String code = String.format("%06d", random.nextInt(1000000));
                sms.put(phone, code);
                System.out.println("SMS to " + phone + ": " + code);
                return new JsonObject();
            }
            case "register": {
                String phone = need(p, "phoneNo");
                checkSms(phone, p.get("checkCode"));
                if (find("accounts", "account", phone) != null) throw refuse("该手机号已注册");
                db.getAsJsonArray("accounts").add(account(phone, need(p, "password"), "0", new JsonArray()));
                return null;
            }
            case "register/shop":
                return registerShop(p);
            case "password/reset": {
                String phone = need(p, "phoneNo");
                checkSms(phone, p.get("checkCode"));
                JsonObject account = find("accounts", "account", phone);
                if (account == null) throw refuse("该手机号未注册");
                account.addProperty("password", need(p, "password"));
                return null;
            }
            case "agreement": {
                JsonObject protocol = new JsonObject();
                protocol.add("content", db.get("agreement"));
                return protocol;
            }
            case "config": {
                JsonObject config = db.getAsJsonObject("config").deepCopy();
                config.addProperty("imageUrlPrefix", url(str(config, "imageUrlPrefix")));
                return config;
            }
            case "token/validate": {
                JsonObject result = new JsonObject();
                result.addProperty("isExistToken", session != null);
                result.addProperty("message", session != null ? "登录有效" : "登录已失效，请重新登录");
                return Arrays.asList(result);
            }
            case "shop/address": {
                JsonObject shop = find("shops", "shopId", need(p, "shopId"));
                if (shop == null) throw refuse("门店不存在");
                return shop;
            }
            case "goods/detail":
                return goodsView(goods(need(p, "goodsId")), str(session, "shopId"));
            case "picture/upload": {
                String text = new String(body, StandardCharsets.ISO_8859_1);
                int start = text.indexOf("name=\"image\"");
                if (type == null || start < 0) throw refuse("没有图片");
                start = text.indexOf("\r\n\r\n", start) + 4;
                int end = text.indexOf("\r\n--" + type.substring(type.indexOf("boundary=") + 9), start);
                String id = p.get("attachmentId");
                if (!"true".equals(p.get("isTempUpload")) || !files.containsKey(id)) id = "P" + (files.size() + 1);
                files.put(id, Arrays.copyOfRange(body, start, end));
                JsonObject upload = new JsonObject();
                upload.addProperty("id", id);
                return upload;
            }
            case "logout":
                shop(session, p);
                sessions.remove(token);
                return null;
            default:
                return shopRoute(path, p, session, shop(session, p));
        }
    }

    /** Requests about one of the session's shops (the shopId parameter). */
    private Object shopRoute(String path, Map<String, String> p, JsonObject session, JsonObject shop) {
        String shopId = str(shop, "shopId");
        switch (path) {
            case "shop/select":
                session.addProperty("shopId", shopId);
                return null;
            case "shop/info":
                sameAccount(session, p);
                return shop;
            case "shop/applyInfo": {
                sameAccount(session, p);
                JsonObject after = shop.deepCopy();
                for (JsonElement e : array(shop, "apply")) {
                    String field = str(e.getAsJsonObject(), "updateField"), value = str(e.getAsJsonObject(), "updateLaterValue");
                    if (!value.isEmpty()) after.addProperty("NAME".equals(field) ? "shopName" : camel(field), value);
                }
                return after;
            }
            case "shop/apply": {
                if ("0".equals(str(shop, "auditStatus"))) throw refuse("已有待审核的更正申请");
                JsonArray apply = parseArray(need(p, "applyList"));
                if (apply.size() == 0) throw refuse("没有更正内容");
                shop.add("apply", apply);
                shop.addProperty("auditStatus", "0");
                return null;
            }
            case "shop/applyStatus": {
                JsonObject status = new JsonObject();
                status.addProperty("auditStatus", str(shop, "auditStatus"));
                return status;
            }
            case "shop/target":
                return shop.has("target") ? shop.get("target") : new JsonObject();
            case "slides": {
                JsonArray slides = new JsonArray();
                for (JsonObject slide : rows("slides", s -> true)) {
                    JsonObject copy = slide.deepCopy();
                    copy.addProperty("imageUrl", url(str(slide, "imageUrl")));
                    slides.add(copy);
                }
                return slides;
            }
            case "message/unread":
                return rows("messages", m -> shopId.equals(str(m, "shopId")) && num(m, "readFlag") == 0).size();
            case "messages": {
                List<JsonObject> rows = rows("messages", m -> shopId.equals(str(m, "shopId"))
                        && str(m, "type").equals(p.get("type"))
                        && (str(m, "phone").isEmpty() || str(m, "phone").equals(p.get("phone"))));
                JsonObject page = page(rows, need(p, "pageSize"), need(p, "page"));
                for (JsonElement listed : page.getAsJsonArray("rows")) {
                    find("messages", "id", str(listed.getAsJsonObject(), "id")).addProperty("readFlag", 1);
                }
                return page;
            }
            case "balance/score":
                return str(shop, "scoreBalance");
            case "balance/rebate":
                return str(shop, "rebateBalance");
            case "records/score":
            case "records/rebate": {
                String kind = path.substring(8);
                return page(rows("assetRecords", r -> shopId.equals(str(r, "shopId")) && kind.equals(str(r, "type"))),
                        need(p, "pageSize"), need(p, "page"));
            }
            case "picture/save": {
                String id = need(p, "attachmentId");
                if (!files.containsKey(id)) throw refuse("图片不存在");
                shop.addProperty("showPicPath", id);
                return null;
            }
            case "activity/types": {
                JsonObject groups = new JsonObject();
                for (String code : new String[]{"1", "2"}) {
                    JsonArray list = new JsonArray();
                    rows("activities", a -> code.equals(str(a, "activityTypeCode"))).forEach(list::add);
                    groups.add("activityTypeCode_" + code, list);
                }
                JsonObject types = new JsonObject();
                types.add("activityList", groups);
                return types;
            }
            case "goods/activityTypes": {
                JsonObject types = new JsonObject();
                types.add("activityTypes", db.getAsJsonObject("config").get("activityList"));
                return types;
            }
            case "goods/list": {
                String activityId = need(p, "activityId"), name = p.getOrDefault("tyreName", "");
                List<JsonObject> goods = rows("goods", g -> activityId.equals(str(g, "activityId"))
                        && match(p.get("specifications"), str(g, "specId")) && match(p.get("figure"), str(g, "figureId"))
                        && match(p.get("tyreSize"), str(g, "tyreSizeId")) && str(g, "displayName").contains(name));
                String page = p.getOrDefault("page", "");
                JsonArray list = new JsonArray();
                for (JsonObject g : page.isEmpty() ? goods : slice(goods, GOODS_PAGE_SIZE, Integer.parseInt(page))) {
                    list.add(goodsView(g, shopId));
                }
                return list;
            }
            case "goods/baseData": {
                String activityId = need(p, "activityId"), keyword = p.getOrDefault("keyword", "");
                List<JsonObject> goods = rows("goods", g -> activityId.equals(str(g, "activityId"))
                        && str(g, "displayName").contains(keyword));
                JsonObject base = new JsonObject();
                base.add("specifications", used("specifications", goods, "specId"));
                base.add("figures", used("figures", goods, "figureId"));
                base.add("tyreSizes", used("tyreSizes", goods, "tyreSizeId"));
                return base;
            }
            case "order/settlement": {
                String activityId = need(p, "activityId");
                JsonArray items = parseArray(need(p, "productList"));
                for (JsonElement item : items) {
                    JsonObject goods = goods(str(item.getAsJsonObject(), "goodsId"));
                    if (!activityId.equals(str(goods, "activityId"))) throw refuse(str(goods, "displayName") + "不在该活动中");
                    checkQuantity(goods, shopId, num(item.getAsJsonObject(), "goodsNum"));
                }
                JsonObject settlement = new JsonObject();
                settlement.addProperty("activityId", activityId);
                settlement.add("items", items);
                object("settlements").add(shopId, settlement);
                return null;
            }
            case "order/confirm": {
                JsonObject settlement = object("settlements").getAsJsonObject(shopId);
                if (settlement == null) throw refuse("没有待确认的订单");
                List<String> chosen = Arrays.asList(p.getOrDefault("goodsId", "").split(","));
                JsonArray items = new JsonArray();
                for (JsonElement item : settlement.getAsJsonArray("items")) {
                    String goodsId = str(item.getAsJsonObject(), "goodsId");
                    if (chosen.equals(Arrays.asList("")) || chosen.contains(goodsId)) {
                        checkQuantity(goods(goodsId), shopId, num(item.getAsJsonObject(), "goodsNum"));
                        items.add(item);
                    }
                }
                if (items.size() == 0) throw refuse("没有要下单的商品");
                JsonObject bought = object("bought");
                for (JsonElement item : items) {
                    JsonObject goods = goods(str(item.getAsJsonObject(), "goodsId"));
                    int n = num(item.getAsJsonObject(), "goodsNum");
                    goods.addProperty("stock", num(goods, "stock") - n);
                    String key = shopId + ":" + str(goods, "activityGoodsId");
                    bought.addProperty(key, num(bought, key) + n);
                }
                JsonObject order = new JsonObject();
                order.addProperty("orderId", "O" + (array(db, "orders").size() + 1));
                order.addProperty("shopId", shopId);
                order.addProperty("addrId", p.get("addrId"));
                order.addProperty("strSpeIds", p.get("strSpeIds"));
                order.addProperty("createTime", now());
                order.add("items", items);
                array(db, "orders").add(order);
                object("settlements").remove(shopId);
                return null;
            }
            case "cart/add": {
                JsonObject goods = goods(need(p, "goodsId"));
                String specId = p.getOrDefault("specId", "");
                int n = Integer.parseInt(need(p, "num"));
                if (n <= 0) throw refuse("数量有误");
                JsonArray cart = array(object("carts"), shopId);
                JsonObject line = null;
                for (JsonElement e : cart) {
                    JsonObject entry = e.getAsJsonObject();
                    if (str(entry, "goodsId").equals(str(goods, "activityGoodsId")) && str(entry, "specId").equals(specId)) line = entry;
                }
                if ((line == null ? 0 : num(line, "num")) + n > num(goods, "stock")) throw refuse(str(goods, "displayName") + "库存不足");
                if (line == null) {
                    line = new JsonObject();
                    line.addProperty("goodsId", str(goods, "activityGoodsId"));
                    line.addProperty("specId", specId);
                    cart.add(line);
                }
                line.addProperty("num", num(line, "num") + n);
                return null;
            }
            case "cart/list": {
                Map<String, JsonArray> groups = new LinkedHashMap<>();
                for (JsonElement e : array(object("carts"), shopId)) {
                    JsonObject line = e.getAsJsonObject().deepCopy(), goods = goods(str(line, "goodsId"));
                    line.add("displayName", goods.get("displayName"));
                    line.add("promotionPrice", goods.get("promotionPrice"));
                    String code = str(find("activities", "activityId", str(goods, "activityId")), "activityTypeCode");
                    groups.computeIfAbsent(code, k -> new JsonArray()).add(line);
                }
                return groups.values();
            }
            case "storage/conditions": {
                JsonObject conditions = new JsonObject();
                for (String name : new String[]{"specifications", "figures", "tyreSizes"}) conditions.add(name, db.get(name));
                return conditions;
            }
            case "storage/records": {
                String month = p.getOrDefault("yearMonth", ""), barcode = p.getOrDefault("barcode", "");
                JsonArray records = new JsonArray();
                for (JsonObject record : rows("records", r -> shopId.equals(str(r, "shopId")))) {
                    JsonObject code = find("barcodes", "barcode", str(record, "barcode"));
                    if (str(record, "scanTime").startsWith(month) && str(record, "barcode").contains(barcode)
                            && match(p.get("specs"), str(code, "specId")) && match(p.get("figures"), str(code, "figureId"))
                            && match(p.get("promotionSizes"), str(code, "tyreSizeId"))) {
                        JsonObject detail = scanVo(code);
                        detail.addProperty("tyreSize", text("tyreSizes", str(code, "tyreSizeId")));
                        detail.add("scanTime", record.get("scanTime"));
                        records.add(detail);
                    }
                }
                return records;
            }
            case "barcode/scan":
                return scanVo(storable(need(p, "barcode")));
            case "storage/put": {
                JsonArray list = parseArray(need(p, "barcodeList"));
                for (JsonElement e : list) storable(str(e.getAsJsonObject(), "barcode"));
                for (JsonElement e : list) {
                    JsonObject record = e.getAsJsonObject().deepCopy();
                    record.addProperty("shopId", shopId);
                    array(db, "records").add(record);
                }
                String key = UUID.randomUUID().toString();
                storageKeys.add(key);
                throw new Answer(298, "入库处理中", key);
            }
            case "storage/result":
                if (!storageKeys.remove(need(p, "key"))) throw refuse("没有该入库结果");
                return null;
            case "storage/log": {
                JsonObject log = new JsonObject();
                log.addProperty("shopId", shopId);
                log.addProperty("time", now());
                log.addProperty("content", p.get("forwardingBarcodeList"));
                array(db, "storageLogs").add(log);
                return null;
            }
            default:
                throw new Answer(404, "没有该接口：" + path, null);
        }
    }

    private Object login(Map<String, String> p) {
        String way = need(p, "loginWay"), name = need(p, "account");
        JsonObject account = find("accounts", "account", name);
        if ("1".equals(way)) {
            checkSms(name, p.get("checkCode"));
            if (account == null) throw refuse("该手机号未注册");
        } else if (account == null || !str(account, "password").equals(p.get("password"))) {
            throw refuse("账号或密码错误");
        }
        JsonArray shops = new JsonArray();
        for (JsonElement id : account.getAsJsonArray("shops")) shops.add(find("shops", "shopId", id.getAsString()));
        String token = UUID.randomUUID().toString();
        JsonObject session = new JsonObject();
        session.addProperty("account", name);
        session.addProperty("shopId", shops.size() > 0 ? str(shops.get(0).getAsJsonObject(), "shopId") : "");
        sessions.put(token, session);
        JsonObject login = new JsonObject();
        login.addProperty("token", token);
        login.add("userType", account.get("userType"));
        login.addProperty("loginWay", Integer.parseInt(way));
        login.addProperty("needSelected", shops.size() > 1 ? 1 : 0);
        login.add("shopList", shops);
        return login;
    }

    /** A new shop under the shop number, with its own account, added to the phone account's shops. */
    private Object registerShop(Map<String, String> p) {
        String phone = need(p, "phoneNo"), number = need(p, "shopNumber");
        checkSms(phone, p.get("checkCode"));
        if (find("accounts", "account", number) != null) throw refuse("门店号已存在");
        JsonObject shop = new JsonObject();
        String shopId = "S" + (db.getAsJsonArray("shops").size() + 1);
        shop.addProperty("shopId", shopId);
        shop.addProperty("shopFlowNumber", number);
        shop.addProperty("phone", phone);
        shop.addProperty("shopCreateTime", now().substring(0, 10));
        shop.addProperty("auditStatus", "0");
        db.getAsJsonArray("shops").add(shop);
        JsonArray shops = new JsonArray();
        shops.add(shopId);
        db.getAsJsonArray("accounts").add(account(number, need(p, "password"), "1", shops));
        JsonObject owner = find("accounts", "account", p.get("phone"));
        if (owner != null) owner.getAsJsonArray("shops").add(shopId);
        return null;
    }

    private static JsonObject account(String name, String password, String userType, JsonArray shops) {
        JsonObject account = new JsonObject();
        account.addProperty("account", name);
        account.addProperty("password", password);
        account.addProperty("userType", userType);
        account.add("shops", shops);
        return account;
    }

    private void checkSms(String phone, String code) {
        if (code == null || !code.equals(sms.get(phone))) throw refuse("验证码错误");
        sms.remove(phone);
    }

    /** The session account's shop named by shopId. */
    private JsonObject shop(JsonObject session, Map<String, String> p) {
        String shopId = need(p, "shopId");
        JsonObject account = find("accounts", "account", str(session, "account"));
        for (JsonElement id : account.getAsJsonArray("shops")) {
            if (id.getAsString().equals(shopId)) return find("shops", "shopId", shopId);
        }
        throw refuse("无权访问该门店");
    }

    private static void sameAccount(JsonObject session, Map<String, String> p) {
        if (!str(session, "account").equals(p.get("account"))) throw refuse("账号与登录信息不符");
    }

    private JsonObject goods(String id) {
        JsonObject goods = find("goods", "activityGoodsId", id);
        if (goods == null) throw refuse("商品不存在");
        return goods;
    }

    /** What the shop may still buy of the goods: its limit less what it bought. */
    private int shopRemain(JsonObject goods, String shopId) {
        return Math.max(0, num(goods, "shopLimit") - num(object("bought"), shopId + ":" + str(goods, "activityGoodsId")));
    }

    private void checkQuantity(JsonObject goods, String shopId, int n) {
        if (n <= 0) throw refuse("数量有误");
        if (n > num(goods, "stock")) throw refuse(str(goods, "displayName") + "库存不足");
        if (n > shopRemain(goods, shopId)) throw refuse(str(goods, "displayName") + "限购" + num(goods, "shopLimit") + str(goods, "unit"));
    }

    private JsonObject goodsView(JsonObject goods, String shopId) {
        JsonObject view = goods.deepCopy();
        view.addProperty("goodsRemainQuantity", num(goods, "stock"));
        view.addProperty("shopRemainQuantity", shopRemain(goods, shopId));
        view.addProperty("residualPercentage", num(goods, "stock") * 100 / Math.max(1, num(goods, "totalStock")));
        view.add("endTime", find("activities", "activityId", str(goods, "activityId")).get("endTime"));
        view.addProperty("serverTime", now());
        view.addProperty("num", "0");
        return view;
    }

    /** The barcode's entry, if it exists and is not stored yet. */
    private JsonObject storable(String barcode) {
        JsonObject code = find("barcodes", "barcode", barcode);
        if (code == null) throw refuse("条码" + barcode + "不存在");
        if (find("records", "barcode", barcode) != null) throw refuse("条码" + barcode + "已入库");
        return code;
    }

    private JsonObject scanVo(JsonObject code) {
        JsonObject scan = new JsonObject();
        scan.add("barcode", code.get("barcode"));
        scan.addProperty("specifications", text("specifications", str(code, "specId")));
        scan.addProperty("figure", text("figures", str(code, "figureId")));
        scan.add("factoryType", code.get("factoryType"));
        return scan;
    }

    private String text(String dictionary, String id) {
        JsonObject entry = find(dictionary, "id", id);
        return entry == null ? "" : str(entry, "text");
    }

    /** The dictionary entries that the goods use. */
    private JsonArray used(String dictionary, List<JsonObject> goods, String key) {
        Set<String> ids = new HashSet<>();
        goods.forEach(g -> ids.add(str(g, key)));
        return toArray(rows(dictionary, d -> ids.contains(str(d, "id"))));
    }

    /** {total, rows}: copies of the rows on the page (pages count from 1). */
    private static JsonObject page(List<JsonObject> rows, String size, String page) {
        JsonObject result = new JsonObject();
        result.addProperty("total", rows.size());
        JsonArray list = new JsonArray();
        slice(rows, Integer.parseInt(size), Integer.parseInt(page)).forEach(r -> list.add(r.deepCopy()));
        result.add("rows", list);
        return result;
    }

    private static List<JsonObject> slice(List<JsonObject> rows, int size, int page) {
        int from = Math.min(rows.size(), Math.max(0, page - 1) * size);
        return rows.subList(from, Math.min(rows.size(), from + size));
    }

    private List<JsonObject> rows(String name, Predicate<JsonObject> filter) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement e : array(db, name)) {
            if (filter.test(e.getAsJsonObject())) rows.add(e.getAsJsonObject());
        }
        return rows;
    }

    private JsonObject find(String name, String key, String value) {
        List<JsonObject> rows = rows(name, o -> str(o, key).equals(value));
        return rows.isEmpty() ? null : rows.get(0);
    }

    private JsonObject object(String name) {
        if (!db.has(name)) db.add(name, new JsonObject());
        return db.getAsJsonObject(name);
    }

    private static JsonArray array(JsonObject owner, String name) {
        if (!owner.has(name)) owner.add(name, new JsonArray());
        return owner.getAsJsonArray(name);
    }

    private static JsonArray toArray(List<JsonObject> rows) {
        JsonArray array = new JsonArray();
        rows.forEach(array::add);
        return array;
    }

    private static JsonArray parseArray(String json) {
        return new JsonParser().parse(json).getAsJsonArray();
    }

    private String url(String path) {
        return path.startsWith("http") ? path : requestBase + path;
    }

    private static boolean match(String wanted, String value) {
        return wanted == null || wanted.isEmpty() || wanted.equals(value);
    }

    private static String camel(String field) {
        StringBuilder name = new StringBuilder();
        for (String part : field.toLowerCase().split("_")) {
            name.append(name.length() == 0 ? part : Character.toUpperCase(part.charAt(0)) + part.substring(1));
        }
        return name.toString();
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private static int num(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? 0 : e.getAsInt();
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    private static String need(Map<String, String> p, String key) {
        String value = p.get(key);
        if (value == null || value.isEmpty()) throw refuse("缺少" + key);
        return value;
    }

    private static Answer refuse(String message) {
        return new Answer(400, message, null);
    }

    private static void parse(String query, Map<String, String> into) {
        if (query == null || query.isEmpty()) return;
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            try {
                into.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8"),
                        eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
        return out.toByteArray();
    }

    /** Sends the bytes, or HTTP 401 (404 for a file) when there are none. */
    private static void send(HttpExchange exchange, byte[] bytes, String type) throws IOException {
        if (bytes == null) {
            exchange.sendResponseHeaders(type == null ? 401 : 404, -1);
        } else {
            exchange.getResponseHeaders().set("Content-Type", type);
            exchange.sendResponseHeaders(200, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        }
        exchange.close();
    }

    /** An answer other than success: its code, message and data. */
    private static class Answer extends RuntimeException {
        final int code;
        final String data;

        Answer(int code, String message, String data) {
            super(message);
            this.code = code;
            this.data = data;
        }
    }
}
