/*
 * Stand-in server paths of product warehousing (com.hp.pelteza, 生产入库: by flow card and by box) and scrap
 * (com.hp.sware, 报废入库): the card / box / batch / barcode look-ups of the screens, the stock-ins (which put the
 * quantity into stock at the location and take it off the card's, box's or work order's waiting quantity), the history lists
 * and their revoke (which undoes both). Data: pwsw.json, merged into the server's data; stock lives in
 * commonlib's stockAccounts, materials, locations and work orders in commonlib.json.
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
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;

public final class PwSwHandlers {

    private final StubServer s;
    private int seq = 100;

    private PwSwHandlers(StubServer s) {
        this.s = s;
    }

    public static void register(StubServer s) {
        for (Map.Entry<String, JsonElement> e : StubServer.load("pwsw.json").entrySet()) {
            if (!s.db.has(e.getKey())) s.db.add(e.getKey(), e.getValue());
        }
        // the work order that the stock-in / scrap screens by work order fill their material and serial info from
        JsonObject wo = s.find("workOrders", "id", "WO1");
        if (wo != null && !wo.has("materialId")) {
            JsonObject m = s.find("materials", "id", "M1");
            for (String f : new String[]{"materialId", "materialCode", "materialName", "materialSpec"}) wo.add(f, m.get(f.equals("materialId") ? "id" : f));
            wo.addProperty("snInfoId", "SN3");
            wo.addProperty("waitStockQty", 5);
        }
        PwSwHandlers h = new PwSwHandlers(s);
        String pp = "/api/mes/pp/";
        s.on(pp + "mobile/flowCard/fuzzyFlowCardStock", c -> h.page(c, "pwFlowCards", r -> code(c, r, "cardNo")));
        s.on(pp + "mobile/flowCard/fuzzyFlowCardScrapStock", c -> h.page(c, "pwFlowCards", r -> code(c, r, "cardNo")));
        s.on(pp + "flowCard/fuzzyScreenFlowCard", c -> h.page(c, "pwFlowCards", r -> code(c, r, "cardNo")));
        s.on(pp + "flowCard/fuzzyScreenBatchNo", c -> h.page(c, "pwFlowCards", r -> code(c, r, "batchNo")));
        s.on(pp + "box/fuzzyScreenBoxNoForStock", c -> h.page(c, "pwBoxes", r -> code(c, r, "boxNo")));
        s.on(pp + "box/fuzzyScreenBoxNo", c -> h.page(c, "pwBoxes", r -> code(c, r, "boxNo")));
        s.on(pp + "stockCard/scanGetCardNo", c -> h.row("pwFlowCards", "cardNo", c.str("cardNo"), "流转卡不存在"));
        s.on(pp + "stockScrap/scanGetCardNo", c -> h.row("pwFlowCards", "cardNo", c.str("cardNo"), "流转卡不存在"));
        s.on(pp + "stockBox/scanGetBoxNo", c -> h.row("pwBoxes", "boxNo", c.str("boxNo"), "箱号不存在"));
        s.on(pp + "stockCard/fuzzyBatchNoForStock", c -> h.strings(c, "batchNo"));
        s.on(pp + "stockCard/fuzzyPrepBatchNoForStock", c -> h.strings(c, "prepBatchNo"));
        s.on(pp + "stockCard/createBarcodeForStock", c -> "TM" + h.next());
        s.on(pp + "stockCard/createBarcodeForStockWhite", c -> "TM" + h.next());
        s.on(pp + "stockCard/createBatchNoForStock", c -> "PC" + h.next());
        s.on(pp + "stockCard/insertPpStock", c -> h.insert(c, "ppStocks", "1", false));
        s.on(pp + "stockCard/insertPpStockPda", c -> h.insert(c, "ppStocks", "1", false));
        s.on(pp + "stockBox/insertPpStock", c -> h.insert(c, "ppStocks", "2", false));
        s.on(pp + "stockScrap/insertPpStockScrap", c -> h.insert(c, "ppScrapStocks", null, false));
        s.on(pp + "stockScrap/insertPpStockScrapPda", c -> h.insert(c, "ppScrapStocks", null, true));
        s.on(pp + "stockCard/queryPpStock", c -> h.records(c, "ppStocks", "1"));
        s.on(pp + "stockBox/queryPpStock", c -> h.records(c, "ppStocks", "2"));
        s.on(pp + "stockScrap/queryPpStockScrap", c -> h.records(c, "ppScrapStocks", null));
        s.on(pp + "stockCard/repealPpStock", c -> h.repeal(c, "ppStocks"));
        s.on(pp + "stockBox/repealPpStock", c -> h.repeal(c, "ppStocks"));
        s.on(pp + "stockScrap/repealPpStockScrap", c -> h.repeal(c, "ppScrapStocks"));
        s.on(pp + "stockScrap/repealPpStockScrapPda", c -> h.repeal(c, "ppScrapStocks"));
    }

    // ---- helpers ----

    private static String str(JsonObject o, String f) {
        JsonElement e = o.get(f);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    private static boolean eq(JsonObject o, String f, String v) {
        return v != null && v.equals(str(o, f));
    }

    private static boolean has(JsonObject o, String f, String text) {
        return text == null || text.isEmpty() || (str(o, f) != null && str(o, f).contains(text));
    }

    /** An exact fuzzyCode match, else fuzzyName contained in the field. */
    private static boolean code(Call c, JsonObject r, String f) {
        return c.str("fuzzyCode") != null ? eq(r, f, c.str("fuzzyCode")) : has(r, f, c.str("fuzzyName"));
    }

    private static BigDecimal num(JsonObject o, String f) {
        String v = str(o, f);
        return v == null || v.isEmpty() ? BigDecimal.ZERO : new BigDecimal(v);
    }

    private int next() {
        return ++seq;
    }

    private JsonObject page(Call c, String table, Predicate<JsonObject> match) {
        return page(c, s.table(table), match);
    }

    private static JsonObject page(Call c, JsonArray rows, Predicate<JsonObject> match) {
        int size = c.str("pageSize") == null ? 10 : Integer.parseInt(c.str("pageSize"));
        int skip = (c.str("pageNum") == null ? 0 : Integer.parseInt(c.str("pageNum")) - 1) * size;
        JsonArray list = new JsonArray();
        int n = 0;
        for (JsonElement e : rows) {
            if (!match.test(e.getAsJsonObject())) continue;
            if (n++ >= skip && list.size() < size) list.add(e);
        }
        JsonObject o = StubServer.listResp(list);
        o.addProperty("totalCount", n);
        return o;
    }

    private JsonObject row(String table, String field, String value, String missing) {
        JsonObject r = s.find(table, field, value);
        if (r == null) throw new ApiError("500", missing);
        return r;
    }

    /** True when v is empty or the field equals it. */
    private static boolean is(JsonObject o, String f, String v) {
        return v == null || v.isEmpty() || eq(o, f, v);
    }

    /**
     * The distinct batch (or reserve batch) numbers that contain fuzzyName, of the cards and of the records of
     * cardKind (1 stock-in, 2 scrap), narrowed to the work order (id), the source type and the batch asked.
     */
    private Set<String> strings(Call c, String field) {
        Set<String> out = new LinkedHashSet<>();
        JsonArray rows = s.table("pwFlowCards").deepCopy();
        rows.addAll(s.table("2".equals(c.str("cardKind")) ? "ppScrapStocks" : "ppStocks"));
        for (JsonElement e : rows) {
            JsonObject r = e.getAsJsonObject();
            if (str(r, field) != null && has(r, field, c.str("fuzzyName")) && is(r, "workOrderId", c.str("id"))
                    && is(r, "sourceType", c.str("sourceType")) && is(r, "batchNo", c.str("batchNo"))) out.add(str(r, field));
        }
        return out;
    }

    /** Adds delta (may be negative) to the stock of the material/barcode at the location. */
    private void stock(JsonObject rec, BigDecimal delta) {
        for (JsonElement e : s.table("stockAccounts")) {
            JsonObject a = e.getAsJsonObject();
            if (eq(a, "materialId", str(rec, "materialId")) && eq(a, "storageLocationId", str(rec, "storageLocationId"))
                    && String.valueOf(str(rec, "barcode")).equals(String.valueOf(str(a, "barcode")))) {
                BigDecimal q = num(a, "qty").add(delta);
                if (q.signum() < 0) throw new ApiError("500", "库存不足，无法撤销");
                a.addProperty("qty", q);
                return;
            }
        }
        if (delta.signum() < 0) throw new ApiError("500", "库存不足，无法撤销");
        JsonObject a = new JsonObject();
        a.addProperty("id", s.newAccountId());
        a.addProperty("barcode", str(rec, "barcode"));
        a.addProperty("materialId", str(rec, "materialId"));
        a.addProperty("storageLocationId", str(rec, "storageLocationId"));
        a.addProperty("batchNo", str(rec, "batchNo"));
        a.addProperty("qty", delta);
        s.table("stockAccounts").add(a);
    }

    /** The card, box or work order the stock-in draws on (null for a stock-in without source). */
    private JsonObject source(JsonObject b) {
        if (b.has("boxId") && !b.get("boxId").isJsonNull()) return s.find("pwBoxes", "id", str(b, "boxId"));
        if ("10".equals(str(b, "sourceType"))) return s.find("workOrders", "id", str(b, "workOrderId"));
        return s.find("pwFlowCards", "id", str(b, "flowCardId"));
    }

    /**
     * A stock-in: checks the quantity and location, records it, puts it into stock and takes it off the source's
     * waiting quantity. barcodeKind is 1 (card), 2 (box) or null (scrap); checkScrap turns on the work order check.
     */
    private String insert(Call c, String table, String barcodeKind, boolean checkScrap) {
        JsonObject b = c.body();
        BigDecimal qty = num(b, "stockQty");
        if (qty.signum() <= 0) throw new ApiError("500", "入库数量必须大于0");
        JsonObject loc = row("storageLocations", "id", str(b, "storageLocationId"), "库位不存在");
        JsonObject src = source(b);
        String materialId = str(b, "materialId") != null ? str(b, "materialId") : src == null ? null : str(src, "materialId");
        JsonObject mat = row("materials", "id", materialId, "物料不存在");
        // a work order may be stocked in over its quantity once the user has confirmed it
        if (src != null && barcodeKind != null && num(src, "waitStockQty").compareTo(qty) < 0 && src.has("waitStockQty")
                && !"10".equals(str(b, "sourceType"))) {
            throw new ApiError("500", "入库数量超过待入库数量");
        }
        if (checkScrap && "10".equals(str(b, "sourceType")) && "true".equals(str(b, "checkQty"))) {
            JsonElement limit = s.db.getAsJsonObject("pwWorkOrderQty").get(str(b, "workOrderId"));
            BigDecimal done = BigDecimal.ZERO;
            for (JsonElement e : s.table(table)) {
                if (eq(e.getAsJsonObject(), "workOrderId", str(b, "workOrderId"))) done = done.add(num(e.getAsJsonObject(), "stockQty"));
            }
            if (limit != null && done.add(qty).compareTo(limit.getAsBigDecimal()) > 0) {
                throw new ApiError("30021028", "报废数量超过工单数量，是否继续？");
            }
        }
        JsonObject rec = b.deepCopy();
        rec.addProperty("id", (barcodeKind == null ? "SW" : "PW") + next());
        rec.addProperty("materialId", materialId);
        for (String f : new String[]{"materialCode", "materialName", "materialSpec", "materialTypeId"}) rec.addProperty(f, str(mat, f));
        for (String f : new String[]{"storageLocationCode", "storageLocationName", "warehouseId"}) rec.addProperty(f, str(loc, f));
        if (src != null) {
            for (String f : new String[]{"cardNo", "boxNo", "prepBatchNo", "processNo"}) if (!rec.has(f) && src.has(f)) rec.add(f, src.get(f));
            if (!rec.has("batchNo") || rec.get("batchNo").isJsonNull()) rec.add("batchNo", src.get("batchNo"));
        }
        if (!rec.has("barcode")) rec.add("barcode", b.get("barCode"));
        if (barcodeKind != null) rec.addProperty("barcodeKind", barcodeKind);
        if (!rec.has("sourceType")) rec.addProperty("sourceType", src == null ? 0 : 20);
        rec.addProperty("stockDate", LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")));
        stock(rec, qty);
        if (src != null && barcodeKind != null && src.has("waitStockQty")) {
            src.addProperty("waitStockQty", num(src, "waitStockQty").subtract(qty));
            src.addProperty("finishQty", num(src, "finishQty").add(qty));
        }
        s.table(table).add(rec);
        return str(rec, "id");
    }

    /** The records of table, newest first, filtered as the history screens ask. */
    private JsonObject records(Call c, String table, String barcodeKind) {
        JsonArray rows = new JsonArray();
        JsonArray all = s.table(table);
        for (int i = all.size() - 1; i >= 0; i--) rows.add(all.get(i));
        String source = c.str("sourceType");
        return page(c, rows, r -> (barcodeKind == null || eq(r, "barcodeKind", barcodeKind))
                && (c.str("flowCardId") == null || eq(r, "flowCardId", c.str("flowCardId")))
                && (c.str("boxId") == null || eq(r, "boxId", c.str("boxId")))
                && (c.str("materialId") == null || eq(r, "materialId", c.str("materialId")))
                && has(r, "batchNo", c.str("batchNo"))
                && (source == null || eq(r, "sourceType", source))
                && (c.str("workOrderId") == null || eq(r, "workOrderId", c.str("workOrderId")))
                && has(r, "handwrittenSourceNo", c.str("handwrittenSourceNo")));
    }

    /** Revoke: takes the quantity back out of stock, back onto the source, and drops the record. */
    private String repeal(Call c, String table) {
        JsonObject rec = row(table, "id", c.str("id"), "记录不存在");
        BigDecimal qty = num(rec, "stockQty");
        stock(rec, qty.negate());
        JsonObject src = source(rec);
        if (src != null && rec.has("barcodeKind") && src.has("waitStockQty")) {
            src.addProperty("waitStockQty", num(src, "waitStockQty").add(qty));
            src.addProperty("finishQty", num(src, "finishQty").subtract(qty));
        }
        s.table(table).remove(rec);
        return "撤销成功";
    }
}
