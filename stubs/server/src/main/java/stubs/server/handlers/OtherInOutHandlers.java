/*
 * Stand-in server paths of other inbound (其它入库) and other outbound (其他出库): bill numbers, in/out types, departments
 * and persons, serial number ranges, the line save that adds to (in) or takes from (out) the stock accounts, the history
 * of saved lines and their revoke, which puts the stock back. Data: other-inout.json (types, bills, lines), merged into
 * the server's data; materials, locations and stock accounts are the shared tables of commonlib.json, departments and
 * users those of seed.json.
 */
package stubs.server.handlers;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import stubs.server.StubServer;
import stubs.server.StubServer.ApiError;
import stubs.server.StubServer.Call;

import java.math.BigDecimal;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import static stubs.server.handlers.StockHandlers.eq;
import static stubs.server.handlers.StockHandlers.num;
import static stubs.server.handlers.StockHandlers.page;
import static stubs.server.handlers.StockHandlers.str;

public final class OtherInOutHandlers {

    private final StubServer s;
    private final AtomicInteger seq = new AtomicInteger(100);

    private OtherInOutHandlers(StubServer s) {
        this.s = s;
    }

    public static void register(StubServer s) {
        for (Map.Entry<String, JsonElement> e : StubServer.load("other-inout.json").entrySet()) {
            if (!s.db.has(e.getKey())) s.db.add(e.getKey(), e.getValue());
        }
        OtherInOutHandlers h = new OtherInOutHandlers(s);
        s.on("/api/shop/com/scmDept/fuzzyScmDept", h::depts);
        s.on("/api/shop/com/scmPerson/fuzzyScmPerson", h::persons);
        s.on("/api/scm/serial/serialNo/preSnInfoSaleOrder", h::serials);
        s.on("/api/scm/stock/stockAccount/fuzzyStockAccountBarcodeForOut", h::fuzzyBarcode);
        s.on("/api/scm/stock/stockOtherOut/scanGetBarcode", h::scanBarcode);
        for (String way : new String[]{"In", "Out"}) {
            String p = "/api/scm/stock/stockOther" + way + "/";
            s.on(p + "queryOrderNumber", c -> (way.equals("In") ? "QTRK" : "QTCK") + h.seq.incrementAndGet());
            s.on("/api/scm/primary/stockOther" + way + "Type/fuzzyStockOther" + way + "Type", c -> h.types(c, "stockOther" + way + "Types"));
            s.on(p + "pdaInsertStockOther" + way, c -> h.insert(c, way));
            s.on(p + "pdaStockOther" + way + "History", c -> h.history(c, way));
            s.on(p + "pdaRepealStockOther" + way + "Detail", c -> h.repeal(c, way));
        }
    }

    /** Rows whose code equals fuzzyCode, or whose code or name contains fuzzyName. */
    private static boolean match(Call c, JsonObject row, String code, String name) {
        if (c.str("fuzzyCode") != null) return c.str("fuzzyCode").equals(str(row, code));
        String n = c.str("fuzzyName");
        return n == null || String.valueOf(str(row, code)).contains(n) || String.valueOf(str(row, name)).contains(n);
    }

    private Object types(Call c, String table) {
        JsonArray list = new JsonArray();
        for (JsonElement e : s.table(table)) if (match(c, e.getAsJsonObject(), "code", "name")) list.add(e);
        return page(c, list);
    }

    private JsonObject dept(String deptId) {
        JsonObject d = s.find("departments", "deptId", deptId).deepCopy();
        d.add("id", d.get("deptId"));
        return d;
    }

    private Object depts(Call c) {
        JsonArray list = new JsonArray();
        for (JsonElement e : s.table("departments")) {
            if (match(c, e.getAsJsonObject(), "deptCode", "deptName")) list.add(dept(str(e.getAsJsonObject(), "deptId")));
        }
        return page(c, list);
    }

    /** Users as persons, each with its default department; deptId narrows them to that department's members. */
    private Object persons(Call c) {
        JsonArray list = new JsonArray();
        for (JsonElement e : s.table("users")) {
            JsonObject u = e.getAsJsonObject();
            String deptId = c.str("deptId");
            if (!match(c, u, "personCode", "personName") || deptId != null && !u.getAsJsonArray("deptIds").toString().contains("\"" + deptId + "\"")) continue;
            JsonObject p = dept(deptId != null ? deptId : str(u, "defaultDeptId"));
            for (String f : new String[]{"personCode", "personName"}) p.add(f, u.get(f));
            p.add("id", u.get("personId"));
            list.add(p);
        }
        return page(c, list);
    }

    /** The next free serial numbers of each asked material: prefix SN, then a run of qty numbers. */
    private Object serials(Call c) {
        JsonArray out = new JsonArray();
        for (JsonElement e : c.json.getAsJsonArray()) {
            JsonObject ask = e.getAsJsonObject(), r = new JsonObject();
            int qty = num(str(ask, "qty")).intValue(), start = seq.get() + 1;
            seq.addAndGet(qty);
            r.addProperty("serialNoPre", "SN");
            r.addProperty("startSerialno", String.valueOf(start));
            r.addProperty("endSerialno", String.valueOf(start + qty - 1));
            r.addProperty("qty", qty);
            out.add(r);
        }
        return out;
    }

    /** A stock account with its material and location fields, as OwRecordBean reads it. */
    private JsonObject view(JsonObject a) {
        JsonObject v = a.deepCopy();
        JsonObject m = s.find("materials", "id", str(a, "materialId")), l = s.find("storageLocations", "id", str(a, "storageLocationId"));
        for (String f : new String[]{"materialCode", "materialName", "materialSpec", "unitName"}) v.add(f, m.get(f));
        for (String f : new String[]{"storageLocationCode", "storageLocationName", "warehouseId", "warehouseCode", "warehouseName"}) v.add(f, l.get(f));
        if (!v.has("stockStatus")) v.addProperty("stockStatus", 1);
        return v;
    }

    private Object fuzzyBarcode(Call c) {
        JsonArray list = new JsonArray();
        for (JsonElement e : s.table("stockAccounts")) {
            JsonObject a = e.getAsJsonObject();
            if (str(a, "barcode") != null && str(a, "barcode").contains(String.valueOf(c.str("fuzzyName"))) && num(str(a, "qty")).signum() > 0) list.add(view(a));
        }
        return page(c, list);
    }

    /** The one account of the barcode and/or material code; with several (or none for a bare material), stockAccountState 2 asks the user to pick one. */
    private Object scanBarcode(Call c) {
        String barcode = c.str("barcode"), code = c.str("materialCode");
        JsonObject m = code == null ? null : s.find("materials", "materialCode", code);
        if (code != null && m == null) throw new ApiError("40400", "未查询到物料：" + code);
        JsonArray hits = new JsonArray();
        for (JsonElement e : s.table("stockAccounts")) {
            JsonObject a = e.getAsJsonObject();
            if (eq(a, "barcode", barcode) && (m == null || eq(a, "materialId", str(m, "id"))) && num(str(a, "qty")).signum() > 0) hits.add(view(a));
        }
        if (hits.size() == 0 && m == null) throw new ApiError("40400", "未查询到库存：" + barcode);
        if (hits.size() == 1) {
            JsonObject one = hits.get(0).getAsJsonObject();
            one.addProperty("stockAccountState", 1);
            return one;
        }
        // Several accounts (or none): only what was asked, the barcode and the material, so the picker lists them all.
        JsonObject r = new JsonObject();
        if (m != null) {
            r.add("materialId", m.get("id"));
            for (String f : new String[]{"materialCode", "materialName", "materialSpec", "unitName"}) r.add(f, m.get(f));
        }
        r.addProperty("barcode", barcode);
        r.addProperty("stockAccountState", 2);
        return r;
    }

    /** The account a saved line goes to: same material, location, barcode and batch; in creates it when missing. */
    private JsonObject account(JsonObject line, boolean create) {
        for (JsonElement e : s.table("stockAccounts")) {
            JsonObject a = e.getAsJsonObject();
            if (eq(a, "materialId", str(line, "materialId")) && eq(a, "storageLocationId", str(line, "storageLocationId"))
                    && same(line, a, "barcode") && same(line, a, "batchNo")) return a;
        }
        if (!create) throw new ApiError("40401", "库存不足");
        JsonObject a = new JsonObject();
        a.addProperty("id", s.newAccountId());
        for (String f : new String[]{"barcode", "materialId", "storageLocationId", "batchNo", "mto", "prepBatchNo", "prepNo", "stockStatus"}) a.add(f, line.get(f));
        a.addProperty("qty", 0);
        s.table("stockAccounts").add(a);
        return a;
    }

    /** Whether field is equal in both rows, a missing value counting as empty. */
    private static boolean same(JsonObject x, JsonObject y, String field) {
        return java.util.Objects.toString(str(x, field), "").equals(java.util.Objects.toString(str(y, field), ""));
    }

    /** Adds qty (negative takes) to the account; an account never goes below zero. */
    private static void move(JsonObject account, BigDecimal qty) {
        BigDecimal left = num(str(account, "qty")).add(qty);
        if (left.signum() < 0) throw new ApiError("40401", "库存不足");
        account.addProperty("qty", left);
    }

    /** Saves one line: the first save of a bill (no id) creates the bill, later ones add to it; the stock moves at once. */
    private Object insert(Call c, String way) {
        JsonObject b = c.body(), line = b.getAsJsonArray("list").get(0).getAsJsonObject();
        String billId = c.str("id");
        if (billId == null) billId = "B" + seq.incrementAndGet();
        boolean in = way.equals("In");
        move(account(line, in), in ? num(str(line, "qty")) : num(str(line, "qty")).negate());
        JsonObject d = line.deepCopy();
        d.addProperty("id", "D" + seq.incrementAndGet());
        d.addProperty("parentId", billId);
        for (String f : new String[]{"billNo", "billDate", "transactionBillDate", "stockType" + way + "Id", "remark", "businessDeptId", "businessPersonId", "warehousePersonId"}) {
            if (b.has(f)) d.add(f, b.get(f));
        }
        d.addProperty(in ? "inTime" : "transactionBillDate", in ? str(b, "billDate") : str(b, "transactionBillDate"));
        d.addProperty(way.toLowerCase() + "Status", 2); // booked: the stock has moved
        s.table("stockOther" + way + "Lines").add(d);
        JsonObject r = new JsonObject();
        r.addProperty("id", billId);
        return r;
    }

    /** Saved lines, newest first, narrowed by the filter (selectType 0: the logged-in user's own) and shown with their names. */
    private Object history(Call c, String way) {
        boolean in = way.equals("In");
        String from = c.str(in ? "startDateTime" : "starDate"), to = c.str(in ? "endDateTime" : "endDate"), status = way.toLowerCase() + "Status";
        JsonArray list = new JsonArray();
        JsonArray lines = s.table("stockOther" + way + "Lines");
        for (int i = lines.size() - 1; i >= 0; i--) {
            JsonObject d = lines.get(i).getAsJsonObject();
            String date = String.valueOf(str(d, in ? "inTime" : "transactionBillDate"));
            if (!eq(d, "billNo", c.str("billNo")) || !eq(d, "stockType" + way + "Id", c.str("stockType" + way + "Id"))
                    || !eq(d, "storageLocationId", c.str("storageLocationId")) || !eq(d, "warehouseId", c.str("wareHouseId"))
                    || !eq(d, status, c.str(status)) || !StockHandlers.mine(s, c, d, "warehousePersonId")
                    || from != null && date.compareTo(from) < 0 || to != null && date.compareTo(to) > 0) continue;
            JsonObject v = view(d);
            JsonObject type = s.find("stockOther" + way + "Types", "id", str(d, "stockType" + way + "Id"));
            v.add("stockType" + way + "Name", type == null ? null : type.get("name"));
            list.add(v);
        }
        return page(c, list);
    }

    /** Revokes saved lines (in: {id}; out: {id: bill, list: [line ids]}): the stock goes back and the lines are gone. */
    private Object repeal(Call c, String way) {
        boolean in = way.equals("In");
        JsonArray ids = in ? new JsonArray() : c.body().getAsJsonArray("list");
        if (in) ids.add(c.str("id"));
        JsonArray lines = s.table("stockOther" + way + "Lines");
        for (JsonElement id : ids) {
            JsonObject d = s.find("stockOther" + way + "Lines", "id", id.getAsString());
            if (d == null) throw new ApiError("40402", "记录不存在或已撤销");
            move(account(d, !in), in ? num(str(d, "qty")).negate() : num(str(d, "qty")));
            lines.remove(d);
        }
        return "";
    }
}
