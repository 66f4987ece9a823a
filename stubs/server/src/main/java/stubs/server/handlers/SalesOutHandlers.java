/*
 * Stand-in server paths of sales out (销售出库, com.hp.salesout SaleApi): delivery notes and sales orders (search,
 * scan, lines, counts), the barcode check before an outbound (line choice, FIFO control), the outbound itself
 * (stock goes down, the line's sent quantity up, a record is created), the history and its revoke (which undoes
 * the outbound), and customers. Data: salesout.json, merged into the server's data;
 * materials, locations, stock accounts and customers are the shared tables of commonlib.json (the stock-account
 * picker path queryStockAccountByBatchNo is served by StockHandlers).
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
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Function;

public final class SalesOutHandlers {

    private final StubServer s;
    private final AtomicInteger seq = new AtomicInteger(100);

    private SalesOutHandlers(StubServer s) {
        this.s = s;
    }

    public static void register(StubServer s) {
        for (Map.Entry<String, JsonElement> e : StubServer.load("salesout.json").entrySet()) {
            if (!s.db.has(e.getKey())) s.db.add(e.getKey(), e.getValue());
        }
        SalesOutHandlers h = new SalesOutHandlers(s);
        String stock = "/api/share/bill/share/saleStock/";
        String ship = "/api/scm/pda/saleShip/";
        s.on(stock + "pdaSaleStockQuerySaleDeliverGoodsDetailStockQty", h::count);
        s.on("/api/scm/sale/saleOrder/fuzzyQuerySaleOrder", c -> h.bills(c, "soSaleOrders"));
        s.on("/api/scm/sale/deliverGoods/fuzzyDeliverGoods", c -> h.bills(c, "soDeliverGoods"));
        s.on(stock + "pdaSaleStockQuerySaleDeliverGoodsPage", c -> h.bills(c, "soDeliverGoods"));
        s.on(stock + "pdaSaleStockQuerySaleDeliverGoodsDetailByParentId", c -> h.lines(c, "soDeliverGoods"));
        s.on("/api/share/bill/saleOrder/pdaSaleStockQuerySaleOrderDetailByParentId", c -> h.lines(c, "soSaleOrders"));
        s.on(ship + "scanByBillNo", c -> h.scanBill(c, "soDeliverGoods", "发货单"));
        s.on(ship + "scanBySaleOrderBillNo", c -> h.scanBill(c, "soSaleOrders", "销售订单"));
        s.on("/api/scm/sale/deliverGoods/queryRowInfo", h::rowInfo);
        s.on(ship + "scanGetMaterial", h::scanMaterial);
        s.on(ship + "querySaleShipOrderFIFOList", h::fifoList);
        s.on(ship + "insertSaleShip", h::insert);
        s.on(ship + "repealSaleShip", h::repeal);
        s.on(ship + "querySaleShip", h::history);
        s.on("/api/share/bill/share/saleStock/pdaQuerySaleShip", h::history);
        s.on(ship + "fuzzyScreenBarcode", h::shippedBarcodes);
        s.on("/api/share/primary/share/customer/originComCustomerAndSalePerson", h::customers);
        s.on(stock + "pdaSaleStockAll", h::shipAll);
    }

    // ---- helpers ----

    private static String str(JsonObject o, String f) {
        JsonElement e = o.get(f);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    private static BigDecimal num(JsonObject o, String f) {
        String v = str(o, f);
        return v == null || v.isEmpty() ? BigDecimal.ZERO : new BigDecimal(v);
    }

    private static boolean has(String v) {
        return v != null && !v.isEmpty();
    }

    private static boolean contains(JsonObject row, String text, String... fields) {
        if (!has(text)) return true;
        for (String f : fields) {
            String v = str(row, f);
            if (v != null && v.contains(text)) return true;
        }
        return false;
    }

    private JsonObject row(String table, String id, String missing) {
        JsonObject r = id == null ? null : s.find(table, "id", id);
        if (r == null) throw new ApiError("40400", missing);
        return r;
    }

    /** One page (pageNum from 1) of list. */
    private static JsonObject page(Call c, List<JsonObject> list) {
        int size = has(c.str("pageSize")) ? Integer.parseInt(c.str("pageSize")) : Integer.MAX_VALUE;
        int num = has(c.str("pageNum")) ? Integer.parseInt(c.str("pageNum")) : 1;
        JsonArray out = new JsonArray();
        for (int i = (int) Math.min((long) (num - 1) * size, list.size()); i < list.size() && out.size() < size; i++) out.add(list.get(i));
        JsonObject o = StubServer.listResp(out);
        o.addProperty("totalCount", list.size());
        return o;
    }

    /** Source type of a call: 0 no source, 10 sales order, 20 delivery note (the default). */
    private static int type(Call c) {
        return type(c::str);
    }

    private static int type(Function<String, String> c) {
        return has(c.apply("outboundSourceType")) ? Integer.parseInt(c.apply("outboundSourceType")) : 20;
    }

    private static String billTable(int type) {
        return type == 10 ? "soSaleOrders" : "soDeliverGoods";
    }

    /** The line with its material, location-free fields filled in. */
    private JsonObject lineView(JsonObject bill, JsonObject line) {
        JsonObject o = line.deepCopy();
        JsonObject m = s.find("materials", "id", str(line, "materialId"));
        for (String f : new String[]{"materialCode", "materialName", "materialSpec", "unitId", "unitName"}) o.add(f, m.get(f));
        o.add("billNo", bill.get("billNo"));
        o.add("sourceBillNo", bill.get("billNo"));
        o.add("parentId", bill.get("id"));
        o.addProperty("deliveryQty", str(line, "qty"));
        o.addProperty("remainQty", num(line, "qty").subtract(num(line, "sendQty")));
        return o;
    }

    /** The stock account with its material, location and warehouse fields filled in. */
    private JsonObject stockView(JsonObject a) {
        JsonObject o = a.deepCopy();
        JsonObject m = s.find("materials", "id", str(a, "materialId"));
        JsonObject l = s.find("storageLocations", "id", str(a, "storageLocationId"));
        for (String f : new String[]{"materialCode", "materialName", "materialSpec", "unitId", "unitName"}) o.add(f, m.get(f));
        for (String f : new String[]{"storageLocationCode", "storageLocationName", "warehouseId", "warehouseCode", "warehouseName"}) o.add(f, l.get(f));
        if (!o.has("batchNo")) o.add("batchNo", s.db.getAsJsonObject("soBatches").get(str(a, "id")));
        o.addProperty("stockStatus", 1);
        return o;
    }

    private static List<JsonObject> linesOf(JsonObject bill, String materialId) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : bill.getAsJsonArray("rows")) {
            JsonObject r = e.getAsJsonObject();
            if (materialId == null || materialId.equals(str(r, "materialId"))) out.add(r);
        }
        return out;
    }

    /** The line of any bill with this id, and its bill, or null. */
    private JsonObject[] line(String lineId) {
        for (String t : new String[]{"soDeliverGoods", "soSaleOrders"}) {
            for (JsonElement b : s.table(t)) {
                for (JsonObject r : linesOf(b.getAsJsonObject(), null)) {
                    if (lineId != null && lineId.equals(str(r, "id"))) return new JsonObject[]{b.getAsJsonObject(), r};
                }
            }
        }
        return null;
    }

    // ---- bills ----

    private Object bills(Call c, String table) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : s.table(table)) {
            JsonObject b = e.getAsJsonObject();
            if (has(c.str("currentState")) && !c.str("currentState").equals(str(b, "currentState"))) continue;
            if (contains(b, c.str("fuzzyName"), "billNo", "customerName")) list.add(b);
        }
        return page(c, list);
    }

    private Object scanBill(Call c, String table, String what) {
        JsonObject b = s.find(table, "billNo", c.str("billNo"));
        if (b == null) throw new ApiError("40400", what + c.str("billNo") + "不存在");
        return b;
    }

    /** Lines of bill id: status 0 those still to ship, 1 those shipped from. */
    private Object lines(Call c, String table) {
        JsonObject bill = row(table, c.str("id"), "单据不存在");
        JsonArray out = new JsonArray();
        for (JsonObject r : linesOf(bill, null)) {
            boolean open = num(r, "qty").compareTo(num(r, "sendQty")) > 0;
            if (!has(c.str("status")) || "0".equals(c.str("status")) == open) out.add(lineView(bill, r));
        }
        return out;
    }

    private Object count(Call c) {
        JsonObject bill = row(billTable(type(c)), c.str("id"), "单据不存在");
        BigDecimal wait = BigDecimal.ZERO, sent = BigDecimal.ZERO;
        for (JsonObject r : linesOf(bill, null)) {
            wait = wait.add(num(r, "qty").subtract(num(r, "sendQty")));
            sent = sent.add(num(r, "sendQty"));
        }
        JsonObject o = new JsonObject();
        o.addProperty("waitStockQty", wait.intValue());
        o.addProperty("stockQty", sent.intValue());
        return o;
    }

    private Object rowInfo(Call c) {
        JsonObject bill = row("soDeliverGoods", c.str("parentId"), "发货单不存在");
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject r : linesOf(bill, c.str("materialId"))) list.add(lineView(bill, r));
        return page(c, list);
    }

    // ---- barcode check, stock, FIFO ----

    /** Accounts of a material with stock, oldest batch first. */
    private List<JsonObject> stockOf(String materialId) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : s.table("stockAccounts")) {
            JsonObject a = e.getAsJsonObject();
            if (materialId.equals(str(a, "materialId")) && num(a, "qty").signum() > 0) out.add(stockView(a));
        }
        out.sort((a, b) -> String.valueOf(str(a, "batchNo")).compareTo(String.valueOf(str(b, "batchNo"))));
        return out;
    }

    /**
     * For the stock picker's path (queryStockAccountByBatchNo, served by StockHandlers): true when no bill
     * (saleShipId) is sent or the account's material is on a line of that bill.
     */
    public static boolean onBill(StubServer s, Call c, JsonObject account) {
        JsonObject bill = has(c.str("saleShipId")) ? s.find(billTable(type(c)), "id", c.str("saleShipId")) : null;
        return !has(c.str("saleShipId")) || bill != null && !linesOf(bill, str(account, "materialId")).isEmpty();
    }

    private Object scanMaterial(Call c) {
        // The chosen account, else the accounts of the barcode (at the location, if one is sent).
        List<JsonObject> hits = new ArrayList<>();
        for (JsonElement e : s.table("stockAccounts")) {
            JsonObject x = e.getAsJsonObject();
            if (has(c.str("stockAccountId")) ? c.str("stockAccountId").equals(str(x, "id")) : has(c.str("barcode")) && c.str("barcode").equals(str(x, "barcode"))) hits.add(x);
        }
        if (hits.isEmpty()) throw new ApiError("305001", "条码" + c.str("barcode") + "不存在");
        if (has(c.str("storageLocationId"))) hits.removeIf(x -> !c.str("storageLocationId").equals(str(x, "storageLocationId")));
        if (hits.isEmpty()) throw new ApiError("305002", "条码不在该库位");
        JsonObject a = hits.get(0);
        JsonObject o = stockView(a);
        JsonElement barcodeType = s.find("materials", "id", str(a, "materialId")).get("barcodeType");
        o.addProperty("barcodeType", barcodeType == null ? 1 : barcodeType.getAsInt());
        int type = type(c);
        if (type != 0) {
            JsonObject bill = row(billTable(type), c.str("id"), "单据不存在");
            List<JsonObject> lines = linesOf(bill, str(a, "materialId"));
            if (lines.isEmpty()) throw new ApiError("305004", "单据中没有该物料");
            JsonObject line = lines.get(0);
            if (has(c.str("saleDeliverGoodsDetaiId"))) {
                line = null;
                for (JsonObject l : lines) if (c.str("saleDeliverGoodsDetaiId").equals(str(l, "id"))) line = l;
                if (line == null) throw new ApiError("305004", "行号不属于该物料");
            } else if (lines.size() > 1) {
                o.addProperty("saleDeliverGoodsDetailState", 2);
                return o;
            }
            JsonObject v = lineView(bill, line);
            for (String f : new String[]{"rowNo", "billNo", "sendQty", "deliveryQty", "saleOrderNo"}) o.add(f, v.get(f));
            o.add("saleDeliverGoodsDetaiId", line.get("id"));
        }
        // Several accounts with stock under this barcode: the app has the user pick one (stockAccountState 2).
        hits.removeIf(x -> num(x, "qty").signum() <= 0);
        o.addProperty("stockAccountState", hits.size() > 1 ? "2" : "1");
        if (hits.size() > 1) return o;
        // FIFO control (soSettings.fifoControl 1 weak, 2 strong): an older batch of the material must go first.
        int fifo = s.db.getAsJsonObject("soSettings").get("fifoControl").getAsInt();
        JsonObject oldest = stockOf(str(a, "materialId")).get(0);
        if (fifo > 0 && !"1".equals(c.str("forceOut")) && !str(oldest, "id").equals(str(a, "id"))) {
            if (fifo == 2) throw new ApiError("305038", "请先出库批次" + str(oldest, "batchNo"));
            throw new ApiError("305039", "存在更早批次" + str(oldest, "batchNo") + "，是否继续出库？");
        }
        o.addProperty("saleDeliverGoodsDetailState", 1);
        BigDecimal left = o.has("saleDeliverGoodsDetaiId") ? num(o, "deliveryQty").subtract(num(o, "sendQty")) : num(a, "qty");
        o.addProperty("stockOutQty", left.min(num(a, "qty")));
        return o;
    }

    private Object fifoList(Call c) {
        JsonObject a = s.find("stockAccounts", "barcode", c.str("barcode"));
        JsonObject bill = row(billTable(type(c)), c.str("id"), "单据不存在");
        JsonArray out = new JsonArray();
        for (JsonObject r : linesOf(bill, a == null ? null : str(a, "materialId"))) {
            JsonObject o = lineView(bill, r);
            JsonArray batches = new JsonArray(), locations = new JsonArray();
            for (JsonObject st : stockOf(str(r, "materialId"))) {
                batches.add(st.get("batchNo"));
                locations.add(st.get("storageLocationName"));
            }
            o.add("batchNoList", batches);
            o.add("storageLocationNameList", locations);
            out.add(o);
        }
        return out;
    }

    // ---- outbound, history, revoke ----

    private Object insert(Call c) {
        return insert(c, c::str);
    }

    private Object insert(Call call, Function<String, String> c) {
        BigDecimal q = has(c.apply("issueQty")) ? new BigDecimal(c.apply("issueQty")) : BigDecimal.ZERO;
        if (q.signum() <= 0) throw new ApiError("305005", "出库数量必须大于0");
        JsonObject a = has(c.apply("stockAccountId")) ? s.find("stockAccounts", "id", c.apply("stockAccountId"))
                : s.find("stockAccounts", "barcode", c.apply("barcode"));
        if (a == null) throw new ApiError("305001", "条码" + c.apply("barcode") + "不存在");
        if (num(a, "qty").compareTo(q) < 0) throw new ApiError("305003", "库存不足");
        JsonObject[] bl = line(c.apply("saleDeliverGoodsDetaiId"));
        if (bl == null && type(c) != 0) {
            List<JsonObject> lines = linesOf(row(billTable(type(c)), c.apply("billId"), "单据不存在"), str(a, "materialId"));
            if (lines.isEmpty()) throw new ApiError("305004", "单据中没有该物料");
            bl = new JsonObject[]{row(billTable(type(c)), c.apply("billId"), ""), lines.get(0)};
        }
        if (bl != null && num(bl[1], "qty").subtract(num(bl[1], "sendQty")).compareTo(q) < 0) throw new ApiError("305006", "出库数量超出未出数量");
        a.addProperty("qty", num(a, "qty").subtract(q));
        JsonObject rec = stockView(a);
        rec.remove("qty");
        if (bl != null) {
            bl[1].addProperty("sendQty", num(bl[1], "sendQty").add(q));
            JsonObject v = lineView(bl[0], bl[1]);
            for (String f : new String[]{"billNo", "rowNo", "qty", "deliveryQty"}) rec.add(f, v.get(f));
            rec.add("rowId", bl[1].get("id"));
            rec.add("billId", bl[0].get("id"));
            boolean order = s.table("soSaleOrders").contains(bl[0]);
            rec.addProperty("saleOrderId", order ? str(bl[0], "id") : str(bl[1], "saleOrderId"));
            rec.addProperty("saleOrderNo", order ? str(bl[0], "billNo") : str(bl[1], "saleOrderNo"));
            rec.addProperty("saleOrderRowId", order ? str(bl[1], "id") : str(bl[1], "saleOrderRowId"));
        }
        String now = LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
        rec.addProperty("id", "SS" + seq.incrementAndGet());
        rec.add("stockAccountId", a.get("id"));
        rec.addProperty("issueQty", q);
        rec.addProperty("issueDate", now);
        rec.addProperty("gmtCreate", now);
        rec.addProperty("gmtModified", now);
        rec.addProperty("outboundSourceType", type(c));
        rec.addProperty("createPersonId", StockHandlers.personId(s, call));
        for (String f : new String[]{"remark", "writeSourceBillNo", "customerId"}) rec.addProperty(f, c.apply(f));
        s.table("soShips").add(rec);
        JsonArray out = new JsonArray();
        out.add(rec);
        return StubServer.listResp(out);
    }

    private Object repeal(Call c) {
        JsonObject rec = row("soShips", c.str("id"), "出库记录不存在");
        BigDecimal q = num(rec, "issueQty");
        JsonObject a = s.find("stockAccounts", "id", str(rec, "stockAccountId"));
        a.addProperty("qty", num(a, "qty").add(q));
        JsonObject[] bl = line(str(rec, "rowId"));
        if (bl != null) bl[1].addProperty("sendQty", num(bl[1], "sendQty").subtract(q));
        s.table("soShips").remove(rec);
        return "撤销成功";
    }

    private Object history(Call c) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : s.table("soShips")) {
            JsonObject r = e.getAsJsonObject();
            if (has(c.str("barcode")) && !c.str("barcode").equals(str(r, "barcode")) || !StockHandlers.mine(s, c, r, "createPersonId")) continue;
            boolean match = true;
            for (String f : new String[]{"billId", "materialId", "saleOrderId", "writeSourceBillNo", "outboundSourceType"}) {
                if (has(c.str(f)) && !c.str(f).equals(str(r, f))) match = false;
            }
            if (match) list.add(0, r);
        }
        return page(c, list);
    }

    private Object shippedBarcodes(Call c) {
        JsonArray out = new JsonArray();
        List<String> seen = new ArrayList<>();
        for (JsonElement e : s.table("soShips")) {
            String b = str(e.getAsJsonObject(), "barcode");
            if (!seen.contains(b) && contains(e.getAsJsonObject(), c.str("fuzzyName"), "barcode")) {
                seen.add(b);
                out.add(e);
            }
        }
        return StubServer.listResp(out);
    }

    private Object customers(Call c) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : s.table("customers")) {
            if (contains(e.getAsJsonObject(), c.str("fuzzyNameBySaleOrder"), "customerCode", "customerName")) list.add(e.getAsJsonObject());
        }
        return page(c, list);
    }

    /** Whole-line outbound of the given lines, each from the oldest stock of its material. */
    private Object shipAll(Call c) {
        for (JsonElement id : c.body().getAsJsonArray("ids")) {
            JsonObject[] bl = line(id.getAsString());
            if (bl == null) throw new ApiError("40400", "行不存在");
            BigDecimal q = num(bl[1], "qty").subtract(num(bl[1], "sendQty"));
            if (q.signum() <= 0) continue;
            List<JsonObject> st = stockOf(str(bl[1], "materialId"));
            if (st.isEmpty() || num(st.get(0), "qty").compareTo(q) < 0) throw new ApiError("305003", "库存不足");
            JsonObject body = new JsonObject();
            body.add("stockAccountId", st.get(0).get("id"));
            body.addProperty("issueQty", q);
            body.add("saleDeliverGoodsDetaiId", bl[1].get("id"));
            body.addProperty("outboundSourceType", s.table("soSaleOrders").contains(bl[0]) ? 10 : 20);
            insert(c, f -> str(body, f));
        }
        return null;
    }
}
