/*
 * Stand-in server paths of the app shell (start, terminal, login, home): terminal activation, users by the
 * last four phone digits, login (password, boss password, restricted login, QR code), departments, notices,
 * device info, factory rule, menu permissions, app configs, serial rule and replay-log config.
 */
package stubs.server.handlers;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import stubs.server.StubServer;
import stubs.server.StubServer.ApiError;
import stubs.server.StubServer.Call;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Serves the app-shell paths of the stub server from its db tables. Activation binds a device to a
 * shop in terminals, and most login paths require that binding. A login stores a session holding
 * personId, shopId and deptId under a fresh token in s.sessions, and the session-based handlers
 * read those values back. QR codes live only in an in-memory map and expire after
 * qrCodeTtlSeconds. A user of the code's shop scans it to attach a personId, and loginByUuid then
 * logs that person in and removes the code.
 */
public final class ShellHandlers {

    private final StubServer s;
    /** QR login codes by uuid: shopId, type, created (ms), personId once scanned. */
    private final Map<String, JsonObject> qrCodes = new HashMap<>();

    private ShellHandlers(StubServer s) {
        this.s = s;
    }

    public static void register(StubServer s) {
        ShellHandlers h = new ShellHandlers(s);
        s.on("/api/terminal/activate", h::terminal);
        s.on("/api/terminal/check", h::terminal);
        s.on("/api/user/listByPhone", h::usersByPhone);
        s.on("/api/user/login", c -> h.login(c, h.shopUser(c, h.terminalShop(c)), true));
        s.on("/api/user/loginByUuid", h::loginByUuid);
        s.on("/api/user/info", c -> h.user(h.shopUser(c, c.session().get("shopId").getAsString())));
        s.on("/api/user/loginDomain", h::loginDomain);
        s.on("/api/user/logout", c -> { s.sessions.remove(c.str("token")); return null; });
        s.on("/api/login/config", h::loginConfig);
        s.on("/api/login/qrcode/create", h::createCode);
        s.on("/api/login/qrcode/scan", h::scanCode);
        s.on("/api/login/qrcode/state", c -> h.codeInfo(c.str("uuid")));
        s.on("/api/login/qrcode/sign", h::signCode);
        s.on("/api/dept/list", h::departments);
        s.on("/api/dept/switch", h::switchDept);
        s.on("/api/notice/current", h::currentNotice);
        s.on("/api/notice/read", h::markRead);
        s.on("/api/device/upload", h::uploadDevice);
        s.on("/api/factory/rule", c -> h.shop(c).get("factoryConfig"));
        s.on("/api/permission/factory", c -> h.shop(c).get("menuPermissions"));
        s.on("/api/permission/user", h::userPermissions);
        s.on("/api/config/apollo", c -> s.db.getAsJsonObject("apolloConfig").get(String.valueOf(c.str("model"))));
        s.on("/api/config/mes", c -> s.db.getAsJsonObject("mesConfig").get(String.valueOf(c.str("model"))));
        s.on("/api/config/newFunction", c -> h.shop(c).get("newFunctionConfigs"));
        s.on("/api/config/shopKind", h::shopKinds);
        s.on("/api/serial/rule", c -> h.shop(c).get("serialRule"));
        s.on("/api/replay/config", c -> s.db.get("replayConfig"));
        s.on("/api/replay/logParse", h::logParse);
        s.on("/api/maintenance/status", c -> s.db.get("maintenance"));
    }

    // ---- terminal ----

    /** Checks the device; with a factory account and activation code, binds it to that shop first. */
    private Object terminal(Call c) {
        String deviceId = c.str("deviceId");
        JsonObject t = s.find("terminals", "deviceId", deviceId);
        String account = c.str("factoryAccount");
        String code = c.str("activationCode");
        if (account != null || code != null) {
            JsonObject shop = s.find("shops", "factoryAccount", account);
            if (shop == null || !shop.get("activationCode").getAsString().equals(code)) {
                throw new ApiError("320003", "工厂账号或激活码错误");
            }
            if (t == null) {
                t = new JsonObject();
                t.addProperty("deviceId", deviceId);
                t.addProperty("uuid", UUID.randomUUID().toString());
                s.table("terminals").add(t);
            }
            t.addProperty("shopId", shop.get("shopId").getAsString());
        } else if (t == null) {
            throw new ApiError("320002", "设备未激活，请先注册");
        }
        JsonObject shop = s.find("shops", "shopId", t.get("shopId").getAsString());
        JsonObject info = new JsonObject();
        info.addProperty("uuid", t.get("uuid").getAsString());
        for (String f : new String[]{"shopId", "shopName", "tenantId", "businessId", "domain"}) info.add(f, shop.get(f));
        return info;
    }

    /** The shop the calling device is bound to (320002 when it is not activated). */
    private String terminalShop(Call c) {
        JsonObject t = s.find("terminals", "deviceId", c.str("deviceId"));
        if (t == null) throw new ApiError("320002", "设备未激活，请先注册");
        return t.get("shopId").getAsString();
    }

    // ---- users and login ----

    private Object usersByPhone(Call c) {
        String shopId = terminalShop(c);
        String digits = c.str("phone");
        JsonArray list = new JsonArray();
        for (JsonElement e : s.table("users")) {
            JsonObject u = e.getAsJsonObject();
            if (shopId.equals(u.get("shopId").getAsString()) && digits != null && !digits.isEmpty()
                    && u.get("phoneNo").getAsString().endsWith(digits)) {
                list.add(user(u));
            }
        }
        return list;
    }

    private JsonObject shopUser(Call c, String shopId) {
        JsonObject u = s.find("users", "personId", c.str("personId"));
        if (u == null || !shopId.equals(u.get("shopId").getAsString())) throw new ApiError("40010404", "用户不存在");
        return u;
    }

    /** Logs the user in after the boss-password and restriction checks; returns LoginInfo. */
    private Object login(Call c, JsonObject u, boolean checkPassword) {
        if (checkPassword && u.has("bossPassword")) {
            String pwd = c.str("password");
            if (pwd == null || pwd.isEmpty()) throw new ApiError("40010112", "请输入老板密码");
            if (!pwd.equals(u.get("bossPassword").getAsString())) throw new ApiError("40010512", "密码错误");
        }
        String limit = u.has("limit") ? u.get("limit").getAsString() : "";
        if (limit.equals("routeMac") && !u.get("routeMac").getAsString().equalsIgnoreCase(String.valueOf(c.str("routeMac")))) {
            throw new ApiError("40020127", "登录受控：请连接指定网络后登录");
        }
        if (limit.equals("location") && (c.str("latitude") == null || c.str("longitude") == null)) {
            throw new ApiError("40020126", "登录受控：需要定位信息");
        }
        String token = UUID.randomUUID().toString().replace("-", "");
        JsonObject session = new JsonObject();
        session.add("personId", u.get("personId"));
        session.add("shopId", u.get("shopId"));
        session.add("deptId", u.get("defaultDeptId"));
        s.sessions.put(token, session);
        JsonObject info = new JsonObject();
        info.addProperty("tokenId", token);
        info.add("superRole", u.get("superRole"));
        info.add("defaultDept", s.find("departments", "deptId", u.get("defaultDeptId").getAsString()));
        for (String f : new String[]{"shopId", "personId", "personName"}) info.add(f, u.get(f));
        return info;
    }

    /** Logs in the person who scanned (and confirmed) the QR code; the code is used up. */
    private Object loginByUuid(Call c) {
        JsonObject code = liveCode(c.str("uuid"));
        if (!code.has("personId")) throw new ApiError("20001", "二维码未扫描");
        JsonObject u = s.find("users", "personId", code.get("personId").getAsString());
        Object info = login(c, u, false);
        qrCodes.remove(c.str("uuid"));
        return info;
    }

    /** Signs the session's user in to its shop's domain: the domain, shop, person and token sent must be the session's. */
    private Object loginDomain(Call c) {
        JsonObject session = c.session();
        JsonObject shop = shop(c);
        if (!shop.get("domain").getAsString().equals(c.str("domain")) || !shop.get("shopId").getAsString().equals(c.str("shopId"))
                || !session.get("personId").getAsString().equals(c.str("personId")) || !c.token().equals(c.str("token"))) {
            throw new ApiError("40010403", "域登录信息不符");
        }
        JsonObject o = new JsonObject();
        for (String f : new String[]{"domain", "shopId", "shopName"}) o.add(f, shop.get(f));
        o.add("personId", session.get("personId"));
        return o;
    }

    private Object loginConfig(Call c) {
        JsonObject shop = s.find("shops", "shopId", c.str("shopId"));
        if (shop == null) throw new ApiError("40010404", "店铺不存在");
        JsonObject o = new JsonObject();
        o.add("enableLastFourEntry", shop.get("enableLastFourEntry"));
        return o;
    }

    /** The user as the app reads it (no password or restriction fields). */
    private JsonObject user(JsonObject u) {
        JsonObject o = new JsonObject();
        for (String f : new String[]{"personId", "personName", "personCode", "phoneNo", "superRole"}) o.add(f, u.get(f));
        o.add("phone", u.get("phoneNo"));
        o.add("currentDept", s.find("departments", "deptId", u.get("defaultDeptId").getAsString()));
        return o;
    }

    private JsonObject sessionUser(Call c) {
        return s.find("users", "personId", c.session().get("personId").getAsString());
    }

    // ---- QR code login ----

    private Object createCode(Call c) {
        if (s.find("shops", "shopId", c.str("shopId")) == null) throw new ApiError("40010404", "店铺不存在");
        String uuid = UUID.randomUUID().toString();
        JsonObject code = new JsonObject();
        code.addProperty("shopId", c.str("shopId"));
        code.addProperty("type", c.str("loginType"));
        code.addProperty("created", System.currentTimeMillis());
        qrCodes.put(uuid, code);
        return codeInfo(uuid);
    }

    /** The OA app's side: a user of the code's shop scans the QR code and confirms. */
    private Object scanCode(Call c) {
        JsonObject code = liveCode(c.str("uuid"));
        JsonObject u = shopUser(c, code.get("shopId").getAsString());
        code.add("personId", u.get("personId"));
        return codeInfo(c.str("uuid"));
    }

    /** Poll state: 20001 waiting, 20003 scanned, 20004 expired or unknown. */
    private JsonObject codeInfo(String uuid) {
        JsonObject code = qrCodes.get(uuid);
        JsonObject o = new JsonObject();
        o.addProperty("uuid", uuid);
        o.add("type", code == null ? null : code.get("type"));
        o.addProperty("code", code == null || expired(code) ? "20004" : code.has("personId") ? "20003" : "20001");
        return o;
    }

    /** The OA app granted the login of this code: it must be scanned and not expired. */
    private Object signCode(Call c) {
        JsonObject code = liveCode(c.str("uuid"));
        if (!code.has("personId")) throw new ApiError("20001", "二维码未扫描");
        return codeInfo(c.str("uuid"));
    }

    private JsonObject liveCode(String uuid) {
        JsonObject code = uuid == null ? null : qrCodes.get(uuid);
        if (code == null || expired(code)) throw new ApiError("20004", "二维码已过期");
        return code;
    }

    private boolean expired(JsonObject code) {
        long ttl = s.db.get("qrCodeTtlSeconds").getAsLong() * 1000;
        return System.currentTimeMillis() - code.get("created").getAsLong() >= ttl;
    }

    // ---- home ----

    private JsonObject shop(Call c) {
        return s.find("shops", "shopId", c.session().get("shopId").getAsString());
    }

    private Object departments(Call c) {
        JsonArray list = new JsonArray();
        for (JsonElement id : sessionUser(c).getAsJsonArray("deptIds")) {
            list.add(s.find("departments", "deptId", id.getAsString()));
        }
        return StubServer.listResp(list);
    }

    private Object switchDept(Call c) {
        JsonObject u = sessionUser(c);
        String deptId = c.str("deptId");
        if (deptId == null || !u.getAsJsonArray("deptIds").contains(new JsonPrimitive(deptId))) {
            throw new ApiError("40030001", "无该部门权限");
        }
        c.session().addProperty("deptId", deptId);
        u.addProperty("defaultDeptId", deptId);
        return null;
    }

    /** The menu permissions of the user in a department (default: the session's); a super role gets all. */
    private Object userPermissions(Call c) {
        JsonObject u = sessionUser(c);
        JsonArray all = shop(c).getAsJsonArray("menuPermissions");
        if (u.get("superRole").getAsBoolean()) return all;
        String deptId = c.str("deptId") != null ? c.str("deptId") : c.session().get("deptId").getAsString();
        JsonObject dept = s.find("departments", "deptId", deptId);
        if (dept == null || !u.getAsJsonArray("deptIds").contains(dept.get("deptId"))) {
            throw new ApiError("40030001", "无该部门权限");
        }
        JsonArray codes = dept.getAsJsonArray("serviceCodes");
        JsonArray list = new JsonArray();
        for (JsonElement e : all) {
            JsonObject p = e.getAsJsonObject().deepCopy();
            if (codes != null && !codes.contains(p.get("serviceCode"))) p.addProperty("enableService", "0");
            list.add(p);
        }
        return list;
    }

    /** The first notice of the shop this user has not read, or null. */
    private Object currentNotice(Call c) {
        String shopId = c.session().get("shopId").getAsString();
        JsonElement personId = c.session().get("personId");
        for (JsonElement e : s.table("notices")) {
            JsonObject n = e.getAsJsonObject();
            if (shopId.equals(n.get("shopId").getAsString()) && !n.getAsJsonArray("readBy").contains(personId)) {
                JsonObject o = new JsonObject();
                for (String f : new String[]{"id", "title", "content"}) o.add(f, n.get(f));
                return o;
            }
        }
        return null;
    }

    private Object markRead(Call c) {
        JsonElement personId = c.session().get("personId");
        JsonElement ids = c.body().get("ids");
        if (ids == null || !ids.isJsonArray()) throw new ApiError("400", "ids 为空");
        for (JsonElement id : ids.getAsJsonArray()) {
            JsonObject n = s.find("notices", "id", id.getAsString());
            if (n != null && !n.getAsJsonArray("readBy").contains(personId)) n.getAsJsonArray("readBy").add(personId);
        }
        return null;
    }

    private Object uploadDevice(Call c) {
        JsonObject d = c.body().deepCopy();
        d.add("personId", c.session().get("personId"));
        d.addProperty("uploadTime", System.currentTimeMillis());
        s.table("deviceInfos").add(d);
        return null;
    }

    private Object shopKinds(Call c) {
        JsonArray list = new JsonArray();
        for (JsonElement e : s.table("shopKinds")) {
            if (e.getAsJsonObject().get("shopKind").getAsString().equals(c.str("shopKind"))) list.add(e);
        }
        return StubServer.listResp(list);
    }

    private Object logParse(Call c) {
        String filePath = c.str("filePath");
        if (filePath == null || filePath.isEmpty()) throw new ApiError("400", "filePath 为空");
        JsonObject o = new JsonObject();
        o.addProperty("filePath", filePath);
        o.addProperty("time", System.currentTimeMillis());
        s.table("logParses").add(o);
        return null;
    }
}
