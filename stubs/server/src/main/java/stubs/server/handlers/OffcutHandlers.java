/*
 * Stand-in server paths of offcuts / by-product stock-in (边角料入库): flow cards that yield by-products, their
 * by-product materials and processes, the stock-in that creates a by-product stock card and adds its qty to the stock
 * accounts, the paged stock cards and their revoke, which takes the qty back. Data: offcut.json (by-product details of
 * the flow cards, stock cards), merged into the server's data; flow cards, materials, locations and stock accounts are
 * the shared tables of commonlib.json. Registered after product warehousing, whose stock-card list and revoke share
 * these paths: only by-product calls (isByproductType "1") are served here.
 */
package stubs.server.handlers;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import stubs.server.StubServer;
import stubs.server.StubServer.ApiError;
import stubs.server.StubServer.Call;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

import static stubs.server.handlers.StockHandlers.eq;
import static stubs.server.handlers.StockHandlers.now;
import static stubs.server.handlers.StockHandlers.num;
import static stubs.server.handlers.StockHandlers.page;
import static stubs.server.handlers.StockHandlers.str;

public final class OffcutHandlers {

    private static final String MES = "/api/mes/pp/";
    private final StubServer s;
    private final AtomicInteger seq = new AtomicInteger(100);

    private OffcutHandlers(StubServer s) {
        this.s = s;
    }

    public static void register(StubServer s) {
        for (Map.Entry<String, JsonElement> e : StubServer.load("offcut.json").entrySet()) {
            if (!s.db.has(e.getKey())) s.db.add(e.getKey(), e.getValue());
        }
        OffcutHandlers h = new OffcutHandlers(s);
        s.on(MES + "flowCard/fuzzyForByproduct", h::cards);
        s.on(MES + "flowCard/fuzzyScreenBatchNo", h::batches);
        s.on(MES + "byproduct/getByproductDetailByFlowCard", h::byproducts);
        s.on(MES + "byproduct/getProcesses", c -> h.card(c.str("flowCardId")).get("processes"));
        s.on(MES + "stockCard/insertPpByproductStock", h::insert);
        // product warehousing serves these paths too: calls without isByproductType "1" go on to it
        StubServer.Handler cards = s.route(MES + "stockCard/queryPpStock"), repeal = s.route(MES + "stockCard/repealPpStock");
        s.on(MES + "stockCard/queryPpStock", c -> "1".equals(c.str("isByproductType")) || cards == null ? h.stockCards(c) : cards.handle(c));
        s.on(MES + "stockCard/repealPpStock", c -> "1".equals(c.str("isByproductType")) || repeal == null ? h.repeal(c) : repeal.handle(c));
    }

    /** A flow card with its by-product details (cardNo, batchNo, workOrderId, byproducts, processes ...). */
    private JsonObject card(String flowCardId) {
        JsonObject card = s.find("flowCards", "id", flowCardId), more = s.find("byproductCards", "flowCardId", flowCardId);
        if (card == null || more == null) throw new ApiError("40400", "流转卡无副产品：" + flowCardId);
        JsonObject v = card.deepCopy();
        for (Map.Entry<String, JsonElement> e : more.entrySet()) v.add(e.getKey(), e.getValue());
        return v;
    }

    /** Flow cards with by-products whose card number contains fuzzyName. */
    private Object cards(Call c) {
        JsonArray list = new JsonArray();
        for (JsonElement e : s.table("byproductCards")) {
            JsonObject v = card(str(e.getAsJsonObject(), "flowCardId"));
            if (str(v, "cardNo").contains(String.valueOf(c.str("fuzzyName")))) list.add(v);
        }
        return page(c, list);
    }

    private Object batches(Call c) {
        JsonArray list = new JsonArray();
        Set<String> seen = new HashSet<>();
        for (JsonElement e : s.table("byproductCards")) {
            String batch = str(e.getAsJsonObject(), "batchNo");
            if (batch.contains(String.valueOf(c.str("fuzzyName"))) && seen.add(batch)) {
                JsonObject b = new JsonObject();
                b.addProperty("batchNo", batch);
                list.add(b);
            }
        }
        return page(c, list);
    }

    /** The card's by-products with their material fields, narrowed by fuzzyName (code or name). */
    private Object byproducts(Call c) {
        JsonArray out = new JsonArray();
        String name = c.str("fuzzyName");
        for (JsonElement e : card(c.str("flowCardId")).getAsJsonArray("byproducts")) {
            JsonObject d = e.getAsJsonObject().deepCopy(), m = s.find("materials", "id", str(d, "materialId"));
            for (String f : new String[]{"materialCode", "materialName", "materialSpec"}) d.add(f, m.get(f));
            d.add("materialAssistantUnitList", new JsonArray());
            if (name == null || str(m, "materialCode").contains(name) || str(m, "materialName").contains(name)) out.add(d);
        }
        return out;
    }

    /** The stock account of material, location and batch, created empty when missing. */
    private JsonObject account(String materialId, String locationId, String batchNo) {
        for (JsonElement e : s.table("stockAccounts")) {
            JsonObject a = e.getAsJsonObject();
            if (materialId.equals(str(a, "materialId")) && locationId.equals(str(a, "storageLocationId")) && batchNo.equals(str(a, "batchNo"))) return a;
        }
        JsonObject a = new JsonObject();
        a.addProperty("id", s.newAccountId());
        a.addProperty("materialId", materialId);
        a.addProperty("storageLocationId", locationId);
        a.addProperty("batchNo", batchNo);
        a.addProperty("qty", 0);
        s.table("stockAccounts").add(a);
        return a;
    }

    /** Stocks in a by-product: a stock card (kind 1) of the flow card, and its qty on the location's account. */
    private Object insert(Call c) {
        JsonObject b = c.body(), card = card(c.str("flowCardId"));
        if (num(c.str("stockQty")).signum() <= 0) throw new ApiError("40403", "入库数量必须大于0");
        JsonObject detail = null, process = null;
        for (JsonElement e : card.getAsJsonArray("byproducts")) if (eq(e.getAsJsonObject(), "materialId", c.str("byproductDetailId"))) detail = e.getAsJsonObject();
        // a submit without processId records no process
        for (JsonElement e : card.getAsJsonArray("processes")) if (str(e.getAsJsonObject(), "id").equals(c.str("processId"))) process = e.getAsJsonObject();
        JsonObject l = s.find("storageLocations", "id", c.str("storageLocationId"));
        if (detail == null || process == null && c.str("processId") != null || l == null) throw new ApiError("40400", "副产品、工序或库位不存在");
        JsonObject m = s.find("materials", "id", str(detail, "materialId"));
        JsonObject r = b.deepCopy();
        r.addProperty("id", "PS" + seq.incrementAndGet());
        r.addProperty("detailId", str(detail, "id"));
        r.addProperty("stockDate", now());
        for (String f : new String[]{"cardNo", "prepBatchNo"}) r.add(f, card.get(f));
        for (String f : new String[]{"materialCode", "materialName", "materialSpec"}) r.add(f, m.get(f));
        for (String f : new String[]{"storageLocationCode", "storageLocationName"}) r.add(f, l.get(f));
        r.add("processCode", process == null ? null : process.get("processCode"));
        r.add("processNo", process == null ? null : process.get("processName"));
        JsonObject a = account(str(m, "id"), str(l, "id"), str(card, "batchNo"));
        a.addProperty("qty", num(str(a, "qty")).add(num(c.str("stockQty"))));
        s.table("ppStockCards").add(r);
        return "";
    }

    /** By-product stock cards, newest first, narrowed by flow card, batch and material (its id or its by-product detail's). */
    private Object stockCards(Call c) {
        JsonArray list = new JsonArray(), all = s.table("ppStockCards");
        for (int i = all.size() - 1; i >= 0; i--) {
            JsonObject r = all.get(i).getAsJsonObject();
            if (eq(r, "flowCardId", c.str("flowCardId")) && eq(r, "batchNo", c.str("batchNo"))
                    && (eq(r, "byproductDetailId", c.str("materialId")) || eq(r, "detailId", c.str("materialId")))) list.add(r);
        }
        return page(c, list);
    }

    /** Revokes a stock card: its qty leaves the account again (never below zero) and the card is gone. */
    private Object repeal(Call c) {
        JsonObject r = s.find("ppStockCards", "id", c.str("id"));
        if (r == null) throw new ApiError("40402", "记录不存在或已撤销");
        JsonObject a = account(str(r, "byproductDetailId"), str(r, "storageLocationId"), str(r, "batchNo"));
        if (num(str(a, "qty")).compareTo(num(str(r, "stockQty"))) < 0) throw new ApiError("40401", "库存不足，无法撤销");
        a.addProperty("qty", num(str(a, "qty")).subtract(num(str(r, "stockQty"))));
        s.table("ppStockCards").remove(r);
        return "";
    }
}
