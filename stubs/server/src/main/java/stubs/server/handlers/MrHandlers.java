/*
 * Stand-in server paths of production material return (com.hp.mr, 生产退料): the picking history that can be
 * returned (by work order, flow card, picking order or return order), the return orders' rows and barcodes,
 * saving returns into stock (single and batch, with the pre-save check), the return records, their revoke, and
 * the work order / flow card / material / unit look-ups of these screens. Data: mr.json, merged into the
 * server's data; stock lives in commonlib's stockAccounts.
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
import java.util.function.Predicate;

public final class MrHandlers {

    private final StubServer s;
    private int seq = 100;

    private MrHandlers(StubServer s) {
        this.s = s;
    }

    public static void register(StubServer s) {
        for (Map.Entry<String, JsonElement> e : StubServer.load("mr.json").entrySet()) {
            if (!s.db.has(e.getKey())) s.db.add(e.getKey(), e.getValue());
        }
        MrHandlers h = new MrHandlers(s);
        String rs = "/api/mes/pp/returnStock/";
        s.on("/api/mes/pp/pickingReturn/checkBillNoExist", h::checkBillNo);
        s.on(rs + "originPickingOutHistory", h::history);
        s.on(rs + "checkBeforeSave", h::checkBeforeSave);
        s.on(rs + "batchSaveReturnStockForPda", h::batchSave);
        s.on(rs + "saveReturnStockForPda", h::save);
        s.on(rs + "getPickReturnDetailByBillNo", c -> h.page(c, "mrReturnDetails", r -> eq(r, "billNo", c.str("billNo"))
                && has(r, "materialCode", c.str("materialCode"))));
        s.on(rs + "getDetailForMaterialScan", h::detailForMaterial);
        s.on(rs + "getReturnBarCodeForPda", c -> h.page(c, "mrReturnBarcodes", r -> eq(r, "detailId", c.str("rowId"))
                && has(r, "barcode", c.str("barcode"))));
        s.on(rs + "getPickingBarCodeBySourRowId", c -> h.page(c, "mrReturnBarcodes", r -> eq(r, "detailId", c.str("id"))));
        s.on(rs + "getPickingBatchNo", c -> h.page(c, "mrReturnBarcodes", r -> eq(r, "detailId", c.str("id"))
                && has(r, "barcode", c.str("barcode")) && has(r, "batchNo", c.str("batchNo"))));
        s.on(rs + "fuzzyHistoryBarcode", h::historyBarcodes);
        s.on(rs + "getReturnStockDetailForPDA", h::records);
        s.on(rs + "repealPdaReturnStock", h::repeal);
        s.on("/api/mes/pp/pickingReturn/checkReturnBarcode", h::checkBarcode);
        s.on("/api/mes/pp/workOrder/fuzzyWorkOrder", c -> h.page(c, "workOrders", r -> has(r, "billNo", c.str("fuzzyName"))));
        s.on("/api/mes/pp/flowCard/fuzzyFlowCard", c -> h.page(c, "flowCards",
                r -> c.str("fuzzyCode") != null ? eq(r, "cardNo", c.str("fuzzyCode")) : has(r, "cardNo", c.str("fuzzyName"))));
        s.on("/api/share/primary/share/material/fuzzyMaterialData", c -> h.page(c, "materials", r -> c.str("materialCode") != null
                ? eq(r, "materialCode", c.str("materialCode")) : has(r, "materialCode", c.str("fuzzyName")) || has(r, "materialName", c.str("fuzzyName"))));
        s.on("/api/share/primary/share/unit/fuzzyUnit", c -> h.page(c, "units", r -> has(r, "unitCode", c.str("fuzzyName")) || has(r, "unitName", c.str("fuzzyName"))));
    }

    // ---- helpers ----

    private static String str(JsonObject o, String f) {
        JsonElement e = o.get(f);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    private static boolean eq(JsonObject o, String f, String v) {
        return v != null && v.equals(str(o, f));
    }

    /** True when text is empty or the field contains it. */
    private static boolean has(JsonObject o, String f, String text) {
        return text == null || text.isEmpty() || (str(o, f) != null && str(o, f).contains(text));
    }

    private static BigDecimal num(JsonObject o, String f) {
        String v = str(o, f);
        return v == null || v.isEmpty() ? BigDecimal.ZERO : new BigDecimal(v);
    }

    private static BigDecimal qty(JsonObject item) {
        BigDecimal q = num(item, "qty");
        if (q.signum() <= 0) throw new ApiError("500", "退料数量必须大于0");
        return q;
    }

    /** One page (pageNum from 1, pageSize default 10) of the rows of table that match. */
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

    private JsonObject row(String table, String id, String missing) {
        JsonObject r = id == null ? null : s.find(table, "id", id);
        if (r == null) throw new ApiError("500", missing);
        return r;
    }

    /** Adds delta (may be negative) to the stock of barcode/material at the location. */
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
        a.add("barcode", rec.get("barcode"));
        a.add("materialId", rec.get("materialId"));
        a.add("storageLocationId", rec.get("storageLocationId"));
        a.add("batchNo", rec.get("batchNo"));
        a.addProperty("qty", delta);
        s.table("stockAccounts").add(a);
    }

    /** Stores a return record built from the request item and puts its quantity into stock. */
    private JsonObject record(JsonObject item, int sourceType, String billNo) {
        JsonObject r = item.deepCopy();
        r.addProperty("id", "RS" + (++seq));
        r.addProperty("sourceType", sourceType);
        if (billNo != null) r.addProperty("billNo", billNo);
        JsonObject m = row("materials", str(item, "materialId"), "物料不存在");
        for (String f : new String[]{"materialCode", "materialName", "materialSpec"}) r.add(f, m.get(f));
        JsonObject loc = row("storageLocations", str(item, "storageLocationId"), "请选择库位");
        r.add("storageLocationCode", loc.get("storageLocationCode"));
        r.add("storageLocationName", loc.get("storageLocationName"));
        r.add("warehouseId", loc.get("warehouseId"));
        r.addProperty("gmtCreate", java.time.LocalDateTime.now().withNano(0).toString().replace('T', ' '));
        stock(r, qty(item));
        s.table("mrReturnStocks").add(r);
        return r;
    }

    // ---- source-based returns (list screen) ----

    private static final String[] SOURCE_KEYS = {"10", "workOrderId", "20", "flowCardId", "30", "pickingOrderId", "40", "pickingReturnOrderId"};

    private static String sourceKey(String sourceType) {
        for (int i = 0; i < SOURCE_KEYS.length; i += 2) if (SOURCE_KEYS[i].equals(sourceType)) return SOURCE_KEYS[i + 1];
        return null;
    }

    /** Picking history rows of the chosen source that still have something to return. */
    private Object history(Call c) {
        String key = sourceKey(c.str("sourceType"));
        if (key == null) throw new ApiError("500", "源单类型错误");
        return page(c, "mrPickingHistory", r -> eq(r, key, c.str(key)) && num(r, "toReturnStockQty").signum() > 0
                && has(r, "barcode", c.str("barCode")) && (c.str("materialId") == null || eq(r, "materialId", c.str("materialId"))));
    }

    /** The history row a saved item returns against. */
    private JsonObject historyOf(JsonObject item) {
        String type = str(item, "sourceType");
        for (JsonElement e : s.table("mrPickingHistory")) {
            JsonObject h = e.getAsJsonObject();
            boolean hit = switch (type == null ? "" : type) {
                case "30" -> eq(h, "id", str(item, "pickingOrderDetailId"));
                case "40" -> eq(h, "pickReturnDetailId", str(item, "sourceRowId"));
                case "10", "20" -> eq(h, sourceKey(type), str(item, sourceKey(type))) && eq(h, "materialId", str(item, "materialId"))
                        && String.valueOf(str(h, "barcode")).equals(String.valueOf(str(item, "barcode")));
                default -> false;
            };
            if (hit) return h;
        }
        throw new ApiError("500", "未找到领料记录");
    }

    private static JsonArray items(Call c) {
        JsonArray list = c.body().getAsJsonArray("list");
        if (list == null || list.size() == 0) throw new ApiError("500", "请选择退料明细");
        return list;
    }

    /** Warns (non-empty text) when an item goes to another location than the one it was picked from. */
    private Object checkBeforeSave(Call c) {
        StringBuilder warn = new StringBuilder();
        for (JsonElement e : items(c)) {
            JsonObject item = e.getAsJsonObject(), h = historyOf(item);
            if (!eq(h, "storageLocationId", str(item, "storageLocationId"))) {
                warn.append(str(h, "materialCode")).append("原出库库位为").append(str(h, "storageLocationCode")).append("；");
            }
        }
        return warn.length() == 0 ? "" : warn + "是否继续退料入库？";
    }

    private Object batchSave(Call c) {
        JsonArray list = items(c);
        for (JsonElement e : list) {
            JsonObject item = e.getAsJsonObject();
            if (qty(item).compareTo(num(historyOf(item), "toReturnStockQty")) > 0) throw new ApiError("500", "本次退料入库数超过可退料数量");
        }
        String billNo = "SCTL" + (++seq);
        for (JsonElement e : list) {
            JsonObject item = e.getAsJsonObject(), h = historyOf(item);
            JsonObject r = record(item, Integer.parseInt(str(item, "sourceType")), billNo);
            r.add("historyId", h.get("id"));
            for (String f : new String[]{"workOrderNo", "flowCardNo", "pickingOrderBillNo", "pickingOrderRowNo", "sourceBillNo", "sourceRowNo",
                    "workOrderId", "flowCardId", "pickingOrderId", "pickingReturnOrderId"}) {
                if (h.has(f)) r.add(f, h.get(f));
            }
            h.addProperty("toReturnStockQty", num(h, "toReturnStockQty").subtract(qty(item)));
            if (h.has("returnDetailToStockQty")) h.addProperty("returnDetailToStockQty", num(h, "returnDetailToStockQty").subtract(qty(item)));
        }
        return billNo;
    }

    // ---- return order screen (V1) and no-source entry ----

    /** The return order of the billNo asked. */
    private Object checkBillNo(Call c) {
        JsonObject bill = s.find("pickingReturns", "billNo", c.str("billNo"));
        if (bill == null) throw new ApiError("500", "退料单不存在");
        return bill;
    }

    private Object detailForMaterial(Call c) {
        for (JsonElement e : s.table("mrReturnDetails")) {
            JsonObject r = e.getAsJsonObject();
            if (!eq(r, "billNo", c.str("billNo")) || !eq(r, "materialCode", c.str("materialCode"))) continue;
            // the row with its first barcode still waiting to be returned
            JsonObject o = r.deepCopy();
            for (JsonElement b : s.table("mrReturnBarcodes")) {
                JsonObject bc = b.getAsJsonObject();
                if (eq(bc, "detailId", str(r, "id")) && num(bc, "barCodeWaitStockQty").signum() > 0 && !o.has("barcode")) {
                    for (String f : new String[]{"barcode", "barCodeWaitStockQty", "batchNo"}) o.add(f, bc.get(f));
                }
            }
            return o;
        }
        throw new ApiError("500", "退料单中无此物料");
    }

    /** Body with sourceRowId: a return against a return-order row (and barcode); else a no-source return. */
    private Object save(Call c) {
        JsonObject item = c.body();
        String rowId = str(item, "sourceRowId");
        if (rowId == null) {
            if (str(item, "materialId") == null) throw new ApiError("500", "请选择物料");
            return str(record(item, 0, null), "id");
        }
        JsonObject d = row("mrReturnDetails", rowId, "退料单明细不存在");
        BigDecimal q = qty(item);
        JsonObject bc = null;
        for (JsonElement e : s.table("mrReturnBarcodes")) {
            JsonObject b = e.getAsJsonObject();
            if (eq(b, "detailId", rowId) && eq(b, "barcode", str(item, "barcode"))) bc = b;
        }
        if (q.compareTo(num(d, "waitStockQty")) > 0 || (bc != null && q.compareTo(num(bc, "barCodeWaitStockQty")) > 0)) {
            throw new ApiError("500", "退料数量超过待入库数量");
        }
        JsonObject r = record(item, 40, str(d, "billNo"));
        r.add("returnDetailId", d.get("id"));
        d.addProperty("waitStockQty", num(d, "waitStockQty").subtract(q));
        if (bc != null) bc.addProperty("barCodeWaitStockQty", num(bc, "barCodeWaitStockQty").subtract(q));
        return str(r, "id");
    }

    /** isExist 1 for a barcode already in stock for this material, 0 for a new one; another material's barcode fails. */
    private Object checkBarcode(Call c) {
        JsonObject o = new JsonObject();
        o.addProperty("barcode", c.str("barcode"));
        o.addProperty("materialId", c.str("materialId"));
        o.addProperty("isExist", 0);
        for (JsonElement e : s.table("stockAccounts")) {
            JsonObject a = e.getAsJsonObject();
            if (!eq(a, "barcode", c.str("barcode"))) continue;
            if (!eq(a, "materialId", c.str("materialId"))) throw new ApiError("500", "条码已绑定其他物料");
            o.addProperty("isExist", 1);
        }
        return o;
    }

    // ---- records ----

    private Object historyBarcodes(Call c) {
        JsonArray list = new JsonArray();
        for (JsonElement e : s.table("mrReturnStocks")) {
            String b = str(e.getAsJsonObject(), "barcode");
            if (b != null && has(e.getAsJsonObject(), "barcode", c.str("barcode")) && !list.contains(e.getAsJsonObject().get("barcode"))) list.add(b);
        }
        return StubServer.listResp(list);
    }

    /** Return records, newest first, filtered by barcode, material, bill and source. */
    private Object records(Call c) {
        JsonArray rows = new JsonArray();
        JsonArray all = s.table("mrReturnStocks");
        for (int i = all.size() - 1; i >= 0; i--) rows.add(all.get(i));
        String type = c.str("sourceType");
        String key = "40".equals(type) ? "pickingReturnOrderId" : sourceKey(type);
        String keyValue = c.str("40".equals(type) ? "returnOrderId" : String.valueOf(key));
        return page(c, rows, r -> has(r, "barcode", c.str("barCode")) && has(r, "billNo", c.str("billNo"))
                && (c.str("materialId") == null || eq(r, "materialId", c.str("materialId")))
                && (type == null || eq(r, "sourceType", type))
                && has(r, "handwrittenSourceNo", c.str("handwrittenSourceNoFuzzy"))
                && (key == null || keyValue == null || eq(r, key, keyValue)));
    }

    /** Takes the record's quantity back out of stock and gives it back to the row it was returned against. */
    private Object repeal(Call c) {
        JsonObject r = row("mrReturnStocks", c.str("id"), "退料记录不存在");
        BigDecimal q = num(r, "qty");
        stock(r, q.negate());
        if (r.has("historyId")) {
            JsonObject h = row("mrPickingHistory", str(r, "historyId"), "未找到领料记录");
            h.addProperty("toReturnStockQty", num(h, "toReturnStockQty").add(q));
            if (h.has("returnDetailToStockQty")) h.addProperty("returnDetailToStockQty", num(h, "returnDetailToStockQty").add(q));
        }
        if (r.has("returnDetailId")) {
            JsonObject d = row("mrReturnDetails", str(r, "returnDetailId"), "退料单明细不存在");
            d.addProperty("waitStockQty", num(d, "waitStockQty").add(q));
            for (JsonElement e : s.table("mrReturnBarcodes")) {
                JsonObject b = e.getAsJsonObject();
                if (eq(b, "detailId", str(d, "id")) && eq(b, "barcode", str(r, "barcode"))) b.addProperty("barCodeWaitStockQty", num(b, "barCodeWaitStockQty").add(q));
            }
        }
        s.table("mrReturnStocks").remove(r);
        return "撤销成功";
    }
}
