/*
 * Stand-in server paths of production material picking (com.hp.pm, 生产领料): the picking orders' rows and their
 * FIFO batch advice, stock accounts offered for picking, the picking itself (single row or a list), which takes the
 * qty off the stock accounts and records it, the paged picking history and its revoke, which puts the qty back,
 * BOM expansion and matching, the FIFO minimum-batch check and the clear-location prompt setting. Data: pm.json
 * (picking order rows, BOMs, batch-managed stock rows appended to stockAccounts, the FIFO control pmSettings), merged
 * into the server's data;
 * picking orders, work orders, flow cards, materials and locations are the shared tables of commonlib.json.
 */
package stubs.server.handlers;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import stubs.server.StubServer;
import stubs.server.StubServer.ApiError;
import stubs.server.StubServer.Call;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import static stubs.server.handlers.StockHandlers.eq;
import static stubs.server.handlers.StockHandlers.now;
import static stubs.server.handlers.StockHandlers.num;
import static stubs.server.handlers.StockHandlers.page;
import static stubs.server.handlers.StockHandlers.str;

public final class PmHandlers {

    private static final String PK = "/api/mes/pp/picking/";
    private final StubServer s;
    private final AtomicInteger seq = new AtomicInteger(100);

    private PmHandlers(StubServer s) {
        this.s = s;
    }

    public static void register(StubServer s) {
        for (Map.Entry<String, JsonElement> e : StubServer.load("pm.json").entrySet()) {
            if (!s.db.has(e.getKey())) s.db.add(e.getKey(), e.getValue());
            else s.table(e.getKey()).addAll(e.getValue().getAsJsonArray());
        }
        PmHandlers h = new PmHandlers(s);
        s.on(PK + "queryPickingOrderFIFOList", c -> h.fifo(h.details(c.str("sourceId"))));
        s.on(PK + "queryMaterialFIFOList", h::materialFifo);
        s.on(PK + "queryStockAccounts", c -> StubServer.listResp(h.accounts(c, false)));
        s.on(PK + "queryStockAccountsForPicking", c -> page(c, h.accounts(c, true)));
        s.on(PK + "checkPickingOrderComplete", c -> h.details(c.str("id")).stream()
                .allMatch(d -> num(str(d, "pickedQty")).compareTo(num(str(d, "planQty"))) >= 0) ? "1" : "0");
        s.on(PK + "queryPickingDetail", c -> h.pickingDetail(c.str("orderId"), c.body(), true));
        s.on(PK + "queryPickingDetailForPicking", c -> h.pickingDetail(c.str("orderId"), c.body().getAsJsonObject("stockAccountResponse"),
                "true".equals(c.str("forbiddenMaterialTip"))));
        s.on(PK + "insertPicking", c -> h.pick(c.body(), List.of(c.body())));
        s.on("/api/mes/pp/picking/insertPickingFromBom", c -> {
            List<JsonObject> rows = new ArrayList<>();
            c.body().getAsJsonArray("list").forEach(e -> rows.add(e.getAsJsonObject()));
            return h.pick(c.body(), rows);
        });
        s.on(PK + "queryPicking", h::history);
        s.on(PK + "deletePicking", h::revoke);
        s.on(PK + "queryFIFOMinBatchNo", h::minBatch);
        s.on(PK + "scanFlowCardNo", c -> StubServer.listResp(h.rows("flowCards", r -> c.str("fuzzyCode").equals(str(r, "cardNo")))));
        s.on("/api/mes/pp/bom/expandBomByBomId", h::expandBom);
        s.on("/api/mes/pp/bom/matchBomByMaterialAndWorkOrder", c -> h.bom(c.str("materialId")));
        s.on("/api/mes/pp/pickingOutOrder/matchAccountByMaterialInfo", h::matchAccount);
        String fp = "/api/share/primary/share/functionPrompt/";
        s.on(fp + "queryFunctionPrompt", c -> h.prompt(c.str("functionKey")));
        s.on(fp + "createModifyFunctionPrompt", c -> {
            JsonObject p = h.prompt(c.str("functionKey"));
            p.addProperty("isSelected", Integer.parseInt(c.str("isSelected")));
            p.addProperty("functionDefaultValue", Integer.parseInt(c.str("functionDefaultValue")));
            return "success";
        });
    }

    // ---- helpers ----

    private JsonArray rows(String table, java.util.function.Predicate<JsonObject> match) {
        JsonArray out = new JsonArray();
        for (JsonElement e : s.table(table)) if (match.test(e.getAsJsonObject())) out.add(e);
        return out;
    }

    private List<JsonObject> details(String orderId) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : s.table("pmPickingDetails")) if (orderId != null && orderId.equals(str(e.getAsJsonObject(), "orderId"))) out.add(e.getAsJsonObject());
        return out;
    }

    /** Copies the material's code, name, spec and unit onto o. */
    private JsonObject withMaterial(JsonObject o, String materialId) {
        JsonObject m = s.find("materials", "id", materialId);
        if (m == null) return o;
        for (String f : new String[]{"materialCode", "materialName", "materialSpec", "unitName"}) o.add(f, m.get(f));
        return o;
    }

    /** A stock account as the app's StockAccountRecordBean: with material, location and warehouse fields (status 1, usable, unless it holds its own). */
    private JsonObject account(JsonObject a) {
        JsonObject o = withMaterial(a.deepCopy(), str(a, "materialId"));
        JsonObject l = s.find("storageLocations", "id", str(a, "storageLocationId"));
        if (l != null) for (String f : new String[]{"storageLocationCode", "storageLocationName", "warehouseId", "warehouseCode", "warehouseName"}) o.add(f, l.get(f));
        if (!o.has("enableFifo")) o.addProperty("enableFifo", 0);
        if (!o.has("stockStatus")) o.addProperty("stockStatus", 1);
        return o;
    }

    /** Stock accounts with qty left, of the material, in batch order (the oldest first). */
    private List<JsonObject> stockOf(String materialId, String locationId) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : s.table("stockAccounts")) {
            JsonObject a = e.getAsJsonObject();
            if (eq(a, "materialId", materialId) && eq(a, "storageLocationId", locationId) && num(str(a, "qty")).signum() > 0) out.add(a);
        }
        out.sort(Comparator.comparing(a -> String.valueOf(str(a, "batchNo"))));
        return out;
    }

    // ---- stock and FIFO advice ----

    private JsonArray accounts(Call c, boolean forPicking) {
        List<String> onOrder = new ArrayList<>();
        details(c.str("id")).forEach(d -> onOrder.add(str(d, "materialId")));
        JsonArray out = new JsonArray();
        for (JsonElement e : s.table("stockAccounts")) {
            JsonObject a = e.getAsJsonObject();
            if (!eq(a, "barcode", c.str("barcode")) || !eq(a, "storageLocationId", c.str("storageLocationId"))
                    || !eq(a, "materialId", c.str("materialId")) || num(str(a, "qty")).signum() <= 0) continue;
            boolean on = onOrder.isEmpty() || onOrder.contains(str(a, "materialId"));
            if (forPicking && !on && "true".equals(c.str("onlyShowPickingOrderMaterial")) && "30".equals(c.str("sourceType"))) continue;
            JsonObject o = account(a);
            o.addProperty("isOnPickingOrder", on);
            out.add(o);
        }
        return out;
    }

    private JsonArray fifo(List<JsonObject> lines) {
        JsonArray out = new JsonArray();
        for (JsonObject d : lines) {
            JsonObject f = withMaterial(d.deepCopy(), str(d, "materialId"));
            JsonArray batches = new JsonArray(), locations = new JsonArray();
            for (JsonObject a : stockOf(str(d, "materialId"), null)) {
                if (str(a, "batchNo") != null) batches.add(str(a, "batchNo"));
                locations.add(str(account(a), "storageLocationName"));
            }
            f.add("batchNoList", batches);
            f.add("storageLocationNameList", locations);
            out.add(f);
        }
        return out;
    }

    private Object materialFifo(Call c) {
        String materialId = c.str("materialId");
        if (materialId == null && c.str("barcode") != null) materialId = str(s.find("stockAccounts", "barcode", c.str("barcode")), "materialId");
        JsonObject line = new JsonObject();
        line.addProperty("materialId", materialId);
        return fifo(List.of(line));
    }

    private Object minBatch(Call c) {
        JsonObject chosen = s.find("stockAccounts", "id", c.str("accountId"));
        if (chosen == null) throw new ApiError("500", "库存账不存在");
        List<JsonObject> stock = stockOf(str(chosen, "materialId"), c.str("storageLocationId"));
        JsonObject min = stock.isEmpty() ? chosen : stock.get(0);
        JsonObject o = new JsonObject();
        o.addProperty("result", String.valueOf(str(min, "batchNo")).equals(String.valueOf(str(chosen, "batchNo"))) ? "OK" : strongFifo() ? "STRONG" : "WARN");
        o.add("minBatchNo", account(min));
        return o;
    }

    /** pmSettings.fifoControl: 1 weak (the app may force the pick), 2 strong (it may not). */
    private boolean strongFifo() {
        return s.db.getAsJsonObject("pmSettings").get("fifoControl").getAsInt() == 2;
    }

    // ---- picking ----

    /** The order's rows of the material (picking orders), or one row for the material (other sources). */
    private JsonArray pickingDetail(String orderId, JsonObject stock, boolean forbiddenOk) {
        String materialId = str(stock, "materialId");
        List<JsonObject> lines = details(orderId);
        JsonArray out = new JsonArray();
        for (JsonObject d : lines) {
            if (!eq(d, "materialId", materialId)) continue;
            JsonObject o = withMaterial(d.deepCopy(), materialId);
            o.addProperty("toPickQty", num(str(d, "planQty")).subtract(num(str(d, "pickedQty"))));
            out.add(o);
        }
        if (out.size() == 0) {
            if (!lines.isEmpty() && !forbiddenOk) throw new ApiError("305094", "物料不在领料单中，是否继续领料？");
            out.add(withMaterial(new JsonObject(), materialId));
            out.get(0).getAsJsonObject().addProperty("materialId", materialId);
        }
        for (JsonElement e : out) {
            JsonObject o = e.getAsJsonObject();
            JsonObject a = s.find("stockAccounts", "barcode", str(stock, "barcode"));
            o.addProperty("barcodeQty", a == null ? BigDecimal.ZERO : num(str(a, "qty")));
            o.addProperty("batchNo", str(stock, "batchNo"));
            if (a != null && a.has("netWeight")) o.add("netWeight", a.get("netWeight"));
        }
        return out;
    }

    /** Takes each row's pickQty off its stock account (all rows checked first) and records the picking. */
    private Object pick(JsonObject head, List<JsonObject> lines) {
        List<JsonObject> accounts = new ArrayList<>();
        for (JsonObject r : lines) {
            JsonObject a = str(r, "stockAccountId") != null ? s.find("stockAccounts", "id", str(r, "stockAccountId")) : null;
            if (a == null) for (JsonObject x : stockOf(str(r, "materialId"), str(r, "storageLocationId"))) if (eq(x, "barcode", str(r, "barcode"))) a = x;
            BigDecimal q = num(str(r, "pickQty"));
            if (a == null) throw new ApiError("500", "未找到库存账");
            if (q.signum() <= 0) throw new ApiError("500", "领料数量必须大于0");
            if (num(str(a, "qty")).compareTo(q) < 0) throw new ApiError("500", "库存不足");
            // FIFO on the account (enableFifo 1): a newer batch is asked about (weak) or stopped (strong)
            String oldest = str(stockOf(str(a, "materialId"), null).get(0), "batchNo");
            if ("1".equals(str(a, "enableFifo")) && !"1".equals(str(head, "fifoForceOut")) && !"1".equals(str(r, "forceOut"))
                    && !String.valueOf(str(a, "batchNo")).equals(String.valueOf(oldest)))
                throw strongFifo() ? new ApiError("304108", "按照先进先出原则，建议出库批次为" + oldest + "，与当前批次不匹配，请检查。")
                        : new ApiError("304109", "按照先进先出原则，建议出库批次为" + oldest + "，是否继续出库？");
            accounts.add(a);
        }
        for (int i = 0; i < lines.size(); i++) {
            JsonObject r = lines.get(i), a = accounts.get(i), rec = account(a);
            BigDecimal q = num(str(r, "pickQty"));
            a.addProperty("qty", num(str(a, "qty")).subtract(q));
            JsonObject d = s.find("pmPickingDetails", "id", str(r, "sourceRowId"));
            if (d != null) d.addProperty("pickedQty", num(str(d, "pickedQty")).add(q));
            rec.addProperty("id", "PR" + seq.incrementAndGet());
            rec.addProperty("stockAccountId", str(a, "id"));
            rec.addProperty("pickQty", q);
            rec.addProperty("pickDate", now());
            for (String f : new String[]{"sourceType", "sourceId", "handwrittenSourceNo"}) if (head.has(f)) rec.add(f, head.get(f));
            for (String f : new String[]{"sourceId", "sourceRowId", "sourceBillNo", "remark", "mto"}) if (r.has(f)) rec.add(f, r.get(f));
            s.table("pmPickings").add(rec);
        }
        return "success";
    }

    private Object history(Call c) {
        JsonArray list = new JsonArray();
        String source = c.str("sourceId") != null ? c.str("sourceId") : c.str("workOrderId") != null ? c.str("workOrderId")
                : c.str("flowCardId") != null ? c.str("flowCardId") : c.str("handwrittenSourceNo");
        for (int i = s.table("pmPickings").size() - 1; i >= 0; i--) {
            JsonObject r = s.table("pmPickings").get(i).getAsJsonObject();
            boolean src = source == null || source.equals(str(r, "sourceId")) || source.equals(str(r, "handwrittenSourceNo"));
            if (src && eq(r, "barcode", c.str("barcode")) && eq(r, "materialId", c.str("materialId")) && eq(r, "sourceType", c.str("sourceType"))) list.add(r);
        }
        return page(c, list);
    }

    private Object revoke(Call c) {
        JsonObject rec = s.find("pmPickings", "id", c.str("id"));
        if (rec == null) throw new ApiError("500", "领料记录不存在");
        JsonObject a = s.find("stockAccounts", "id", str(rec, "stockAccountId"));
        BigDecimal q = num(str(rec, "pickQty"));
        a.addProperty("qty", num(str(a, "qty")).add(q));
        JsonObject d = s.find("pmPickingDetails", "id", str(rec, "sourceRowId"));
        if (d != null) d.addProperty("pickedQty", num(str(d, "pickedQty")).subtract(q));
        s.table("pmPickings").remove(rec);
        return "success";
    }

    // ---- BOM ----

    private JsonObject bom(String productId) {
        JsonObject b = s.find("pmBoms", "materialId", productId);
        if (b == null) throw new ApiError("500", "未找到BOM");
        JsonObject o = b.deepCopy();
        o.remove("list");
        return o;
    }

    private Object expandBom(Call c) {
        JsonObject b = c.str("bomId") != null ? s.find("pmBoms", "id", c.str("bomId")) : s.find("pmBoms", "materialId", c.str("materialId"));
        if (b == null) throw new ApiError("500", "未找到BOM");
        JsonObject o = bom(str(b, "materialId"));
        JsonArray list = new JsonArray();
        for (JsonElement e : b.getAsJsonArray("list")) {
            JsonObject x = withMaterial(e.getAsJsonObject().deepCopy(), str(e.getAsJsonObject(), "materialId"));
            BigDecimal total = BigDecimal.ZERO;
            for (JsonObject a : stockOf(str(x, "materialId"), null)) total = total.add(num(str(a, "qty")));
            x.addProperty("pickingOutQty", num(str(x, "baseQty")).multiply(num(c.str("qty"))).toPlainString());
            x.addProperty("stockAccountQty", total.toPlainString());
            list.add(x);
        }
        o.add("list", list);
        return o;
    }

    private Object matchAccount(Call c) {
        JsonArray list = new JsonArray();
        for (JsonElement e : c.body().getAsJsonArray("list")) {
            JsonObject q = e.getAsJsonObject(), m = new JsonObject();
            for (JsonObject a : stockOf(str(q, "materialId"), str(q, "storageLocationId"))) {
                if (!m.has("stockAccountResponse") && eq(a, "barcode", str(q, "barcode")) && eq(a, "batchNo", str(q, "batchNo"))) m.add("stockAccountResponse", account(a));
            }
            list.add(m);
        }
        JsonObject o = new JsonObject();
        o.add("list", list);
        return o;
    }

    private JsonObject prompt(String key) {
        JsonObject p = s.find("pmFunctionPrompts", "functionKey", key);
        if (p == null) {
            p = new JsonObject();
            p.addProperty("functionKey", key);
            p.addProperty("isSelected", 0);
            p.addProperty("functionDefaultValue", 0);
            s.table("pmFunctionPrompts").add(p);
        }
        return p;
    }
}
