/*
 * Stand-in server paths of stock query (库存查询), stock transfer (移位) and stock count (盘点): stock accounts
 * joined with their material, storage location and warehouse, lookups by code, the transfer that moves qty between
 * locations and its records. Data: stock.json (warehouses, transfer records), merged into the server's data; stock
 * accounts, materials and locations are the shared tables of commonlib.json.
 */
package stubs.server.handlers;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import stubs.server.StubServer;
import stubs.server.StubServer.ApiError;
import stubs.server.StubServer.Call;

import java.math.BigDecimal;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Predicate;

public final class StockHandlers {

    private static final String SCM = "/api/scm";
    private final StubServer s;
    private final AtomicInteger seq = new AtomicInteger(100);

    private StockHandlers(StubServer s) {
        this.s = s;
    }

    public static void register(StubServer s) {
        for (Map.Entry<String, JsonElement> e : StubServer.load("stock.json").entrySet()) {
            if (!s.db.has(e.getKey())) s.db.add(e.getKey(), e.getValue());
        }
        StockHandlers h = new StockHandlers(s);
        // stock query
        s.on(SCM + "/primary/warehouse/fuzzyWarehouse", c -> h.fuzzy(c, "warehouses", "warehouseCode", "warehouseName"));
        s.on(SCM + "/stock/stockAccount/fuzzyStockAccountBatchNo", c -> h.fuzzyAccounts(c, "batchNo"));
        s.on(SCM + "/serial/serialNo/selectDateCodeBySerialNo", c -> h.fuzzyAccounts(c, "serialNoPre"));
        s.on(SCM + "/stock/stockAccount/StockAccountScanGetMaterial", c -> h.byCode("materials", "materialCode", c.str("materialCode"), "物料"));
        s.on(SCM + "/stock/stockAccount/StockAccountScanGetWarehouse", c -> h.byCode("warehouses", "warehouseCode", c.str("warehouseCode"), "仓库"));
        s.on(SCM + "/stock/stockAccount/StockAccountScanGetStorageLocation",
                c -> h.byCode("storageLocations", "storageLocationCode", c.str("storageLocationCode"), "库位").get(0));
        s.on(SCM + "/stock/stockAccount/queryStockAccount", h::queryStockAccount);
        // transfer
        String move = SCM + "/pda/StockMarkAdjustMove/";
        s.on(move + "scanGetBarcode", c -> h.oneAccount(c, a -> true));
        s.on(move + "scanGetAccountLocation", c -> h.oneAccount(c, a -> eq(a, "storageLocationId", c.str("storageLocationId"))));
        s.on(SCM + "/stock/stockAccount/queryStockAccountByBatchNo", h::queryStockAccount);
        s.on(move + "insertStockMarkAdjustMove", h::insertMove);
        s.on(move + "queryStockMarkAdjustMove", h::queryMoves);
        // stock count
        String count = SCM + "/stock/stkCounting/";
        s.on(count + "getPdaStkCountingOrderPage", c -> page(c, h.rows("stkCountingOrders", r -> str(r, "billNo").contains(c.str("fuzzyBillNo") == null ? "" : c.str("fuzzyBillNo")))));
        s.on(count + "getPdaStkCountingDetailQuantity", h::countQuantity);
        s.on(count + "getPdaStkCountingDetailData", h::countDetails);
        s.on(count + "pdaSubmitStkCountingOrder", h::submitCount);
        s.on(count + "getPdaStkCountingMixPage", c -> page(c, h.reversed(h.rows("stkCountingRecords", r -> eq(r, "materialId", c.str("materialId"))
                && eq(r, "countingOrderPersonId", c.str("countingOrderPersonId")) && mine(s, c, r, "countingOrderPersonId")
                && within(str(r, "countingOrderDate"), c.str("startCountingOrderDate"), c.str("endCountingOrderDate"))))));
    }

    // ---- helpers ----

    static String str(JsonObject o, String f) {
        JsonElement e = o == null ? null : o.get(f);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    static boolean eq(JsonObject row, String field, String value) {
        return value == null || value.isEmpty() || value.equals(str(row, field));
    }

    /** Whether date (yyyy-MM-dd ...) lies from the day from to the day to; an absent bound is open. */
    static boolean within(String date, String from, String to) {
        return (from == null || date.compareTo(from) >= 0) && (to == null || date.substring(0, Math.min(date.length(), to.length())).compareTo(to) <= 0);
    }

    /** The logged-in person of c, or null without a login. */
    static String personId(StubServer s, Call c) {
        JsonObject session = c.token() == null ? null : s.sessions.get(c.token());
        return session == null ? null : str(session, "personId");
    }

    /** The belong filter: selectType 0 (是) keeps only rows whose field is the caller; 1 (否), none, or no login keeps all. */
    static boolean mine(StubServer s, Call c, JsonObject row, String field) {
        String me = personId(s, c);
        return !"0".equals(c.str("selectType")) || me == null || me.equals(str(row, field));
    }

    static BigDecimal num(String v) {
        return v == null || v.isEmpty() ? BigDecimal.ZERO : new BigDecimal(v);
    }

    String newId(String prefix) {
        return prefix + seq.incrementAndGet();
    }

    static String now() {
        return LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
    }

    /** One page (pageNum from 1) of list; the whole list without pageSize. */
    static JsonObject page(Call c, JsonArray list) {
        String size = c.str("pageSize");
        if (size == null) return StubServer.listResp(list);
        int n = Integer.parseInt(size), from = (Integer.parseInt(c.str("pageNum") == null ? "1" : c.str("pageNum")) - 1) * n;
        JsonArray out = new JsonArray();
        for (int i = from; i < Math.min(list.size(), from + n); i++) out.add(list.get(i));
        JsonObject o = StubServer.listResp(out);
        o.addProperty("totalCount", list.size());
        return o;
    }

    /** Rows of table matching fuzzyName (contained in one of fields) or fuzzyCode (equal to the first field). */
    private JsonObject fuzzy(Call c, String table, String... fields) {
        String name = c.str("fuzzyName"), code = c.str("fuzzyCode");
        JsonArray list = new JsonArray();
        for (JsonElement e : s.table(table)) {
            JsonObject row = e.getAsJsonObject();
            boolean hit = code != null ? code.equals(str(row, fields[0])) : name == null;
            for (String f : fields) hit |= name != null && str(row, f) != null && str(row, f).contains(name);
            if (hit) list.add(row);
        }
        return page(c, list);
    }

    /** Stock rows whose field contains fuzzyName, one per distinct value. */
    private JsonObject fuzzyAccounts(Call c, String field) {
        JsonArray list = new JsonArray();
        java.util.Set<String> seen = new java.util.HashSet<>();
        for (JsonObject a : accounts(a -> str(a, field) != null && str(a, field).contains(String.valueOf(c.str("fuzzyName"))))) {
            if (seen.add(str(a, field))) list.add(a);
        }
        return page(c, list);
    }

    /** Rows of table whose code equals code, each with its id also under its own name (warehouseId, ...). */
    private JsonArray byCode(String table, String field, String code, String what) {
        JsonArray list = new JsonArray();
        for (JsonElement e : s.table(table)) {
            if (e.getAsJsonObject().has(field) && str(e.getAsJsonObject(), field).equals(code)) {
                JsonObject row = e.getAsJsonObject().deepCopy();
                if (!row.has(field.replace("Code", "Id"))) row.add(field.replace("Code", "Id"), row.get("id"));
                list.add(row);
            }
        }
        if (list.size() == 0) throw new ApiError("40400", "未查询到" + what + "：" + code);
        return list;
    }

    /** A stock account with its material, location and warehouse fields, as the app's stock beans read it. */
    JsonObject view(JsonObject a) {
        JsonObject v = a.deepCopy();
        v.add("accountId", a.get("id"));
        JsonObject m = s.find("materials", "id", str(a, "materialId"));
        JsonObject l = s.find("storageLocations", "id", str(a, "storageLocationId"));
        for (String f : new String[]{"materialCode", "materialName", "materialSpec", "unitId", "unitName"}) v.add(f, m.get(f));
        for (String f : new String[]{"storageLocationCode", "storageLocationName", "warehouseId", "warehouseCode", "warehouseName"}) v.add(f, l.get(f));
        if (!v.has("stockStatus")) v.addProperty("stockStatus", 1);
        return v;
    }

    /** Views of the accounts that pass test. */
    java.util.List<JsonObject> accounts(Predicate<JsonObject> test) {
        java.util.List<JsonObject> out = new java.util.ArrayList<>();
        for (JsonElement e : s.table("stockAccounts")) {
            JsonObject v = view(e.getAsJsonObject());
            if (test.test(v)) out.add(v);
        }
        return out;
    }

    // ---- stock query ----

    /** Accounts matching every filter sent; zero-qty rows only with stockQtyStatus 1. */
    private Object queryStockAccount(Call c) {
        boolean zero = "1".equals(c.str("stockQtyStatus"));
        JsonArray list = new JsonArray();
        for (JsonObject a : accounts(a -> eq(a, "barcode", c.str("barcode")) && eq(a, "batchNo", c.str("batchNo"))
                && eq(a, "warehouseId", c.str("warehouseId")) && eq(a, "storageLocationId", c.str("storageLocationId"))
                && eq(a, "materialId", c.str("materialId")) && eq(a, "id", c.str("id")) && eq(a, "serialNoPre", c.str("serialNoPre"))
                && (zero || num(str(a, "qty")).signum() != 0) && SalesOutHandlers.onBill(s, c, a))) {
            list.add(a);
        }
        return page(c, list);
    }

    // ---- transfer ----

    /** The account of barcode (and materialCode) that passes test; stockAccountState 2 when several do. */
    private Object oneAccount(Call c, Predicate<JsonObject> test) {
        java.util.List<JsonObject> hits = accounts(a -> eq(a, "barcode", c.str("barcode"))
                && eq(a, "materialCode", c.str("materialCode")) && test.test(a));
        if (hits.isEmpty()) throw new ApiError("40400", "未查询到库存台账");
        JsonObject a = hits.get(0);
        a.addProperty("stockAccountState", hits.size() > 1 ? 2 : 1);
        return a;
    }

    /** Moves qty of an account to the destination location: the source loses it, the destination account gains it. */
    private Object insertMove(Call c) {
        JsonObject from = s.find("stockAccounts", "id", c.str("accountId"));
        JsonObject dest = s.find("storageLocations", "id", c.str("destinationLocationId"));
        BigDecimal qty = num(c.str("qty"));
        if (from == null || !eq(from, "storageLocationId", c.str("storageLocationId"))) throw new ApiError("40400", "库存台账不存在");
        if (dest == null || str(dest, "id").equals(str(from, "storageLocationId"))) throw new ApiError("40001", "目标库位错误");
        if (qty.signum() <= 0 || qty.compareTo(num(str(from, "qty"))) > 0) throw new ApiError("40002", "移动数量必须大于零且不大于库存数量");
        from.addProperty("qty", num(str(from, "qty")).subtract(qty));
        JsonObject to = null;
        for (JsonElement e : s.table("stockAccounts")) {
            JsonObject a = e.getAsJsonObject();
            if (eq(a, "storageLocationId", str(dest, "id")) && str(a, "barcode").equals(str(from, "barcode"))
                    && str(a, "materialId").equals(str(from, "materialId")) && java.util.Objects.equals(str(a, "batchNo"), str(from, "batchNo"))) to = a;
        }
        if (to == null) {
            to = from.deepCopy();
            to.addProperty("id", newId("S"));
            to.addProperty("storageLocationId", str(dest, "id"));
            to.addProperty("qty", 0);
            s.table("stockAccounts").add(to);
        }
        to.addProperty("qty", num(str(to, "qty")).add(qty));
        JsonObject record = view(from);
        record.addProperty("id", newId("MV"));
        record.addProperty("qty", qty);
        record.addProperty("destinationLocationId", str(dest, "id"));
        record.add("destinationLocationCode", dest.get("storageLocationCode"));
        record.add("destinationLocationName", dest.get("storageLocationName"));
        record.add("destinationWarehouseId", dest.get("warehouseId"));
        record.add("destinationWarehouseName", dest.get("warehouseName"));
        record.addProperty("gmtCreate", now());
        record.addProperty("createBy", personId(s, c));
        s.table("stockMoves").add(record);
        JsonArray list = new JsonArray();
        list.add(record);
        return StubServer.listResp(list);
    }

    /** Transfer records matching the filters, newest first. */
    private Object queryMoves(Call c) {
        JsonArray list = new JsonArray();
        for (JsonElement e : s.table("stockMoves")) {
            JsonObject r = e.getAsJsonObject();
            if (eq(r, "barcode", c.str("barcode")) && eq(r, "materialId", c.str("materialId")) && eq(r, "warehouseId", c.str("warehouseId"))
                    && eq(r, "storageLocationId", c.str("storageLocationId")) && eq(r, "destinationLocationId", c.str("destinationLocationId"))
                    && eq(r, "destinationWarehouseId", c.str("destinationWarehouseId")) && mine(s, c, r, "createBy")) {
                list.add(r);
            }
        }
        JsonArray desc = new JsonArray();
        for (int i = list.size() - 1; i >= 0; i--) desc.add(list.get(i));
        return page(c, desc);
    }

    // ---- stock count ----

    JsonArray rows(String table, Predicate<JsonObject> test) {
        JsonArray out = new JsonArray();
        for (JsonElement e : s.table(table)) if (test.test(e.getAsJsonObject())) out.add(e);
        return out;
    }

    JsonArray reversed(JsonArray list) {
        JsonArray out = new JsonArray();
        for (int i = list.size() - 1; i >= 0; i--) out.add(list.get(i));
        return out;
    }

    private static boolean counted(JsonObject d) {
        return !"1".equals(str(d, "stkCountingDetailsStatus"));
    }

    /** How many lines of the order wait to be counted and how many are counted. */
    private Object countQuantity(Call c) {
        JsonArray lines = rows("stkCountingDetails", d -> eq(d, "orderId", c.str("id")));
        int done = 0;
        for (JsonElement e : lines) if (counted(e.getAsJsonObject())) done++;
        JsonObject o = new JsonObject();
        o.addProperty("waitStkCountingQty", lines.size() - done);
        o.addProperty("stkCountingQty", done);
        return o;
    }

    /** The order's lines in the asked statuses, each as its stock account with the line's id, status and qty. */
    private Object countDetails(Call c) {
        JsonArray statuses = c.body().getAsJsonArray("stkCountingDetailsStatusList");
        JsonArray list = new JsonArray();
        for (JsonElement e : rows("stkCountingDetails", d -> eq(d, "orderId", c.str("id")))) {
            JsonObject d = e.getAsJsonObject();
            JsonObject v = view(s.find("stockAccounts", "id", str(d, "accountId")));
            String fuzzy = c.str("fuzzyName");
            if ((statuses != null && !statuses.contains(d.get("stkCountingDetailsStatus"))) || !eq(v, "barcode", c.str("barcode"))
                    || !eq(v, "materialId", c.str("materialId")) || !eq(v, "storageLocationId", c.str("storageLocationId"))
                    || (fuzzy != null && !fuzzy.isEmpty() && !(str(v, "barcode") + str(v, "materialCode") + str(v, "materialName")).contains(fuzzy))) continue;
            v.add("stockAccountQty", d.has("stockAccountQty") ? d.get("stockAccountQty") : v.get("qty"));
            v.add("qty", d.get("qty"));
            for (String f : new String[]{"id", "stkCountingDetailsStatus", "rowNo"}) v.add(f, d.get(f));
            list.add(v);
        }
        return page(c, list);
    }

    /** Counts each line: the stock account takes the counted qty (a new account when none is there), the order's
     * line is marked counted (2, or 3 with a difference) and a counting record is kept; replies the records. */
    private Object submitCount(Call c) {
        String orderId = c.str("id");
        JsonObject order = orderId == null || orderId.isEmpty() ? null : s.find("stkCountingOrders", "id", orderId);
        if (orderId != null && !orderId.isEmpty() && order == null) throw new ApiError("40400", "盘点单不存在");
        JsonArray saved = new JsonArray();
        for (JsonElement e : c.body().getAsJsonArray("list")) {
            JsonObject row = e.getAsJsonObject();
            if (str(row, "storageLocationId") == null || s.find("storageLocations", "id", str(row, "storageLocationId")) == null) throw new ApiError("40001", "库位不能为空");
            BigDecimal qty = num(str(row, "qty"));
            if (qty.signum() < 0) throw new ApiError("40002", "盘点数量不能小于零");
            JsonObject detail = str(row, "id") == null ? null : s.find("stkCountingDetails", "id", str(row, "id"));
            JsonObject account = detail != null ? s.find("stockAccounts", "id", str(detail, "accountId")) : null;
            for (JsonElement a : s.table("stockAccounts")) {
                JsonObject acc = a.getAsJsonObject();
                if (account == null && eq(acc, "storageLocationId", str(row, "storageLocationId")) && str(acc, "barcode").equals(str(row, "barcode"))
                        && eq(acc, "materialId", str(row, "materialId"))) account = acc;
            }
            if (account == null) {
                if (str(row, "materialId") == null) throw new ApiError("40003", "物料不能为空");
                account = new JsonObject();
                account.addProperty("id", newId("S"));
                for (String f : new String[]{"barcode", "materialId", "storageLocationId", "batchNo"}) account.add(f, row.get(f));
                account.addProperty("qty", 0);
                s.table("stockAccounts").add(account);
            }
            BigDecimal before = num(str(account, "qty"));
            JsonObject record = view(account);
            record.addProperty("id", newId("CR"));
            record.addProperty("stockAccountQty", before);
            record.addProperty("qty", qty);
            record.addProperty("countingOrderDate", now());
            record.addProperty("countingOrderPersonId", personId(s, c));
            if (order != null) record.add("billNo", order.get("billNo"));
            s.table("stkCountingRecords").add(record);
            saved.add(record);
            account.addProperty("qty", qty);
            if (detail != null) {
                detail.addProperty("stockAccountQty", before);
                detail.addProperty("qty", qty);
                detail.addProperty("stkCountingDetailsStatus", qty.compareTo(before) == 0 ? 2 : 3);
            }
        }
        if (order != null && rows("stkCountingDetails", d -> eq(d, "orderId", orderId) && !counted(d)).size() == 0) {
            order.addProperty("stkCountingStatus", 2);
        }
        return saved;
    }
}
