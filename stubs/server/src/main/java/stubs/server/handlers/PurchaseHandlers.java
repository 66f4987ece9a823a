/*
 * Stand-in server paths of purchase receiving (采购入库): receipt barcode lines (purRcvBarcodes) and purchase orders
 * (purOrders, purOrderDetails) of purchase.json; receiving puts a line's qty into the shared stockAccounts and writes a
 * record (purDeliveries), repeal takes it back out. The receipt-line scan (scanGetPurDeliveryl) also serves purchase
 * return. Materials, locations and suppliers are the shared tables of commonlib.json.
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

import static stubs.server.handlers.StockHandlers.eq;
import static stubs.server.handlers.StockHandlers.num;
import static stubs.server.handlers.StockHandlers.page;
import static stubs.server.handlers.StockHandlers.str;

public final class PurchaseHandlers {

    private static final String SCM = "/api/scm";
    private static final String PD = SCM + "/pda/purdelivery/";
    private final StubServer s;
    private final AtomicInteger seq = new AtomicInteger(100);

    private PurchaseHandlers(StubServer s) {
        this.s = s;
    }

    public static void register(StubServer s) {
        for (java.util.Map.Entry<String, JsonElement> e : StubServer.load("purchase.json").entrySet()) {
            if (!s.db.has(e.getKey())) s.db.add(e.getKey(), e.getValue());
        }
        PurchaseHandlers h = new PurchaseHandlers(s);
        s.on(SCM + "/sale/purRcvOrder/fuzzyPurRcvBarcodeReceiveNo", c -> h.distinct(c, "receiveNo"));
        s.on(SCM + "/sale/purRcvOrder/fuzzyPurRcvDetailsBarcode", c -> h.distinct(c, "barcode"));
        s.on(PD + "scanGetPurDeliveryByReceiveNo", c -> {
            if (s.find("purRcvBarcodes", "receiveNo", c.str("receiveNo")) == null) throw new ApiError("40400", "收货单号不存在");
            return "";
        });
        s.on(PD + "scanGetPurDeliveryl", c -> h.line(c, l -> eq(l, "barcode", c.str("barcode")) && c.str("barcode") != null));
        s.on(PD + "scanGetPurRcvData", c -> h.line(c, l -> eq(l, "barcode", c.str("barcode")) && eq(l, "materialId", c.str("materialId"))));
        s.on(PD + "scanGetPurDeliverylForUnUseType", c -> h.line(c, l -> eq(l, "materialId", c.str("materialId")) && c.str("materialId") != null));
        s.on(PD + "queryPurDeliveryByReceiveNo", h::lines);
        s.on(PD + "queryPurRcvData", h::lines);
        s.on(PD + "insertPurDelivery", h::insert);
        s.on(PD + "queryPurDelivery", h::records);
        s.on(PD + "repealPurDelivery", h::repeal);
        s.on(PD + "fuzzyScreenBarcode", c -> h.contains(c, s.table("purDeliveries"), "barcode"));
        s.on(PD + "scanGetPurDeliverylByPurOrder", c -> s.find("purOrders", "billNo", c.str("purOrderBillNo")));
        s.on(SCM + "/pur/purOrder/fuzzyPurOrder", c -> h.orders(c));
        s.on(SCM + "/pur/purOrder/queryPurOrder", c -> h.orders(c));
        s.on("/api/share/bill/pur/purOrder/originPurOrder", h::orderLines);
        s.on("/api/share/primary/share/supplierFile/fuzzySupplierPage", c -> h.contains(c, s.table("suppliers"), "supplierCode", "supplierName"));
        s.on("/api/share/bill/purDeliverOrder/getBarcode", c -> java.util.List.of("PB" + h.seq.incrementAndGet()));
        // The barcode the next one-to-one generation gives, shown before the user confirms it.
        s.on("/api/share/bill/share/purrcv/preGenerateBarcode", c -> "PB" + (h.seq.get() + 1));
        s.on("/api/share/bill/share/purrcv/customBarcodePrintOneToOne", h::newBarcode);
        s.on("/api/share/primary/share/calculate/queryBatchNo", c -> java.util.List.of("B" + java.time.LocalDate.now().toString().replace("-", "")));
    }

    /** A receipt line with its material, supplier and default location, as the app's receipt beans read it. */
    JsonObject view(JsonObject l) {
        JsonObject v = l.deepCopy();
        JsonObject m = s.find("materials", "id", str(l, "materialId"));
        for (String f : new String[]{"materialCode", "materialName", "materialSpec", "unitId", "unitName"}) v.add(f, m.get(f));
        JsonObject sup = s.find("suppliers", "id", str(l, "supplierId"));
        if (sup != null) v.add("supplierName", sup.get("supplierName"));
        JsonObject loc = s.find("storageLocations", "id", str(m, "defaultStorageLocationId"));
        if (loc != null) {
            v.add("defaultStorageLocationId", loc.get("id"));
            v.add("defaultStorageLocationCode", loc.get("storageLocationCode"));
            v.add("defaultStorageLocationName", loc.get("storageLocationName"));
            v.add("defaultWarehouseId", loc.get("warehouseId"));
        }
        v.add("sourceRcvDetailId", l.get("id"));
        // The barcode can be changed while none of it is in stock yet.
        v.addProperty("showUpdateBarcodeButton", num(str(l, "stockQty")).compareTo(num(str(l, "barcodeNotStockQty"))) == 0);
        return v;
    }

    /** The first receipt line (of receiveNo and the picked purRcvBarcodeDetailsId, when sent) passing test; purRcvBarcodeState 1 when it is the only one, else 0 (pick one). */
    private Object line(Call c, java.util.function.Predicate<JsonObject> test) {
        JsonObject first = null;
        int n = 0;
        for (JsonElement e : s.table("purRcvBarcodes")) {
            JsonObject l = e.getAsJsonObject();
            if (eq(l, "receiveNo", c.str("receiveNo")) && eq(l, "id", c.str("purRcvBarcodeDetailsId")) && test.test(l) && n++ == 0) first = l;
        }
        String barcode = c.str("barcode"), sent = barcode == null || barcode.isEmpty() ? c.str("materialId") : barcode;
        if (first == null) throw new ApiError("40400", sent == null || sent.isEmpty() ? "请输入条码" : "未查询到收货条码：" + sent);
        JsonObject v = view(first);
        v.addProperty("purRcvBarcodeState", n == 1 ? "1" : "0");
        return v;
    }

    /** Receipt lines of receiveNo / barcode / materialId that still have qty to receive. */
    private Object lines(Call c) {
        JsonArray list = new JsonArray();
        for (JsonElement e : s.table("purRcvBarcodes")) {
            JsonObject l = e.getAsJsonObject();
            if (eq(l, "receiveNo", c.str("receiveNo")) && eq(l, "barcode", c.str("barcode")) && eq(l, "materialId", c.str("materialId"))
                    && num(str(l, "barcodeNotStockQty")).signum() > 0) list.add(view(l));
        }
        return list;
    }

    /** Distinct values of field over the receipt lines containing fuzzyName, each as a row. */
    private Object distinct(Call c, String field) {
        Set<String> seen = new LinkedHashSet<>();
        JsonArray list = new JsonArray();
        for (JsonElement e : s.table("purRcvBarcodes")) {
            String v = str(e.getAsJsonObject(), field);
            if (v != null && v.contains(String.valueOf(c.str("fuzzyName"))) && seen.add(v)) {
                JsonObject row = new JsonObject();
                row.addProperty(field, v);
                list.add(row);
            }
        }
        return page(c, list);
    }

    /** Rows of table whose fields contain fuzzyName / fuzzyNameCode. */
    private Object contains(Call c, JsonArray table, String... fields) {
        String key = c.str("fuzzyName") != null ? c.str("fuzzyName") : c.str("fuzzyNameCode");
        JsonArray list = new JsonArray();
        for (JsonElement e : table) {
            boolean hit = key == null;
            for (String f : fields) hit |= str(e.getAsJsonObject(), f) != null && str(e.getAsJsonObject(), f).contains(key);
            if (hit) list.add(e);
        }
        return page(c, list);
    }

    /** Purchase orders by fuzzyName, or the one of exactBillNo, with their supplier. */
    private Object orders(Call c) {
        String exact = c.str("exactBillNo"), name = c.str("fuzzyName");
        JsonArray list = new JsonArray();
        for (JsonElement e : s.table("purOrders")) {
            JsonObject o = e.getAsJsonObject().deepCopy();
            if (exact != null ? exact.equals(str(o, "billNo")) : name == null || str(o, "billNo").contains(name)) {
                JsonObject sup = s.find("suppliers", "id", str(o, "supplierId"));
                o.add("supplierCode", sup.get("supplierCode"));
                o.add("supplierName", sup.get("supplierName"));
                list.add(o);
            }
        }
        return page(c, list);
    }

    /** Lines of the orders listed (all when none), finished (nothing left to receive) ones only with stockFinish 1. */
    private Object orderLines(Call c) {
        JsonArray ids = c.body().has("purOrderIdList") ? c.body().getAsJsonArray("purOrderIdList") : new JsonArray();
        boolean finished = "1".equals(c.str("stockFinish"));
        JsonArray list = new JsonArray();
        for (JsonElement e : s.table("purOrderDetails")) {
            JsonObject d = e.getAsJsonObject();
            boolean done = num(str(d, "waitStockQty")).signum() <= 0;
            if ((ids.size() == 0 || ids.contains(d.get("purOrderId"))) && (finished || !done)) {
                JsonObject v = d.deepCopy();
                JsonObject m = s.find("materials", "id", str(d, "materialId"));
                for (String f : new String[]{"materialCode", "materialName", "materialSpec", "unitId"}) v.add(f, m.get(f));
                v.add("billNo", s.find("purOrders", "id", str(d, "purOrderId")).get("billNo"));
                list.add(v);
            }
        }
        return page(c, list);
    }

    /** Puts stockQty of a receipt line (or an order line, or a line without source) into stock and records it. */
    private Object insert(Call c) {
        BigDecimal qty = num(c.str("stockQty"));
        JsonObject loc = s.find("storageLocations", "id", c.str("storageLocationId"));
        if (loc == null) throw new ApiError("40001", "请选择库位");
        if (qty.signum() <= 0) throw new ApiError("40002", "入库数量必须大于0");
        JsonObject rec = new JsonObject();
        String detailsId = c.str("purRcvBarcodeDetailsId"), generateId = c.str("purRcvBarcodeGenerateId");
        JsonObject line = null;
        for (JsonElement e : s.table("purRcvBarcodes")) {
            JsonObject l = e.getAsJsonObject();
            if (detailsId != null ? detailsId.equals(str(l, "id")) : generateId != null ? generateId.equals(str(l, "parentId")) && eq(l, "materialId", c.str("materialId"))
                    : c.str("barcode") != null && c.str("purOrderDetailId") == null && !"0".equals(c.str("inboundSourceType")) && c.str("barcode").equals(str(l, "barcode"))) {
                line = l;
                break;
            }
        }
        if (line == null && "20".equals(c.str("inboundSourceType"))) throw new ApiError("40400", "请选择收货行");
        String barcode = c.str("barcode"), materialId = c.str("materialId");
        if (line != null) {
            if (qty.compareTo(num(str(line, "barcodeNotStockQty"))) > 0) throw new ApiError("40003", "入库数量不能大于待入库数量");
            line.addProperty("barcodeNotStockQty", num(str(line, "barcodeNotStockQty")).subtract(qty));
            barcode = str(line, "barcode");
            materialId = str(line, "materialId");
            rec.addProperty("inboundSourceType", 20);
            rec.add("sourceRcvDetailId", line.get("id"));
            rec.add("sourceBillNo", line.get("receiveNo"));
            rec.add("sourceRowNo", line.get("receiveRowNo"));
            rec.add("batchNo", line.get("batchNo"));
            rec.add("supplierId", line.get("supplierId"));
            rec.add("sourceId", line.get("sourceBillId"));
        } else if (c.str("purOrderDetailId") != null) {
            JsonObject d = s.find("purOrderDetails", "id", c.str("purOrderDetailId"));
            if (d == null) throw new ApiError("40400", "采购订单行不存在");
            if (qty.compareTo(num(str(d, "waitStockQty"))) > 0) throw new ApiError("40003", "入库数量不能大于待入库数量");
            d.addProperty("waitStockQty", num(str(d, "waitStockQty")).subtract(qty));
            materialId = str(d, "materialId");
            JsonObject o = s.find("purOrders", "id", str(d, "purOrderId"));
            rec.addProperty("inboundSourceType", 10);
            rec.add("purOrderDetailId", d.get("id"));
            rec.add("sourceBillNo", o.get("billNo"));
            rec.add("sourceRowNo", d.get("rowNo"));
            rec.add("supplierId", o.get("supplierId"));
            rec.add("sourceId", o.get("id"));
            rec.addProperty("batchNo", c.str("batchNo"));
        } else {
            if (s.find("materials", "id", materialId) == null) throw new ApiError("40001", "请选择物料");
            rec.addProperty("inboundSourceType", 0);
            rec.addProperty("writeSourceBillNo", c.str("writeSourceBillNo"));
            rec.addProperty("supplierId", c.str("supplierId"));
            rec.addProperty("batchNo", c.str("batchNo"));
        }
        JsonObject account = null;
        for (JsonElement e : s.table("stockAccounts")) {
            JsonObject a = e.getAsJsonObject();
            if (java.util.Objects.equals(str(a, "barcode"), barcode) && eq(a, "materialId", materialId)
                    && eq(a, "storageLocationId", str(loc, "id"))) account = a;
        }
        if (account == null) {
            account = new JsonObject();
            account.addProperty("id", s.newAccountId());
            account.addProperty("barcode", barcode);
            account.addProperty("materialId", materialId);
            account.add("storageLocationId", loc.get("id"));
            account.addProperty("qty", 0);
            s.table("stockAccounts").add(account);
        }
        account.addProperty("qty", num(str(account, "qty")).add(qty));
        String now = StockHandlers.now();
        rec.addProperty("id", "PD" + seq.incrementAndGet());
        rec.addProperty("barcode", barcode);
        rec.addProperty("materialId", materialId);
        rec.add("storageLocationId", loc.get("id"));
        rec.add("stockAccountId", account.get("id"));
        rec.addProperty("stockQty", qty);
        rec.addProperty("stockDate", now);
        rec.addProperty("gmtCreate", now);
        rec.addProperty("gmtModified", now);
        rec.addProperty("remark", c.str("remark"));
        rec.addProperty("createPersonId", StockHandlers.personId(s, c));
        s.table("purDeliveries").add(rec);
        JsonArray out = new JsonArray();
        out.add(rec);
        return StubServer.listResp(out);
    }

    /** Receiving records, newest first, filtered by what is sent. */
    private Object records(Call c) {
        String type = c.str("inboundSourceType");
        JsonArray list = new JsonArray();
        JsonArray all = s.table("purDeliveries");
        for (int i = all.size() - 1; i >= 0; i--) {
            JsonObject r = all.get(i).getAsJsonObject();
            if (!eq(r, "barcode", c.str("barcode")) || !eq(r, "materialId", c.str("materialId"))
                    || !eq(r, "inboundSourceType", type) || !eq(r, "writeSourceBillNo", c.str("writeSourceBillNo"))
                    || !eq(r, "sourceId", c.str("sourceId")) || !StockHandlers.mine(s, c, r, "createPersonId")) continue;
            JsonObject v = r.deepCopy();
            JsonObject m = s.find("materials", "id", str(r, "materialId"));
            for (String f : new String[]{"materialCode", "materialName", "materialSpec"}) v.add(f, m.get(f));
            JsonObject sup = s.find("suppliers", "id", str(r, "supplierId"));
            if (sup != null) v.add("supplierName", sup.get("supplierName"));
            list.add(v);
        }
        return page(c, list);
    }

    /** Takes a record's qty back out of stock and back to its receipt or order line, and drops the record. */
    private Object repeal(Call c) {
        JsonObject rec = s.find("purDeliveries", "id", c.str("id"));
        if (rec == null) throw new ApiError("40400", "入库记录不存在");
        JsonObject account = s.find("stockAccounts", "id", str(rec, "stockAccountId"));
        BigDecimal qty = num(str(rec, "stockQty"));
        if (account == null || num(str(account, "qty")).compareTo(qty) < 0) throw new ApiError("40004", "库存不足，不能撤销");
        account.addProperty("qty", num(str(account, "qty")).subtract(qty));
        JsonObject line = s.find("purRcvBarcodes", "id", str(rec, "sourceRcvDetailId"));
        if (line != null) line.addProperty("barcodeNotStockQty", num(str(line, "barcodeNotStockQty")).add(qty));
        JsonObject d = s.find("purOrderDetails", "id", str(rec, "purOrderDetailId"));
        if (d != null) d.addProperty("waitStockQty", num(str(d, "waitStockQty")).add(qty));
        s.table("purDeliveries").remove(rec);
        return "";
    }

    /** Gives each receipt line listed (by its generate id) a new barcode of its own and returns the lines. */
    private Object newBarcode(Call c) {
        JsonArray out = new JsonArray();
        for (JsonElement id : c.body().has("list") ? c.body().getAsJsonArray("list") : new JsonArray()) {
            JsonObject line = s.find("purRcvBarcodes", "parentId", id.getAsString());
            if (line == null) throw new ApiError("40400", "收货条码不存在");
            line.addProperty("barcode", "PB" + seq.incrementAndGet());
            out.add(view(line));
        }
        return out;
    }
}
