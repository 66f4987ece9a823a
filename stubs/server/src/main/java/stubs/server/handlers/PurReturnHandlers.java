/*
 * Stand-in server paths of purchase return (采购退货): lookups over the receipt barcode lines of purchase.json and the
 * shared stockAccounts; a return takes its qty out of a stock account, adds it to the receipt line's returned qty and
 * writes a record (purReturnRecords, purreturn.json); repeal puts both back. The receipt-line scan is served by
 * PurchaseHandlers.
 */
package stubs.server.handlers;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import stubs.server.StubServer;
import stubs.server.StubServer.ApiError;
import stubs.server.StubServer.Call;

import java.math.BigDecimal;
import java.util.LinkedHashSet;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Predicate;

import static stubs.server.handlers.StockHandlers.eq;
import static stubs.server.handlers.StockHandlers.num;
import static stubs.server.handlers.StockHandlers.page;
import static stubs.server.handlers.StockHandlers.str;

public final class PurReturnHandlers {

    private static final String SCM = "/api/scm";
    private final StubServer s;
    private final AtomicInteger seq = new AtomicInteger(100);

    private PurReturnHandlers(StubServer s) {
        this.s = s;
    }

    public static void register(StubServer s) {
        for (java.util.Map.Entry<String, JsonElement> e : StubServer.load("purreturn.json").entrySet()) {
            if (!s.db.has(e.getKey())) s.db.add(e.getKey(), e.getValue());
        }
        PurReturnHandlers h = new PurReturnHandlers(s);
        String rcv = SCM + "/sale/purRcvOrder/", ret = SCM + "/pur/purReturn/";
        s.on(rcv + "fuzzyPurRcvBarcodeGenerateReceiveNo", c -> h.strings(c, "receiveNo"));
        s.on(rcv + "fuzzyPurRcvBarcodeGenerateBarcode", c -> h.strings(c, "barcode"));
        s.on(rcv + "purReturnQueryPurRcvBarcodeGenerate", h::receiptLines);
        s.on(ret + "pdaScanStorageLocation", h::scanLocation);
        s.on(SCM + "/stock/stockAccount/fuzzyStockAccountBarcodeAndStorageLocation", c -> page(c, h.stock(a -> eq(a, "barcode", c.str("barcode"))
                && (str(a, "storageLocationCode").contains(String.valueOf(c.str("fuzzyName"))) || str(a, "storageLocationName").contains(String.valueOf(c.str("fuzzyName")))))));
        s.on("/api/share/bill/share/stockAccount/queryStockAccount", h::queryStock);
        s.on("/api/share/bill/share/stockAccount/pdaPurReturnQueryStock", h::queryStock);
        s.on(ret + "pdaSavePurReturn", h::save);
        s.on(ret + "pdaGetPurReturnMixPage", h::records);
        s.on(ret + "pdaRrepealPurReturnDetail", h::repeal);
    }

    /** Stock accounts with qty, joined with material and location, that pass test. */
    JsonArray stock(Predicate<JsonObject> test) {
        JsonArray out = new JsonArray();
        for (JsonElement e : s.table("stockAccounts")) {
            JsonObject v = e.getAsJsonObject().deepCopy();
            if (num(str(v, "qty")).signum() <= 0) continue;
            JsonObject m = s.find("materials", "id", str(v, "materialId"));
            JsonObject l = s.find("storageLocations", "id", str(v, "storageLocationId"));
            for (String f : new String[]{"materialCode", "materialName", "materialSpec", "unitId", "unitName"}) v.add(f, m.get(f));
            for (String f : new String[]{"storageLocationCode", "storageLocationName", "warehouseId"}) v.add(f, l.get(f));
            v.add("stockQty", v.get("qty"));
            if (!v.has("stockStatus")) v.addProperty("stockStatus", "1");
            if (test.test(v)) out.add(v);
        }
        return out;
    }

    /** Distinct receipt nos or barcodes: those containing fuzzyName, or the one equal to fuzzyCode. */
    private Object strings(Call c, String field) {
        String name = c.str("fuzzyName"), code = c.str("fuzzyCode");
        Set<String> seen = new LinkedHashSet<>();
        for (JsonElement e : s.table("purRcvBarcodes")) {
            String v = str(e.getAsJsonObject(), field);
            if (v != null && (code != null ? code.equals(v) : v.contains(String.valueOf(name)))) seen.add(v);
        }
        JsonArray list = new JsonArray();
        seen.forEach(list::add);
        return page(c, list);
    }

    /** Receipt lines of receiveNo / barcode, as the return picker reads them (its id is the generate id). */
    private Object receiptLines(Call c) {
        JsonArray list = new JsonArray();
        for (JsonElement e : s.table("purRcvBarcodes")) {
            JsonObject l = e.getAsJsonObject();
            if (!eq(l, "receiveNo", c.str("receiveNo")) || !eq(l, "barcode", c.str("barcode"))) continue;
            JsonObject v = l.deepCopy();
            v.add("id", l.get("parentId"));
            v.add("sourceRcvDetailId", l.get("id"));
            JsonObject m = s.find("materials", "id", str(l, "materialId"));
            for (String f : new String[]{"materialCode", "materialName", "materialSpec", "unitId", "unitName"}) v.add(f, m.get(f));
            v.add("supplierName", s.find("suppliers", "id", str(l, "supplierId")).get("supplierName"));
            list.add(v);
        }
        return page(c, list);
    }

    /** The stock of barcode at the location of code fuzzyCode; stockAccountState 0 when that location holds none. */
    private Object scanLocation(Call c) {
        JsonObject loc = s.find("storageLocations", "storageLocationCode", c.str("fuzzyCode"));
        if (loc == null) throw new ApiError("40400", "库位不存在：" + c.str("fuzzyCode"));
        JsonArray hits = stock(a -> eq(a, "storageLocationId", str(loc, "id")) && eq(a, "barcode", c.str("barcode"))
                && eq(a, "materialId", c.str("materialId")));
        if (hits.size() == 0) {
            JsonObject none = new JsonObject();
            none.addProperty("stockAccountState", "0");
            return none;
        }
        JsonObject a = hits.get(0).getAsJsonObject();
        a.addProperty("stockAccountState", "1");
        a.add("storageLocationId", loc.get("id"));
        return a;
    }

    private Object queryStock(Call c) {
        return page(c, stock(a -> eq(a, "barcode", c.str("barcode")) && eq(a, "storageLocationId", c.str("storageLocationId"))
                && eq(a, "materialId", c.str("materialId")) && (c.str("fuzzyBarcode") == null || str(a, "barcode") != null
                && str(a, "barcode").contains(c.str("fuzzyBarcode")))));
    }

    /** Takes returnQty out of the stock account of barcode at the location, onto the receipt line, and records it. */
    private Object save(Call c) {
        BigDecimal qty = num(c.str("returnQty"));
        if (qty.signum() <= 0) throw new ApiError("40002", "退货数量必须大于0");
        JsonObject account = null;
        for (JsonElement e : s.table("stockAccounts")) {
            JsonObject a = e.getAsJsonObject();
            if (java.util.Objects.equals(str(a, "barcode"), c.str("barcode")) && eq(a, "materialId", c.str("materialId"))
                    && eq(a, "storageLocationId", c.str("storageLocationId"))) account = a;
        }
        if (account == null) throw new ApiError("40400", "库存台账不存在");
        if (qty.compareTo(num(str(account, "qty"))) > 0) throw new ApiError("40003", "退货数量不能大于库存数量");
        account.addProperty("qty", num(str(account, "qty")).subtract(qty));
        JsonObject line = s.find("purRcvBarcodes", "id", c.str("sourceRcvBarcodeDetailsId"));
        if (line != null) line.addProperty("barcodeReturnQty", num(str(line, "barcodeReturnQty")).add(qty));
        JsonObject rec = c.body().deepCopy();
        rec.addProperty("id", "PR" + seq.incrementAndGet());
        rec.add("stockAccountId", account.get("id"));
        rec.add("materialId", account.get("materialId"));
        rec.add("storageLocationId", account.get("storageLocationId"));
        rec.addProperty("returnDate", StockHandlers.now());
        rec.addProperty("createPersonId", StockHandlers.personId(s, c));
        if (line != null) {
            rec.add("receiveNo", line.get("receiveNo"));
            rec.add("sourceBillNo", line.get("sourceBillNo"));
            rec.add("sourceRowNo", line.get("sourceRowNo"));
        } else if (s.find("purOrders", "id", c.str("sourceId")) != null) {
            rec.add("sourceBillNo", s.find("purOrders", "id", c.str("sourceId")).get("billNo"));
        }
        if (!rec.has("inboundSourceType")) rec.addProperty("inboundSourceType", line != null ? "20" : "0");
        s.table("purReturnRecords").add(rec);
        return "";
    }

    /** Whether field of r contains the value of key sent (or none is sent). */
    private static boolean has(Call c, String key, JsonObject r, String field) {
        return c.str(key) == null || str(r, field) != null && str(r, field).contains(c.str(key));
    }

    /** Return records, newest first, filtered by what is sent: fields, return date range (days), source types and bill numbers, own ones. */
    private Object records(Call c) {
        Set<String> types = new LinkedHashSet<>();
        if (c.body().has("inboundSourceTypeList")) c.body().getAsJsonArray("inboundSourceTypeList").forEach(t -> types.add(t.getAsString()));
        String from = c.str("startReturnDate"), to = c.str("endReturnDate");
        JsonArray list = new JsonArray();
        JsonArray all = s.table("purReturnRecords");
        for (int i = all.size() - 1; i >= 0; i--) {
            JsonObject r = all.get(i).getAsJsonObject();
            String day = str(r, "returnDate").substring(0, 10);
            if (!eq(r, "barcode", c.str("barcode")) || !eq(r, "materialId", c.str("materialId")) || !eq(r, "storageLocationId", c.str("storageLocationId"))
                    || !eq(r, "warehouseId", c.str("warehouseId")) || !types.isEmpty() && !types.contains(str(r, "inboundSourceType"))
                    || from != null && day.compareTo(from) < 0 || to != null && day.compareTo(to) > 0 || !StockHandlers.mine(s, c, r, "createPersonId")
                    || !has(c, "fuzzyWriteSourceBillNo", r, "writeSourceBillNo") || !has(c, "fuzzyPurOrderBillNo", r, "sourceBillNo")
                    || !has(c, "fuzzyReceiveNo", r, "receiveNo")) continue;
            JsonObject v = r.deepCopy();
            JsonObject m = s.find("materials", "id", str(r, "materialId"));
            for (String f : new String[]{"materialCode", "materialName", "materialSpec"}) v.add(f, m.get(f));
            v.add("storageLocationName", s.find("storageLocations", "id", str(r, "storageLocationId")).get("storageLocationName"));
            JsonObject sup = s.find("suppliers", "id", str(r, "supplierId"));
            if (sup != null) v.add("supplierName", sup.get("supplierName"));
            list.add(v);
        }
        return page(c, list);
    }

    /** Puts a return's qty back into its stock account and off its receipt line, and drops the record. */
    private Object repeal(Call c) {
        JsonObject rec = s.find("purReturnRecords", "id", c.str("id"));
        if (rec == null) throw new ApiError("40400", "退货记录不存在");
        BigDecimal qty = num(str(rec, "returnQty"));
        JsonObject account = s.find("stockAccounts", "id", str(rec, "stockAccountId"));
        account.addProperty("qty", num(str(account, "qty")).add(qty));
        JsonObject line = s.find("purRcvBarcodes", "id", str(rec, "sourceRcvBarcodeDetailsId"));
        if (line != null) line.addProperty("barcodeReturnQty", num(str(line, "barcodeReturnQty")).subtract(qty));
        s.table("purReturnRecords").remove(rec);
        return "";
    }
}
